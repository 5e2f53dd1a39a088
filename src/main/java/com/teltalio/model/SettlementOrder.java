/*
 * Parses settlement order entries from the "List" array of a response object. Each entry keeps ID,
 * name and entry time as strings and both amounts as doubles. Time is set only through its setter.
 */
package com.teltalio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettlementOrder implements Serializable {
	/**
	 * OID (string, optional): 订单编号 ,
	 * OName (string, optional): 订单名称 ,
	 * EntryTime(string,optional): 时间,
	 * Money(double,optional):订单金额
	 */
	private String OID;
	private String OName;
	private String EntryTime;
	private double Money;
	private String Time;  //这是一个虚拟字段，不从JSON解析


	// 应收
	private double ReceiveableMoney;

	public static SettlementOrder onParse(JSONObject json) {
		if (json == null)
			return null;
		SettlementOrder order = new SettlementOrder();
		order.OID = json.optString("OID");
		order.OName = json.optString("OName");
		order.EntryTime = json.optString("EntryTime");
		// optDouble yields NaN, not 0, when "Money" or "ReceiveableMoney" is missing or not
		// numeric. A missing amount therefore reads as NaN and compares unequal even to itself.
		order.Money = json.optDouble("Money");
		order.ReceiveableMoney = json.optDouble("ReceiveableMoney");
		return order;
	}
	
	/**
	 * Never returns null: a null object or a missing "List" gives an empty list. Each array index
	 * adds exactly one entry, and an element that is not an object adds null.
	 */
	public static List<SettlementOrder> onParseResponse(JSONObject json){
		List<SettlementOrder> orders = new ArrayList<SettlementOrder>();
		if(json==null){
			return orders;
		}
		JSONArray array = json.optJSONArray("List");
		if(array!=null&&array.length()>0){
			for(int i=0;i<array.length();i++){
				orders.add(SettlementOrder.onParse(array.optJSONObject(i)));
			}
		}
		return orders;
	}
	public String getOID() {
		return OID;
	}

	public void setOID(String oID) {
		OID = oID;
	}

	public String getOName() {
		return OName;
	}

	public void setOName(String oName) {
		OName = oName;
	}

	public String getEntryTime() {
		return EntryTime;
	}
	
public void setTime(String time) {
		
		Time = time;
	}
	public String getTime() {
		
		return Time;
	}

	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double money) {
		Money = money;
	}

	public double getReceiveableMoney() {
		return ReceiveableMoney;
	}

	public void setReceiveableMoney(double receiveableMoney) {
		ReceiveableMoney = receiveableMoney;
	}

}
