/*
 * Holds one parsed server reply: success flag, error code and message, flow id, product version
 * and payload.
 */
package com.teltalio.pay.http;

import org.json.JSONObject;

public class Response {
	
	public int flag = 0;
	public String flowId;
	public String errorMsg;
	public String productVersion;
	public String errorCode = "9000";
	public Object data;

	@Override
	public String toString() {
		try {
			JSONObject res = new JSONObject();
			// Null fields drop out, since org.json's put removes a key given null.
			res.put("flag", flag);
			res.put("flowid", flowId);
			res.put("errorMsg", errorMsg);
			res.put("errorCode", errorCode);
			res.put("data", data);
			return res.toString();
		} catch (Exception e) {
		}
		return super.toString();
	}
}
