/*
 * Sends a fast payment to the channel named by the params' tag. It also holds the listener list
 * that payment screens notify of the outcome.
 */
package com.teltalio.fastpayment;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class FastPaymentController {
    /**
     * WangYinPlusPay hands this list to WangYinPlusActivity by reference, so listeners registered
     * after a payment starts still get its outcome.
     */
    public static List<FastPayListener> listeners = new ArrayList<>();

    public static void start(Activity context, FastPaymentParams params) throws Exception {
        // Null params or a null or empty tag throws; an unknown tag returns without starting
        // anything.
        if (params == null || params.getTag() == null || params.getTag().length() <= 0) {
            throw new Exception("快捷支付订单有误,未返回tag");
        }
        String tag = params.getTag();
        if (tag.equals("19PlatformPayFastPayment")) {
            YJFastPayment.start(context, params);
        } else if (tag.equals("WangyinWepayClient")) {
            WangYinPlusPay.start(context, params);
        }
    }

    public static FastPayListener unRegistCallBack(FastPayListener fastPayListener) {
        if (listeners.contains(fastPayListener)) {
            listeners.remove(fastPayListener);
        }
        return fastPayListener;
    }

    public static void registCallBack(FastPayListener fastPayListener) {
        if (!listeners.contains(fastPayListener)) {
            listeners.add(fastPayListener);
        }
    }

    public static List<FastPayListener> getRegistListener() {
        return listeners;
    }
}
