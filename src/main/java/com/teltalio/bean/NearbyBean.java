/*
 * Fetches nearby customers around a point within a radius, filtered by parent and child type,
 * search key, business area, member and account. getList stores every filter in fields, marks the
 * request started with onStart, and then runs a single reused task. That task sends the fields to
 * UnionApi and passes the unparsed response to onResponse under the request tag.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;

public class NearbyBean extends BeanBase {
	
	String tag = NearbyBean.class.getSimpleName();
	
	private CustomerAsyncTask mGetAdvertisingTask;
	
	private UnionApi api = null;

	String longitude;
	String latitude;
	String radius;
	String typeID;
	String PTypeID;
	/**
	 * Page and count are kept as ints and turned into strings only when the request is built; for
	 * example, page 2 becomes "2".
	 */
	private int page;
	private int count;
	private String CustomerID;
	private String MemberID;
	private String AccountID;
	private String BusinessAreaID;
	private DBManager dm;
	private boolean isSsecondaryALL;
	private String searchKey;
	public NearbyBean(Context context, BeanListener listener,
			String userAccount, String url) {
		super(context, listener,userAccount, url);
		dm = DBManager.getInstance(context);
	}
	

	 public void getList(String requestTag , boolean reload, String CustomerID, String longitude, String latitude, String radius, ///附近商家列表
	            String PTypeID, String typeID, int page, int count,String searchKey, String BusinessAreaID, String MemberID, String AccountID) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.radius = radius;
		this.typeID = typeID;
		this.PTypeID = PTypeID;
		this.page = page;
		this.count = count;
		this.BusinessAreaID = BusinessAreaID;
		this.MemberID = MemberID;
		this.AccountID = AccountID;
		this.CustomerID = CustomerID;
		this.isSsecondaryALL = isSsecondaryALL;
		this.searchKey = searchKey;
		// onStart comes after the fields are set and before the task runs, using the same tag the
		// task later reports under.
		onStart(requestTag);
		initTask();
		mGetAdvertisingTask.setTag(requestTag);
		if (reload) {
			mGetAdvertisingTask.excute();
		} else {
			mGetAdvertisingTask.excute();
		}
	}
	
	
	//商家列表
	private void initTask() {
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				public void doInBack() {
					res = getApi().getNearbyCustomers(CustomerID,   
							                          longitude, latitude, radius, 
							                          PTypeID, typeID, page+"", count+"", 
							                          MemberID, AccountID, BusinessAreaID,searchKey);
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
	 * A single UnionApi is kept so stop() can cancel it.
	 */
	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}
		return api;
	}
	
}
