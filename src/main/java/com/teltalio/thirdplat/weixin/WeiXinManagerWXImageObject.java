/*
 * Uses the same singleton, listener and payment logic as WeiXinManager, but shares a local image
 * file to WeChat instead of a web page. It keeps its own instance, appid and listener list, apart
 * from WeiXinManager, so getInstance(String) here must be called separately before use. The entry
 * activities report only to WeiXinManager, not to this class. share checks that the file exists,
 * builds an image message with a scaled thumbnail, and sends it to a chat or the timeline chosen
 * by an int.
 */
package com.teltalio.thirdplat.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.teltalio.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WeiXinManagerWXImageObject {
	private static final String TAG = "WeiXinManager";
	/**
	 * Side length in pixels of the square thumbnail; the source image is stretched to this size
	 * whatever its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	public String appid;

	public static enum ShareModel {
		WeChat, Timeline
	}

	public static enum Result {
		OK, Cancel, Error
	}

	/**
	 * Separate from WeiXinManager's instance, so creating one does not create the other.
	 */
	private static WeiXinManagerWXImageObject instance = null;
	public List<WeiXinListener> listeners = new ArrayList<WeiXinListener>();

	private WeiXinManagerWXImageObject(String appid) {
		this.appid = appid;
	}

	/**
	 * 调用起此方法确保全局方法后，上下文调用时不用在每次都传入appid
	 * 
	 * @param appid
	 * @return
	 */
	public static synchronized WeiXinManagerWXImageObject getInstance(
			String appid) {
		// As in WeiXinManager, only the first call's appid is kept.
		if (instance == null) {
			instance = new WeiXinManagerWXImageObject(appid);
		}
		return instance;
	}

	/**
	 * 使用此方法要确保第一个自己传入appid生成了实例
	 * 
	 * @return
	 */
	public static synchronized WeiXinManagerWXImageObject getInstance() {
		return instance;
	}

	public void unRegistCallBack(WeiXinListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	public WeiXinManagerWXImageObject registCallBack(WeiXinListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
		return this;
	}

	/**
	 * Passes the third argument to onCompelete on OK and to onError as the message on Error.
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
		api.registerApp(appid);
		Bundle bundle = new Bundle();
		request.toBundle(bundle);
		LogUtil.log(TAG,"PayParam:"+bundle.toString());
		api.sendReq(request);
	}

	/**
	 * @param shareModel
	 * @param imagePath
	 * @param sceneTimeline
	 *            0-好友 |1-朋友圈
	 */
	public void share(Context context, ShareModel shareModel, String imagePath,
			int sceneTimeline) {
		// A missing file shows a long toast and returns without sending anything or notifying
		// listeners.
		File f = new File(imagePath);
		if (!f.exists()) {
			Toast.makeText(context, "图片不存在", Toast.LENGTH_LONG).show();
			return;
		}
		WXImageObject imageObj = new WXImageObject();
		imageObj.setImagePath(imagePath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObj;

		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE,
				true);
		msg.setThumbImage(thumbBmp);
		// The full-size bitmap is recycled only after the thumbnail has been made and set on the
		// message; the image itself is sent by path.
		bmp.recycle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 0 selects a chat session; any other value, for example 1 or 2, selects the
		// timeline.
		req.scene = (sceneTimeline == 0) ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;

		// The appid is registered before sendReq, as in the other request methods.
		IWXAPI api = WXAPIFactory.createWXAPI(context, appid, false);
		// 将该app注册到微信
		api.registerApp(appid);
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

}
