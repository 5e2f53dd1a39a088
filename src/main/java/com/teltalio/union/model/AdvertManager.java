/*
 * Turns a JSON array of advertisement items into list rows. Consecutive items whose type keys
 * share a family (0001–0004, 0006–0008, 0010–0012) are grouped up to a per-key limit, a key with a
 * limit of one forms a row by itself, and unknown keys are skipped. getItemCount, getViewType and
 * getItem each rescan the parsed list with getType, so they agree on where rows begin and end;
 * getItemCount and getViewTypes cache into inherited fields that appendData resets. getItemView
 * builds each row's views in code, sized from the screen width, and putBaseAdsView fills every
 * slot with a placeholder and a remote image whose URL format comes from the adTypeKey field,
 * which getItemView must set before each call. Clicks on single images and on slideshows both end
 * in itemClick, which opens a product, merchant or web page according to the ad's type.
 */
package com.teltalio.union.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltalio.model.mall.ADKey;
import com.teltalio.model.mall.ADKeyItem;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ADDetailsWebView;
import com.teltalio.union.Shopping.product.ProductDetailActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.AdvertNotSettingActivity;
import com.teltalio.union.ui.customer.CustomerInfoActivity;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.union.view.SlideMarketADView;
import com.teltalio.util.ImageUtils;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class AdvertManager extends ListViewDataModel implements  SlideMarketADView.ViewPagerItemClick{
	/**
	 * Parsed ad items in server order; the constructor replaces a null parse with an empty list so
	 * the scanning methods can call size() without a null check.
	 */
	private List<ADKeyItem> datas=null;
	/**
	 * Type key of the slot currently being filled; getItemView overwrites it before each
	 * putBaseAdsView call, which reads it to pick the image URL format.
	 */
	String adTypeKey;
	
	public AdvertManager(Context context, String photoPath, JSONArray datas) {
		super(context, photoPath, datas);
		
		this.datas= ADKeyItem.onParse(datas);
		if(null==this.datas){
			this.datas=new ArrayList<>();
		}
	}
	
	/**
	 * Appends the parsed items, then marks both caches stale (itemCount -1, types null) and
	 * rebuilds them at once so later reads include the new rows. A null parse leaves the caches as
	 * they were; both paths return true.
	 */
	@Override
	public boolean appendData(JSONArray jsonArray) {
		List<ADKeyItem> datas=ADKeyItem.onParse(jsonArray);
		if(null==this.datas){
			this.datas=datas;
		}else if(null!=datas) {
			
			this.datas.addAll(datas);
		}else{
			return true;
		}
		itemCount=-1;
		types = null;
		getItemCount();
		getViewTypes();
		return true;
	}
	/**
	 * Maximum number of items a row starting with this key may hold; 0 marks an unrecognised key,
	 * which the scanners skip. Keys 0004, 0008 and 0012 have a limit of one although they belong
	 * to families, so a row that begins with them holds only that item.
	 */
	private int getAdItemLen(String type){
		int ret=0;
		if(type.equals("0000")){
			ret=1;
		}else if(type.equals("0001")){
			ret=4;
		}else if(type.equals("0002")){
			ret=3;
		}else if(type.equals("0003")){
			ret=2;
		}else if(type.equals("0004")){
			ret=1;
		}else if(type.equals("0005")){
			ret=1;
		}else if(type.equals("0006")){//左侧一个，右侧两个,单独处理逻辑，保证输入类型一致
			ret=3;
		}
else if(type.equals("0007")){
			ret=2;
		}
else if(type.equals("0008")){
			ret=1;
		}
else if(type.equals("0009")){
			ret=1;
		}
else if(type.equals("0010")){//三个广告
			ret=3;
		}else if(type.equals("0011")){//三个广告
			ret=2;
		}else if(type.equals("0012")){//三个广告
			ret=1;
		}
		return ret;
	}
	/**
	 * True when both keys are in the same family (0001–0004, 0006–0008 or 0010–0012); a key
	 * outside these families, such as 0000, matches nothing, not even itself.
	 */
	private boolean isItem(String tA,String tB){
		boolean ret=true;
		if((tA.equals("0001")||tA.equals("0002")||tA.equals("0003")||tA.equals("0004"))&&(tB.equals("0001")||tB.equals("0002")||tB.equals("0003")||tB.equals("0004"))){
		}else if((tA.equals("0006")||tA.equals("0007")||tA.equals("0008"))&&(tB.equals("0006")||tB.equals("0007")||tB.equals("0008"))){
		}
		else if((tA.equals("0010")||tA.equals("0011")||tA.equals("0012"))&&(tB.equals("0010")||tB.equals("0011")||tB.equals("0012"))){
		}else {
			ret=false;
		}
		return  ret;
	} 
	/**
	 * Returns {view type, item count} for the row starting at start. Example: keys
	 * 0001,0002,0003,0005 from index 0 give a limit of 4; the loop counts three family members and
	 * stops at 0005, so the row holds 3, and the next row starts at 0005 with count 1. An unknown
	 * key gives {-1, 0}. Any key with a limit above one is in a family and matches itself, so a
	 * recognised key always yields a count of at least one and the scanning loops keep advancing.
	 */
	private int[] getType(List<ADKeyItem> list,int start){
		String t=list.get(start).getADKeyType();
		int len=getAdItemLen(t);
		int count=0;
		if(len==0){
			return new int[]{-1,0};
		}
		if(len==1){
			return new int[]{getType(t),len};
		}
		// The loop also stops at the end of the list, so a trailing group can hold fewer items
		// than the limit.
		for(int i=0;i<len&&i<(list.size()-start);i++){
			String ti=list.get(start+i).getADKeyType();
			if(isItem(t, ti)){
				count++;
			}else{
				break;
			}
		}
		
		return new int[]{getType(t),count};
	}
	/**
	 * 根据type，生成一个分割线
	 * @param type  true:纵向分割线 false:横向分割线
	 * @param length width：为横向  height:为纵向
	 */
	private View getLineView(boolean type,int length){
		int width=type?1:length;
		int height=type?length:1;
		// RelativeLayout params are used because every caller adds the line to a RelativeLayout
		// row and then attaches position rules to these params.
		RelativeLayout.LayoutParams lineLayoutParams=new RelativeLayout.LayoutParams(width,height);;
		View lineView=new View(mContext);
		lineView.setBackgroundColor(Color.rgb(220,220,220));
		lineView.setLayoutParams(lineLayoutParams);
		return lineView;
	}
	/**
	 * An item with more than one ADKey gets an inflated slideshow that reports clicks to itemClick
	 * through this object; otherwise, including a null item, it gets a stretched ImageView whose
	 * click handler reads the ADKey tag set by putBaseAdsView.
	 */
	private View getBaseAdsView(ADKeyItem zhAdKeyItem){
		View view=null;
		if(null!=zhAdKeyItem&&null!=zhAdKeyItem.getAdkeys()&&zhAdKeyItem.getAdkeys().size()>1){
			view=mInflater.inflate(R.layout.market_content_item_ad_slide, null);
			((SlideMarketADView)view.findViewById(R.id.slideshowView)).setItemClick(this);
		}else{
			view=new ImageView(mContext);
			((ImageView)view).setScaleType(ImageView.ScaleType.FIT_XY);
			view.setOnClickListener(onClickListener);
		}
		return view;
	}
	
	/**
	 * Both shorter overloads end in the four-argument form with photoId -1 and an empty key, so
	 * their placeholder is always default_ads.
	 */
	private void putBaseAdsView(ADKeyItem zhAdKeyItem,View v){
		putBaseAdsView(zhAdKeyItem, v,-1);
	}
	private void putBaseAdsView(ADKeyItem zhAdKeyItem,View v,int photoId){
		putBaseAdsView(zhAdKeyItem, v, -1,"");
	}
	/**
	 * Picks a placeholder drawable, then either hands all of the item's ADKeys to a slideshow or
	 * shows the first ADKey's image in an ImageView and tags that view with the ADKey. A photoId
	 * other than -1 is kept as given; otherwise a non-empty key selects a per-slot drawable, and
	 * an empty or unlisted key falls back to default_ads.
	 */
	private void putBaseAdsView(ADKeyItem zhAdKeyItem,View v,int photoId,String as){

		if(!StringUtil.isEmpty(as)) {

			if(photoId==-1) {
				if (as.equals("0001")) {
					photoId = R.drawable.left1;
				} else if (as.equals("0002")) {
					photoId = R.drawable.righttop;
				} else if (as.equals("0003")) {
					photoId = R.drawable.rightbottom1;
				} else if (as.equals("0004")) {
					photoId = R.drawable.rightbottom2;
				} else if (as.equals("0005")) {
					photoId = R.drawable.redstringpemain;
				} else if (as.equals("0006")) {
					photoId = R.drawable.ad_market_6;
				} else if (as.equals("0007")) {
					photoId = R.drawable.ad_market_7;
				} else if (as.equals("0008")) {
					photoId = R.drawable.ad_market_8;
				}
				else if (as.equals("0009")||as.equals("0010")) {
					photoId = R.drawable.ad_market_10;
				}  else if (as.equals("0011")) {
					photoId = R.drawable.ad_market_11;
				} else if (as.equals("0012")) {
					photoId = R.drawable.ad_market_12;
				} else {
					photoId = R.drawable.default_ads;
				}
			}
		}else {
			if (photoId == -1) {
				photoId = R.drawable.default_ads;
			}
		}

		// getBaseAdsView only creates a slideshow for items with more than one ADKey, so every
		// other combination reaching here is treated as an ImageView.
		if(null!=zhAdKeyItem&&null!=zhAdKeyItem.getAdkeys()&&zhAdKeyItem.getAdkeys().size()>0&& !(v instanceof ImageView)){

			((SlideMarketADView)v.findViewById(R.id.slideshowView)).setImageUris(zhAdKeyItem.getAdkeys(),0,photoPath);
		}else{
			ImageView v1=(ImageView)v;
			int defaultId=photoId;
			// The placeholder is set before any lookup so a slot with no ADKey still shows an
			// image.
			v1.setImageResource(defaultId);

			if(null!=zhAdKeyItem&&null!=zhAdKeyItem.getAdkeys()&&zhAdKeyItem.getAdkeys().size()>0){
				ADKey adKey= zhAdKeyItem.getAdkeys().get(0);

				// The URL is photoPath plus the ad's image name, then rewritten by
				// Picture_Address.Get_Format with the format for the current slot; key 0000 and
				// keys outside 0001–0012 keep the plain URL.
				String url=photoPath+adKey.getADImage();
				Log.i("asss","as="+adTypeKey);
				Log.i("asss","defaultId="+defaultId);
				// The switch reads the field rather than the as argument; each caller sets
				// adTypeKey to the slot's key just before, and a null value here would throw a
				// NullPointerException.
				switch (adTypeKey){
					case "0001":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_001, url);
						Log.i("aasa","0001="+url);
						break;
					}
					case "0002":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_002, url);
						Log.i("aasa","0002="+url);
						break;
					}
					case "0003":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_003, url);
						Log.i("aasa","0003="+url);
						break;
					}
					case "0004":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_004, url);
						Log.i("aasa","0004="+url);
						break;
					}
					case "0005":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_005, url);
						Log.i("aasa","0005="+url);
						break;
					}
					case "0006":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_006, url);
						Log.i("aasa","0006="+url);
						break;
					}
					case "0007":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_007, url);
						Log.i("aasa","0007="+url);
						break;
					}
					case "0008":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_008, url);
						Log.i("aasa","0008="+url);
						break;
					}
					case "0009":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_009, url);
						Log.i("aasa","0009="+url);
						break;
					}
					case "0010":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_010, url);
						Log.i("aasa","0010="+url);
						break;
					}case "0011":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_011, url);
						Log.i("aasa","0011="+url);
						break;
					}case "0012":{
						url= Picture_Address.Get_Format(url,Picture_Address.Advertising_Picture_012, url);
						Log.i("aasa","00012="+url);
						break;
					}
				}
				// The placeholder id is passed for both of the loader's image-id arguments.
				ImageUtils.getInstace(mContext).display(v1, url, defaultId, defaultId);

				// onClickListener reads this tag; images left untagged report a null key and lead
				// to the not-set screen.
				v.setTag(adKey);
			}
		}
	}
	
	
	
	/**
	 * Distinct view types in order of first appearance, cached in the inherited types field until
	 * appendData clears it.
	 */
	@Override
	public List<Integer> getViewTypes(){
		if(null!=types){
			return types;
		}
		types=new ArrayList<>();
		int start=0;
		//找到所有type
		int t;
		int[] _t;
		while(start<datas.size()) {
			_t=getType(datas, start);
			if(_t[0]==-1){
				start++;
				continue;
			}
			t=_t[0];
			if(!types.contains(t)){
				types.add(t);
				start+=_t[1];
			}else{
				start+=1;
			}
		}
		return types;
	}
	
	/**
	 * Walks the rows from the start and returns the type of the row at position, or -1 when
	 * position is past the last row; every call rescans the whole list up to that row.
	 */
	@Override
	public int getViewType(int position){
		int type=-1;
		int start=0;
		int[] _t;
		while (start<datas.size()){
			_t=getType(datas, start);
			if(_t[0]==-1){
				start++;
				continue;
			}
			if(position==0){
				return _t[0];
			}
			position-=1;
			start+=_t[1];
		}
		return type;
	}
	@Override
	public View getItemView(int position) {
		//根据position取得itemType,先根据itemType，取到对用的列表中的index,list.get(index)，用其实现类构造
		View v=null;
		// getViewType and getItem use the same scan, so the type and the item found for one
		// position describe the same row.
		int type=getViewType(position);
		// The key is stored in adTypeKey at once so the single-banner branch formats its URL by
		// the row's own key.
		String as=getTypeKey(type);
		adTypeKey=as;
		if(type==-1){
			return null;
		}
		if(TextUtils.isEmpty(as)){
			return null;
		}
		if(as.equals("0000")){
			// Key 0000 has a row limit of one, so getItem returns a bare ADKeyItem here.
			Object _o=getItem(position);
			if(null==_o){
				return null;
			}
			ADKeyItem key=(ADKeyItem)_o;
			v=getBaseAdsView(key);
			v.getLayoutParams();
			// The banner is full width with a 400:750 aspect: a SCREEN_WIDTH of 1080 gives
			// 1080*400/750 = 576 pixels.
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,400);
			layoutParams.height=UnionApplication.SCREEN_WIDTH*400/750;
			Log.i("aass","UnionApplication.SCREEN_WIDTH="+UnionApplication.SCREEN_WIDTH);
			v.setLayoutParams(layoutParams);
			putBaseAdsView(key, v);
		}
		else if(as.equals("0001")||as.equals("0002")||as.equals("0003")||as.equals("0004")){
			Object _o=getItem(position);
			if(null==_o){
				return null;
			}
			// Four-slot row: a tall left ad, a wide top-right ad and two ads below it, divided by
			// 1-pixel lines. Child ids 1, 11, 2, 22, 3, 33 and 4 are the targets of the RIGHT_OF,
			// BELOW and ALIGN rules, so they must stay distinct within the row.
			RelativeLayout layout=new RelativeLayout(mContext);
			v=layout;
			int width=UnionApplication.SCREEN_WIDTH;
			// For a SCREEN_WIDTH of 1080: height = 1080*320/828 = 417 and top padding =
			// 1080*20/750 = 28, so the list row is 445 tall.
			int height=width*320/828;
			int padding=UnionApplication.SCREEN_WIDTH*20/750;
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height+padding);;
			
			layout.setLayoutParams(lp);
			layout.setPadding(0, padding,0, 0);
			// 000000 is an octal literal equal to 0, a fully transparent colour.
			layout.setBackgroundColor(000000);
			Map<String,ADKeyItem> tempDatas=new HashMap<>();
			// A family row holding one item comes back from getItem as a bare ADKeyItem rather
			// than a map, so both shapes are merged into one map keyed by type.
			if(_o instanceof  HashMap){
				tempDatas.putAll((Map<String, ADKeyItem>) _o);
			}else if(_o instanceof ADKeyItem){
				tempDatas.put(((ADKeyItem)_o).getADKeyType(), (ADKeyItem)_o);
			}
			RelativeLayout.LayoutParams layoutParams;
			RelativeLayout.LayoutParams leftParams;
			RelativeLayout.LayoutParams rightTopParams;
			RelativeLayout.LayoutParams rightBottomParams;
			ADKeyItem value;
			View child;
			 // Each slot sets adTypeKey before building its view so putBaseAdsView formats that
			 // slot's URL by its own key; a key missing from the row gives a null item, a
			 // placeholder-only image and, on click, the not-set screen.
			 adTypeKey="0001";
			 value=tempDatas.containsKey(adTypeKey)?tempDatas.get(adTypeKey):null;
			child=GenerateZHAdKeyItemView(value);
			child.setBackground(mContext.getResources().getDrawable(R.drawable.left1));
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			leftParams=layoutParams;
			child.setId(1);
			// The left slot takes 440/828 of the width, 1080*440/828 = 573 pixels, and keeps the
			// MATCH_PARENT height.
			layoutParams.width=440*width/828;
			layout.addView(child);
			putBaseAdsView(value, child,-1,"0001");
			
			child=getLineView(true, lp.height);
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
			child.setLayoutParams(layoutParams);
			child.setId(11);
			layout.addView(child);
			 adTypeKey="0002";
			 value=tempDatas.containsKey(adTypeKey)?tempDatas.get(adTypeKey):null;
			child=GenerateZHAdKeyItemView(value);
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			rightTopParams=layoutParams;
			layoutParams.addRule(RelativeLayout.ALIGN_TOP,11);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 11);
			child.setBackgroundColor(0xff00ff00);
			child.setBackground(mContext.getResources().getDrawable(R.drawable.righttop));
			child.setId(2);
			// The top-right slot takes the rest of the width (1080 - 573 = 507) and 128/320 of the
			// row height (417*128/320 = 166).
			layoutParams.width=width-leftParams.width;
			layoutParams.height=height*128/320;
			layout.addView(child);
			putBaseAdsView(value, child,-1,"0002");
			
			child=getLineView(false, layoutParams.width);
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, 2);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT,2);
			child.setLayoutParams(layoutParams);
			child.setId(22);
			layout.addView(child);
			 adTypeKey="0003";
			 value=tempDatas.containsKey(adTypeKey)?tempDatas.get(adTypeKey):null;
				child=GenerateZHAdKeyItemView(value);
				layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
				rightBottomParams=layoutParams;
				layoutParams.addRule(RelativeLayout.BELOW, 22);
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT,2);
				child.setBackground(mContext.getResources().getDrawable(R.drawable.rightbottom1));
				child.setId(3);

				// Each bottom-right slot gets half the top-right width (507/2 = 253) and the
				// height left below it (417 - 166 = 251).
				layoutParams.width=rightTopParams.width/2;
				layoutParams.height=height-rightTopParams.height;
				layout.addView(child);
				putBaseAdsView(value, child,-1,"0003");
				
				child=getLineView(true, layoutParams.width);
				layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
				layoutParams.addRule(RelativeLayout.RIGHT_OF, 3);
				layoutParams.addRule(RelativeLayout.ALIGN_TOP,3);
				child.setLayoutParams(layoutParams);
				child.setId(33);
				layout.addView(child);
				 adTypeKey="0004";
				 value=tempDatas.containsKey(adTypeKey)?tempDatas.get(adTypeKey):null;
					child=GenerateZHAdKeyItemView(value);
					layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, 3);
					layoutParams.addRule(RelativeLayout.RIGHT_OF, 33);
					child.setBackground(mContext.getResources().getDrawable(R.drawable.rightbottom2));
					child.setId(4);

					//第四个广告保持MATCH_PARENT，这里重设的是第三个广告的尺寸
					rightBottomParams.width=rightTopParams.width/2;
					rightBottomParams.height=height-rightTopParams.height;
					layout.addView(child);
					putBaseAdsView(value, child,-1,"0004");
		}else if(as.equals("0005")){
			// Same full-width 400:750 banner as key 0000, but with the redstringpemain placeholder
			// passed explicitly and URLs formatted for 0005.
			Object _o=getItem(position);
			adTypeKey="0005";
			if(null==_o){
				return null;
			}
			ADKeyItem key=(ADKeyItem)_o;
			v=getBaseAdsView(key);
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,400);
			layoutParams.height=UnionApplication.SCREEN_WIDTH*400/750;
			v.setLayoutParams(layoutParams);
			putBaseAdsView(key, v,R.drawable.redstringpemain,"0005");
		}else if(as.equals("0006") || as.equals("0007")|| as.equals("0008" )) {
			Object _o=getItem(position);//[i][ads][j]
			if (null == _o) {
				return null;
			}
			// Three-slot row: the left half at full height and the right half split into top and
			// bottom. With a SCREEN_WIDTH of 1080 the row is 1080*280/750 = 403 tall and each
			// right slot 540 by 201.
			RelativeLayout layout = new RelativeLayout(mContext);
			v = layout;
			int width = UnionApplication.SCREEN_WIDTH;
			int height =width * 280/ 750;
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height);;
			layout.setLayoutParams(lp);
			layout.setPadding(0, 0,0, 0);
			layout.setBackgroundColor(000000);
			Map<String,ADKeyItem> tempDatas;
			// As in the four-slot row, a lone item is wrapped in a map so every slot can be looked
			// up by key.
			if(_o instanceof  ADKeyItem){
				tempDatas=new HashMap<>();
				ADKeyItem key=(ADKeyItem)_o;
				tempDatas.put(key.getADKeyType(), key);
			}else{
				tempDatas=(Map<String, ADKeyItem>) _o;
			}
			RelativeLayout.LayoutParams layoutParams;
			ADKeyItem value;
			View child;
			adTypeKey="0006";
			value=tempDatas.containsKey(adTypeKey)?tempDatas.get(adTypeKey):null;
			child=GenerateZHAdKeyItemView(value);
			child.setBackground(mContext.getResources().getDrawable(R.drawable.left1));
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			child.setId(1);
			layoutParams.width=width/2;
			layout.addView(child);
			putBaseAdsView(value, child,-1,"0006");

			child=getLineView(true, lp.height);
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
			child.setLayoutParams(layoutParams);
			child.setId(11);
			layout.addView(child);
			adTypeKey="0007";
			value=tempDatas.containsKey(adTypeKey)?tempDatas.get(adTypeKey):null;
			child=GenerateZHAdKeyItemView(value);
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 11);
			layoutParams.addRule(RelativeLayout.ALIGN_TOP,11);
			child.setBackgroundColor(0xff00ff00);
			child.setBackground(mContext.getResources().getDrawable(R.drawable.righttop));
			child.setId(2);
			layoutParams.width=width/2;
			layoutParams.height=height/2;
			layout.addView(child);
			putBaseAdsView(value, child,-1,"0007");

			child=getLineView(false, layoutParams.width);
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 11);
			layoutParams.addRule(RelativeLayout.BELOW, 2);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT,2);
			child.setLayoutParams(layoutParams);
			child.setId(22);
			layout.addView(child);
			adTypeKey="0008";
			value=tempDatas.containsKey(adTypeKey)?tempDatas.get(adTypeKey):null;
			child=GenerateZHAdKeyItemView(value);
			layoutParams=(RelativeLayout.LayoutParams)child.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 22);
			layoutParams.addRule(RelativeLayout.BELOW, 22);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 22);
			child.setBackground(mContext.getResources().getDrawable(R.drawable.rightbottom1));
			child.setId(3);

			layoutParams.width=width/2;
			layoutParams.height=height/2;
			layout.addView(child);
			putBaseAdsView(value, child,-1,"0008");

		}
else if(as.equals("0009") ) {
			// Banner with a top gap: the image is 210/750 of the width (302 pixels for a
			// SCREEN_WIDTH of 1080) inside a LinearLayout padded 28 at the top, giving a 330-pixel
			// list row.
			adTypeKey=as;
			
			Object _o=getItem(position);//[i][ads][j]
			if (null == _o) {
				return null;
			}
			ADKeyItem key=(ADKeyItem)_o;
			View view0=getBaseAdsView(key);
			// The image takes LinearLayout params because its parent is the LinearLayout wrapper,
			// while the wrapper itself takes list params.
			LinearLayout.LayoutParams layoutParams0=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,400);
			layoutParams0.height=210*UnionApplication.SCREEN_WIDTH/750;
			view0.setLayoutParams(layoutParams0);
			
			AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,400);
			layoutParams.height=layoutParams0.height+20*UnionApplication.SCREEN_WIDTH/750;
			
			LinearLayout view=new LinearLayout(mContext);
			view.setBackgroundColor(0x00000000);
			view.addView(view0);
			view.setPadding(0, 20*UnionApplication.SCREEN_WIDTH/750, 0, 0);
			view.setLayoutParams(layoutParams);
			putBaseAdsView(key, view0,-1,adTypeKey);
			v=view;
		}
		else if (as.equals("0010") || as.equals("0011") || as.equals("0012")) {
			// Three equal columns of width/3 (360 for a SCREEN_WIDTH of 1080), 403 tall below a
			// 28-pixel top padding, divided by 1-pixel lines with ids 11 and 22.
			Object obj;
			int width, height0,left,padding;
			width= UnionApplication.SCREEN_WIDTH;
			obj=getItem(position);
			if (null == obj) {
				return null;
			}
			RelativeLayout.LayoutParams layoutParams0;
			ADKeyItem key0;
			View view0;
			Map<String,ADKeyItem> tempDatas;
			if(obj instanceof ADKeyItem){
				tempDatas=new HashMap<>();
				key0=(ADKeyItem)obj;
				tempDatas.put(key0.getADKeyType(), key0);
			}else {
				tempDatas=(Map<String, ADKeyItem>)obj;
			}
			RelativeLayout layout=new RelativeLayout(mContext);
			v=layout;
			height0=width*280/750;
			padding=UnionApplication.SCREEN_WIDTH*20/750;
			AbsListView.LayoutParams lp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height0+padding);;
			
			layout.setLayoutParams(lp);
			layout.setPadding(0, padding,0, 0);
			layout.setBackgroundColor(000000);
			adTypeKey="0010";
			key0=tempDatas.containsKey("0010")?tempDatas.get("0010"):null;
			view0=GenerateZHAdKeyItemView(key0);
			view0.setBackground(mContext.getResources().getDrawable(R.drawable.left1));
			layoutParams0=(RelativeLayout.LayoutParams)view0.getLayoutParams();
			view0.setId(1);
			left=width/3;
			layoutParams0.width=left;
			layout.addView(view0);
			putBaseAdsView(key0, view0,-1,"0010");
			
			view0=getLineView(true, lp.height);
			layoutParams0=(RelativeLayout.LayoutParams)view0.getLayoutParams();
			layoutParams0.addRule(RelativeLayout.RIGHT_OF, 1);
			view0.setLayoutParams(layoutParams0);
			view0.setId(11);
			layout.addView(view0);
			
			adTypeKey="0011";
			key0=tempDatas.containsKey("0011")?tempDatas.get("0011"):null;
			view0=GenerateZHAdKeyItemView(key0);
			layoutParams0=(RelativeLayout.LayoutParams)view0.getLayoutParams();
			layoutParams0.addRule(RelativeLayout.RIGHT_OF, 11);
			view0.setBackgroundColor(0xff00ff00);
			view0.setBackground(mContext.getResources().getDrawable(R.drawable.righttop));
			view0.setId(2);
			layoutParams0.width=left;
			layoutParams0.height=height0;
			layout.addView(view0);
			putBaseAdsView(key0, view0,-1,"0011");
			
			view0=getLineView(true, layoutParams0.width);
			layoutParams0=(RelativeLayout.LayoutParams)view0.getLayoutParams();
			layoutParams0.addRule(RelativeLayout.RIGHT_OF, 2);
			layoutParams0.addRule(RelativeLayout.ALIGN_TOP, 2);
			view0.setLayoutParams(layoutParams0);
			view0.setId(22);
			layout.addView(view0);

			adTypeKey="0012";
			key0=tempDatas.containsKey("0012")?tempDatas.get("0012"):null;
			view0=GenerateZHAdKeyItemView(key0);
			layoutParams0=(RelativeLayout.LayoutParams)view0.getLayoutParams();
			layoutParams0.addRule(RelativeLayout.ALIGN_TOP, 22);
			layoutParams0.addRule(RelativeLayout.RIGHT_OF, 22);
			view0.setBackground(mContext.getResources().getDrawable(R.drawable.rightbottom1));
			view0.setId(3);
			layoutParams0.width=left;
			layoutParams0.height=height0;
			layout.addView(view0);
			putBaseAdsView(key0, view0,-1,"0012");
			
			
			
		}
		return v;
	}
	

	
	/**
	 * Counts rows with the same grouping as getViewType and getItem and caches the result in the
	 * inherited itemCount, where -1 means stale. Example: keys 0001,0002,0003,0005 followed by an
	 * unknown key give a three-item row and a 0005 row, the unknown key is skipped, and the count
	 * is 2.
	 */
	@Override
	public int getItemCount() {
		if(itemCount!=-1){
			return itemCount;
		}
		int start=0;
		int[] _t;
		int count=0;
		while(start<datas.size()) {
			_t=getType(datas, start);
			if(_t[0]==-1){
				start++;
				continue;
			}
			count+=1;
			start += _t[1];
		}
		itemCount=count;
		return itemCount;
	}

	
	/**
	 * Finds the row at position and returns null when position is past the end, the ADKeyItem
	 * itself for a one-item row, or a map from type key to item for a larger row.
	 */
	@Override
	public Object getItem(int position) {
		int start=0;
		int[] _t;
		int len=0;
		while(start<datas.size()) {
			_t=getType(datas, start);
			if(_t[0]==-1){
				start++;
				continue;
			}
			if(position>0){
				start+=_t[1];
				position-=1;
			}else{
				len=_t[1];
				break;
			}
		}
		if(len==0){
			return	null;
		}else if(len==1){
			return	datas.get(start);
		}
		Map<String,ADKeyItem> tempDatas=new HashMap<>();
		for (int i=0;i<len;i++) {
			ADKeyItem adKeyItem=datas.get(start+i);
			// When a row repeats a key, the first item with it is kept and later duplicates are
			// not shown.
			if(!tempDatas.containsKey(adKeyItem.getADKeyType())){
				tempDatas.put(adKeyItem.getADKeyType(),adKeyItem);
			}
		}
		return	tempDatas;
	}

	
	/**
	 * Gives the ad view MATCH_PARENT RelativeLayout params; getItemView casts them back to
	 * RelativeLayout.LayoutParams and narrows the sizes and rules it needs.
	 */
	private View GenerateZHAdKeyItemView(ADKeyItem ZhAdKeyItem){
		View view=getBaseAdsView(ZhAdKeyItem);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		
		return view;
		
	}

	@Override
	public void fillData(View view, int positon) {
		
	}

	/**
	 * Shared click target for single images and slideshows. A null key opens
	 * AdvertNotSettingActivity; otherwise the numeric ADType picks a product (0, by PID), a
	 * merchant (1, by CID) or a web page (2, by URL). An empty type stays -1 and, like any other
	 * unlisted value, opens nothing.
	 */
	@Override
	public void itemClick(ADKey key) {
		if(key==null){
			Intent intent = new Intent(mContext, AdvertNotSettingActivity.class);
			mContext.startActivity(intent);
		}else{
			int type=-1;
			if(!TextUtils.isEmpty(key.getADType())){
				type=Integer.valueOf(key.getADType());
			}
			switch(type){
				case 0://商品详情
					String pid=key.getPID();
					ProductDetailActivity.lanuch(mContext, pid);
					break;
				case 1://商户信息
					String cid=key.getCID();
					CustomerInfoActivity.launch(mContext, cid);
					break;
				case 2://广告网页
					
					ADDetailsWebView.launch(mContext, key.getWebViewUrl());
					break;
			}
		}
		
	}
	
	/**
	 * Click handler for single-image ads; it relies on putBaseAdsView having tagged the view with
	 * its ADKey, and an untagged view sends null to itemClick.
	 */
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ADKey key = (ADKey) view.getTag();
			itemClick(key);
		}
	};
	
}
