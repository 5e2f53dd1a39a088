/*
 * Base of the reply parsers. Each subclass fills these public fields in onParse from the raw text.
 * Until a subclass sets them, flag reads FAIL and errorCode reads ResponseCode.NETWORK_NOTALIVE.
 */
package com.teltalio.model.response;

import com.teltalio.systemdefine.ExceptionCode;

public abstract class Response {

	public FLAG flag = FLAG.FAIL;

	public Object data;
	public String errorMessage;
	public String errorCode = ResponseCode.NETWORK_NOTALIVE;
	public String flowId;
	public String productVersion;
	   
	/**
	 * Set only by subclasses that map a failure code, such as PayResponse.
	 */
	public ExceptionCode mExceptionCode;
	
	public enum FLAG {
		SUCCESS,
		FAIL
	}

	public abstract void onParse(String res);

}
