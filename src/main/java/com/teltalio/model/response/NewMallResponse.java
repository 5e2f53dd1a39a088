/*
 * Parses a reply where SUCCESS requires "retcode" equal to "000000". It also keeps the whole
 * parsed object, so callers can read fields the base class does not map.
 */
package com.teltalio.model.response;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class NewMallResponse extends Response {

	private JSONObject orgResponse;

	public JSONObject getOrgResponse() {
		return orgResponse;
	}

	@Override
	public void onParse(String res) {
		try {
			JSONObject json = new JSONObject(res);
			// Stored before any other field is read, so it is available even if later steps add
			// nothing.
			orgResponse = json;
			// 返回flag
			String flagStr = json.optString("retcode");
			if (!StringUtil.isEmpty(flagStr) && flagStr.equals("000000")) {
				flag = Response.FLAG.SUCCESS;
			}

			errorMessage = json.optString("retmsg");
			// When both list keys are present, "datalist" wins; when neither is present, data
			// stays null.
			if (json.has("datalist")) {
				data = json.opt("datalist");
			} else if (json.has("resultList")) {
				data = json.opt("resultList");
			}
		} catch (Exception e) {
			flag = Response.FLAG.FAIL;
			LogUtil.log("UnionResponse", e + "");
			errorMessage = "服务器返回的数据错误!";
		}
	}
}
