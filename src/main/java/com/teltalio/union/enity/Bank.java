/*
 * Parses bank name and code pairs from JSON, singly or as a list; the array overload delegates
 * each element to the object overload.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bank implements Serializable{

    private String name;
    private String code;

    /**
     * Null input gives null; missing "Name" or "Code" keys become empty strings.
     */
    public static Bank onParseResponse(JSONObject js) {
        if(js == null) return null;
        Bank bank = new Bank();
        bank.setName(js.optString("Name"));
        bank.setCode(js.optString("Code"));
        return bank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Null or empty arrays give null rather than an empty list. Elements that are not objects
     * parse to null and are left out.
     */
    public static List<Bank> onParseResponse(JSONArray js) {
        if(js != null && js.length() > 0) {
            List<Bank> list = new ArrayList<>();
            for(int i=0; i<js.length(); i++) {
                Bank bank = onParseResponse(js.optJSONObject(i));
                if(bank != null) {
                    list.add(bank);
                }
            }
            return list;
        }else {
            return null;
        }
    }
}
