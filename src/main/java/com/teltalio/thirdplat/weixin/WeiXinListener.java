/*
 * Callbacks through which WeiXinManager reports the outcome of a WeChat request.
 */
package com.teltalio.thirdplat.weixin;

public interface WeiXinListener {
	void onCompelete(Object authcode);
	void onCancel();
	void onError(int errCode, String errMsg);
}
