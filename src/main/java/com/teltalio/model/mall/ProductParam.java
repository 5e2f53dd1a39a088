package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品参数, 如 产地:广州
 */
public class ProductParam implements Serializable {
	String Name;
	String Value;

	public static List<ProductParam> onParse(JSONArray array) {
		if (array == null || array.length() <= 0) {
			return null;
		}
		List<ProductParam> ret = new ArrayList<ProductParam>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			ProductParam param = new ProductParam();
			param.Name = json.optString("Name");
			param.Value = json.optString("Value");
			ret.add(param);
		}
		return ret;
	}

	public String getName() {
		return Name;
	}

	public String getValue() {
		return Value;
	}

	/**
	 * 上传格式: 名称|值
	 */
	public String ToUploadString() {
		return Name + "|" + Value;
	}
}
