/*
 * Requests a paged coupon list filtered by customer, location, business area, member and account
 * through a lazily created UnionApi. getList copies every filter into fields and then runs one
 * reused task that reads them. On success the listener receives res.data as a string, not a parsed
 * list. Failures go to onError, and exceptions are only logged.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.dao.OpenedCities;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

public class MCouponBean extends BeanBase {
	
	/**
	 * This fixed string serves both as the log tag and as the tag passed to onError.
	 */
	String tag = "Opencity";
	
	private CustomerAsyncTask mGetAdvertisingTask;
	
	private UnionApi api = null;

	private String Latitude;
	private String Longitude;
	private String City;
	private String Province;
	private String MemberID;
	private String AccountID;
	private String mBusinessAreaID;
	private String Count;
	private String Page;
	private String CustomerID;
	private DBManager dm;
	public MCouponBean(Context context, BeanListener listener,
			String userAccount, String url) {
		super(context, listener,userAccount, url);
		dm = DBManager.getInstance(context);
	}
	
	public void getList(boolean reload, String UserAccount,String CustomerID, String Page, 
			            String Count, String Province, String City, String Longitude, 
			            String Latitude, String mBusinessAreaID, String MemberID, String AccountID) {
		// userAccount is kept on the inherited field, but getCouponList does not receive it.
		this.userAccount = UserAccount;
		this.CustomerID = CustomerID;
		this.Page = Page;
		this.Count = Count;
		this.Province = Province;
		this.mBusinessAreaID = mBusinessAreaID;
		this.MemberID = MemberID;
		this.AccountID = AccountID;
		this.City = City;
		this.Longitude = Longitude;
		this.Latitude = Latitude;
		initTask();
		if (reload) {
			mGetAdvertisingTask.excute();
		} else {
			mGetAdvertisingTask.excute();
		}
	}
	
	
	//商家列表
	private void initTask() {
		LogUtil.log(tag,"initTask()");
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				public void doInBack() {
					LogUtil.log(tag,"initTask()");
					res = getApi().getCouponList(CustomerID, Page, Count, Province, City, Longitude, Latitude, mBusinessAreaID, MemberID, AccountID);			
					LogUtil.log(tag,"res: " + res);
				};

				public void onPosExcute() {
					super.onPosExcute();
					try{
						LogUtil.log(tag,"res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							LogUtil.log(tag, res.data.toString());
							if (listener != null) {
								// The raw data is handed over via toString(), so the caller does
								// the parsing.
								listener.onCompelete("", res.data.toString());
							}
						} else {
							LogUtil.log(tag,"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
							if (listener != null) {
								LogUtil.log(tag,"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);
								listener.onError(tag,res.errorCode, res.errorMessage);
							}
						}
					}catch(Exception e){
						LogUtil.log(tag,e.getMessage());
					}
				};
			};
		}
	}
	
	public void stop(){
		super.stop();
		if(api != null)
			api.cancel();
	}
	
	/**
	 * Created once and reused so stop() can cancel it.
	 */
	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}
		return api;
	}
	
}
