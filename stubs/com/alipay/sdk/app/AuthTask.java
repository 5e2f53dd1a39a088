// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app). Authorising happens in the Alipay app, which is not
// installed here: authV2 answers at once that nothing was authorised (resultStatus 4000, no result_code or
// auth_code), in the SDK's map of resultStatus, result and memo.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝未安装");
        return result;
    }
}
