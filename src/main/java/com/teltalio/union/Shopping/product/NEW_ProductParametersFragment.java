/*
 * Shows the product photo URLs passed in the "photoes" argument as a vertical list of full-width
 * images. Each onCreateView call inflates a new layout and creates a new Adapter filled from that
 * argument. Each row maps its URL through Picture_Address.Get_Format and loads it with ImageUtils.
 * One shared callback then resizes the ImageView so the picture spans the screen width at its own
 * aspect ratio, or shows the default drawable if loading fails.
 */
package com.teltalio.union.Shopping.product;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class NEW_ProductParametersFragment extends Fragment {
	private List<String> photoes;
	private Adapter adapter;
	private View view;
	
	
	
    private ListView new_productparament_listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	ViewGroup.LayoutParams para;
	int screenHeigh;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view from an earlier call may still be attached; every child of its parent is removed
		// before a new view is inflated.
		if(view != null) {
			ViewGroup p = (ViewGroup) view.getParent();
			if (p != null){
				p.removeAllViews();
			}
		}
		view = inflater.inflate(R.layout.fragment_productphotoes, null);
		DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // screenHeigh holds the display height in pixels, read from the activity's window.
        screenHeigh = dm.heightPixels;
		initView();
		return view;
	}

	private void initView() {
		photoes = getArguments().getStringArrayList("photoes");
		new_productparament_listview = (ListView) view.findViewById(R.id.new_productparament_listview);
		Log.i("aasa", "a="+photoes);
		adapter = new Adapter(getActivity());
		new_productparament_listview.setAdapter(adapter);
		// setList copies the entries into the adapter's own ArrayList, and notifyDataSetChanged
		// then makes the list view read them.
		adapter.setList(photoes);
		adapter.notifyDataSetChanged();
	}

	
	
	
	public class Adapter extends BaseAdapter {
		private Context context;
		private List<String> list;
		private final LayoutInflater mInflater;

		public Adapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			list = new ArrayList<String>();
		}
		
		/**
		 * Appends rather than replaces, so calling it twice shows every URL twice.
		 */
		public void setList(List<String> list) {
			this.list.addAll(list);
		}

		class ImageItemHolder {
			public ImageView image;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			 final ImageItemHolder holder;
			 // A new row inflates item_productparameters and keeps its ImageView in a holder
			 // stored as the row tag; recycled rows reuse that holder.
			 if (convertView==null) {
				 convertView = mInflater.inflate(R.layout.item_productparameters,null);
				 holder = new ImageItemHolder();
				 holder.image = (ImageView) convertView.findViewById(R.id.item_produtc);
				 convertView.setTag(holder);
			}else {
				holder = (ImageItemHolder) convertView.getTag();
			}
			// The same string is passed as both the first and the last argument of Get_Format,
			// with Product_Details_NEW selecting the format.
			String url = Picture_Address.Get_Format(list.get(position), Picture_Address.Product_Details_NEW, list.get(position));
			Log.i("aasa", "this.list.get(position="+list.get(position));
			Log.i("aasa", "url"+url);
			ImageUtils.getInstace(getActivity()).display(holder.image, url,
					callBack);
			return convertView;
		}

		 // scales the loaded image to screen width, keeping its aspect ratio
		 private BitmapLoadCallBack<ImageView> callBack = new BitmapLoadCallBack<ImageView>() {
		  @SuppressLint("NewApi")
		  @Override
		  public void onLoadFailed(ImageView container, String uri,
		    @SuppressWarnings("deprecation") Drawable drawable) {
		   // On failure the default shopping image replaces whatever the row showed before.
		   container.setImageDrawable(context.getResources().getDrawable(
		     R.drawable.shopping_default_img));
		  }
		  
		  @SuppressLint("NewApi")
		  @Override
		  public void onLoadCompleted(ImageView container, String uri,
		    Bitmap bitmap, BitmapDisplayConfig config,
		    BitmapLoadFrom from) {
		   int imgWidth = bitmap.getWidth();
		   int imgHeight = bitmap.getHeight();
		   int scalWidth = UnionApplication.SCREEN_WIDTH;
		   // The height scales by the width ratio in integer math, multiplying first to keep
		   // precision: an 800x1200 bitmap on a 720-pixel screen gets 1200*720/800 = 1080.
		   int scalHeight = imgHeight * scalWidth / imgWidth;
		   LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(scalWidth, scalHeight);
		   // The new LayoutParams replace the container's size, so a recycled row takes the size
		   // of the latest image loaded into it.
		   container.setScaleType(ImageView.ScaleType.CENTER_CROP);
		   container.setImageBitmap(bitmap);
		   container.setLayoutParams(lp);
		  }
		 };
	}

	
}
