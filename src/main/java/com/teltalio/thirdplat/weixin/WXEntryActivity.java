/*
 * Receives responses that the WeChat SDK sends back to the app and turns each into a call on the
 * shared WeiXinManager singleton, which passes it on to its registered listeners. onCreate and
 * onNewIntent both hand the incoming Intent to IWXAPI.handleIntent, which calls back onReq or
 * onResp. onResp chooses Result.OK, Cancel or Error from errCode and then finishes the activity.
 * The singleton must already exist, created through WeiXinManager.getInstance(String), or the
 * activity closes at once without handling anything.
 */
package com.teltalio.thirdplat.weixin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.teltalio.thirdplat.weixin.WeiXinManager.Result;
import com.teltalio.util.LogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private WeiXinManager mWeiXinManager;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-argument getInstance only returns an existing instance, so null means no appid
		// was ever set up and there are no listeners to notify.
		mWeiXinManager = WeiXinManager.getInstance();
		if (mWeiXinManager == null) {
			finish();
			return;
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A fully transparent background (alpha 0) keeps this short-lived activity from showing a
		// visible screen while it handles the response.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		api = WXAPIFactory.createWXAPI(this, mWeiXinManager.appid);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// When the activity is reused for a later response, this passes the new Intent to the SDK
		// so its result still reaches onResp.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		int type = resp.getType();
		LogUtil.log("WeiXinManager", "------------------resp getType"+type);
		// Each branch maps errCode 0 to OK and -2 to Cancel; any other code, for example -4, goes
		// to Error with errStr as the message.
		switch (type) {
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			if (resp.errCode == 0) {
				// ok
				mWeiXinManager.notifyAll(Result.OK, resp.errCode, resp.errStr);
			} else if (resp.errCode == -2) {
				// cancel
				mWeiXinManager.notifyAll(Result.Cancel, resp.errCode,
						resp.errStr);
			} else {
				// error
				mWeiXinManager.notifyAll(Result.Error, resp.errCode,
						resp.errStr);
			}
			break;
		case ConstantsAPI.COMMAND_SENDAUTH:
			if (resp.errCode == 0) {
				// ok
				SendAuth.Resp sendAuth = (SendAuth.Resp) resp;
				// For a successful login the string given to listeners is the SendAuth code rather
				// than errStr, and the cast is done only on this success branch.
				mWeiXinManager.notifyAll(Result.OK, resp.errCode, sendAuth.code);
			} else if (resp.errCode == -2) {
				// cancel
				mWeiXinManager.notifyAll(Result.Cancel, resp.errCode,
						resp.errStr);
			} else {
				// error
				mWeiXinManager.notifyAll(Result.Error, resp.errCode,
						resp.errStr);
			}
			break;
		case  ConstantsAPI.COMMAND_PAY_BY_WX:
			if (resp.errCode == 0) {
				// ok
				mWeiXinManager.notifyAll(Result.OK, resp.errCode, resp.errStr);
			} else if (resp.errCode == -2) {
				// cancel
				mWeiXinManager.notifyAll(Result.Cancel, resp.errCode,
						resp.errStr);
			} else {
				// error
				mWeiXinManager.notifyAll(Result.Error, resp.errCode,
						resp.errStr);
			}
		default:
			break;
		}
		// Finishing after every response, including types not listed above, keeps the invisible
		// activity from staying on the back stack.
		finish();
	}
}
