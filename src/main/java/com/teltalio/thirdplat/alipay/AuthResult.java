package com.teltalio.thirdplat.alipay;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 为 9000 且 result_code 为 200 表示授权成功，auth_code 为授权码
 */
public class AuthResult {
	private String resultStatus;
	private String resultCode;
	private String authCode;

	/**
	 * @param removeBrackets 是否去掉值两端的引号
	 */
	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		if (result == null) {
			return;
		}
		// result 形如 success="true"&auth_code="xxx"&result_code="200"&...
		for (String value : result.split("&")) {
			if (value.startsWith("auth_code=")) {
				authCode = removeBrackets(value.substring("auth_code=".length()), removeBrackets);
			} else if (value.startsWith("result_code=")) {
				resultCode = removeBrackets(value.substring("result_code=".length()), removeBrackets);
			}
		}
	}

	private String removeBrackets(String str, boolean remove) {
		if (remove && str.length() > 0) {
			if (str.startsWith("\"")) {
				str = str.substring(1);
			}
			if (str.endsWith("\"")) {
				str = str.substring(0, str.length() - 1);
			}
		}
		return str;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
