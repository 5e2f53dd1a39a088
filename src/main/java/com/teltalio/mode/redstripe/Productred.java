/*
 * Serializable bean for one plan entry parsed from JSON, plus a selection flag that the JSON never
 * sets.
 */
package com.teltalio.mode.redstripe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Productred implements Serializable{

	String PlanID;//计划流水号
	String Money;//金额
	String EntryTime;//计划日期
	String Day;//使用天数
	String Status		;//状态(0：待支付 1：可使用 2：已使用 3：已满期 4：已退货 5：已退款)
	/**
	 * Not read from JSON, so it starts false; only setSelected changes it.
	 */
	boolean isSelected;
	/**
	 * Null input leaves every string null; missing keys give empty strings, so Status may be empty
	 * rather than one of its codes.
	 */
	public Productred(JSONObject json){
		if(json == null) return;
		this.PlanID = json.optString("PlanID");
		this.Money = json.optString("Money");
		this.EntryTime = json.optString("EntryTime");
		this.Day = json.optString("Day");
		this.Status = json.optString("Status");
	}
	/**
	 * Returns null for a null or empty array; otherwise it adds one bean per element, even for
	 * non-object elements.
	 */
	public static List<Productred> getList(JSONArray Json){
		if(Json != null && Json.length() > 0){
			List<Productred> list = new ArrayList<>();
			for(int i = 0 ; i < Json.length(); i++){
				list.add(new Productred(Json.optJSONObject(i)));
			}
			return list;
		}
		return null;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getPlanID() {
		return PlanID;
	}
	public void setPlanID(String planID) {
		PlanID = planID;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getEntryTime() {
		return EntryTime;
	}
	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}
	public String getDay() {
		return Day;
	}
	public void setDay(String day) {
		Day = day;
	}
	/**
	 * Returned unparsed, as the digit string listed on the field.
	 */
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
}
