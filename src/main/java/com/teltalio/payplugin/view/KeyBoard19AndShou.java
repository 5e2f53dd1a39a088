/*
 * Implements a standalone keypad base with the same layout and input logic as KeyBoard but without
 * extending it, so it declares its own KeyBoradListener type. The constructors size keyWordViews
 * from rows times columns, then call generateView and setContent. Both are empty here, so no keys
 * exist unless a subclass overrides them. Clicks dispatch on the key id to del, ok, dot or
 * inputNumber, and then dealInputText reports the buffer. Unlike KeyBoard, every key, ID_MULTI
 * included, gets a click listener, and confirm calls ok() with no repeated-click check.
 */
package com.teltalio.payplugin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.util.StringUtil;

/**
 *
 * 这是直接拷贝的Keyboard
 *
 */
public class KeyBoard19AndShou extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	protected static final Float ff = 1000000000.0F;
	protected final int COLOR_V_LINE = Color.rgb(202, 204, 203);
	protected final int COLOR_H_LINE = Color.rgb(230, 230, 230);
	protected final int SIZE_V_LINE = 3;
	protected final int SIZE_H_LINE = 2;

	protected final int COLOR_KEYBACK_NORMAL = Color.rgb(243, 243, 243);
	protected final int COLOR_KEYBACK_PRESSED = Color.rgb(201, 201, 201);
	protected final int COLOR_DEL_NORMAL = Color.rgb(229, 104, 104);
	protected final int COLOR_DEL_PRESSED = Color.rgb(201, 205, 208);
	protected final int COLOR_OK_NORMAL = Color.rgb(104, 208, 121);
	protected final int COLOR_OK_PRESSED = Color.rgb(201, 205, 208);
	protected final int COLOR_KEY_NORMAL = Color.BLACK;
	protected final int COLOR_KEY_PRESSED = Color.WHITE;

	protected View[] keyWordViews = null;
	protected KeyBoradListener listener;

	/**
	 * These large ids keep the special-key cases in onClick and setKeyState apart from digit keys,
	 * which fall to the default branch.
	 */
	protected final static int ID_DEL = 16773121; // 删除
	protected final static int ID_OK = 16773122; // 确定
	protected final static int ID_PLUS = 16773123; // +
	protected final static int ID_MINUS = 16773124; // -
	protected final static int ID_MULTI = 16773125; // *
	protected final static int ID_DOT = 16773126; // .

	/**
	 * dealInputText copies this into inputString and resultString, and ok() sends resultString, so
	 * confirm reports the text as of the last non-confirm click.
	 */
	protected StringBuilder number = new StringBuilder(); // 输入的数字
	protected String inputString = "";
	protected String resultString = "";

	public void setListener(KeyBoradListener listener) {
		this.listener = listener;
	}

	/**
	 * inputNumber stops appending once the buffer length equals this value.
	 */
	public void setMaxlength(int maxlength) {
		this.maxlength = maxlength;
	}

	public KeyBoard19AndShou(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KeyBoard19AndShou(Context context) {
		super(context);
		init();
	}

	/**
	 * Called from the constructors, so generateView and setContent overrides run before subclass
	 * field initializers. setContent must follow generateView because it reads the stored views.
	 */
	private void init() {
		int wordCounts = getRowCounts() * getColumnCounts();
		keyWordViews = new View[wordCounts];
		// 设置内容方向为垂直方向
		setOrientation(LinearLayout.VERTICAL);
		// 生成键盘
		generateView();
		// 创造键盘内容
		setContent();
	}

	protected TextView getTextView(int id) {
		TextView tv = new TextView(getContext());
		tv.setId(id);
		tv.setGravity(Gravity.CENTER);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0f;
		layoutParams.setMargins(4, 4, 4, 4);
		tv.setLayoutParams(layoutParams);
		tv.setTextSize(18);
		tv.setTextColor(COLOR_KEY_NORMAL);
		tv.setBackgroundColor(COLOR_KEYBACK_NORMAL);
		tv.getPaint().setFakeBoldText(true);
		// Every key, including multiply, receives both listeners here.
		tv.setOnClickListener(this);
		tv.setOnTouchListener(this);
		return tv;
	}

	protected View getHLine() {
		View view = new View(getContext());
		LayoutParams layoutParams = new LayoutParams(SIZE_H_LINE,
				LayoutParams.MATCH_PARENT);
		view.setBackgroundColor(COLOR_H_LINE);
		view.setLayoutParams(layoutParams);
		return view;
	}

	protected View getVLine() {
		View view = new View(getContext());
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, SIZE_V_LINE);
		view.setBackgroundColor(COLOR_V_LINE);
		view.setLayoutParams(layoutParams);
		return view;

	}

	protected void setDeleteTextView(TextView tv) {
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(COLOR_DEL_NORMAL);
		tv.setText("删除");
	}

	protected void setConfirmTextView(TextView tv) {
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(COLOR_OK_NORMAL);
		tv.setText("确定");
	}

	protected void setDotTextView(TextView tv) {
		tv.setTextColor(COLOR_KEY_NORMAL);
		tv.setBackgroundColor(COLOR_KEYBACK_NORMAL);
		tv.setText("●");
	}

	protected void setPlusTextView(TextView tv) {
		tv.setTextColor(COLOR_KEY_NORMAL);
		tv.setBackgroundColor(COLOR_KEYBACK_NORMAL);
		tv.setText("+");
	}

	protected void setMultiTextView(TextView tv) {
		tv.setTextColor(COLOR_KEY_NORMAL);
		tv.setBackgroundColor(COLOR_KEYBACK_NORMAL);
		tv.setText("X");
	}

	protected void setKeyTextView(TextView tv, String keyWord) {
		tv.setText(keyWord);
		tv.setTextColor(COLOR_KEY_NORMAL);
		tv.setBackgroundColor(COLOR_KEYBACK_NORMAL);
	}

	/**
	 * Delete and confirm change only their background when pressed; other keys also swap their
	 * text color.
	 */
	private void setKeyState(TextView key, boolean isPressed) {
		switch (key.getId()) {
		case ID_DEL:
			key.setBackgroundColor(isPressed ? COLOR_DEL_PRESSED
					: COLOR_DEL_NORMAL);
			break;
		case ID_OK:
			key.setBackgroundColor(isPressed ? COLOR_OK_PRESSED
					: COLOR_OK_NORMAL);
			break;
		default:
			key.setBackgroundColor(isPressed ? COLOR_KEYBACK_PRESSED
					: COLOR_KEYBACK_NORMAL);
			key.setTextColor(isPressed ? COLOR_KEY_PRESSED : COLOR_KEY_NORMAL);
			break;
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case ID_DEL: // 删除
			del();
			break;
		case ID_OK: // 确认
			// Each confirm click calls ok() directly. The return skips dealInputText, so
			// onKeyBoardClick is not called for confirm.
			ok();
            return;
		case ID_PLUS: // 加
			plus();
			break;
		// Minus leaves the buffer unchanged but still reaches dealInputText, which re-reports the
		// text.
		case ID_MINUS: // 减
			break;
		case ID_MULTI: // 乘
			multi();
			break;
		case ID_DOT: // 点
			dot();
			break;
		default: // 数字
			// Any other id is treated as a digit key, and its label text is appended.
			inputNumber(((TextView) view).getText().toString());
			break;
		}

		// Runs after every key except confirm, even when nothing changed.
		dealInputText();
	}

	/**
	 * 处理输入的字符串
	 */
	protected void dealInputText() {
		if (number != null) {
			inputString = number.toString();
			resultString = number.toString();
			if (listener != null) {
				listener.onKeyBoardClick(inputString, resultString);
			}
		}
	}

	/**
	 * 删除
	 */
	protected void del() {
		// An empty buffer turns delete into a cancel request to the listener, and the empty text
		// is still reported afterwards.
		if (number.length() > 0) {
			number = number.deleteCharAt(number.length() - 1);
		} else {
			if (listener != null) {
				listener.cancel();
			}
		}
	}

	/**
	 * 确认
	 */
	protected void ok() {
		// resultString is the snapshot from the last dealInputText, and it is the empty string
		// after reset().
		if (listener != null) {
			listener.ok(resultString);
		}

	}

	/**
	 * 点
	 */
	protected void dot() {
		String temp = number.toString();
		// "" becomes "0.", "12" becomes "12.", and "12.5" is left unchanged. The point skips the
		// maxlength check.
		if (temp.length() == 0) {
			number.append("0.");
		} else {
			if (!temp.contains(".")) {
				number.append(".");
			}
		}
	}

	protected void plus() {

	}

	protected void multi() {

	}

	//定制需求最大输入长度,默认不做限制
	private int maxlength = Integer.MAX_VALUE;

	protected void inputNumber(String key) {
		if ("0".equals(key)) {
			// 输入0暂不做特殊处理
		}

		// With the default Integer.MAX_VALUE nothing is dropped; with a limit of 4, a fifth digit
		// after "1234" is ignored.
		if(number.length() == maxlength) {
			return;
		}

		number.append(key);

	}

	protected void showInputText() {

	}

	private Float getFloat(String str) {
		Float data = 0.0F;
		if (StringUtil.isEmpty(str))
			return data;
		else
			data = Float.parseFloat(str);
		return data;
	}

	protected void generateView() {

	}

	/**
	 * Four rows of three columns give the 12 slots of keyWordViews allocated in init.
	 */
	protected int getRowCounts() {
		return 4; // 键盘有几行
	}

	protected int getColumnCounts() {
		return 3; // 每行有几个
	}

	protected void setContent() {

	}

	protected void addCommand(String content) {

	}

	/**
	 * Clears the buffer and both snapshots without notifying the listener.
	 */
	public void reset() {
		inputString = "";
		resultString = "";
		number = new StringBuilder();

	}

	/**
	 * ok receives resultString, cancel fires on delete with an empty buffer, and onKeyBoardClick
	 * receives the buffer text as both arguments.
	 */
	public interface KeyBoradListener {
		void ok(Object result);

		void cancel();

		void onKeyBoardClick(String inpurText, String disPlayText);

		void showToast();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Actions other than ACTION_UP and ACTION_OUTSIDE show the pressed colors. Returning false
		// lets the view go on to handle the click.
		setKeyState((TextView) v,
				!(action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_UP));
		return false;
	}

}
