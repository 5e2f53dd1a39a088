package com.teltalio.union.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配: 每个界面创建时按设计稿改写 DisplayMetrics,
 * dp 按宽度适配 (设计稿宽 designWidthDp), pt 按高度适配 (设计稿高 designHeightPt)
 */
public class ScreenAdapterManager {

    /** 按宽度适配 */
    public static final int MODE_WIDTH = 0;

    private static int sDesignWidthDp;
    private static int sDesignHeightPt;

    /**
     * @param mode           适配方式, 目前只有 MODE_WIDTH
     * @param designWidthDp  设计稿宽度 (dp)
     * @param designHeightPt 设计稿高度 (pt)
     */
    public static void register(Application application, int mode, int designWidthDp, int designHeightPt) {
        if (mode != MODE_WIDTH || designWidthDp <= 0 || designHeightPt <= 0) {
            return;
        }
        sDesignWidthDp = designWidthDp;
        sDesignHeightPt = designHeightPt;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void adapt(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float density = (float) dm.widthPixels / sDesignWidthDp;
        dm.scaledDensity = dm.scaledDensity * density / dm.density;
        dm.density = density;
        dm.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        dm.xdpi = (float) dm.heightPixels * 72 / sDesignHeightPt;
    }
}
