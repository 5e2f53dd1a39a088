/*
 * Sorts home page ads by slot: for each slot key from "0000" to "0004" it collects the ADKey
 * objects found under that key in the server data and maps the key to them. getList(JSONObject)
 * also stores the response's ADImagePath in a static field shared by all instances, then parses
 * its "list" array.
 */
package com.teltalio.model.mall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAdvertising {
	/**
	 * Static, so each getList(JSONObject) call replaces the value for every reader.
	 */
	private static String ADImagePath;
	// ADKey类型
	private static String ADKeyTopType = "0000";
	private static String ADKeyBottomType = "0001";
	private static String ADKeyLeftBottomType = "0002";
	private static String ADKeyRightBottomType = "0003";
	private static String ADKeyPrintType = "0004";
	private List<ADKey> keys = new ArrayList<ADKey>();

	/**
	 * A null object or a key whose value is not an array leaves the ad list empty rather than
	 * null.
	 */
	public HomeAdvertising(JSONObject json, String key){
		if(json==null) return;
		JSONArray arr = json.optJSONArray(key);
		if(arr==null) return ;
			for(int i=0;i<arr.length();i++){
				keys.add(new ADKey(arr.optJSONObject(i)));
			}

	}
	
	public static Map<String, HomeAdvertising> getList(JSONObject json) {
		ADImagePath = json.optString("ADImagePath");
		JSONArray arr = json.optJSONArray("list");
		return getList(arr);
	}
	
	public static Map<String, HomeAdvertising> getList(JSONArray arr) {
		if (arr == null) {
			return null;
		} else {
			int size = arr.length();
			if (size > 0) {
				Map<String, HomeAdvertising> list = new HashMap<String, HomeAdvertising>();
				HomeAdvertising item;
				JSONObject json;
				String[] types = new String[] { ADKeyTopType, ADKeyBottomType, ADKeyLeftBottomType, ADKeyRightBottomType, ADKeyPrintType};
				for (int i = 0; i < size; ++i) {
					json = arr.optJSONObject(i);
					// Each object is probed for all five slot keys, and a slot is stored only if
					// it holds at least one ad. A later object with ads for the same slot replaces
					// the earlier entry: if objects 0 and 1 both carry "0001", the map keeps
					// object 1's ads.
					for(int j=0;j<types.length;j++){
					if(json!=null){
						item = new HomeAdvertising(json, types[j]);
						if(item.getListAdKey().size()>0){
						list.put(types[j], item);
						}
					}
				}
				}
				// The map may be empty when no object had ads, while a null or empty array gives
				// null.
				return list;
			} else {
				return null;
			}
		}
	}

	public static String getADImagePath() {
		return ADImagePath;
	}

	public static void setADImagePath(String aDImagePath) {
		ADImagePath = aDImagePath;
	}

	

	public List<ADKey> getListAdKey() {
		return keys;
	}

	public void setListAdKey(List<ADKey> list_adKey) {
		this.keys = list_adKey;
	}

}
