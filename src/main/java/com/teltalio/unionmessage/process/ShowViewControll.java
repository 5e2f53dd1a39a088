/*
 * Singleton that hands each handler class a block of notification ids and presents a ShowObj
 * according to application state. Background or closed wakes the screen and calls the empty window
 * display, CallBackViewIn shows nothing, and any other state posts a status-bar notification.
 */
package com.teltalio.unionmessage.process;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.xy.union.R;
import com.teltalio.unionmessage.AppliactionState;
import com.teltalio.unionmessage.view.ShowObj;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @ClassName: ShowViewControll 
 * @Description: 通知显示的大控制类，控制通知显示方式
 */
public  class ShowViewControll {
	public   Map<String,Integer> idcache = new HashMap<String,Integer>();
	public static ShowViewControll instance;
	/**
	 * 保证每个消息处理对象获取的ID都是唯一不变的
	 * @param type
	 * @return
	 */
	public  Integer getProcessId(String type){
		synchronized(ShowViewControll.this){
			// A new type gets the largest stored id plus 1000, and the first type gets 0, so three
			// classes get 0, 1000 and 2000; repeat calls return the stored value. Handlers count
			// up from their base, so a block holds 1000 notifications.
			if(!idcache.containsKey(type)){
				int temp= 0;
				Iterator<String> it = idcache.keySet().iterator();
				while(it.hasNext()){
					Integer value = idcache.get(it.next());
					if(value > temp){
						temp = value;
					}
				}
				if(!idcache.isEmpty()){ // 第一个类型是 0, 之后的各加 1000
					temp+=1000;
				}
				idcache.put(type,temp);
				return temp;
			}else{
				return idcache.get(type);
			}
		}
	}
	
	public static ShowViewControll getInstance(){
		if(instance==null){
			instance = new ShowViewControll();
		}
		return instance;
	}
	public void showView(Context context,ShowObj showObj,AppliactionState status){
		switch(status){
		case ApplicationInBackOrClose:
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and the lock is released
				// at once.
				PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
				wl.acquire(10000L);
				wl.release();
				showWindowMessage(context,showObj);
				break;
		case CallBackViewIn:
			break;
		default:
			showNotifycation(context,showObj);
			break;
		}
	}
	
	/**
	 * 以窗口方式展示消息内容，目前为空实现
	 * @param showObj
	 */
	public synchronized void showWindowMessage(Context context,ShowObj showObj){
		
		
	}
	
	/**
	 * @Description: 通过系统状态栏显示通知
	 * 
	 * @param showObj
	 */
	public synchronized void showNotifycation(Context context,ShowObj showObj){
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder build = new NotificationCompat.Builder(context);
		build.setAutoCancel(true).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.small_logo).setPriority(NotificationCompat.PRIORITY_HIGH).
		setContentTitle(showObj.title).setTicker(showObj.ticker).setContentText(showObj.content);
		if(showObj.intent!=null){
			// Request code 0 with FLAG_UPDATE_CURRENT shares one pending intent among matching
			// intents, so the newest extras replace those of older notifications.
			PendingIntent pi = PendingIntent.getActivity(context, 0, showObj.intent,PendingIntent.FLAG_UPDATE_CURRENT);
			build.setContentIntent(pi);
		}
		// An id already shown is replaced rather than added.
		manager.notify(showObj.ID, build.build());
	}
}
