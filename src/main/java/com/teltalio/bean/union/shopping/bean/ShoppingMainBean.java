/*
 * Sends shopping and mall requests through a single shared MallApi on background tasks and reports
 * each result to the BeanListener. Each public method copies its arguments into fields, builds its
 * CustomerAsyncTask on first use and then runs it. The task's doInBack reads those fields, so the
 * request uses the field values at the moment the background step runs. The task's onPosExcute
 * then sends success to onCompelete with a fixed key string and failure to onError. stop() cancels
 * the shared MallApi.
 */
package com.teltalio.bean.union.shopping.bean;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.mall.ProductAll;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.util.LogUtil;

import org.json.JSONObject;

public class ShoppingMainBean extends BeanBase{
	private String mAccountId;
	private String mCustomerID;
	/**
	 * Used as the log tag and as the first argument to onError by every task except the
	 * second-level category task.
	 */
	String tag ="NearbyBean";
	private String mProv;
	private String mCity,MemberId,BusinessAreaID;
	private String mStreet;
	private String mLongitude;
	private String mLatitude;
	private String mKeyWord;
	//0：键盘输入，1：屏幕传参
	private String mKeyWordType="0";
	private String mProductType;
	private String mCount;
	private String mPage;
	//搜索排序
	private String mSortType;
	//搜索过滤
	private String mScreeningConditions;
	private String mLevel;
	private String mParentID;
	private String mSearchType;
	/**
	 * Created on first use by getApi() and shared by all five tasks, so stop() has a single object
	 * to cancel.
	 */
	private MallApi api=null;
	private DBManager dm;
	/**
	 * Each task is created once by its init method and reused on later calls. A repeated call runs
	 * the same task object with refreshed field values.
	 */
	private CustomerAsyncTask mGetAdvertisingTask,getcityTypeTask,CommodityTypeTask,MarketHomeTask,HotKeyTask;

	public ShoppingMainBean(Context context, BeanListener listener, String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}

	public void getList(boolean _isShowWaitDialog,String accountId,String memberId,String businessAreaId,String mCustomerID,String mKeyWord, String mKeyWordType, String mProductType,
			String mProv,
			String mCity,
			String mSortType,
			String mPage,
			String mCount){
		// The base class is told a request is starting before the parameters are stored and the
		// task runs.
		super.onStart("");

		this.mCustomerID=mCustomerID;
		this.mKeyWord=mKeyWord;
		this.mKeyWordType=mKeyWordType;
		this.mProductType=mProductType;
		this.mProv=mProv;
		this.mCity=mCity;
		this.mSortType=mSortType;
		this.mPage=mPage;
		this.mCount=mCount;
		BusinessAreaID=businessAreaId;
		MemberId=memberId;
		// On the first call this builds the task. Later calls keep the existing task, which still
		// works because doInBack reads the fields fresh each time.
		initTask();
		mGetAdvertisingTask.excute();
	}

	//获取商品列表--开始
	private void initTask() {
		LogUtil.log(tag, "initTask()");
		if(mGetAdvertisingTask == null){
			mGetAdvertisingTask = new CustomerAsyncTask(mContext){
				Response res = null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					// The account sent is userAccount from BeanBase, while MemberId and
					// BusinessAreaID come from the fields set above.
					res = getApi().getShoppingMain(userAccount, MemberId, BusinessAreaID, mCustomerID, mKeyWord, mKeyWordType, mProductType, mProv, mCity, mSortType, mPage, mCount);
					LogUtil.log(tag, "res: "+res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute(); 
					try {
						LogUtil.log(tag, "res.flag "+res.flag);
						// If res or res.flag is null, the exception is caught below and only
						// logged, so the listener gets neither onCompelete nor onError.
						if(res.flag.equals(Response.FLAG.SUCCESS)){
							// res.data is cast to JSONObject before parsing. Any other type throws
							// ClassCastException, which the catch below logs.
							ProductAll pro=ProductAll.onpuse((JSONObject) res.data);
							if(listener != null){
								// The empty key marks the product list result. The other tasks use
								// "CommodityType", "getcityType", "getShoppingHomeData" and
								// "GetShoppingHotWords", so one listener can tell the replies
								// apart.
								listener.onCompelete("", pro);
							}
						}else{
							LogUtil.log(tag, "访问失败"); 
							if(listener != null){
								LogUtil.log(tag, "访问失败  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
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
	//获取商品列表--end

	// 获取商品一级分类
	public void getCommodityType(String accountId) {
		mAccountId = accountId;
		initCommodityTypeTask();
		CommodityTypeTask.excute();

	}
	private void initCommodityTypeTask() {
		LogUtil.log(tag, "initTask()");
		if(CommodityTypeTask == null){
			CommodityTypeTask = new CustomerAsyncTask(mContext){
				Response res = null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					// Only the context and account id vary. The six remaining arguments are always
					// empty strings.
					res = getApi().getCommodity_type(mContext, mAccountId, "", "", "", "", "", "");
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute(); 
					try {
						LogUtil.log(tag, "res.flag "+res.flag);
						if(res.flag.equals(Response.FLAG.SUCCESS)){

							if(listener != null){
								// Unlike the product list, the raw res.data is passed on unparsed,
								// and the listener must interpret it.
								listener.onCompelete("CommodityType",res.data);
							}
						}else{
							LogUtil.log(tag, "访问失败"); 
							if(listener != null){
								LogUtil.log(tag, "访问失败  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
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
	//获取商品一级分类--end

	//--获取商品二级分类--开始
	public void getgetcityType(String accountId,String parentID, String level, String searchType) {
		// These four fields are read by the task's doInBack, so they must be set before execute.
		mParentID = parentID;
		mLevel=level;
		mAccountId = accountId;
		mSearchType = searchType;
		getcityTypeTaskTypeTask();
		getcityTypeTask.excute();
	}

	/**
	 * Follows the same build-once pattern as initTask(), but for the second-level category
	 * request.
	 */
	private void getcityTypeTaskTypeTask() {
		LogUtil.log(tag, "initTask()");
		if(getcityTypeTask == null){
			getcityTypeTask = new CustomerAsyncTask(mContext){
				Response res = null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().getcityType(mAccountId, mParentID, mLevel, mSearchType);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute(); 
					try {
						LogUtil.log(tag, "res.flag "+res.flag);
						if(res.flag.equals(Response.FLAG.SUCCESS)){

							if(listener != null){
								listener.onCompelete("getcityType",res.data);
							}
						}else{
							// This task uses "getcityType" instead of tag both for logging and as
							// the onError key.
							LogUtil.log("getcityType", "访问失败"); 
							if(listener != null){
								LogUtil.log("getcityType", "访问失败  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
								listener.onError("getcityType", res.errorCode, res.errorMessage);
							}
						}
					} catch (Exception e) {
						LogUtil.log(tag, e.getMessage());
					}
				}
			};
		}
	}

	//--获取商品二级分类--结束

	//获取商圈首页
	public void getMarketData(String accountId, String memberId, String bussinessId, String prov,
			String city,  String latitude,
			String longitude, String page){
		// The market home request reuses the shared MemberId, BusinessAreaID, mProv, mCity and
		// mPage fields, so it overwrites values a pending getList task may still read.
		mAccountId=accountId;
		MemberId=memberId;
		BusinessAreaID=bussinessId;
		mProv=prov;
		mCity=city;
		mLatitude=latitude;
		mLongitude=longitude;
		mPage=page;
		initMarketHomeTask();
		MarketHomeTask.excute();
	}
	private void initMarketHomeTask() {
		LogUtil.log(tag, "initMarketHomeTask()");
		if(MarketHomeTask == null){
			MarketHomeTask = new CustomerAsyncTask(mContext){
				Response res = null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initMarketHomeTask():doInBack");
					// Latitude and longitude are passed as strings exactly as the caller gave
					// them.
					res = getApi().getMarketHomeData(mAccountId, MemberId, BusinessAreaID, mProv, mCity, mLatitude, mLongitude, mPage);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute(); 
					try {
						LogUtil.log(tag, "res.flag "+res.flag);
						if(res.flag.equals(Response.FLAG.SUCCESS)){

							if(listener != null){
								listener.onCompelete("getShoppingHomeData",res.data);
							}
						}else{
							LogUtil.log(tag, "访问失败"); 
							if(listener != null){
								LogUtil.log(tag, "访问失败  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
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

	//获取搜索热词
	public void getSearchHotKey(String accountId, String memberId, String bussinessId){
		// Only these three fields feed the hot-word request.
		mAccountId=accountId;
	    MemberId=memberId;
		BusinessAreaID=bussinessId;
		initHotKeyTask();
		HotKeyTask.excute();
	}
	private void initHotKeyTask() {
		LogUtil.log(tag, "initHotKeyTask()");
		if(HotKeyTask == null){
			HotKeyTask = new CustomerAsyncTask(mContext){
				Response res = null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initHotKeyTask():doInBack");
					res = getApi().getSearchHotKey(mAccountId, MemberId, BusinessAreaID);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute(); 
					try {
						LogUtil.log(tag, "res.flag "+res.flag);
						if(res.flag.equals(Response.FLAG.SUCCESS)){

							if(listener != null){
								listener.onCompelete("GetShoppingHotWords",res.data);
							}
						}else{
							LogUtil.log(tag, "访问失败"); 
							if(listener != null){
								LogUtil.log(tag, "访问失败  res.errorCode"+res.errorCode+"   res.errorMessage:"+res.errorMessage);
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
		// The check skips cancel when no request has ever created the api. Because all tasks share
		// one MallApi, this cancels whichever request is in progress.
		if(api != null){
			api.cancel();
		}
	}

	/**
	 * Builds the MallApi lazily from the base-class context and url. The timeout is set again on
	 * every call, so the current REQUEST_TIME_OUT always applies to the next request.
	 */
	private MallApi getApi() {
		if(api == null){
			api = new MallApi(mContext, url);
		}
		api.setTimeOut(REQUEST_TIME_OUT);
		return api;
	}




}
