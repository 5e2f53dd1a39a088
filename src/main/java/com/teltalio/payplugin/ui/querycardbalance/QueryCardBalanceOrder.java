package com.teltalio.payplugin.ui.querycardbalance;

import com.teltalio.payplugin.ui.Order;

import org.json.JSONObject;

/*
 * this class holds the order info of a card balance query
 */
public class QueryCardBalanceOrder extends Order{
	String cardNumber;
	String cardBalance;
	String backICData;
	public QueryCardBalanceOrder(JSONObject json){
		super(json);
		// optString returns "" for a missing key, so these fields are never null and every success
		// line is filled.
		cardNumber=json.optString("cardNumber");
		cardBalance=json.optString("cardBalance");
		backICData=json.optString("backICData");
	}
}
