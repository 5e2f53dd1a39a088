package com.teltalio.union.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕单位换算
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px 换算成 pt (1pt = 1/72 英寸)
     */
    public static int px2pt(Context context, float pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (pxValue * 72 / dm.xdpi + 0.5f);
    }
}
