/*
 * Parses an advertisement reply: the flag becomes SUCCESS only when "flag" equals "0000", and the
 * message and "data" object are copied as given.
 */
package com.teltalio.model.response;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class AdvertisementResponse extends Response {

	@Override
	public void onParse(String res) {
		try {
			JSONObject json = new JSONObject(res);

			// 返回flag
			String flagStr = json.optString("flag");
			if (!StringUtil.isEmpty(flagStr) && flagStr.equals("0000")) {
				flag = Response.FLAG.SUCCESS;
			}

			errorMessage = json.optString("errorMessage");

			data = json.optJSONObject("data");
		} catch (Exception e) {
			errorMessage = "数据格式错误!";
			LogUtil.log("AdvertisementResponse", "数据格式错误!" + res);
		}
	}
}
