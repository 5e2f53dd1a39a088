/*
 * Modal dialog asking whether to print again, built entirely in code. onCreateView strips the
 * title and window background and turns off cancelling by the back key or an outside touch,
 * leaving the two buttons as the way out. It builds the view once through init, which sizes a
 * rounded white panel from the screen width and stacks a message, a divider and a row of cancel
 * and reprint buttons. onClick dismisses the dialog first and then reports the choice to the
 * AgainPrintListener, if one is set.
 */
package com.teltalio.payplugin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

@SuppressLint("ValidFragment")
public class AgainPrintDialog extends DialogFragment implements View.OnClickListener{
	
	private AgainPrintListener againPrintListener;

	private RelativeLayout contentView;
	private Context mContext;
	private Button btnOk;
	private Button btnCancel;
	private String content;

	public AgainPrintDialog() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These calls rely on getDialog returning the dialog that DialogFragment creates before
		// onCreateView when shown as a dialog.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		
		// The view is built once per instance; on later calls it is detached from its old parent
		// first, because a view cannot have two parents.
		if(contentView == null){
			init();
		}else{
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		
		return contentView;
	}

	public View getContentView() {
		return contentView;
	}
		
	private Drawable generateBackgroundDrawable() {
        String strFillColor = "#FFFFFF";
        String strBorderColor = "#FFFFFF";
        // Radius and stroke width are raw pixel values, not density-scaled.
        int strokeWidth = 2, radius = 19;

        int bgColor = Color.parseColor(strFillColor);
        int borderColor = Color.parseColor(strBorderColor);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(bgColor);
        bgDrawable.setCornerRadius(radius);
        bgDrawable.setStroke(strokeWidth, borderColor);
        return bgDrawable;
    }
	
	/**
	 * Must be called before the dialog's view is first created, because init reads content only
	 * once.
	 */
	public void setContent(String content){
		this.content = content;
	}
	
	public void setListener(AgainPrintListener listener){
		this.againPrintListener = listener;
	}
	
	void init() {
		// Needs an attached activity, which is why init runs only from onCreateView.
		mContext = getActivity();

		// create view
		contentView = new RelativeLayout(mContext);
		contentView.setBackgroundDrawable(generateBackgroundDrawable());

		int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		// Worked sizes: on a 1080-pixel-wide screen the dialog is 1080 - 360 = 720 wide and the
		// button row 720 / 6 = 120 high.
		int dialogWidth = windowWidth - windowWidth / 3;
		int dialogBtnH = dialogWidth / 6;

		/*************************************** create buttons ***********************************/
		ViewGroup btnLayout = getButtons(dialogWidth, dialogBtnH);
		// The button row's height is read back so that the title height and total height can be
		// derived from it.
		int btnLayoutH = btnLayout.getLayoutParams().height;

		/*************************************** create title ***********************************/
		int titleH = btnLayoutH * 4 / 3;

		// The title is four thirds of the button height, e.g. 120 * 4 / 3 = 160 pixels.
		TextView title = new TextView(mContext);
		title.setText("提示");
		RelativeLayout.LayoutParams lptitle = new RelativeLayout.LayoutParams(dialogWidth, titleH);
		title.setLayoutParams(lptitle);
		title.setGravity(Gravity.CENTER);  
		title.setTextColor(Color.parseColor("#22222d"));
		title.setTextSize(16);
		// The fixed ids 1 and 2 let RelativeLayout rules refer to the title and the button row
		// within this panel.
		title.setId(1);
		// The message from setContent replaces the text set a few lines above.
		title.setText(content);
		contentView.addView(title);

		/*************************************** create line ***********************************/
		int lineH = 2;

		View line = new View(mContext);
		RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(dialogWidth,lineH);
		lpLine.addRule(RelativeLayout.BELOW, title.getId());
		line.setLayoutParams(lpLine);
		line.setBackgroundColor(Color.parseColor("#CDCDCD"));
		contentView.addView(line);

		/*************************************** create buttons ***********************************/
		((RelativeLayout.LayoutParams) btnLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		((RelativeLayout.LayoutParams) btnLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, title.getId());
		btnLayout.setId(2);
		contentView.addView(btnLayout);
		
		// parent height = title height + 1 + buttons height
		int parentH = titleH + 1 + btnLayoutH;
		// With the sizes above, the panel is 160 + 1 + 120 = 281 pixels high.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dialogWidth, parentH);
		contentView.setLayoutParams(lp);
		
	}
	
	private ViewGroup getButtons(int w, int h) {
		LinearLayout btnLayout = new LinearLayout(mContext);
		btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		btnLayout.setLayoutParams(new RelativeLayout.LayoutParams(w, h));

		// line size
		int vtLineW = 2;
		int vtLineH = h;
		View vtLine = null;
		
		// button size
		int btnW = (w - 1) / 2;
		int btnH = h;
		
		// cancel button
		btnCancel = new Button(mContext);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setBackgroundColor(Color.TRANSPARENT);
		btnCancel.setText("取消");
		btnCancel.setTextColor(Color.parseColor("#676767"));
		btnCancel.setTextSize(16);
		// Each button takes half of the width minus one, e.g. (720 - 1) / 2 = 359 pixels, and the
		// full row height.
		LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(btnW, btnH);
		btnCancel.setLayoutParams(lpCancel);
		btnCancel.setOnClickListener(this);
		btnLayout.addView(btnCancel);

		// vertical line
		vtLine = new View(mContext);
		vtLine.setLayoutParams(new LinearLayout.LayoutParams(vtLineW, vtLineH));
		vtLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
		btnLayout.addView(vtLine);
		
		// confrim button
		btnOk = new Button(mContext);
		btnOk.setGravity(Gravity.CENTER);
		btnOk.setBackgroundColor(Color.TRANSPARENT);
		btnOk.setText("重新打印");
		btnOk.setTextColor(Color.parseColor("#676767"));
		btnOk.setTextSize(16);
		LinearLayout.LayoutParams lpOk = new LinearLayout.LayoutParams(btnW, btnH);
		btnOk.setLayoutParams(lpOk);
		btnOk.setOnClickListener(this);
		btnLayout.addView(btnOk);
		

		return btnLayout;
	}


	@Override
	public void onClick(View v) {
		// Buttons are told apart by reference; any click not from btnCancel counts as
		// confirmation.
		if(v == btnCancel){
			// dismiss runs before the callback, so the listener is reached while the dialog is
			// already closing.
			dismiss();
			if (againPrintListener != null) {
				againPrintListener.againPrintCancel();
			}
			
		} else {
			dismiss();
			if (againPrintListener != null) {
				againPrintListener.againPrintConfrim();
			}
		}
	}
	
	/**
	 * Receives the user's choice; againPrintConfrim corresponds to the reprint button.
	 */
	public interface AgainPrintListener{
		public void againPrintCancel();
		public void againPrintConfrim();
  }
}
