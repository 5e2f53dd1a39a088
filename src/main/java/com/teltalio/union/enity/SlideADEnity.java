package com.teltalio.union.enity;

import android.graphics.Bitmap;

/**
 * 轮播广告的一张图: 本地位图或图片地址
 */
public class SlideADEnity {

    private Bitmap bitmap;
    private String photoPath;

    public SlideADEnity(Bitmap bitmap, String photoPath) {
        this.bitmap = bitmap;
        this.photoPath = photoPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
