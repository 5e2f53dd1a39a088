/*
 * A popup window that lists strings and paints the row at selectIndex in the "down" colours,
 * sending every row click to the listener given to the constructor. The constructor inflates
 * pop_conditions and sizes the window to the screen width and 400 pixels tall. setData attaches
 * the adapter on its first non-null call and refreshes it after that. The adapter reads the shared
 * datas field on each call, so setData must run before the list is drawn.
 */
package com.teltalio.union.Shopping.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import java.util.List;

public class ShoppingPOPGetItemView extends PopupWindow{

	private LayoutInflater inflater;
	private LinearLayout contentView;
	private View.OnClickListener  listener;
	private Context mContext ;
	private ListView list;
	/**
	 * Row drawn with the highlight colours; it starts at 0, so the first row is the highlighted
	 * one.
	 */
	private int selectIndex = 0;
	private Adapter adapter;
	private List<String> datas;

	public ShoppingPOPGetItemView(Context c, View view,
								  View.OnClickListener listener) {
		super(c);
		
		this.mContext = c;
		this.listener = listener;

		inflater = LayoutInflater.from(mContext);

		contentView = (LinearLayout) inflater
				.inflate(R.layout.pop_conditions, null);
		setContentView(contentView);
		list = (ListView) contentView.findViewById(R.id.list);
		setWidth(UnionApplication.SCREEN_WIDTH);
		setHeight(400);
		// A fully transparent background, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		setOutsideTouchable(true);
	}

	/**
	 * A null list is stored but returns before the adapter is created or notified; the first
	 * non-null call creates and attaches the adapter, and later calls only notify it.
	 */
	public void setData(List<String> datas){
		this.datas = datas;
		if(this.datas == null) {
			return;
		}
		this.selectIndex = this.selectIndex;
		if(adapter == null) {
			adapter = new Adapter();
			list.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	private class View_pop {
		RelativeLayout reout;  
		TextView tv_name;
		TextView tv_nubs;
	}

	@SuppressLint("ResourceAsColor")
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return  datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		View_pop view_pop = null;

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated on every call instead of reusing convertView, so no colours
			// from another position carry over.
			view_pop = new View_pop();
			convertView = inflater.inflate(
					R.layout.pop_conditions_items,
					null);
			convertView.setOnClickListener(listener);
			RelativeLayout reout = (RelativeLayout) convertView
					.findViewById(R.id.reout);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			TextView tv_nubs = (TextView) convertView
					.findViewById(R.id.tv_nubs);
			
			// Example: with selectIndex 0, position 0 gets the pop_reout_down background and
			// pop_name_down text, and positions 1, 2 and on get the "up" pair.
			if (position== selectIndex) {
				reout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.pop_reout_down));
				tv_name.setTextColor(mContext.getResources().getColor(
						R.color.pop_name_down));
			} else {
				reout.setBackgroundColor(mContext.getResources()
						.getColor(R.color.pop_reout_up));
				tv_name.setTextColor(mContext.getResources().getColor(
						R.color.pop_name_up));
			}
			

			
			tv_name.setText(getItem(position).toString());
			
			// The row's tag holds its position as an Integer, which the shared click listener can
			// read to tell which row was tapped.
			convertView.setTag(position);
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

}
