// Stand-in for the Baidu map SDK's BMapManager: the map engine, here without native library or key check;
// init() always succeeds and reports no error to its listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public boolean init(MKGeneralListener generalListener) {
		return true;
	}

	public void destroy() {
	}
}
