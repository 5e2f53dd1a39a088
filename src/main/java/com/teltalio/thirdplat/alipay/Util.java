/*
 * Turns a map of order fields into an "&"-joined query string with URL-encoded values.
 */
package com.teltalio.thirdplat.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Util {


    /**
     * 拼接键值对
     *
     * @param key
     * @param value
     * @param isEncode
     * @return
     */
    private static String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        // Keys are appended as given; only values are UTF-8 encoded, and the raw value is used if
        // encoding fails.
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 组装参数
     *
     * @param params
     * @return
     */
    public static String buildOrderParam(Map<String, String> params) {
        // Pairs follow the map's key iteration order. For example, an ordered map of "a" to "1 2"
        // and then "b" to "x" gives "a=1+2&b=x".
        List<String> keys = new ArrayList<String>(params.keySet());
        StringBuilder sb = new StringBuilder();
        // Every key but the last is followed by "&"; the last is appended on its own, so the
        // string has no trailing separator.
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            sb.append(buildKeyValue(key, params.get(key), true));
            sb.append("&");
        }
        String tailKey = keys.get(keys.size() - 1);
        sb.append(buildKeyValue(tailKey, params.get(tailKey), true));
        return sb.toString();
    }

}
