package com.teltalio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载管理类
 */
public class ImageUtils {
    private static final String TAG                  = "ImageManager";

    /**
     * First layer of the fade built in generateDrawable; the bitmap fades in over it.
     */
    private              ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
            android.R.color.transparent);
    private static ImageUtils instance;
    private        Context mContext;
    private        BitmapUtils bitmapUtils;
    /**
     * Per-URL record of the placeholder and error ids last requested; putImageConfigCache creates
     * the map on first use.
     */
    private Map<String, ImageLoadConfig> imageConfigCache = null;
    private boolean isCutIamge = false;
    /**
     * Set by setmCutBitmapListener, displayCut and the seven-argument display; the latter resets
     * it to null whenever it is called without a listener.
     */
    private NeedCutBitmapListener mNeedCutBitmap;

    /**
     * Receives the outcome of a cut load. cutBitmap gets the decoded bitmap with its view and URL;
     * cutBitmapError gets the error id that was passed to displaycut.
     */
    public interface NeedCutBitmapListener{
        void cutBitmap(View targerView,Bitmap mBitmap,String ImageUrl);
        void cutBitmapError(View view,final int errorId);
    }
    public void setmCutBitmapListener(NeedCutBitmapListener needCutBitmap){
        mNeedCutBitmap=needCutBitmap;
    }
    /**
     * Holds the two resource ids for one URL; a fresh instance has both at 0, not the -1 used
     * elsewhere in this class for "no image".
     */
    public class ImageLoadConfig {
        public int defaultImageId;
        public int errorImageId;

        public ImageLoadConfig() {

        }
    }

    /**
     * RGB_565 stores two bytes per pixel with no alpha channel, half the memory of ARGB_8888. Any
     * exception while creating the loader is discarded, which leaves bitmapUtils null.
     */
    private ImageUtils(Context context) {
        mContext = context;
        try {
            bitmapUtils = new BitmapUtils(mContext);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        } catch (Exception e) {
        }
    }

    /**
     * The first Context passed is kept for the life of the singleton, and later contexts are
     * ignored.
     */
    public static ImageUtils getInstace(Context context) {
        if (instance == null) {
            instance = new ImageUtils(context);
        }
        return instance;
    }

    /**
     * Delegates to BitmapUtils to drop the cached entries for one URI; clear() with no argument
     * drops the whole cache.
     */
    public void clear(String uri) {
        bitmapUtils.clearCache(uri);
    }

    public void clear() {
        bitmapUtils.clearCache();
    }

    public void cancel(String url) {

    }

    public void cancelAll() {

    }

    /**
     * The third argument goes into the error-image slot, and no loading placeholder is set because
     * DEFAULT_IMAGEID is -1.
     */
    public void display(ImageView imageView, String imageUrl, int defaultImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, DEFAULT_IMAGEID, defaultImageId);
    }

    //裁图时记录的最大宽高
    public int maxWidth  =0;
    public int maxHeight =0;
    /**
     * Stores the flag and the listener, then loads into a new ImageView that is never placed in a
     * layout, so the caller gets the result only through mCutBitmap. Both bounds passed are
     * IMAGE_MAX_WIDTH (480), and both image ids are -1, so no placeholder or failure image is
     * configured.
     */
    public void displayCut(boolean isCutIamge,String imageUrl,NeedCutBitmapListener mCutBitmap){
        this.isCutIamge=isCutIamge;
        mNeedCutBitmap=mCutBitmap;
        LogUtil.log("displayCut","isCut:"+this.isCutIamge);
        final ImageView imageView = new ImageView(mContext);
        displaycut(imageView,imageUrl,IMAGE_MAX_WIDTH,IMAGE_MAX_WIDTH,-1,-1,mNeedCutBitmap);
    }

    public void displayWhithDefault(ImageView imageView, String imageUrl, int defaultImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, defaultImageId, ERROR_IMAGEID);
    }

    public void displayWhithError(ImageView imageView, String imageUrl, int errorImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, DEFAULT_IMAGEID, errorImageId);
    }

    /**
     * -1 marks "no image": the display paths skip configuring a placeholder or failure image when
     * they see it.
     */
    private static int DEFAULT_IMAGEID = -1;
    private static int ERROR_IMAGEID   = -1;


    public void display(ImageView imageView, String imageUrl, int defaultImageId, int errorImageId) {
        display(imageView, imageUrl, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT, defaultImageId, errorImageId);
    }

    public void display(ImageView imageView, String imageUrl, BitmapLoadCallBack<ImageView> bitmapLoadCallBack) {
        bitmapUtils.display(imageView, imageUrl, bitmapLoadCallBack);
    }

    /**
     * Default bounds recorded in maxWidth and maxHeight when a caller gives none.
     */
    private static int    IMAGE_MAX_WIDTH  = 480;
    private static int IMAGE_MAX_HEIGHT = 800;
    public void display(final ImageView imageView, final String imageUrl, int maxWidth, int maxHeight,
                               int defaultImageId, int errorImageId) {
        // Passing null as the listener clears any listener stored earlier by displayCut or
        // setmCutBitmapListener.
        display(imageView, imageUrl, maxWidth, maxHeight, defaultImageId, errorImageId, null);
    }

    public void display(final ImageView imageView, final String imageUrl, int maxWidth, int maxHeight,
                               final int defaultImageId, final int errorImageId, final NeedCutBitmapListener needCutBitmapListener) {
        mNeedCutBitmap=needCutBitmapListener;
        this.maxHeight=maxHeight;
        this.maxWidth=maxWidth;
        try {
            LogUtil.log(TAG, imageUrl);
            if (imageUrl != null && imageUrl.length() > 0 && (imageUrl.startsWith("http://") || imageUrl.startsWith("HTTP://")||imageUrl.startsWith("https://"))) {
                // new URL throws MalformedURLException for bad syntax or an unknown protocol.
                // openConnection only builds a URLConnection without contacting the server, and an
                // IOException from it goes to its own branch.
                URL url = new URL(imageUrl);
                url.openConnection();
                putImageConfigCache(imageUrl, defaultImageId, errorImageId);
                // These setters change the shared BitmapUtils, so the values stay for every later
                // load; a call passing -1 keeps whatever an earlier call configured.
                if(defaultImageId != -1) {
                    bitmapUtils.configDefaultLoadingImage(defaultImageId);
                }
                if(errorImageId != -1){
                    bitmapUtils.configDefaultLoadFailedImage(errorImageId);
                }
                // Shows the placeholder at once, before the asynchronous load begins.
                if(defaultImageId !=-1){
                    imageView.setImageResource(defaultImageId);
                }
                // The callback sets the bitmap on the view itself. On failure it only logs, and
                // the failure drawable it receives is not applied here.
                bitmapUtils.display(imageView,imageUrl,new BitmapLoadCallBack() {
                    @Override
                    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        ((ImageView)view).setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        LogUtil.log(TAG,"onLoadFailed "+s);
                    }
                });
            } else {
                // Sends rejected URLs to the generic catch, which shows defaultImageId.
                throw new Exception(imageUrl);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtil.log(TAG, "\u9519\u8bef\u7684URL:"+imageUrl);
            // Each of the three failure branches falls back to defaultImageId, never to
            // errorImageId.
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
    private static final int    IMAGE_CAHCE_MAX  = 10 * 1024 * 1024; // memory


    /**
     * Follows the same flow as the seven-argument display, except that the listener parameter is
     * captured by the callbacks instead of being stored in mNeedCutBitmap. A loaded bitmap is
     * passed to that listener rather than set on the view.
     */
    public void displaycut(final ImageView imageView, final String imageUrl, int maxWidth, int maxHeight,
                           final int defaultImageId, final int errorId, final NeedCutBitmapListener needCutBitmapListener){
        this.maxHeight=maxHeight;
        this.maxWidth=maxWidth;
        try {
            LogUtil.log(TAG, imageUrl);
            if (imageUrl != null && imageUrl.length() > 0 && (imageUrl.startsWith("http://") || imageUrl.startsWith("HTTP://")||imageUrl.startsWith("https://"))) {
                URL url = new URL(imageUrl);
                url.openConnection();
                putImageConfigCache(imageUrl, defaultImageId, errorId);
                if(defaultImageId != -1) {
                    bitmapUtils.configDefaultLoadingImage(defaultImageId);
                }
                if(errorId != -1){
                    bitmapUtils.configDefaultLoadFailedImage(errorId);
                }
                if(defaultImageId !=-1){
                    imageView.setImageResource(defaultImageId);
                }
                bitmapUtils.display(imageView,imageUrl,new BitmapLoadCallBack() {
                    @Override
                    public void onLoadCompleted(View view, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                        // Without a listener, a completed load only logs, and the view stays as it
                        // was.
                        if(needCutBitmapListener!=null){
                            LogUtil.log("displayCut","isCutIamge  call back ...");
                            needCutBitmapListener.cutBitmap(view,bitmap,imageUrl);
                        }
                        LogUtil.log("displayCut","LoadCompleted "+imageUrl);
                    }

                    @Override
                    public void onLoadFailed(View view, String s, Drawable drawable) {
                        LogUtil.log("displayCut","onLoadFailed "+s);
                        // errorId is the id given to this call, even when it is -1.
                        if(needCutBitmapListener!=null){
                            needCutBitmapListener.cutBitmapError(view,errorId);
                        }
                    }
                });
            } else {
                throw new Exception(imageUrl);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtil.log("displayCut", "\u9519\u8bef\u7684URL:"+imageUrl);
            imageView.setImageResource(defaultImageId);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.log("displayCut", "\u9519\u8bef\u7684URL:"+imageUrl);
            imageView.setImageResource(defaultImageId);
        }
        catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("displayCut", "\u56fe\u7247\u4e0b\u8f7d\u51fa\u73b0\u5f02\u5e38:"+imageUrl);
            // As in display, every failure branch shows defaultImageId on the view.
            imageView.setImageResource(defaultImageId);
        }

    }
    /**
     * 放大或者缩小图片
     *
     */
    public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        // 获得图片的宽，高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 缩放倍数
        float scaleWidth = ((float) newWidth) / width;
        // Width and height scale independently, so the aspect ratio changes when the factors
        // differ. For example, 960x1600 to 480x800 gives 0.5 and 0.5, while 960x1600 to 480x480
        // gives 0.5 and 0.3.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // createBitmap below applies this matrix to the whole source rectangle with filtering on.
        matrix.postScale(scaleWidth,scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        // createBitmap may hand back the source itself, which must not be recycled then
        if (bm != null && newbm != bm)
            bm.recycle();

        // Callers must use the returned bitmap, because the source is recycled whenever a new one
        // was made.
        return newbm;
    }

    /**
     * Checks only the in-memory cache, with no disk or network access. On a hit the bitmap fades
     * in and true is returned; on a miss the view is left unchanged.
     */
    private boolean displayFromCache(ImageView imageView, String imageUrl) {

        BitmapDisplayConfig config = new BitmapDisplayConfig();
        Bitmap bitmap = bitmapUtils.getBitmapFromMemCache(imageUrl, config);
        if (bitmap != null) {
            imageView.setImageDrawable(generateDrawable(bitmap));
            return true;
        }
        return false;
    }

    private Drawable generateDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        // startTransition(500) fades from the transparent first layer to the bitmap over 500 ms.
        drawable = new TransitionDrawable(new Drawable[]{TRANSPARENT_DRAWABLE, drawable});
        ((TransitionDrawable) drawable).startTransition(500);
        return drawable;
    }


    /**
     * Keeps one entry per URL; a repeated URL reuses its entry and overwrites both ids, so the
     * latest call wins. Example: URL A with (5, 7) and then (5, -1) leaves A with defaultImageId 5
     * and errorImageId -1.
     */
    private void putImageConfigCache(String imageUrl, int defaultImageId, int errorImageId) {
        if (imageConfigCache == null) {
            imageConfigCache = new HashMap<String, ImageLoadConfig>();
        }
        ImageLoadConfig imageLoadConfig = null;
        if (!imageConfigCache.containsKey(imageUrl)) {
            imageLoadConfig = new ImageLoadConfig();
            imageConfigCache.put(imageUrl, imageLoadConfig);
        } else {
            imageLoadConfig = imageConfigCache.get(imageUrl);
        }
        imageLoadConfig.defaultImageId = defaultImageId;
        imageLoadConfig.errorImageId = errorImageId;
    }

    /**
     * An unknown URL, or no map yet, gives a new config with both ids at 0 rather than -1. For a
     * known URL the stored object is returned, so changes to it reach the map.
     */
    private ImageLoadConfig getImageConfigCache(String imageUrl) {
        if (imageConfigCache != null && imageConfigCache.containsKey(imageUrl)) {
            return imageConfigCache.get(imageUrl);
        }
        return new ImageLoadConfig();
    }

    /**Bitmap转化为byte数组*/
    public byte[] bitmap2Byte(Bitmap bm){
        // bm must not be null. PNG is lossless, so compress ignores the quality value 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //读取图片到ByteArrayOutputStream
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bb= baos.toByteArray();
        return bb;
    }

    /**byte数组转Bitmap*/
    public Bitmap byte2Bitmap(byte[] bb){
        if(bb==null){
            return null;
        }
        // decodeByteArray returns null when the bytes are not a decodable image, so callers get
        // null for bad data as well as for null input.
        Bitmap bmpout=BitmapFactory.decodeByteArray(bb, 0, bb.length);
        return bmpout;
    }
}
