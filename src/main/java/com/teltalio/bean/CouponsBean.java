/*
 * Loads a page of coupons for a user, province and city, serving page 1 from the local database
 * when a cached list exists and otherwise fetching through UnionApi on a background task. getList
 * stores every query value in fields that the shared task reads when it runs. A successful reply
 * is parsed into Coupon objects and written to the cache, which is cleared first on refresh. The
 * listener then gets the whole cached list with the server's total as the tag. Parse and network
 * errors reach it as onError.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.dao.Coupons;
import com.teltalio.db.DBManager;
import com.teltalio.model.Coupon;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponsBean extends BeanBase {
	
	private CustomerAsyncTask mGetAdvertisingTask;
	private String mBusinessAreaID;
	private String MemberID;
	private String AccountID;
	private	String Page = null; // 页号
	private String Count = null; // 每页记录数
	private String Province = null; // 省份
	private String City = null; // 城市
	private String CustomerID;
	private String Longitude;
	private String Latitude;
	
	
	
	String tag="CouponsBean";
	private UnionApi api = null;
	/**
	 * Total record count from the last reply, starting at 10; it is sent as the onCompelete tag,
	 * so a cached page 1 reports the last total set.
	 */
	private int total=10;


private  boolean isRefursh=false;
	private DBManager dm;
	public CouponsBean(Context mContext, BeanListener listener, String userAccount, String url) {
		super(mContext, listener, userAccount, url);
		dm= DBManager.getInstance(mContext);
	}
	public void getList(boolean isRefursh,String CustomerID
			, String Page , String Count , String Province ,String City,String Longitude,String Latitude, String mBusinessAreaID,String MemberID,String AccountID) {
		this.CustomerID=CustomerID;
		this.mBusinessAreaID=mBusinessAreaID;
		this.MemberID=MemberID;
		this.AccountID=AccountID;
		this.Page = Page;
		this.Count = Count;
		this.Province = Province;
		this.City = City;
		this.Longitude=Longitude;
		this.Latitude=Latitude;
		this.isRefursh=isRefursh;
		// The cache is tried only for a non-refresh request of page 1, and Page must not be null
		// here; isRefursh=false with Page="1" and cached rows returns those rows and skips the
		// network.
		if(!isRefursh&&Page.equals("1")){
			LogUtil.log(tag, "1");
			List<Coupon> ps=Coupons.getCoupons(userAccount,Province,City,dm);
			if(ps!=null&&ps.size()>0){
				LogUtil.log(tag, "ps size:"+ps.size());
				listener.onCompelete(""+this.total, ps);
				return;
			}
			
		}
		LogUtil.log(tag, "ps 3");
		initTask();
		mGetAdvertisingTask.excute();
		
	}
	
	private  void initTask(){
		LogUtil.log(tag, "initTask()");
		if(mGetAdvertisingTask==null){
			mGetAdvertisingTask=new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res=getApi().getCouponList( CustomerID, Page , Count , Province , City,Longitude,Latitude, mBusinessAreaID, MemberID, AccountID);
					LogUtil.log(tag, "res: "+res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try{
						LogUtil.log(tag, "res.flag "+res.flag);
						List<Coupon> coupons=new ArrayList<Coupon>();
						JSONObject js=(JSONObject)res.data;
						// total and list are parsed before the flag is checked; a missing or
						// non-numeric total throws NumberFormatException, which the catch turns
						// into onError.
						total=Integer.parseInt(js.optString("total"));
						JSONArray ja=js.optJSONArray("list");
						List<Coupon> parsed = Coupon.onParseResponse(ja);
						if(parsed!=null&&parsed.size()>0){
							coupons.addAll(parsed);
						}
						if(res.flag.equals(Response.FLAG.SUCCESS)){
							LogUtil.log(tag, "  data:"+res.data.toString());
							// A refresh clears the cached coupons for this user, province and city
							// first; otherwise new rows are added to those already cached.
							if(isRefursh) {
								Coupons.clean(userAccount, Province, City, dm);
							}
							Coupons.insertCoupons(userAccount, Province, City, coupons, dm);
							// onCompelete receives everything cached for this user and location,
							// not only the page just fetched.
							if(listener!=null)
								listener.onCompelete(""+total,Coupons.getCoupons(userAccount, Province, City, dm));
						}else if(listener!=null){
							listener.onError(tag, res.errorCode, res.errorMessage);
						}
						
						
					}catch(Exception e){
						LogUtil.log(tag, e.getMessage());
						if(listener!=null)
							listener.onError(tag, res!=null?res.errorCode:null, res!=null?res.errorMessage:null);
					}
				}
					
			
				
			};
		}
	}
	@Override
	public void stop() {
		super.stop();
		// Cancels the shared UnionApi request if one was ever created.
		if(api!=null)api.cancel();
	}
	private UnionApi getApi(){
		if(api==null){
			api=new UnionApi(mContext,url);
		}
		return api;
	}

	
}
