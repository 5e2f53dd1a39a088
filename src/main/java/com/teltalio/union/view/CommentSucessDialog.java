/*
 * Builds in code a one-button notice dialog with a bold title, a message body, a divider and a
 * centered confirm button, and forwards the tap to a Listener. Children are stacked with
 * RelativeLayout BELOW rules chained through ids 1 to 4. init sizes everything from the screen
 * width, using the row height returned by getButtons to set the title height. onCreateView builds
 * the tree once and on later calls detaches and reuses it. The dialog cannot be cancelled and
 * never dismisses itself, so the listener must close it.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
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

public class CommentSucessDialog extends DialogFragment implements View.OnClickListener {
    private Listener listener;
    private RelativeLayout contentView;
    private Button btnOk;
    private Context mContext;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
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
        // Width is eleven twelfths of the screen: for 1080 it is 1080 - 90 = 990, the button row
        // is 990 / 7 = 141 high, and the title gets 141 * 4 / 3 = 188.
        int width = UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH / 12;
        ViewGroup buttons = getButtons(width, width/7);
        int buttonsHeight = buttons.getLayoutParams().height;

        int titleHeigth = buttonsHeight * 4 / 3;
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("提示");
        tvTitle.setLayoutParams(new RelativeLayout.LayoutParams(width, titleHeigth));
        tvTitle.setTextSize(16);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);
        // Fake bold is applied on the paint because no bold typeface is set.
        TextPaint textPaint = tvTitle.getPaint();
        textPaint.setFakeBoldText(true);
        tvTitle.setId(1);
        contentView.addView(tvTitle);

        TextView textView = new TextView(mContext);
        textView.setText("提示");
        // The body reuses titleHeigth and is placed below id 1; its text is top-aligned inside
        // that box.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, titleHeigth);
        layoutParams.addRule(RelativeLayout.BELOW, 1);
        textView.setLayoutParams(layoutParams);
        // Side padding is a twelfth of the screen, 90 px for 1080, keeping the message away from
        // the dialog edges.
        int padding = UnionApplication.SCREEN_WIDTH / 12;
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(14);
        textView.setId(2);
        textView.setText("已经发布成功，我们将尽快将您的评论送到网友手中！");
        contentView.addView(textView);

        View line = new View(mContext);
        RelativeLayout.LayoutParams layoutParams1 =  new RelativeLayout.LayoutParams(width, 2);
        layoutParams1.addRule(RelativeLayout.BELOW, 2);
        line.setLayoutParams(layoutParams1);
        line.setBackgroundColor(Color.parseColor("#CDCDCD"));
        // Id 3 lets the button row be placed under the divider, which itself sits under the body
        // with id 2.
        line.setId(3);
        contentView.addView(line);

        ((RelativeLayout.LayoutParams) buttons.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((RelativeLayout.LayoutParams) buttons.getLayoutParams()).addRule(RelativeLayout.BELOW, 3);
        buttons.setId(4);
        contentView.addView(buttons);

        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(width, titleHeigth + 0 + 2 + buttonsHeight);
        contentView.setLayoutParams(layoutParams2);
    }


    /**
     * Returns a centered horizontal row holding only btnOk; the button wraps its text horizontally
     * but fills the row height, and the row's CENTER gravity keeps it in the middle.
     */
    private ViewGroup getButtons(int width, int height) {
        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        btnOk = new Button(mContext);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setBackgroundColor(Color.TRANSPARENT);
        btnOk.setText("确定");
        btnOk.setTextColor(Color.rgb(0, 113, 225));
        btnOk.setTextSize(16);
        TextPaint textPaint = btnOk.getPaint();
        textPaint.setFakeBoldText(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        btnOk.setLayoutParams(layoutParams);
        btnOk.setOnClickListener(this);
        buttons.addView(btnOk);
        return buttons;
    }

    /**
     * Every click reports ok, since btnOk is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
            if (listener != null) {
                listener.ok();
            }
        }


    public interface Listener {
        void ok();
    }
}
