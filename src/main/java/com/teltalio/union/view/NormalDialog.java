/*
 * Builds a two-button confirmation dialog in code, with a title line, an optional content line, a
 * divider and a row holding a left (ok) and a right (cancel) button. A getInstance overload
 * creates the fragment and stores the texts. onCreateView then builds the layout once through init
 * and getButtons, sized from the application's screen width. Button taps go through onClick to the
 * NormalDialogListener set with setListener.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

public class NormalDialog extends DialogFragment implements View.OnClickListener {
	
	private String title = "";
	private String leftStr = "";
	private String rightStr = "";
	private String contentStr = "";
	private Context mContext;
	private RelativeLayout contentView;
	private int leftColor,rightColor;
	private NormalDialogListener listener;
	/**
	 * Points at the dialog made by the latest getInstance call; each call replaces it, and nothing
	 * in this class clears it.
	 */
	public static NormalDialog instance = null;
	
	private Button btnOk,btnCancel;
	
	
	/**
	 * Callbacks for the two buttons: ok for the left button, cancel for the right one.
	 */
	public interface NormalDialogListener{
		
		public void ok();
		
		public void cancel();
	}
	
	public static NormalDialog getInstance(String title_s,String leftStr_s,String rightStr_s){
		return getInstance(title_s,leftStr_s,rightStr_s,"");
	}
	/**
	 * Builds a new dialog on every call and only stores the texts; nothing is laid out until
	 * onCreateView runs, so an empty content string just gives an empty content line.
	 */
	public static NormalDialog getInstance(String title_s,String leftStr_s,String rightStr_s,String content_s){
		instance = new NormalDialog();
		instance.title = title_s;
		instance.leftStr = leftStr_s;
		instance.rightStr = rightStr_s;
		instance.contentStr = content_s;
		return instance;
	}

	/**
	 * Only the first listener sticks; later calls are ignored while one is held.
	 */
	public void setListener(NormalDialogListener listener){
		if(this.listener == null ){
			this.listener = listener;
		}
	}
	/**
	 * Turns off the title, window background, outside-touch and back-key dismissal, then builds
	 * the layout once; on a later call the cached view is first removed from its old parent,
	 * because a view that is still attached elsewhere cannot be returned again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(STYLE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
		getDialog().setCancelable(false);// 设置返回键Dialog不消失
		if (contentView == null) {
			init();
		}else{
			ViewGroup vp = (ViewGroup) contentView.getParent();
			vp.removeView(contentView);
		}
		
		return contentView;
	}
	
	public View getContentView(){
		return contentView;
	}
	
	void init(){
		mContext = this.getActivity();
		contentView = new RelativeLayout(mContext);
		contentView.setBackgroundResource(R.drawable.bg_inputpwd);
		// The dialog is two thirds of the screen width: for 1080 pixels, width is 720, buttons are
		// 120 high and the title is 4/3 of that, 160.
		int width = UnionApplication.SCREEN_WIDTH- UnionApplication.SCREEN_WIDTH/3;
		int btH = width / 6;
		ViewGroup vg = this.getButtons(width,btH);
		btH = vg.getLayoutParams().height;
		int tvTitHeight = vg.getLayoutParams().height * 4/3;
		int tvContentHeight = 0; 
		int viewHeight = 2;
		TextView tvTitle = new TextView(mContext);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, tvTitHeight);
		tvTitle.setLayoutParams(rlp);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(Color.parseColor("#22222d"));
		tvTitle.setTextSize(16.f);
		// Ids 1, 2 and 3 are the anchors that the BELOW rules refer to, so changing one means
		// changing every rule that names it.
		tvTitle.setId(1);
		tvTitle.setText(title);
		contentView.addView(tvTitle);
		
		TextView contentTv = new TextView(mContext);
		RelativeLayout.LayoutParams rlp_content = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp_content.addRule(RelativeLayout.BELOW, 1);
		contentTv.setLayoutParams(rlp_content);
		contentTv.setGravity(Gravity.CENTER);
		contentTv.setTextColor(Color.parseColor("#22222d"));
		contentTv.setTextSize(14.f);
		contentTv.setId(2);
		contentTv.setText(contentStr);
		contentView.addView(contentTv);
		tvTitHeight += tvContentHeight;
		
		View v = new View(mContext);//分割线
		RelativeLayout.LayoutParams rlp_v = new RelativeLayout.LayoutParams(width, viewHeight);
		rlp_v.addRule(RelativeLayout.BELOW,2);
		v.setLayoutParams(rlp_v);
		v.setBackgroundColor(Color.parseColor("#CDCDCD"));
		contentView.addView(v);
		tvTitHeight += 1;
		
		
		RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) vg.getLayoutParams();
		btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		btnParams.addRule(RelativeLayout.BELOW, 2);
		vg.setId(3);
		contentView.addView(vg);
		
		// The root height is title height plus the added content and divider amounts plus button
		// height: for width 720 it is 160 + 0 + 1 + 120 = 281 pixels.
		android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(width, tvTitHeight + btH);
		contentView.setLayoutParams(lp);
		
		
		
		
	}
	
	/**
	 * Lays out the row as left button, 2-pixel divider, right button; each button gets
	 * (width-1)/2, so 720 gives 359 + 2 + 359 = 720. The row carries RelativeLayout params because
	 * init casts them back and adds rules before putting the row into the root.
	 */
	private ViewGroup getButtons(int width,int height){
		int btH = height;
		int viewHeight = btH ;
		LinearLayout lLayout = new LinearLayout(mContext);
		lLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams rLayout = new RelativeLayout.LayoutParams(width, btH);
		lLayout.setLayoutParams(rLayout);
		
		int btW = (width-1)/2;
		btnOk = new Button(mContext);
		btnOk.setGravity(Gravity.CENTER);
		btnOk.setBackgroundColor(Color.TRANSPARENT);
		btnOk.setText(leftStr);
		btnOk.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		btnOk.setTextSize(16.f);
		LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(btW, btH);
		btnOk.setLayoutParams(lLayoutParams);
		btnOk.setOnClickListener(this);
		lLayout.addView(btnOk);
		
		View v = new View(mContext);//分割线
		LinearLayout.LayoutParams llp_v = new LinearLayout.LayoutParams(2, viewHeight);
		v.setLayoutParams(llp_v);
		v.setBackgroundColor(Color.parseColor("#CDCDCD"));
		lLayout.addView(v);
	
		
		btnCancel = new Button(mContext);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setBackgroundColor(Color.TRANSPARENT);
		btnCancel.setText(rightStr);
		btnCancel.setTextColor(Color.rgb(0xE5, 0x28, 0x28));
		btnCancel.setTextSize(16.f);
		btnCancel.setLayoutParams(new LinearLayout.LayoutParams(btW, btH));
		btnCancel.setOnClickListener(this);
		lLayout.addView(btnCancel);
		
		
		return lLayout;
		
	}
	
	
	
	/**
	 * Any clicked view other than the right button counts as ok; without a listener nothing
	 * happens, and the dialog is not dismissed here.
	 */
	@Override
	public void onClick(View v) {
		if(v==btnCancel){//取消
			if(listener!=null)listener.cancel();
		}else{//确定
			if(listener!=null)listener.ok();
		}
	}
	/**
	 * Relies on mContext, which is only set once init has run from onCreateView.
	 */
	private String getResurceString(int id){
		return mContext.getResources().getString(id);
	}
}
