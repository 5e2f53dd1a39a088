/*
 * Moves a customer's money into or out of a balance account through two reusable async tasks,
 * reporting through BeanBase's start and response callbacks. Each public call stores the customer
 * ID, password and amount in shared fields, calls stop, signals start with the tag, then builds
 * its task once and runs it. When a task finishes, it passes its tag and result to onResponse.
 */
package com.teltalio.bean.redstripe;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class AccessIntoAndOutOfBalance extends BeanBase {
	private DBManager dm ;
	String tag = "AccessIntoAndOutOfBalance";
	private MallApi api = null;
	private CustomerAsyncTask mGetAdvertisingTask;
	private CustomerAsyncTask mAccountOutTask;
//	查询条件：
	private String CustomerID;
	private String Pwd;
	private String Money;
	private String Page;


	public AccessIntoAndOutOfBalance(Context context, BeanListener listener, String merchantID, String url) {
		super(context, listener, merchantID, url);
		dm = DBManager.getInstance(context);
	}
	/**
	 * 转入余额宝
	 * @param tag
	 * @param CustomerID
	 * @param Pwd
	 * @param Money
	 */
	public void yuebaoaccountin(String tag, String CustomerID,String Pwd,String Money) {
		this.CustomerID = CustomerID;
		this.Pwd = Pwd;
		this.Money = Money;
		// 先停止
		stop();
		onStart(tag);
		initTask();
		mGetAdvertisingTask.excute();
	}
	private void initTask() {
		// Built only on the first call, so later calls re-run this same instance.
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				// doInBack is empty, so res is still null when onPosExcute hands it to onResponse.
				Response res = null;

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}

				@Override
				public void doInBack() {
				}
			};
		}

	}
	
	/**
	 * 转出余额宝
	 * @param tag
	 * @param CustomerID
	 * @param Pwd
	 * @param Money
	 */
	public void yuebaoaccountout(String tag, String CustomerID,String Pwd,String Money) {
		this.CustomerID = CustomerID;
		this.Pwd = Pwd;
		this.Money = Money;
		// 先停止
		stop();
		onStart(tag);
		initTask2();
		mAccountOutTask.excute();
	}
	
	private void initTask2() {
		if (mAccountOutTask == null) {
			mAccountOutTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}

				@Override
				public void doInBack() {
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
	 * Creates the MallApi once and reuses it; stop cancels this shared instance.
	 */
	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, url);
		}

		return api;
	}

}
