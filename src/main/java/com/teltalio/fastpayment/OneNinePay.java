/*
 * Holds a timestamp formatter and a start entry point that takes an activity and payment params.
 */
package com.teltalio.fastpayment;

import android.app.Activity;

import java.text.SimpleDateFormat;

public class OneNinePay {
    private static SimpleDateFormat sf=new SimpleDateFormat("yyyyMMddHHmmss");

    public static void start(Activity activity, FastPaymentParams params) {
    }
}
