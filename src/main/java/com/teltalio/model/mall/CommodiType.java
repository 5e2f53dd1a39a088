/*
 * Builds a product category tree from server JSON: each category carries IDs, a name, a product
 * count kept as a string, and an optional Sub object whose Total and List give child categories,
 * parsed recursively. onPuse can prepend a synthetic "全部" entry whose count is the sum of its
 * siblings, guarded by the shared static isAdd flag; onPuseNoAll parses the same data without that
 * entry.
 */
package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommodiType implements Serializable {
	boolean isSelected;// 是否被选中
	String ParentID;
	String TypeName;
	String PTypeID;
	/**
	 * Shared by every caller: once onPuse has inserted the "全部" entry it stays true, and no later
	 * call inserts another until some code sets it back to false.
	 */
	public static boolean isAdd;
	String nubs;
	String Border;
	List<CommodiType> sub;
	int subTotal;
	/**
	 * Page counter starting at 1, changed only through setPage.
	 */
	int page=1;
	public CommodiType(){}
	public CommodiType(JSONObject json){
		ParentID = json.optString("ParentID");
		TypeName = json.optString("TypeName");
		PTypeID = json.optString("PTypeID");
		nubs = json.optString("ProductCount");
		// Filled from the Bound key.
		Border = json.optString("Bound");
		// Children are parsed with onPuse, but within an outer onPuse call they get no "全部" entry
		// of their own: the outer call has either set isAdd already or found no "items" text,
		// which a child array, being part of that text, cannot contain.
		if(json.has("Sub")){	
			JSONObject sub = json.optJSONObject("Sub");
			this.subTotal=sub.optInt("Total");
			this.sub=onPuse(sub.optJSONArray("List"));
		}
	}
	/**
	 * 商品数量
	 */
	public String getNubs() {
		return nubs;
	}

	/**
	 * 商品数量
	 */
	public void setNubs(String nubs) {
		this.nubs = nubs;
	}

	public static ArrayList<CommodiType> onPuse(JSONArray array){
		if(array==null|| array.length()<=0){return null;}
		ArrayList<CommodiType> item=new ArrayList<CommodiType>();
		boolean added=false;
		// Looks for the text "items" anywhere in the serialized array, nested objects included,
		// not for a particular key.
		if(array.toString().contains("items")&&!isAdd){
			CommodiType cType=new CommodiType();
			cType.nubs="0";
			cType.TypeName="全部";
			cType.PTypeID="";
			cType.ParentID="";
			item.add(0, cType);
			isAdd=true;
			added=true;
		}	
		int proNub = 0;
		for(int i=0;i<array.length();i++){
			CommodiType type=new CommodiType(array.optJSONObject(i));
			// Each element needs a ProductCount that parses as an int; a missing key gives an
			// empty string and parseInt throws NumberFormatException. Example: counts "3" and "5"
			// give proNub 8, written into the "全部" entry below.
			proNub += Integer.parseInt(type.getNubs());
			item.add(type);
		}
		if(added){
			item.get(0).setNubs(proNub+"");
		}
		return item;		
	}
	public static ArrayList<CommodiType> onPuseNoAll(JSONArray array){
		if(array==null|| array.length()<=0){return null;}
		ArrayList<CommodiType> item=new ArrayList<CommodiType>();
		for(int i=0;i<array.length();i++){
			CommodiType type=new CommodiType(array.optJSONObject(i));
			// The parsed value is discarded; the call only makes a non-numeric ProductCount throw,
			// as in onPuse.
			Integer.parseInt(type.getNubs());
			item.add(type);
		}
		return item;		
	}
	
	public String getParentID() {
		return ParentID;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getPTypeID() {
		return PTypeID;
	}
	public void setPTypeID(String pTypeID) {
		PTypeID = pTypeID;
	}
	public List<CommodiType> getSub() {
		return sub;
	}
	public void setSub(List<CommodiType> sub) {
		this.sub = sub;
	}
	public int getSubTotal() {
		return subTotal;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	public int getPage() {
		return page;
	}
	public void setSubTotal(int subTotal) {
		this.subTotal = subTotal;
	}
	public String getBorder() {
		return Border;
	}
	
}
