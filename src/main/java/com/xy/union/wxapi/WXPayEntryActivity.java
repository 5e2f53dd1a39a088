/*
 * WeChat pay entry activity for this package, extending the same shared entry class, so pay
 * callbacks get that class's handling.
 */
package com.xy.union.wxapi;

public class WXPayEntryActivity extends com.teltalio.thirdplat.weixin.WXEntryActivity {

}
