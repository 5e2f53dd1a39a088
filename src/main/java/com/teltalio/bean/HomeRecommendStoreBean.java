/*
 * Loads recommended-store data for the home screen through a lazily created UnionApi and reports
 * it either straight to the BeanListener or through onResponse. The public entry points copy their
 * query arguments into fields and then run one of three tasks, each built once and reused. The
 * tasks read those fields when they run, so each call's values replace the last. getIndexDatas
 * also fetches an ad list from MallApi and merges both answers into one response, and stop cancels
 * the shared UnionApi.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.db.DBManager;
import com.teltalio.model.HomeRecommendStore;
import com.teltalio.model.response.Response;
import com.teltalio.model.response.UnionResponse;
import com.teltalio.pay.http.MallApi;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import java.util.List;

import org.json.JSONArray;

public class HomeRecommendStoreBean extends BeanBase {
	
	String tag = HomeRecommendStoreBean.class.getSimpleName();
	
	/**
	 * Each task is created on first use and kept, so later requests re-run the same instance with
	 * the current field values.
	 */
	private CustomerAsyncTask mGetAdvertisingTask;
	private CustomerAsyncTask mGetHomeDataTask;
	private CustomerAsyncTask mGetHomeListAllTask;
	
	private UnionApi api = null;

	private String latitude;
	private String longitude;
	String city;
	private String provice;
	private String AccountID;
	private String MemberID;
	private String BusinessAreaID;
	private DBManager dm;
	private String page;
	private String count;
	String province;
	public HomeRecommendStoreBean(Context context, BeanListener listener,
			String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}



	/**
	 * Fetches the parsed store list. Unlike getHomeListall, the outcome goes to
	 * listener.onCompelete or onError directly, with an empty or class-name tag, not through
	 * onResponse.
	 */
	public void getList(String requestTag , boolean reload, String provice,String city , String longitude ,
			String latitude, String BusinessAreaID, String MemberID, String AccountID) {
		onStart(requestTag);
		
		this.city = city;
		this.longitude = longitude;
		this.latitude = latitude;
		this.BusinessAreaID =BusinessAreaID;
		this.MemberID = MemberID;
		this.AccountID = AccountID;
		this.province = provice;
		
	    this.BusinessAreaID =BusinessAreaID;
		initTask();
		mGetAdvertisingTask.setTag(requestTag);
		if (reload) {
			mGetAdvertisingTask.excute();
		} else {
			mGetAdvertisingTask.excute();
		}
	}
	
	/**
	 * Sets only the account, area, province and city, and calls no onStart. Latitude, longitude,
	 * MemberID and AccountID keep whatever an earlier getList or getHomeListall stored, or null if
	 * neither ran.
	 */
	public void getIndexDatas(String requestTag, boolean reload , String province , String city , String UserAccount, String BusinessAreaID){
		this.userAccount = UserAccount;
		this.BusinessAreaID = BusinessAreaID;
		this.province = province;
		this.city =city;
		CustomerAsyncTask task = getHomeDataTask();
		task.setTag(requestTag);
		if(reload){
			task.excute();
		}else{
			task.excute();
		}
	}
	
	private CustomerAsyncTask getHomeDataTask(){
		if(mGetHomeDataTask == null){
			mGetHomeDataTask = new CustomerAsyncTask(mContext) {
				
				// Filled by doInBack and read by onPosExcute: res1 holds the store list and res2
				// the ad list.
				Response res1 = null;
				Response res2 = null;
				public void doInBack() {
					res1 = getApi().getHomeRecommendStoreList(latitude, longitude, province, city, MemberID, AccountID, BusinessAreaID);
					res2 = getMallApi().getAdlist(BusinessAreaID, "", userAccount);
				};

				public void onPosExcute() {
					super.onPosExcute();
					Response res = new UnionResponse();
					// The merged response counts as success if either request succeeded, and a
					// slot in the two-element data array stays null when its request failed. For
					// example, a store list that fails with ads that succeed gives flag SUCCESS,
					// errorCode "0" and data {null, adData}.
					if(res1.flag == Response.FLAG.SUCCESS || res2.flag == Response.FLAG.SUCCESS){
						res.flag = Response.FLAG.SUCCESS;
						res.errorCode = "0";
						res.data = new Object[2];
						
						if(res1.flag == Response.FLAG.SUCCESS){
							((Object[]) res.data)[0] = res1.data;
						}
						
						if(res2.flag == Response.FLAG.SUCCESS){
							((Object[]) res.data)[1] = res2.data;
						}
					}else{
						// Reached only when both requests fail; the error code and message come
						// from the store-list response, and the ad response's error is dropped.
						res.flag = Response.FLAG.FAIL;
						res.errorCode = res1.errorCode;
						res.errorMessage = res1.errorMessage;
					}
					
					onResponse(getTag(), res);
				};
			};
		}
		
		return mGetHomeDataTask;
	}
	
	//商家列表
	private void initTask() {
		LogUtil.log(tag,"initTask()");
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				public void doInBack() {
					LogUtil.log(tag,"initTask() userAccount:" + userAccount + " province: "+province + "  city:"+city);
					res = getApi().getHomeRecommendStoreList(latitude, longitude, province, city, MemberID, AccountID, BusinessAreaID);
					LogUtil.log(tag,"res: " + res);
				};

				public void onPosExcute() {
					super.onPosExcute();
					try{
						LogUtil.log(tag,"res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							// On success the data is cast to a JSONArray; a failed cast or parse
							// falls into the catch below and becomes onError.
							List<HomeRecommendStore> list = HomeRecommendStore.getList((JSONArray) res.data);
							LogUtil.log(tag, res.data.toString());
							if (listener != null) {
								listener.onCompelete("", list);
							}
						} else {
							LogUtil.log(tag,"访问失败");
							if (listener != null) {
								LogUtil.log(tag,"访问失败  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);
								listener.onError(tag,res.errorCode, res.errorMessage);
							}
						}
					}catch(Exception e){
						LogUtil.log(tag,e.getMessage());
						// 返回错误信息提示
						if (listener != null) {
							// res may still be null here, so the code and message fall back to
							// null instead of throwing again.
							listener.onError(tag, res != null ? res.errorCode : null, res != null ? res.errorMessage : null);
						}
					}
				};
			};
		}
	}
	

	/**
	 * Fetches a paged city-wide customer list; page and count pass through as strings, and the raw
	 * response goes to onResponse under requestTag without parsing.
	 */
	public void getHomeListall(String requestTag , boolean reload, 
			String provice,String city , String longitude ,
			String latitude, String page, String count, String BusinessAreaID, String MemberID, String AccountID) {
		onStart(requestTag);
		
		this.city = city;
		this.longitude = longitude;
		this.latitude = latitude;
		this.page = page;
		this.BusinessAreaID =BusinessAreaID;
		this.MemberID = MemberID;
		this.AccountID = AccountID;
		this.count = count;
        this.province = provice;
		
		initTaskAll();
		mGetHomeListAllTask.setTag(requestTag);
		mGetHomeListAllTask.excute();
	}
	
	private void initTaskAll() {
		LogUtil.log(tag,"initTaskAll()");
		if (mGetHomeListAllTask == null) {
			mGetHomeListAllTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				public void doInBack() {
					res = getApi().getCityCustomers(province, city, longitude, latitude, page, count, MemberID, AccountID, BusinessAreaID);			
				};

				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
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
	 * One UnionApi per bean, shared by all three tasks, so stop() has a single instance to cancel.
	 */
	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}
		return api;
	}
	
	/**
	 * Builds a new MallApi on every call rather than keeping one in a field like api.
	 */
	private MallApi getMallApi(){
		return new MallApi(mContext, url);
	}
	
}
