// Stand-in for the Baidu map SDK's Projection: turns a GeoPoint into screen pixels of a MapView.
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public interface Projection {

	Point toPixels(GeoPoint geoPoint, Point out);
}
