package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广收益月报表: 每天的收益
 */
public class PromotionProfit implements Serializable {

    private String Date;//日期 MM-dd
    private String Profit;//收益

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getProfit() {
        return Profit;
    }

    public void setProfit(String profit) {
        Profit = profit;
    }

    /**
     * 解析 getPromotionProfitReport 的返回: {flag, errorMessage, list:[{Date, Profit}]}
     */
    public static List<PromotionProfit> getPromotionProfitList(String msg) {
        List<PromotionProfit> lists = new ArrayList<PromotionProfit>();
        try {
            JSONArray array = new JSONObject(msg).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                PromotionProfit item = new PromotionProfit();
                item.setDate(c.optString("Date"));
                item.setProfit(c.optString("Profit"));
                lists.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }
}
