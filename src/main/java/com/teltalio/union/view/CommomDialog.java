/*
 * Shows a dialog inflated from R.layout.dialog_commom with an optional title, a message, and
 * submit and cancel text buttons, and forwards clicks to an OnCloseListener. The constructors
 * store the message, the listener, the force flag, the submit color and the two-button mode, and
 * the chained setters store the title and button labels. initView copies all of these into the
 * views once in onCreate, so they must be set before the dialog is first shown. Submit reports
 * confirm true and leaves closing to the listener, while cancel reports false and then dismisses.
 */
package com.teltalio.union.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.util.StringUtil;

public class CommomDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; cancel still dismisses without it.
     */
    private OnCloseListener listener;
    private Context mContext;
    private String content;
    /**
     * 确定取消按钮各占一半
     */
    private boolean twoBtn = true;
    /**
     * When true, the cancel label defaults to 退出应用, and the flag is passed to the listener with
     * every click.
     */
    private boolean isForce = false;
    private String positiveName;
    private String negativeName;
    private String title;
    private TextView submitTxt;
    private TextView cancelTxt;
    private TextView contentTxt;
    private TextView titleTxt;
    private View btn_line;
    /**
     * Zero keeps the layout's own submit color, so a fully transparent color cannot be chosen
     * here.
     */
    private int confrimStrColor;

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * @param context         上下文
     * @param content         对话框的内容
     * @param themeResId      需要的style
     */
    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    public CommomDialog(Context context, int themeResId, String content, boolean isForce, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.isForce = isForce;
    }

    /**
     * The only constructor that can switch off two-button mode or set the submit color.
     */
    public CommomDialog(Context context, boolean isTwoBtn, int themeResId, String content, int strColor, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
        this.confrimStrColor = strColor;
        this.twoBtn = isTwoBtn;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }


    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Outside taps do not close it; the back key still does unless the dialog was built with
        // cancelable false.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        btn_line = findViewById(R.id.btn_line);
        // The default cancel label depends on isForce; a non-empty negativeName set below
        // overrides either one.
        if (isForce) {
            cancelTxt.setText("退出应用");
        } else {
            cancelTxt.setText("取消");
        }
        contentTxt.setText(content);
        if (!StringUtil.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!StringUtil.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!StringUtil.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            // GONE frees the title's space as well as hiding it.
            titleTxt.setVisibility(View.GONE);
        }

        if (confrimStrColor != 0) {
            submitTxt.setTextColor(confrimStrColor);
        }

        // One-button mode hides both the cancel view and the separator line.
        if (twoBtn == false) {
            btn_line.setVisibility(View.GONE);
            cancelTxt.setVisibility(View.GONE);
        } else {
            btn_line.setVisibility(View.VISIBLE);
            cancelTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置确定和取消两个按钮的回调
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                if (listener != null) {
                    listener.onClick(this, true, isForce);
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, isForce);
                }
                dismiss();
                break;
        }
    }

    public interface OnCloseListener {
        public void onClick(Dialog dialog, boolean confirm, boolean isForce);
    }
}
