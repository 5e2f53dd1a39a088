// Stand-in for the Baidu location SDK's BDLocation: one fix (coordinates, address) as LocationClient reports it.
package com.baidu.location;

public class BDLocation {

	/** 定位失败：无法获取有效定位依据 */
	public static final int TypeCriteriaException = 62;
	/** GPS 定位成功 */
	public static final int TypeGpsLocation = 61;
	/** 离线缓存定位成功 */
	public static final int TypeCacheLocation = 65;
	/** 网络定位成功 */
	public static final int TypeNetWorkLocation = 161;

	int locType = TypeCriteriaException;
	// 4.9E-324 是百度定位无效坐标的取值
	double latitude = Double.MIN_VALUE;
	double longitude = Double.MIN_VALUE;
	String province;
	String city;
	String addrStr;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}

	@Override
	public String toString() {
		return "BDLocation[" + locType + ", " + latitude + ", " + longitude + ", " + addrStr + "]";
	}
}
