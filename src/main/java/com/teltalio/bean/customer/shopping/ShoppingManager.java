/*
 * Sends a product's fields to the mall server through MallApi.Updatemallproduct and reports either
 * success or the server's error to the BeanListener. Each sendManager call copies its sixteen
 * arguments into fields, and the single reusable background task reads those fields when it runs.
 * The fifteen-argument overload passes "0" as mSpecial. stop cancels the MallApi if one was
 * created.
 */
package com.teltalio.bean.customer.shopping;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.pay.http.PayException;
import com.teltalio.util.LogUtil;

public class ShoppingManager extends BeanBase {
	String tag = "ShoppingManager";
	private MallApi api = null;
	private DBManager dm;
	private CustomerAsyncTask mGetAdvertisingTask;
	private CustomerAsyncTask mGetAdvertisingTasks;
	private String mpID;
	private String mproductName;
	private String mpType;
	private String mExpressCost;
	private String mExpressAmount;
	private String mPrice;
	private String mStorageCount;
	private String mShowPhotoesNames;
	private String mIntroPhotoesNames;
	private String mFacePhoto;
	private String mDescription;
	private String mDetails;
	private String mSpecial;
	private String mparam;
	private String mpublish;
	private String mpAddr;

	public ShoppingManager(Context context, BeanListener listener,
			String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}

	public void sendManager(String mpID, String mproductName, String mpType,
			String mExpressCost, String mExpressAmount, String mPrice,
			String mStorageCount, String mShowPhotoesNames,
			String mIntroPhotoesNames, String mFacePhoto, String mDescription,
			String mDetails, String mparam, String mpublish, String mpAddr) {
		sendManager(mpID, mproductName, mpType, mExpressCost, mExpressAmount,
				mPrice, mStorageCount, mShowPhotoesNames, mIntroPhotoesNames,
				mFacePhoto, mDescription, mDetails, mparam, mpublish, mpAddr,
				"0");
	}
	
	/**
	 * The field assignments must come before excute, because doInBack reads the fields and not
	 * these arguments; values stay in the fields between calls.
	 */
	public void sendManager(String mpID, String mproductName, String mpType,
			String mExpressCost, String mExpressAmount, String mPrice,
			String mStorageCount, String mShowPhotoesNames,
			String mIntroPhotoesNames, String mFacePhoto, String mDescription,
			String mDetails, String mparam, String mpublish, String mpAddr,String mSpecial) {
		this.mpID = mpID;
		this.mproductName = mproductName;
		this.mpType = mpType;
		this.mExpressCost = mExpressCost;
		this.mExpressAmount = mExpressAmount;
		this.mPrice = mPrice;
		this.mStorageCount = mStorageCount;
		this.mShowPhotoesNames = mShowPhotoesNames;
		this.mIntroPhotoesNames = mIntroPhotoesNames;
		this.mFacePhoto = mFacePhoto;
		this.mDescription = mDescription;
		this.mDetails = mDetails;
		this.mparam = mparam;
		this.mpublish = mpublish;
		this.mpAddr = mpAddr;
		this.mSpecial = mSpecial;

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
					// onStart fires here inside doInBack rather than in sendManager, and listener
					// is not null-checked at this point, unlike in onPosExcute.
					listener.onStart("");
					LogUtil.log(tag, "initTask()");
					try {
						// Argument order follows Updatemallproduct: userAccount from BeanBase
						// comes first and mSpecial comes last.
						res = getApi().Updatemallproduct(userAccount, mpID,
								mproductName, mpType, mExpressCost, mExpressAmount,
								mPrice, mStorageCount, mShowPhotoesNames,
								mIntroPhotoesNames, mFacePhoto, mDescription,
								mDetails, mparam, mpublish, mpAddr,mSpecial);
					} catch (PayException e) {
						e.printStackTrace();
					}
					LogUtil.log(tag, "res: " + res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try {
						LogUtil.log(tag, "res.flag " + res.flag);
						// Only a flag equal to Response.FLAG.SUCCESS counts as success; any other
						// flag goes to onError with the server's code and message.
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							if (listener != null) {

								listener.onCompelete("", "成功");
							}
						} else {
							LogUtil.log(tag, "访问失败");
							if (listener != null) {
								LogUtil.log(tag, "访问失败 " + " res.errorCode"
										+ res.errorCode + "   res.errorMessage:"
										+ res.errorMessage);
								listener.onError(tag, res.errorCode,
										res.errorMessage);
							}
						}
					} catch (Exception e) {
						// If res or its flag is null, execution ends here: the exception message
						// is logged and the listener gets no callback.
						LogUtil.log(tag, e.getMessage());
					}
				}
			};
		}
	}

	/**
	 * Runs BeanBase's stop first, then cancels the MallApi only if getApi has already created one;
	 * no MallApi is created just to cancel it.
	 */
	@Override
	public void stop() {
		super.stop();
		if (api != null) {
			api.cancel();
		}
	}

	private MallApi getApi() {
		if (api == null) {
			api = new MallApi(mContext, this.url);
		}
		return api;
	}

}
