/*
 * Holds a credit summary as display strings and builds it from a JSON reply. The object parser
 * reaches into a nested "creditQuotaBean" object and parses each amount as a double. It then
 * stores each amount back as text with exactly two decimals through doubleToString, so the getters
 * return formatted amounts rather than the server's raw text. The ratio is the only field copied
 * as received.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditQuotaBean implements Serializable {

    private String leaveCreditQuota;//剩余授信额度
    private String payBackCreditQuota;//还款金额
    private String usedCreditQuota;//已使用金额
    private String totalCreditQuota;//总额度
    private String thirdCreditQuota;//第三方授信
    private String quotaRatio;//授信与消费比率

    public void setQuotaRatio(String quotaRatio) {
        this.quotaRatio = quotaRatio;
    }

    public String getQuotaRatio() {
        return quotaRatio;
    }

    public void setThirdCreditQuota(String thirdCreditQuota) {
        this.thirdCreditQuota = thirdCreditQuota;
    }

    public String getThirdCreditQuota() {
        return thirdCreditQuota;
    }

    public void setLeaveCreditQuota(String leaveCreditQuota) {
        this.leaveCreditQuota = leaveCreditQuota;
    }


    public void setPayBackCreditQuota(String payBackCreditQuota) {
        this.payBackCreditQuota = payBackCreditQuota;
    }


    public void setUsedCreditQuota(String usedCreditQuota) {
        this.usedCreditQuota = usedCreditQuota;
    }


    public void setTotalCreditQuota(String totalCreditQuota) {
        this.totalCreditQuota = totalCreditQuota;
    }


    public String getLeaveCreditQuota() {
        return leaveCreditQuota;
    }


    public String getPayBackCreditQuota() {
        return payBackCreditQuota;
    }


    public String getUsedCreditQuota() {
        return usedCreditQuota;
    }


    public String getTotalCreditQuota() {
        return totalCreditQuota;
    }

    @Override
    public String toString() {
        return "CreditQuotaBean{" +
                "leaveCreditQuota='" + leaveCreditQuota + '\'' +
                ", payBackCreditQuota='" + payBackCreditQuota + '\'' +
                ", usedCreditQuota='" + usedCreditQuota + '\'' +
                ", totalCreditQuota='" + totalCreditQuota + '\'' +
                ", thirdCreditQuota='" + thirdCreditQuota + '\'' +
                '}';
    }

    /**
     * The argument must wrap the amounts in a "creditQuotaBean" object, otherwise getJSONObject
     * throws JSONException to the caller. The four main amounts are required: a missing key gives
     * an empty string, and Double.valueOf then throws NumberFormatException, which is not caught
     * here.
     */
    public static CreditQuotaBean onParseResponse(JSONObject json) throws JSONException {
        if (json == null)
            return null;
        json = json.getJSONObject("creditQuotaBean");
        CreditQuotaBean creditQuotaBean = new CreditQuotaBean();
        double leave = Double.valueOf(json.optString("leaveCreditQuota"));
        double payBack = Double.valueOf(json.optString("payBackCreditQuota"));
        double used = Double.valueOf(json.optString("usedCreditQuota"));
        double total = Double.valueOf(json.optString("totalCreditQuota"));
        // Only the third-party quota is optional. Any parse failure below leaves this default, so
        // that amount is shown as "0.00".
        double thirdCreditQuota = 0.00;
        String quotaRatio = json.optString("quotaRatio");
        try {
            thirdCreditQuota = Double.valueOf(json.optString("thirdCreditQuota"));
        } catch (Exception e) {

        }

        creditQuotaBean.setLeaveCreditQuota(doubleToString(leave));
        creditQuotaBean.setPayBackCreditQuota(doubleToString(payBack));
        creditQuotaBean.setUsedCreditQuota(doubleToString(used));
        creditQuotaBean.setTotalCreditQuota(doubleToString(total));
        creditQuotaBean.setThirdCreditQuota(doubleToString(thirdCreditQuota));
        creditQuotaBean.setQuotaRatio(quotaRatio);

        return creditQuotaBean;
    }

    /**
     * Rounds to two decimals and always prints them, with at least one integer digit and no
     * grouping: 3.456 gives "3.46", 7 gives "7.00", 0.5 gives "0.50" and 1234.5 gives "1234.50".
     * The decimal symbol follows the default locale, and a new formatter is made on each call.
     */
    public static String doubleToString(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }

    /**
     * A null or empty array gives null, and any other array gives an empty list.
     */
    public static List<CreditQuotaBean> onParseResponse(JSONArray jsonList) {
        if (jsonList != null && jsonList.length() > 0) {
            List<CreditQuotaBean> list = new ArrayList<CreditQuotaBean>();
            return list;
        }
        return null;
    }


}
