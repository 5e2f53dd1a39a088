/*
 * Places shop orders, pays them and cancels payments through MallApi, each on its own lazily built
 * background task. Each public method copies its arguments into fields, reports onStart with the
 * caller's tag, sets that tag on the task and runs it. The task reads the fields during its
 * background step and passes the result to onResponse with its tag. The tasks are kept and reused,
 * so each later request's values travel through the fields, not through the first call's
 * arguments.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class PayBean extends BeanBase {

	private CustomerAsyncTask mMakeOrderTask;
	private CustomerAsyncTask mMakeOrderByProduct;
	private CustomerAsyncTask payOrderTask;
	private CustomerAsyncTask cancelPayOrder;

	private String carIds;
	private String soloCredit;
	private String detailIds;
	private String couponCodes;

	private String orderId;
	private String payType;
	private String payPasswd;
	private String price;
	private String numbers;

	private String mCardNo;

	private String receiveId;
	private boolean rNeedSetDefault;

	private String expressMoneys;

	/**
	 * rModel starts as "0" and PlanID as empty; PlanID is only set by makeOrderByProduct, and the
	 * cart order request does not send it.
	 */
	private String rModel = "0";
	private String PlanID = "";
	
	private String liveMessage;

	public PayBean(Context context, BeanListener listener) {
		super(context, listener);
	}

	public PayBean(Context context, BeanListener listener, String user) {
		super(context, listener, user);
	}

	public PayBean(Context context, BeanListener listener, String user,
			String url) {
		super(context, listener, user, url);
	}

	public void makeOrder(final String tag, String ids, String solo,
			String couponCodes2,String model,String receiveId2,boolean needSetDefault,String expressMoney, String liveMessage)  {
		this.carIds = ids;
		this.soloCredit = solo;
		this.couponCodes = couponCodes2;
		this.receiveId=receiveId2;
		this.rNeedSetDefault=needSetDefault;
		this.expressMoneys=expressMoney;
		this.rModel=model;
		this.liveMessage = liveMessage;
		
		onStart(tag);
		if (mMakeOrderTask == null) {
			mMakeOrderTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					// The field is named through PayBean.this because the method parameter
					// liveMessage has the same name. The bare name would bind the value captured
					// when the task was first built and resend it on every later call.
					res = getMallApi().makeOrderFromShoppingCart(mContext,
							userAccount, carIds, soloCredit,expressMoneys,couponCodes,rModel,receiveId,rNeedSetDefault,PayBean.this.liveMessage);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};

		}
		mMakeOrderTask.setTag(tag);
		mMakeOrderTask.excute();
	}

	public void makeOrderByProduct(final String tag, String detailId,
			String num, String solo, String couponCode,String rModel2,String receiveId2,
			boolean needSetDefault, String expressMoney,String planID,String liveMessage) {

		this.detailIds = detailId;
		this.soloCredit = solo;
		this.couponCodes = couponCode;
		this.receiveId=receiveId2;
		this.numbers = num;
		this.PlanID = planID;
		this.rNeedSetDefault=needSetDefault;
		this.expressMoneys=expressMoney;
		this.rModel=rModel2;
		this.liveMessage = liveMessage;
		onStart(tag);
		if (mMakeOrderByProduct == null) {
			mMakeOrderByProduct = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					// Unlike the cart order, this request also sends the quantity and PlanID
					// fields, along with the same delivery and discount values.
					res = getMallApi().makeOrderFromProduct(mContext,
							userAccount, detailIds, numbers, soloCredit,expressMoneys,couponCodes,rModel,receiveId,rNeedSetDefault,PlanID,PayBean.this.liveMessage);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};

		}
		mMakeOrderByProduct.setTag(tag);
		mMakeOrderByProduct.excute();
	}

	public void payOrder(final String tag, String orderId, String paypayType,
			String cardNo, String passwd, String priceModi) {
		this.orderId = orderId;
		this.payType = paypayType;
		this.payPasswd = passwd;
		this.price = priceModi;
		this.mCardNo = cardNo;
		onStart(tag);
		if (payOrderTask == null) {
			payOrderTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					// PayBean.this.orderId picks the field over the orderId parameter, so a reused
					// task pays the order named in the latest call.
					res = getMallApi().payOrder(mContext, userAccount, PayBean.this.orderId,
							payType, mCardNo, payPasswd, price);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};

		}
		payOrderTask.setTag(tag);
		payOrderTask.excute();
	}

	public void cacnePayOrder(final String tag, String id) {

		this.orderId = id;

		onStart(tag);
		if (cancelPayOrder == null) {
			cancelPayOrder = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					// The account value fills the first three arguments; orderId here is the
					// field, set from id above.
					res = getMallApi().cancelPayOrder(userAccount, userAccount,
							userAccount, orderId);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};

		}
		cancelPayOrder.setTag(tag);
		cancelPayOrder.excute();
	}

	/**
	 * Builds a new MallApi on each call, so no client is held between requests.
	 */
	private MallApi getMallApi() {
		return new MallApi(mContext, url);
	}
}
