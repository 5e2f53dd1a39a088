/*
 * Holds an API reply's error code, message, payload and flag. toString reports MsgCode "1000" when
 * flag is 1, and errorCode otherwise.
 */
package com.teltalio.union.http;

import org.json.JSONObject;

public class ApiResponse {

	public String errorCode;

	public String errorMessage;

	public Object data;

	public int flag;

	/** 免息卡和关联账户的页面按 MianXiKaResponse 的样子 {MsgCode, FailInfo, Data} 读回复 */
	@Override
	public String toString() {
		try {
			return new JSONObject().put("MsgCode", flag == 1 ? "1000" : errorCode).put("FailInfo", errorMessage).put("Data", data).toString();
		} catch (Exception e) {
			return super.toString();
		}
	}
}
