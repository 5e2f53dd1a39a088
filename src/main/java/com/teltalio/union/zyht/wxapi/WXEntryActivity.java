/*
 * Declares nothing; all behavior comes from the thirdplat weixin WXEntryActivity.
 */
package com.teltalio.union.zyht.wxapi;

public class WXEntryActivity extends com.teltalio.thirdplat.weixin.WXEntryActivity {
   
}
