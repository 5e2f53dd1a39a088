/*
 * Parses this-month and total income figures from JSON into Serializable holders, either one
 * object or each element of an array.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MianXiQia_Income implements Serializable {
    private String thisMonthInCome;
    private String totalInCome;

    @Override
    public String toString() {
        return "MianXiQia_Income{" +
                "thisMonthInCome='" + thisMonthInCome + '\'' +
                ", totalInCome='" + totalInCome + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Neither parse method sets this, so it stays null until setList is called, and toString then
     * prints list=null.
     */
    private List<MianXiQia_Income_Info> list;

    public void setList(List<MianXiQia_Income_Info> list) {
        this.list = list;
    }

    public List<MianXiQia_Income_Info> getList() {

        return list;
    }

    public void setThisMonthInCome(String thisMonthInCome) {
        this.thisMonthInCome = thisMonthInCome;
    }

    public void setTotalInCome(String totalInCome) {
        this.totalInCome = totalInCome;
    }

    public String getThisMonthInCome() {
        return thisMonthInCome;
    }

    public String getTotalInCome() {
        return totalInCome;
    }

    /**
     * Returns null only for null input. Missing keys give "" for both figures, which stay strings.
     */
    public static MianXiQia_Income onParseResponse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        MianXiQia_Income mianxiqia_amout = new MianXiQia_Income();
        mianxiqia_amout.setThisMonthInCome(jsonObject.optString("thisMonthInCome"));
        mianxiqia_amout.setTotalInCome(jsonObject.optString("totalInCome"));
        return mianxiqia_amout;
    }

    public static List<MianXiQia_Income> onParseResponse(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) return null;
        List<MianXiQia_Income> mianxiqia_amouts = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            MianXiQia_Income mianxiqia_amout = onParseResponse(jsonObject);
            // Non-object array elements parse to null and are skipped here, so the list can be
            // shorter than the array.
            if (mianxiqia_amout != null) {
                mianxiqia_amouts.add(mianxiqia_amout);
            }
        }
        return mianxiqia_amouts;
    }
}
