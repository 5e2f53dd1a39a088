/*
 * Models one coupon as strings read from JSON, plus two client-side flags, isSelected and isUSe,
 * that parsing never sets. The single-object onParseResponse fills a coupon made with the default
 * constructor; the array overload calls it for each element and keeps only non-null results.
 * userId is also never read from JSON and stays null until setUserId is called.
 */
package com.teltalio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Coupon implements Serializable {

	private String ID;
	private String Code;
	private String CouponID;
	private String CouponName;
	private String CustomerID;
	private String CustomerName;
	private String Distance;
	private String EntryTime;
	private String FaceMoney;
	private String Price;
	private String ReleaseTime;
	private String Status;
	private String CustomerLogo;
	private String userId;
	/**
	 * Parsing leaves it false; only setSelected or direct assignment to this public field changes
	 * it.
	 */
	public boolean isSelected = false;



	/**
	 * Never set by onParseResponse, so a parsed coupon reads as not usable until setUSe(true) is
	 * called.
	 */
	public boolean isUSe;//是否可用

	public boolean isUSe() {
		return isUSe;
	}

	public void setUSe(boolean USe) {
		isUSe = USe;
	}


	public static Coupon onParseResponse(JSONObject json) {
		// Returns null for a null object; otherwise each string field gets "" for any missing key,
		// since optString is used throughout.
		if (json == null)
			return null;
		Coupon vip = new Coupon();
		vip.Code = json.optString("Code");
		vip.ID = json.optString("ID");
		vip.CouponID = json.optString("CouponID");
		vip.CouponName = json.optString("CouponName");
		vip.CustomerID = json.optString("CustomerID");
		vip.CustomerName = json.optString("CustomerName");
		vip.Distance = json.optString("Distance");
		// EntryTime and ReleaseTime stay raw strings; no date parsing is done here, unlike
		// ActiveOrder.
		vip.EntryTime = json.optString("EntryTime");
		vip.FaceMoney = json.optString("FaceMoney");
		vip.Price = json.optString("Price");
		vip.ReleaseTime = json.optString("ReleaseTime");
		vip.Status = json.optString("Status");
		vip.CustomerLogo = json.optString("CustomerLogo");
		return vip;
	}

	public static List<Coupon> onParseResponse(JSONArray array) {
		// Absent and empty arrays both return null. Elements that are not objects come back null
		// from optJSONObject and are skipped, so the list can be shorter than the array, and even
		// empty.
		if (array == null)
			return null;
		if (array.length() > 0) {
			List<Coupon> list = new ArrayList<Coupon>();
			Coupon coupon;
			JSONObject json;
			for (int i = 0; i < array.length(); i++) {
				json = array.optJSONObject(i);
				coupon = Coupon.onParseResponse(json);
				if (coupon != null) {
					list.add(coupon);
				}

			}
			return list;
		} else {
			return null;
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getCouponID() {
		return CouponID;
	}

	public void setCouponID(String CouponID) {
		this.CouponID = CouponID;
	}

	public String getCouponName() {
		return CouponName;
	}

	public void setCouponName(String CouponName) {
		this.CouponName = CouponName;
	}

	public String getCustomerID() {
		return CustomerID;
	}

	public void setCustomerID(String CustomerID) {
		this.CustomerID = CustomerID;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String CustomerName) {
		this.CustomerName = CustomerName;
	}

	public String getDistance() {
		return Distance;
	}

	public void setDistance(String Distance) {
		this.Distance = Distance;
	}

	public String getEntryTime() {
		return EntryTime;
	}

	public void setEntryTime(String EntryTime) {
		this.EntryTime = EntryTime;
	}

	public String getFaceMoney() {
		return FaceMoney;
	}

	public void setFaceMoney(String FaceMoney) {
		this.FaceMoney = FaceMoney;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String Price) {
		this.Price = Price;
	}

	public String getReleaseTime() {
		return ReleaseTime;
	}

	public void setReleaseTime(String ReleaseTime) {
		this.ReleaseTime = ReleaseTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getCustomerLogo() {
		return CustomerLogo;
	}

	public void setCustomerLogo(String customerLogo) {
		CustomerLogo = customerLogo;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}
}
