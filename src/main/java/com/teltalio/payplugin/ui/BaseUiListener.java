package com.teltalio.payplugin.ui;

/**
 * 插件界面（BaseUI）的回调
 */
public interface BaseUiListener {

	/**
	 * 界面结束
	 * @param result 交易结果（成功时为订单，其余为 null）
	 */
	public void finish(Object result);
}
