/*
 * Loads remote images into ImageViews through one Volley ImageLoader backed by an in-memory LRU
 * bitmap cache limited by byte size. It also tracks pending requests so they can be cancelled by
 * URL or all at once. Each display call first checks the URL scheme; an empty or non-http(s) URL
 * falls back to the default image resource, or is only logged when a listener is given. The queue
 * and cache are built once in the private constructor, so callers reach them through getInstace. A
 * separate soft-reference map is a second, manual bitmap store that the loader does not read.
 */
package com.teltalio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 图片加载管理类
 */
public class ImageUtils_old {
    private static final String TAG                  = "ImageManager";

    private RequestQueue    mQueue;
    private Cache mCache = null;
    private ImageLoader mImageLoader;
    private static ImageUtils_old instance;
    private        Context mContext;
    /**
     * Containers of requests that can still be cancelled; entries whose bitmap has arrived are
     * pruned on each new request.
     */
    private List<ImageLoader.ImageContainer> ics = new ArrayList<ImageLoader.ImageContainer>();

    private ImageUtils_old(Context context) {
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
        mCache = new Cache(IMAGE_CAHCE_MAX);
        mImageLoader = new ImageLoader(mQueue, mCache);
    }

    /**
     * Creates the shared instance lazily on the first call; later calls ignore the context
     * argument and return the same object.
     */
    public static ImageUtils_old getInstace(Context context) {
        if (instance == null) {
            instance = new ImageUtils_old(context);
        }
        return instance;
    }

    public void clear() {
        mCache.clear();
    }

    /**
     * The single id given here is passed as the error image, while the loading placeholder is
     * DEFAULT_IMAGEID (-1).
     */
    public void display(ImageView imageView, String imageUrl, int defaultImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, DEFAULT_IMAGEID, defaultImageId);
    }

    public void displayWhithDefault(ImageView imageView, String imageUrl, int defaultImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, defaultImageId, ERROR_IMAGEID);
    }

    public void displayWhithError(ImageView imageView, String imageUrl, int errorImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, DEFAULT_IMAGEID, errorImageId);
    }

    private static int DEFAULT_IMAGEID = -1;
    private static int ERROR_IMAGEID   = -1;


    public void display(ImageView imageView, String imageUrl, int defaultImageId, int errorImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, defaultImageId, errorImageId);
    }

    /**
     * Default decode bounds in pixels, passed to Volley when the caller gives none, so larger
     * images are scaled down to fit within 480x800.
     */
    private static int    IMAGE_MAX_WIDTH  = 480;
    private static int IMAGE_MAX_HEIGHT = 800;
    public void display(ImageView imageView, String imageUrl, int maxWidth, int maxHeight, int defaultImageId, int errorImageId) {
        LogUtil.log(TAG, imageUrl);
        // The listener shows defaultImageId while the image loads and errorImageId if the request
        // fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageId, errorImageId);
        try {
            if (imageUrl != null && imageUrl.length() > 0 && (imageUrl.startsWith("http://") || imageUrl.startsWith("HTTP://") || imageUrl.startsWith("https://") || imageUrl.startsWith("HTTPS://"))) {
                // Parsing here rejects malformed URLs through MalformedURLException before
                // anything is queued.
                URL url = new URL(imageUrl);
                url.openConnection();
                // Returns at once: if the bitmap is already cached, the listener is called
                // synchronously, otherwise the request is queued.
                ImageLoader.ImageContainer contain = mImageLoader.get(imageUrl, listener, maxWidth, maxHeight);
                // Pruning before adding keeps the list from growing with finished requests across
                // many display calls.
                removeLoaded();
                ics.add(contain);
            } else {
                throw new Exception(imageUrl);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtil.log(TAG, "\u9519\u8bef\u7684URL:"+imageUrl);
            imageView.setImageResource(defaultImageId);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log(TAG, "\u9519\u8bef\u7684URL:"+imageUrl);
            imageView.setImageResource(defaultImageId);
        }
        catch (Exception e) {
            e.printStackTrace();
            imageView.setImageResource(defaultImageId);
        }

    }

    /**
     * Uses the same checks and tracking as above, but the caller's listener handles results, and
     * invalid URLs set no image and are only logged.
     */
    public void display(ImageLoader.ImageListener listener , String imageUrl, int maxWidth, int maxHeight) {
        LogUtil.log(TAG, imageUrl);
        try {
            if (imageUrl != null && imageUrl.length() > 0 && (imageUrl.startsWith("http://") || imageUrl.startsWith("HTTP://") || imageUrl.startsWith("https://") || imageUrl.startsWith("HTTPS://"))) {
                URL url = new URL(imageUrl);
                url.openConnection();
                ImageLoader.ImageContainer contain = mImageLoader.get(imageUrl, listener, maxWidth, maxHeight);
                removeLoaded();
                ics.add(contain);
            } else {
                throw new Exception(imageUrl);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtil.log(TAG, "\u9519\u8bef\u7684URL:"+imageUrl);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log(TAG, "\u9519\u8bef\u7684URL:"+imageUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels and untracks only the first tracked container whose request URL equals imageUrl. The
     * break right after removing it from the list stops the loop before the iterator is used
     * again. A null imageUrl matches nothing.
     */
    public void cancel(String imageUrl) {
        Iterator<ImageLoader.ImageContainer> iterator = ics.iterator();
        while (iterator.hasNext()) {
            ImageLoader.ImageContainer ic = iterator.next();
            if (ic.getRequestUrl().equals(imageUrl)) {
                ic.cancelRequest();
                ics.remove(ic);
                break;
            }
        }
    }

    // 已经拿到图片的不用再留着取消
    private void removeLoaded() {
        Iterator<ImageLoader.ImageContainer> iterator = ics.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getBitmap() != null) {
                iterator.remove();
            }
        }
    }

    /**
     * Cancels every tracked request, including any already completed, then empties the list.
     */
    public void cancelAll() {
        Iterator<ImageLoader.ImageContainer> iterator = ics.iterator();
        while (iterator.hasNext()) {
            ImageLoader.ImageContainer ic = iterator.next();
            ic.cancelRequest();
        }
        ics.clear();
    }

    /**
     * 10 * 1024 * 1024 = 10485760; because sizeOf measures entries in bytes, this is a byte budget
     * rather than an entry count.
     */
    private static final int    IMAGE_CAHCE_MAX  = 10 * 1024 * 1024; // memory
    public class Cache implements ImageLoader.ImageCache {

        private LruCache<String, Bitmap> mCache;

        public Cache(int maxSize) {
            mCache = new LruCache<String, Bitmap>(maxSize) {

                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Counts bytes per row times rows. For example, a 480x800 ARGB_8888 bitmap
                    // counts 1920 * 800 = 1,536,000 bytes, so six such bitmaps fit in the 10 MiB
                    // limit.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }

            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Volley calls this with its own cache key, which also encodes the requested size, so
            // the argument is that key rather than the bare URL.
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }

        public void clear() {
            mCache.evictAll();
        }

    }
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }


    /**
     * Bitmaps are held softly, so the garbage collector may reclaim them under memory pressure; a
     * reclaimed entry keeps its key but yields null.
     */
    private Map<String, SoftReference<Bitmap>> mBitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    public void putCache(String url, Bitmap bitmap) {
        SoftReference<Bitmap> softBitmap = null;
        if (mBitmapCache.containsKey(url)) {
            softBitmap = mBitmapCache.get(url);
        } else {
            softBitmap = new SoftReference<Bitmap>(bitmap);
            mBitmapCache.put(url, softBitmap);
        }

        // Replaces the stored reference when the old bitmap was reclaimed or is not equal to the
        // new one; a key just added above already holds this bitmap and is kept.
        if (softBitmap.get() == null || !softBitmap.get().equals(bitmap)) {
            softBitmap = new SoftReference<Bitmap>(bitmap);
            mBitmapCache.put(url, softBitmap);
        }
    }

    /**
     * Returns null both for unknown URLs and for entries whose bitmap was reclaimed.
     */
    public Bitmap getBitmap(String url) {
        if (mBitmapCache.containsKey(url)) {
            return mBitmapCache.get(url).get();
        }
        return null;
    }

    /**
     * Clears each soft reference and then the map, so a later getBitmap returns null for every
     * URL.
     */
    public void clearCache() {
        for (SoftReference<Bitmap> sb : mBitmapCache.values()) {
            sb.clear();
        }
        mBitmapCache.clear();
    }

}
