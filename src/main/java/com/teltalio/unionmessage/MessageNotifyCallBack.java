/*
 * Observer receiving data for each MessageType it lists in getMessageTypes.
 */
package com.teltalio.unionmessage;

import com.teltalio.message.MessageType;

public interface MessageNotifyCallBack {

	public void onReceive(MessageType type, Object data);

	public MessageType[] getMessageTypes();
}
