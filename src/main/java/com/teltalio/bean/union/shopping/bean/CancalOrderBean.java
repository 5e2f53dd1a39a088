/*
 * Sends cancel and delete requests for orders to the mall server through one shared MallApi and
 * reports each result to the BeanListener given to the constructor. Each public method stores its
 * ID in a field, builds its own CustomerAsyncTask on first use, and runs it. The task's doInBack
 * reads that field when it runs, so the ID stored just before excute is the one sent. A SUCCESS
 * flag leads to onCompelete and any other flag to onError; stop cancels the MallApi if one exists.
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

public class CancalOrderBean extends BeanBase {
	String tag = "CancalOrderBean";
	private MallApi api = null;
	private String mOfflineOrderID;
	private String mAccountId;
	private String mcount;
	private CustomerAsyncTask mGetAdvertisingTask;
	private String mproductID;
	private CustomerAsyncTask mGetAdvertisingTasks;
	private String mCustomerID;
	private String mMinID;
	private String mMaxID;
	private DBManager dm;

	public CancalOrderBean(Context context,
			BeanListener listener, String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}

	/**
	 * The refresh flag is never read; only the order ID is used, and it is stored before the task
	 * is built or reused.
	 */
	public void getList(boolean refresh, String mOfflineOrderID) {
		this.mOfflineOrderID = mOfflineOrderID;
		initTask();
		mGetAdvertisingTask.excute();
	}

	private void initTask() {
		LogUtil.log(tag, "initTask()");
		onStart(tag);
		// The task is created once and kept, so later calls reuse the same object, and its
		// doInBack picks up the newest mOfflineOrderID.
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().cancel_Order(
							mOfflineOrderID);
					LogUtil.log(tag, "res: " + res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							if (listener != null) {
								listener.onCompelete("" , "成功" );
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);

								listener.onError(tag,
										res.errorCode,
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
	public void delmallproduct(boolean refresh, String mproductID) {
		this.mproductID = mproductID;
		initTasks();
		mGetAdvertisingTasks.excute();
	}
	private void initTasks() {
		LogUtil.log(tag, "delorder()");
		onStart(tag);
		// This task is separate from the one in initTask, so the two requests keep their own ID
		// field and result. Success reports the key "delorder" instead of an empty key.
		if (mGetAdvertisingTasks == null) {
			mGetAdvertisingTasks = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().delorder_Order(
							mproductID);
					LogUtil.log(tag, "res: " + res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							if (listener != null) {
								listener.onCompelete("delorder", "成功" );
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);

								listener.onError(tag,
										res.errorCode,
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


	public void stop() {
		super.stop();
		if (api != null) {
			api.cancel();
		}
	}

	/**
	 * The MallApi is built on the first call and reused afterwards, so stop cancels the same
	 * instance that carries the requests.
	 */
	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, url);
		}
		return api;
	}
}
