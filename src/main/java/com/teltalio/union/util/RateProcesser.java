package com.teltalio.union.util;

import com.teltalio.union.enity.RateInfo;

/**
 * 按费率信息计算手续费和返还额度
 */
public class RateProcesser {

    public static RateCaluResult calu(double amount, RateInfo rateInfo) {
        return calu(amount, rateInfo, new RateCaluResult());
    }

    public static RateCaluResult calu(double amount, RateInfo rateInfo, RateCaluResult result) {
        double shouxu = 0;
        if (rateInfo != null && amount > 0) {
            switch (rateInfo.getRT()) {
                case 1://按百分比收费
                    shouxu = amount * rateInfo.getR();
                    break;
                case 2://按固定金额收费
                    shouxu = rateInfo.getF();
                    break;
                case 3://按百分比收费,不超过上限 C
                    shouxu = Math.min(amount * rateInfo.getR(), rateInfo.getC());
                    break;
            }
        }
        result.ShouXu = shouxu;
        //商户所付的手续费按 1:1 返还为会员的额度
        result.ReturnCsutomerCredit = shouxu;
        return result;
    }
}
