/*
 * Builds, entirely in code, a borderless confirmation dialog with a message row, a grey divider,
 * and a row holding a cancel button and a "去认证" button. The message must be set through setContent
 * before the view is first created, because init reads it only once. The order id and card number
 * are read later, when the second button is pressed. Cancel dismisses the dialog. The other button
 * starts a bank card authentication activity by class name, passing those values and a fixed type
 * extra. The root view is built once and returned again on later onCreateView calls.
 */
package com.teltalio.payplugin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

@SuppressLint("ValidFragment")
public class AuthenConfirmDialog extends DialogFragment implements OnClickListener{

	/**
	 * Built once by init and kept for the fragment's life, so a recreated view reuses the same
	 * widgets.
	 */
	private RelativeLayout contentView;
	/**
	 * Set in init from getActivity; onClick uses it to start the activity.
	 */
	private Context mContext;
	
	private Button btnCancel,btnOk;
	private String content;
	private String orderId;
	private String cardNumber;
	public AuthenConfirmDialog() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The title removal, transparent background and non-cancelable flags are applied to the
		// dialog each time the view is created.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Color 0 is fully transparent, so only the rounded white drawable of contentView shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000));
		getDialog().setCanceledOnTouchOutside(false); 
		// Neither back press nor an outside touch closes the dialog; only the cancel button does.
		getDialog().setCancelable(false);  
		// A view that still has a parent cannot be added to another, so a reused contentView is
		// first detached from the container it was shown in.
		if(contentView==null){
			init();
		}else{
			((ViewGroup)contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}

	public View getContentView() {
		return contentView;
	}

	@SuppressWarnings("deprecation")
	private Drawable generateBackgroundDrawable() {
		final int STROKE_WIDTH = 2;
		int strokeColor = Color.parseColor("#FFFFFF");//边框颜色
		int fillColor = Color.parseColor("#FFFFFF");//内部填充颜色

		
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(19);
		gd.setStroke(STROKE_WIDTH, strokeColor);
		return gd;
	}
	public void setContent(String content){
		this.content=content;
	}
	public void setOrderId(String orderId){
		this.orderId=orderId;
	}
	public void setCardNumber(String cardNumber){
		this.cardNumber=cardNumber;
	}
	void init() {
		this.mContext=getActivity();
		contentView=new RelativeLayout(mContext);
		contentView.setBackgroundDrawable(generateBackgroundDrawable());
		// The dialog is two thirds of the screen width. For example, 1080 px gives width 720,
		// button row height 120 and title height 160.
		int totalWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int width = totalWidth-(totalWidth/3);
		int buttonHeight = width/6;
		ViewGroup btnContainer = getButtons(width, buttonHeight);
		// Reads the height back from the row's layout params; it equals the value just passed in.
		buttonHeight = btnContainer.getLayoutParams().height;
		int titleHeight = buttonHeight*4/3;
		
		TextView tvTitle = new TextView(mContext);
		tvTitle.setText("提示");
		tvTitle.setLayoutParams(new LayoutParams(width, titleHeight));
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(Color.parseColor("#22222d"));
		tvTitle.setTextSize(16);
		// Id 1 is the anchor for the BELOW rules of the divider and the button row.
		tvTitle.setId(1);
		tvTitle.setText(content);
		contentView.addView(tvTitle);
		
		View lineView = new View(mContext);
		int lineHeight=2;
		LayoutParams lineParams = new LayoutParams(width, lineHeight);
		lineParams.addRule(RelativeLayout.BELOW,1);////放在title下方
		lineView.setLayoutParams(lineParams);
		
		lineView.setBackgroundColor(Color.parseColor("#CDCDCD"));
		contentView.addView(lineView);
		
		//添加按钮
		((LayoutParams)btnContainer.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		((LayoutParams)btnContainer.getLayoutParams()).addRule(RelativeLayout.BELOW,1);
		btnContainer.setId(2);
		contentView.addView(btnContainer);
		
		// The root height adds the title, one pixel and the button row: 160 + 1 + 120 = 281 in the
		// example above.
		ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(width, titleHeight+0+1+buttonHeight);
		contentView.setLayoutParams(vp);
	}

	/**
	 * Lays the two buttons side by side with a 2 px grey divider between them. Each button gets
	 * (width - 1) / 2, e.g. 359 px for width 720. It also stores the buttons in btnCancel and
	 * btnOk, which onClick compares against.
	 */
	private ViewGroup getButtons(int width,int height){
		LinearLayout btnContainer = new LinearLayout(mContext);
		btnContainer.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams param = new LayoutParams(width,height);
		btnContainer.setLayoutParams(param);
		
		int lineWidth=2;
		int btnWidth = (width-1)/2;
		
		btnCancel = new Button(mContext);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setBackgroundColor(Color.TRANSPARENT);
		btnCancel.setText("取消");
		btnCancel.setTextColor(Color.parseColor("#676767"));
		btnCancel.setTextSize(16);
		LinearLayout.LayoutParams cParam = new LinearLayout.LayoutParams(btnWidth, height);
		btnCancel.setLayoutParams(cParam);
		btnCancel.setOnClickListener(this);
		btnContainer.addView(btnCancel);//添加取消按钮
		
		View line = new View(mContext);
		LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(lineWidth,height);
		line.setLayoutParams(lParam);
		line.setBackgroundColor(Color.parseColor("#CDCDCD"));
		btnContainer.addView(line);
		
		//确定
		btnOk = new Button(mContext);
		btnOk.setGravity(Gravity.CENTER);
		btnOk.setBackgroundColor(Color.TRANSPARENT);
		btnOk.setText("去认证");
		btnOk.setTextColor(Color.parseColor("#676767"));
		btnOk.setTextSize(16);
		LinearLayout.LayoutParams btnOkParam = new LinearLayout.LayoutParams(btnWidth, height);
		btnOk.setLayoutParams(btnOkParam);
		btnOk.setOnClickListener(this);
		btnContainer.addView(btnOk);//添加确定按钮
		
		return btnContainer;
	}
	@Override
	public void onClick(View v) {
		// Identity test; the only other view wired to this listener is btnOk.
		if(v==btnCancel){
			
			dismiss();
		}else{
			Intent intent = new Intent();
			// The activity is resolved by class name at run time, so it must exist in the host
			// app. The dialog itself stays open after launching it.
			intent.setClassName(mContext, "com.teltalio.customer.bankcardauthentication.BankCardAuthenticationActivity");
	    	intent.putExtra("orderId", orderId);
	    	intent.putExtra("type", "3");
	    	intent.putExtra("cardNumber", cardNumber);
	    	mContext.startActivity(intent);
		}
	}
}
