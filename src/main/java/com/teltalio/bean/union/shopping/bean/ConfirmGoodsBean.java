package com.teltalio.bean.union.shopping.bean;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.mall.ConfirmGoods;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.util.LogUtil;

import org.json.JSONObject;

public class ConfirmGoodsBean extends BeanBase {
	String tag = "ConfirmGoodsBean";
	private MallApi api = null;
	private CustomerAsyncTask Confirm_goodsTask = null;
	private String mOrderID;

	private DBManager dm;
	private String mCouponCodes;
	private String msoloCredit;
	private String mReceiveID;

	private String mPrice;
	private String mAccountId;
	private String mpids;
	private CustomerAsyncTask mGetAdvertisingTasks;
	private String mpcounts;
	private String mExpressMoney;
	private String mAccountID;

	public ConfirmGoodsBean(Context context, BeanListener listener,
			String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}

	/**
	 * The argument names shadow the fields, hence the this. prefixes; the task reads mAccountID
	 * (capital D), not mAccountId.
	 */
	public void Confirm_goods(String mAccountID, String mOrderID) {
		this.mOrderID = mOrderID;
		this.mAccountID = mAccountID;

		initTask();
		Confirm_goodsTask.excute();
	}

	private void initTask() {
		LogUtil.log(tag, "initTask()");

		if (Confirm_goodsTask == null) {
			Confirm_goodsTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res = getApi().onConfirm_goods(mAccountID, mOrderID
							);
					LogUtil.log(tag, "res: " + res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {

							LogUtil.log(tag, "确认收货成功 ");
							if (listener != null) {
								// Completion carries the key "confirmorder" and an empty string,
								// so callers learn only that the request succeeded.
								listener.onCompelete("confirmorder","");
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);
									listener.onError(tag, res.errorCode,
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

	public void getWuLiu(String mOrderID){
		this.mOrderID = mOrderID;
		initTasksWL();
		mGetAdvertisingTasks.excute();
	}

	private void initTasksWL() {
		LogUtil.log(tag, "initTask()");

		if (mGetAdvertisingTasks == null) {
			mGetAdvertisingTasks = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					// This single-argument onConfirm_goods call is distinct from the two-argument
					// one in Confirm_goods and serves the delivery lookup.
					res = getApi().onConfirm_goods(mOrderID
					);
					LogUtil.log(tag, "res: " + res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							// The data payload is cast to JSONObject and parsed into a
							// ConfirmGoods. A payload of another type throws ClassCastException,
							// which the catch below logs without calling the listener.
							ConfirmGoods cl = ConfirmGoods.onpuse((JSONObject)res.data);

							if (listener != null) {
								listener.onCompelete("getorderdelivery",cl);
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);
								listener.onError(tag, res.errorCode,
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
	 * Only the shared MallApi is cancelled; both tasks stay in their fields, so the public methods
	 * can reuse them.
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
