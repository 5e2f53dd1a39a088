/*
 * Shows a merchant's photos as a grid of thumbnails. The Customer comes from the fragment's
 * "customer" argument, and its photo URLs are copied into a list that feeds the grid adapter. Each
 * view creation also reconfigures the global Universal Image Loader singleton with memory and disk
 * caches before anything loads. Each cell loads a "_small" variant of its URL. A tap opens
 * MyViewpageActivity with the tapped index and the full-size URL list.
 */
package com.teltalio.union.ui.customer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.teltalio.model.Customer;
import com.teltalio.union.MyViewpageActivity;
import com.teltalio.union.R;
import com.teltalio.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomerMyPicWall extends Fragment implements
		CustomerFragmentInterface {
	
	private Customer mCustomer;
	
	/**
	 * Root of the disk cache folder, computed once from the external storage directory when the
	 * class loads.
	 */
	public static final String SDCARD_PATH = Environment
	        .getExternalStorageDirectory().toString();
    public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator + "demo" + File.separator + "images" + File.separator;
    public static DisplayImageOptions mNormalImageOptions;
    
	private GridView mGridView;
	View view;
	
	/**
	 * getItem returns the position rather than the URL; the URLs are read straight from datas.
	 */
	private class ImagesInnerGridViewAdapter extends BaseAdapter {
		private List<String> datas;
		public ImagesInnerGridViewAdapter(List<String> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A new ImageView is built on every call, so convertView is never reused.
			imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String url = datas.get(position);
			//原图对应的缩略图
			if(!StringUtil.isEmpty(url)){
				// Inserts "_small" before the last dot, so "photo.jpg" becomes "photo_small.jpg".
				// A URL with no dot, or whose only dot comes first, is loaded unchanged.
				int pos = url.lastIndexOf(".");
				if(pos>0){
					String start = url.substring(0, pos-1+1);
					String end = url.substring(pos+1, url.length());
					url = start + "_small." + end;
				}
			}
			ImageLoader.getInstance().displayImage(url, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					Intent intent	= new Intent(getActivity(),MyViewpageActivity.class);
					//传送索引
					intent.putExtra("index", position);
					// The cast holds because initView always builds the list as an ArrayList; the
					// activity gets the original URLs, not the thumbnails.
					intent.putExtra("images", (ArrayList<String>)datas);
					startActivity(intent);
				}
			});
			return imageView;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mypicwall,container,false);
		initView();
		return view;
	}
	
	/**
	 * Needs a "customer" argument whose photo list is non-null; otherwise this throws while the
	 * view is being created.
	 */
	private void initView() {
		Bundle arguments = getArguments();
		mCustomer = (Customer) arguments.getSerializable("customer");
		// Runs before the adapter is set, because the cells call
		// ImageLoader.getInstance().displayImage.
		initImageLoaders(this);
		mGridView = (GridView) view.findViewById(R.id.multi_photo_grid);
		List<String> paths = new ArrayList<String>();
		paths.addAll(mCustomer.getPhotoes());
		mGridView.setAdapter(new ImagesInnerGridViewAdapter(paths));
	}
	
	/**
	 * 初始化默认加载图片的配置
	 */
	@SuppressWarnings("deprecation")
	private void initImageLoaders(CustomerMyPicWall imageShow) {
		// Takes one fifth of the maximum heap: with a 256 MB limit the memory cache gets about 51
		// MB.
		int memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCacheAware<String, Bitmap> s = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			s = new LruMemoryCache(memCacheSize);
		} else {
			s = new LRULimitedMemoryCache(memCacheSize);
		}
		// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory at the cost of
		// transparency.
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(s)
				.tasksProcessingOrder(QueueProcessingType.LIFO).threadPriority(3)
				.threadPoolSize(3).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Nothing to fetch or page here: all photos arrive with the argument.
	 */
	@Override
	public void getData(boolean cleanRequest) {
		
	}
	
	@Override
	public void onScrollToBottom() {
		
	}
}
