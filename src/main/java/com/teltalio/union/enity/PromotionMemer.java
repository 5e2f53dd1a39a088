package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广会员月报表: 每天推广的人数
 */
public class PromotionMemer implements Serializable {

    private String Date;//日期(当月第几天)
    private String Total;//推广人数

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    /**
     * 解析 getPromotionMemberReport 的返回: {flag, errorMessage, list:[{Date, Total}]}
     */
    public static List<PromotionMemer> getPromotionMemerList(String msg) {
        List<PromotionMemer> lists = new ArrayList<PromotionMemer>();
        try {
            JSONArray array = new JSONObject(msg).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                PromotionMemer item = new PromotionMemer();
                item.setDate(c.optString("Date"));
                item.setTotal(c.optString("Total"));
                lists.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }
}
