package com.teltalio.union.enity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某天推广的会员明细
 */
public class PromotionMemberDetail {

    private String MobilePhone;//会员手机号
    private String EntryTime;//注册时间 yyyy-MM-dd HH:mm:ss
    private int Total;//当天推广总人数

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getEntryTime() {
        return EntryTime;
    }

    public void setEntryTime(String entryTime) {
        EntryTime = entryTime;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * 解析 getPromotionMember 的返回: {flag, errorMessage, total, list:[{MobilePhone, EntryTime}]}
     */
    public static List<PromotionMemberDetail> getPromotionProfitDetailList(String msg) {
        List<PromotionMemberDetail> lists = new ArrayList<PromotionMemberDetail>();
        try {
            JSONObject root = new JSONObject(msg);
            JSONArray array = root.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                PromotionMemberDetail item = new PromotionMemberDetail();
                item.setMobilePhone(c.optString("MobilePhone"));
                item.setEntryTime(c.optString("EntryTime"));
                item.setTotal(root.optInt("total"));
                lists.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }
}
