/*
 * Singleton that runs Alipay payment and authorization calls and sends their results to registered
 * listeners. pay and auth each start a worker thread that calls the blocking SDK task and posts
 * the result map to mHandler. mHandler classifies the status and calls notifyAll, so listeners run
 * on the handler's thread. getInstance(APPID) must be called first, because the no-argument
 * getInstance returns null until then.
 */
package com.teltalio.thirdplat.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 支付管理器
 */
public class AlipayManager {

	public static enum Result {
		OK, Cancel, Error
	}

	/**
	 * Set once, when the singleton is created; later getInstance(APPID) calls with another id
	 * leave it unchanged.
	 */
	public String appid;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	/*
	 * 功能说明 : 支付监听类
	 */
	public List<AlipayListener> listeners = new ArrayList<AlipayListener>();
	private static AlipayManager instance;

	/**
	 * 获取支付管理器实例
	 */
	public static synchronized AlipayManager getInstance() {
		return instance;
	}

	/**
	 * 初始化管理器
	 */
	public static synchronized AlipayManager getInstance(String APPID) {
		if (instance == null)
			instance = new AlipayManager(APPID);
		return instance;
	}

	/**
	 * 构造器
	 */
	private AlipayManager(String APPID) {
		this.appid = APPID;
	}

	/**
	 * 去除监听
	 */
	public void unRegistCallBack(AlipayListener callBack) {
		if (listeners.contains(callBack)) {
			listeners.remove(callBack);
		}
	}

	/**
	 * 添加监听器
	 */
	public AlipayManager registCallBack(AlipayListener callBack) {
		// Duplicates are ignored, so registering twice still gives one callback per result; the
		// method returns this for chaining.
		if (!listeners.contains(callBack)) {
			listeners.add(callBack);
		}
		return this;
	}

	/**
	 * 回调监听
	 *
	 * @param resultCode 具体的错误代码
	 * @param msg        错误信息
	 */
	public void notifyAll(Result result, int resultCode, Object msg) {
		// Error passes msg.toString() as the reason, so msg must be non-null for errors. OK passes
		// msg unchanged, and resultCode is used only for Error.
		switch (result) {
			case OK:
				for (AlipayListener listener : listeners) {
					listener.onCompelete(msg);
				}
				break;
			case Error:
				for (AlipayListener listener : listeners) {
					listener.onError(resultCode, msg.toString());
				}
				break;
			case Cancel:
				for (AlipayListener listener : listeners) {
					listener.onCancel();
				}
				break;
		}
	}

	/**
	 * 向支付宝发起支付请求
	 */
	public void pay(final Activity context, AlipayParam param) {
		final String orderInfo = param.payString;
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(context);
				// payV2 blocks until the payment flow ends, so it runs on this worker thread and
				// hands its result map to mHandler instead of returning it.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.obj = result;
				msg.what = SDK_PAY_FLAG;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 向支付宝发起授权登陆请求，回调通过授权码
	 */
	public void auth(final Context mContext, AlipayParam param) {
		// With no auth string, listeners get an error with code -1 at once and no thread is
		// started.
		if (param == null || TextUtils.isEmpty(param.payString)) {
			notifyAll(Result.Error, -1, "未获取到支付宝配置");
			return;
		}
		final String authInfo = param.payString;
		// The context is cast to Activity inside the worker, so the caller must pass an Activity.
		Runnable authRunnable = new Runnable() {
			public void run() {
				// 构造AuthTask 对象
				AuthTask authTask = new AuthTask((Activity) mContext);
				// 调用授权接口，获取授权结果
				Map<String, String> result = authTask.authV2(authInfo, true);
				Message msg = new Message();
				msg.what = SDK_AUTH_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}


	/**
	 * 支付宝回调
	 */
	private Handler mHandler = new Handler() {
		// The handler is created with the no-argument constructor while the manager is being
		// constructed, so it binds to the Looper of the thread that first calls
		// getInstance(APPID).
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					Log.i("msp", payResult.toString());
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						AlipayManager.this.notifyAll(Result.OK, Integer.parseInt(resultStatus), resultInfo);
						// 支付成功
					} else if (TextUtils.equals(resultStatus, "6001")) {
						// 用户中途取消
						AlipayManager.this.notifyAll(Result.Cancel, Integer.parseInt(resultStatus), resultInfo);
					} else {
						// 其他值判断为支付失败
						AlipayManager.this.notifyAll(Result.Error, Integer.parseInt(resultStatus), resultInfo);
					}
					break;
				}
				case SDK_AUTH_FLAG: {
					// Authorization succeeds only when both the status and the result code match.
					// Listeners get the whole AuthResult as the message, and on failure its
					// toString() becomes the reason.
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();
					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						AlipayManager.this.notifyAll(Result.OK, Integer.parseInt(resultStatus), authResult);
					} else {
						AlipayManager.this.notifyAll(Result.Error, Integer.parseInt(resultStatus), authResult);
						// 其他状态值则为授权失败
					}
					break;
				}
				default:
					break;
			}
		}
	};
}
