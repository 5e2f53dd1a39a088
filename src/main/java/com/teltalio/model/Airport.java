/*
 * Holds an airport's display name and its full and abbreviated pinyin, all upper-cased when read
 * from JSON, plus the original JSON text; toString returns the name.
 */
package com.teltalio.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Airport implements Serializable {

    /**
     * 机场
     */
    private String py;// 简拼
    private String pinYin;// 全拼
    private String name;// 名称，用户可见
    private String jsonString;// 完整的JSON字符串

    public Airport(JSONObject json) {
        super();
        // With a null object every field, including name, stays null, so toString then returns
        // null.
        if (json == null)
            return;
        name = json.optString("Name").toUpperCase();
        pinYin = json.optString("PinYin").toUpperCase();
        py = json.optString("PY").toUpperCase();
        jsonString = json.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getPy() {
        return py;
    }

}
