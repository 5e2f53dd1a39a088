/*
 * Map view that installs an OverlayListener in its constructor. Setting that listener passes four
 * layer names to a_3.a and throws if any returns 0, then adds a compass, a logo and a popup
 * overlay in that order. A nested projection converts between screen pixels and geographic points
 * by parsing JSON strings from the object returned by b(). setOffset sends the compass position as
 * a JSON dataset.
 */
package com.baidu.platform.comapi.map.overlay;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.AttributeSet;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.baidu.platform.comapi.map.overlay.b;
import com.baidu.platform.comapi.map.overlay.o;
import com.baidu.platform.comapi.map.overlay.p;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MapView extends com.baidu.platform.comapi.map.base.a {
	MapProjection projection = null;
	p logoOverlay;
	public PopupOverlay popupOverlay;
	b compassOverlay;
	int compassId;
	int offsetX;
	int offsetY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This call runs the overriding a below, so the layers, compass, logo and popup are all
		// created during construction, before projection is assigned on the next line.
		a(new OverlayListener(this));
		this.projection = new MapProjection(this.a_3);
		this.a_3.a(com.baidu.platform.comapi.map.base.e.a.DEFAULT);

	}

	private void addLogo() {
		try {
			AssetManager am = this.d.getAssets();
			String name;
			// pick the high-resolution logo on dense screens
			if (com.baidu.platform.comapi.d.b.q() >= 180) {
				name = "logo_h.png";

			} else {
				name = "logo_l.png";
			}

			InputStream is = am.open(name);
			if (is == null) {
				return;
			}

			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();

			o ld = new o();
			ld.b(bmp);
			logoOverlay = new p(this);
			getOverlays().add(logoOverlay);
			logoOverlay.a(ld);
			this.a_3.b().b(logoOverlay.mLayerID);
			bmp.recycle();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addPopup() {
		popupOverlay = new PopupOverlay(this);
		getOverlays().add(popupOverlay);
		this.a_3.a_3 = popupOverlay.mLayerID;
	}

	private void addCompass() {
		final com.baidu.platform.comjni.map.basemap.a basemap = this.a_3
				.b();
		// A return of 0 means no compass layer was made; no compass overlay is then created, and
		// setOffset below only records the offset.
		final int compassLayerId = basemap.a(0, 0, "compass");

		if (compassLayerId != 0) {
			this.compassId = compassLayerId;
			basemap.b(compassLayerId, true);
			basemap.a(compassLayerId, true);

			this.compassOverlay = new b(20);
			this.compassOverlay.a(compassLayerId, this.b());
			this.b_3.a(this.compassOverlay);
		}

		// Offsets scale with E; for example E = 1.5 gives (int) 54.0 = 54 and (int) 60.0 = 60.
		this.offsetX = (int) (36 * com.baidu.platform.comapi.d.b.E);
		this.offsetY = (int) (40 * com.baidu.platform.comapi.d.b.E);
		this.setOffset(this.offsetX, this.offsetY);

	}

	@Override
	public void a(com.baidu.platform.comapi.map.base.h.a le) {
		super.a(le);

		// The four layer names are passed in this fixed order, and any zero return aborts setup
		// with a RuntimeException before the compass, logo and popup are added.
		if (a_3.a("map") == 0) {
			throw new RuntimeException("add base map layer failed");
		}
		if (a_3.a("its") == 0) {
			throw new RuntimeException("add its layer failed");
		}
		if (a_3.a("mappoi") == 0) {
			throw new RuntimeException("add poimark layer failed");
		}
		if (a_3.a("itsevent") == 0) {
			throw new RuntimeException("add itsevent layer failed");
		}

		addCompass();
		addLogo();
		addPopup();

	}

	public void setOffset(int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
		// For x = 54 and y = 60 this gives {"dataset":[{"x":54,"y":60,"hidetime":1000}]}.
		final String dataset = String.format(
				"{\"dataset\":[{\"x\":%d,\"y\":%d,\"hidetime\":1000}]}",
				this.offsetX, this.offsetY);
		// If no compass was created, the offset is only stored and nothing is sent.
		if (this.compassOverlay != null) {
			this.compassOverlay.a(dataset);
			this.compassOverlay.c();
		}
	}

	@Override
	public Projection i() {
		return this.projection;
	}

	/**
	 * Converts coordinates through the object returned by the map's b() and parses its JSON
	 * replies; geox and geoy hold E6 longitude and latitude, and scrx and scry hold screen pixels.
	 */
	static class MapProjection implements Projection {

		private com.baidu.platform.comapi.map.base.e mapView = null;

		public MapProjection(com.baidu.platform.comapi.map.base.e map) {
			this.mapView = map;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			// Returns null when the reply is null or its JSON lacks geox or geoy, so callers must
			// check; the zero GeoPoint is never returned as a fallback.
			String ret = this.mapView.b().a(x, y);
			GeoPoint geo = new GeoPoint(0, 0);
			if (ret != null) {
				try {
					JSONObject obj = new JSONObject(ret);
					geo.setLongitudeE6(obj.getInt("geox"));
					geo.setLatitudeE6(obj.getInt("geoy"));
					return geo;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public float metersToEquatorPixels(float meters) {
			// Plain division by the map's c() value: 100 meters with c() = 2.0 gives 50.0, and a
			// c() of zero gives infinity or NaN.
			return (float) ((double) meters / (double) this.mapView.c());
		}

		@Override
		public Point toPixels(GeoPoint in, Point out) {
			// A null input gives null, but a missing map or a bad reply returns out unchanged, or
			// a new (0, 0) point when out was null.
			if (in == null) {
				return null;
			}
			if (out == null) {
				out = new Point(0, 0);
			}

			com.baidu.platform.comjni.map.basemap.a map = this.mapView.b();
			if (map == null) {
				return out;
			}

			// Coordinates are passed as E6 integers, so longitude 116.4 degrees is sent as
			// 116400000.
			String ret = map.b(in.getLongitudeE6(), in.getLatitudeE6());
			if (ret != null) {
				try {
					JSONObject obj = new JSONObject(ret);
					out.x = obj.getInt("scrx");
					out.y = obj.getInt("scry");
					return out;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return out;
		}

	}

}
