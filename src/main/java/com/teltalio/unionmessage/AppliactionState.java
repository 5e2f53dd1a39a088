package com.teltalio.unionmessage;

/**
 * Produced by PhoneStatus and delivered to listeners through ApplicationStateManager.
 */
public enum AppliactionState {
	ApplicationInBackOrClose,//应用在后台
	ApplicationInFound,//应用在前台
	CallBackViewIn//应用在回调页面
}
