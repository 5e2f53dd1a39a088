// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Paying happens in the Alipay app, which is not
// installed here: payV2 answers at once that the order was not paid (resultStatus 4000, the SDK's "order payment
// failed"), in the SDK's map of resultStatus, result and memo.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝未安装");
        return result;
    }
}
