/*
 * A screen-wide, full-height popup listing filter entries held as ScreeningBean items, starting
 * with a single entry whose bl flag is false. A click on the pop_packup image calls the listener's
 * close(), and a click on any row calls onItemSelected(4, null). The adapter reads listScreening
 * on every call and picks each row's image from its bl flag. The last row hides that image and
 * shows or hides tv_state according to isbl.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.mall.ScreeningBean;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import java.util.ArrayList;
import java.util.List;

public class ShoppingScreeningPopView extends PopupWindow implements
		View.OnClickListener {

	private  LayoutInflater inflater;
	private  LinearLayout contentView;
	private  View.OnClickListener  listener;
	/**
	 * Set through setmPOPWindowListner; it may be null, and onClick checks it before each call.
	 */
	private POPWindowListner mPOPWindowListner;
	private Context mContext;
	private ListView list;
	ImageView pop_packup;

	@SuppressWarnings("deprecation")
	public ShoppingScreeningPopView(Context c) {
		super(c);

		this.mContext = c;
		
		inflater = LayoutInflater.from(mContext);

		contentView = (LinearLayout) inflater
				.inflate(R.layout.pop_conditions, null);
		setContentView(contentView);
		list = (ListView) contentView.findViewById(R.id.list);
		
		pop_packup = (ImageView)contentView.findViewById(R.id.pop_packup);

		pop_packup.setOnClickListener(this);
		
		setWidth(UnionApplication.SCREEN_WIDTH);
		// FILL_PARENT is the deprecated name of MATCH_PARENT, hence the deprecation suppression on
		// the constructor.
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));

		// The list must exist before setAdapter, because the adapter takes its row count from it.
		listScreening = new ArrayList<>();
		ScreeningBean screeningBean = new ScreeningBean();
		screeningBean.str = "重置";
		screeningBean.bl = false;
		listScreening.add(screeningBean);
		list.setAdapter(new Adapter());
	}

	private List<ScreeningBean> listScreening;

	public void setmPOPWindowListner(POPWindowListner mPOPWindowListner) {
		this.mPOPWindowListner = mPOPWindowListner;
	}

	@Override
	public void onClick(View v) {
		// Any view other than pop_packup is a row, and rows report code 4 with no item; each row's
		// tag holds its position.
		if (v.getId()==R.id.pop_packup) {
			if (this.mPOPWindowListner != null) {
				this.mPOPWindowListner.close();
			} 
		} else {
			if (this.mPOPWindowListner != null) {
				this.mPOPWindowListner.onItemSelected(4, null);
			}  
		} 
	}

	private class View_pop {
		RelativeLayout reout;
		TextView tv_name;
		CheckBox checkBox1;
	}

	/**
	 * Defaults to false, so the last row shows tv_state.
	 */
	boolean isbl;

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listScreening.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		View_pop view_pop = null;

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {

			view_pop = new View_pop();
			convertView = inflater.inflate(
					R.layout.shopping_screening_popview,
					null);
			convertView.setOnClickListener(listener);
			RelativeLayout reout = (RelativeLayout) convertView
					.findViewById(R.id.reout);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			TextView tv_state = (TextView) convertView
					.findViewById(R.id.tv_state);

			// This popup becomes the row's click listener and replaces the one set above, so row
			// taps reach onClick.
			convertView.setOnClickListener(ShoppingScreeningPopView.this);

			ImageView checkBox1 = (ImageView) convertView
					.findViewById(R.id.checkBox1);
			tv_name.setText(listScreening.get(position).str);
			
			// bl true shows the shopping_pop_ok drawable, and false shows shopping_pop_esc.
			if (listScreening.get(position).bl) {
				checkBox1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shopping_pop_ok));
			}else {
				checkBox1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shopping_pop_esc));
			}
			

			// Example: with only the initial entry the size is 1, so position 0 is the last row;
			// its image is hidden, and tv_state is visible because isbl is false.
			if (position == listScreening.size() - 1) {
				checkBox1.setVisibility(View.GONE);
				if (isbl) {
					tv_state.setVisibility(View.GONE);
				}else{
					tv_state.setVisibility(View.VISIBLE);
				}
				
			} 
			
			convertView.setTag(position);
			return convertView;
		}

	}

}
