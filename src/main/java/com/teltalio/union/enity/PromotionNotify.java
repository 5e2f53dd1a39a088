package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推广消息: 被推广成为会员的手机号
 */
public class PromotionNotify implements Serializable {
    private String MobilePhone;

    public PromotionNotify(JSONObject jsonObject) {
        if (jsonObject != null) {
            MobilePhone = jsonObject.optString("MobilePhone");
        }
    }

    public String getMobilePhone() {
        return MobilePhone;
    }
}
