/*
 * Receiver that MessageManager calls for every All message and for each type it lists.
 */
package com.teltalio.messageserver;

import org.json.JSONObject;

public interface MessageCallBack{
	public void onReceive(ReceiveType type, JSONObject content);
	
	public ReceiveType[] getReceiveType();
}
