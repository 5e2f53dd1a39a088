/*
 * Parses merchant categories, each with an id, name, count, bound value and nested Subs, from a
 * JSON wrapper whose "List" array holds the entries. The "titleIconPath" value is kept in a static
 * field, so every instance reports the path from the most recent onPare call.
 */
package com.teltalio.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家类型
 */
public class CustomerType {
    /**
     * Static and shared by all instances: onPare and setTitleIconPath both overwrite the one
     * value.
     */
    private static String titleIconPath;
    private String typeID;
    private String typeName;
    private int Count;
    private String bound;
    private List<Subs> subs;
    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<Subs> getSubs() {
        return subs;
    }

    public void setSubs(List<Subs> subs) {
        this.subs = subs;
    }

    public CustomerType() {
    }

    /**
     * Null input leaves every field null and the count 0. Otherwise the "Subs" array, which may be
     * absent, is handed to Subs.onParse.
     */
    public CustomerType(JSONObject json) {
        if(json==null){
            return ;
        }
        typeID=json.optString("TypeID");
        typeName=json.optString("TypeName");
        bound=json.optString("bound");
        Count = json.optInt("Count");
        subs= Subs.onParse(json.optJSONArray("Subs"));
    }

    public CustomerType(String id, String name){
        this.typeID =id;
        this.typeName =name;
    }

    /**
     * Stores the wrapper's icon path statically before parsing "List". Returns null for a null
     * wrapper or an empty or missing list.
     */
    public static List<CustomerType> onPare(JSONObject json){
        if(json==null){
            return null;
        }
        titleIconPath=json.optString("titleIconPath");
        return getList(json.optJSONArray("List"));
    }

    /**
     * Null or non-object array elements still add an entry, built by the null-guarded constructor
     * with empty fields.
     */
    public static List<CustomerType> getList(JSONArray jsonArray){
        if(jsonArray==null||jsonArray.length()<=0){
            return null;
        }
        List<CustomerType> list=new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(new CustomerType(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the type name, which is null for instances built from null JSON.
     */
    @Override
    public String toString() {
        return typeName;
    }

    public String getTitleIconPath() {
        return titleIconPath;
    }

    public void setTitleIconPath(String titleIconPath) {
        CustomerType.titleIconPath = titleIconPath;
    }

    public String getBound() {
        return bound;
    }

    public void setBound(String bound) {
        this.bound = bound;
    }
}
