/*
 * Contract for the plugin class: MessageManager instantiates it reflectively, calls init then
 * setListener, then forwards session calls.
 */
package com.teltalio.messageserver.channel;

import android.content.Context;

public interface MessageChannelInterface{
	public void init(Context context);
	
	public boolean login(String account, String password);
	
	public boolean loginOut();
	
	public boolean setListener(MessageChannelListener listener);
	
	public boolean isConnected(String Account);
}
