/*
 * Holds an order's delivery address and shipment details: recipient phone and name, area, street,
 * full address, postal code, express number, carrier and a description. onpase fills every field
 * from the same-named JSON key. The getters and setters only read and replace single fields and
 * never combine or validate them.
 */
package com.teltalio.model.mall;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 获取订单收货地址
 *
 */
public class OrderAddress implements Serializable {
	private String ConsigneePhone; //电话号码
	private String ConsigneeName; //收货人
	private String ConsigneeAddress; //收货地址
	/**
	 * ConsigneeArea and ConsigneeStreet have package access, unlike the other fields, so classes
	 * in this package can read them directly.
	 */
	String ConsigneeArea; //收货区域
	String ConsigneeStreet; //收货街道
	private String PostalCode; //邮编
	private String ExpressNo; //快递单号
	private String ExpressCompany; //快递公司
	private String Description;
	
	/**
	 * Uses optString for every key, so an absent key becomes an empty string, while an
	 * OrderAddress created directly with new starts with all fields null.
	 */
	public static OrderAddress onpase(JSONObject json){
		OrderAddress address=new OrderAddress();
		address.ConsigneePhone = json.optString("ConsigneePhone"); //电话号码
		address.ConsigneeName = json.optString("ConsigneeName"); //收货人
		address.ConsigneeArea = json.optString("ConsigneeArea"); //收货区域
		address.ConsigneeStreet = json.optString("ConsigneeStreet"); //收货街道
		address.ConsigneeAddress = json.optString("ConsigneeAddress"); //收货地址
		address.PostalCode = json.optString("PostalCode"); //邮编
		address.ExpressNo = json.optString("ExpressNo"); //快递单号
		address.ExpressCompany = json.optString("ExpressCompany"); //快递公司
		address.Description = json.optString("Description"); 
		return address;
	}

	public String getConsigneePhone() {
		return ConsigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		ConsigneePhone = consigneePhone;
	}

	public String getConsigneeName() {
		return ConsigneeName;
	}

	public void setConsigneeName(String consigneeName) {
		ConsigneeName = consigneeName;
	}

	public String getConsigneeAddress() {
		return ConsigneeAddress;
	}

	public String getConsigneeArea() {
		return ConsigneeArea;
	}

	public void setConsigneeArea(String consigneeArea) {
		ConsigneeArea = consigneeArea;
	}

	public String getConsigneeStreet() {
		return ConsigneeStreet;
	}

	public void setConsigneeStreet(String consigneeStreet) {
		ConsigneeStreet = consigneeStreet;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		ConsigneeAddress = consigneeAddress;
	}

	public String getPostalCode() {
		return PostalCode;
	}

	public void setPostalCode(String postalCode) {
		PostalCode = postalCode;
	}

	public String getExpressNo() {
		return ExpressNo;
	}

	public void setExpressNo(String expressNo) {
		ExpressNo = expressNo;
	}

	public String getExpressCompany() {
		return ExpressCompany;
	}

	public void setExpressCompany(String expressCompany) {
		ExpressCompany = expressCompany;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	} 
	 
 
}
