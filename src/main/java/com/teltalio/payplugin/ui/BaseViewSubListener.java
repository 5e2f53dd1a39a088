package com.teltalio.payplugin.ui;

/**
 * 错误界面“重新操作”的回调
 */
public interface BaseViewSubListener {

	public void onReDo();
}
