/*
 * Holds one app-wide appid and a listener list, and starts WeChat login, payment and web-page
 * share requests through the WeChat SDK. Each request method builds a new IWXAPI, registers the
 * appid and sends the request. The answer arrives later in WXEntryActivity or WXPayEntryActivity,
 * which call notifyAll to pass it to every registered WeiXinListener. getInstance(String) must run
 * first, because the no-argument getInstance and both entry activities rely on the instance it
 * creates.
 */
package com.teltalio.thirdplat.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class WeiXinManager {
	private static final String TAG = "WeiXinManager";
	private static final String SNSAPI_USERINFO = "snsapi_userinfo";
	/**
	 * The entry activities read this to build their own IWXAPI, so it is the same appid that was
	 * used when the request was sent.
	 */
	public String appid;

	public static enum ShareModel {
		WeChat, Timeline
	}

	public static enum Result {
		OK, Cancel, Error
	}

	private static WeiXinManager instance = null;
	/**
	 * registCallBack keeps this list free of duplicates. Every listener receives every result,
	 * whichever request produced it.
	 */
	public List<WeiXinListener> listeners = new ArrayList<WeiXinListener>();

	private WeiXinManager(String appid) {
		this.appid = appid;
	}

	/**
	 * 调用起此方法确保全局方法后，上下文调用时不用在每次都传入appid
	 * 
	 * @param appid
	 * @return
	 */
	public static synchronized WeiXinManager getInstance(String appid) {
		// Only the first call's appid is used; later calls with a different appid get the existing
		// instance unchanged.
		if (instance == null) {
			instance = new WeiXinManager(appid);
		}
		return instance;
	}

	/**
	 * 使用此方法要确保第一个自己传入appid生成了实例
	 * 
	 * @return
	 */
	public static synchronized WeiXinManager getInstance() {
		return instance;
	}

	public void unRegistCallBack(WeiXinListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	/**
	 * Returns this so registration can be chained with a request, for example
	 * registCallBack(l).auth(context).
	 */
	public WeiXinManager registCallBack(WeiXinListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
		return this;
	}

	/**
	 * The third argument is the success payload for OK (the auth code for login, errStr for other
	 * types) and the error message for Error. Cancel passes nothing on to listeners.
	 */
	public void notifyAll(Result result, int errCode, String authcode) {
		switch (result) {
		case OK:
			for (WeiXinListener l : listeners) {
				l.onCompelete(authcode);
			}
			break;
		case Cancel:
			for (WeiXinListener l : listeners) {
				l.onCancel();
			}
			break;
		case Error:
			for (WeiXinListener l : listeners) {
				l.onError(errCode, authcode);
			}
			break;
		default:
			break;
		}
	}

	public void pay(Context context, WeiXinParam para) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		PayReq request = new PayReq();
		request.appId = appid;
		request.nonceStr = para.nonceStr;
		request.partnerId = para.partnerId;
		request.prepayId = para.prepayId;
		request.timeStamp = para.timeStamp;
		request.sign = para.sign;
		request.packageValue = para.packageValue;
		// The appid is registered before sendReq. The Bundle built from the request only feeds the
		// log line below.
		api.registerApp(appid);
		Bundle bundle = new Bundle();
		request.toBundle(bundle);
		LogUtil.log(TAG,"PayParam:"+bundle.toString());
		api.sendReq(request);
	}

	public void auth(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
		api.registerApp(appid);
		SendAuth.Req reqauth = new SendAuth.Req();
		// The scope and the fixed state string are set before sending; the login code comes back
		// through WXEntryActivity.onResp.
		reqauth.scope = SNSAPI_USERINFO;
		reqauth.state = "wechat_sdk_zyht_bj_auth";
		api.sendReq(reqauth);
	}

	/**
	 * 
	 * @param context
	 * @param model
	 *            类型 分享模式 微信好友/微信朋友圈
	 * @param title
	 *            分享内容 标题
	 * @param extra
	 * @param description
	 *            分享内容
	 * @param webpageUrl
	 *            分享 url
	 */
	public void share(Context context, ShareModel model, String title,
			String extra, String description, String webpageUrl, Bitmap thumb) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Timeline posts to the timeline scene, and any other model, including WeChat, sends to a
		// chat session. Transaction ids differ only by the prefix, for example webpage12345 versus
		// 12345.
		if (model.equals(ShareModel.Timeline)) {
			LogUtil.log("-----------------------share","----------------------------朋友圈");
			LogUtil.log("-----------------------share:",webpageUrl);
			// thumb must be non-null, because it is scaled to 150x150 in both branches before
			// conversion.
			msg.thumbData = Util.bmpToByteArray(
					Bitmap.createScaledBitmap(thumb, 150, 150, true), true);
			req.transaction = "webpage" + System.currentTimeMillis();
			// 分享到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else {
			LogUtil.log("-----------------------share","----------------------------好友");
			msg.thumbData = Util.bmpToByteArray(
					Bitmap.createScaledBitmap(thumb, 150, 150, true), true);
			req.transaction = String.valueOf(System.currentTimeMillis());
			// 分享到好友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		req.message = msg;
		// This uses the three-argument createWXAPI with false, while pay and auth use the
		// two-argument form.
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appid, false);
		// 将该app注册到微信
		msgApi.registerApp(appid);
		// 调用api接口发送数据到微信
		msgApi.sendReq(req);
	}

}
