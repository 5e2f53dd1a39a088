/*
 * Base for the bean classes: holds the context, listener, user account and base url that
 * subclasses use for requests, and turns a finished response into one listener call. The response
 * helpers differ in which Response type they read and what counts as failure: the pay.http
 * overload fails on flag 0, the model ones on FLAG.FAIL. Each helper skips the callback when no
 * listener is set.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.pay.http.Response;

public class BeanBase
{

	public BeanBase(Context mContext, BeanListener listener)
	{
		this.mContext = mContext;
		this.listener = listener;
	}

	public BeanBase(Context mContext, BeanListener listener, String userAccount)
	{
		this(mContext, listener);
		this.userAccount = userAccount;
	}

	public BeanBase(Context mContext, BeanListener listener, String userAccount, String url)
	{
		this(mContext, listener, userAccount);
		this.url = url;
	}

	protected Context mContext;
	protected BeanListener listener;
	/**
	 * Timeout value, 60 by default, changeable through setRequestTimeOut.
	 */
	protected int REQUEST_TIME_OUT = 60;
	protected String userAccount;

	protected String url;

	public void setListener(BeanListener listener)
	{
		this.listener = listener;
	}

	public void setContext(Context context)
	{
		mContext = context;
	}

	public void setRequestTimeOut(int REQUEST_TIME_OUT)
	{
		this.REQUEST_TIME_OUT = REQUEST_TIME_OUT;
	}

	/**
	 * Any flag other than 0 counts as success and passes data to onCompelete.
	 */
	protected void onResponse(String tag, Response res)
	{
		if (listener != null)
			if (res.flag == 0)
			{
				listener.onError(tag, res.errorCode, res.errorMsg);
			}
			else
			{
				listener.onCompelete(tag, res.data);
			}
	}

	public void onRespon(String tag, com.teltalio.model.response.Response res)
	{
		if (listener != null)
			if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL)
			{
				listener.onError(tag, res.errorCode, res.errorMessage);
			}
			else
			{
				listener.onCompelete(tag, res.data);
			}
	}




	/**
	 * On success hands errorMessage, not data, to onCompelete, so for this call the message text
	 * is the result.
	 */
	public void onResponCustomerapplyad(String tag, com.teltalio.model.response.Response res)
	{
		if (listener != null){
			if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL){
				listener.onError(tag, res.errorCode, res.errorMessage);
			}else{
				listener.onCompelete(tag, res.errorMessage);
			}

		}
	}


	protected void onResponse(String tag, com.teltalio.model.response.Response res)
	{
		if (listener != null)
			if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL)
			{
				listener.onError(tag, res.errorCode, res.errorMessage);
			}
			else
			{
				listener.onCompelete(tag, res.data);
			}
	}

	public void onStart(String tag)
	{
		if (listener != null)
		{
			listener.onStart(tag);
		}
	}

	public void setUserAccount(String mobileNumber)
	{
		userAccount = mobileNumber;
	}

	/**
	 * Empty here; subclasses override it to cancel their network calls.
	 */
	public void stop()
	{

	}

}
