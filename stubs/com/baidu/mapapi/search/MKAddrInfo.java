// Stand-in for the Baidu map SDK's MKAddrInfo: the answer of a geocode (type 0) or reverse geocode (type 1).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public int type;
	public GeoPoint geoPt;
	public String strAddr;
}
