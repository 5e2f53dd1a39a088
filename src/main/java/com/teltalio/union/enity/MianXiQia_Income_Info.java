/*
 * Holds one income record from a JSON reply, with every value kept as text, and builds lists of
 * such records. Lists come either from a whole reply string through getCardReply, which reads the
 * array under "datalist", or from an already extracted array through the array form of
 * onParseResponse, which passes each element to the object form. Every parse path reads through
 * optString, so a key missing from the JSON becomes an empty string rather than null.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MianXiQia_Income_Info implements Serializable {

    /**
     * All fields are stored as strings exactly as received, so amounts must be converted before
     * any arithmetic, and they stay null only until a parse or setter assigns them.
     */
    private String transTime;
    private String transUpUser;
    private String transAmount;
    private String backProfitAmount;
    private String transUserMobilePhone;
    private String consumeScene;

    public void setConsumeScene(String consumeScene) {
        this.consumeScene = consumeScene;
    }

    public String getConsumeScene() {

        return consumeScene;
    }

    public void setTransUserMobilePhone(String transUserMobilePhone) {
        this.transUserMobilePhone = transUserMobilePhone;
    }

    public String getTransUserMobilePhone() {

        return transUserMobilePhone;
    }

    @Override
    public String toString() {
        return "MianXiQia_Income_Info{" +
                "transTime='" + transTime + '\'' +
                ", transUpUser='" + transUpUser + '\'' +
                ", transAmount='" + transAmount + '\'' +
                ", backProfitAmount='" + backProfitAmount + '\'' +
                ", transUserMobilePhone='" + transUserMobilePhone + '\'' +
                '}';
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public void setTransUpUser(String transUpUser) {
        this.transUpUser = transUpUser;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public void setBackProfitAmount(String backProfitAmount) {
        this.backProfitAmount = backProfitAmount;
    }

    public String getTransTime() {

        return transTime;
    }

    public String getTransUpUser() {
        return transUpUser;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public String getBackProfitAmount() {
        return backProfitAmount;
    }

    /**
     * Returns null only when the object itself is null; otherwise all six fields are set, each to
     * "" when its key is absent.
     */
    public static MianXiQia_Income_Info onParseResponse(JSONObject res) {
        if (res == null) {
            return null;
        }
        MianXiQia_Income_Info info = new MianXiQia_Income_Info();
        info.transTime = res.optString("transTime");
        info.transUpUser = res.optString("transUpUser");
        info.transAmount = res.optString("transAmount");
        info.backProfitAmount = res.optString("backProfitAmount");
        info.transUserMobilePhone = res.optString("transUserMobilePhone");
        info.consumeScene = res.optString("consumeScene");
        return info;
    }

    /**
     * Always returns a list, never null: it is empty when the text is not valid JSON (the
     * JSONException is caught and printed) or when "datalist" is missing or not an array. If an
     * element partway through is not an object, getJSONObject throws, the loop ends, and the
     * records built before it are still returned.
     */
    public static List<MianXiQia_Income_Info> getCardReply(String json) {
        List<MianXiQia_Income_Info> list = new ArrayList<MianXiQia_Income_Info>();
        try {
            JSONObject jso = new JSONObject(json);
            JSONArray jsonArray = jso.optJSONArray("datalist");
            // The null check sits in the loop condition, so a missing array gives zero iterations
            // instead of an exception.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                MianXiQia_Income_Info subjects = new MianXiQia_Income_Info();
                subjects.setBackProfitAmount(object.optString("backProfitAmount"));
                subjects.setTransUpUser(object.optString("transUpUser"));
                subjects.setTransAmount(object.optString("transAmount"));
                subjects.setTransTime(object.optString("transTime"));
                subjects.setTransUserMobilePhone(object.optString("transUserMobilePhone"));
                subjects.setConsumeScene(object.optString("consumeScene"));

                list.add(subjects);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns null, not an empty list, for a null or zero-length array; elements that are not
     * objects come back null from optJSONObject and are skipped, so the list can be shorter than
     * the array.
     */
    public static List<MianXiQia_Income_Info> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<MianXiQia_Income_Info> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            MianXiQia_Income_Info info = onParseResponse(array.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }
}
