// Stand-in for the Baidu map SDK's MapView (a renderer): a plain ViewGroup that keeps centre, zoom, overlays and
// the views placed on the map, and draws no map. Its Projection is Web Mercator at Baidu's zoom scale.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	// 百度地图默认中心（北京）与默认缩放级别
	GeoPoint center = new GeoPoint(39945000, 116404000);
	float zoomLevel = 12;
	MKMapViewListener listener;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private ZoomControls zoomControls;
	private boolean builtInZoomControls = true;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public float getZoomLevel() {
		return zoomLevel;
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public View getZoomControls() {
		if (zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
		}
		return zoomControls;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	public Projection getProjection() {
		return projection;
	}

	private final Projection projection = new Projection() {
		@Override
		public Point toPixels(GeoPoint geoPoint, Point out) {
			if (out == null) {
				out = new Point();
			}
			// 18 级时 1 像素约为 1 墨卡托米
			double scale = Math.pow(2, 18 - zoomLevel);
			out.x = (int) Math.round(getWidth() / 2.0 + (mercatorX(geoPoint) - mercatorX(center)) / scale);
			out.y = (int) Math.round(getHeight() / 2.0 - (mercatorY(geoPoint) - mercatorY(center)) / scale);
			return out;
		}
	};

	private static double mercatorX(GeoPoint p) {
		return 6378137 * Math.toRadians(p.getLongitudeE6() / 1e6);
	}

	private static double mercatorY(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
		return 6378137 * Math.log(Math.tan(Math.PI / 4 + lat / 2));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				// 地图坐标上的 View：底边中点对准该点，再偏移 x、y
				LayoutParams lp = (LayoutParams) params;
				Point p = projection.toPixels(lp.point, null);
				int left = p.x - w / 2 + lp.x;
				int top = p.y - h + lp.y;
				child.layout(left, top, left + w, top + h);
			} else {
				child.layout(0, 0, w, h);
			}
		}
	}

	/** 放在地图上的 View 的布局参数 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;
		public int mode;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}
}
