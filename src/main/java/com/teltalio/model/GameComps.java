package com.teltalio.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GameComps implements Serializable {

    /**
     * 游戏公司（asset gamemenu）
     */
    private String compName;// 名称，用户可见

    public GameComps(JSONObject json) {
        super();
        if (json == null)
            return;
        compName = json.optString("CompName");
    }

    public String getCompName() {
        return compName;
    }

    @Override
    public String toString() {
        return compName;
    }
}
