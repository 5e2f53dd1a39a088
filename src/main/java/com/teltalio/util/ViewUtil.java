package com.teltalio.util;

import android.app.Activity;
import android.graphics.Rect;

/**
 * 界面工具
 */
public class ViewUtil {

	/**
	 * 状态栏高度
	 */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int height = frame.top;
		if (height <= 0) {
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				height = activity.getResources().getDimensionPixelSize(resId);
			}
		}
		return height;
	}
}
