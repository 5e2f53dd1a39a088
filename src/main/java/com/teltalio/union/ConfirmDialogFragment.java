package com.teltalio.union;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 确认弹窗: 取消 / 确定
 */

public class ConfirmDialogFragment extends DialogFragment {

    private String content;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;

    public ConfirmDialogFragment() {
    }

    public ConfirmDialogFragment(String data, View.OnClickListener cListener, View.OnClickListener oListener) {
        content = data;
        cancelListener = cListener;
        okListener = oListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();// 重建后内容和回调已丢失
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_dialog_fragment, container, false);
        setDialog();
        TextView content_tv = (TextView) view.findViewById(R.id.content);
        if (!TextUtils.isEmpty(content)) {
            content_tv.setText(content);
        }
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            if (cancelListener != null)
                cancelListener.onClick(v);
            this.dismiss();
        });
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            if (okListener != null)
                okListener.onClick(v);
            this.dismiss();
        });
        return view;
    }

    private void setDialog() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }
}
