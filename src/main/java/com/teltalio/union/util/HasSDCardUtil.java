package com.teltalio.union.util;

import android.os.Environment;

public class HasSDCardUtil {

    // 判断sd卡是否挂载
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
