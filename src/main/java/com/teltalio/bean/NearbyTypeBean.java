/*
 * Supplies the customer-type list, preferring a local database copy over the network. The business
 * area, member and account filters are fixed in the constructor. getList(false) returns the stored
 * types at once when any exist. Otherwise, and on reload, a reused task fetches types through
 * UnionApi, writes them to the database and then reports the stored list.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.dao.CustomerTypes;
import com.teltalio.db.DBManager;
import com.teltalio.model.CustomerType;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import java.util.List;

import org.json.JSONArray;

public class NearbyTypeBean extends BeanBase {
	
	String tag = NearbyTypeBean.class.getSimpleName();
	
	private CustomerAsyncTask mGetAdvertisingTask;
	
	private UnionApi api = null;
	private String BusinessAreaID;
	private String MemberID;
	private String AccountID;
	private DBManager dm;
	public NearbyTypeBean(Context context, BeanListener listener,String BusinessAreaID,String MemberID,String AccountID,
			String url) {
		// the business area id is also passed on as the version
		super(context, listener,BusinessAreaID, url);
		this.BusinessAreaID = BusinessAreaID;
		this.MemberID = MemberID;
		this.AccountID = AccountID;
		dm = DBManager.getInstance(context);
	}
	
	/**
	 * A reload of true always goes to the network; false does so only when the stored list is null
	 * or empty.
	 */
	public void getList(boolean reload) {
		initTask();
		if (reload) {
			mGetAdvertisingTask.excute();
		} else {
			List<CustomerType> data = CustomerTypes.getType(dm);
			if (data != null && data.size() > 0) {
				if (listener != null) {
					LogUtil.log(tag,"onCompelete:");
					listener.onCompelete("", data);
				}
			} else {
				mGetAdvertisingTask.excute();
			}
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
					res = getApi().getCustomerTypeList(MemberID,
							AccountID,BusinessAreaID);
					LogUtil.log(tag,"res: " + res);
				};

				public void onPosExcute() {
					super.onPosExcute();
					try{
						LogUtil.log(tag,"res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {

							// Each fetched type goes through CustomerTypes.clean first, and only
							// then is the whole batch inserted.
							List<CustomerType> temp = CustomerType.getList((JSONArray) res.data);		///数据去重
							for (int i = 0; i < temp.size(); i++) {
								CustomerTypes.clean(temp.get(i), DBManager.getInstance(mContext));
							}
							LogUtil.log(tag, "temp size:  "+ temp.size());
							CustomerTypes.insertType(temp, dm);
							LogUtil.log(tag, res.data.toString());
						
							if (listener != null) {
								// The listener gets the list re-read from the database, not the
								// fetched temp list, so it matches what the cache path in getList
								// returns.
								listener.onCompelete("", CustomerTypes.getType(dm));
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
	
	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}
		return api;
	}
}
