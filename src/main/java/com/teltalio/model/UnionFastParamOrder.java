/*
 * Parses order entries into string-valued beans, from a JSON object or an array. The keys read are
 * "OrderID", "OrderName", "Money", "Fee", "OrderTime", "Status" and the two credit fields. The
 * array parser runs each element through the object parser.
 */
package com.teltalio.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionFastParamOrder {
	private String OrderID;
	private String OrderName;

	private String Status;  //订单支付状态
	private String ReturnSoloCredit;   //单次支付返抵
	private String ReturnCashCredit;//返现抵扣


	private String Money;

	private String Fee;

	public String getFee() {
		return Fee;
	}

	public void setFee(String fee) {
		this.Fee = fee;
	}

	private String OrderTime;

	/**
	 * Returns null only for a null object. Every field is then set with optString, so a missing
	 * key reads as "" rather than null. The single-payment credit key read here is
	 * "ReturnSoloCredit".
	 */
	public static UnionFastParamOrder onParseResponse(JSONObject json) {
		if (json == null)
			return null;
		UnionFastParamOrder order = new UnionFastParamOrder();
		order.OrderID = json.optString("OrderID");
		order.OrderName = json.optString("OrderName");
		order.Money = json.optString("Money");
		order.setReturnSoloCredit(json.optString("ReturnSoloCredit"));
		order.ReturnCashCredit = json.optString("ReturnCashCredit");
		order.OrderTime = json.optString("OrderTime");
		order.Fee = json.optString("Fee");
		order.setStatus(json.optString("Status"));

		return order;
	}

	/**
	 * Returns null for a null or empty array. An element that is not an object comes back from
	 * optJSONObject as null, parses to null and is skipped, so the list may be shorter than the
	 * array.
	 */
	public static List<UnionFastParamOrder> onParseResponse(JSONArray json) {
		if (json != null) {
			int len = json.length();
			if (len > 0) {
				List<UnionFastParamOrder> orders = new ArrayList<UnionFastParamOrder>(
						len);
				UnionFastParamOrder order = null;
				for (int i = 0; i < len; i++) {
					order = UnionFastParamOrder.onParseResponse(json
							.optJSONObject(i));
					if (order != null)
						orders.add(order);
				}
				return orders;
			}
		}
		return null;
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

	public String getReturnSoloCredit() {
		return ReturnSoloCredit;
	}

	public void setReturnSoloCredit(String returnSoloCreadit) {
		ReturnSoloCredit = returnSoloCreadit;
	}

	public String getStatus() {
		
		return Status;
	}

	public void setStatus(String status) {
		
		Status = status;
	}

	public String getReturnCashCredit() {
		
		return ReturnCashCredit;
	}

	public void setReturnCashCredit(String returnCashCredit) {
		ReturnCashCredit = returnCashCredit;
	}

	
}
