/*
 * Callback interface beans use to report a request's start, its result data, or its error.
 */
package com.teltalio.bean;

public interface BeanListener
{
	public void onError(String tag, String errorCode, String errormsg);

	public void onStart(String tag);

	public void onCompelete(String tag, Object data);
}
