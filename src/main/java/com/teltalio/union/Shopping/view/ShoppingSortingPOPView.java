/*
 * A screen-wide, full-height popup listing every SortingType returned by
 * SortingType.getSortingTypeAll() and marking the chosen one with red text and an icon. Tapping a
 * row stores its name and position and then reports onItemSelected(3, sorting), while the
 * pop_packup view calls close(). getView keeps a View_pop holder on each row, tags reout with the
 * position and tags tv_name with the SortingType, and onClick reads these back. The tags set in
 * getView and the casts in onClick must therefore stay in step.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.teltalio.model.mall.SortingType;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import java.util.List;

public class ShoppingSortingPOPView extends PopupWindow implements
		View.OnClickListener {

	private LayoutInflater inflater;
	private LinearLayout contentView;
	private View.OnClickListener listener;
	private POPWindowListner mPOPWindowListner;
	private Context mContext;
	private ListView list;
	/**
	 * Position of the last tapped row. It defaults to 0, so the first row is highlighted before
	 * any tap.
	 */
	private int index;
	
	private AbPullToRefreshView mAbPullToRefreshView;
	
	private List<SortingType> datas;

	public ShoppingSortingPOPView(Context c) {
		super(c);

		this.mContext = c;

		inflater = LayoutInflater.from(mContext);

		contentView = (LinearLayout) inflater
				.inflate(R.layout.pop_conditions, null);
		setContentView(contentView);
		list = (ListView) contentView.findViewById(R.id.list);
		contentView.findViewById(R.id.pop_packup).setOnClickListener(this);
		setWidth(UnionApplication.SCREEN_WIDTH);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		datas = SortingType.getSortingTypeAll();
		list.setAdapter(new Adapter());
	}



	public void setmPOPWindowListner(POPWindowListner mPOPWindowListner) {
		this.mPOPWindowListner = mPOPWindowListner;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pop_packup) {
			if (this.mPOPWindowListner != null) {
				this.mPOPWindowListner.close();
			}
		} else {
			// The row's tag is its View_pop holder, set in getView. tv_name's tag gives the
			// SortingType, and reout's tag gives the Integer position.
			View_pop tag = (View_pop) v.getTag();
			SortingType sorting = (SortingType)tag.tv_name.getTag();
			selectName = sorting.getName();
			
			index = (Integer) tag.reout.getTag();
			if (this.mPOPWindowListner != null) {
				this.mPOPWindowListner.onItemSelected(3, sorting);
			}
		}
	}

	private class View_pop {
		RelativeLayout reout;
		TextView tv_name;
		ImageView ico;
		TextView tv_nubs;
	}

	/**
	 * Name of the last tapped sort type, compared by getView against each row's name.
	 */
	private String selectName = "";

	private class Adapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_pop view_pop;
			// Holder pattern: views are looked up once when a row is inflated, then fetched from
			// the tag when the row is reused.
			if (convertView == null) {
				view_pop = new View_pop();
				convertView = inflater
						.inflate(R.layout.shopping_pop_paixu, null);
				convertView.setOnClickListener(listener);
				view_pop.reout = (RelativeLayout) convertView
						.findViewById(R.id.reout);
				view_pop.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				view_pop.ico = (ImageView) convertView.findViewById(R.id.ico);
				convertView.setTag(view_pop);
				convertView.setOnClickListener(ShoppingSortingPOPView.this);
			} else {
				view_pop = (View_pop) convertView.getTag();
			}
			
			// Tags are refreshed on every bind, because a reused row may now show a different
			// position.
			view_pop.reout.setTag(position);
			SortingType sorting = (SortingType) getItem(position);
			// Either test highlights a row: its name equals the last selection, or its position
			// equals index. Example: before any tap index is 0, so row 0 is drawn red with its
			// icon.
			if (selectName.equals(sorting.getName())) {
				view_pop.tv_name.setTextColor(Color.parseColor("#e52828"));
				view_pop.ico.setVisibility(View.VISIBLE);
			} else if (index == position) {
				view_pop.tv_name.setTextColor(Color.parseColor("#e52828"));
				view_pop.ico.setVisibility(View.VISIBLE);
			} else {
				// Both the colour and the icon are reset, because a reused row may still carry an
				// earlier highlight.
				view_pop.ico.setVisibility(View.GONE);
				view_pop.tv_name.setTextColor(Color.parseColor("#333333"));
			}
			
			view_pop.tv_name.setText(sorting.getName());
			view_pop.tv_name.setTag(sorting);
			return convertView;
		}
	}
}
