package com.teltalio.model.mall;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品的一个规格值, 如 颜色:红
 */
public class SpecValues implements Serializable {
	String SpecName;//规格名
	String Value;//规格值

	public SpecValues(JSONObject json) {
		SpecName = json.optString("SpecName");
		Value = json.optString("Value");
	}

	public String getSpecName() {
		return SpecName;
	}

	public String getValue() {
		return Value;
	}
}
