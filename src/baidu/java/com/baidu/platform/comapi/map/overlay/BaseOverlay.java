/*
 * Overlay base that keeps a tag, a layer id and the map given to attach; setVisible and
 * removeFromMap reach the map only after attach has supplied a nonzero id and a non-null map, and
 * otherwise do nothing.
 */
package com.baidu.platform.comapi.map.overlay;

import android.os.Bundle;

public abstract class BaseOverlay extends com.baidu.platform.comapi.map.base.k {
	String tag = null;
	com.baidu.platform.comapi.map.base.e map = null;

	public String getTag() {
		return this.tag;
	}

	public void attach(int id, com.baidu.platform.comapi.map.base.e map) {
		this.mLayerID = id;
		this.map = map;
	}

	/**
	 * A null tag is ignored, so the previous tag stays.
	 */
	public void setTag(String tag) {
		if (tag != null) {
			this.tag = tag;
		}
	}

	public void setVisible(boolean visible) {
		if ((this.mLayerID != 0) && (this.map != null)) {
			this.map.b().a(this.mLayerID, visible);
		}
	}

	public Bundle getBundle() {
		return null;
	}

	public void removeFromMap() {
		if ((this.mLayerID != 0) && (this.map != null)) {
			this.map.b().b(this.mLayerID);
		}
	}

	public int getType() {
		return this.mType;
	}

}
