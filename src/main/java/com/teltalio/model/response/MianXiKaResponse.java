/*
 * Parses a reply keyed by "MsgCode", where SUCCESS requires "1000". The code is copied into
 * errorCode whether or not it matches. On success, data is taken from "Data", or from "List" when
 * "Data" is missing. On failure, "FailInfo" becomes the message.
 */
package com.teltalio.model.response;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class MianXiKaResponse extends Response {

	@Override
	public void onParse(String res) {
		try {
			JSONObject jsonObj = new JSONObject(res);

			String msgCode = jsonObj.optString("MsgCode");
			errorCode = msgCode;
			if (!StringUtil.isEmpty(msgCode) && msgCode.equals("1000")) {
				flag = Response.FLAG.SUCCESS;
				data = jsonObj.opt("Data");
				// opt returns null only for an absent key, so "List" is used just when "Data" is
				// missing.
				if (data == null) {
					data = jsonObj.opt("List");
				}
			} else {
				errorMessage = jsonObj.optString("FailInfo");
			}
		} catch (Exception e) {
			flag = Response.FLAG.FAIL;
			LogUtil.log("MianXiKaResponse", e + "");
			errorMessage = "服务器返回的数据错误!";
		}
	}
}
