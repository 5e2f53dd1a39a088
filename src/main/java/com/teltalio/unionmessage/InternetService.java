/*
 * Background service that retries the message-platform login every 10 seconds. onCreate posts run
 * on the main-thread handler, and each run logs the counter, calls longin and reposts itself.
 * longin logs in only when an account id exists, the message manager is ready and that account is
 * not already connected, and it uses the id for both login arguments. onDestroy stops the loop and
 * starts the service again.
 */
package com.teltalio.unionmessage;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.teltalio.union.application.UnionApplication;

public class InternetService extends Service implements Runnable {

	private Handler handler = new Handler();
	private int num = 0;
	MessageControll messageControll;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("aar", "" + num);
		messageControll = MessageControll
				.getInstance(UnionApplication.mContext);
		handler.post(this);

	}

	private void longin() {
		String accountId = UnionApplication.getBusinessAreaAccountID();
		if (TextUtils.isEmpty(accountId))
			return;// 沒有登录 不登录消息平台
		// 连接服务器
		if (!messageControll.isReady())
			return;// Service本地服务未准备好 不登录
		if (messageControll.isConnected(accountId))
			return;// 已连接 不重复登录

		messageControll.login(accountId, accountId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		super.onDestroy();
		// 销毁后重新启动service
		startService(new Intent(InternetService.this, InternetService.class));
	}

	@Override
	public void run() {
		Log.i("aar", "" + num);
		num++;
		longin();
		handler.postDelayed(this, 10000);
	}

}
