package com.teltalio.systemdefine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * 全局参数类
 */

public class Global {
    public String serverIp;
    public String VERSION = "V1.0";
    public int SCREEN_WIDTH;
    public int SCREEN_HEIGHT;
    public int DENSITY;
    private Context mContext;
    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }


    private Global(Context context) {
        mContext = context;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        DENSITY = dm.densityDpi;
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            try {
                VERSION = packageInfo.versionName;
            } catch (Exception e) {
                VERSION = "0.0";
            }
        }
    }

    public static Global instance = null;

    public static Global getInstance(Context context) {
        if (instance == null) {
            instance = new Global(context);
        }
        return instance;
    }
}
