/*
 * Launches the payment screen named by its full class string within the calling app's package. It
 * passes customer, account, order, amount, URL, device and goods fields as extras and waits for a
 * result with request code 0. The class is looked up at run time, so Android throws
 * ActivityNotFoundException if the app has no such activity.
 */
package com.teltalio.fastpayment;

import android.app.Activity;
import android.content.Intent;

public class YJFastPayment {

    public static void start(Activity activity,FastPaymentParams params){
        Intent intent = new Intent();
        intent.setClassName(activity,"com.teltalio.yjfastpayment.YJMainActivity");
        intent.putExtra("customerName",params.getCustomerName());
        intent.putExtra("amount",params.getAngencyId());
        intent.putExtra("userAccountID",params.getUserAccountID());
        intent.putExtra("accountId",params.getAccountId());
        intent.putExtra("orderID",params.getOrderId());
        intent.putExtra("amount",params.getMoney());
        intent.putExtra("url",params.getUrl());
        intent.putExtra("deviceModel",params.getDeviceModel());
        intent.putExtra("goodsName",params.getGoodsName());
        intent.putExtra("orderTime",params.getOrderTime());
        activity.startActivityForResult(intent,0);
    }
}
