/*
 * Shows one flat list that mixes store header rows (ShoppingCartCustomer) and product rows
 * (Shopping), both supplied through setDatas. getItemViewType maps each position to one of three
 * layouts, and getView inflates a layout only when no recycled view is passed in, keeping its
 * child views in a ViewHolder stored as the view's tag. getView also tags check boxes and the
 * quantity text with their data object, so onClick can read the object back and pass it to the
 * single ShopAdapterListener. notifyDataSetChanged calls the listener after each refresh as well.
 */
package com.teltalio.union.address;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.model.mall.Product;
import com.teltalio.model.mall.ProductDetail;
import com.teltalio.model.mall.ProductSpec;
import com.teltalio.model.mall.Shopping;
import com.teltalio.union.R;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;

import java.util.List;

/**
 * 数据适配器
 */
@SuppressLint("HandlerLeak")
public class ShopAdapter extends BaseAdapter implements View.OnClickListener{
	private  LayoutInflater inflater;
	/**
	 * Mixed list of ShoppingCartCustomer headers and Shopping products, in display order; null
	 * until setDatas is called.
	 */
	private List<Object> datas;
	/**
	 * Prefix that getView joins with each product's face photo name to build the image URL.
	 */
	public String facePhotoPath;
	private Context context;
	@SuppressLint("UseSparseArrays")
	public ShopAdapter(Context context, Handler handler)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	public void setDatas(List<Object> datas, String facePhotoPath)
	{
		this.datas = datas;
		this.facePhotoPath = facePhotoPath;
	}
	
	private ShopAdapterListener listener;
	
	public void setListener(ShopAdapterListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the three values getItemViewType returns (0, 1, 2), so the list only recycles
		// a view into a row of the same layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// A header at position 0 uses type 0, a header at any later position such as 4 uses type 1
		// (the spaced title layout), and every other item uses type 2.
		if(getItem(position) instanceof ShoppingCartCustomer)
		{
			if(position==0){
				return 0;
			}else{
				return 1;
			}
		}
		else return 2; 
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows nothing before setDatas and never calls
		// getItem.
		return datas == null ? 0 : datas.size();
	}
	
	@Override public Object getItem(int position) {return datas.get(position);}
	@Override public long getItemId(int position) {	return position;}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position); 
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.shopping_shoppingcart_title, null);
				holder.store_check = (CheckBox)convertView.findViewById(R.id.store_check);
				holder.store_name = (TextView)convertView.findViewById(R.id.StoreName);
				// The header check box is listened to directly; its tag, set below, tells onClick
				// which customer was toggled.
				holder.store_check.setOnClickListener(this);
			break;
			case 1:
				convertView = inflater.inflate(R.layout.shopping_shoppingcart_title_space, null);
				holder.store_check = (CheckBox)convertView.findViewById(R.id.store_check);
				holder.store_name = (TextView)convertView.findViewById(R.id.StoreName);
				holder.store_check.setOnClickListener(this);
			break;
			case 2:
			default:
				convertView = inflater.inflate(R.layout.shop_item, null);
				holder.shop_photo = (ImageView) convertView.findViewById(R.id.shop_photo);
				holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
				holder.shop_description = (TextView) convertView .findViewById(R.id.shop_description);
				holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
				holder.shop_special = (TextView) convertView.findViewById(R.id.shop_special);
				holder.shop_description = (TextView) convertView.findViewById(R.id.shop_description);
				holder.shop_number = (TextView) convertView.findViewById(R.id.shop_number);
				holder.deductible_integral = (TextView) convertView.findViewById(R.id.deductible_integral);
				holder.shop_check = (CheckBox)convertView.findViewById(R.id.shop_check);
				holder.shop_check.setOnClickListener(this);
				// Only product rows get a row click listener, so the ViewGroup branch of onClick
				// only sees views whose tag is a product ViewHolder.
				convertView.setOnClickListener(this);
				holder.shop_number.setOnClickListener(this);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(type == 0 ||type == 1)
		{
			ShoppingCartCustomer scc = (ShoppingCartCustomer) getItem(position);
			holder.store_name.setText(scc.getCustomerName());
			holder.store_check.setChecked(scc.isChoosed);
			// Rebinding the tag on every call keeps a recycled check box pointing at the customer
			// now shown, not the one it was first made for.
			holder.store_check.setTag(scc);
		}
		else
		{
			Shopping shop = (Shopping) getItem(position);
			Product pro = shop.getmProduct();
			if(pro!=null){
				ProductDetail pd = shop.getmProductDetail();
				if(pd != null)
				{
					// When the special price equals the list price, the struck-through original is
					// hidden and the special field shows the plain price.
					if(pd.getSpecial().equals(pd.getPrcie())){
						holder.shop_price.setVisibility(View.GONE);
						holder.shop_special.setText("￥"+pd.getPrcie());
					}else{
						holder.shop_price.setVisibility(View.VISIBLE);
						holder.shop_special.setText("￥"+pd.getSpecial());
					}
					// Sale type "1" shows the sale type's value in the deductible label; any other
					// type hides it.
					if("1".equals(pd.getSaleTypes().getType())){
						holder.deductible_integral.setVisibility(View.VISIBLE);
						String specialValue = pd.getSaleTypes().getValue();
						holder.deductible_integral.setText(specialValue);
					}else{
						holder.deductible_integral.setVisibility(View.GONE);
					}
					holder.shop_price.setText(pd.getPrcie());
					holder.shop_check.setChecked(pd.selected);
				}else{
					holder.deductible_integral.setVisibility(View.GONE);
				}
				String cartUrl =  facePhotoPath+pro.getFacePhoto();
				String newCartUrl = Picture_Address.Get_Format(cartUrl, Picture_Address.Shopping_Cart,pro.getFacePhoto());
				ImageUtils.getInstace(context).display(holder.shop_photo, newCartUrl, R.drawable.shopping_default_img,R.drawable.shopping_default_img);
				holder.shop_name.setText(pro.getpName());
				holder.shop_name.getPaint().setFakeBoldText(true);
				holder.shop_description.setText("");
				if(pd != null)
				{
					holder.shop_special.setText("￥"+pd.getSpecial());
					holder.shop_price.setText(pd.getPrcie());
				}
				// Adds the strike-through flag to the original price's existing paint flags rather
				// than replacing them.
				holder.shop_price.getPaint().setFlags(holder.shop_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //加删除线
				StringBuilder sb = new StringBuilder();
				List<ProductSpec> specificationSelecteds = pd != null ? pd.getSpecs() : null;
				if(specificationSelecteds!=null && specificationSelecteds.size()>0)
				{
					for(ProductSpec spec : specificationSelecteds)
					{
						// Each spec adds "name:value;", so two specs give "Color:Red;Size:M;".
						sb.append(spec.getSpecName()+":"+spec.getSpecValue()+";");
					}
				}
				String specs ="";
				if(sb.length()>0)
				{
					// Cuts off the final semicolon, turning "Color:Red;Size:M;" into
					// "Color:Red;Size:M"; with no specs the text stays empty.
					specs = sb.toString().substring(0,sb.lastIndexOf(";"));
				}
				holder.shop_description.setText(specs);
				holder.shop_number.setText(""+shop.getAmount());
				// The Shopping object on shop_number serves both the quantity click and the
				// whole-row click, which reads it through the holder.
				holder.shop_number.setTag(shop);
				holder.shop_check.setTag(shop);
				if(pd != null)
				{
					holder.shop_check.setChecked(pd.selected);
				}
			}
		}
		return convertView;
	}

	// 数据发生改变重新界面计算 
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(listener != null)
		{
			// Lets the listener recompute selection-dependent state after every data refresh.
			listener.onDataCheckedChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// CheckBox is a subclass of TextView, so this test must come before the TextView branch or
		// check box clicks would be sent to onNumberClick.
		if(view instanceof CheckBox)
		{
			boolean isChecked = ((CheckBox)view).isChecked();
			if(listener!=null)
			{
				// The tag is a ShoppingCartCustomer for header boxes and a Shopping for product
				// boxes, so the listener receives a plain Object.
				listener.onItemCheckedChanged(view.getTag(), isChecked);
			}
		}else if(view instanceof TextView)
		{
			if(listener != null)
			{
				listener.onNumberClick((Shopping)(view.getTag()));
			}
		}else if(view instanceof ViewGroup)
		{
			if(listener != null)
			{
				ViewHolder viewHolder = (ViewHolder)view.getTag();
				listener.onProductClick((Shopping)(viewHolder.shop_number.getTag()));
			}
		}
	}

	 public interface ShopAdapterListener{
		 public void onDataCheckedChanged();
		 public void onItemCheckedChanged(Object object, boolean isChecked);
		 public void onNumberClick(Shopping shop);
		 public void onProductClick(Shopping shop);
	 }

	/**
	 * Which fields are filled depends on the row type: header holders set only store_check and
	 * store_name, product holders set the rest.
	 */
	private final class ViewHolder {
		public CheckBox store_check;
		public TextView store_name;
		public ImageView shop_photo;
		public TextView shop_name;
		public TextView shop_description;
		public TextView shop_price;
		public TextView shop_special;
		public TextView deductible_integral;
		public TextView shop_number;
		public CheckBox shop_check;
	}
}
