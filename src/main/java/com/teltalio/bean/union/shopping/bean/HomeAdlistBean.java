package com.teltalio.bean.union.shopping.bean;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class HomeAdlistBean extends BeanBase {
	String tag = "HomeAdlistBean";
	private MallApi api = null;
	private DBManager dm;
	private CustomerAsyncTask mGetAdvertisingTask;
	private String mBusinessAreaID;
	private String mCustomerID;
	private String mUserAccount;

	public HomeAdlistBean(Context context,
			BeanListener listener, String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}

	public void getadlist(String mBusinessAreaID, String mCustomerID, String  mUserAccount) {
		this.mBusinessAreaID = mBusinessAreaID;
		this.mCustomerID = mCustomerID;
		this.mUserAccount = mUserAccount;
		// stop runs first, so api.cancel() is called on any existing MallApi before onStart and
		// the new request.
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
					res = getApi().getAdlist(mBusinessAreaID, mCustomerID,mUserAccount);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Routing the result to success or error is left to the base class, which
					// receives the value of getTag() along with the Response.
					onResponse(getTag(), res);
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

	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, url);
		}
		return api;
	}
}
