/*
 * Base for per-type message handlers and the factory that picks one. Each handler registers itself
 * with the ApplicationStateManager singleton when constructed, so it receives onStateChanged. It
 * keeps a list of listeners that notifyCallBack walks, and it must be released to undo both the
 * registration and the list.
 */
package com.teltalio.unionmessage.process;

import android.content.Context;

import com.teltalio.message.MessageType;
import com.teltalio.unionmessage.AppliactionStateChangeListener;
import com.teltalio.unionmessage.ApplicationStateManager;
import com.teltalio.unionmessage.MessageNotifyCallBack;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageProcessBase implements AppliactionStateChangeListener{
	
	protected Context mContext;
	protected List<MessageNotifyCallBack> callBacks = null;
	private ApplicationStateManager asm;
	public MessageProcessBase(Context context){
		this.mContext = context;
		callBacks = new ArrayList<MessageNotifyCallBack>();
		asm = ApplicationStateManager.getInstance(mContext);
		asm.registCallBack(this);
	}
	
	/**
	 * 获取想要处理的消息类型
	 * @return
	 */
	public abstract MessageType getMessageType();
	/**
	 * 处理消息
	 */
	public abstract void processMesage(Object data);
	
	public void registMessageCallBack(MessageNotifyCallBack callBack){
		// Duplicates are kept, so a callback added twice is called twice; remove drops only one
		// copy.
		callBacks.add(callBack);
	}
	public void unRegistMessageCallBack(MessageNotifyCallBack callBack){
		callBacks.remove(callBack);
	}
	protected void notifyCallBack(Object args){
		// Callbacks must not register or unregister from inside onReceive, because the for-each
		// iterator over the ArrayList would throw ConcurrentModificationException.
		for(MessageNotifyCallBack callBack : callBacks){
			callBack.onReceive(getMessageType(), args);
		}
	}
	
	public void release(){
		asm.unRegistCallBack(this);
		callBacks.clear();
	}
	/**
	 * 获得消息处理对象
	 * @param type
	 * @return
	 */
	public static MessageProcessBase getProcess(Context context,MessageType type){
		switch(type){
		case Promotion:
			return new PromotionMessageProcess(context);
		case ShareProfit:
			return new ShareProfitMessageProcess(context);
		// Default maps to MianxiqiaMessageProcess; only types without a case here fall through to
		// DefaultMessageProcess.
		case Default:
			return new MianxiqiaMessageProcess(context);
		case Transfer:
			return new TransferMessageProcess(context);
		default:
			return new DefaultMessageProcess(context);
		}
	}
}
