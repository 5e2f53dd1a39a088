/*
 * Channels push incoming messages here; MessageManager drops null or untyped ones.
 */
package com.teltalio.messageserver.channel;

import com.teltalio.messageserver.MessageModel;

public interface MessageChannelListener {
	public void notifyData(MessageModel data);
}
