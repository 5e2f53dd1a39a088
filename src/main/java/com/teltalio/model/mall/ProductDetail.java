package com.teltalio.model.mall;

import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品明细: 一组规格值对应的价格和库存
 */
public class ProductDetail implements Serializable {
	String DetailPID;//明细Id
	String Price;//原价
	String SpecialPrice;//现价
	String Amount;//库存
	List<ProductSpec> specs;
	SaleTypes saleTypes;
	public boolean selected;//购物车中是否选中

	public ProductDetail(JSONObject json) {
		DetailPID = json.optString("DetailPID");
		Price = json.optString("Price");
		SpecialPrice = json.optString("SpecialPrice");
		if (StringUtil.isEmpty(SpecialPrice)) {
			SpecialPrice = Price;
		}
		Amount = json.optString("Amount");
		specs = ProductSpec.onParse(json.optJSONArray("SpecValues"));
		saleTypes = new SaleTypes(json.optJSONObject("SaleTypes"));
	}

	public static List<ProductDetail> onParse(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONArray array = json.optJSONArray("list");
		if (array == null)
			array = json.optJSONArray("List");
		return onParse(array);
	}

	public static List<ProductDetail> onParse(JSONArray array) {
		if (array == null || array.length() <= 0) {
			return null;
		}
		List<ProductDetail> ret = new ArrayList<ProductDetail>();
		for (int i = 0; i < array.length(); i++) {
			ret.add(new ProductDetail(array.optJSONObject(i)));
		}
		return ret;
	}

	/**
	 * 按商品规格的顺序排列本明细的规格值
	 */
	public void sortSpec(List<Spec> specList) {
		if (specs == null || specList == null) {
			return;
		}
		List<ProductSpec> sorted = new ArrayList<ProductSpec>();
		for (Spec spec : specList) {
			for (ProductSpec ps : specs) {
				if (ps.getSpecId().equals(spec.getSpecId())) {
					sorted.add(ps);
				}
			}
		}
		specs = sorted;
	}

	/**
	 * 上传格式: 规格值1|规格值2|...|原价|现价|库存
	 */
	public String toUploadString() {
		StringBuilder sb = new StringBuilder();
		if (specs != null) {
			for (ProductSpec ps : specs) {
				sb.append(ps.getSpecValue() + "|");
			}
		}
		sb.append(Price + "|" + SpecialPrice + "|" + Amount);
		return sb.toString();
	}

	public String getDetailPid() {
		return DetailPID;
	}

	public List<ProductSpec> getSpecs() {
		return specs;
	}

	public String getSpecial() {
		return SpecialPrice;
	}

	public String getPrcie() {
		return Price;
	}

	public String getAmount() {
		return Amount;
	}

	public SaleTypes getSaleTypes() {
		return saleTypes;
	}

	/**
	 * 销售方式: Type 为 "1" 时用积分兑换, Value 为所需积分
	 */
	public static class SaleTypes implements Serializable {
		String Type = "";
		String Value = "";

		SaleTypes(JSONObject json) {
			if (json != null) {
				Type = json.optString("Type");
				Value = json.optString("Value");
			}
		}

		public String getType() {
			return Type;
		}

		public String getValue() {
			return Value;
		}
	}
}
