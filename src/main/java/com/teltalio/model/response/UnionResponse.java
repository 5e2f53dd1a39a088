/*
 * Parses a reply where "flag" must equal "1" for SUCCESS. The payload is read from "data" when
 * that key exists, or else from "list", in whatever JSON type each holds. Parse errors set FAIL
 * and a fixed message.
 */
package com.teltalio.model.response;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class UnionResponse extends Response {

	@Override
	public void onParse(String res) {
		try {
			LogUtil.log("UnionResponse", "Res " + res);
			JSONObject json = new JSONObject(res);

			// 返回flag
			String flagStr = json.optString("flag");
			if (!StringUtil.isEmpty(flagStr) && flagStr.equals("1")) {
				flag = Response.FLAG.SUCCESS;
			}

			errorMessage = json.optString("errorMessage");
			if(json.has("data"))
				data = json.opt("data");
			else 
				data = json.opt("list");
			
			LogUtil.log("UnionResponse", "flag " + flag);
		} catch (Exception e) {
			flag = Response.FLAG.FAIL;

			LogUtil.log("UnionResponse", e + "");
			errorMessage = "服务器返回的数据错误!";
		}
	}

}
