/*
 * Extends BaseOrder with fields read from the same JSON object, after the base constructor has
 * taken its share. Keys are matched case-sensitively and spelled as the code shows, for example
 * "Verfify" and "AngencyID". A missing key becomes an empty string. angencyKey has no JSON key
 * here: it is filled only through setAngencyKey, so it stays null until then.
 */
package com.teltalio.model.order;

import org.json.JSONObject;

/**
 * 快付通代收订单
 */
public class FastPaymentOrder extends BaseOrder {

	private String tag;
	private String angencyId; // 机构ID
	private String angencyName; // 机构名称
	private String angencyKey; // 机构key
	private String backUrl; // 回调地址
	private String verfify; // 签名
	private String backOrderId; // 机构流水号
	private String platId; //快付通平台id

	public FastPaymentOrder(JSONObject json) {
		// The base class gets the object first, including a null one, so its fields are set before
		// this class returns early.
		super(json);
		if (json == null) {
			return;
		}

		// Keys start with a capital letter, while the field names start lower case.
		tag = json.optString("Tag");
		angencyId = json.optString("AngencyID");
		angencyName = json.optString("AngencyName");
		backUrl = json.optString("BackUrl");
		verfify = json.optString("Verfify");
		backOrderId = json.optString("BackOrderID");
		platId = json.optString("PlatID");
		
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAngencyId() {
		return angencyId;
	}

	public void setAngencyId(String angencyId) {
		this.angencyId = angencyId;
	}

	public String getAngencyName() {
		return angencyName;
	}

	public void setAngencyName(String angencyName) {
		this.angencyName = angencyName;
	}

	public String getAngencyKey() {
		return angencyKey;
	}

	public void setAngencyKey(String angencyKey) {
		this.angencyKey = angencyKey;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public String getVerfify() {
		return verfify;
	}

	public void setVerfify(String verfify) {
		this.verfify = verfify;
	}

	public String getBackOrderId() {
		return backOrderId;
	}

	public void setBackOrderId(String backOrderId) {
		this.backOrderId = backOrderId;
	}

	public String getPlatId() {
		return platId;
	}

	public void setPlatId(String platId) {
		this.platId = platId;
	}

	
	

}
