// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils): loads a picture from a URL for a view, through the
// memory and disc caches, and hands it to a BitmapLoadCallBack. The loading is done by Universal-Image-Loader.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.List;

public class BitmapUtils {

    private final Context mContext;
    private int mLoadingImage;
    private int mLoadFailedImage;
    private Bitmap.Config mBitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        }
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        mLoadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        mLoadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        mBitmapConfig = config;
        return this;
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        if (TextUtils.isEmpty(uri)) {
            callBack.onLoadFailed(container, uri, getLoadFailedDrawable());
            return;
        }
        ImageLoader loader = ImageLoader.getInstance();
        final BitmapLoadFrom from;
        if (!MemoryCacheUtil.findCachedBitmapsForImageUri(uri, loader.getMemoryCache()).isEmpty()) {
            from = BitmapLoadFrom.MEMORY_CACHE;
        } else if (DiscCacheUtil.findInCache(uri, loader.getDiscCache()) != null) {
            from = BitmapLoadFrom.DISK_CACHE;
        } else {
            from = BitmapLoadFrom.URI;
        }
        if (mLoadingImage != 0 && container instanceof ImageView) {
            ((ImageView) container).setImageResource(mLoadingImage);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(mBitmapConfig).build();
        loader.loadImage(uri, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    callBack.onLoadFailed(container, uri, getLoadFailedDrawable());
                } else {
                    callBack.onLoadCompleted(container, uri, loadedImage, new BitmapDisplayConfig(), from);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, uri, getLoadFailedDrawable());
            }
        });
    }

    private Drawable getLoadFailedDrawable() {
        return mLoadFailedImage != 0 ? mContext.getResources().getDrawable(mLoadFailedImage) : null;
    }

    public Bitmap getBitmapFromMemCache(String uri, BitmapDisplayConfig config) {
        List<Bitmap> bitmaps = MemoryCacheUtil.findCachedBitmapsForImageUri(uri, ImageLoader.getInstance().getMemoryCache());
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    public void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
    }

    public void clearCache(String uri) {
        MemoryCacheUtil.removeFromCache(uri, ImageLoader.getInstance().getMemoryCache());
        DiscCacheUtil.removeFromCache(uri, ImageLoader.getInstance().getDiscCache());
    }
}
