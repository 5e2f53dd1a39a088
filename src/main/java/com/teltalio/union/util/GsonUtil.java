/*
 * Wraps one shared Gson instance to convert between JSON text and Java objects, including lists
 * whose element type is given at runtime.
 */
package com.teltalio.union.util;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    /**
     * Gson is thread-safe, so one static instance serves every call.
     */
    private static Gson mGson = new Gson();

    /**
     * 将Json数据解析成相应的映射对象（json ——》model）
     * @param json
     * @param classOfT
     * @return
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    /**
     * 解析成List<T>数组
     * @param json
     * @param classOfT 列表中item的class
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonArray(String json, Class<T> classOfT) {
        // Builds ArrayList<classOfT> at runtime because erasure leaves List<T> without T, so each
        // element is created as classOfT.
        ParameterizedType type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, classOfT);
        return mGson.fromJson(json, type);
    }

    /**
     * 将对象准换成json字符串
     * @param t
     * @return
     */
    public static String toJson(Object t) {
        return mGson.toJson(t);
    }
}
