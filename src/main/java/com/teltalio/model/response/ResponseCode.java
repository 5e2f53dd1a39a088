/*
 * Holds shared string codes; NETWORK_NOTALIVE is the default errorCode of Response.
 */
package com.teltalio.model.response;

public class ResponseCode {

	public static String NETWORK_NOTALIVE = "9000";
	public static String OK = "OK";
}
