/*
 * Shows promoted products as a header row followed by rows of two products each, and can grow as
 * later pages arrive. getItemCount caches the row count in the inherited itemCount, so appendData
 * resets it to -1 and clears the cached view types before recomputing both. Position 0 maps to
 * type key "0" and every later position to key "1". fillData binds key "1" rows from the product
 * pair that getItem returns, using a ProductViewHolder array expected in the view's tag.
 */
package com.teltalio.union.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.teltalio.model.mall.Product;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.product.ProductDetailActivity;
import com.teltalio.union.Shopping.view.ProductViewHolder;
import com.teltalio.union.Shopping.view.ShoppingListViewItem;
import com.teltalio.union.application.UnionApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HomePromotionProduct extends ListViewDataModel {

	private List<Product> datas = null;

	public HomePromotionProduct(Context context, String photoPath, JSONArray jsonArray) {
		super(context, photoPath, jsonArray);
		datas = Product.onParse(jsonArray, "");
	}
	
	@Override
	public boolean appendData(JSONArray jsonArray) {
		// A null parse result leaves existing data untouched but still returns true.
		List<Product> appendDatas = Product.onParse(jsonArray, "");
		if(datas == null){
			datas = appendDatas;
			itemCount = -1;
		}else{
			if(appendDatas == null)return true;
			datas.addAll(appendDatas);
			itemCount = -1;
		}
		// Recomputes and caches the row count; types are then rebuilt, and getType returns the
		// same numbers for the same keys.
		getItemCount();
		types = null;
		getViewTypes();
		return true;
	}

	@Override
	public List<Integer> getViewTypes() {
		if(types != null)return types;
		types = new ArrayList<>();
		types.add(getType("0"));
		types.add(getType("1"));
		return types;
	}

	@Override
	public int getViewType(int position) {

		// Position 0 is the header type; every other position is the product-pair type.
		return position>0?getViewTypes().get(1):getViewTypes().get(0);
	}

	@Override
	public View getItemView(int position) {
		int viewType = getViewType(position);
		String type = getTypeKey(viewType);
		if(viewType == -1) {
			return null;
		}
		if(TextUtils.isEmpty(type))return null;
		if(type.equals("0")) {
			// With no products, the header slot gets a product row view instead of the title.
			if(datas.size()>0){
				View view = mInflater.inflate(R.layout.market_content_item_product_title, null);
				return view;
			}else{
				return ShoppingListViewItem.getProductItemView(mContext,UnionApplication.SCREEN_WIDTH,2);
			}
		}
		return ShoppingListViewItem.getProductItemView(mContext,UnionApplication.SCREEN_WIDTH,2);
	}

	@Override
	public int getItemCount() {
		if(itemCount != -1)return itemCount;
		// 最上面有一条映衬推广
		final int forCount = 1;
		int size = 0;
		if(datas != null){
			size = datas.size();
			if(size > 0){
				// Pairs are rounded up: 5 products give 3 rows, plus the header, 4. With null or
				// empty data the result is 0 and itemCount stays -1, so it is recomputed on each
				// call.
				boolean flag = size % 2 != 0;
				size = size / 2;
				if(flag)size += 1;
				itemCount = size + forCount;
				return itemCount;
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		if(position>0) {
			// startIndex is the pair number: row 1 holds products 0 and 1, row 2 holds products 2
			// and 3.
			int startIndex = position - 1;
			if (startIndex >= 0 && startIndex < datas.size()) {

				Product[] products = new Product[2];

				products[0] = datas.get(startIndex * 2);

				// An odd last product leaves the second slot null.
				if (startIndex * 2 + 1 < datas.size()) {
					products[1] = datas.get(startIndex * 2 + 1);
				}
				return products;
			} else {
				return null;
			}
		}else{
			// The header row returns an empty string rather than a product pair.
			return "";
		}
	}

	@Override
	public void fillData(View view, int position) {
		int viewType = getViewType(position);
		if(viewType == -1)return;
		String type = getTypeKey(viewType);
		if(TextUtils.isEmpty(type))return;
		if(type.equals("1")) {
			Object obj = getItem(position);
			ProductViewHolder[] productViewHolders = (ProductViewHolder[]) view.getTag();
			Product[] productss = (Product[]) obj;
			//找到对应的数据集合
			for (int i = 0; i < productViewHolders.length; i++) {
				ShoppingListViewItem.putData(mContext, productViewHolders[i], photoPath, productss[i]);
				// A fresh listener is set on every bind; it reads the product from the photo
				// view's tag and ignores clicks when no product is set there.
				productViewHolders[i].facePhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Product product = (Product) v.getTag();
						if (product == null) {
							return;
						}
						ProductDetailActivity.lanuch(mContext, product.getPid());
					}
				});
			}
		}
	}

}
