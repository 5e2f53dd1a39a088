/*
 * Turns market page JSON into display rows, each either a product row or an ad row. onParse reads
 * the "List" array and splits each ad element's groups into rows by ADKey type, setting one of the
 * layout type constants on each row. A product element becomes one row whose products come from
 * Product.onParse. onpuse is a simpler single-element parser that keeps the raw type and does no
 * splitting.
 */
package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品图标或商品大类
 *
 */
public class MarketItem implements Serializable {
	public final static int MARKET_DATA_TYPE_AD = 0;// 广告
	public final static int MARKET_DATA_TYPE_PRODUCT = 1;// 商品
	public final static int MARKET_DATA_TYPE_AD_SLIDE = 21;//广告，滑动图片
	public final static int MARKET_DATA_TYPE_AD_RELATIVE = 22;//广告，相对布局
	public final static int MARKET_DATA_TYPE_AD_LINEAR_2 = 23;//广告，线性布局，2行
	public final static int MARKET_DATA_TYPE_AD_LINEAR_3 = 24;//广告，线性布局，3行

	/**
	 * -1 until set; the parsers overwrite it with optInt, which yields 0 for a missing Type, so
	 * such an element is treated as an ad.
	 */
	int Type = -1;// 类型，0广告，1商品
	String PhotoPath;// PhotoPath图片地址
	/**
	 * Starts as an empty list so the grouping code in onParse can add to it directly.
	 */
	List<ADKeyItem> AdItem=new ArrayList<ADKeyItem>();// 广告实体
	List<Product> ProductItem;// 商品实体

	public void setType(int type) {
		this.Type = type;
	}

	public int getType() {
		return Type;
	}

	public List<ADKeyItem> getAdItem() {
		return AdItem;
	}

	public List<Product> getProductItem() {
		return ProductItem;
	}

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setAdItem(List<ADKeyItem> adItem) {
		AdItem = adItem;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public void setProductItem(List<Product> productItem) {
		ProductItem = productItem;
	}

	/**
	 * Types other than 0 and 1 leave AdItem as its empty list and ProductItem null; for type 0,
	 * AdItem becomes ADKeyItem.onParse's result, which is null for an element with no ad list.
	 */
	public static MarketItem onpuse(JSONObject json) {
		MarketItem item = new MarketItem();
		item.Type = json.optInt("Type");
		item.PhotoPath = json.optString("PhotoPath");
		switch (item.Type) {
			case MARKET_DATA_TYPE_AD:
				item.AdItem= ADKeyItem.onParse(json);break;
			case MARKET_DATA_TYPE_PRODUCT:
				item.ProductItem =Product.onParse(json);break;
		}
		return item;
	}

	/**
	 * 正常返回
	 */
	public static List<MarketItem> onParse(JSONObject json) {
		JSONArray arr = json.optJSONArray("List");
		return onParse(arr);
	}
	
	public static List<MarketItem> onParse(JSONArray arr) {
		if (arr == null) {
			return null;
		} else {
			int size = arr.length();
			if (size > 0) {
				List<MarketItem> items = new ArrayList<MarketItem>();
				
				for (int i = 0; i < size; i++) {
					JSONObject json=arr.optJSONObject(i);
					MarketItem item = new MarketItem();
				// The element itself is added to the result only in the product case; ad elements
				// are replaced by the rows built from their ad groups, and any other type adds
				// nothing.
				item.Type = json.optInt("Type");
				item.PhotoPath = json.optString("PhotoPath");
				switch (item.Type) {
					case -1:
						break;
					case MARKET_DATA_TYPE_AD:
						// group2 and group3 are local to this element, so ads from different
						// elements never share a row.
						MarketItem group2 = null;
						MarketItem group3 = null;
						// Each ad element is expected to carry a non-empty "list" or "List" array,
						// since the loop iterates ADKeyItem.onParse's result directly.
						for (ADKeyItem sub : ADKeyItem.onParse(json)) {
							// Types "0005" and "0009" each get a row of their own, "0006" to
							// "0008" share one relative row, and "0010" to "0012" share one
							// three-row linear row; any other type is dropped. Example: groups
							// 0005, 0006, 0007, 0010 yield rows SLIDE[0005], RELATIVE[0006, 0007],
							// LINEAR_3[0010].
							if(sub.getADKeyType().equals("0005")){
								MarketItem group1=new  MarketItem();
								group1.setType(MARKET_DATA_TYPE_AD_SLIDE);
								group1.setPhotoPath(item.getPhotoPath());
								group1.getAdItem().add(sub);
								items.add(group1);
							}else if(sub.getADKeyType().equals("0006")){
									// The shared row is appended to items when first created, so
									// it sits where its first group appeared, and later groups
									// still reach it through the reference.
									if(group2==null){
										group2 = new MarketItem();
										group2.setType(MARKET_DATA_TYPE_AD_RELATIVE);
										group2.setPhotoPath(item.getPhotoPath());
										items.add(group2);
									}
									group2.getAdItem().add(sub);
							}else if(sub.getADKeyType().equals("0007")){
								if(group2==null){
									group2 = new MarketItem();
									group2.setType(MARKET_DATA_TYPE_AD_RELATIVE);
									group2.setPhotoPath(item.getPhotoPath());
									items.add(group2);
								}
									group2.getAdItem().add(sub);
							}else if(sub.getADKeyType().equals("0008")){
								if(group2==null){
									group2 = new MarketItem();
									group2.setType(MARKET_DATA_TYPE_AD_RELATIVE);
									group2.setPhotoPath(item.getPhotoPath());
									items.add(group2);
								}
								group2.getAdItem().add(sub);
							}else if(sub.getADKeyType().equals("0009")){
								MarketItem group4 =   new MarketItem();
								group4.setType(MARKET_DATA_TYPE_AD_LINEAR_2);
								group4.setPhotoPath(item.getPhotoPath());
								group4.getAdItem().add(sub);
								items.add(group4);
							}else if(sub.getADKeyType().equals("0010")){
								if(group3==null){
									group3 = new MarketItem();
									group3.setType(MARKET_DATA_TYPE_AD_LINEAR_3);
									group3.setPhotoPath(item.getPhotoPath());
									items.add(group3);
								}
								group3.getAdItem().add(sub);
							}else if(sub.getADKeyType().equals("0011")){
								if(group3==null){
									group3 = new MarketItem();
									group3.setType(MARKET_DATA_TYPE_AD_LINEAR_3);
									group3.setPhotoPath(item.getPhotoPath());
									items.add(group3);
								}
								group3.getAdItem().add(sub);
							}else if(sub.getADKeyType().equals("0012")){
								if(group3==null){
									group3 = new MarketItem();
									group3.setType(MARKET_DATA_TYPE_AD_LINEAR_3);
									group3.setPhotoPath(item.getPhotoPath());
									items.add(group3);
								}
								group3.getAdItem().add(sub);
							}
						}
						break;
					case MARKET_DATA_TYPE_PRODUCT:
						// Products are parsed from this element's own "List" array together with
						// its PhotoPath.
						item.ProductItem =Product.onParse(json.optJSONArray("List"),item.PhotoPath );
						items.add(item);
						break;
					}
 
				}
				return items;
			} else {
				return null;
			}
		}
	}

}
