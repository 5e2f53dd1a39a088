/*
 * Overlay whose getBundle builds a new Bundle on every call from its accuracy flag, centre flag
 * and centre coordinates, all of which start at zero.
 */
package com.baidu.platform.comapi.map.overlay;

import android.os.Bundle;

public class LocationOverlay extends BaseOverlay {
	static LocationOverlay instance;

	String tag = null;
	int accFlag = 0;
	int centerFlag = 0;
	int centerX = 0;
	int centerY = 0;

	public LocationOverlay(int type) {
		mType = type;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void setTag(String tag) {
		if (tag != null) {
			this.tag = tag;
		}
	}

	@Override
	public Bundle getBundle() {
		Bundle b = new Bundle();
		b.putInt("accFlag", accFlag);
		b.putInt("centerFlag", centerFlag);
		// The centre coordinates are written only when centerFlag is exactly 1; any other value,
		// such as the default 0, yields a Bundle with just the two flag keys.
		if (centerFlag == 1) {
			b.putInt("centerX", centerX);
			b.putInt("centerY", centerY);
		}
		return b;
	}

}
