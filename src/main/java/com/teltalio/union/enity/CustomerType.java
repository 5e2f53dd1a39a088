/*
 * Holds a merchant category with its code, name and icon. It is built either from a JSON object or
 * from a code and name pair, and getList maps a JSON array to these objects.
 */
package com.teltalio.union.enity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerType {

	private String typeID;//分类编码
	private String typeName;//分类名
	private String icon;//分类图标
	
	/**
	 * A null object leaves all three fields null instead of throwing.
	 */
	public CustomerType(JSONObject json){
		if(json == null)
			return;
		this.typeID = json.optString("TypeID");
		this.typeName = json.optString("TypeName");
		this.icon = json.optString("Icon");
	}
	public CustomerType(String id, String name)
	{
		this.typeID = id;
		this.typeName = name;
	}
	/**
	 * Gives null for a null or empty array. Elements that are not objects still add an entry, with
	 * null fields.
	 */
	public static List<CustomerType> getList(JSONArray list){
		if(list != null && list.length() > 0)
		{
			List<CustomerType> array = new ArrayList<CustomerType>();
			for(int i=0; i < list.length() ; i++)
			{
				array.add(new CustomerType(list.optJSONObject(i)));
			}
			return array;
		}
		return null;
	}
	public String getTypeID() {
		return typeID;
	}
	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}
	public String getTypeName() {
		return typeName;
	}
	public String getIcon() {
		return icon;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	/**
	 * Returns just the name, so the object prints as its category name.
	 */
	@Override
	public String toString() {
		return this.typeName;
	}
	
	
}
