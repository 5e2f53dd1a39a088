/*
 * Buys a coupon by passing the coupon ID, password, pay type and member, account and business-area
 * IDs to a cached UnionApi on a background task, then reports the Response through onResponse.
 * BuyCoupon stores every argument, stops any earlier work, calls onStart with the class's fixed
 * tag, builds the task once and runs it.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;

public class BuyCouponBean extends BeanBase {
	/**
	 * Fixed request tag given to onStart, because BuyCoupon takes no tag from the caller.
	 */
	String tag = "BuyCouponBean";
	private UnionApi api = null;
	private CustomerAsyncTask mGetAdvertisingTask;
	String CouponID;
	private String mAccountID;
	private String mMemberID;
	private String mBussinessID;
	String password;
	String PayType;


	public BuyCouponBean(Context context, BeanListener listener, String merchantID, String url) {
		super(context, listener, merchantID, url);
	}
	/**
	 * 购买优惠券
	 * @param CouponID
	 * @param password
	 * @param PayType
	 */
	public void BuyCoupon( String CouponID,String password,String PayType,String mMemberID,
	        String mAccountID, String mBussinessID) {
		this.CouponID = CouponID;
		this.password = password;
		this.mMemberID = mMemberID;
        this.mAccountID = mAccountID;
        this.mBussinessID = mBussinessID;
        this.PayType = PayType;

		// 先停止
		stop();
		onStart(tag);
		initTask();
		mGetAdvertisingTask.excute();
	}

	private void initTask() {
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					// Reads the fields set by the latest BuyCoupon call, in the argument order
					// that buyCoupon takes.
					res = getApi().buyCoupon(CouponID,password,PayType,mMemberID,mAccountID,mBussinessID);

				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}

	}

	@Override
	public void stop() {
		super.stop();
		if (api != null) {
			api.cancel();
		}
	}

	/**
	 * Keeps one UnionApi so that stop can cancel its request.
	 */
	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}

		return api;
	}

}
