// Stand-in for the Baidu map SDK's BaiduMapNavigation: navigation runs in another company's app (Baidu Maps),
// which is not installed here, so openBaiduMapNavi() always throws BaiduMapAppNotSupportNaviException and
// GetLatestBaiduMapApp() opens nothing.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed");
	}

	public static void GetLatestBaiduMapApp(Context context) {
	}
}
