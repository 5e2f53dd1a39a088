/*
 * Saves a Bitmap as a JPEG in a folder on external storage and asks the media scanner to index the
 * file so it shows in the gallery. It returns whether compression succeeded.
 */
package com.teltalio.union.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {

    // 保存图片到相册中
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + File.separator
                + "dearxy";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir() creates only this one folder level; its result is not checked.
            appDir.mkdir();
        }
        // The file is named by the current millisecond count, so two saves in the same millisecond
        // target the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // A quality of 60 out of 100 trades detail for smaller files.
            boolean b = bmp.compress(Bitmap.CompressFormat.JPEG,60,fos);//保存
            fos.flush();
            fos.close();
            //通知图库扫描该文件
            Uri uri= Uri.fromFile(file);
            // The scan broadcast is sent before the compress result is checked, so it goes out
            // even when compression failed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
            if(b){
                return true;
            }else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
