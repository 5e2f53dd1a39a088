/*
 * A wrap-content popup offering two choices that reports the pick to the POPListner given at
 * construction: 1 for the store text and 0 for the goods text. onClick calls the listener without
 * a null check, so a non-null listener is required.
 */
package com.teltalio.union.Shopping.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltalio.union.R;

/**
 * 搜索类型窗口
 */
public class ShoppingSearchTypePOPView extends PopupWindow implements View.OnClickListener{

	private  LayoutInflater inflater;
	private  Context mContext ;
	private POPListner mPOPWindowListner;
	
	/**
	 * Static, so one field is shared by all instances, and each new popup overwrites it with its
	 * own inflated layout.
	 */
	private static View contentView;
	
	private TextView good;
	private TextView store;
	
	public ShoppingSearchTypePOPView(Context c,POPListner listner) {
		
		super(c);
		
		this.mContext = c;
		this.mPOPWindowListner = listner;
		
		inflater = LayoutInflater.from(mContext);

		contentView =  inflater.inflate(R.layout.pop_shopping_search_type, null);
		setContentView(contentView);
		
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#00000000")));
		
		store = (TextView) contentView.findViewById(R.id.search_type_store);
		good = (TextView) contentView.findViewById(R.id.search_type_good);
		
		store.setOnClickListener(this);
		good.setOnClickListener(this);
		
	}
	

	public static interface POPListner{
		public void onSelected(int index);
	}


	@Override
	public void onClick(View v) {
		
		// Compared by reference with the two views found in the constructor; a click on any other
		// view reports nothing.
		if (v == store) { //搜索店铺
			mPOPWindowListner.onSelected(1);
		}else if (v == good) { //搜索商品
			mPOPWindowListner.onSelected(0);
		}

	}
	
	
}
