package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品搜索结果: 图片路径和商品列表
 */
public class ProductAll implements Serializable {
	String FacePhotoPath;
	List<Product> products;

	public static ProductAll onpuse(JSONObject json) {
		ProductAll all = new ProductAll();
		all.FacePhotoPath = json.optString("FacePhotoPath");
		all.products = Product.onParse(json);
		return all;
	}

	public String getFacePhotoPath() {
		return FacePhotoPath;
	}

	public List<Product> getProducts() {
		return products;
	}
}
