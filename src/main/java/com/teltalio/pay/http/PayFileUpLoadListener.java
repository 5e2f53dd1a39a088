/*
 * Upload callbacks keyed by file name: start with length, bytes sent so far, the final Response,
 * or an error text.
 */
package com.teltalio.pay.http;

public interface PayFileUpLoadListener {
	public void onStart(String filename, long length);

	public void onTransferred(String filename, long transffered);

	public void onCompelete(String filename, Response response);

	public void onError(String filename,String error);
}
