/*
 * Wraps a LocationClient that is set up to use GPS, return address details and report coordinates
 * as bd09ll, with a 1000 ms scan span. Each result from the SDK listener is posted to mHandler,
 * which passes the location object to BeanListener.onCompelete for network, GPS or cache fixes.
 * For any other type it calls onError with the type code. The SDK listener stops the client after
 * the first result, so each startLocation call yields a single fix. After doBack the client is
 * null and startLocation and stopLocation do nothing.
 */
package com.teltalio.union.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.teltalio.bean.BeanListener;
import com.teltalio.util.LogUtil;

public class BaiDuLocation {

	public static String tag = "BaiDuLocation";
	protected BeanListener listener;
	private LocationClient mLocationClient = null;
	private LocationData locData = null;

	public BaiDuLocation(Context mContext, BeanListener listener) {
		this.listener = listener;
		mLocationClient = new LocationClient(mContext);
		locData = new LocationData();
		mLocationClient.registerLocationListener(mbBdLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");// 返回的定位结果包含地址信息
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		mLocationClient.setLocOption(option);
	}

	public void startLocation() {
		if (mLocationClient != null && !mLocationClient.isStarted())
			mLocationClient.start();
	}

	public void stopLocation() {
		if (mLocationClient != null && mLocationClient.isStarted())
			mLocationClient.stop();
	}

	/**
	 * Runs the listener callbacks on the Handler's thread rather than on the thread that delivered
	 * the location.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == BDLocation.TypeNetWorkLocation || msg.what == BDLocation.TypeGpsLocation
					|| msg.what == BDLocation.TypeCacheLocation) {
				if (listener != null) {
					listener.onCompelete(tag, msg.obj);
				}
			} else {
				if (listener != null) {
					listener.onError(tag, msg.what + "", "定位失败");
				}
			}

		}
	};

	/**
	 * 定位SDK监听函数
	 */
	private BDLocationListener mbBdLocationListener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.log(tag, "定位返回数据" + location.getLocType());
			Message msg = new Message();
			msg.obj = location;
			msg.what = location.getLocType();
			mHandler.sendMessage(msg);
			stopLocation();
		}

		public void onConnectHotSpotMessage(String arg0, int arg1) {

		}

	};

	/**
	 * Unlike stopLocation, this also drops the client, so this object cannot locate again
	 * afterwards.
	 */
	public void doBack() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
	}

}
