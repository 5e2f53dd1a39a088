/*
 * Shows a customer's photos as a grid and opens the tapped one in a full-screen pager. initView
 * configures the shared Universal Image Loader, then takes the photo list from the Customer extra
 * or, when there is none, from the "Photos" string list extra. The inner adapter builds one
 * fixed-height image cell per path and formats the path through Picture_Address before display. On
 * a tap it passes the whole list and the position to MyViewpageActivity.
 */
package com.teltalio.union.ui.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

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
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.util.Picture_Address;
import com.teltalio.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册展示
 */

public class PictureWallActivity extends BaseActivity {
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().toString();
	/**
	 * Disc cache folder under the external storage root, used by initImageLoader for the images
	 * the loader keeps on disc.
	 */
	public static final String IMAGES_FOLDER = SDCARD_PATH + File.separator
			+ "demo" + File.separator + "images" + File.separator;
	// ImageLoader图片显示的配置参数
	public static DisplayImageOptions mNormalImageOptions;

	private GridView mGridView;
	private Customer mCustomer;
	private void initImageLoader(Context context) {
		// The memory cache is capped at a fifth of the app's maximum heap, e.g. about 51 MB of a
		// 256 MB heap. Devices on API 9 and later get LruMemoryCache, older ones
		// LRULimitedMemoryCache.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 5);
		MemoryCacheAware<String, Bitmap> memoryCache = null;
		if(Build.VERSION.SDK_INT >= 9){
			memoryCache = new LruMemoryCache(maxMemory);
		}else{
			memoryCache =new LRULimitedMemoryCache(maxMemory);
		}
		// These default options use RGB_565 bitmaps, at two bytes per pixel instead of four, and
		// turn on both caches. The view is cleared before each load, so a reused view does not
		// briefly show the old picture.
		mNormalImageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();
		// LIFO order loads the most recently requested images first, and three worker threads run
		// at priority 3.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(mNormalImageOptions)
				.denyCacheImageMultipleSizesInMemory()//取消在内存缓存多个大小的图片,即ImageView大小改变后，内存缓存中不存在ImageView其他大小的图片，重新加载
				.discCache(
						new UnlimitedDiscCache(new File(IMAGES_FOLDER)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPriority(3)
				.threadPoolSize(3)
				.build();
		// init configures the process-wide ImageLoader singleton, so these settings apply to later
		// getInstance callers.
		ImageLoader.getInstance().init(config);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.picwall;
	}
        int height;
	@Override
	protected void initView() {
		mCustomer=(Customer) getIntent().getSerializableExtra("customer");
		initImageLoader(this);
		setTitle("图片墙");
		int width = UnionApplication.SCREEN_WIDTH;
		 	// Cell height is just under half the screen width, e.g. (1080 − 10) / 2 = 535 px on a
		 	// 1080 px screen.
		 	height = (width - width / 100) / 2;
		mGridView = (GridView) findViewById(R.id.multi_photo_grid);
		List<String> list = new ArrayList<String>();
		photos = getIntent().getStringArrayListExtra("Photos");
		// The Customer extra takes priority; the Photos extra is used only when no customer was
		// passed.
		if (mCustomer == null) {
			list.addAll(photos);
		}
			else{
			list.addAll(mCustomer.getPhotoes());}
		mGridView.setAdapter(new ImagesInnerGridViewAdapter(
				list));
		}

	List<String> photos = new ArrayList<String>();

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
			// Returns the position itself rather than the path; paths are read from datas
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new ImageView is made on every call without using convertView, and the full-width,
			// fixed-height params are set each time.
			convertView = new ImageView(PictureWallActivity.this);
			AbsListView.LayoutParams params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height);
			convertView.setLayoutParams(params);
			((ImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			String imgPath  = Picture_Address.Get_Format(datas.get(position),Picture_Address.Picture_Wall_List, datas.get(position));
			Log.i("wwws", " datas.get(position)=" + imgPath);
			ImageUtils.getInstace(PictureWallActivity.this).display((ImageView) convertView, imgPath, R.drawable.picwall_null, R.drawable.picwall_null);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(PictureWallActivity.this,
							MyViewpageActivity.class);
					// The viewer receives the tapped index, the full path list and the tapped
					// path, so it can open on that photo and page through the rest.
					i.putExtra("index", position);
					i.putExtra("images", (ArrayList<String>) datas);
					i.putExtra("photoPath", datas.get(position));
					 startActivity(i);
				}
			});
			return convertView;
		}
	}

}
