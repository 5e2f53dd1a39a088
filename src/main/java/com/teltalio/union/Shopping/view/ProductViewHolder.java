/*
 * Plain holder for the views of one product row, so list code can look up a row's price, name,
 * sale count, distance, images and expandable detail views once and reuse them. It has no
 * behaviour; every field stays null until code that builds the row assigns it.
 */
package com.teltalio.union.Shopping.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProductViewHolder {
	public View special;
	public TextView price;
	public TextView pname;
	public TextView intro;
	public TextView saleCount;
	public TextView credit;
	public TextView address;
	public TextView distance;
	public LinearLayout itemreout;
	public ImageView facePhoto;
	public ImageView cartIv;
	public TextView ExpressCost;
	
	public RelativeLayout mainreout;
	public LinearLayout mainListLout;
	public LinearLayout mainInforeLout;
	public ImageView moreBtn;
	public RelativeLayout moreInfo;
	public TextView moreInfoPrce;
	public View line;
	public TextView yuan;
	public View priceParent;
	public TextView total_amount;
	public TextView total_amount_tv;
	public View bottom;
	public TextView specialInt;
	public TextView specialFloat;
	public TextView yuanjia;
	
	/**
	 * Package-private, unlike the other fields, so only classes in this package can set or read
	 * it.
	 */
	RelativeLayout relativeLayout;
}
