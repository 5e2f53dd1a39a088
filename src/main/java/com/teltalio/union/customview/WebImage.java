/*
 * Wraps a URL and fetches its bitmap through the shared BitmapCache, with static helpers for
 * lookup, download and file paths. The cache sits in a static field shared by all instances:
 * getBitmap sets it on every call, and the helpers set it lazily.
 */
package com.teltalio.union.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class WebImage implements SmartView {

private String url;

private static BitmapCache bitCache;

private Context context;
 
 public WebImage(String url)
 {
  this.url=url;
 }
 
 public Bitmap getBitmap(Context context)
 {
  bitCache = BitmapCache.getInstance(context,null);
  
  Bitmap bitmap =   bitCache.getBitmap(this.url);
  
  // BitmapCache.getBitmap already tries the network after memory and disk miss, so this second
  // download runs only after that attempt returned null.
  if(bitmap==null){
  	
  	bitmap=bitCache.getUrlBitmap(this.url);
  	
  }
  
  return bitmap;
 }

/**
* 本地缓存
* @param context
* @param url
* @return 位图信息
*/

public static Bitmap getBitemp(Context context,String url){
	 if(bitCache == null) 
		 bitCache = BitmapCache.getInstance(context,null);
	 
	 return  bitCache.getBitmap(url);
	 
	}

/**
* 下载文件
* @param context
* @param url
*/
public static void downImg(Context context,String url)
{
	if(bitCache == null) 
		 bitCache = BitmapCache.getInstance(context,null);
	
	if(bitCache.setDow(url))
	{
		Log.v("imgdown", "成功 ");
	}
	else
	{
		Log.v("imgdown", "失败");
	}

}

/**
* 获得图片的路径。
* @param context
* @param url
*/

public static String getImagPath(Context context, String url)
{
	if(bitCache == null) 
		 bitCache = BitmapCache.getInstance(context,null);
	 return bitCache.getImagPath(url);
}


public static String getImagFilePath(Context context, String url)
{
	if(bitCache == null) 
		 bitCache = BitmapCache.getInstance(context,null);
	 return bitCache.getImagFilePath(url);
}
}
