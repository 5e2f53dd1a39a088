package com.teltalio.union.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的公共配置 (字符串键值), 单例
 */
public class SharedPreferencesUtil {

    private static final String NAME = "SharedPreferencesUtil";

    private static SharedPreferencesUtil instance;

    private SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    public String getSP(String key) {
        return sp.getString(key, "");
    }

    public void putSP(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
