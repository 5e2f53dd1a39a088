/*
 * Holds the deposit settings for one account view: a rate object, a settlement time string, two
 * float amounts and an insertion-ordered map of channels keyed by string. Values come in through
 * setters, except the channel map, which has no setter here; getChannel looks up one channel by
 * key.
 */
package com.teltalio.union.ui.deposit;

import com.teltalio.union.enity.RateInfo;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class DepositInfo implements Serializable {
    private RateInfo RateInfo;
    private String SettleTime;
    private float MinFree;
    private float DepositAbleMoney;
    private LinkedHashMap<String, Object> Channels;

    public RateInfo getRateInfo() {
        return RateInfo;
    }

    public String getSettleTime() {
        return SettleTime;
    }

    public float getMinFree() {
        return MinFree;
    }

    public float getDepositAbleMoney() {
        return DepositAbleMoney;
    }

    public LinkedHashMap<String, Object> getChannels() {
        return Channels;
    }

    public void setRateInfo(com.teltalio.union.enity.RateInfo rateInfo) {
        RateInfo = rateInfo;
    }

    public void setSettleTime(String settleTime) {
        SettleTime = settleTime;
    }

    public void setMinFree(float minFree) {
        MinFree = minFree;
    }

    public void setDepositAbleMoney(float depositAbleMoney) {
        DepositAbleMoney = depositAbleMoney;
    }

    /**
     * Returns null in three cases: there is no map, the key is absent, or the key is present but
     * mapped to null.
     */
    public Object getChannel(String key) {
        if (Channels == null)
            return null;
        if (Channels.containsKey(key))
            return Channels.get(key);
        return null;
    }
}
