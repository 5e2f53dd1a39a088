// Stand-in for the Baidu map SDK's MapController: moves and zooms a stand-in MapView (zoom levels 3 to 19).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;
	private boolean clickable = true;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public float setZoom(float zoomLevel) {
		mapView.zoomLevel = Math.max(3, Math.min(19, zoomLevel));
		mapView.refresh();
		return mapView.zoomLevel;
	}

	public boolean zoomIn() {
		float before = mapView.zoomLevel;
		return setZoom(before + 1) != before;
	}

	public boolean zoomOut() {
		float before = mapView.zoomLevel;
		return setZoom(before - 1) != before;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.refresh();
		if (mapView.listener != null) {
			mapView.listener.onMapMoveFinish();
		}
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
		if (mapView.listener != null) {
			mapView.listener.onMapAnimationFinish();
		}
	}

	public void enableClick(boolean click) {
		clickable = click;
	}
}
