/*
 * Serializable bean holding a rate, a profit and an entry time, parsed as strings from JSON,
 * either singly or from an array.
 */
package com.teltalio.mode.customer.balancebao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnualYieldBean implements Serializable {
	String Rate;
	String WProfit;
	String EntryTime;
	/**
	 * A null object leaves every field null; a missing key yields an empty string, as optString
	 * returns by default.
	 */
	public AnnualYieldBean(JSONObject Json){
		if(Json == null) return;
		this.Rate = Json.optString("Rate");
		this.WProfit = Json.optString("WProfit");
		this.EntryTime = Json.optString("EntryTime");
	}
	/**
	 * Returns null, not an empty list, for a null or empty array; a non-object element becomes a
	 * bean with null fields.
	 */
	public static List<AnnualYieldBean> getList(JSONArray Json){
		if(Json != null && Json.length() > 0){
			List<AnnualYieldBean> list = new ArrayList<>();
			for(int i = 0 ; i < Json.length(); i++){
				list.add(new AnnualYieldBean(Json.optJSONObject(i)));
			}
			return list;
		}
		return null;
	}
	public String getRate() {
		return Rate;
	}
	public void setRate(String rate) {
		Rate = rate;
	}
	public String getWProfit() {
		return WProfit;
	}
	public void setWProfit(String wProfit) {
		WProfit = wProfit;
	}
	public String getEntryTime() {
		return EntryTime;
	}
	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}
}
