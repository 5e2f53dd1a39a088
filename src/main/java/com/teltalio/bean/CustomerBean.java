/*
 * Handles customer login by password, login without a password, and lookup of customers by mobile
 * phone. Each runs on its own lazily created background task that calls PayInterface and reports
 * through onResponse. Arguments are saved in fields first because the tasks read them when they
 * run. A PayException becomes a Response with flag 0, which onResponse treats as an error. Two
 * static helpers turn status codes from the server into display labels.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerBean extends BeanBase {

	private String mCustomerID;
	private String mLoginPasswd;
	private CustomerAsyncTask mLoginTask = null;
	private CustomerAsyncTask mNoPwdLoginTask = null;
	private CustomerAsyncTask mGetLoginCustomersTask = null;
	private String mobilePhone;

	public CustomerBean(Context mContext, BeanListener listener, String userAccount, String url) {
		super(mContext, listener, userAccount, url);
	}

	/**
	 * 获取审核状状态名称
	 * 
	 */
	public static String getStatusName(String status) {
		// Null, empty and unlisted codes all get the under-review label; "7" and "11" share the
		// rejected label.
		if (status != null && status.length() > 0) {
			if (status.equals("3")) { // 审核通过
				return "审核通过";
			} else if (status.equals("20")) { // 未激活
				return "未激活(点击激活)";
			} else if (status.equals("7") || status.equals("11")) { // 审核驳回
				return "审核驳回";
			} else if (status.equals("5")) { // 停用
				return "停用";
			} else if (status.equals("6")) { // 试用
				return "试用";
			} else {
				return "审核中";
			}
		} else {
			return "审核中";
		}

	}

	public static String getActiveStatus(String ActiveStatis) {
		// Null, empty and unknown values get the same label as "1"; "2" and "11" share one label.
		if (ActiveStatis != null && ActiveStatis.length() > 0) {
			if (ActiveStatis.equals("0")) {
				return "无需认证";
			} else if (ActiveStatis.equals("1")) {
				return "未认证";
			} else if (ActiveStatis.equals("2") || ActiveStatis.equals("11")) {
				return "已扣款";
			} else if (ActiveStatis.equals("3")) {
				return "认证中";
			} else if (ActiveStatis.equals("4")) {
				return "已认证";
			} else {
				return "未认证";
			}
		} else {
			return "未认证";
		}

	}

	public void login(final String tag, String customerID, String loginPasswd) {
		onStart(tag);
		this.mCustomerID = customerID;
		this.mLoginPasswd = loginPasswd;
		// The task and its tag are set only on the first call, so later calls report under the
		// first call's tag even when they pass another.
		if (mLoginTask == null) {
			mLoginTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void onPrepare() {
					super.onPrepare();
				}

				@Override
				public void doInBack() {
					try {
						res = PayInterface.login(mContext, url, mCustomerID, mLoginPasswd);
					}catch (PayException pe){
						pe.printStackTrace();
						res=new Response();
						res.flag=0;
						res.errorMsg=pe.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					String active="";
					super.onPosExcute();
					try{
						// A missing response or missing data goes to onError with an empty code,
						// and the method returns without calling onResponse.
						if( res != null && res.data != null){
							JSONObject obj= new JSONObject(res.data.toString());
							active=obj.optString("ActiveStatus");
						}else{
							listener.onError(tag,"","未获取到数据");
							return;
						}
					}catch (JSONException e){
						e.printStackTrace();
					}

					getActiveStatus(active);
					onResponse(getTag(), res);
				}
			};
			mLoginTask.setTag(tag);
		}
		mLoginTask.excute();

	}

	public void noPwdLogin(final String tag, String customerID, String ActivePhone) {
		onStart(tag);
		this.mCustomerID = customerID;
		this.mLoginPasswd = ActivePhone;
		if (mNoPwdLoginTask == null) {
			mNoPwdLoginTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void onPrepare() {
					// Setting a message before super.onPrepare makes the base class show the
					// progress dialog with this text.
					setMessage("正在登录，请稍后...");
					super.onPrepare();
				}

				@Override
				public void doInBack() {
					try {
						res = PayInterface.noPwdLogin(mContext, url, mCustomerID, null, "1");
					} catch (PayException pe) {
						pe.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorMsg = pe.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Uses the pay.http overload of onResponse, so a flag of 0 reports an error
					// and any other flag reports data.
					onResponse(getTag(), res);
				}
			};
			mNoPwdLoginTask.setTag(tag);
		}
		mNoPwdLoginTask.excute();
	}

	protected void parsonse(String data) {
	}

	public void getCustomers(final String tag, String mobilePhone) {
		this.mobilePhone = mobilePhone;
		// Saved before the task runs, which reads it through CustomerBean.this.
		onStart(tag);
		if (mGetLoginCustomersTask == null) {
			mGetLoginCustomersTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void onPrepare() {
					super.onPrepare();
				}

				@Override
				public void doInBack() {
					try {
						res = PayInterface.getCustomers(mContext, url, CustomerBean.this.mobilePhone);
					} catch (PayException pe) {
						pe.printStackTrace();
						res = new Response();
						res.flag = 0;
						res.errorMsg = pe.getMessage();
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
			mGetLoginCustomersTask.setTag(tag);
		}
		mGetLoginCustomersTask.excute();

	}
}
