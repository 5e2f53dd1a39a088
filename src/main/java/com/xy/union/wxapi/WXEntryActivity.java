/*
 * Gives this package a WeChat entry activity, taking all its behaviour from the shared teltalio
 * class.
 */
package com.xy.union.wxapi;

public class WXEntryActivity extends com.teltalio.thirdplat.weixin.WXEntryActivity {

}
