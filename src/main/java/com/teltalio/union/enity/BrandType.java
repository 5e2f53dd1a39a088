/*
 * Parses brand categories from JSON, each with an id, a name and a numeric bound array, plus one
 * title icon path shared by all of them. onParse stores that path in a static field and then hands
 * the "list" array to the array overload, which parses each element with the object overload.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandType implements Serializable {
    private String TypeID;
    private String TypeName;
    /**
     * Static, so each onParse call overwrites it for every instance, and setTitleIconPath on any
     * instance changes it for all.
     */
    private static String titleIconPath;
    private Float[] bound;

    public static BrandType onParseResponse(JSONObject js) {
        if(js == null) return null;
        BrandType brandType = new BrandType();
        brandType.setTypeID(js.optString("TypeID"));
        brandType.setTypeName(js.optString("TypeName"));
        JSONArray array = js.optJSONArray("bound");
        // A missing bound array becomes an empty one, so bound is never null after parsing;
        // non-numeric elements become NaN through optDouble.
        if (array == null) array = new JSONArray();
        Float[] bd = new Float[array.length()];
        for (int i=0; i<array.length(); i++){
            bd[i] = (float) array.optDouble(i);
        }
        brandType.setBound(bd);
        return brandType;
    }

    public static List<BrandType> onParseResponse(JSONArray js) {
        if(js != null && js.length() > 0) {
            List<BrandType> list = new ArrayList<>();
            for(int i=0; i<js.length(); i++) {
                BrandType brandType = onParseResponse(js.optJSONObject(i));
                if(brandType != null) {
                    list.add(brandType);
                }
            }
            return list;
        }else {
            return null;
        }
    }

    /**
     * js must be non-null, since optString is called on it directly.
     */
    public static List<BrandType> onParse(JSONObject js) {
        titleIconPath = js.optString("titleIconPath");
        JSONArray array = js.optJSONArray("list");
        return onParseResponse(array);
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

    public String getTitleIconPath() {
        return titleIconPath;
    }

    public void setTitleIconPath(String titleIconPath) {
        BrandType.titleIconPath = titleIconPath;
    }

    public Float[] getBound() {
        return bound;
    }

    public void setBound(Float[] bound) {
        this.bound = bound;
    }
}
