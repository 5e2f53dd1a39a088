package com.teltalio.util;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {
	private static final long DIFF = 1000;
	private static long lastClickTime;
	private static int lastButtonId = -1;

	/**
	 * 同一个按钮 1 秒内再次点击时返回 true
	 */
	public static boolean isFastDoubleClick(int buttonId) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (lastButtonId == buttonId && lastClickTime > 0 && timeD < DIFF) {
			return true;
		}
		lastClickTime = time;
		lastButtonId = buttonId;
		return false;
	}
}
