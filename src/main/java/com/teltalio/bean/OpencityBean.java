/*
 * Loads the opened cities as a list of Province objects and passes it to the BeanListener. The
 * list comes from the local database through OpenedCities or from the server through UnionApi.
 * getList stores the three request ids in fields, then either runs the one shared background task
 * or answers from the stored rows. On success the task replaces the stored cities with the
 * response data.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.dao.OpenedCities;
import com.teltalio.db.DBManager;
import com.teltalio.model.Province;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import java.util.List;

public class OpencityBean extends BeanBase {
	String tag = "Opencity";
	private String BusinessAreaID;
	private String MemberID;
	private String AccountID;
	private UnionApi api = null;
	private DBManager dm;
	private CustomerAsyncTask mGetAdvertisingTask;
	public OpencityBean(Context context, BeanListener listener,String userAccount,String url) {
		super(context, listener,userAccount,url);
		dm = DBManager.getInstance(context);
	}
	
	/**
	 * When isRefresh is true the server is always asked; otherwise the stored cities answer at
	 * once, and the task runs only when that list is null or empty.
	 */
	public void getList(boolean isRefresh,String businessareaid, String memberid, String accountID) {
		BusinessAreaID = businessareaid;
		MemberID = memberid;
		AccountID=accountID;
		initTask();
		if(isRefresh){
			mGetAdvertisingTask.excute();
		}else{
			// use the cached cities if there are any, otherwise load them
			List<Province> lp=OpenedCities.getCities(dm);
			if(lp!=null&&lp.size()>0){
				if(listener!=null){
					LogUtil.log(tag, "onCompelete:");
					listener.onCompelete("", lp);
				}
			}else{
				mGetAdvertisingTask.excute();
			}
		}
	}

	private void initTask(){
		LogUtil.log(tag, "initTask()");
		if (mGetAdvertisingTask == null) {
			// The task is built on the first call only and then reused, so each run reads the id
			// fields as the latest getList call left them.
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().getOpenedCities(BusinessAreaID,MemberID,AccountID);
					LogUtil.log(tag, "res: " + res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						if(res.flag.equals(Response.FLAG.SUCCESS)){
							// The stored rows are cleared before the insert so the response
							// replaces the old list instead of adding to it; the listener then
							// gets the rows read back from the database, not the raw response.
							OpenedCities.clean(DBManager.getInstance(mContext));
							OpenedCities.insertCities(res.data.toString(),dm);
							LogUtil.log(tag, res.data.toString());
							if(listener!=null){
								listener.onCompelete("", OpenedCities.getCities(dm));
							}
						}else{
							LogUtil.log(tag, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
							if(listener!=null){
								LogUtil.log(tag, "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
								listener.onError(tag, res.errorCode, res.errorMessage);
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
		if(api != null){
			api.cancel();
		}
	}
	private UnionApi getApi() {
		if(api == null){
			api = new UnionApi(mContext,url);
		}
		return api;
	}

}
