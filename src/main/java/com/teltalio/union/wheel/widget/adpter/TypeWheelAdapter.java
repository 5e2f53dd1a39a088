/*
 * Wheel adapter for a type list. It reads item text straight from the given string list, which it
 * keeps by reference rather than copying.
 */
package com.teltalio.union.wheel.widget.adpter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 类型列表
 */
public class TypeWheelAdapter<T> extends AbstractWheelTextAdapter {

	private ArrayList<String> list = new ArrayList<String>();

	public TypeWheelAdapter(Context context, ArrayList<String> lists) {
		super(context);

		list = lists;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null rather than throwing.
		if (index >= 0 && index < list.size()) {
			Object item = list.get(index);
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return list.size();
	}
}
