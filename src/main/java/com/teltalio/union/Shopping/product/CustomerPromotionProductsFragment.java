/*
 * Shows a customer's promotion products as a two-column list. On the first view creation it builds
 * a CustomerListViewNew and a CustomerBean for the customerId argument, then requests the
 * promotion products. The bean calls back onCompelete with a JSONObject, and putData parses it
 * into Product pairs held in datas, which the inner Adapter displays. The list view and its data
 * outlive view recreation, so later onCreateView calls only detach and return the same view. A row
 * tap reaches onClick, which passes the product stored on that row to the listener set through
 * setmProductItemClickListener.
 */
package com.teltalio.union.Shopping.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.CustomerBean;
import com.teltalio.model.mall.Product;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ProductItemClickListener;
import com.teltalio.union.Shopping.view.ProductViewHolder;
import com.teltalio.union.Shopping.view.ShoppingListViewItem;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerPromotionProductsFragment extends Fragment implements BeanListener,View.OnClickListener{
	
    private CustomerListViewNew contentView;
    
	private List<Product> products;
	/**
	 * Each element is a Product[2] for one list row; the second slot stays null when the product
	 * count is odd.
	 */
	private List<Object> datas;
	
	private Adapter adapter = null;
	private Context mContext;
	
	private ProductItemClickListener mProductItemClickListener;
	
	private CustomerBean mCustomerBean;
	private String customerId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null!=savedInstanceState) {
			if (savedInstanceState.containsKey("content")) {
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext must be set before initView runs, because initView uses it for both the list
		// view and the bean.
		this.mContext = this.getActivity();
		if(contentView == null){
			initView();
			getData(true);
		}else{
	    	// A retained view that is still attached to an old parent is removed from it first,
	    	// since Android refuses to add a view that already has a parent.
	    	ViewGroup _vg = (ViewGroup)contentView.getParent(); 
	        if(_vg != null){
		    	_vg.removeView(contentView); 
	        }
		}
		return contentView;
	}
	
	public void setmProductItemClickListener(
			ProductItemClickListener mProductItemClickListener) {
		this.mProductItemClickListener = mProductItemClickListener;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void getData(boolean bool_){
		// The result is not returned here; it arrives later through the BeanListener callbacks.
		mCustomerBean.getPromotionProducts("");
	}
	@Override
	public void onStart(String tag) {
		
	}
	@Override
	public void onCompelete(String tag, Object result_) {
		if(null != result_){
			// The bean result is cast to JSONObject, so any other result type throws
			// ClassCastException here.
			putData((JSONObject)result_);
		}
		
	}
	@Override
	public void onError(String tag, String error, String message) {
		
	}
	
	@Override
	public void onClick(View v) {
		if (null == v.getTag()) {
			return;
		}
		if (v.getTag() instanceof ProductViewHolder) {
			// The product is read from the pname tag that getView sets, so it always matches the
			// data last bound to that row.
			Product pro = (Product) ((ProductViewHolder)v.getTag()).pname.getTag();
			if (null != mProductItemClickListener) {
				mProductItemClickListener.onItemClick(pro);
			}
		}	
	}
	
	private void putData(JSONObject datas_){
		JSONArray list_ = datas_.optJSONArray("list");
		// An absent or empty list returns before anything is cleared, so rows shown earlier stay
		// on screen.
		if(null == list_ || list_.length()<=0){
			return ;
		}
		if(null == products){
			products = new ArrayList<Product>();
		}else{
			products.clear();
		}
		if(null == datas){
			datas =  new ArrayList<Object>();
		}else{
			datas.clear();
		}
		
		products = Product.onParse(datas_);
		
		if(products == null){
			return;
		}
		int len = products.size();
		if(len <=0){
			return;
		}
		
		// two products per list row
		for(int i=0;i<len;i++){
			// The index advances twice per pass. With 5 products the rows are [0,1], [2,3] and
			// [4,null]; the last pass breaks before it fills slot 1.
			Product[] packets = new Product[2];
			datas.add(packets);
			packets[0] = products==null?null:products.get(i);
			i++;
			if(i>=len){
				break;
			}
			packets[1] = products==null?null:products.get(i);
		}
		
		// The adapter is attached only once; later results just refresh it, because datas is
		// cleared and refilled in place.
		if (null==adapter) {
			adapter = new Adapter();;
			contentView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	private void initView(){
		customerId = getArguments().getString("customerId");
		Context context = mContext;
		int screenWidth = UnionApplication.SCREEN_WIDTH;
		contentView = new CustomerListViewNew(context);
		// index 2 is the value that MyLinearLayout compares with its currentIndex to find this
		// list among the pages.
		contentView.index = 2;
		contentView.setBackgroundColor(Color.TRANSPARENT);
		contentView.setDivider(new ColorDrawable(Color.RED));
		contentView.setDividerHeight(0);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(layoutParams);
    	
    	mCustomerBean = new CustomerBean(mContext, this,
        		UnionApplication.getBusinessAreaAccountID(), UnionApplication.mallUrl,customerId);
	}
	
	private class Adapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return datas==null?0:datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			ProductViewHolder[] holders = null;
			// A new row gets the fragment as the click listener on each holder's mainreout, once;
			// recycled rows keep that listener.
			if (convertView == null) {
				convertView = ShoppingListViewItem.getProductItemView(mContext, UnionApplication.SCREEN_WIDTH,2);
				holders = (ProductViewHolder[]) convertView.getTag();
				int len = holders.length;
				for (int i = 0; i < len; i++) {
					ProductViewHolder holder = holders[i];
					holder.mainreout.setOnClickListener(CustomerPromotionProductsFragment.this);
				}
			}else{
				holders = (ProductViewHolder[]) convertView.getTag();
			}
			
			Product[] item = (Product[]) getItem(position);
			
			for (int i = 0; i < holders.length; i++) {
				ProductViewHolder holder = holders[i];
				Product temp = item[i];
				
				// A null slot hides that half of the row and stops binding, since no later slot
				// can hold a product.
				holder.mainreout.setVisibility(temp==null?View.GONE:View.VISIBLE);
				if (null == temp) {
					break;		
				}
				holder.pname.setText(temp.getpName());
				holder.saleCount.setText(temp.getPayCount()+"人已付款");
				holder.specialInt.setText(temp.getSpecialPrice());
				// The original price is hidden when it equals the special price; otherwise it is
				// shown with a strike-through.
				if (temp.getSpecialPrice().equals(temp.getPrice())) {
					holder.price.setVisibility(View.GONE);
				}else {
					holder.price.setVisibility(View.VISIBLE);
				}
				holder.price.setText(temp.getPrice());
				holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
				holder.pname.setTag(temp);
				
				String name = temp.getFacePhoto();
				String fileName = temp.getFacePhotoPath() + name;
				String format = Picture_Address.Get_Format(fileName,
						Picture_Address.Shop_Recommendation, temp.getFacePhotoPath() + name);
				// The image is requested only when a face photo name exists, with the default
				// shopping drawable passed for both placeholder arguments.
				if (!StringUtil.isEmpty(name)) {
					ImageUtils.getInstace(mContext).display(holder.facePhoto,
							format,R.drawable.shopping_default_img,R.drawable.shopping_default_img);
				}
				
				
				holder.credit.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		
	}

	
}
