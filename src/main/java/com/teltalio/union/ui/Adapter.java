/*
 * Backs a list of repayment detail rows, each a map of string fields holding a consumption scene,
 * a transaction amount and a time text. setList appends rows into the adapter's own list, while
 * setLists swaps in the caller's list object itself, so later changes to that list show through.
 * getView binds one map into a recycled details_of_repayment_item view and shows the amount as a
 * minus sign followed by the text from Details_Of_RepaymentActivity.doubleToString.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teltalio.union.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Adapter extends BaseAdapter {
	private  final LayoutInflater mInflater;
	private List<Map<String, String>> list;

	/**
	 * One holder field is reused and reassigned on every getView call, so it is valid only during
	 * that call.
	 */
	private ImageItemHolder viewHolder;
	Context context;

	public Adapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		list = new ArrayList<Map<String,String>>();
	}

	public void setList(List<Map<String, String>> list) {
		this.list.addAll(list);
	}
	public void clear(List<Map<String,String>> list){
		list.clear();
	}

	public void setLists(List<Map<String, String>> list) {

		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	class ImageItemHolder {
		public TextView kahao, jiage, time;
		public Button bu1, bu2, bu3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.details_of_repayment_item, null);
			viewHolder = new ImageItemHolder();
			viewHolder.kahao = (TextView) convertView.findViewById(R.id.kahao);
			viewHolder.jiage = (TextView) convertView.findViewById(R.id.jiage);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ImageItemHolder) convertView.getTag();
		}
		viewHolder.kahao.setText(list.get(position).get("tbfConsumeScene"));

		// The amount must be numeric text: new Double throws NumberFormatException on anything
		// else, and NullPointerException when the key is missing from the map.
		String temp = list.get(position).get("tbfTransAmount");
		Log.i("wwe",
				"tbfTransAmount="
						+ Details_Of_RepaymentActivity
								.doubleToString(new Double(temp).doubleValue()));
		// The amount is always shown negated with a leading "-", whatever sign the stored value
		// has.
		viewHolder.jiage.setText("-"
				+ Details_Of_RepaymentActivity.doubleToString(new Double(temp)
						.doubleValue()));
		viewHolder.time
				.setText(list.get(position).get("tbfTransTimeString"));

		return convertView;
	}

}
