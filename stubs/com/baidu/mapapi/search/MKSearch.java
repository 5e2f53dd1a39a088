// Stand-in for the Baidu map SDK's MKSearch (a search service, no network here): geocode() answers, on the main
// thread, with the address asked for at the fix set in the string resources location_latitude and
// location_longitude (the location stand-in's fix), or with error 100 when they are not set.
// Like the SDK, it needs an initialised BMapManager: without one, geocode() returns -1 and answers nothing.
package com.baidu.mapapi.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {

	private BMapManager manager;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.manager = manager;
		this.listener = listener;
		return manager != null;
	}

	public int geocode(final String strAddr, String city) {
		if (manager == null || listener == null) {
			return -1;
		}
		final Context context = manager.getContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String lat = string(context, "location_latitude");
				String lon = string(context, "location_longitude");
				if (lat == null || lon == null) {
					listener.onGetAddrResult(null, 100);
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.type = 0;
				info.strAddr = strAddr;
				info.geoPt = new GeoPoint((int) (Double.parseDouble(lat) * 1e6), (int) (Double.parseDouble(lon) * 1e6));
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}

	private static String string(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}
}
