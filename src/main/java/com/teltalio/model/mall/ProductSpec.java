package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品明细中的一个规格及其取值
 */
public class ProductSpec implements Serializable {
	String SpecID;//规格Id
	String SpecName;//规格名
	String Value;//规格值

	public ProductSpec(JSONObject json) {
		SpecID = json.optString("SpecID");
		SpecName = json.optString("SpecName");
		Value = json.optString("Value");
	}

	public static List<ProductSpec> onParse(JSONArray array) {
		if (array == null || array.length() <= 0) {
			return null;
		}
		List<ProductSpec> ret = new ArrayList<ProductSpec>();
		for (int i = 0; i < array.length(); i++) {
			ret.add(new ProductSpec(array.optJSONObject(i)));
		}
		return ret;
	}

	public String getSpecId() {
		return SpecID;
	}

	public String getSpecName() {
		return SpecName;
	}

	public String getSpecValue() {
		return Value;
	}
}
