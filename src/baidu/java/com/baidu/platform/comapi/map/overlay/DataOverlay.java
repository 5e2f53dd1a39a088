/*
 * Overlay that returns a caller-supplied Bundle and keeps its tag in its own field, hiding the
 * base class's tag; a null tag leaves the previous one unchanged.
 */
package com.baidu.platform.comapi.map.overlay;

import android.os.Bundle;

public class DataOverlay extends BaseOverlay {
	static DataOverlay instance;

	String tag = null;

	Bundle bundle = null;

	public DataOverlay(int type) {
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
		if (tag != null) {
			this.tag = tag;
		}
	}

	@Override
	public Bundle getBundle() {
		return bundle;
	}
}
