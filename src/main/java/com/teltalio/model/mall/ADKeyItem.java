/*
 * Groups ads under one ad key type: each JSON object gives an ADKeyItem whose ADKeyType comes from
 * its ADKey field and whose ADKey list comes from that same object's "list" or "List" array. The
 * list forms of onParse mirror ADKey.onParse, including null for a missing or empty array.
 */
package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *广告
 */
public class ADKeyItem implements Serializable {
	String ADKeyType;//广告类型
	/**
	 * Not filled by parsing; only setPhotoPath sets it.
	 */
	String PhotoPath;//PhotoPath图片地址
	ArrayList<ADKey> adkeys;//广告列表
	public static ADKeyItem onpuse(JSONObject json){
		ADKeyItem item=new ADKeyItem();
		item.ADKeyType = json.optString("ADKey");
	// The cast holds because ADKey.onParse returns either an ArrayList or null; a null leaves
	// adkeys null.
	item.adkeys = (ArrayList<ADKey>) ADKey.onParse(json);
		return  item;	
	}
	
	public static List<ADKeyItem> onParse(JSONObject json){
		JSONArray arr = json.optJSONArray("list");
		if(arr==null){
			arr = json.optJSONArray("List");
		}
		return onParse(arr);
	}
	public static List<ADKeyItem> onParse(JSONArray arr){
		if(arr==null){return null;}
		else{
			int size = arr.length();
			if(size>0){
				List<ADKeyItem> items=new ArrayList<ADKeyItem>();
				for(int i=0;i<size;i++){
					items.add(ADKeyItem.onpuse(arr.optJSONObject(i)));
				}
				return items;
			}else{
				return null;
			}
		}
	}
	public ArrayList<ADKey> getAdkeys() {
		return adkeys;
	}
	public String getADKeyType() {
		return ADKeyType;
	}
	public void setAdkeys(ArrayList<ADKey> adkeys) {
		this.adkeys = adkeys;
	}
	public void setADKeyType(String aDKeyType) {
		ADKeyType = aDKeyType;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getPhotoPath() {
		return PhotoPath;
	}	
	
}
