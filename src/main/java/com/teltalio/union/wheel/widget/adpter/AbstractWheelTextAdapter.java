package com.teltalio.union.wheel.widget.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字项的滚轮适配器: 每项一个居中的 TextView, 文字由 getItemText 给出
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(15);
			view.setTextColor(Color.rgb(24, 24, 24));
		}
		view.setText(getItemText(index));
		return view;
	}
}
