/*
 * Fetches the platform product list for a page, a count and a business area through a cached
 * MallApi in a background task, and reports the Response through onResponse. Each call stores the
 * query in fields, stops earlier work, signals onStart, builds the task once and starts it again.
 * The task reads those fields only during its background step.
 */
package com.teltalio.bean.redstripe;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class PolatformproductList extends BeanBase {
	private DBManager dm ;
	String tag = "PolatformproductList";
	private MallApi api = null;
	private CustomerAsyncTask mGetAdvertisingTask;
//	查询条件：
	private String mOrderID;
	private String mAccountId;
	private String Page;
	private String Count;
	private String BusinessAreaID;


	public PolatformproductList(Context context, BeanListener listener, String merchantID, String url) {
		super(context, listener, merchantID, url);
		dm = DBManager.getInstance(context);
	}
	/**
	 * 获取平台商品列表
	 * @param tag
	 * @param Page
	 */
	public void getPplatformproductlist(String tag, String Page,String Count,String BusinessAreaID) {
		this.Page = Page;
		this.Count =Count;
		this.BusinessAreaID = BusinessAreaID;
		// 先停止
		stop();
		// onStart follows stop so the earlier request is cancelled before the new start is
		// announced.
		onStart(tag);
		initTask();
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
					// Uses the Page, Count and BusinessAreaID stored by the latest
					// getPplatformproductlist call.
					res = getApi().getPplatformproductlist(Page,Count,BusinessAreaID);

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
	 * Lazily builds one MallApi, which stop later cancels.
	 */
	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, url);
		}

		return api;
	}

}
