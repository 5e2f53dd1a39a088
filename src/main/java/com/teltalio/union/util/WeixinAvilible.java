package com.teltalio.union.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class WeixinAvilible {

    /**
     * 判断是否安装了微信
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
