/*
 * Baidu map overlay of address markers that forwards marker taps. When a marker is tapped,
 * onTap(int) reads that item's title and point and hands them to the OnTapListener set through
 * setOnTapListener; taps on the map itself go to the base overlay unchanged.
 */
package com.teltalio.union.ui.nearby;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.util.List;

public class AddrOverlay extends ItemizedOverlay<OverlayItem> {

	private Context mContext = null;

	private OnTapListener onTapListener = null;
	
	private Projection mProjection = null;

	private MapView mapView = null;

	public AddrOverlay(Context context, Drawable marker, MapView mapView) {
		super(marker, mapView);
		mContext = context;
		mProjection = mapView.getProjection();
		this.mapView = mapView;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	@Override
	protected boolean onTap(int i) {
		OverlayItem item = getItem(i);
		String addr = item.getTitle();
		GeoPoint geoPoint = item.getPoint();
		// With no listener registered the tap is ignored.
		if(onTapListener!=null) {
			onTapListener.onTap(addr, geoPoint);
		}
		// Returns false even after notifying, so the tap is reported as not consumed.
		return false;
	}

	public void addItem(List<OverlayItem> items)
	{
		super.addItem(items);
		
	}

	public void addItem(OverlayItem marker)
	{
		super.addItem(marker);
	}

	public void setOnTapListener(OnTapListener l) {
		onTapListener = l;
	}

	public interface OnTapListener {
		void onTap(String addr, GeoPoint geoPoint);
	}


}
