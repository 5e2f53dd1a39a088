/*
 * Holds a user's activation-code summary built from one JSON object: the total activated amount, a
 * status flag, whether the system allows activation, and the consumption records, which it passes
 * to ActiveOrder.getList to parse.
 */
package com.teltalio.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ActiveInfo implements Serializable {

    /**
     * 我的激活码相关信息
     */
    private float activeMoney;//消费激活码总激活金额
    private int activeStatus;//激活状态，0-->无激活码，1-->有激活码
    private boolean systemIsSupportActive = false;//系统配置是否支持激活，
    private List<ActiveOrder> orders;//消费激活码消费记录


    public ActiveInfo(JSONObject json) {
        // A null object leaves the defaults: amount 0, status 0, support false and a null order
        // list.
        if (json == null)
            return;
        String value = json.optString("ActiveMoney");
        // optString gives "" for a missing key, which parseFloat rejects, so a missing or
        // non-numeric ActiveMoney becomes 0.
        try {
            activeMoney = Float.parseFloat(value);
        } catch (Exception e) {
            activeMoney = 0.0f;
        }
        activeStatus = json.optInt("ActiveStatus");
        systemIsSupportActive = json.optBoolean("SystemIsSupportActive", false);
        // Null when the array is absent or empty, so getOrders can return null rather than an
        // empty list.
        orders = ActiveOrder.getList(json.optJSONArray("ActiveOrders"));

    }

    public float getActiveMoney() {
        return activeMoney;
    }

    public void setActiveMoney(float activeMoney) {
        this.activeMoney = activeMoney;
    }


    public int getActiveStatus() {
        return activeStatus;
    }


    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public boolean isSystemIsSupportActive() {
        return systemIsSupportActive;
    }

    public void setSystemIsSupportActive(boolean systemIsSupportActive) {
        this.systemIsSupportActive = systemIsSupportActive;
    }

    public List<ActiveOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<ActiveOrder> orders) {
        this.orders = orders;
    }

}
