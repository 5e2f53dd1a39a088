/*
 * Builds a modal two-button dialog entirely in code: a rounded, stroked background holding a
 * centred text, a grey divider and a row with a cancel and a confirm button. The constructor
 * stores colours, stroke, radius and texts. onCreateView then hides the window title and
 * background, blocks dismissal by back key or outside touch, and builds the view tree once through
 * init, which sizes every part from the screen width. Button clicks go through onClick to the
 * listener given to setListener, and the dialog then dismisses itself. Because none of these
 * fields are saved, a fragment restored from saved state closes itself at once.
 */
package com.teltalio.util;

import android.app.DialogFragment;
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

public class CustomDialog extends DialogFragment implements View.OnClickListener {
	
	public interface CustomDialogListener {
		public void confrim();
		public void cancle();
	}
	/**
	 * Both values are passed straight to GradientDrawable, so they are in pixels and are not
	 * scaled by density.
	 */
	private int strokeWidth = 2;
	private int roundRadius = 19;
	private String frameColor = "#FFFFFF";
	private String insideColor= "#FFFFFF";
	private String cancleText;
	private String title;
	private String content;

	private Context mContext;
	
	// 控件 ,取消按钮，确定按钮
	private Button btnCancel, btnOk;
	// 上下文视图，title、分割线、content部分
	private RelativeLayout contentView;
	// 两个按钮的监听事件回调
	private CustomDialogListener dialogListener;

	/**
	 * The no-argument constructor leaves the default white colours and null texts.
	 */
	public CustomDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			dismiss();// 重建后内容和回调已丢失
		}
	}

	/**
	 * @param frameColor
	 *              dialog框体颜色值
	 * @param insideColor
	 * 	               dialog内容区域颜色值
	 * @param strokeWidth
	 *             边宽度
	 * @param roundRadius
	 *          圆角半径
	 */
	public CustomDialog(String frameColor, String insideColor, int strokeWidth, int roundRadius,String cancleText,String title,String content) {
		// A null or empty colour string keeps the white default, so only real values replace it.
		if (null != frameColor && !"".equals(frameColor)) {
			this.frameColor = frameColor;
		}
		if (null != insideColor && !"".equals(insideColor)) {
			this.insideColor = insideColor;
		}
		this.strokeWidth = strokeWidth;
		this.roundRadius = roundRadius;
		this.cancleText=cancleText;
		this.content=content;
		this.title=title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background lets only the rounded drawable show, so the
		// corners are not drawn as a square box.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setCancelable(false);
		// The view is built only once; on later calls it is detached from its old parent, because
		// a view that still has a parent cannot be returned and attached again.
		if (contentView == null) {
			init();
		} else {
			((ViewGroup)contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}
	
	public View getContentView() {
		return contentView;
	}

	private Drawable generateBackgroundDrawable() {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// colour fields must hold values like "#RRGGBB".
		int frameColorValue = Color.parseColor(frameColor);
		int insideColorValue = Color.parseColor(insideColor);
		GradientDrawable bgdDrawable = new GradientDrawable();
		bgdDrawable.setColor(insideColorValue);
		bgdDrawable.setCornerRadius(roundRadius);
		bgdDrawable.setStroke(strokeWidth, frameColorValue);
		return bgdDrawable;
	}

	public void setListener(CustomDialogListener listener) {
		dialogListener = listener;
	}

	void init() {
		mContext = getActivity();
		contentView = new RelativeLayout(mContext);
		contentView.setBackgroundDrawable(generateBackgroundDrawable());
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// The dialog takes two thirds of the screen width. For a 1080-pixel screen, dialogWidth is
		// 720, the button row is 120 high and the text area is 160 high.
		int dialogWidth = dm.widthPixels - dm.widthPixels / 3;
		ViewGroup view = getButtons(dialogWidth, dialogWidth / 6);
		int buttHeight = view.getLayoutParams().height;
		int titleHeight = 4*buttHeight/3;
		//对话框总高度
		int dialogHeight = 0;
		//加入标题部分
		TextView title_text = new TextView(mContext);
		title_text.setText(title);
		RelativeLayout.LayoutParams titleparams=new RelativeLayout.LayoutParams(dialogWidth,titleHeight);
		
		title_text.setLayoutParams(titleparams);
		title_text.setGravity(Gravity.CENTER);
		title_text.setTextColor(Color.parseColor("#22222d"));
		title_text.setTextSize(16);
		// Ids 1 and 2 let the RelativeLayout rules below position views relative to the text view.
		title_text.setId(1);
		title_text.setText(content);
		contentView.addView(title_text);
		dialogHeight += title_text.getLayoutParams().height;
		
		//间隔线
		View intervalView = new View(mContext);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(dialogWidth,2);
		// BELOW 1 places the divider directly under the text view.
		params.addRule(RelativeLayout.BELOW,1);
		intervalView.setLayoutParams(params);
		intervalView.setBackgroundColor(Color.parseColor("#CDCDCD"));
		contentView.addView(intervalView);
		dialogHeight += 1;
		
		//按钮一项
		((RelativeLayout.LayoutParams)view.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		((RelativeLayout.LayoutParams)view.getLayoutParams()).addRule(RelativeLayout.BELOW,1);
		view.setId(2);
		contentView.addView(view);
		dialogHeight +=buttHeight;
		
		// The total height is the sum accumulated from the parts added above.
		ViewGroup.LayoutParams dialogParams = new ViewGroup.LayoutParams(dialogWidth,dialogHeight);
		contentView.setLayoutParams(dialogParams);
	}

	private ViewGroup getButtons(int width, int height) {
		LinearLayout parent = new LinearLayout(mContext);
		parent.setOrientation(LinearLayout.HORIZONTAL);
		parent.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
		// For a width of 720, each button gets (720 - 1) / 2 = 359 pixels.
		int buttonWidth = (width - 1) / 2;
		
		btnCancel = new Button(mContext);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setBackgroundColor(Color.TRANSPARENT);
		btnCancel.setText(cancleText);
		btnCancel.setTextColor(Color.parseColor("#676767"));
		btnCancel.setTextSize(16);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(buttonWidth, height);
		btnCancel.setLayoutParams(params);
		btnCancel.setOnClickListener(this);
		parent.addView(btnCancel);
		
		View view = new View(mContext);
		// A 2-pixel grey bar separates the two buttons.
		view.setLayoutParams(new LinearLayout.LayoutParams(2, height));
		view.setBackgroundColor(Color.parseColor("#CDCDCD"));
		parent.addView(view);
		
		btnOk = new Button(mContext);
		btnOk.setGravity(Gravity.CENTER);
		btnOk.setBackgroundColor(Color.TRANSPARENT);
		btnOk.setText("确定");
		btnOk.setTextColor(Color.parseColor("#676767"));
		btnOk.setTextSize(16);
		params=new LinearLayout.LayoutParams(buttonWidth, height);
		btnOk.setLayoutParams(params);
		btnOk.setOnClickListener(this);
		parent.addView(btnOk);
		
		return parent;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the cancel button counts as confirm. The listener is called
		// before dismiss and has no null check, so setListener must be called before a button can
		// be pressed.
		if (v == btnCancel) {
			dialogListener.cancle();
			dismiss();
		} else {
			dialogListener.confrim();
			dismiss();
		}
	}
}
