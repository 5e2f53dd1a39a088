/*
 * Callbacks for an operation's start, its untyped result, or an untyped error.
 */
package com.teltalio.pay.http;

public interface PayListener {
	public void onStart();

	public void onCompelete(Object arg0);

	public void onError(Object arg0);
}
