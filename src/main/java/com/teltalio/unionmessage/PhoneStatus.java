/*
 * Derives the application state reported to listeners from the activity manager. getPhoneStatus
 * returns ApplicationInFound when the package's process runs at foreground importance. It returns
 * CallBackViewIn when the top activity of the most recent task is PaymentHistoryActivityNEW, and
 * ApplicationInFound otherwise, so ApplicationInBackOrClose is never returned. getInstance keeps
 * the first context it receives.
 */
package com.teltalio.unionmessage;

import android.app.ActivityManager;
import android.content.Context;

import com.teltalio.util.LogUtil;

import java.util.List;

public class PhoneStatus {
	private Context mContext;

	public PhoneStatus(Context context) {
		mContext = context;
	}

	public static PhoneStatus instance;

	public static PhoneStatus getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneStatus(context);
		}
		return instance;
	}

	public AppliactionState getPhoneStatus() {
		// 第一步：判断app是否在前台
		if (isForeground()) {
			LogUtil.log("OrderMessageProcess", "手机状态---------------ApplicationInFound");
			return AppliactionState.ApplicationInFound;
		}

		// 第二步：判断是否在列表界面
		if (isOrderListClass()) {
			LogUtil.log("OrderMessageProcess", "手机状态---------------CallBackViewIn");
			return AppliactionState.CallBackViewIn;
		}
		LogUtil.log("OrderMessageProcess", "手机状态---------------app未启动");
		return AppliactionState.ApplicationInFound;
	}

	// 判断是否处在前台
	public boolean isForeground() {
		if (mContext != null) {
			ActivityManager am = (ActivityManager) mContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
					.getRunningAppProcesses();
			// A null context or a missing process list yields false.
			if (runningAppProcesses != null) {
				for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
					if (appProcess.processName.equals(mContext
							.getPackageName())) {
						// Only the process named after this package counts, and only at
						// IMPORTANCE_FOREGROUND; visible or service importance gives false.
						if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	// 判断是否为订单列表活动
	public boolean isOrderListClass() {
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Reads the first entry of a one-task list, so at least one running task must be returned.
		String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
				.getClassName();

		if (runningActivity
				.equals("com.teltalio.customer.account.paymenthistory.PaymentHistoryActivityNEW")) {

			return true;
		} else {
			return false;
		}
	}
}
