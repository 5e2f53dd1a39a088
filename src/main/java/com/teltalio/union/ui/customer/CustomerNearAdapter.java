/*
 * Backs a list of Customer records with the shared merchant row from CustomerItemView, showing
 * distance on every row. A row is inflated only when convertView is null. Each row is then rebound
 * through putData, with the customer's logo-and-face-photo path as the image base.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltalio.model.Customer;

import java.util.List;

public class CustomerNearAdapter extends BaseAdapter{
	Context context;
	List<Customer> datas;
	public CustomerNearAdapter(Context context,List<Customer> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}
	/**
	 * Swaps only the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setDatas(List<Customer> datas)
	{
		this.datas = datas ;
	}
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Customer customer = null;
		if(convertView == null){
			convertView = CustomerItemView.getItemView(context, null);
		}
		CustomerItemView.ViewHolder viewHolder = (CustomerItemView.ViewHolder) convertView.getTag();
		customer = (Customer) getItem(position);
		CustomerItemView.putData(context, viewHolder,customer.getLogoAndFacePhotoPath(), customer);
		return convertView;
	}

}
