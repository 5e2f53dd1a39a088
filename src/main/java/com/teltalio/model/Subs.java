package com.teltalio.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家二级类型（getcustomertypes 各一级类型下的 Subs）
 */
public class Subs {
    private String TypeID;
    private String TypeName;
    private String bound;
    private int Count;

    public Subs() {
    }

    public Subs(JSONObject json) {
        if (json == null) {
            return;
        }
        TypeID = json.optString("TypeID");
        TypeName = json.optString("TypeName");
        bound = json.optString("bound");
        Count = json.optInt("Count");
    }

    public static List<Subs> onParse(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<Subs> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new Subs(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getBound() {
        return bound;
    }
}
