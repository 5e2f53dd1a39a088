package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品搜索的地区筛选项(区县)及该地区的商品数量
 */
public class ShoppingCityType implements Serializable {
	String ID;
	String Name;
	String Level;
	String ParentID;
	String Value;
	String Count;//商品数量

	public static List<ShoppingCityType> onPuse(JSONArray array) {
		if (array == null || array.length() <= 0) {
			return null;
		}
		List<ShoppingCityType> ret = new ArrayList<ShoppingCityType>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			ShoppingCityType item = new ShoppingCityType();
			item.ID = json.optString("ID");
			item.Name = json.optString("Name");
			item.Level = json.optString("Level");
			item.ParentID = json.optString("ParentID");
			item.Value = json.optString("Value");
			item.Count = json.optString("Count");
			ret.add(item);
		}
		return ret;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public void setId(String id) {
		ID = id;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}
}
