package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 商品使用的规格(如颜色、尺码), 决定规格值的排列顺序
 */
public class Spec implements Serializable {
	String SpecID;

	public static List<Spec> onParse(JSONArray array) {
		if (array == null || array.length() <= 0) {
			return null;
		}
		List<Spec> ret = new ArrayList<Spec>();
		for (int i = 0; i < array.length(); i++) {
			Spec spec = new Spec();
			spec.SpecID = array.optJSONObject(i).optString("SpecID");
			ret.add(spec);
		}
		return ret;
	}

	public String getSpecId() {
		return SpecID;
	}
}
