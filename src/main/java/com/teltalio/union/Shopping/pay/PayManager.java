/*
 * Routes a payment request to one of three channels: Alipay, WeChat (WeiXin) or the fast-payment
 * controller. A single shared instance keeps one listener per channel. Each listener is registered
 * with its channel either when it is set, if that channel's manager already exists, or when a
 * start call first creates the manager. payFinish later unregisters the listeners. Each start call
 * takes the server's payment data as a string, catches and logs any exception, and reports nothing
 * back to its caller, so results arrive only through the listeners.
 */
package com.teltalio.union.Shopping.pay;

import android.app.Activity;
import android.content.Context;

import com.teltalio.fastpayment.FastPayListener;
import com.teltalio.fastpayment.FastPaymentController;
import com.teltalio.model.UnionFastParamOrder;
import com.teltalio.thirdplat.alipay.AlipayListener;
import com.teltalio.thirdplat.alipay.AlipayManager;
import com.teltalio.thirdplat.alipay.AlipayParam;
import com.teltalio.thirdplat.weixin.WeiXinListener;
import com.teltalio.thirdplat.weixin.WeiXinManager;
import com.teltalio.thirdplat.weixin.WeiXinParam;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.util.fastpay.FastPaymentParams;
import com.teltalio.util.LogUtil;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class PayManager {
	
	private static final String TAG="PayManager";
	/**
	 * Created lazily by getInstance and held statically, so listeners and channel managers persist
	 * across getInstance calls.
	 */
	public static PayManager payManager;
	AlipayListener alipayListener;
	WeiXinListener weiXinListener;
	FastPayListener fastPayListener;
	AlipayManager mAlipayManager;
	WeiXinManager mWeiXinManager;
	UnionFastParamOrder order = null;
	Context context;
	public static PayManager getInstance(Context context){
		if( payManager==null ){
			payManager=new PayManager(context);
		}
		// The context is replaced on every call, so start calls use whichever context was passed
		// most recently.
		payManager.context = context;
		return payManager;
	}
	
	public PayManager(Context c){
		this.context = c;	
	}
	
	public void setWeiXinListener(WeiXinListener wl){
		this.weiXinListener=wl;
		// If no WeiXin manager exists yet, startWXPay registers this listener when it obtains one.
		if(mWeiXinManager!=null){
			mWeiXinManager.registCallBack(weiXinListener);
		}
	}
	
	
	public void setFastPayListener(FastPayListener wl){
		this.fastPayListener=wl;
		// FastPaymentController is used statically, so the listener is registered immediately,
		// with no manager to wait for.
		FastPaymentController.registCallBack(fastPayListener);
		
	}
	
	public void setAlipayListener(AlipayListener al){
		this.alipayListener=al;
		if(mAlipayManager!=null){
			mAlipayManager.registCallBack(alipayListener);
		}
		
	}
	
	/**
	 * The data string is handed to Alipay unchanged as its pay string. The manager is fetched once
	 * under the key "PayParam", then cached and reused.
	 */
	public void startAliPay(Activity aty,String data){
		try{
			AlipayParam param=new AlipayParam();
			param.payString=data;
			if(mAlipayManager==null){
				mAlipayManager=AlipayManager.getInstance("PayParam");
				mAlipayManager.registCallBack(alipayListener);
			}
			mAlipayManager.pay(aty, param);
		}catch(Exception e){
			LogUtil.log(TAG, "mAlipayManager:"+e.getMessage());
		}
	}
	
	public void startWXPay(String data){
		try{
			
			// Invalid JSON throws here and is only logged. Missing keys do not throw, because
			// optString yields an empty string, so the request goes out with empty fields.
			JSONObject json=new JSONObject(data);
			WeiXinParam param=new WeiXinParam();
			String appId = json.optString("appId");
			param.setAppId(appId);
			param.setNonceStr(json.optString("nonceStr"));
			param.setPackageValue(json.optString("package"));
			param.setPartnerId(json.optString("partnerId"));
			param.setPrepayId(json.optString("prepayId"));
			param.setTimeStamp(json.optString("timeStamp"));
			param.setSign(json.optString("sign"));
			
			// The manager is looked up by the order's appId on every call and replaces any earlier
			// one, so the callback is registered again each time.
			mWeiXinManager = WeiXinManager.getInstance(appId);
			mWeiXinManager.registCallBack(weiXinListener);
			mWeiXinManager.pay(context, param);
		}catch(Exception e){
			LogUtil.log(TAG, "mWeiXinManager:"+e.getMessage());
		}	
	} 
		
		public void startFastPay(String data,String money){
			try {

				JSONObject json = new JSONObject(data);
				SimpleDateFormat dateHis = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The JSON is first read into the app's own FastPaymentParams wrapper, then copied
				// field by field into the payment library's class of the same name.
				FastPaymentParams param = new FastPaymentParams(json);

				com.teltalio.fastpayment.FastPaymentParams fastParam = new com.teltalio.fastpayment.FastPaymentParams();
				fastParam.setOrderId("");
		
				fastParam.setUrl(UnionApplication.dealUrl);
				
				fastParam.setAngencyId(param.getAngencyId());
				fastParam.setAngencyKey(param.getAngencyKey());
				fastParam.setAngencyName(param.getAngencyName());
				fastParam.setMoney(money);
				fastParam.setBackOrderID(param.getBackOrderID());
				fastParam.setBackUrl(param.getBackUrl());		
				fastParam.setPlatID(param.getPlatID());
				fastParam.setOrderTime(null);
				fastParam.setAccountId(UnionApplication.getBusinessAreaAccountID());
				fastParam.setUserAccountID(UnionApplication.getUserAccount());
				// The agency name is reused as both customer name and shop name.
				fastParam.setCustomerName(param.getAngencyName());
				fastParam.setGoodsName("");
				fastParam.setPlatID(param.getPlatID());

				fastParam.setShopeName(param.getAngencyName());
				fastParam.setVerify(param.getVerify());
				fastParam.setTag(param.getTag());
				fastParam.setPostUrl(param.getPostUrl());
				fastParam.setPostData(param.getPostData());
				// Requires the most recent context given to getInstance to be an Activity;
				// otherwise the cast throws and the failure is only logged.
				FastPaymentController.start((Activity) context, fastParam);
			
			} catch (Exception e) {
				LogUtil.log(TAG, "FastPaymentParams:" + e.getMessage());
			}		
	
		}
	
	
	/**
	 * Each listener is detached from its channel, but the cached managers stay in place for the
	 * next payment.
	 */
	public void payFinish(){
		if(mWeiXinManager!=null){
			mWeiXinManager.unRegistCallBack(weiXinListener);
		}
		if(mAlipayManager!=null){
			mAlipayManager.unRegistCallBack(alipayListener);
		}
		FastPaymentController.unRegistCallBack(fastPayListener);
	}
}
