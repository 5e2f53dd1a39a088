/*
 * Models one money-flow record from JSON and builds lists of them from a JSONArray. Each record
 * also carries the total passed to getFlows, so every element of one list reports the same total.
 * The type and money-type constants are plain ints compared against flowType and MoneyType.
 * Records are Serializable and can be built empty and filled through the setters.
 */
package com.teltalio.model.order;

import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Flow implements Serializable{

	/**
	 * Set from the argument even when the JSON is null, so an empty record still reports the
	 * total.
	 */
	private int total;

	public static final int TYPE_ALL = 0;
	public static final int TYPE_IN = 1;
	public static final int TYPE_OUT = 3;
	
	public static final int MONEY_TYPE_YUE = 2;
	public static final int MONEY_TYPE_SCORE = 4;
	
	protected String flowId;
	protected String orderId;
	protected String flowName;
	protected String flowTime;
	protected int flowType;
	protected int MoneyType;
	protected String money;
	
	public Flow(){};
	
	public Flow(JSONObject json, int total) {
		
		this.total = total;
		if(json == null) {
			return;
		}
		
		flowId = json.optString("flowId");
		orderId = json.optString("orderId");
		flowName = json.optString("flowName");
		// The JSON key is lower-case "flowtime", unlike the other camel-case keys.
		flowTime = json.optString("flowtime");
		// Drops the last three characters when more than three are present. For example, a
		// 19-character value keeps its first 16, and a 3-character value stays as it is.
		if(!StringUtil.isEmpty(flowTime) && flowTime.length() > 3) {
			flowTime = flowTime.substring(0, flowTime.length() - 3);
		}
		// optInt gives 0 for a missing key, which matches TYPE_ALL for flowType.
		MoneyType = json.optInt("MoneyType");
		flowType = json.optInt("flowType");		
		money = json.optString("money");		
	}
	
	/**
	 * Returns null rather than an empty list for a null or empty array. A non-object element still
	 * produces a Flow, holding only total.
	 */
	public static List<Flow> getFlows(JSONArray array, int total) {
		if(array == null || array.length()<=0) {
			return null;
		}
		
		List<Flow> list = new ArrayList<Flow>();
		for(int i=0; i<array.length(); i++) {
			list.add(new Flow(array.optJSONObject(i),total));
		}
		return list;
	}

	
	

	public String getFlowId() {
		return flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public String getFlowTime() {
		return flowTime;
	}

	public int getFlowType() {
		return flowType;
	}

	public String getMoney() {
		return money;
	}

	public int getMoneyType() {
		return MoneyType;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public void setFlowTime(String flowTime) {
		this.flowTime = flowTime;
	}

	public void setFlowType(int flowType) {
		this.flowType = flowType;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setMoneyType(int moneyType) {
		MoneyType = moneyType;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public int getTotal() {
		return total;
	}

	
}
