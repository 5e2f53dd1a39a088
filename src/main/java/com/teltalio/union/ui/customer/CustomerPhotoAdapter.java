/*
 * Shows a list of photo paths as square image cells, each a third of the screen wide, and loads
 * each path through ImageManager at that same size.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.image.ImageManager;

import java.util.List;

public class CustomerPhotoAdapter extends BaseAdapter{

	private List<String> photoes;
	private Context context;
	
	
	public CustomerPhotoAdapter(Context context,List<String> photoes){
		this.context = context;
		this.photoes = photoes;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no cells instead of failing on size().
		if(photoes==null){
			return 0;
		}
		return photoes.size();
	}

	@Override
	public Object getItem(int position) {
		return photoes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = new ImageView(context);
			((ImageView)convertView).setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setPadding(3, 3, 3, 3);
			// Size, scale and padding are set only on new views; recycled views keep them, and
			// only their image is replaced.
			CountImageViewSize((ImageView)convertView);
		}
		String path = getItem(position).toString();
		ImageManager.getInstace(context).display((ImageView)convertView, path,UnionApplication.SCREEN_WIDTH / 3, UnionApplication.SCREEN_WIDTH/3);
		return convertView;
	}
	
	/**
	 * 动态计算imageviewSize
	 * 
	 * @param view
	 */
	private void CountImageViewSize(ImageView view) {
		// For example, a 1080 px screen gives 360 × 360 px cells, with the 3 px padding inside
		// that square.
		int pixes = UnionApplication.SCREEN_WIDTH / 3;
		AbsListView.LayoutParams params=new AbsListView.LayoutParams(pixes,pixes);
		view.setLayoutParams(params);
	}
}
