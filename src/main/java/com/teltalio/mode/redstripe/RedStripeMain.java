/*
 * Serializable bean for one product entry: ten string fields read from a JSON object, with a
 * getter and a setter for each.
 */
package com.teltalio.mode.redstripe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedStripeMain implements Serializable{
	
	String PID;//商品id
	String PName,Price,MemberPrice,ExpressCost,ExpressAmount,FacePhoto,ProductAddress,PayCount,SaledCount;//PayCount 领红条数 SaledCount 领用数量  ProductAddress 规格如日  Price 价格  PName名字
	/**
	 * Null input leaves all ten fields null; each key missing from the object yields an empty
	 * string, and numeric values come back in string form because optString converts them.
	 */
	public RedStripeMain(JSONObject json){
		if(json == null) return;
		this.PID = json.optString("PID");
		this.PName = json.optString("PName");
		this.Price = json.optString("Price");
		this.MemberPrice = json.optString("MemberPrice");
		this.ExpressCost = json.optString("ExpressCost");
		this.ExpressAmount = json.optString("ExpressAmount");
		this.FacePhoto = json.optString("FacePhoto");
		this.ProductAddress = json.optString("ProductAddress");
		this.PayCount = json.optString("PayCount");
		this.SaledCount = json.optString("SaledCount");
	}
	
	/**
	 * Returns null rather than an empty list for a null or zero-length array; each element goes
	 * through optJSONObject, so a non-object element adds a bean with null fields.
	 */
	public static List<RedStripeMain> getList(JSONArray Json){
		if(Json != null && Json.length() > 0){
			List<RedStripeMain> list = new ArrayList<>();
			for(int i = 0 ; i < Json.length(); i++){
				list.add(new RedStripeMain(Json.optJSONObject(i)));
			}
			return list;
		}
		return null;
	}

	/**
	 * Getters return the stored strings unparsed, so price and count fields need converting before
	 * any arithmetic.
	 */
	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getPName() {
		return PName;
	}

	public void setPName(String pName) {
		PName = pName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getMemberPrice() {
		return MemberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		MemberPrice = memberPrice;
	}

	public String getExpressCost() {
		return ExpressCost;
	}

	public void setExpressCost(String expressCost) {
		ExpressCost = expressCost;
	}

	public String getExpressAmount() {
		return ExpressAmount;
	}

	public void setExpressAmount(String expressAmount) {
		ExpressAmount = expressAmount;
	}

	public String getFacePhoto() {
		return FacePhoto;
	}

	public void setFacePhoto(String facePhoto) {
		FacePhoto = facePhoto;
	}

	public String getProductAddress() {
		return ProductAddress;
	}

	public void setProductAddress(String productAddress) {
		ProductAddress = productAddress;
	}

	public String getPayCount() {
		return PayCount;
	}

	/**
	 * Setters overwrite the parsed values in place; nothing re-reads the JSON.
	 */
	public void setPayCount(String payCount) {
		PayCount = payCount;
	}

	public String getSaledCount() {
		return SaledCount;
	}

	public void setSaledCount(String saledCount) {
		SaledCount = saledCount;
	}
}
