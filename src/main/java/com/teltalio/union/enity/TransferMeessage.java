package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 转账消息 (以及 Transfer 成功的返回): 转出的会员 MemberInfo、转账订单 Order、当前余额 Credit
 */
public class TransferMeessage implements Serializable {

    private PromotionProfitNotify.Member memberInfo;
    private PromotionProfitNotify.Order order;
    private String Credit;

    public TransferMeessage(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        memberInfo = new PromotionProfitNotify.Member(jsonObject.optJSONObject("MemberInfo"));
        order = new PromotionProfitNotify.Order(jsonObject.optJSONObject("Order"));
        Credit = jsonObject.optString("Credit");
    }

    public PromotionProfitNotify.Member getMemberInfo() {
        return memberInfo;
    }

    public PromotionProfitNotify.Order getOrder() {
        return order;
    }

    public String getCredit() {
        return Credit;
    }
}
