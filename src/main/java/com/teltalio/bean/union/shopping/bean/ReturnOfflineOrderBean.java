/*
 * Submits a return request for an offline order through MallApi and reports the outcome to the
 * listener. getList stores the order ID and calls initTask, which signals onStart and builds the
 * task once. That task calls returnOfflineOrder with the base class's userAccount. On success it
 * sends a fixed message to onCompelete; otherwise it sends the server's error code and message to
 * onError. initTasks builds a similar task that calls delorder_Order with mproductID and reports
 * success under the tag "delorder".
 */
package com.teltalio.bean.union.shopping.bean;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.util.LogUtil;

public class ReturnOfflineOrderBean extends BeanBase {
	/**
	 * Used for log lines and as the callback tag, except for a successful delete, which reports
	 * under "delorder".
	 */
	public static final String tag = "ReturnOfflineOrderBean";
	private MallApi api = null;
	private  CustomerAsyncTask mGetAdvertisingTask;
	private CustomerAsyncTask mGetAdvertisingTasks;
	private DBManager dm;
	private String mMaxID,mMinID,mOfflineOrderID,mAccountId,mCustomerID,mcount,mproductID;

	public ReturnOfflineOrderBean(Context c, BeanListener listener, String userAccount,
                                  String url) {
		super(c, listener, userAccount, url);
		dm = DBManager.getInstance(c);
	}

	public void getList(boolean isBool,String OrderID) {
		this.mOfflineOrderID = OrderID;
		initTask();
		mGetAdvertisingTask.excute();
	}
	
	private void initTask() {
		LogUtil.log(tag, "initTask()");
		// onStart runs on every call, even when the task already exists and is only re-run.
		onStart(tag);
		// The task is built once and reused; it reads mOfflineOrderID when it runs, so each
		// getList call sends the latest ID.
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().returnOfflineOrder(userAccount,mOfflineOrderID);
					LogUtil.log(tag, "res: "+res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag "+res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							if (listener != null) {
								listener.onCompelete(tag,"成功");
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败"+"  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
								listener.onError(tag, res.errorCode,
										res.errorMessage);
							}
						}

					} catch (Exception e) {
						// An exception here is only logged; the listener receives neither
						// onCompelete nor onError.
						LogUtil.log(tag, e.getMessage());
					}
				}
			};
		}
	}

	private void initTasks() {
		LogUtil.log(tag, "delorder()");
		onStart(tag);
		if (mGetAdvertisingTasks == null) {
			mGetAdvertisingTasks = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().delorder_Order(mproductID);
					LogUtil.log(tag, "res: "+res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag "+res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							if (listener != null) {
								// A successful delete reports under "delorder" with its own fixed
								// message rather than under the class tag.
								listener.onCompelete("delorder","退单申请成功");
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败"+"  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
								listener.onError(tag, res.errorCode,
										res.errorMessage);
							}
						}

					} catch (Exception e) {
						LogUtil.log(tag, e.getMessage());
					}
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
		// One MallApi per bean, created on first use and cancelled by stop.
		if (api == null) {
			api = new MallApi(mContext, url);
		}
		return api;
	}
}
