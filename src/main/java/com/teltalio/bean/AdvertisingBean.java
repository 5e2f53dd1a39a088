/*
 * Returns the advertisements cached in the local database for a type at once, and starts a
 * background fetch that refreshes that cache and hands the fresh list to the listener. The type
 * and business area are stored in fields before the reused task runs, so the task reads whatever
 * the latest call set. On success the cached rows for the type are replaced by the parsed list. On
 * failure, including a PayException turned into a FAIL response, the listener gets the error code
 * and message.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.dao.AdvertisingDao;
import com.teltalio.db.DBManager;
import com.teltalio.model.Advertising;
import com.teltalio.model.response.AdvertisementResponse;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.systemdefine.Define;
import com.teltalio.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisingBean extends BeanBase {
	
	/**
	 * Created on the first call and reused; each excute() starts a new worker thread for it.
	 */
	private CustomerAsyncTask mGetAdvertisingTask;
	private Define.AdvertisingType type;
	String mbusinessAreaId;
	public AdvertisingBean(Context mContext, BeanListener listener, String userAccount, String url) {
		super(mContext, listener, userAccount, url);
	}

	/**
	 * The returned list is the cache as it stood before this refresh; the updated list arrives
	 * only through the listener's onCompelete.
	 */
	public List<Advertising> getAdvertising(Define.AdvertisingType type, String mbusinessAreaId){
		List<Advertising> ads= AdvertisingDao.getAdvertisingsByType(type,DBManager.getInstance(mContext));
		this.type=type;
		this.mbusinessAreaId=mbusinessAreaId;
		if(mGetAdvertisingTask==null){
			mGetAdvertisingTask=new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					try{
					res= PayInterface.getAds(mContext, url, userAccount, Define.getAdvertisingType(AdvertisingBean.this.type),AdvertisingBean.this.mbusinessAreaId);
					}catch(PayException pe){
						pe.printStackTrace();
						// Builds a FAIL response from the exception so onPosExcute takes its usual
						// error branch, with the exception status as the error code.
						res=new AdvertisementResponse();
						res.flag= Response.FLAG.FAIL;
						res.errorCode=""+pe.getStatus();
						res.errorMessage=pe.getMessage();
					}
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try{
					if(res.flag== Response.FLAG.SUCCESS){
						JSONObject js=(JSONObject)res.data;
						String ADFilePath=js.optString("ADFilePath");
						JSONArray ja=js.optJSONArray("ADs");
						List<Advertising> advertisings = Advertising.getList(AdvertisingBean.this.type,ADFilePath, ja);
						res.data= advertisings;
						advertisings.size();
						// Clears this type's cached rows before inserting, so the cache holds just
						// the latest server list for the type.
						AdvertisingDao.clean(AdvertisingBean.this.type,DBManager.getInstance(mContext));
						AdvertisingDao.insertAdvertising((List<Advertising>) res.data, DBManager.getInstance(mContext));
						if(listener!=null){
							listener.onCompelete("", res.data);
						}
					}else{
						if(listener!=null){
							listener.onError("", res.errorCode, res.errorMessage);
						}
					}
					}catch(Exception e){
						LogUtil.log("AdvertisingBean", e.getMessage());
					}
				}
				
				
				
			};
		}
		mGetAdvertisingTask.excute();
		return ads;
	}
}
