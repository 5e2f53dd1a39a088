package com.teltalio.payplugin.task;

import android.content.Context;

/**
 * 插件中的后台任务，与 com.teltalio.bean.CustomerAsyncTask 相同
 */
public abstract class CustomerAsyncTask extends com.teltalio.bean.CustomerAsyncTask {

	public CustomerAsyncTask(Context ctx) {
		super(ctx);
	}
}
