/*
 * List adapter that draws coupons for the nearby screens. getView reuses row views through a
 * ViewHolder kept in each row's tag, then fills the name, price, face value and customer name from
 * the Coupon at that position and colours the row by face value. A null list counts as empty.
 */
package com.teltalio.union.ui.nearby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.Coupon;
import com.teltalio.union.R;
import com.teltalio.util.StringUtil;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Coupon> datas = null;
	private Context context;
	
	public CouponAdapter(Context context){
		this.context=context;
		inflater = LayoutInflater.from(context);
	}
	
	public CouponAdapter(Context context, List<Coupon> datas) {
		this(context);
		this.datas = datas;
	}
	
	public void setDatas(List<Coupon> datas){
		this.datas = datas;
	}
	
	public List<Coupon> getDatas(){
		return this.datas;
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
		TextView coupon_name;
		TextView coupon_money;
		RelativeLayout layout_coupon;
		TextView customer_name;
		TextView coupon_facemoney;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Child views are looked up once per new row; a recycled row supplies its holder from
			// the tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.coupons_list_item, null);
				holder.layout_coupon=(RelativeLayout)convertView.findViewById(R.id.layout_coupon);
				holder.coupon_name = (TextView)convertView.findViewById(R.id.coupon_name);
				holder.coupon_money = (TextView)convertView.findViewById(R.id.coupon_price);
				holder.customer_name = (TextView)convertView.findViewById(R.id.customer_name);
				holder.coupon_facemoney = (TextView)convertView.findViewById(R.id.coupon_facemoney);
				convertView.setTag(holder);			
			}else{
				holder = (ViewHolder)convertView.getTag();				
			}
			Coupon obj = (Coupon)getItem(position);

		holder.layout_coupon.setBackgroundColor(context.getResources().getColor(getBackground(obj.getFaceMoney())));
	   StringBuilder sb = new StringBuilder();
	   // The code prefix appears only when the code is non-empty: code A1 with name Lunch gives
	   // [#A1]Lunch.
	   String code = StringUtil.isEmpty(obj.getCode()) ? "": "[#"+obj.getCode()+"]";
	   sb.append(code);
	   sb.append(obj.getCouponName());
	   String coupon_name = sb.toString();
		holder.coupon_name.setText(coupon_name);
		// Price and face value are parsed as doubles and truncated, so 12.9 shows as 12; a
		// non-numeric string throws NumberFormatException.
		int price = (int) Double.parseDouble(obj.getPrice());
		int faceMoney = (int) Double.parseDouble(obj.getFaceMoney());
		holder.coupon_money.setText("\uffe5"+price);
		holder.coupon_facemoney.setText("\uffe5"+faceMoney);
		holder.customer_name.setText(obj.getCustomerName());
			return convertView;
	}

	/**
	 * Returns a colour resource id, which getView resolves. The face value is truncated to an int
	 * before comparing: 0 to 50 takes the low colour, 51 to 100 the middle, anything else,
	 * negatives included, the high one. Since 50 matches the first branch, 50.9 gives low and 75.5
	 * gives middle.
	 */
	@SuppressLint("UseValueOf")
	private int getBackground(String facemoney) {
		//面值是0-50 返回color.couponsitem_l
		//面值是50-100 返回color.couponsitem_m
		//面值>100返回color.couponsitem_h
		Double d =new Double(Double.parseDouble(facemoney));
		int face_money= d.intValue();
		if (face_money>=0&&face_money<=50) {
			return R.color.couponsitem_l;
		}else if(50<=face_money&&face_money<=100){
			return R.color.couponsitem_m;
		}else {
			return R.color.couponsitem_h;
		}

	}
}
