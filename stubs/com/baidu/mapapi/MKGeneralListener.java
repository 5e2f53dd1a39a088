// Stand-in for the Baidu map SDK's MKGeneralListener: key check and network state of the map engine.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
