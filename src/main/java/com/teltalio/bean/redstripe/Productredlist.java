/*
 * Fetches a list by product ID (PID) on a background task through a cached MallApi and delivers
 * the Response through onResponse. getProductredlist stores PID, stops the cached api, calls
 * onStart, builds the task once, sets the caller's tag on it and runs it.
 */
package com.teltalio.bean.redstripe;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class Productredlist extends BeanBase {
	private DBManager dm ;
	String tag = "Productredlist";
	private MallApi api = null;
	private CustomerAsyncTask mGetAdvertisingTask;
//	查询条件：
	private String PID;



	public Productredlist(Context context, BeanListener listener, String merchantID, String url) {
		super(context, listener, merchantID, url);
		dm = DBManager.getInstance(context);
	}
	/**
	 * 按商品ID获取列表
	 * @param tag
	 * @param PID
	 */
	public void getProductredlist(String tag, String PID) {
		this.PID = PID;

		// 先停止
		stop();
		onStart(tag);
		initTask();
		// Setting the tag on the task makes onPosExcute report under the same tag that was passed
		// to onStart.
		mGetAdvertisingTask.setTag(tag);
		mGetAdvertisingTask.excute();
	}
	private void initTask() {
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}

				@Override
				public void doInBack() {
					// PID is read here, in the background step, from the value stored by the
					// latest call.
					res = getApi().getProductredlist(PID);

				}
			};
		}

	}

	@Override
	public void stop() {
		super.stop();
		if (api != null) {
			api.cancel();
		}
	}

	/**
	 * Keeps a single MallApi per bean so that stop has an instance to cancel.
	 */
	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, url);
		}

		return api;
	}

}
