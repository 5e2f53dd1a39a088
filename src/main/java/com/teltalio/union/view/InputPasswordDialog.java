/*
 * Shows a six-character PIN entry dialog built entirely in code. init creates a RelativeLayout
 * with tip texts, a close image, divider lines, a row of display cells and a zero-width EditText
 * that actually receives the typed characters. Each text change goes through showInput, which caps
 * the input at six characters, stores it in pin, draws a dot in one cell per character and enables
 * the OK button only at full length. A second watcher, mTextWatcher, passes pin to the
 * InputPayPasswdListener once six characters are present. The built view is kept in contentView
 * and reused across onCreateView calls.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import java.util.Timer;
import java.util.TimerTask;

public class InputPasswordDialog extends DialogFragment implements View.OnClickListener {

	private Context mContext;
	
	/**
	 * Sets the number of display cells, the maximum accepted input length and the length at which
	 * OK is enabled and ok is reported.
	 */
	private final int PASSWORD_Length = 6;
	/**
	 * Last accepted input, never longer than PASSWORD_Length; showInput restores the EditText to
	 * it when longer text arrives.
	 */
	private String pin = "";
	
	private RelativeLayout contentView;
	private ViewGroup inputs;
	private Button btnCancel, btnOk;
	
	private EditText et;
	
	private InputPayPasswdListener listener;
	
	public void setListener(InputPayPasswdListener listener){
		this.listener = listener;
	}
	
	/**
	 * On a repeated call the cached contentView is detached from its old parent first, since a
	 * view can have only one parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		//禁用dialog点击其他区域，消失
		getDialog().setCanceledOnTouchOutside(false);
		//禁用返回键，消失
		getDialog().setCancelable(false);
		//给dialog有一个view(view.getParent() == null)
		if (contentView == null) {
			init();
		} else {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		// Clearing the text fires the watcher from init, so pin and the dot cells are reset on
		// every show.
		et.setText("");
		// Removing before adding keeps mTextWatcher registered once even though onCreateView can
		// run more than once for the same dialog.
		et.removeTextChangedListener(mTextWatcher);
		et.addTextChangedListener(mTextWatcher);
		return contentView;
	}
	
	public View getContentView() {
		return contentView;
	}

	/*
	 * 控件宽度：SCREEN_WIDTH - SCREEN_WIDTH / 10
	 */
	void init() {
		// getResurceString depends on mContext, so it is usable only from here on.
		mContext = getActivity();
		contentView = new RelativeLayout(mContext);
		contentView.setBackgroundResource(R.drawable.bg_inputpwd);
		//对话框内容预留横向边距
		final int width = (UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH / 10);
		// Example with SCREEN_WIDTH 1080: width = 1080 - 108 = 972, the cell row gets 972 - 108 =
		// 864, each cell is 864 / 6 = 144 and the row height is 144 + 80 = 224.
		inputs = getInputViews(width - UnionApplication.SCREEN_WIDTH / 10);
		final int height = inputs.getLayoutParams().height;
		
		//信息提示
		TextView inputpasswd_tip_pre = new TextView(mContext);
		inputpasswd_tip_pre.setText(getResurceString(R.string.inputpasswd_tips));
		inputpasswd_tip_pre.setLayoutParams(new 
				RelativeLayout.LayoutParams(width, height));
		inputpasswd_tip_pre.setGravity(Gravity.CENTER);
		inputpasswd_tip_pre.setTextColor(Color.parseColor("#22222d"));//设置输入提示字体的颜色
		inputpasswd_tip_pre.setTextSize(16);//设置输入提示字体的大小
		// Ids 1 to 5 are the targets of the RelativeLayout BELOW rules that stack the views below.
		inputpasswd_tip_pre.setId(1);
		contentView.addView(inputpasswd_tip_pre);
		//关闭按钮
		ImageView close = new LabelImageButton(mContext);
		close.setContentDescription("关闭");
		close.setLayoutParams(new
				RelativeLayout.LayoutParams(100, 100));
		close.setImageResource(R.drawable.qixiao);
		contentView.addView(close);
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.setMargins(10,40,0,0);
		close.setLayoutParams(relativeLayoutParams);

		close.setOnClickListener(this);

		// 提示下方的分隔线
		View hLien = new View(mContext);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(width, 1);
		l.addRule(RelativeLayout.BELOW,1);
		hLien.setLayoutParams(l);
		hLien.setBackgroundColor(Color.parseColor("#CDCDCD"));
		contentView.addView(hLien);
		final int top = height + 1;
		
		TextView inputpasswd_tip = new TextView(mContext);
		inputpasswd_tip.setId(2);
		inputpasswd_tip_pre.setTextSize(15);
		inputpasswd_tip.setText(getResurceString(R.string.inputpasswd_tip));
		inputpasswd_tip.setLayoutParams(new
				RelativeLayout.LayoutParams(width, height));
		inputpasswd_tip.setGravity(Gravity.CENTER);
		inputpasswd_tip.setTextColor(Color.parseColor("#22222d"));
		inputpasswd_tip.setTextSize(20);

		RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		l1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		l1.setMargins(0,400,0,0);
		inputpasswd_tip.setLayoutParams(l1);

		contentView.addView(inputpasswd_tip);
		int lin = top + inputpasswd_tip.getLayoutParams().height;
		
		//限额信息下线
		View hLien2 = new View(mContext);
		RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(width, 60);
		l2.addRule(RelativeLayout.BELOW,2);
		hLien2.setLayoutParams(l2);
		hLien2.setBackgroundColor(Color.parseColor("#FFFFFF"));
		hLien2.setId(3);
		contentView.addView(hLien2);
		
		View hLien3 = new View(mContext);
		RelativeLayout.LayoutParams l3 = new RelativeLayout.LayoutParams(width, 1);
		l3.addRule(RelativeLayout.BELOW,3);
		hLien3.setLayoutParams(l3);
		hLien3.setBackgroundColor(Color.parseColor("#CDCDCD"));
	    contentView.addView(hLien3);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputs.getLayoutParams();
		// A third of the row height is used as the margin above and below the cell row; with
		// height 224 that is 74 px each.
		int dp = height / 3;
		layoutParams.setMargins(0, dp, 0, dp);
		((RelativeLayout.LayoutParams) inputs.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		((RelativeLayout.LayoutParams) inputs.getLayoutParams()).addRule(RelativeLayout.BELOW,3);
		inputs.setId(4);
		contentView.addView(inputs);

		ViewGroup ll_button = getButtons(20, 0);

		((RelativeLayout.LayoutParams) ll_button.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
		ll_button.setId(5);
		contentView.addView(ll_button);
		
		et = new EditText(mContext);
		// Zero width keeps the EditText out of sight while it still holds focus and takes keyboard
		// input that the cells mirror.
		RelativeLayout.LayoutParams l4 = new RelativeLayout.LayoutParams(0, height);
		l4.addRule(RelativeLayout.BELOW,5);
		et.setLayoutParams(l4);
		et.setBackgroundColor(Color.RED);

		contentView.addView(et);
		
		// Added before mTextWatcher, so during a text change showInput updates pin before
		// mTextWatcher reads it.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String value = et.getText().toString();
				showInput(value);
			}
		});
		showKeyBorad(et);
		
		final RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		//重新设置contentView包含所有view的总宽高
		contentView.setLayoutParams(new ViewGroup.LayoutParams(width, lin + 1 + 1 + (dp * 2 + height)));
	}
	
	private void showInput(String value) {
		// Text longer than six characters is replaced by the previous pin; that setText fires the
		// watchers again with the shorter value.
		if (value.length() > PASSWORD_Length) {
			et.setText(pin);
			return;
		}
		pin = value;
		int showCount = pin.length();
		// The row alternates cell TextViews and 1 px divider Views, so the instanceof check skips
		// the dividers. With pin "12", the first two cells show a dot and the other four are
		// cleared.
		for (int i = 0, count = inputs.getChildCount(); i < count; i++) {
			View view = inputs.getChildAt(i);
			if (view instanceof TextView) {
				if (showCount > 0) {
					((TextView) view).setText("●");
					showCount--;
				} else {
					((TextView) view).setText("");
				}
			}
		}
		if (pin.length() == PASSWORD_Length) {
			btnOk.setEnabled(true);
		} else {
			btnOk.setEnabled(false);
		}
	}
	
	/**
	 * Builds the six cells, each cellWidth square and followed by a 1 px divider, inside a
	 * horizontal LinearLayout cellWidth + 80 high; width / PASSWORD_Length is integer division.
	 */
	private ViewGroup getInputViews(int width) {
		LinearLayout mInputPwdLayout = new LinearLayout(mContext);
		mInputPwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		//每个密码格的宽度
		int cellWidth = width / PASSWORD_Length;
		//框框的高度
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, cellWidth+80);
		mInputPwdLayout.setBackgroundResource(R.drawable.bg_inputpwd_line);
		mInputPwdLayout.setLayoutParams(lp);

		for (int i = 0; i < PASSWORD_Length; i++) {
			TextView mEditText = new TextView(mContext);
			mEditText.setTextSize(14);
			mEditText.setBackgroundColor(Color.TRANSPARENT);
			mEditText.setGravity(Gravity.CENTER);
			mEditText.setTextColor(Color.BLACK);
			mEditText.setSingleLine();
			mEditText.setCursorVisible(false);
			mEditText.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, cellWidth));
			mInputPwdLayout.addView(mEditText);
			
			View line = new View(mContext);
			line.setLayoutParams(new LinearLayout.LayoutParams(1, cellWidth));
			line.setBackgroundColor(Color.parseColor("#CDCDCD"));
			mInputPwdLayout.addView(line);
		}
		// Tapping the cell row refocuses the hidden EditText and asks for the keyboard again.
		mInputPwdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyBorad(et);
			}
		});
		return mInputPwdLayout;
	}
	/*
	 * 创建取消和确定按钮，按钮不加入返回的layout
	 */
	private ViewGroup getButtons(int width, int ff) {
		LinearLayout mButtonLayout = new LinearLayout(mContext);
		mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		int buttonHeight = 20;
		//创建视图layout
		mButtonLayout.setLayoutParams(new
				RelativeLayout.LayoutParams(width, 0));
		
		btnCancel = new Button(mContext);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setBackgroundResource(R.drawable.btn_cancel);
		btnCancel.setText(getResurceString(R.string.cancel));
		btnCancel.setTextColor(Color.parseColor("#e1e1e1"));//设置按钮字体的颜色
		btnCancel.setTextSize(16);//设置按钮字体的大小

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, buttonHeight);
		btnCancel.setLayoutParams(layoutParams);//设置参数
		btnCancel.setOnClickListener(this);
		
		btnOk = new Button(mContext);
		btnOk.setGravity(Gravity.CENTER);
		btnOk.setBackgroundResource(R.drawable.btn_ok);
		btnOk.setText(getResurceString(R.string.confirm));
		btnOk.setTextColor(Color.parseColor("#e1e1e1"));
		btnOk.setTextSize(16);
		btnOk.setEnabled(false);
		layoutParams = new LinearLayout.LayoutParams(0, buttonHeight);
		layoutParams.setMargins(0, 0, 0, 0);
		btnOk.setLayoutParams(layoutParams);
		btnOk.setOnClickListener(this);
		return mButtonLayout;
	}

	@Override
	public void onClick(View v) {
		if (v == btnCancel) {
			if (listener != null) {
				listener.cancel();
			}
		} else {
			if (listener != null) {
				listener.cancel();
			}
		}
	}
	
	/**
	 * Reports completion when the text reaches exactly six characters; the fields here only store
	 * the latest text and are not read elsewhere.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;
		private CharSequence temp;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == PASSWORD_Length && listener != null) {
				listener.ok(pin);
			}
		}
	};
	
	/**
	 * Implemented by the caller and set through setListener; ok receives the six-character pin.
	 */
	public interface InputPayPasswdListener {
		
		void ok(String pin);
		
		void cancel();
		
	}
	
	private void showKeyBorad(final EditText et) {
		et.requestFocus();
		et.requestFocusFromTouch();
		// The keyboard request runs 90 ms later on a Timer thread, after the focus requests above,
		// and the InputMethodManager comes from the EditText's context.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, 0);
			}
		}, 90);
	}
	
	/**
	 * Uses mContext, which is null until init has run.
	 */
	private String getResurceString(int resurceId) {
		return mContext.getResources().getString(resurceId);
	}
}
