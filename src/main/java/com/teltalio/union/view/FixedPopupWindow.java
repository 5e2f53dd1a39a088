package com.teltalio.union.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 筛选条件等弹窗的基类（7.0 上的下拉位置由各子类在 showAsDropDown 中自行修正）
 */
public class FixedPopupWindow extends PopupWindow {

	public FixedPopupWindow(Context context) {
		super(context);
	}

	public FixedPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}
}
