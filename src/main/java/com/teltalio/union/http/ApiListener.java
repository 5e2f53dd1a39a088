/*
 * Callbacks for an API call's start, its completion and its errors.
 */
package com.teltalio.union.http;

public interface ApiListener {
	void onStart();

	void onCompelete(Object obj);

	void onError(Object obj);
}
