/*
 * Parses the withdrawal-quota figures nested under the takeOutInfoBean key of a server response
 * into display strings. Four amounts are parsed as doubles and formatted to two decimals by
 * doubleToString, and one of them is first rounded half-up through BigDecimal. The take-out rate
 * is scaled to a whole percentage.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class takeOutInfoBean implements Serializable {
    private String cashAccountTakeOutQuota;//可提现总额度
    private String canTakeOutQuota;//可提现额度
    private String depositAmount;//储蓄金额
    private String totalCreditQuota;//用户信用总额度
    private String creditQuotaTakeOutRate;//信用额度提现比例

    public takeOutInfoBean() {
        super();
    }


    @Override
    public String toString() {
        return "takeOutInfoBean" +
                "{canTakeOutQuota='" + canTakeOutQuota + '\'' +
                ", depositAmount='" + depositAmount + '\'' +
                ", totalCreditQuota='" + totalCreditQuota + '\'' +
                ", creditQuotaTakeOutRate='" + creditQuotaTakeOutRate + '\'' +
                ", cashAccountTakeOutQuota='" + cashAccountTakeOutQuota + '\'' +
                '}';
    }

    public void setCashAccountTakeOutQuota(String cashAccountTakeOutQuota) {
        this.cashAccountTakeOutQuota = cashAccountTakeOutQuota;
    }

    public String getCashAccountTakeOutQuota() {
        return cashAccountTakeOutQuota;
    }

    public void setCanTakeOutQuota(String canTakeOutQuota) {
        this.canTakeOutQuota = canTakeOutQuota;
    }

    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }
    public void setTotalCreditQuota(String totalCreditQuota) {
        this.totalCreditQuota = totalCreditQuota;
    }
    public void setCreditQuotaTakeOutRate(String creditQuotaTakeOutRate) {
        this.creditQuotaTakeOutRate = creditQuotaTakeOutRate;
    }

    public String getCanTakeOutQuota() {
        return canTakeOutQuota;
    }

    public String getDepositAmount() {
        return depositAmount;
    }

    public String getTotalCreditQuota() {
        return totalCreditQuota;
    }

    public String getCreditQuotaTakeOutRate() {
        return creditQuotaTakeOutRate;
    }

    public static takeOutInfoBean onParseResponse(JSONObject object) throws JSONException {
        if (object == null)
            return null;
        takeOutInfoBean bean = new takeOutInfoBean();
        // Throws JSONException when the nested object is missing. Each Double.valueOf throws
        // NumberFormatException when its field is missing or not numeric.
        JSONObject jsonObject = object.getJSONObject("takeOutInfoBean");
        //保留两位小数，且四舍五入取整
        double creditAccountTakeOutQuota = Double.valueOf(jsonObject.optString("creditAccountTakeOutQuota"));
        // Rounding half-up first changes values that doubleToString alone would round half-even:
        // 3.125 becomes 3.13 here, where formatting it directly would give "3.12".
        BigDecimal b = new BigDecimal(creditAccountTakeOutQuota);
        double roundedCreditQuota = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        double cashAccountTakeOutQuota = Double.valueOf(jsonObject.optString("cashAccountTakeOutQuota"));

        double depositAmount = Double.valueOf(jsonObject.optString("depositAmount"));
        double totalCreditQuota = Double.valueOf(jsonObject.optString("totalCreditQuota"));
        // Multiplies the rate by 100 and truncates toward zero, so 0.25 is stored as "25" with no
        // decimals.
        int creditQuotaTakeOutRate = (int) (Double.valueOf(jsonObject.optString("creditQuotaTakeOutRate")) * 100);
        // Fields and server keys do not pair by name. cashAccountTakeOutQuota holds the rounded
        // creditAccountTakeOutQuota value, and canTakeOutQuota holds the server's
        // cashAccountTakeOutQuota.
        bean.setCashAccountTakeOutQuota(doubleToString(roundedCreditQuota));
        bean.setCanTakeOutQuota(doubleToString(cashAccountTakeOutQuota));
        bean.setDepositAmount(doubleToString(depositAmount));
        bean.setTotalCreditQuota(doubleToString(totalCreditQuota));
        bean.setCreditQuotaTakeOutRate(creditQuotaTakeOutRate + "");
        return bean;
    }
    /**
     * The pattern 0.00 pads to two digits, rounds half-even and uses the default locale's decimal
     * separator, so 8 becomes "8.00".
     */
    public static String doubleToString(double num){
        //使用0.00不足位补0，#.##仅保留有效位
        return new   java.text.DecimalFormat("0.00").format(num);
    }

    public static List<takeOutInfoBean> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0)
            return null;
        List<takeOutInfoBean> beans = new ArrayList<takeOutInfoBean>();
        return beans;
    }
}
