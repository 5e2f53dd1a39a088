/*
 * Parses a payment reply in which "msgCode" equal to "1001" means success. Any other non-success
 * also sets a numeric exception code. Optional "failInfo", "flowid", "ProductVersion" and
 * "processes" are copied only when present. The whole parsed object becomes data.
 */
package com.teltalio.model.response;

import com.teltalio.systemdefine.ExceptionCode;
import com.teltalio.util.LogUtil;

import org.json.JSONObject;

public class PayResponse extends Response {

	public Object processes;
	
	@Override
	public void onParse(String res) {
		try {
			JSONObject jsonObj = new JSONObject(res);

			// Without "msgCode", flag keeps its FAIL default from Response.
			if (jsonObj.has("msgCode")) {
				String msgCode = jsonObj.getString("msgCode");
				if ("1001".equals(msgCode)) {
					this.flag = FLAG.SUCCESS;
				} else {
					this.flag = FLAG.FAIL;
				}
			}
			if (jsonObj.has("failInfo")) {
				this.errorMessage = jsonObj.getString("failInfo");
			}
			// When "msgCode" is absent, getString throws here, and the catch block sets code
			// "9000".
			if(!this.flag.equals(FLAG.SUCCESS)){
				this.errorCode = jsonObj.getString("msgCode");
				if (this.errorCode == null || this.errorCode.length() == 0) {
					this.errorCode = "9000";
				}

				// A non-numeric code falls back to 9000. For example, "A12" gives 9000, while
				// "2003" gives 2003.
				int iTmp = 9000;
				try {
					iTmp = Integer.parseInt(this.errorCode);
				} catch (Exception e) {
				}
				this.mExceptionCode = ExceptionCode.valueOf(iTmp);
			}
			if(jsonObj.has("flowid")){
				this.flowId = jsonObj.getString("flowid");
			}
			if (jsonObj.has("ProductVersion")) {
				this.productVersion = jsonObj.getString("ProductVersion");
			}
			if(jsonObj.has("processes")){
				processes = jsonObj.opt("processes");
			}
			// Only reached when no step above threw, so callers see the full object only after a
			// complete parse.
			data = jsonObj;
		} catch (Exception e) {
			flag = Response.FLAG.FAIL;
			LogUtil.log("PayResponse", e + "");
			errorMessage = "服务器返回的数据错误!";
			// Replaces whatever code was copied earlier, so every parse failure reports "9000".
			errorCode = "9000";
		}
	}
}
