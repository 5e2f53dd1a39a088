/*
 * Cancels one order on the mall server through MallApi and reports either success or the server's
 * error code and message to the BeanListener. Cancel_order stores the order id, signals onStart,
 * and runs a single background task that is built on the first call and reused afterwards. stop
 * cancels the MallApi if one was created.
 */
package com.teltalio.bean.customer.shopping;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.util.LogUtil;

public class Cancel_orderBean extends BeanBase {
	String tag = "ShoppingManager";
	private MallApi api = null;
	private CustomerAsyncTask mGetAdvertisingTask;
	private String orderID;

	public Cancel_orderBean(Context context, BeanListener listener, String userAccount, String url) {
		super(context, listener, userAccount, url);

	}

	public void Cancel_order(String mID) {
		this.orderID = mID;
		initTask();
		mGetAdvertisingTask.excute();
	}

	private void initTask() {
		// onStart fires on every cancel, even when the task already exists, and unlike the result
		// callbacks it is called with no null check on listener.
		listener.onStart("");
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {

					res = getApi().Cancel_order(orderID);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							if (listener != null) {

								// Success reports a fixed text rather than any data from the
								// response.
								listener.onCompelete("", "成功");
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {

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
		if (api == null) {
			api = new MallApi(mContext, this.url);
		}
		return api;
	}

}
