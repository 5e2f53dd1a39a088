/*
 * Fetches one order's details through MallApi on a background task and passes the raw Response to
 * the base class's onResponse. getOrder stores the order and account IDs, stops earlier work and
 * cancels the shared MallApi, calls onStart, then runs a task that is created once and reused.
 * That task reads the IDs back from the fields when it runs.
 */
package com.teltalio.bean.union.shopping.bean;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class OrderDetailsBean extends BeanBase {
	String tag = "OrderDetailsBean";
	private MallApi api = null;
	private String mAccountId;
	private CustomerAsyncTask mGetAdvertisingTask;
	private DBManager dm;
	private String mOrderID;

	public OrderDetailsBean(Context c, BeanListener listener, String userAccount,
                            String url) {
		super(c, listener, userAccount, url);
		dm = DBManager.getInstance(c);
	}

	public void getOrder(String versionTag,String mOrderID,String mAccountId) {
		this.mOrderID = mOrderID;
		this.mAccountId = mAccountId;
		// Stopping first cancels a still-running earlier request before the reused task starts
		// again.
		stop();
		onStart(versionTag);
		initTask();
		mGetAdvertisingTask.excute();
	}

	/**
	 * The task is built only on the first call; each later getOrder re-runs it with the updated
	 * fields.
	 */
	private void initTask() {
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getApi().onOrderDetails(mOrderID,mAccountId);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(),res);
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

	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, url);
		}
		return api;
	}
}
