/*
 * Lists a product's parameters as rows of name and value. initView reads the serializable "params"
 * list from the arguments, computes a padding scaled to the screen and creates a
 * CustomerListViewNew. That list view is kept across view recreation and is only detached from its
 * old parent. Rows are built in code by generateItemView, which stores a ViewHolder as the row tag
 * so the Adapter can bind each ProductParam's name and value.
 */
package com.teltalio.union.Shopping.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltalio.model.mall.ProductParam;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.view.CustomerListViewNew;

import java.util.List;

public class ProductParametersFragment extends Fragment{
	
    private CustomerListViewNew contentView;
    
	private List<ProductParam> params;
	private int padding;
	
	private Adapter adapter = null;
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null!=savedInstanceState) {
			if (savedInstanceState.containsKey("content")) {
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mContext = this.getActivity();
		if(contentView == null){
			initView();
		}else{
	    	// Android refuses to add a view that already has a parent, so the retained list is
	    	// detached first.
	    	ViewGroup _vg = (ViewGroup)contentView.getParent(); 
	        if(_vg != null){
		    	_vg.removeView(contentView); 
	        }
		}
		return contentView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void initView(){
		// The cast is unchecked; the argument has to hold a List of ProductParam.
		params = (List<ProductParam>) getArguments().getSerializable("params");
		contentView = new CustomerListViewNew(mContext);
		contentView.setBackgroundColor(Color.TRANSPARENT);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// index 1 is matched against MyLinearLayout.currentIndex when this list is the current
		// page.
		contentView.index = 1;
		int screen = UnionApplication.SCREEN_WIDTH;
		// Padding scales at 26 pixels per 720 of screen width: 720 gives 26, and 1080 gives 39.
		padding = screen*26/720;
		contentView.setLayoutParams(lp);
		contentView.setCacheColorHint(0);
		contentView.setDividerHeight(0);
		
		// With a null or empty list no adapter is set, so the list shows nothing.
		if(null != params && params.size() > 0){
			adapter = new Adapter();
			contentView.setAdapter(adapter);
		}
	}
	
	private View generateItemView(){
		
		ViewHolder holder = new ViewHolder();
		
		int width = UnionApplication.SCREEN_WIDTH - 2*padding;
		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setBackgroundColor(Color.WHITE);
		rl.setLayoutParams(new AbsListView.LayoutParams(UnionApplication.SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The content width is split in thirds. On a 720 screen the width is 668, so the name gets
		// 222 pixels on the left and the value gets the other 446, starting at a left margin of
		// 248.
		int leftW = width/3;
		holder.value = new TextView(mContext);
		holder.value.setTextSize(14.0f);
		holder.value.setTextColor(Color.rgb(34, 34, 35));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - leftW, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(leftW+padding, 20, padding, 20);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		holder.value.setLayoutParams(params);
		// Ids 1 and 2 let RelativeLayout rules refer to these views; the divider below aligns on
		// the name's id.
		holder.value.setId(1);
		rl.addView(holder.value);
		
		holder.name = new TextView(mContext);
		holder.name.setTextSize(14.0f);
		holder.name.setTextColor(Color.rgb(135, 135, 135));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(leftW, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.setMargins(padding, 0, 0, 0);
		holder.name.setLayoutParams(params2);
		holder.name.setId(2);
		rl.addView(holder.name);
		
		View v = new View (mContext);
		// A grey divider 2 pixels high and as wide as the content sits at the row bottom, its left
		// edge on the name's left edge. The rule added after setLayoutParams still applies,
		// because the same params object is changed before layout.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width, 2);
		v.setBackgroundColor(Color.rgb(215, 215, 215));
		params3.addRule(RelativeLayout.ALIGN_LEFT, holder.name.getId());
		v.setLayoutParams(params3);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(v);
		
		rl.setTag(holder);
		
		return rl;
	}
	
	private class Adapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return params==null?0:params.size();
		}

		@Override
		public Object getItem(int position) {
			return params.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Only a null convertView builds a new row; recycled rows already carry their
			// ViewHolder tag.
			if (convertView == null) {
				convertView = generateItemView();
			}
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			ProductParam item = (ProductParam) getItem(position);
			holder.name.setText(item.getName());
			holder.value.setText(item.getValue());
			return convertView;
		}
	}
	
	class ViewHolder{
		TextView name,value;
	}
}
