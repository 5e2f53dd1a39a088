/*
 * Adds nothing; it inherits everything from the same weixin WXEntryActivity base.
 */
package com.teltalio.union.zyht.wxapi;

public class WXPayEntryActivity extends com.teltalio.thirdplat.weixin.WXEntryActivity {
    
}
