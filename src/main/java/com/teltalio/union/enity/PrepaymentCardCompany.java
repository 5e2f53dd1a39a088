/*
 * Holds a name and code pair read from JSON and builds lists of them. The array form passes each
 * element to the object form and keeps the non-null results.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrepaymentCardCompany implements Serializable {

    private String Name;
    private String Code;

    /**
     * Returns null only for a null object; a missing "Name" or "Code" key becomes "".
     */
    public static PrepaymentCardCompany onParseResponse(JSONObject res) {
        if (res == null) {
            return null;
        }
        PrepaymentCardCompany company = new PrepaymentCardCompany();
        company.Name = res.optString("Name");
        company.Code = res.optString("Code");
        return company;
    }

    /**
     * Returns null for a null or empty array; elements that are not objects are skipped, so the
     * list may be shorter than the array.
     */
    public static List<PrepaymentCardCompany> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<PrepaymentCardCompany> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            PrepaymentCardCompany company = onParseResponse(array.optJSONObject(i));
            if (company != null) {
                list.add(company);
            }
        }
        return list;
    }


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
