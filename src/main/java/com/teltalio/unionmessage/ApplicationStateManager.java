/*
 * Lazily created singleton holding the last application state and a list of listeners.
 * registCallBack ignores null and duplicate listeners. notifyStateChanged stores the new state and
 * calls every registered listener with it while holding the instance lock.
 */
package com.teltalio.unionmessage;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ApplicationStateManager {
	private static ApplicationStateManager instance;
	private Context mContext;
	public List<AppliactionStateChangeListener> listeners = null;
	/**
	 * Starts as ApplicationInFound until the first notification.
	 */
	private AppliactionState state = AppliactionState.ApplicationInFound;

	private ApplicationStateManager(Context context) {
		mContext = context;
		listeners = new ArrayList<AppliactionStateChangeListener>();
	}

	public static ApplicationStateManager getInstance(Context context) {
		// Only the first call's context is kept; contexts passed later are ignored.
		if (instance == null) {
			instance = new ApplicationStateManager(context);
		}
		return instance;
	}

	public void registCallBack(AppliactionStateChangeListener listener) {
		if (listener == null)
			return;
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
	}

	public void unRegistCallBack(AppliactionStateChangeListener listener) {
		if (listener == null)
			return;
		if (!listeners.contains(listener))
			return;
		listeners.remove(listener);
	}

	public void notifyStateChanged(AppliactionState state) {
		synchronized (this) {
			this.state = state;
			// 每次都通知: 新建的消息处理器也要拿到当前状态
			for (AppliactionStateChangeListener listener : listeners) {
				listener.onStateChanged(this.state);
			}
		}
	}
}
