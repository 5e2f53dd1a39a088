/*
 * Baidu map overlay of customer markers that shows one popup above a tapped marker. The popup is
 * inflated from the layout set with setLayoutId into a container added to the map view; the
 * OnTapListener fills it for the tapped item, then the container is anchored at the marker and the
 * map animates there. A map tap outside the visible popup hides it, and closePopupView detaches
 * and clears it so the next tap rebuilds it.
 */
package com.teltalio.union.ui.nearby;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.teltalio.union.application.UnionApplication;

import java.util.List;

public class CustomerOverlay extends ItemizedOverlay<OverlayItem> {

	private Context mContext = null;

	private OnTapListener onTapListener = null;
	
	private Projection mProjection = null;
	
	private LinearLayout popupLinear = null;
	
	public View popupView = null;
	
	private int layoutId = 0;

	private MapView mapView = null;
	
	private Drawable mark;
	
	PoiOverlay poiOverlay;

	public CustomerOverlay(Context context, Drawable marker, MapView mapView) {
		super(marker, mapView);
		mContext = context;
		mark = marker;
		mProjection = mapView.getProjection();
		popupLinear = new LinearLayout(mContext);
		this.mapView = mapView;
		popupLinear.setVisibility(View.GONE);
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// Only a visible popup is hit-tested; both the tap and the popup's anchor point are
		// converted to screen pixels.
		if(popupLinear != null && popupLinear.getVisibility() == View.VISIBLE) {
			MapView.LayoutParams params = (MapView.LayoutParams) popupLinear.getLayoutParams();
			
			Point point = new Point();
			mProjection.toPixels(p, point);
			
			Point nPoint = new Point();
			mProjection.toPixels(params.point, nPoint);
			
			// Bounds start at the anchor pixel shifted by the popup's x and y offsets, spanning
			// half the width to each side and the full height upward. Example: anchor x 500, width
			// 864 and x offset -600 give minX -532 and maxX 332.
			int minX = nPoint.x - params.width / 2 + params.x;
			int minY = nPoint.y - params.height + params.y;
			
			int maxX = nPoint.x + params.width / 2 + params.x;
			int maxY = nPoint.y + params.y;
			
			// a tap outside the popup bounds hides it
			if(point.x<minX||point.y<minY||point.x>maxX||point.y>maxY) {
				popupLinear.setVisibility(View.GONE);
			}
		}
		// Always returns false, so the tap is not consumed here.
		return false;
	}

	@Override
	public boolean onTap(int i) {
		OverlayItem item = getItem(i);
		if(popupView == null) {
			if(!createPopupView()) {
				// Returns true, consuming the tap, even when no popup can be built or no listener
				// is set.
				return true;
			}
		}
		if(onTapListener==null) {
			return true;
		}
		popupLinear.setVisibility(View.VISIBLE);
		// The listener fills popupView before its size and position are set.
		onTapListener.onTap(i, popupView);
		
		popupLinear.measure(0, 0);

		// The popup is four fifths of the screen width and half that tall: 1080 gives 864 by 432,
		// and an x offset of -576 minus half the marker width.
		int popWidth = UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH / 5;
		int popHeight = popWidth / 2;

		int markHeight = mark.getMinimumHeight();
		int markWidth = mark.getMinimumWidth();

		MapView.LayoutParams layoutParam = new MapView.LayoutParams(
				popWidth, popHeight, item.getPoint(), -popWidth * 2/3 - markWidth / 2,
				-popHeight - markHeight, 48);
		layoutParam.mode = 0;
		popupLinear.setLayoutParams(layoutParam);
		
		mapView.getController().animateTo(item.getPoint());
		return true;
	}

	/**
	 * 显示弹出框
	 * */
	public void showPopupView() {
		// Shows the popup for item 0 the same way as a marker tap, so at least one item must be
		// added first.
		OverlayItem item = getItem(0);
		if (popupView == null) {
			if (!createPopupView()) {
				return;
			}
		}
		if (onTapListener == null) {
			return;
		}
		popupLinear.setVisibility(View.VISIBLE);
		onTapListener.onTap(0, popupView);

		popupLinear.measure(0, 0);

		int popWidth = UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH / 5;
		int popHeight = popWidth / 2;

		int markHeight = mark.getMinimumHeight();
		int markWidth = mark.getMinimumWidth();

		MapView.LayoutParams layoutParam = new MapView.LayoutParams(
				popWidth, popHeight, item.getPoint(), -popWidth * 2 / 3 - markWidth / 2,
				-popHeight - markHeight, 48);
		layoutParam.mode = 0;
		popupLinear.setLayoutParams(layoutParam);

		mapView.getController().animateTo(item.getPoint());
	}

	/** 
	 * 关闭弹出框
	 * */
	public void closePopupView() {
		// Resets popupView so the next tap calls createPopupView again, which re-adds the
		// container to the map.
		if (mapView != null && popupLinear != null) {
			mapView.removeView(popupLinear);
			popupLinear.removeAllViews();
			popupView = null;
		}
	}

	private boolean createPopupView() {
		// A layoutId of 0 means setLayoutId was never called, so no popup is built.
		if(layoutId==0) {
			return false;
		}
		
		popupView = LayoutInflater.from(mContext).inflate(layoutId, null); 
		
		int popWidth = UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH / 5;
		int popHeight = popWidth/2;
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(popWidth, popHeight);
		popupView.setLayoutParams(layoutParams);
		
		popupLinear.addView(popupView);
		
		mapView.addView(popupLinear);
		return true;
	}

	public void addItem(List<OverlayItem> items)
	{
		super.addItem(items);
		
	}

	public void addItem(OverlayItem marker)
	{
		super.addItem(marker);
	}

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	public void setOnTapListener(OnTapListener l) {
		onTapListener = l;
	}

	public interface OnTapListener {
		void onTap(int position, View view);
	}
}
