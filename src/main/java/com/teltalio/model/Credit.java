/*
 * Represents one credit record as strings read from JSON, with no numeric or date parsing; the
 * array form of onParseResponse parses each element with the object form and gathers the non-null
 * results.
 */
package com.teltalio.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Credit {
	private String flowID;
	private String credit;
	private String type;
	private String typeName;
	private String status;
	private String entryTime;
	private String moneyType;
	private String tradeType;


	public static Credit onParseResponse(JSONObject json) {
		// A null object gives null, which the array parser then drops.
		if (json == null)
			return null;
		Credit vip = new Credit();
		vip.flowID = json.optString("FlowID");
		vip.credit = json.optString("Credit");
		vip.type = json.optString("Type");
		vip.typeName = json.optString("TypeName");
		vip.status = json.optString("Status");
		vip.entryTime = json.optString("EntryTime");
		vip.moneyType = json.optString("MoneyType");
		// Read from the key "tradeType", while every other key starts with a capital; JSON keys
		// are case-sensitive, so only that exact spelling fills the field, otherwise it is "".
		vip.tradeType = json.optString("tradeType");

		return vip;
	}

	public static List<Credit> onParseResponse(JSONArray array) {
		if (array == null)
			return null;
		if (array.length() > 0) {
			List<Credit> list = new ArrayList<Credit>();
			Credit bill;
			JSONObject json;
			for (int i = 0; i < array.length(); i++) {
				json = array.optJSONObject(i);
				bill = Credit.onParseResponse(json);
				if(bill != null){
					list.add(bill);
				}
				
			}
			return list;
		} else {
			return null;
		}
	}

	public String getMoneyType() {
		return moneyType;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public String getFlowID() {
		return flowID;
	}

	public void setFlowID(String flowID) {
		this.flowID = flowID;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEntryTime() {
		return entryTime;
	}

	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
	}

	public String getTradeType() {
		return tradeType;
	}

	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
}
