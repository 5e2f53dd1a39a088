// Stand-in for the Baidu location SDK's LocationClient (a device): on start() and requestLocation() it reports,
// on the main thread, the fix set in the string resources location_latitude, location_longitude,
// location_province, location_city and location_address; without them it reports a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = readFix();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	private BDLocation readFix() {
		BDLocation location = new BDLocation();
		String lat = string("location_latitude");
		String lon = string("location_longitude");
		if (lat == null || lon == null) {
			return location;
		}
		location.locType = BDLocation.TypeNetWorkLocation;
		location.latitude = Double.parseDouble(lat);
		location.longitude = Double.parseDouble(lon);
		if ("all".equals(option.addrType)) {
			location.province = string("location_province");
			location.city = string("location_city");
			location.addrStr = string("location_address");
		}
		return location;
	}

	private String string(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}
}
