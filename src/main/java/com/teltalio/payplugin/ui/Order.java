package com.teltalio.payplugin.ui;

import org.json.JSONObject;

/**
 * 交易订单基类
 */
public class Order {

	public String orderId;

	public Order(JSONObject obj) {
		orderId = obj.optString("orderId");
	}
}
