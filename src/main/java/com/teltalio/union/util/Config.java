/*
 * Shared constants for response status codes and a preferences name.
 */
package com.teltalio.union.util;

public class Config {

	public static final int RESPONSE_SUCCESS = 1;
	public static final int RESPONSE_FAIL = 0;
	public static final String PRE_SETTING = "pre_setting";

}
