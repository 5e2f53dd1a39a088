/*
 * Singleton bridge between the message manager and per-type message processors. The constructor
 * registers a callback that accepts only Customer messages. When the stored isAutoLogin flag is
 * true, each message is decoded, the current phone state is broadcast through
 * ApplicationStateManager, and the payload goes to the processor for its MessageType. Processors
 * are created lazily and cached, and observers are registered on them by type. release tears
 * everything down and clears the singleton, so the next getInstance builds a fresh instance and
 * map.
 */
package com.teltalio.unionmessage;

import android.content.Context;
import android.util.Log;

import com.teltalio.message.MessageModel;
import com.teltalio.message.MessageObj;
import com.teltalio.message.MessageType;
import com.teltalio.messageserver.MessageCallBack;
import com.teltalio.messageserver.MessageManager;
import com.teltalio.messageserver.ReceiveType;
import com.teltalio.plugin.UpdateListener;
import com.teltalio.union.util.SPHelper;
import com.teltalio.unionmessage.process.MessageProcessBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageControll {

	private Context mCotext;
	private static MessageControll instance;
	/**
	 * Static so release can null it; after release, getProcess returns null until a new instance
	 * recreates the map.
	 */
	private static Map<MessageType, MessageProcessBase> process;
	private MessageManager mMessageManager;
	public static SPHelper helper;
	public static boolean isAutoLogin;

	private MessageControll(Context context) {
		mCotext = context;
		process = new HashMap<MessageType, MessageProcessBase>();
		mMessageManager = MessageManager.getInstance(context);
		// Field initializers run before the constructor body, so the callback object already
		// exists here.
		mMessageManager.registMessageCallBack(mMessageManagerCallBack);
	}

	public static MessageControll getInstance(Context context) {
		if (instance == null) {
			instance = new MessageControll(context);
		}
		return instance;
	}

	public boolean isReady() {
		return mMessageManager != null && mMessageManager.isReady();
	}

	// 消息处理
	private MessageCallBack mMessageManagerCallBack = new MessageCallBack() {
		// 注册类型
		ReceiveType[] types = null;

		@Override
		public ReceiveType[] getReceiveType() {
			if (types == null) {
				// Built once and reused on later calls.
				types = new ReceiveType[] { ReceiveType.Customer };
			}
			return types;
		}

		@Override
		public void onReceive(ReceiveType receiveType, JSONObject model) {

			Log.i("MessageControll", "type=" + receiveType);
			Log.i("MessageControll", "data=" + model);
			// 创建自动登陆设置帮助类(helper)对象
			helper = new SPHelper(mCotext, "is");
			// 根据key获取对应的值来判断是否自动登陆
			isAutoLogin = helper.getBoolean("isAutoLogin");
			Log.i("MessageControll", "isAutoLogin=" + isAutoLogin);
			// The flag is reread from preferences on every message, so a change takes effect with
			// the next one.
			if (isAutoLogin) {
				MessageObj messageObj = new MessageObj(model);
				decodeMessage(messageObj.model);
			}
		}
	};

	public void init(UpdateListener listener) {
		if (mMessageManager != null) {
			mMessageManager.init(listener);
		}
	}

	// 获取消息处理器
	private synchronized MessageProcessBase getProcess(MessageType type) {
		if (process == null)
			return null;
		// A null processor is cached too, so an unsupported type is not looked up again.
		if (!process.containsKey(type)) {
			// 根据消息类型加载对应消息处理器，只针对客户端
			process.put(type, MessageProcessBase.getProcess(mCotext, type));
		}
		return process.get(type);
	}

	private void decodeMessage(MessageModel model) {
		MessageProcessBase process = getProcess(model.messageType);
		// The state is computed and pushed to listeners before the processor runs, even when no
		// processor exists for the type.
		ApplicationStateManager
				.getInstance(mCotext)
				.notifyStateChanged(
						PhoneStatus.getInstance(mCotext).getPhoneStatus());
		if (process != null) {

			process.processMesage(model.obj);
		}
	}

	// 释放
	public void release() {
		// Detaches the map and the singleton first, then releases each cached processor and
		// empties the map.
		Map<MessageType, MessageProcessBase> processes = process;
		process = null;
		instance = null;
		if (mMessageManager != null) {
			mMessageManager.unRegistMessageCallBack(mMessageManagerCallBack);
		}

		if (processes == null)
			return;
		for (MessageType type : processes.keySet()) {
			MessageProcessBase proce = processes.get(type);
			if (proce != null) {
				proce.release();
			}
		}

		processes.clear();
	}

	// 登录
	public boolean login(String deviceId, String businessId) {
		// Returns false when there is no manager; otherwise it returns the manager's result.
		return mMessageManager != null
				&& mMessageManager.login(deviceId, businessId);
	}

	// 是否已连接
	public boolean isConnected(String businessId) {
		return mMessageManager != null
				&& mMessageManager.isConnected(businessId);
	}

	// 退出登录
	public void loginOut() {
		if (mMessageManager != null) {
			mMessageManager.loginOut();
		}
	}

	// 回调注册和消息处理对应处理
	public void registMessageCallBack(MessageNotifyCallBack callback) {
		if (callback == null)
			throw new IllegalStateException("call back is not null");
		// 注册感兴趣的消息
		MessageType[] messageTypes = callback.getMessageTypes();
		if (messageTypes == null || messageTypes.length <= 0)
			throw new IllegalStateException(
					"call back receive messagetype must has values");
		// 根据类型注册观察者
		for (MessageType messageType : messageTypes) {
			// A type with no processor throws, and types handled earlier in the loop stay
			// registered.
			MessageProcessBase proce = getProcess(messageType);
			if (proce == null)
				throw new IllegalStateException("this type is can't process");
			proce.registMessageCallBack(callback);
		}
	}

	public void unRegistMessageCallBack(MessageNotifyCallBack callback) {
		if (callback == null)
			throw new IllegalStateException("call back 不能为空");
		// 获取感兴趣的消息
		MessageType[] messageTypes = callback.getMessageTypes();
		if (messageTypes == null || messageTypes.length <= 0)
			throw new IllegalStateException(
					"call back receive messagetype must has values");
		// 根据类型注销观察者
		for (MessageType messageType : messageTypes) {
			// Applies the same checks as registration; a missing processor throws mid-loop after
			// earlier types have been unregistered.
			MessageProcessBase proce = getProcess(messageType);
			if (proce == null)
				throw new IllegalStateException("this type is can't process");
			proce.unRegistMessageCallBack(callback);
		}

	}
}
