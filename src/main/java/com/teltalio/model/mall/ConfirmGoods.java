/*
 * Holds the shipping details shown when confirming receipt: express number, carrier, status code
 * and text, and an OutTime value. onpuse copies each from the same-named JSON key with optString,
 * so absent keys become empty strings; the setters let callers change them afterwards.
 */
package com.teltalio.model.mall;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 确认收货，查询物流信息
 *
 */
public class ConfirmGoods implements Serializable{
	String ExpressNo;//快递单号	string	
	String ExpressCompany;//快递公司	string	
	String Statu;//状态
	String StatuText;//状态描述	string	
	String OutTime;
	
	/**
	 * Builds a new object on each call; nothing is cached or shared between calls.
	 */
	public static ConfirmGoods onpuse(JSONObject json){
		ConfirmGoods goods=new ConfirmGoods();
		goods.ExpressNo = json.optString("ExpressNo");
		goods.ExpressCompany = json.optString("ExpressCompany");
		goods.Statu = json.optString("Statu");
		goods.StatuText = json.optString("StatuText");
		goods.OutTime = json.optString("OutTime");
		return goods;
	}

	public String getExpressCompany() {
		return ExpressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		ExpressCompany = expressCompany;
	}

	public String getExpressNo() {
		return ExpressNo;
	}

	public void setExpressNo(String expressNo) {
		ExpressNo = expressNo;
	}

	public String getStatu() {
		return Statu;
	}

	public void setStatu(String statu) {
		Statu = statu;
	}

	public String getStatuText() {
		return StatuText;
	}

	public void setStatuText(String statuText) {
		StatuText = statuText;
	}

	public String getOutTime() {
		return OutTime;
	}

	public void setOutTime(String outTime) {
		OutTime = outTime;
	}
}
