package com.teltalio.union.ui.zhishu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;
import com.teltalio.union.util.NumberProgressBar;

/**
 * 每日奖励弹框: 展示今日转入余额的金额
 */
public class ZhiShuDialogFragment extends DialogFragment {

    private double amount;

    public ZhiShuDialogFragment(double amount) {
        this.amount = amount;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhi_shu_dialog_fragment, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) view.findViewById(R.id.zhishu_amount)).setText("¥" + NumberProgressBar.doubleToString(amount));
        view.findViewById(R.id.zhishu_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
