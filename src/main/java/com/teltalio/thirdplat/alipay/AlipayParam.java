package com.teltalio.thirdplat.alipay;

/**
 * 支付宝参数
 */
public class AlipayParam {
	
	/** 由服务端生成的支付宝订单或授权信息 */
	public String 	payString;

	/**
	 * 构造器
	 */
	public AlipayParam() {

	}
}
