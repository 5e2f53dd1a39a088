package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广分润: 消费的会员 Member、消费订单 Order、分润流水 Flow
 * (分润消息和 getPromotionProfit 列表中的一项)
 */
public class PromotionProfitNotify implements Serializable {

    private Member member;
    private Order order;
    private Flow flow;
    private int total;//列表总条数

    public PromotionProfitNotify(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        member = new Member(jsonObject.optJSONObject("Member"));
        order = new Order(jsonObject.optJSONObject("Order"));
        flow = new Flow(jsonObject.optJSONObject("Flow"));
    }

    /**
     * 解析 getPromotionProfit 的返回: {flag, errorMessage, total, list:[{Member, Order, Flow}]}
     */
    public static List<PromotionProfitNotify> getPromotionProfitNotifyList(String msg) {
        List<PromotionProfitNotify> lists = new ArrayList<PromotionProfitNotify>();
        try {
            JSONObject root = new JSONObject(msg);
            JSONArray array = root.optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                PromotionProfitNotify item = new PromotionProfitNotify(array.getJSONObject(i));
                item.total = root.optInt("total");
                lists.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }

    public Member getMember() {
        return member;
    }

    public Order getOrder() {
        return order;
    }

    public Flow getFlow() {
        return flow;
    }

    public int getTotal() {
        return total;
    }

    /** 会员 */
    public static class Member implements Serializable {
        private String MemberID;
        private String MobilePhone;

        public Member(JSONObject json) {
            if (json != null) {
                MemberID = json.optString("MemberID");
                MobilePhone = json.optString("MobilePhone");
            }
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }
    }

    /** 订单 */
    public static class Order implements Serializable {
        private String Money = "0";

        public Order(JSONObject json) {
            if (json != null) {
                Money = json.optString("Money", "0");
            }
        }

        public String getMoney() {
            return Money;
        }
    }

    /** 流水 */
    public static class Flow implements Serializable {
        private String Money = "0";
        private String EntryTime;//yyyy-MM-dd HH:mm:ss
        private String Type = "";//4: 奖励

        public Flow(JSONObject json) {
            if (json != null) {
                Money = json.optString("Money", "0");
                EntryTime = json.optString("EntryTime");
                Type = json.optString("Type");
            }
        }

        public String getMoney() {
            return Money;
        }

        public String getEntryTime() {
            return EntryTime;
        }

        public String getType() {
            return Type;
        }
    }
}
