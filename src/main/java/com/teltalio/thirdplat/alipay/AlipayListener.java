/*
 * Receives the payment or authorization outcomes that AlipayManager's notifyAll delivers.
 */
package com.teltalio.thirdplat.alipay;

/**
 * 支付宝回调
 */
public interface AlipayListener{

	/**
	 * 支付成功
	 */
	public void onCompelete(Object result);

	/**
	 * 支付失败
	 */
	public void onError(int code, String reason);
	
	public void onCancel();
}
