/*
 * Handles messages that need no display: the raw payload goes straight to every registered
 * callback under the Default type, and application state changes are ignored.
 */
package com.teltalio.unionmessage.process;

import android.content.Context;

import com.teltalio.message.MessageType;
import com.teltalio.unionmessage.AppliactionState;

/**
 * @ClassName: DefaultMessageProcess 
 * @Description: 默认消息处理，这里不做任何处理直接回调给上层显示界面 并返回给客户端
 */
public class DefaultMessageProcess extends MessageProcessBase{

	public DefaultMessageProcess(Context context) {
		super(context);
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.Default;
	}

	@Override
	public void processMesage(Object data) {
		if(callBacks!=null){
			notifyCallBack(data);
		}
	}

	@Override
	public void onStateChanged(AppliactionState newState) {
		
	}

}
