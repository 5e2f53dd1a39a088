/*
 * Receives each state pushed through ApplicationStateManager.notifyStateChanged, even when
 * unchanged.
 */
package com.teltalio.unionmessage;

public interface AppliactionStateChangeListener {
	public void onStateChanged(AppliactionState state);
}
