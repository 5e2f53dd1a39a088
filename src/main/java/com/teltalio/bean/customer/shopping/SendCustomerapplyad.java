/*
 * Sends a customer apply request for an ad key, a customer id and a PID through MallApi, and hands
 * the raw response to onResponCustomerapplyad from BeanBase. Each send calls stop, then onStart,
 * then runs one task that is built on the first call and reused.
 */
package com.teltalio.bean.customer.shopping;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class SendCustomerapplyad extends BeanBase {
	String tag = "SendCustomerapplyad";
	private MallApi api = null;
	private CustomerAsyncTask mGetAdvertisingTask;
	private String mAdKey;
	private String mCustomerID;
	private String mPID;

	public SendCustomerapplyad(Context context, BeanListener listener,
                               String userAccount, String url) {
		super(context, listener, userAccount, url);
	}

	public void sendCustomerapplyad(String mAdKey, String CustomerID,
			String PID) {
		this.mAdKey = mAdKey;
		this.mCustomerID = CustomerID;
		this.mPID = PID;
		// Before the new request starts, this cancels the MallApi left from an earlier send, if
		// one exists.
		stop();
		onStart(tag);
		initTask();
		mGetAdvertisingTask.excute();
	}

	private void initTask() {
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getApi().sendCustomerapplyad(mAdKey, mCustomerID,
							mPID);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Both success and error handling happen in the base class, which also
					// receives the tag.
					onResponCustomerapplyad(tag, res);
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
