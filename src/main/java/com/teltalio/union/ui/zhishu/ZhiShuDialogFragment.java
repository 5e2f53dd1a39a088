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

    /** 金额放在 arguments 里: Android 重建弹框时用无参构造, 只还原 arguments */
    public static ZhiShuDialogFragment newInstance(double amount) {
        ZhiShuDialogFragment fragment = new ZhiShuDialogFragment();
        Bundle args = new Bundle();
        args.putDouble("amount", amount);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhi_shu_dialog_fragment, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((TextView) view.findViewById(R.id.zhishu_amount)).setText("¥" + NumberProgressBar.doubleToString(getArguments().getDouble("amount")));
        view.findViewById(R.id.zhishu_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
