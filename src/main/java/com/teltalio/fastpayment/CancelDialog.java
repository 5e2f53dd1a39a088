/*
 * Builds a confirmation dialog in code, without a layout file: a question line, a thin divider and
 * a row holding a no button and a yes button, all sized from the screen width. Touching outside
 * the dialog and pressing back are both disabled, so a button is the only way to answer. The
 * answer goes to the listener set through setListener. The view is built once and reused whenever
 * the fragment is shown again.
 */
package com.teltalio.fastpayment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Button answers are only forwarded to the listener; the dialog never dismisses itself.
 */
public class CancelDialog extends DialogFragment implements View.OnClickListener {
    private RelativeLayout contentView;
    private MallCancelDialogListener listener;
    private Context mContext;
    private Button btnOk, btnCancel;

    public void setListener(MallCancelDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background lets the rounded corners of the content drawable
        // show instead of a square frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getDialog().setCanceledOnTouchOutside(false); // 外部点击取消
        getDialog().setCancelable(false); // 点击後退为false
        // On later shows, the cached view is still attached to the old dialog's view tree. It must
        // be detached first, because Android throws IllegalStateException when a view that already
        // has a parent is added again.
        if (contentView == null) {
            init();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            parent.removeView(contentView);
        }
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * White fill with a 2 px white border and 19 px corners; these values are raw pixels, not dp.
     */
    private Drawable generateBackgroundDrawable() {
        String myselfBgColor = "#FFFFFF";
        String myselfStColor = "#FFFFFF";
        int strokeColor = Color.parseColor(myselfStColor);
        int fillColor = Color.parseColor(myselfBgColor);
        GradientDrawable result = new GradientDrawable();
        result.setColor(fillColor);
        result.setCornerRadius(19);
        result.setStroke(2, strokeColor);
        return result;
    }

    void init() {
        mContext = getActivity();
        contentView = new RelativeLayout(mContext);
        contentView.setBackground(generateBackgroundDrawable());
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // The dialog is two thirds of the screen width. On a 1080 px screen that is 1080 - 360 =
        // 720 px, which gives 120 px tall buttons and a 160 px text area.
        screenWidth = screenWidth - screenWidth / 3;

        ViewGroup buttonsLayout = getButtons(screenWidth, screenWidth / 6);
        int buttonHeight = buttonsLayout.getLayoutParams().height;
        int textViewHeight = buttonHeight * 4 / 3;
        int lineHeight = 2;

        TextView textView = new TextView(mContext);
        textView.setText("提示");
        textView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, textViewHeight));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#22222d"));
        textView.setTextSize(16);
        // The fixed ids let the RelativeLayout rules place the divider and the button row below
        // the text.
        textView.setId(1);
        // This text replaces the one set above, so only the question is shown.
        textView.setText("是否放弃付款?");
        contentView.addView(textView);
        View lineView = new View(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, lineHeight);
        params.addRule(RelativeLayout.BELOW, 1);
        lineView.setLayoutParams(params);
        lineView.setBackgroundColor(Color.parseColor("#CDCDCD"));
        contentView.addView(lineView);
        ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams())
                .addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams())
                .addRule(RelativeLayout.BELOW, 1);
        buttonsLayout.setId(2);
        contentView.addView(buttonsLayout);
        int rlHeight = 0;
        // Total height is the text, the divider and the buttons added together; for the 720 px
        // example that is 160 + 2 + 120 = 282 px.
        rlHeight = rlHeight + textViewHeight + lineHeight + buttonHeight;
        ViewGroup.LayoutParams prams = new ViewGroup.LayoutParams(screenWidth, rlHeight);
        contentView.setLayoutParams(prams);
    }

    private ViewGroup getButtons(int widthPixels, int btnHeight) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(widthPixels, btnHeight));
        // The two buttons share the width around the 2 px divider. With 720 px, each gets (720 -
        // 1) / 2 = 359 px, so 359 + 2 + 359 = 720 px in all.
        int btnWidth = (widthPixels - 1) / 2;
        btnCancel = new Button(mContext);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnCancel.setText("否");
        btnCancel.setTextColor(Color.parseColor("#676767"));
        btnCancel.setTextSize(16);
        btnCancel.setLayoutParams(new LinearLayout.LayoutParams(btnWidth, btnHeight));
        btnCancel.setOnClickListener(this);
        layout.addView(btnCancel);
        View lineView = new View(mContext);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(2, btnHeight));
        lineView.setBackgroundColor(Color.parseColor("#CDCDCD"));
        layout.addView(lineView);
        btnOk = new Button(mContext);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setBackgroundColor(Color.TRANSPARENT);
        btnOk.setText("是");
        btnOk.setTextColor(Color.parseColor("#676767"));
        btnOk.setTextSize(16);
        btnOk.setLayoutParams(new LinearLayout.LayoutParams(btnWidth, btnHeight));
        btnOk.setOnClickListener(this);
        layout.addView(btnOk);
        return layout;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so any click that is not the no button
        // counts as yes.
        if (v == btnCancel) {
            if (listener != null) {
                listener.cancel();
            }
        } else {
            if (listener != null) {
                listener.ok();
            }
        }
    }

    private String getResurceString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * The yes button calls ok and the no button calls cancel.
     */
    public interface MallCancelDialogListener {
        void ok();

        void cancel();
    }
}
