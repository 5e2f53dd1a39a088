package com.teltalio.bean.union.shopping.bean;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.util.LogUtil;

public class MakeSureOrderBean extends BeanBase {
	String tag = "MakeSureOrderBean";
	private MallApi api = null;
	private String mOrderID;
	private String mAccountId;
	private CustomerAsyncTask mGetAdvertisingTask;
	private DBManager dm;
	private String mCouponCodes;
	private String msoloCredit;
	private String mReceiveID;
	private String mpids;
	private String mpcounts;
	private String mPrice;
	private String mExpressMoney;

	public MakeSureOrderBean(Context context,
			BeanListener listener, String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}

	/**
	 * The parameters go to onMakeSureOrder in the same order they are declared here, so reordering
	 * either list changes which value the server receives in each position.
	 */
	public void getList(String mAccountId, String mOrderID,String msoloCredit,String mCouponCodes,
			String mReceiveID, String mpids, String mpcounts, String mPrice, String mExpressMoney) {
		this.mAccountId = mAccountId;
		this.mOrderID = mOrderID;
		this.msoloCredit = msoloCredit;
		this.mCouponCodes = mCouponCodes;
		this.mReceiveID = mReceiveID;
		this.mpids = mpids;
		this.mpcounts = mpcounts;
		this.mPrice = mPrice;
		this.mExpressMoney= mExpressMoney;

		initTask();
		mGetAdvertisingTask.excute();
	}

	private void initTask() {
		LogUtil.log(tag, "initTask()");

		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().onMakeSureOrder(mAccountId, mOrderID,
							msoloCredit, mCouponCodes,
							mReceiveID, mpids, mpcounts, mPrice,mExpressMoney);
					LogUtil.log(tag, "res: " + res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							if (listener != null) {
								// On success the payload's toString() is sent under the key
								// "payorder". A null data field throws here and is only logged by
								// the catch below.
								listener.onCompelete("payorder",res.data.toString());
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);

								listener.onError(tag,
										res.errorCode,
										res.errorMessage);
							}
						}
					} catch (Exception e) {
						LogUtil.log(tag, e.getMessage());
					}

				}
			};
		}
	}


	/**
	 * The shared MallApi is cancelled only if getApi has already created it; a bean that never ran
	 * a request has nothing to cancel.
	 */
	public void stop() {
		super.stop();
		if (api != null) {
			api.cancel();
		}
	}

	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, url);
		}
		return api;
	}
}
