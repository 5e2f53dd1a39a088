/*
 * Builds and fills the shared merchant list row. getItemView inflates the row, keeps its child
 * views in a ViewHolder stored as the row's tag, and fixes once whether the distance label shows.
 * The putData overloads then take that holder from a row and bind one HomeRecommendStore, Customer
 * or CustomerNearby record into it. Each putData sets every visibility in both branches, so a
 * recycled row carries nothing over from the item it showed before. The return-info icons are
 * cached in static fields that outlive any one row or Context.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.model.Customer;
import com.teltalio.model.HomeRecommendStore;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.CustomerNearby;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

/**
 * 商户item复用
 */
public class CustomerItemView {
	
	/**
	 * Holds the row's child views so binding needs no repeated findViewById lookups; tag is the
	 * record last bound to the row.
	 */
	public static class ViewHolder{
		public Object tag;
		public TextView title;
		public TextView type;
		public TextView content;
		public ImageView imgico;
		public ImageView corner_recommend;
		public TextView item_distance;
		public LinearLayout cashBoday;
		public TextView cashIntegarl;
		public LinearLayout shopBoday;
		public TextView shopIntegarl;
	}
	/**
	 * Inflates with a null parent, so the row's layout params come from the list that adds it. The
	 * distance choice made here lasts for the row's life: putData reads the label's visibility to
	 * decide whether to bind a distance at all.
	 */
	public static View getItemView(Context context,boolean showDistance,View.OnClickListener listener){
		View mContentView = LayoutInflater.from(context).inflate(R.layout.content_fragment_list_item, null);//填充item的布局资源
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.imgico = (ImageView) mContentView.findViewById(R.id.item_ico);
		viewHolder.corner_recommend = (ImageView) mContentView.findViewById(R.id.corner_recommend);
		viewHolder.title = (TextView) mContentView.findViewById(R.id.item_name);
		viewHolder.content = (TextView) mContentView.findViewById(R.id.item_conten);
		viewHolder.type = (TextView) mContentView.findViewById(R.id.item_type);
		viewHolder.cashBoday = (LinearLayout)mContentView.findViewById(R.id.cashBoday);
		viewHolder.shopBoday = (LinearLayout)mContentView.findViewById(R.id.shopBoday);
		viewHolder.cashIntegarl = (TextView)mContentView.findViewById(R.id.cash);
		viewHolder.shopIntegarl = (TextView)mContentView.findViewById(R.id.shopping);
		viewHolder.item_distance = (TextView) mContentView.findViewById(R.id.item_distance);
		viewHolder.item_distance.setVisibility(showDistance?View.VISIBLE:View.GONE);
		if(showDistance){
			// Keeps the original padding and widens only the right side by 32dp, converted to
			// pixels for this screen, leaving room at the title's end while the distance label is
			// shown.
			viewHolder.title.setPadding(viewHolder.title.getPaddingLeft(), viewHolder.title.getPaddingTop(), viewHolder.title.getPaddingRight()+UnionApplication.dip2px(context, 32), viewHolder.title.getPaddingBottom());
		}
		// Callers get the holder back with getTag(), as CustomerNearAdapter does, so this tag must
		// stay a ViewHolder.
		mContentView.setTag(viewHolder);
		if(listener != null){
			mContentView.setOnClickListener(listener);
		}
		return mContentView;
	}
	/**
	 * Shorthand that always shows the distance label.
	 */
	public static View getItemView(Context context,View.OnClickListener listener){
		return getItemView(context,true, listener);
	}
	
	/**
	 * Static caches filled lazily by getReturnInfoIcon, one for each combination of shown
	 * sections; once set they are reused for every later Context.
	 */
	private static Drawable allDrawable ;
	private static Drawable leftDrawable;
	private static Drawable rightDrawable;

	public static void putData(Context context,ViewHolder viewHolder,String imgBase,HomeRecommendStore tag) {
		String Imgurl = Picture_Address.Get_Format(imgBase+tag.getLogo(), Picture_Address.Home_Listview,tag.getLogo());// 得到数据的规格大小
		ImageUtils.getInstace(context).display(viewHolder.imgico, Imgurl, R.drawable.default_brands, R.drawable.default_brands);//设置图片
		viewHolder.imgico.setTag(tag);
		// "1".equals(...) tolerates a null flag; any other value, null included, hides the corner
		// badge.
		viewHolder.corner_recommend.setVisibility("1".equals(tag.getIsMPC())?View.VISIBLE:View.GONE);//设置推荐图片
		viewHolder.title.setText(tag.getCustomerName());// 设置商户名称
		viewHolder.title.getPaint().setFakeBoldText(true);
		// Both a null and an empty intro show the placeholder text.
		if(TextUtils.isEmpty(tag.getIntro())){
			viewHolder.content.setText("店主很忙，啥都没有留下！");// 设置简介
		}else{
			viewHolder.content.setText(tag.getIntro());// 设置简介
		}
		viewHolder.type.setText(tag.getTypeName());// 设置行业类别名称
		//处理商户返现积分信息显示
		float cashCredit = 0;
		// A null, empty or non-numeric credit leaves the value at 0, which hides its section below
		// instead of throwing out of the bind.
		try {
			cashCredit = Float.parseFloat(tag.getReturnCredit());
		} catch (Exception e) {
		}
		float shopCredit = 0;
		try {
			shopCredit = Float.parseFloat(tag.getSoloCreditPercent());
		} catch (Exception e) {
		}
		//设置返现信息
		if(cashCredit>0){
			viewHolder.cashBoday.setVisibility(View.VISIBLE);
			String returnCredit = tag.getReturnCredit();
			// Scans from the end, stripping trailing zeros after the decimal point, and the point
			// too when nothing is left after it. For "5.50" the '0' at index 3 is cut, giving
			// "5.5", and the loop stops at '5'. For "5.00" index 3 gives "5.0"; then index 2 sits
			// right after the point, so both are cut, giving "5". A value with no point, or one
			// starting with the point, is shown as is.
			int pointIndex = returnCredit.indexOf(".");
			if(pointIndex>0){
				for(int i=returnCredit.length()-1;i>=0;i--){
					if('0'!=(returnCredit.charAt(i))){
						break;
					}
					if('0'==(returnCredit.charAt(i))){
						if(i>pointIndex){
							if((i-1)==pointIndex){
								returnCredit = returnCredit.substring(0, (i-1));
								break;
							}else{
								returnCredit = returnCredit.substring(0, i);
							}
						}
					}
				}
			}
			viewHolder.cashIntegarl.setText(returnCredit+"%");
		}else{
			viewHolder.cashBoday.setVisibility(View.GONE);
		}
		//设置独家积分信息
		if(shopCredit>0){
			viewHolder.shopBoday.setVisibility(View.VISIBLE);
			// Same trailing-zero trim as the cash credit above, applied to the exclusive credit
			// text.
			String soloPercent = tag.getSoloCreditPercent();
			int pointIndex = soloPercent.indexOf(".");
			if(pointIndex>0){
				for(int i=soloPercent.length()-1;i>=0;i--){
					if('0'!=(soloPercent.charAt(i))){
						break;
					}
					if('0'==(soloPercent.charAt(i))){
						if(i>pointIndex){
							if((i-1)==pointIndex){
								soloPercent = soloPercent.substring(0, (i-1));
								break;
							}else{
								soloPercent = soloPercent.substring(0, i);
							}
						}
					}
				}
			}
			viewHolder.shopIntegarl.setText(soloPercent+"%");
		}else{
			viewHolder.shopBoday.setVisibility(View.GONE);
		}
		
		// Only rows created with showDistance true bind a distance; on other rows the label stays
		// hidden and untouched.
		if(viewHolder.item_distance.getVisibility()==View.VISIBLE){//绑定距离
			viewHolder.item_distance.setText(tag.getDistance());
		}
		// Both the icon and the holder carry the bound record, so code holding either one can
		// reach the item being shown.
		viewHolder.tag = tag;
	}
	
	public static void putData(Context context,ViewHolder viewHolder,String imgBase,Customer tag) {
		String Imgurl = Picture_Address.Get_Format(imgBase+tag.getLogo(), Picture_Address.Home_Listview,tag.getLogo());// 得到数据的规格大小
		ImageUtils.getInstace(context).display(viewHolder.imgico, Imgurl, R.drawable.default_brands, R.drawable.default_brands);//设置图片
		viewHolder.imgico.setTag(tag);
		// This type has no recommend flag to read, so the badge is always hidden; it is still set
		// here to clear it on a recycled row.
		viewHolder.corner_recommend.setVisibility(View.GONE);//设置推荐图片
		viewHolder.title.setText(tag.getCustomerName());// 设置商户名称
		viewHolder.title.getPaint().setFakeBoldText(true);
		if(TextUtils.isEmpty(tag.getIntro())){
			viewHolder.content.setText("店主很忙，啥都没有留下！");// 设置简介
		}else{
			viewHolder.content.setText(tag.getIntro());// 设置简介
		}
		viewHolder.type.setText(tag.getTypeName());// 设置行业类别名称
		//处理商户返现积分信息显示
		float cashCredit = 0;
		try {
			cashCredit = Float.parseFloat(tag.getReturnCredit());
		} catch (Exception e) {
		}
		float shopCredit = 0;
		try {
			shopCredit = Float.parseFloat(tag.getSoloCreditPercent());
		} catch (Exception e) {
		}
		//设置返现信息
		if(cashCredit>0){
			viewHolder.cashBoday.setVisibility(View.VISIBLE);
			// Shows the raw credit text after StringUtil.removeEnd0, with a percent sign appended;
			// the parsed number above decides only visibility.
			viewHolder.cashIntegarl.setText(StringUtil.removeEnd0(tag.getReturnCredit())+"%");
		}else{
			viewHolder.cashBoday.setVisibility(View.GONE);
		}
		//设置独家积分信息
		if(shopCredit>0){
			viewHolder.shopBoday.setVisibility(View.VISIBLE);
			viewHolder.shopIntegarl.setText(StringUtil.removeEnd0(tag.getSoloCreditPercent())+"%");
		}else{
			viewHolder.shopBoday.setVisibility(View.GONE);
		}
		
		if(viewHolder.item_distance.getVisibility()==View.VISIBLE){//绑定距离
			viewHolder.item_distance.setText(tag.getDistance());
		}
		viewHolder.tag = tag;
	}
	
	public static void putData(Context context,ViewHolder viewHolder,String imgBase,CustomerNearby tag) {
		String Imgurl = Picture_Address.Get_Format(imgBase+tag.getLogo(), Picture_Address.Home_Listview,tag.getLogo());// 得到数据的规格大小
		ImageUtils.getInstace(context).display(viewHolder.imgico, Imgurl, R.drawable.default_brands, R.drawable.default_brands);//设置图片
		viewHolder.imgico.setTag(tag);
		viewHolder.corner_recommend.setVisibility(View.GONE);//设置推荐图片
		viewHolder.title.setText(tag.getCustomerName());// 设置商户名称
		viewHolder.title.getPaint().setFakeBoldText(true);
		if(TextUtils.isEmpty(tag.getIntro())){
			viewHolder.content.setText("店主很忙，啥都没有留下！");// 设置简介
		}else{
			viewHolder.content.setText(tag.getIntro());// 设置简介
		}
		viewHolder.type.setText(tag.getTypeName());// 设置行业类别名称
		//处理商户返现积分信息显示
		float cashCredit = 0;
		try {
			cashCredit = Float.parseFloat(tag.getReturnCredit());
		} catch (Exception e) {
		}
		float shopCredit = 0;
		try {
			shopCredit = Float.parseFloat(tag.getSoloCreditPercent());
		} catch (Exception e) {
		}
		//设置返现信息
		if(cashCredit>0){
			viewHolder.cashBoday.setVisibility(View.VISIBLE);
			viewHolder.cashIntegarl.setText(StringUtil.removeEnd0(tag.getReturnCredit())+"%");
		}else{
			viewHolder.cashBoday.setVisibility(View.GONE);
		}
		//设置独家积分信息
		if(shopCredit>0){
			viewHolder.shopBoday.setVisibility(View.VISIBLE);
			viewHolder.shopIntegarl.setText(StringUtil.removeEnd0(tag.getSoloCreditPercent())+"%");
		}else{
			viewHolder.shopBoday.setVisibility(View.GONE);
		}
		
		if(viewHolder.item_distance.getVisibility()==View.VISIBLE){//绑定距离
			viewHolder.item_distance.setText(tag.getDistance());
		}
		viewHolder.tag = tag;
	}
	
	/**
	 * Returns the icon for the shown sections: customer_returninfo when both show, activity_jifen
	 * when only shopping shows, activity_hui when only cash shows, and null when neither does.
	 * Each drawable is loaded once, given bounds equal to its minimum size so it has an area to
	 * draw in, and cached in the matching static field.
	 */
	private static Drawable getReturnInfoIcon(Context context,boolean showCash,boolean showShopping){
		if(!showCash && !showShopping){
			return null;
		}
		if(showCash&&showShopping){
			if(allDrawable != null){
				return allDrawable;
			}
		}
		// Reached only while allDrawable is still null, that is, on the first call with both flags
		// set.
		if(showCash&&showShopping){
			Drawable  drawable = context.getResources().getDrawable(R.drawable.customer_returninfo);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			allDrawable = drawable;
			return allDrawable;
		}
		if(!showCash && rightDrawable != null){
			return rightDrawable;
		}
		if(!showShopping && leftDrawable != null){
			return leftDrawable;
		}
		Drawable  drawable = null;
		if(!showCash){
			drawable = context.getResources().getDrawable(R.drawable.activity_jifen);
		}else{
			drawable = context.getResources().getDrawable(R.drawable.activity_hui);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		if(!showCash){
			rightDrawable = drawable;
		}else{
			leftDrawable = drawable;
		}
		return drawable;
	}
}
