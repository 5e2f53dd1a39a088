package com.teltalio.model.mall;

import com.teltalio.model.Customer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车中的一条商品
 */
public class Shopping implements Serializable {
	String ID;//购物车条目Id
	int Amount;//购买数量
	Customer mCustomer;
	Product mProduct;
	ProductDetail mProductDetail;

	public Shopping(JSONObject json) {
		ID = json.optString("ID");
		Amount = json.optInt("Amount");
		mCustomer = Customer.onParseResponse(json.optJSONObject("Customer"));
		JSONObject product = json.optJSONObject("Product");
		if (product != null) {
			mProduct = new Product(product);
		}
		JSONObject detail = json.optJSONObject("ProductDetail");
		if (detail != null) {
			mProductDetail = new ProductDetail(detail);
		}
	}

	public static List<Shopping> onParse(JSONObject json) {
		List<Shopping> ret = new ArrayList<Shopping>();
		JSONArray array = json.optJSONArray("list");
		if (array == null)
			array = json.optJSONArray("List");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ret.add(new Shopping(array.optJSONObject(i)));
			}
		}
		return ret;
	}

	public String getId() {
		return ID;
	}

	public int getAmount() {
		return Amount;
	}

	public void setAmount(int amount) {
		Amount = amount;
	}

	public Customer getmCustomer() {
		return mCustomer;
	}

	public Product getmProduct() {
		return mProduct;
	}

	public ProductDetail getmProductDetail() {
		return mProductDetail;
	}
}
