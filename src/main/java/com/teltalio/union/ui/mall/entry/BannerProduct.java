/*
 * For a non-empty JSON array, get returns an ArrayList whose capacity equals the array's length;
 * for a null or empty array it returns null.
 */
package com.teltalio.union.ui.mall.entry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BannerProduct extends MallActivity.ProductBaseEOList {
    public static List<BannerProduct> get(JSONArray array) {
        if(array != null && array.length() > 0) {
            List<BannerProduct> list = new ArrayList<BannerProduct>(array.length());
            for(int i = 0; i < array.length();i++) {

            }
            return list;
        }
        return null;
    }
}
