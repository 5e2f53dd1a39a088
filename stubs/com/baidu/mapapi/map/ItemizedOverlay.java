// Stand-in for the Baidu map SDK's ItemizedOverlay: keeps its marked items; the stand-in map draws none.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final MapView mapView;
	private final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> list) {
		items.addAll(list);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	/** 点击了第 index 个标注 */
	protected boolean onTap(int index) {
		return false;
	}

	/** 点击了地图上的 p 点 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
