/*
 * Reads the profit figures nested under the profitInfoBean key of a server response and stores
 * them as strings with exactly two decimals, using doubleToString for the formatting.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class profitInfoBean implements Serializable {
    private String newestProfit;
    private String totalProfit;

    public profitInfoBean() {
        super();
    }


    @Override
    public String toString() {
        return "profitInfoBean{" +
                "newestProfit='" + newestProfit + '\'' +
                ", totalProfit='" + totalProfit + '\'' +
                '}';
    }

    public void setNewestProfit(String newestProfit) {
        this.newestProfit = newestProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getNewestProfit() {
        return newestProfit;
    }


    public String getTotalProfit() {
        return totalProfit;
    }

    public static profitInfoBean onParseResponse(JSONObject object) throws JSONException {
        if (object == null)
            return null;
        // getJSONObject throws JSONException when the nested object is missing, and Double.valueOf
        // throws NumberFormatException when a field is missing or not numeric.
        JSONObject jsonObject = object.getJSONObject("profitInfoBean");
        profitInfoBean bean = new profitInfoBean();
        double newest = Double.valueOf(jsonObject.optString("newestProfit"));
        double total = Double.valueOf(jsonObject.optString("totalProfit"));
        bean.setNewestProfit(doubleToString(newest));
        bean.setTotalProfit(doubleToString(total));
        return bean;
    }
    /**
     * DecimalFormat pads with zeros and rounds half-even, so 12.5 becomes "12.50" and 0.125
     * becomes "0.12". The decimal separator follows the default locale.
     */
    public static String doubleToString(double num){
        //使用0.00不足位补0，#.##仅保留有效位
        return new   java.text.DecimalFormat("0.00").format(num);
    }
    public static List<profitInfoBean> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0)
            return null;
        List<profitInfoBean> beans = new ArrayList<profitInfoBean>();
        return beans;
    }
}
