package com.teltalio.union.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.Volley;
import com.teltalio.union.R;
import com.teltalio.util.LogUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageManager {

	private static final String TAG = "ImageManager";

	private Context mContext;

	private RequestQueue mQueue = null;

	private Cache mCache = null;

	private ImageLoader mImageLoader;

	/**
	 * Holds the container of every request started by display; entries leave only through cancel
	 * or cancelAll, so the list grows with each accepted display call.
	 */
	private List<ImageContainer> ics = new ArrayList<ImageContainer>();

	private static int IMAGE_MAX_WIDTH = 480;

	private static int IMAGE_MAX_HEIGHT = 800;

	private static ImageManager instance;

	/**
	 * 10 * 1024 * 1024 = 10,485,760, passed as the size argument of the Cache behind mImageLoader.
	 */
	private static final int IMAGE_CAHCE_MAX = 10 * 1024 * 1024;

	private static int DEFAULT_IMAGEID = R.drawable.default_ads;

	private static int ERROR_IMAGEID = R.drawable.default_ads;

	/**
	 * Soft references let the runtime reclaim bitmaps under memory pressure, so a key that is
	 * present can still yield null.
	 */
	private Map<String, SoftReference<Bitmap>> mBitmapCache = new HashMap<String, SoftReference<Bitmap>>();

	private ImageManager(Context context) {
		mContext = context;
		mQueue = Volley.newRequestQueue(mContext);
		mCache = new Cache(IMAGE_CAHCE_MAX);
		mImageLoader = new ImageLoader(mQueue, mCache);

	}

	/**
	 * Only the first call's Context is used; later calls return the same instance and ignore their
	 * argument.
	 */
	public static ImageManager getInstace(Context context) {
		if (instance == null) {
			instance = new ImageManager(context);
		}
		return instance;

	}

	public void clear() {
		mCache.clear();
	}

	public void display(ImageView target, String url) {
		display(target, url, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT);
	}

	public void display(ImageView target, String url, int IMAGE_MAX_WIDTH, int IMAGE_MAX_HEIGHT, int errorImageId) {
		LogUtil.log(TAG, url);
		ImageListener listener = ImageLoader.getImageListener(target,
				DEFAULT_IMAGEID, ERROR_IMAGEID);
		try {
			if (url != null && url.length() > 0
					&& (url.startsWith("http://") || url.startsWith("HTTP://") || url.startsWith("https://"))) {
				URL connect = new URL(url);
				// openConnection only builds a connection object; an IOException from it skips the
				// request and shows errorImageId.
				connect.openConnection();
				ImageContainer ic = mImageLoader.get(url, listener,
						IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT);
				ics.add(ic);

			} else {
				throw new Exception(url);
			}
		} catch (MalformedURLException error) {
			error.printStackTrace();
			LogUtil.log(TAG, "错误的URL:" + url);
			target.setImageResource(errorImageId);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.log(TAG, "错误的URL:" + url);
			target.setImageResource(errorImageId);

		} catch (Exception e) {
			e.printStackTrace();
			target.setImageResource(errorImageId);
		}
	}
	
	public void display(ImageView target, String url,
			int IMAGE_MAX_WIDTH, int IMAGE_MAX_HEIGHT) {
		display(target, url, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT,DEFAULT_IMAGEID);
	}

	/**
	 * Follows the same URL rules as the ImageView form, but rejected URLs are only logged and the
	 * listener receives no callback for them.
	 */
	public void display(ImageListener listener, String url,
			int IMAGE_MAX_WIDTH, int IMAGE_MAX_HEIGHT) {
		LogUtil.log(TAG, url);
		try {
			if (url != null && url.length() > 0
					&& (url.startsWith("http://") || url.startsWith("HTTP://") || url.startsWith("https://"))) {
				ImageContainer ic = mImageLoader.get(url, listener,
						IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT);
				ics.add(ic);

			} else {
				throw new Exception(url);
			}
		} catch (MalformedURLException error) {
			error.printStackTrace();
			LogUtil.log(TAG, "错误的URL:" + url);
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.log(TAG, "错误的URL:" + url);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Stops and forgets only the first container whose request URL equals url; the break right
	 * after remove ends the loop before the list is walked again.
	 */
	public void cancel(String url) {
		for (ImageContainer ic : ics) {
			if (ic.getRequestUrl().equals(url)) {
				ic.cancelRequest();
				ics.remove(ic);
				break;
			}
		}
	}

	public void cancelAll() {
		for (ImageContainer ic : ics) {
			ic.cancelRequest();
		}
		ics.clear();
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * For a new url the reference is stored at once and passes the later check; for an existing
	 * url, a cleared reference or one holding a different bitmap is replaced.
	 */
	public void putCache(String url, Bitmap bitmap) {
		SoftReference<Bitmap> reference = null;
		if (mBitmapCache.containsKey(url)) {
			reference = mBitmapCache.get(url);
		} else {
			reference = new SoftReference<Bitmap>(bitmap);
			mBitmapCache.put(url, reference);
		}
		// replace a cleared or outdated reference with the new bitmap
		if (reference.get() == null || !reference.get().equals(bitmap)) {
			reference = new SoftReference<Bitmap>(bitmap);
			mBitmapCache.put(url, reference);
		}

	}

	/**
	 * Returns null both when url was never cached and when its bitmap has been reclaimed.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (mBitmapCache.containsKey(url)) {
			bitmap = mBitmapCache.get(url).get();
		}
		return bitmap;
	}

	/**
	 * Clears each reference before emptying the map, so getBitmap yields null for every url until
	 * putCache runs again; the Volley cache is left to clear.
	 */
	public void clearCache() {
		Iterator<SoftReference<Bitmap>> bs = mBitmapCache.values().iterator();
		while (bs.hasNext()) {
			SoftReference<Bitmap> b = bs.next();
			b.clear();
		}
		mBitmapCache.clear();
	}
}
