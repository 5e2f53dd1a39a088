package com.teltalio.union.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名字打开一个 SharedPreferences, 存取 Boolean 和 String
 */
public class SPHelper {

    private SharedPreferences sp;

    public SPHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 一次保存多个值
     */
    public void putValues(ContentValue... values) {
        SharedPreferences.Editor editor = sp.edit();
        for (ContentValue value : values) {
            if (value.value instanceof Boolean) {
                editor.putBoolean(value.key, (Boolean) value.value);
            } else if (value.value != null) {
                editor.putString(value.key, value.value.toString());
            }
        }
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public String getString(String key) {
        return sp.getString(key, null);
    }

    /**
     * 要保存的键值对, 值为 Boolean 或 String
     */
    public static class ContentValue {
        String key;
        Object value;

        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
