/*
 * Runnable that fetches a bitmap from a SmartView on the executing thread and sends it, possibly
 * null, to the given handler as the message object.
 */
package com.teltalio.union.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class ImageTask implements Runnable {
 
 private Handler handler;
 
 private Context context;
 
 private SmartView image;
 
 public ImageTask(Context context,Handler handler,SmartView image)
 {
  this.context=context;
  this.handler=handler;
  this.image=image;
 }

 public void run() 
 {
  Bitmap bitmap=this.image.getBitmap(context);
  Message message=handler.obtainMessage();
  message.obj=bitmap;
  handler.sendMessage(message);
 }

}
