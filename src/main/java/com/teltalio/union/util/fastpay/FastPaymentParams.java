package com.teltalio.union.util.fastpay;

import org.json.JSONObject;

/**
 * 服务器返回的快捷支付参数（PayParam / paydata）
 */
public class FastPaymentParams {

	private String angencyId; // 机构ID
	private String angencyKey; // 机构key
	private String angencyName; // 机构名称
	private String backOrderID; // 机构流水号
	private String backUrl; // 回调地址
	private String platID; // 快付通平台id
	private String verify; // 签名
	private String tag; // 支付渠道
	private String postUrl; // 网银支付页面地址
	private String postData; // 网银支付页面的提交数据

	public FastPaymentParams(JSONObject json) {
		if (json == null) {
			return;
		}
		angencyId = json.optString("AngencyId");
		angencyKey = json.optString("AngencyKey");
		angencyName = json.optString("AngencyName");
		backOrderID = json.optString("BackOrderID");
		backUrl = json.optString("BackUrl");
		platID = json.optString("PlatID");
		verify = json.optString("Verify");
		tag = json.optString("Tag");
		postUrl = json.optString("PostUrl");
		postData = json.optString("PostData");
	}

	public String getAngencyId() {
		return angencyId;
	}

	public String getAngencyKey() {
		return angencyKey;
	}

	public String getAngencyName() {
		return angencyName;
	}

	public String getBackOrderID() {
		return backOrderID;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public String getPlatID() {
		return platID;
	}

	public String getVerify() {
		return verify;
	}

	public String getTag() {
		return tag;
	}

	public String getPostUrl() {
		return postUrl;
	}

	public String getPostData() {
		return postData;
	}
}
