/*
 * Static helpers that each parse a raw reply string and return one value from it, along with
 * onParseResponse for objects carrying retcode and retmsg. Every helper catches JSONException and
 * then returns "", so malformed text and a missing key look the same to the caller. Most helpers
 * read a key at the top level, but getStatus and getFailInfo first step into the object under
 * "Data". The two instance fields are filled only by onParseResponse.
 */
package com.teltalio.union.enity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MianXiQia_Request implements Serializable {

    private String retcode;
    private String retmsg;

    /**
     * Returns the top-level "retcode" value and logs it.
     */
    public static String getcode(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            code = object.optString("retcode");
            String retmsg = object.optString("retmsg");
            Log.i("aasd", "aa=" + code);
            return code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the top-level "MsgCode" value and logs it.
     */
    public static String getshangquancode(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            code = object.optString("MsgCode");
            String Data = object.optString("Data");
            Log.i("aasd", "aa=" + code);
            return code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the top-level "FailInfo" value; getFailInfo reads the key of the same name one level
     * down, under "Data".
     */
    public static String getshangquaninfo(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            code = object.optString("MsgCode");
            String Data = object.optString("FailInfo");

            return Data;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads "Status" from the object under "Data", so a reply such as {"Data":{"Status":"2"}}
     * returns "2".
     */
    public static String getStatus(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            JSONObject data = object.optJSONObject("Data");
            code = data.optString("Status");
            Log.i("aasd", "aa=" + code);
            return code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads "FailInfo" from the object nested under "Data".
     */
    public static String getFailInfo(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            JSONObject data = object.optJSONObject("Data");
            code = data.optString("FailInfo");
            Log.i("aasd", "aa=" + code);
            return code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the top-level "retmsg" value, logging it.
     */
    public static String getmsg(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            code = object.optString("retcode");
            String retmsg = object.optString("retmsg");
            Log.i("aasd", "aa=" + retmsg);

            return retmsg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "itemFee" as text; any numeric use requires conversion by the caller.
     */
    public static String getitemFee(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            code = object.optString("itemFee");
            Log.i("aasd", "aa=" + code);

            return code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Returns the top-level "auditStatus" value, with no logging.
     */
    public static String auditStatus(String mes) {
        try {
            String code = "";
            JSONObject object = new JSONObject(mes);
            code = object.optString("auditStatus");

            return code;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null for a null object; otherwise both fields are set, "" for a missing key.
     */
    public static MianXiQia_Request onParseResponse(JSONObject res) {
        if (res == null) {
            return null;
        }
        MianXiQia_Request request = new MianXiQia_Request();
        request.retcode = res.optString("retcode");
        request.retmsg = res.optString("retmsg");
        return request;

    }

    /**
     * Returns null for a null or empty array and skips elements that are not objects.
     */
    public static List<MianXiQia_Request> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<MianXiQia_Request> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            MianXiQia_Request request = onParseResponse(array.optJSONObject(i));
            if (request != null) {
                list.add(request);
            }
        }
        return list;
    }


}
