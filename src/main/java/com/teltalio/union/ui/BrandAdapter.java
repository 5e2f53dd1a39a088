/*
 * Binds a list of Brands to rows that show a logo, customer and brand names, an intro, a type and
 * two optional percentage blocks. setBrands appends to the current list and setclear empties it,
 * each followed by notifyDataSetChanged. getView sets each block's visibility from its parsed
 * value and picks a title icon through getReturnInfoIcon. That method caches up to three drawables
 * in static fields shared by every adapter instance.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.enity.Brands;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

class BrandAdapter extends BaseAdapter {
	private Context context;
	private List<Brands> brands;
	/**
	 * Static caches, one per icon case; each is loaded once with bounds set and then reused by all
	 * rows and instances.
	 */
	private static Drawable rightDrawable;
	private static Drawable leftDrawable;
	private static Drawable allDrawable;
	class ViewHolder {
		public ImageView imgico;
		public TextView title;
		public TextView content;
		public TextView type;
		public TextView item_distance;
		public LinearLayout shopBoday;
		public LinearLayout cashBoday;
		public TextView cashIntegarl;
		public TextView shopIntegarl;
		public TextView brandName;
		public View distance;
	}

	public BrandAdapter(Context context) {
		this.context = context;
		brands = new ArrayList<Brands>();
	}

	@Override
	public int getCount() {
		// Guards the case where setBrands has stored a null list.
		return brands == null ? 0 : brands.size();
	}

	/**
	 * Appends rather than replaces; if appending throws, for example on a null argument, the given
	 * list becomes the backing list instead.
	 */
	public void setBrands(List<Brands> brands) {
		try {
			if (this.brands != null)
				this.brands.addAll(brands);
			this.notifyDataSetChanged();
		} catch (Exception e) {
			this.brands = brands;
			this.notifyDataSetChanged();
		}
	}

	public void setclear() {
		brands.clear();
		this.notifyDataSetChanged();
	}

	public List<Brands> getBrands() {
		return this.brands;
	}

	@Override
	public Object getItem(int arg0) {
		return this.brands.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		View rowView;
		if (convertView == null) {
			holder = new ViewHolder();
			rowView = LayoutInflater.from(context).inflate(
					R.layout.content_fragment_brand_list_item, null);
			holder.imgico = (ImageView) rowView.findViewById(R.id.item_ico);
			holder.title = (TextView) rowView.findViewById(R.id.item_name);
			holder.title.getPaint().setFakeBoldText(true);
			holder.content = (TextView) rowView.findViewById(R.id.item_conten);
			holder.type = (TextView) rowView.findViewById(R.id.item_type);
			holder.item_distance = (TextView) rowView
					.findViewById(R.id.item_distance);
			holder.shopBoday = (LinearLayout) rowView
					.findViewById(R.id.shopBoday);
			holder.cashBoday = (LinearLayout) rowView
					.findViewById(R.id.cashBoday);
			holder.cashIntegarl = (TextView) rowView.findViewById(R.id.cash);
			holder.shopIntegarl = (TextView) rowView
					.findViewById(R.id.shopping);
			holder.brandName = (TextView) rowView
					.findViewById(R.id.item_brandName);
			holder.distance = rowView.findViewById(R.id.item_distance);
			rowView.setTag(holder);
		} else {
			rowView = convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		Brands item = (Brands) getItem(position);

		// The distance view is hidden on every row.
		holder.distance.setVisibility(View.GONE);
		// The image URL is the photo path followed by the logo name, with
		// R.drawable.default_brands as the fallback image.
		ImageUtils.getInstace(context).displayWhithDefault(holder.imgico,
				item.getLogoAndFacePhotoPath() + item.getLogo(),
				R.drawable.default_brands);
		holder.title.setText(item.getCustomerName());
		holder.brandName.setVisibility(View.VISIBLE);
		holder.brandName.setText(item.getBrandName());

		// An empty intro shows a fixed placeholder text.
		if (StringUtil.isEmpty(item.getIntro())) {
			holder.content.setText("店主很忙，啥都没有留下！");
		} else {
			holder.content.setText(item.getIntro());
		}
		if (item.getTypeName() != null) {
			holder.type.setText(item.getTypeName());
		}
		LogUtil.log("brand", item.getCustomerName()+","+item.getSoloCreditPercent());
		// Each block shows only when its value is non-empty and parses above zero: "0" hides it,
		// and "2.50" shows it with StringUtil.removeEnd0 text plus a percent sign.
		if (StringUtil.isEmpty(item.getSoloCreditPercent())) {
			holder.shopBoday.setVisibility(View.GONE);
		} else {
			if (Double.valueOf(item.getSoloCreditPercent()) <= 0) {
				holder.shopBoday.setVisibility(View.GONE);
			} else {
				holder.shopBoday.setVisibility(View.VISIBLE);
				holder.shopIntegarl.setText(StringUtil.removeEnd0(item
						.getSoloCreditPercent()) + "%");
			}
		}
		if (StringUtil.isEmpty(item.getReturnCredit())) {
			holder.cashBoday.setVisibility(View.GONE);
		} else {
			if (Double.valueOf(item.getReturnCredit()) <= 0) {
				holder.cashBoday.setVisibility(View.GONE);
			} else {
				holder.cashBoday.setVisibility(View.VISIBLE);
				holder.cashIntegarl.setText(StringUtil.removeEnd0(item
						.getReturnCredit()) + "%");
			}
		}
		
		// The same two values, parsed again as floats, choose the title icon; an empty string
		// counts as 0.
		float credit = 0, solrcredit = 0;
		if (!item.getReturnCredit().equals("")) {
			credit = Float.parseFloat(item.getReturnCredit());
		}
		if (!item.getSoloCreditPercent().equals("")) {
			solrcredit = Float.parseFloat(item.getSoloCreditPercent());
		}
		// Return credit above zero sets isShow and solo credit above zero sets isTrans; the icon
		// is placed at the end of the title.
		holder.title.setCompoundDrawables(null, null, getReturnInfoIcon(
				context, credit > 0, solrcredit > 0), null);
		return rowView;
	}

	/**
	 * Returns null when neither flag is set. Both flags give customer_returninfo, isTrans alone
	 * gives activity_jifen cached in rightDrawable, and isShow alone gives activity_hui cached in
	 * leftDrawable; credit 5 with solo 0 returns activity_hui.
	 */
	private static Drawable getReturnInfoIcon(Context context, boolean isShow,
			boolean isTrans) {
		if (!isShow && !isTrans) {
			return null;
		}
		if (isShow && isTrans) {
			if (allDrawable != null) {
				return allDrawable;
			}
		}
		Drawable d;
		if (isShow && isTrans) {
			Resources rs = context.getResources();
			d = rs.getDrawable(R.drawable.customer_returninfo);
			// setCompoundDrawables draws nothing for a drawable without bounds, so each one is
			// sized to its minimum width and height before it is cached.
			d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
			allDrawable = d;
			return allDrawable;
		}

		if (!isShow) {
			if (rightDrawable != null) {
				return rightDrawable;
			}
		}
		if (!isTrans) {
			if (leftDrawable != null) {
				return leftDrawable;
			}
		}

		Resources rs = context.getResources();
		if (!isShow) {
			d = rs.getDrawable(R.drawable.activity_jifen);
		} else {
			d = rs.getDrawable(R.drawable.activity_hui);
		}
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		if (!isShow) {
			rightDrawable = d;
		} else {
			leftDrawable = d;
		}
		return d;
	}

}
