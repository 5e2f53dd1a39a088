/*
 * Holds seven account setup flags read from a JSON object as plain strings, and builds a list of
 * them from a JSON array. The array form passes each element to the object form and keeps the
 * non-null results. No value is interpreted here, so checking what a flag means is left to
 * callers.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MianXiQia_Register_InFO implements Serializable {
    /**
     * Prints all seven flags in their declaration order.
     */
    @Override
    public String toString() {
        return "MianXiQia_Register_InFO{" +
                "promotionRelationFlag='" + promotionRelationFlag + '\'' +
                ", authFlag='" + authFlag + '\'' +
                ", authStatus='" + authStatus + '\'' +
                ", bindBankCardFlag='" + bindBankCardFlag + '\'' +
                ", setPasswordFlag='" + setPasswordFlag + '\'' +
                ", openAccountFlag='" + openAccountFlag + '\'' +
                ", realNamePayFlag='" + realNamePayFlag + '\'' +
                '}';
    }

    /**
     * Every flag is a string as delivered by the JSON, so comparisons must be made against text,
     * not booleans or numbers.
     */
    private String promotionRelationFlag;
    private String authFlag;
    private String authStatus;
    private String bindBankCardFlag;
    private String setPasswordFlag;
    private String openAccountFlag;
    private String realNamePayFlag;

    public void setRealNamePayFlag(String realNamePayFlag) {
        this.realNamePayFlag = realNamePayFlag;
    }

    public String getRealNamePayFlag() {
        return realNamePayFlag;
    }

    public void setPromotionRelationFlag(String promotionRelationFlag) {
        this.promotionRelationFlag = promotionRelationFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setBindBankCardFlag(String bindBankCardFlag) {
        this.bindBankCardFlag = bindBankCardFlag;
    }

    public void setSetPasswordFlag(String setPasswordFlag) {
        this.setPasswordFlag = setPasswordFlag;
    }

    public void setOpenAccountFlag(String openAccountFlag) {
        this.openAccountFlag = openAccountFlag;
    }

    public String getPromotionRelationFlag() {

        return promotionRelationFlag;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getBindBankCardFlag() {
        return bindBankCardFlag;
    }

    public String getSetPasswordFlag() {
        return setPasswordFlag;
    }

    public String getOpenAccountFlag() {
        return openAccountFlag;
    }

    /**
     * Returns null only for a null object; otherwise each flag becomes the string under the key of
     * the same name, or "" when that key is missing.
     */
    public static MianXiQia_Register_InFO onParseResponse(JSONObject res) {
        if (res == null) {
            return null;
        }
        MianXiQia_Register_InFO info = new MianXiQia_Register_InFO();
        info.promotionRelationFlag = res.optString("promotionRelationFlag");
        info.authFlag = res.optString("authFlag");
        info.authStatus = res.optString("authStatus");
        info.bindBankCardFlag = res.optString("bindBankCardFlag");
        info.setPasswordFlag = res.optString("setPasswordFlag");
        info.openAccountFlag = res.optString("openAccountFlag");
        info.openAccountFlag = res.optString("openAccountFlag");
        info.realNamePayFlag = res.optString("realNamePayFlag");
        return info;
    }

    /**
     * Returns null for a null or empty array; elements that are not JSON objects yield null and
     * are dropped, so the result can be shorter than the input.
     */
    public static List<MianXiQia_Register_InFO> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<MianXiQia_Register_InFO> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            MianXiQia_Register_InFO info = onParseResponse(array.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }
}
