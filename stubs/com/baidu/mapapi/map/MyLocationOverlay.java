// Stand-in for the Baidu map SDK's MyLocationOverlay: keeps the user's position; the stand-in map draws none.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	private final MapView mapView;
	private LocationData data;
	private LocationMode mode = LocationMode.NORMAL;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public boolean enableCompass() {
		compass = true;
		return true;
	}

	/** 点击了“我的位置” */
	protected boolean dispatchTap() {
		return false;
	}
}
