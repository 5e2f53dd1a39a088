package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 费率信息(提现手续费、产品费率)
 * RT 收费方式: 1 按百分比 R 收费, 2 按固定金额 F 收费, 3 按百分比 R 收费但不超过上限 C
 */
public class RateInfo implements Serializable {

    private double F;//固定金额的收费
    private double R;//按百分比收费的费率
    private int RT;//收费方式
    private double C;//手续费上限

    public RateInfo(JSONObject json) {
        if (json == null) return;
        F = json.optDouble("F", 0);
        R = json.optDouble("R", 0);
        RT = json.optInt("RT", 0);
        C = json.optDouble("C", 0);
    }

    public double getF() {
        return F;
    }

    public double getR() {
        return R;
    }

    public int getRT() {
        return RT;
    }

    public double getC() {
        return C;
    }
}
