/*
 * List adapter for nearby customers, using the same ViewHolder recycling as the coupon list. Each
 * row shows the customer's name, the discount text, a distance converted to kilometres and a
 * background chosen by row position. A null list counts as empty.
 */
package com.teltalio.union.ui.nearby;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.model.Customer;
import com.teltalio.union.R;

import java.text.DecimalFormat;
import java.util.List;

public class CustomerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Customer> datas = null;
	
	public CustomerAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}
	
	public CustomerAdapter(Context context, List<Customer> datas) {
		this(context);
		this.datas = datas;
	}
	
	public void setDatas(List<Customer> datas){
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		if(datas == null){
			return 0;
		}else{
			return datas.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		TextView title;
		TextView coupon;
		LinearLayout content;
		TextView location;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is passed; otherwise the holder comes
		// from its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customer_list_item, null);
			holder.title = (TextView)convertView.findViewById(R.id.coupons_list_item_content_title);
			holder.coupon = (TextView)convertView.findViewById(R.id.coupons_list_item_content_coupon);
			holder.content = (LinearLayout)convertView.findViewById(R.id.coupons_list_item_content);
			holder.location = (TextView)convertView.findViewById(R.id.coupons_list_item_location);
			convertView.setTag(holder);			
		}else{
			holder = (ViewHolder)convertView.getTag();				
		}
		
		Customer obj = (Customer)getItem(position);
		holder.title.setText(obj.getCustomerName());
		holder.coupon.setText("全单 "+obj.getCoupon()+"折");
		holder.content.setBackgroundResource(getBackground(position));
		String distance = obj.getDistance();
		try{
		// The distance is read as metres: 1234 becomes 1.234 and is shown with one decimal as 1.2.
		// If parsing fails, including for null, the raw string is shown instead.
		float num = Float.parseFloat(distance)/1000;
		DecimalFormat df = new DecimalFormat("##0.0");
		holder.location.setText(df.format(num)+" 千米");
		}catch(Exception e){
			holder.location.setText(distance);
		}
		return convertView;
	}
	
	/**
	 * Cycles through five drawables by position modulo 5, so position 7 gives 2 and the third
	 * general background; remainder 4 uses the selected variant.
	 */
	private int getBackground(int position) {
		int selectedPos = position%5;
		if (selectedPos == 0) {
			return R.drawable.uicoupons_one_general;
		} else if (selectedPos == 1) {
			return R.drawable.uicoupons_two_general;
		} else if (selectedPos == 2) {
			return R.drawable.uicoupons_three_general;
		} else if (selectedPos == 3) {
			return R.drawable.uicoupons_four_general;
		} else {
			return R.drawable.uicoupons_four_select;
		}
	}

}
