package com.teltalio.union.util;

/**
 * 费率计算结果
 */
public class RateCaluResult {
    /** 手续费 */
    public double ShouXu;
    /** 返还给会员的额度 */
    public double ReturnCsutomerCredit;
}
