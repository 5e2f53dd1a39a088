/*
 * Parses a reply whose success comes from the boolean "isSucceed", which defaults to false when
 * absent. Its message, code and "returnData", of any JSON type, are copied into the base fields.
 */
package com.teltalio.model.response;

import com.teltalio.util.LogUtil;

import org.json.JSONObject;

public class HisenseResponse extends Response {

	@Override
	public void onParse(String res) {
		try {
			LogUtil.log("HisenseResponse", "Res " + res);
			JSONObject json = new JSONObject(res);
			flag = json.optBoolean("isSucceed", false) ? FLAG.SUCCESS : FLAG.FAIL;
			errorMessage = json.optString("returnMessage");
			errorCode = json.optString("returnCode");
			data = json.opt("returnData");
		} catch (Exception e) {
			// Parse failures set FAIL explicitly and replace the message with a fixed one.
			flag = Response.FLAG.FAIL;
			LogUtil.log("HisenseResponse", e + "");
			errorMessage = "服务器返回的数据错误!";
		}
	}
}
