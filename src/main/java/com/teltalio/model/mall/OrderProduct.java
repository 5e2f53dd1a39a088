/*
 * Represents one line item of an order, parsed from one element of the order's Items array.
 * getOrderProductAll walks that array and calls onpase for each element. onpase copies each scalar
 * as a string and hands the SpecValues array to onParses, which wraps each element in a
 * SpecValues. Both list builders return null rather than an empty list when their array is null or
 * empty, so callers test the result for null.
 */
package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderProduct implements Serializable {
	String Price;
	String Amount;
	String PName;
	String PID;
	String Size;
	String DetailPID;
	String Color;
	String ExpressCost;
	String ExpressAmount;
	String FacePhoto;
	String StorageCount;
	
	/**
	 * Null when the element has no SpecValues array or the array is empty.
	 */
	List<SpecValues> specValues;
	/**
	 * json must be non-null, because the first optString call dereferences it. Absent keys become
	 * empty strings.
	 */
	public static OrderProduct onpase(JSONObject json){
		OrderProduct pro=new OrderProduct();
		pro.Price=json.optString("Price");
		pro.Amount=json.optString("Amount");
		pro.PName=json.optString("PName");
		pro.Size=json.optString("Size");
		pro.Color=json.optString("Color");
		pro.PID=json.optString("PID");
		pro.FacePhoto=json.optString("FacePhoto");
		pro.ExpressCost=json.optString("ExpressCost");
		pro.ExpressAmount=json.optString("ExpressAmount");
		pro.StorageCount=json.optString("StorageCount");
		pro.DetailPID=json.optString("DetailPID");
		pro.StorageCount=json.optString("StorageCount");
		
		pro.specValues = onParses(json.optJSONArray("SpecValues"));
		return pro;
	}
	/**
	 * Returns an ArrayList, which OrderDetails relies on when it casts the result. An element that
	 * is not a JSON object comes back from optJSONObject as null and is passed to onpase, which
	 * then throws on its first read.
	 */
	public static List<OrderProduct> getOrderProductAll(JSONArray array){
		if (array!=null&&array.length()>0) {
			 List<OrderProduct> ret=new ArrayList<OrderProduct>();
			OrderProduct bean;
				for (int i = 0; i < array.length(); i++) {
					bean=OrderProduct.onpase(array.optJSONObject(i));
					if (bean!=null) {
						ret.add(bean);
					}
				}
				return ret;
			
		}
		return null;
	}

	public List<SpecValues> getSpecValues() {
		return specValues;
	}
	public void setSpecValues(List<SpecValues> specValues) {
		this.specValues = specValues;
	}
	/**
	 * Each element goes to the SpecValues constructor unchanged, including a null from a
	 * non-object entry, so the result has exactly one entry per array element.
	 */
	public static List<SpecValues> onParses(JSONArray array){
		if (array!=null){
			  int size = array.length();
			  if(size >0){
				  List<SpecValues> ret = new ArrayList<SpecValues>();
				  for(int i=0;i<size;i++){
					  ret.add(new SpecValues(array.optJSONObject(i)));
				  }
				  return ret;
			  }
			}
		return null;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getAmount() {
		return Amount;
	}
	public void setAmount(String amount) {
		Amount = amount;
	}
	public String getPName() {
		return PName;
	}
	public void setPName(String pName) {
		PName = pName;
	}
	public String getSize() {
		return Size;
	}
	public void setSize(String size) {
		Size = size;
	}
	public String getColor() {
		return Color;
	}
	public void setColor(String color) {
		Color = color;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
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
	public String getDetailPID() {
		return DetailPID;
	}
	public void setDetailPID(String detailPID) {
		DetailPID = detailPID;
	}
	public String getStorageCount() {
		return StorageCount;
	}
	public void setStorageCount(String storageCount) {
		StorageCount = storageCount;
	} 

}
