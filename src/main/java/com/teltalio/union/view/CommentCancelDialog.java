/*
 * Builds, entirely in code, a fixed-size confirmation dialog with a centered question, a divider
 * and two side-by-side buttons, and reports which button was tapped to a
 * CommentCancelDialogListener. onCreateView removes the window title and background, turns off
 * cancelling, and builds the view tree once through init. init calls getButtons first because the
 * title height is derived from the button row height. Later onCreateView calls detach the cached
 * contentView from its old parent and return it again. The dialog never dismisses itself, so the
 * listener registered through setListener has to close it.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

public class CommentCancelDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Stays null until setListener is called; onClick checks it, so taps before then do nothing.
     */
    private CommentCancelDialogListener listener;
    private RelativeLayout contentView;
    private Button btnCancel, btnOk;
    private Context mContext;
    public void setListener (CommentCancelDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // Back key and outside taps are both disabled, so only a button callback can lead to
        // closing.
        getDialog().setCancelable(false);
        // Building once keeps btnCancel pointing at the button actually on screen; a reused view
        // is first removed from its old parent because a View can have only one parent.
        if (contentView == null) {
            init();
        } else {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    public View getContentView () {
        return contentView;
    }

    void init() {
        mContext = getActivity();
        contentView = new RelativeLayout(mContext);
        contentView.setBackgroundResource(R.drawable.bg_inputpwd);
        // Dialog width is two thirds of the screen: with SCREEN_WIDTH 1080 it is 1080 - 360 = 720,
        // and the button row is 720 / 6 = 120 high.
        int width = UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH / 3;
        ViewGroup buttons = getButtons(width, width/6);
        int buttonsHeight = buttons.getLayoutParams().height;

        // Multiplying before dividing keeps integer precision: 120 * 4 / 3 = 160.
        int titleHeigth = buttonsHeight * 4 / 3;
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("提示");
        tvTitle.setLayoutParams(new RelativeLayout.LayoutParams(width, titleHeigth));
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.parseColor("#22222d"));
        tvTitle.setTextSize(16);
        // Id 1 is the anchor that both the divider and the button row are placed BELOW, so the
        // divider lies over the top edge of the button row.
        tvTitle.setId(1);
        tvTitle.setText("是否继续填写评论?");
        contentView.addView(tvTitle);

        View line = new View(mContext);
        RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(width, 2);
        layoutParams.addRule(RelativeLayout.BELOW, 1);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(Color.parseColor("#CDCDCD"));
        contentView.addView(line);

        ((RelativeLayout.LayoutParams) buttons.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) buttons.getLayoutParams()).addRule(RelativeLayout.BELOW, 1);
        buttons.setId(2);
        contentView.addView(buttons);

        // Declared height is title plus one pixel plus the row, 160 + 1 + 120 = 281 in the example
        // above.
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(width, titleHeigth + 0 + 1 + buttonsHeight);
        contentView.setLayoutParams(layoutParams1);
    }


    /**
     * Returns a horizontal row holding Cancel, a 2 px separator and OK, and assigns btnCancel and
     * btnOk as a side effect. Each button gets (width - 1) / 2, so for 720 both get 359 and the
     * children total 359 + 2 + 359 = 720.
     */
    private ViewGroup getButtons(int width, int height) {
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // RelativeLayout params are used because init later casts them to add placement rules
        // inside contentView.
        buttons.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        int leftButtonWidth = (width - 1) / 2;
        btnCancel = new Button(mContext);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setBackgroundColor(Color.TRANSPARENT);
        btnCancel.setText("取消");
        btnCancel.setTextColor(Color.rgb(205, 0, 0));
        btnCancel.setTextSize(16);
        btnCancel.setLayoutParams(new LinearLayout.LayoutParams(leftButtonWidth, height));
        btnCancel.setOnClickListener(this);
        buttons.addView(btnCancel);
        View view = new View(mContext);
        view.setLayoutParams(new LinearLayout.LayoutParams(2, height));
        view.setBackgroundColor(Color.parseColor("#CDCDCD"));
        buttons.addView(view);
        btnOk = new Button(mContext);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setBackgroundColor(Color.TRANSPARENT);
        btnOk.setText("放弃");
        btnOk.setTextColor(Color.rgb(205, 0, 0));
        btnOk.setTextSize(16);
        btnOk.setLayoutParams(new LinearLayout.LayoutParams(leftButtonWidth, height));
        btnOk.setOnClickListener(this);
        buttons.addView(btnOk);
        return buttons;
    }


    @Override
    public void onClick(View v) {
        // Anything other than btnCancel counts as OK; only the two buttons register this listener.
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

    private String getResurceString(int resId) {
        return mContext.getResources().getString(resId);
    }

    public interface CommentCancelDialogListener {
        void cancel();
        void ok();
    }
}
