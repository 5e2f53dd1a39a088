/*
 * Turns order records from server JSON into Order beans, one at a time or as a list. The two
 * single-object parsers fill the same fields but read different key names: onParseResponse expects
 * keys such as "orderID", "orderTime" and "state", while onParse expects "OID", "EntryTime" and
 * "Status". The list parser feeds each array element through onParseResponse. Every field is a
 * plain string kept as received, so amounts and times are never converted here.
 */
package com.teltalio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order implements Serializable {

	private String OrderID;
	private String Money;
	private String Fee;
	private String OrderTime;
	private String OrderName;
	private String MaxID;
	private String State;
	private String Code;
	private String codeStr;
	private String stateStr;
	private String Credit;
	private String ReturnCashCredit;
	private String ReturnSoloCreadit;
	private String ReturnTime;
	private String InputMoney;

	/**
	 * Returns null only for a null object. Otherwise each core field is set with optString, which
	 * gives "" for a missing key, so those fields are never null after parsing.
	 */
	public static Order onParseResponse(JSONObject json) {
		if (json == null)
			return null;
		Order order = new Order();
		order.OrderID = json.optString("orderID");
		order.OrderName = json.optString("orderName");
		order.Money = json.optString("money");
		order.Fee = json.optString("fee");
		order.OrderTime = json.optString("orderTime");
		order.MaxID = json.optString("maxID");
		order.State = json.optString("state");
		order.Code = json.optString("code");
		order.codeStr = json.optString("codeStr");
		order.stateStr = json.optString("stateStr");
		// Credit and the two return fields are assigned only when their key exists, so an absent
		// key leaves them null rather than "".
		if (json.has("Credit")) {
			order.Credit = json.optString("Credit");
		}

		if (json.has("ReturnCashCredit")) {
			order.ReturnCashCredit = json.optString("ReturnCashCredit");
		}

		if (json.has("ReturnSoloCreadit")) {
			order.ReturnSoloCreadit = json.optString("ReturnSoloCreadit");
		}
		// InputMoney falls back to the string "0" when the key is absent, so unlike the other
		// optional fields it is never null after parsing.
		if (json.has("InputMoney")) {
			order.InputMoney = json.optString("InputMoney");
		} else {
			order.InputMoney = "0";
		}

		// ReturnTime comes from the nested BuyPlan object. If BuyPlan is missing or is not an
		// object, optJSONObject gives null and ReturnTime stays null.
		JSONObject plan = json.optJSONObject("BuyPlan");
		if (plan != null) {
			order.ReturnTime = plan.optString("ReturnTime");
		}
		return order;
	}

	/**
	 * Follows the same filling rules as onParseResponse(JSONObject) but with the other key naming.
	 * fee, maxID, codeStr, stateStr and the optional keys are read under the same names in both
	 * parsers.
	 */
	public static Order onParse(JSONObject json) {
		if (json == null)
			return null;
		Order order = new Order();
		order.OrderID = json.optString("OID");
		order.OrderName = json.optString("OName");
		order.Money = json.optString("Money");
		order.Fee = json.optString("fee");
		order.OrderTime = json.optString("EntryTime");
		order.MaxID = json.optString("maxID");
		order.State = json.optString("Status");
		order.Code = json.optString("Code");
		order.codeStr = json.optString("codeStr");
		order.stateStr = json.optString("stateStr");
		if (json.has("Credit")) {
			order.Credit = json.optString("Credit");
		}

		if (json.has("ReturnCashCredit")) {
			order.ReturnCashCredit = json.optString("ReturnCashCredit");
		}

		if (json.has("ReturnSoloCreadit")) {
			order.ReturnSoloCreadit = json.optString("ReturnSoloCreadit");
		}
		if (json.has("InputMoney")) {
			order.InputMoney = json.optString("InputMoney");
		} else {
			order.InputMoney = "0";
		}
		JSONObject plan = json.optJSONObject("BuyPlan");
		if (plan != null) {
			order.ReturnTime = plan.optString("ReturnTime");
		}
		return order;
	}

	/**
	 * Returns null, not an empty list, when the array is null or has no elements. An entry that is
	 * not a JSON object gives null from optJSONObject and then from onParseResponse, and is
	 * skipped. For example, a 3-element array with one string entry yields a 2-element list.
	 */
	public static List<Order> onParseResponse(JSONArray json) {
		if (json != null) {
			int len = json.length();
			if (len > 0) {
				List<Order> orders = new ArrayList<Order>(len);
				Order order = null;
				for (int i = 0; i < len; i++) {
					order = Order.onParseResponse(json.optJSONObject(i));
					if (order != null)
						orders.add(order);
				}
				return orders;
			}
		}
		return null;
	}

	public String getReturnTime() {
		return ReturnTime;
	}

	public void setReturnTime(String returnTime) {
		ReturnTime = returnTime;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		this.Fee = fee;
	}

	public String getOrderTime() {
		return OrderTime;
	}

	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}

	public String getOrderName() {
		return OrderName;
	}

	public void setOrderName(String orderName) {
		OrderName = orderName;
	}

	public String getMaxID() {
		return MaxID;
	}

	public void setMaxID(String maxID) {
		MaxID = maxID;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getCodeStr() {
		return codeStr;
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}

	public String getStateStr() {
		return stateStr;
	}

	public void setStateStr(String stateStr) {
		this.stateStr = stateStr;
	}

	public String getCredit() {
		return Credit;
	}

	public void setCredit(String credit) {
		Credit = credit;
	}

	public String getInputMoney() {
		return InputMoney;
	}

	public void setInputMoney(String inputMoney) {
		InputMoney = inputMoney;
	}

}
