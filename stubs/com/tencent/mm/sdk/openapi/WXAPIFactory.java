// Stand-in for the WeChat SDK's WXAPIFactory. The WeChat app is not installed here: registerApp and sendReq answer
// false and nothing is sent, so no sign-in, share or payment happens. handleIntent reads an answer the way the SDK
// reads the one WeChat sends back (extras _wxapi_command_type, _wxapi_baseresp_errcode, _wxapi_baseresp_errstr,
// _wxapi_baseresp_transaction, _wxapi_sendauth_resp_token) and hands it to the handler: only an intent someone
// builds with those extras carries one.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledWXAPI();
    }

    private static class NotInstalledWXAPI implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            Log.w(TAG, "WeChat is not installed: registerApp " + appId);
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Log.w(TAG, "WeChat is not installed: request of type " + req.getType() + " not sent");
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra("_wxapi_command_type")) {
                return false;
            }
            final int type = intent.getIntExtra("_wxapi_command_type", 0);
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp = auth;
            } else {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
            }
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
            resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
            resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
            handler.onResp(resp);
            return true;
        }
    }
}
