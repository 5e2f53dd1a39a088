package com.teltalio.union.enity;

/**
 * 转账风控规则: 单笔转账的最高、最低金额
 */
public class RiskRule {

    private double Max;
    private double Min;

    public RiskRule(double max, double min) {
        Max = max;
        Min = min;
    }

    public double getMax() {
        return Max;
    }

    public double getMin() {
        return Min;
    }
}
