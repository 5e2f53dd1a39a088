// Stand-in for the POS device service's receipt printer: it accepts each task and reports it printed
// (onCompelete(0)), on the main thread, to the callbacks registered under the task's tag.
package com.teltalio.deviceservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltalio.deviceservice.model.PrintTask;

import java.util.ArrayList;
import java.util.List;

public class PrinterService {

	public interface Callback {
		String getTag();

		void onError(com.teltalio.deviceservice.exception.PrintException e);

		/** @param code 0 打印成功 */
		void onCompelete(int code);
	}

	private static PrinterService sService;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Callback> mCallbacks = new ArrayList<Callback>();

	private PrinterService() {
	}

	public static synchronized PrinterService getService(Context context) {
		if (sService == null) {
			sService = new PrinterService();
		}
		return sService;
	}

	public void registCallback(Callback callback) {
		if (!mCallbacks.contains(callback)) {
			mCallbacks.add(callback);
		}
	}

	public void unRegistCallback(Callback callback) {
		mCallbacks.remove(callback);
	}

	public void print(final PrintTask task) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (Callback callback : new ArrayList<Callback>(mCallbacks)) {
					String tag = callback.getTag();
					if (tag == null ? task.getTag() == null : tag.equals(task.getTag())) {
						callback.onCompelete(0);
					}
				}
			}
		});
	}
}
