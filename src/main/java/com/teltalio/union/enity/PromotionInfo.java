package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推广信息: 推广人数和推广收益 (MemberBusinessInfo 的 PromotionInfo)
 */
public class PromotionInfo implements Serializable {

    private int Total;//推广人数
    private double Profit;//推广收益

    /**
     * 没有推广信息时返回全为 0 的对象
     */
    public static PromotionInfo onParseResponse(JSONObject jsonObject) {
        PromotionInfo info = new PromotionInfo();
        if (jsonObject != null) {
            info.Total = jsonObject.optInt("Total");
            info.Profit = jsonObject.optDouble("Profit", 0);
        }
        return info;
    }

    public int getTotal() {
        return Total;
    }

    public double getProfit() {
        return Profit;
    }
}
