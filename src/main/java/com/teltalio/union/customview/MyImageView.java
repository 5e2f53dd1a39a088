/*
 * Image view that loads a picture from a URL on a shared background pool. setImageViewByUrl shows
 * the loading resource, wraps the URL in a WebImage and queues an ImageTask that posts to a
 * per-request handler. That handler forwards only while it is still the view's latest one, so an
 * older, slower load cannot overwrite a newer one. The bitmap or the error resource is then shown.
 */
package com.teltalio.union.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyImageView extends ImageView {
 
 /**
  * Static, so one pool of three threads, created on the first request, serves every instance.
  */
 private static ExecutorService writeThread;
 
 private ImageTask task;
 
 private Handler requestHandler;
 
 private  Handler handler=new Handler()
  {
   @Override
   public void handleMessage(Message msg) {
    super.handleMessage(msg);
    Bitmap resultBitmap=(Bitmap) msg.obj;
    
    Log.v("item", "bitmap "+resultBitmap);
    if(resultBitmap!=null)
    {
    MyImageView.this.setImageBitmap(resultBitmap);
    }else{
    	// A failed load with no error id leaves the loading image in place.
    	if(errorID != null)
    		MyImageView.this.setImageResource(errorID);
    }
   }
   
  };

 private Integer loadingID;
 
 private Integer errorID;
 
 
 public MyImageView(Context context) {
  super(context);
 }
 
 public MyImageView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }

 public MyImageView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }

 public void setImageViewByUrl(String url,Integer loadingID,Integer errorID)
 {
  this.loadingID=loadingID;
  this.errorID=errorID;
  SmartView webImage=new WebImage(url);
  setImageViewByUrl(webImage);
 }
 
 private void setImageViewByUrl(SmartView webImage)
 {
  if(this.loadingID != null)
   this.setImageResource(this.loadingID);
  if(MyImageView.writeThread == null)
   MyImageView.writeThread = Executors.newFixedThreadPool(3);
  
  Handler current = new Handler()
  {
   @Override
   public void handleMessage(Message msg) {
    // only the latest request may update this view
    if(this == MyImageView.this.requestHandler)
     MyImageView.this.handler.handleMessage(msg);
   }
  };
  this.requestHandler = current;
  this.task = new ImageTask(this.getContext(),current,webImage);
  
  MyImageView.writeThread.execute(task);
 }
}
