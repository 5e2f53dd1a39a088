/*
 * Shows the product introduction photos given in the "photoes" argument as a list of images. The
 * list view is created once with index 0 and kept across view recreation. putData attaches an
 * Adapter only when the list is non-empty. Each row is a plain white ImageView whose URL comes
 * from Picture_Address.Get_Format and is loaded by ImageUtils.
 */
package com.teltalio.union.Shopping.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.teltalio.union.R;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.union.view.CustomerListViewNew;
import com.teltalio.util.ImageUtils;

import java.util.List;

public class ProductPhotoesFragment extends Fragment{
	
    private CustomerListViewNew contentView;
    
	private List<String> photoes;
	
	private Adapter adapter = null;
	private Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.mContext = this.getActivity();
		if(contentView == null){
			initView();
		}else{
	    	// The retained list must be detached from its old parent before it is returned again.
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
	
	private void putData(){

		// A null or empty photo list leaves the list view without an adapter.
		if(null != photoes && photoes.size() > 0){
			adapter = new Adapter();
			contentView.setAdapter(adapter);
		}
	}
	
	private void initView(){
		photoes = getArguments().getStringArrayList("photoes");
		contentView = new CustomerListViewNew(mContext);
		// index 0 marks this list for the currentIndex check in MyLinearLayout.
		contentView.index = 0;
		contentView.setBackgroundColor(Color.TRANSPARENT);
		
		contentView.setDividerHeight(0);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentView.setLayoutParams(lp);
		
		Log.i("aas", "aWRAP_CONTENT="+ViewGroup.LayoutParams.WRAP_CONTENT);
		Log.i("aas", "MATCH_PARENT="+ViewGroup.LayoutParams.MATCH_PARENT);
		putData();
	}
	
	private class Adapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return photoes==null?0:photoes.size();
		}

		@Override
		public Object getItem(int position) {
			return photoes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			if(convertView == null){
				// Rows are bare ImageViews created in code; CENTER_INSIDE scales a picture down to
				// fit without cropping or enlarging it.
				convertView = new ImageView(mContext);
				ImageView iv = (ImageView) convertView;
				convertView.setBackgroundColor(Color.WHITE);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			String url = Picture_Address.Get_Format((String)getItem(position),
					Picture_Address.Details_Of_The_Product_Introduction, (String)getItem(position));
			Log.i("aasss", "url----="+url);
			// The default shopping image is passed for both placeholder arguments; a recycled row
			// is loaded again with the URL for its new position.
			ImageUtils.getInstace(mContext).display((ImageView)convertView,url,R.drawable.shopping_default_img,R.drawable.shopping_default_img);
			return convertView;
		}
	}
}
