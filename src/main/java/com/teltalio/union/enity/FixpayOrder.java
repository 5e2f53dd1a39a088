/*
 * Holds one fixed-amount collection order as strings and builds it from a JSON object, copying
 * seven keys without conversion.
 */
package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

public class FixpayOrder implements Serializable {
	
	private String OrderID;//定额收款订单编号
	private String DueMoney;//定额收款应收金额
	private String PaidMoney;//定额收款已收金额
	private String OrderTime;//定额收款发起时间
	private String OrderStatue;//定额收款订单状态
	private String customerName;//商户名称
	private String CustomerID;//商户ID
	
	/**
	 * Returns null only for a null argument, and absent keys become empty strings. Two fields read
	 * keys named differently from the fields: the status comes from "Status" and the merchant name
	 * from "CustommerName".
	 */
	public static FixpayOrder onParseResponse(JSONObject json) {

		if (json == null)
			return null;
		FixpayOrder item = new FixpayOrder();
		item.OrderID = json.optString("OrderID");
		// Both money amounts are kept as received text and never parsed, so any arithmetic on them
		// must parse them first.
		item.DueMoney = json.optString("DueMoney");
		item.PaidMoney = json.optString("PaidMoney");
		item.OrderTime = json.optString("OrderTime");
		item.OrderStatue = json.optString("Status");
		item.customerName = json.optString("CustommerName");
		item.CustomerID = json.optString("CustomerID");
		return item;
	}
	
	public String getOrderStatue() {
		return OrderStatue;
	}
	public void setOrderStatue(String orderStatue) {
		OrderStatue = orderStatue;
	}
	public String getCustomerID() {
		return CustomerID;
	}
	public void setCustomerID(String customerID) {
		CustomerID = customerID;
	}

	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getDueMoney() {
		return DueMoney;
	}
	public void setDueMoney(String dueMoney) {
		this.DueMoney = dueMoney;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		this.OrderID = orderID;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		this.OrderTime = orderTime;
	}
	public String getPaidMoney() {
		return PaidMoney;
	}
	public void setPaidMoney(String paidMoney) {
		this.PaidMoney = paidMoney;
	}

	
	
	
}
