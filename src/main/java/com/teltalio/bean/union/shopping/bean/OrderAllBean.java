/*
 * Wraps the mall API calls for the merchant and customer order lists and for single-order actions:
 * fetching an order's article data, changing a price and recording delivery. Each public method
 * copies its arguments into fields, calls onStart, then runs a CustomerAsyncTask whose background
 * step reads those fields back and calls the MallApi from getApi. That MallApi is built on first
 * use and shared by every task. The single-order actions pass the raw Response to onResponse,
 * while the two list calls check the flag themselves and call the listener directly.
 */
package com.teltalio.bean.union.shopping.bean;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.mall.ShoppingMyOrderBean;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

public class OrderAllBean extends BeanBase {
	/**
	 * Tag for the single-order actions; the list calls use the caller's versionTag instead.
	 */
	String tag = "OrderAllBean";
	private MallApi api = null;
	private String mAccountId;
	private String mCustomerID;
	/**
	 * Each list task is created on first use and reused for every later request of its kind,
	 * unlike delTask, which is rebuilt per action.
	 */
	private CustomerAsyncTask mGetAdvertisingTask,mCustomerOrderAllTask;
	/**
	 * Holds the task of the most recent single-order action; every action method replaces it with
	 * a new task.
	 */
	public CustomerAsyncTask delTask = null;
	private DBManager dm;
	private String mMaxID;
	private String mMinID;
	private String mcount;
	private String status;
	private String mOredrID;
	private String mExpressNo;
	private String mExpressCompany;
	private String mReceivingMode;
	private String mExpressMoney;
	private String mPrice;
	/**
	 * Set from the merchant order list response on success before the listener is called, so a
	 * listener can read it from inside onCompelete.
	 */
	private String FacePhotoPath;
	String mOrderProductID;
	String radius;
	String latitude;
	String longitude;
	String type;
	String typeID;

	public OrderAllBean(Context c, BeanListener listener, String userAccount,
						String url) {
		super(c, listener, userAccount, url);
		dm = DBManager.getInstance(c);
	}

	public void getarticle(String mOredrID) {
		// The task reads the order ID from this field when its background step runs, not from the
		// argument.
		this.mOredrID = mOredrID;
		onStart(tag);
		// Clearing delTask first means the check below always passes, so every call builds a fresh
		// task.
		delTask = null;
		if (delTask == null) {
			delTask = new CustomerAsyncTask(mContext) {
				Response res = null;
				@Override
				public void doInBack() {
					res = getApi().getarticle(mContext,OrderAllBean.this.mOredrID);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					LogUtil.log("ArticleList",res.toString());
					// Hands the raw Response to the base class's onResponse under this task's tag.
					onResponse(getTag(),res);
				}
			};
		}
		delTask.setTag(tag);
		delTask.excute();
	}
	public void chageprice(String mOredrID,String mCustomerID,String mExpressMoney,String mPrice,String mOrderProductID) {
		this.mOredrID = mOredrID;
		this.mCustomerID = mCustomerID;
		this.mExpressMoney = mExpressMoney;
		this.mPrice = mPrice;
		this.mOrderProductID = mOrderProductID;
		// Unlike the other single-order actions, a price change first stops current work, which
		// also cancels the shared MallApi if one exists.
		stop();
		onStart(tag);
		delTask = null;
		if (delTask == null) {
			delTask = new CustomerAsyncTask(mContext) {
				Response res = null;
				@Override
				public void doInBack() {
					res = getApi().changePrice(OrderAllBean.this.mOredrID,OrderAllBean.this.mCustomerID,
							OrderAllBean.this.mExpressMoney,OrderAllBean.this.mPrice,OrderAllBean.this.mOrderProductID);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					LogUtil.log("changeprice",res.toString());
					onResponse(getTag(),res);
				}
			};
		}
		delTask.setTag(tag);
		delTask.excute();
	}
	public void getlogistic(String mOredrID,String mExpressNo,String mExpressCompany,String mReceivingMode) {
		this.mOredrID = mOredrID;
		this.mExpressNo = mExpressNo;
		this.mExpressCompany = mExpressCompany;
		this.mReceivingMode = mReceivingMode;
		onStart(tag);
		delTask = null;
		if (delTask == null) {
			delTask = new CustomerAsyncTask(mContext) {
				Response res = null;
				@Override
				public void doInBack() {
					res = getApi().deliver(mContext,OrderAllBean.this.mOredrID,OrderAllBean.this.mExpressNo,
							OrderAllBean.this.mExpressCompany,OrderAllBean.this.mReceivingMode);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					LogUtil.log("logistic",res.toString());
					onResponse(getTag(),res);
				}
			};
		}
		delTask.setTag(tag);
		delTask.excute();
	}
	/**
	 * Same flow as getlogistic, but only the order ID and receiving mode are sent, with no
	 * tracking number or courier.
	 */
	public void getlogisticNull(String mOredrID,String mReceivingMode) {
		this.mOredrID = mOredrID;
		this.mReceivingMode = mReceivingMode;
		onStart(tag);
		delTask = null;
		if (delTask == null) {
			delTask = new CustomerAsyncTask(mContext) {
				Response res = null;
				@Override
				public void doInBack() {
					// These checks only log; the API call below still runs with whatever values
					// are set.
					if(mContext == null){
						LogUtil.log("ordernull","c null");
					}
					if(OrderAllBean.this.mOredrID == null){
						LogUtil.log("ordernull","mOredrID null");
					}

					if(OrderAllBean.this.mReceivingMode == null){
						LogUtil.log("ordernull","mReceivingMode null");
					}
					res = getApi().deliverNull(mContext,OrderAllBean.this.mOredrID,OrderAllBean.this.mReceivingMode);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					LogUtil.log("logistic",res.toString());
					onResponse(getTag(),res);
				}
			};
		}
		delTask.setTag(tag);
		delTask.excute();
	}
	public void getList(String versionTag, boolean bool, String mAccountId,String mCustomerID,String status,String mMaxID,String mMinID,String mcount) {
		// The short form passes "0" as type.
		getList(versionTag,bool,mAccountId,mCustomerID,status,mMaxID,mMinID,mcount,"0");
	}
	public void getList(String versionTag, boolean bool, String mAccountId,String mCustomerID,String status,String mMaxID,String mMinID,String mcount,String type) {
		this.mAccountId = mAccountId;
		this.mCustomerID = mCustomerID;
		this.mMaxID = mMaxID;
		this.mMinID = mMinID;
		this.mcount = mcount;
		this.status = status;
		this.type = type;
		onStart(versionTag);
		// Builds the task only on the first call; later calls re-run the same object.
		initTask(versionTag);
		// The tag is set on every call because one reused task object serves all calls and must
		// carry the current versionTag.
		mGetAdvertisingTask.setTag(versionTag);
		mGetAdvertisingTask.excute();
	}
	public void getCustomerOrderAll(String versionTag, boolean bool,String mCustomerID,String status,String mMaxID,String mMinID,String mcount,String type) {
		this.mCustomerID = mCustomerID;
		this.mMaxID = mMaxID;
		this.mMinID = mMinID;
		this.mcount = mcount;
		this.status = status;
		this.type = type;
		onStart(versionTag);
		initCustomerTask(versionTag);
		mCustomerOrderAllTask.setTag(versionTag);
		mCustomerOrderAllTask.excute();
	}

	private void initCustomerTask(String versionTag){
		if (mCustomerOrderAllTask == null) {
			mCustomerOrderAllTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					// No account ID is sent here; the customer list is selected by mCustomerID
					// together with status, the ID range, count and type.
					res = getApi().getCustomerOrderAll(status, mCustomerID, mMaxID,mMinID,mcount,type);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();

					try{
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							// The customer list is parsed into ShoppingMyOrderBean objects before
							// delivery, whereas getList gives the listener the raw JSONObject.
							List<ShoppingMyOrderBean> all=ShoppingMyOrderBean.getShoppingMyOrderBeanAll((JSONObject) res.data);

							if (listener != null) {
								listener.onCompelete(getTag(),all);
							}
						} else {
							if (listener != null) {
								listener.onError(getTag(), res.errorCode, res.errorMessage);
							}
						}
					}catch (Exception e) {

						listener.onError(getTag(), res.errorCode, res.errorMessage);
					}
				}
			};
		}
	}

	private void initTask(String versionTag) {
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getApi().getOrderAll(mAccountId, status, mCustomerID, mMaxID,mMinID,mcount,type);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							JSONObject data=(JSONObject) res.data;
							// optString gives an empty string when the key is absent, so
							// FacePhotoPath becomes "" rather than null.
							FacePhotoPath=data.optString("FacePhotoPath");

							ShoppingMyOrderBean.getShoppingMyOrderBeanAll((JSONObject) res.data);
							if (listener != null) {
								// The listener receives the whole response JSON, not a parsed
								// list.
								listener.onCompelete(getTag(),(JSONObject) res.data);
							}
						} else {
							if (listener != null) {
								listener.onError(getTag(), res.errorCode, res.errorMessage);
							}
						}
					}catch (Exception e) {
						listener.onError(getTag(), res.errorCode, res.errorMessage);
					}
				}
			};
		}
	}


	@Override
	public void stop() {
		super.stop();
		// api is non-null only after some request has called getApi, so stopping before any
		// request does only the base work.
		if (api != null) {
			api.cancel();
		}
	}

	private MallApi getApi() {
		// One MallApi per bean, built from the base class's url and reused by every task.
		if (api == null) {
			api = new MallApi(mContext, url);
		}
		return api;
	}

	public String getFacePhotoPath() {
		return FacePhotoPath;
	}

	public void setFacePhotoPath(String facePhotoPath) {
		FacePhotoPath = facePhotoPath;
	}
}
