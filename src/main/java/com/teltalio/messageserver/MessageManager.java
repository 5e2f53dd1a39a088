/*
 * Singleton that loads a message channel class from the plugin tagged MS, builds the channel, and
 * routes the channel's messages to registered callbacks. getMessageChannel uses only the cached
 * class, so login, isConnected and loginOut return false or do nothing until isReady or the
 * constructor has loaded it. Incoming data goes through the listener to the handler, which
 * dispatches it by type.
 */
package com.teltalio.messageserver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.teltalio.messageserver.channel.MessageChannelInterface;
import com.teltalio.messageserver.channel.MessageChannelListener;
import com.teltalio.plugin.Plugin;
import com.teltalio.plugin.PluginManager;
import com.teltalio.plugin.Type;
import com.teltalio.plugin.UpdateListener;

import java.util.ArrayList;
import java.util.List;

public class MessageManager{
	/**
	 * Stays null until a lookup succeeds, so a failed lookup is retried on the next call.
	 */
	private Class<?> driverClass = null;
	private static MessageManager instance;
	private MessageChannelInterface messageChannel;
	private Context mContext;
	public final static String PluginTag = "MS";

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that first
	 * calls getInstance. All messages reach every callback; other messages reach a callback once
	 * per matching entry in its type array.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			final MessageModel model = (MessageModel) msg.obj;
			if(model != null && model.type != null){
				for(MessageCallBack back : callBacks){
					if(model.type.equals(ReceiveType.All)){
						back.onReceive(model.type, model.Content);
					}
					else{
						ReceiveType[] types = back.getReceiveType();
						if(types == null || types.length <= 0){
							continue;
						}
						for(ReceiveType type : types){
							if(model.type == type){
								back.onReceive(type, model.Content);
							}
						}
					}
				}
			}
		}
	};

	private List<MessageCallBack> callBacks = null;

	/**
	 * Drops null or untyped models, then posts them to the handler's thread.
	 */
	private MessageChannelListener listener = new MessageChannelListener(){

		@Override
		public void notifyData(MessageModel model){
			if(model != null && model.type != null){
				Message msg = new Message();
				msg.obj = model;
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Tries Class.forName on the plugin's launch name, then PluginManager.loadPlugin; returns null
	 * when there is no Jar plugin or no launch name.
	 */
	private Class<?> getDriverClass(){
		if(driverClass == null){
			final Plugin mPlugin = PluginManager.getInstance(mContext).getPlugin(PluginTag, Type.Jar);
			if(mPlugin == null || TextUtils.isEmpty(mPlugin.lanuch)){
				return null;
			}
			try{
				driverClass = Class.forName(mPlugin.lanuch);
			}catch(ClassNotFoundException e){
				e.printStackTrace();
			}
			if(driverClass == null){
				try{
					if(PluginManager.getInstance(mContext).checkPluginIsExist(PluginTag)){
						driverClass = PluginManager.getInstance(mContext).loadPlugin(PluginTag);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return driverClass;
	}

	public boolean isReady(){
		return getDriverClass() != null;
	}

	/**
	 * With a class loaded and a listener given, reports completion at once; otherwise registers
	 * the listener, which may be null, and requests an update.
	 */
	public void init(UpdateListener listener){
		if(driverClass != null && listener != null){
			listener.onAllDownloadCompelete(PluginTag);
			return;
		}
		final PluginManager manager = PluginManager.getInstance(mContext);
		manager.registListener(listener);
		manager.updatePlugin(PluginTag);
	}

	/**
	 * Needs a public no-arg constructor; any failure, including a missing native library, leaves
	 * the field null so the next call retries.
	 */
	private MessageChannelInterface getMessageChannel(){
		if(messageChannel == null && driverClass != null){
			try{
				messageChannel = (MessageChannelInterface) driverClass.newInstance();
				messageChannel.init(mContext);
				messageChannel.setListener(listener);
			}catch(Exception e){
				e.printStackTrace();
				messageChannel = null;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				messageChannel = null;
			}
		}
		return messageChannel;
	}

	/**
	 * Only the context from the first call is kept.
	 */
	public static synchronized MessageManager getInstance(Context context){
		if(instance == null){
			instance = new MessageManager(context);
		}
		return instance;
	}

	/**
	 * If the class resolves, runs init with no listener to check for updates.
	 */
	private MessageManager(Context context){
		this.mContext = context;
		callBacks = new ArrayList<MessageCallBack>();
		if(isReady()){
			log("自动检查插件是否需要更新");
			init(null);
		}
	}
	
	public boolean login(String account, String password){
		boolean flag = false;
		if(getMessageChannel() != null){
			flag = getMessageChannel().login(account, password);
		}
		return flag; 
	}
	
	public boolean isConnected(String account){
		boolean flag = false;
		if(getMessageChannel() != null){
			flag = getMessageChannel().isConnected(account);
		}
		return flag; 
	}
	
	public void loginOut(){
		if(getMessageChannel() != null){
			getMessageChannel().loginOut();
		}
	}
	
	/**
	 * Each callback is stored at most once, compared by equals.
	 */
	public void registMessageCallBack(MessageCallBack callBack){
		if(!callBacks.contains(callBack)){
			callBacks.add(callBack);
		}
	}
	
	public void unRegistMessageCallBack(MessageCallBack callBack){
		if(callBacks.contains(callBack)){
			callBacks.remove(callBack);
		}
	}
	
	private void log(String string){
		Log.i(PluginTag, string);
	}
}
