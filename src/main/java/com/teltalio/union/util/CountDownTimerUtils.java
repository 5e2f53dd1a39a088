/*
 * A countdown timer for a button that resends a verification code. When an OnTickListener is
 * given, each tick is passed to it and the end of the countdown arrives as onTick(0), and the
 * TextView is left alone. Otherwise each tick disables the TextView and shows the remaining
 * seconds in gray with the leading characters in red. The finish step restores the "get code"
 * text, colour, background and clickability.
 */
package com.teltalio.union.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.teltalio.union.R;

public class CountDownTimerUtils extends CountDownTimer {
	private TextView mTextView;
	private OnTickListener mOnTickListener = null;
	private Context context;

	/**
	 * @param millisInFuture
	 *            The number of millis in the future from the call to
	 *            {@link #start()} until the countdown is done and
	 *            {@link #onFinish()} is called.
	 * @param countDownInterval
	 *            The interval along the way to receive {@link #onTick(long)}
	 *            callbacks.
	 */
	public CountDownTimerUtils(Context context, TextView mTextView,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.mTextView = mTextView;
	}

	public CountDownTimerUtils(Context context, TextView mTextView,
			long millisInFuture, long countDownInterval,
			OnTickListener mOnTickListener) {
		super(millisInFuture, countDownInterval);
		this.mOnTickListener = mOnTickListener;
		this.context = context;
		this.mTextView = mTextView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mOnTickListener != null)
			mOnTickListener.onTick(millisUntilFinished);
		else {
			mTextView.setClickable(false);
			// Whole seconds by integer division; for example, 59500 ms left shows as 59.
			mTextView.setText(millisUntilFinished / 1000 + "秒后可重发");
			mTextView.setTextColor(Color.GRAY);
			
			mTextView.setBackgroundResource(R.drawable.add_usercard_none_click);
			SpannableString spanString = new SpannableString(
					mTextView.getText().toString());
			ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
			// Colours the first two characters red, which are both digits when two digits remain,
			// as in "59"; with one digit, as in "9", the span also covers the next character.
			spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mTextView.setText(spanString);
		}
	}

	@Override
	public void onFinish() {
		// The end is reported as a tick of 0 so that a listener can handle both cases with one
		// method.
		if (mOnTickListener != null)
			mOnTickListener.onTick(0);
		else {
			mTextView.setText("获取验证码");
			mTextView.setTextColor(context.getResources().getColor(
					R.color.usercard_light_blue));
			mTextView.setClickable(true);
			mTextView.setBackgroundResource(R.drawable.add_usercard_onclick);
		}
	}

	public static interface OnTickListener {
		public void onTick(long millisUntilFinished);
	}
}
