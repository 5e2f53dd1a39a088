/*
 * Starts the WangYin payment screen. It first shares the controller's listener list with
 * WangYinPlusActivity, then launches that activity for a result, with merchant, order and post
 * fields as extras.
 */
package com.teltalio.fastpayment;

import android.app.Activity;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WangYinPlusPay {
    private static SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");

    public static void start(Activity activity, FastPaymentParams params) {
        // This must run before the launch, so that the activity's outcome reaches every listener
        // registered with FastPaymentController.
        WangYinPlusActivity.registCallBack(FastPaymentController.getRegistListener());
        Intent intent = new Intent(activity, WangYinPlusActivity.class);
        intent.putExtra("merchantname", params.getAngencyName());//商家自定义商家名称
        intent.putExtra("merchantid", params.getAngencyId());//商家自定义商家编号
        intent.putExtra("merchantuserid", params.getPlatID() + params.getUserAccountID());//商家自定义商户用户编号
        intent.putExtra("orderno", params.getBackOrderID());//订单号
        intent.putExtra("amount", params.getMoney());//订单金额
        intent.putExtra("identitycode", params.getVerify());//商家自定义用户编号唯一标识（签名）
        intent.putExtra("goodname", params.getGoodsName());//商家自定义商品名称
        intent.putExtra("shopname", params.getAngencyName());//商家自定义店铺名称
        intent.putExtra("appreqdate", sf.format(new Date()));//订单请求时间 时间格式：yyyyMMddHHmmss
        intent.putExtra("notifyurlforpay", params.getBackUrl());//商家支付回调地址
        intent.putExtra("orderdesc", params.getGoodsName());//商家自定义订单描述
        intent.putExtra("cmd", "PayService.CMD_PAY");
        // Of all these extras, the activity's onCreate reads only postUrl and postData.
        intent.putExtra("postUrl", params.getPostUrl());
        intent.putExtra("postData", params.getPostData());
        activity.startActivityForResult(intent, 0);
    }
}
