/*
 * Overlay that returns a caller-supplied Bundle and its own tag field, which hides the base
 * class's tag; unlike the base class, setTag here also stores null.
 */
package com.baidu.platform.comapi.map.overlay;

import android.os.Bundle;

public class BundleOverlay extends BaseOverlay {
	static BundleOverlay instance;

	String tag = null;
	Bundle bundle = null;

	public BundleOverlay(int type) {
		mType = type;
	}

	@Override
	public String getTag() {
		return tag;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public Bundle getBundle() {
		return bundle;
	}
}
