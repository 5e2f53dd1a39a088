/*
 * Caches bitmaps keyed by URL in two tiers: soft references in memory, and files in a directory on
 * external storage, or in the app cache directory when external storage is not mounted. getBitmap
 * looks in memory, then on disk, then downloads, and a disk or network hit is also put in memory.
 * Downloads stream the response into the disk file first and then decode that file, so disk and
 * network use the same file name from getCacheKey. One instance is shared process-wide through
 * getInstance.
 */
package com.teltalio.union.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {
   
 /**
  * Soft references let the system reclaim a bitmap under memory pressure, and a later lookup then
  * falls through to disk.
  */
 private ConcurrentHashMap<String, SoftReference<Bitmap>> memoryCache = new
  ConcurrentHashMap<String, SoftReference<Bitmap>>();
   
  /**
   * Ends in a slash; a cache file's path is this plus getCacheKey(url).
   */
  private String diskCachePath; 

  private boolean diskCacheEnabled;
   
  private final static String DISK_CACHE_PATH = "/Derun/Test/";

  private static BitmapCache instance;
  
  private Context mContext;
  
  private Handler handler;
  
  private String url;

  private BitmapCache(Context context,Handler handler)
  {
   // create the download directory if not exists
   if (Environment.getExternalStorageState().equals(
     android.os.Environment.MEDIA_MOUNTED)) {
   diskCachePath = Environment.getExternalStorageDirectory()
     .getPath() + BitmapCache.DISK_CACHE_PATH;
  } else {
   diskCachePath = context.getApplicationContext().getCacheDir()
     .getAbsolutePath() + BitmapCache.DISK_CACHE_PATH;
  }

  File f = new File(diskCachePath);
  f.mkdirs();

  // False when the directory could not be created; disk reads are then skipped.
  diskCacheEnabled = f.exists();
  mContext=context;
  
  this.handler=handler;
 }

 public static BitmapCache getInstance(Context context,Handler handler)
 {
  // Context and handler are used only on the first call; later calls return the existing instance
  // whatever the arguments.
  if (instance == null)
  {
   instance = new BitmapCache(context,handler);
  }
  return instance;
 }

 public Bitmap getBitmap(String url)
 {
	this.url=url;
  
  Bitmap bitmap = getMemoryBitmap(url);

  if (bitmap == null)
  {

   // A disk hit is promoted to memory so the next call avoids decoding.
   bitmap=getLocalBitmap(url);
   if(bitmap!=null)
   {
    createBitmap2Memory(url, bitmap);
   
   }else{
   	
   	bitmap=getUrlBitmap(url);
   	if(bitmap!=null)
   	  createBitmap2Memory(url, bitmap);
   }
   
  }

  return bitmap;
 }

 /**
  * 缓存类中对外公开的方法：把图片放入内存缓存中
  * @param url
  * @param bitmap
  */
 public void putBitmap(String url, Bitmap bitmap){
  //缓存到内存，软引用
  createBitmap2Memory(url, bitmap);
 }
 /**
  * 将url中的特殊字符替换为+，作为缓存的键和文件名
  * @param url
  * @return
  */
 private String getCacheKey(String url)
 {
  String converUrl=url ;
  
  if(converUrl!=null){
  	
  	converUrl= converUrl.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");;
  }
  
  return converUrl;
 }

 /**
  * 从内存缓存中取图片
  * @param url
  * @return
  */
 private Bitmap getMemoryBitmap(String url)
 {
  Bitmap bitmap = null;
  //如果缓存过就从缓存中取出来图片
  if(memoryCache!=null)
  {
   SoftReference<Bitmap> ref = memoryCache.get(getCacheKey(url));
   
   if (ref != null)
   {
    // Null when the soft reference has been cleared, which the caller treats as a miss.
    bitmap = ref.get();
   }
   else
   	{
   				bitmap=null;
   			}
  }
  
  return bitmap;
 }

 /**
  * 从本地中取得url对应的bitmap，硬盘上读取bitmap，
  * @param url
  * @return
  */
 private Bitmap getLocalBitmap(String url)
 {
  Bitmap bitmap = null;
 
  if(diskCacheEnabled){
  	
   String filePath = diskCachePath+getCacheKey(url);
   
   File file=new File(filePath);
 // 若文件已存在，直接解码
 		 if (file.exists()) {    	
 		 	       // decodeFile returns null for a file that is not a decodable image.
 		 	       bitmap=BitmapFactory.decodeFile(filePath);
 		      	      	 
  }
 }
  return bitmap;
 
 }


 
 
 
 /**放入memonry缓存中
  * @param url
  * @param bitmap
  */
 private void createBitmap2Memory(String url, Bitmap bitmap)
 {
  memoryCache.put(getCacheKey(url),new SoftReference<Bitmap>(bitmap));
 }
 
 
	
	/**
	 * 以下为从网络上获取图片
	 */
	
	public Bitmap getUrlBitmap(String pathUrl)
	{
		URL url; 
		
		HttpURLConnection httpCon = null;
		
		OutputStream fops = null;
		
		InputStream inputStream;
		
		 try {
		  url = new URL(pathUrl);
		  // 打开url连接
		  httpCon = (HttpURLConnection) url.openConnection();
		  // 设置url请求方式 ‘get’ 或者 ‘post’  
		  
		  httpCon.setRequestMethod("GET");
		  
		  //设置读取超时
		  
		  httpCon.setReadTimeout(5000);
		  
		  httpCon.setRequestProperty("Accept-Language","zh-cn");
		  httpCon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		  httpCon.setRequestProperty("Accept-Language", "zh-CN");
		  httpCon.setRequestProperty("Charset", "UTF-8"); 
		  
		  // 发送请求  
		  		  
		  httpCon.connect();
		  // 通过返回码为200，说明连接成功
		  int code=httpCon.getResponseCode();
		  
		  // Any status other than 200 returns null before any file is created.
		  if (code!= 200)
		  {
		  Log.v("menu","code "+code);
		  return null;
		  }
		  
		   inputStream = httpCon.getInputStream();
		   byte[] bs = new byte[1024];
		   // 读取到的数据长度
		   int len;
		   
		   // 输出的文件流
		   fops = new FileOutputStream(diskCachePath+ getCacheKey(pathUrl));

		   while ((len = inputStream.read(bs)) != -1)
		   {
		    fops.write(bs, 0, len);
		  
		   }
		   //从保存的文件创建一个bitmap
		   		
		   BitmapFactory.Options opts=new BitmapFactory.Options();
		   //完整解码图片
		   opts.inJustDecodeBounds=false;
		  
		   //抽样值（返回的图片比原图小的倍数）
		   opts.inSampleSize=1;
		   // Full-size decode with sampling 1; this can be null if the bytes are not an image,
		   // while the file stays on disk.
		   Bitmap bitmap=BitmapFactory.decodeFile(diskCachePath+ getCacheKey(pathUrl), opts);
				  
		   return bitmap;
		  
		 } catch (MalformedURLException e) {
		  e.printStackTrace();
		 } catch (IOException e) {
		  e.printStackTrace();
		 } finally {
			 try {
					// 把刷出流的转载数据刷出去
			 		 if (fops != null) {
					  fops.flush();
					// 关闭流
					  fops.close();
					  
					 }
					
					 if (httpCon != null)
					 {
					 	// The status is read again, and the connection is disconnected only if it
					 	// was 200; exceptions during cleanup are ignored.
					 	int code=httpCon.getResponseCode();
					 	
					    if(code==200)
					  //关闭httpConnection
					   httpCon.disconnect();
					 }
					} catch (IOException e) {
					}
			 }
		
		
		return null;
	}

	
/**
 * Same download as getUrlBitmap, but it returns true once the file is written, since the decode
 * result below is discarded.
 */
public  boolean setDow(String pathUrl){
		
	 URL url; 
		
		HttpURLConnection httpCon = null;
		
		OutputStream fops=null;
		
		InputStream inputStream;
		
		
		 try {
		  url = new URL(pathUrl);
		  // 打开url连接
		  httpCon = (HttpURLConnection) url.openConnection();
		  // 设置url请求方式 ‘get’ 或者 ‘post’  
		  
		  httpCon.setRequestMethod("GET");
		  
		  //设置读取超时
		  
		  httpCon.setReadTimeout(5000);
		  
		  httpCon.setRequestProperty("Accept-Language","zh-cn");
		  httpCon.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
		  httpCon.setRequestProperty("Accept-Language", "zh-CN");
		  httpCon.setRequestProperty("Charset", "UTF-8"); 
		  
		  // 发送请求  
		  		  
		  httpCon.connect();
		  // 通过返回码为200，说明连接成功
		  int code=httpCon.getResponseCode();
		  
		  if (code!= 200)
		  {
		  Log.v("menu","code "+code);
		  return false;
		  }
		  
		   inputStream = httpCon.getInputStream();
		   byte[] bs = new byte[1024];
		   
		   //读取到的数据长度
		   int len;
		   
		   fops = new FileOutputStream(diskCachePath+ getCacheKey(pathUrl));
		   
		   while ((len = inputStream.read(bs)) != -1)
		   {
		    fops.write(bs, 0, len);
		  
		   }
		   //从保存的文件创建一个bitmap
		   		
		   BitmapFactory.Options opts=new BitmapFactory.Options();
		   //完整解码图片
		   opts.inJustDecodeBounds=false;
		  
		   //抽样值（返回的图片比原图小的倍数）
		   opts.inSampleSize=1;
		   BitmapFactory.decodeFile(diskCachePath+ getCacheKey(pathUrl), opts);
		   
		   return true;
		  
		 } catch (MalformedURLException e) {
		  e.printStackTrace();
		 } catch (IOException e) {
		  e.printStackTrace();
		 } finally {
			 try {
					// 把刷出流的转载数据刷出去
		         if (fops != null) {
					  fops.flush();
					// 关闭流
					  fops.close();
					  
					 }
					
					 if (httpCon != null)
					 {
					 	int code=httpCon.getResponseCode();
					 	
					    if(code==200)
					  //关闭httpConnection
					   httpCon.disconnect();
					 }
					} catch (IOException e) {
					}
			 }
		
		
		return false;
}
	
	
	//获得图片的路径。
	
public  String getImagPath(String url)
{
	String path;
	// Where the file for this URL would be; it may not exist yet.
	path=diskCachePath+getCacheKey(url);
	Log.v("imgdown", "img path : "+path);
	
	return path;
	
    }


public  String getImagFilePath(String url)
{
	String path;
    // The url argument is ignored; every URL gets the cache directory itself.
    path=diskCachePath;
    Log.v("imgdown", "ImagFile path : "+path);
	
	return path;
}	
 
}
