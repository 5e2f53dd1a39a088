/*
 * Keeps area-wide settings read from the server: promotion and joint-guarantee flags, the
 * RedGo-related strings, a solo credit ratio and two WX id/key pairs. Every field except WXZAppKey
 * is static, so building one instance from JSON overwrites the values for all instances, and
 * getters on any instance, even a default-constructed one, return the last values parsed.
 */
package com.teltalio.model;

import com.teltalio.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessAreaSetting {

    /**
     * Flags are held as strings and read "0" until a JSON object is parsed.
     */
    private static String ForcePromotion = "0";//P2P是否强制推广
    private static String UnionP2PSetting = "0";//P2P是否云商联保
    private static String RedGoLogo = "";
    private static String RedGo = "";
    private static String RedUrl = "";
    private static String RedGoProdocol = "";

    /**
     * Starts at 1.0 and keeps its current value when the JSON key is missing or empty.
     */
    private static float SoloCreditPercent = 1.0F;//单人联保信用比值

    public String getForcePromotion() {
        return ForcePromotion;
    }

    public void setForcePromotion(String forcePromotion) {
        ForcePromotion = forcePromotion;
    }

    public String getUnionP2PSetting() {
        return UnionP2PSetting;
    }

    public void setUnionP2PSetting(String unionP2PSetting) {
        UnionP2PSetting = unionP2PSetting;
    }

    public String getRedGoLogo() {
        return RedGoLogo;
    }

    public void setRedGoLogo(String redGoLogo) {
        RedGoLogo = redGoLogo;
    }

    public String getRedGo() {
        return RedGo;
    }

    public void setRedGo(String redGo) {
        RedGo = redGo;
    }

    public String getRedUrl() {
        return RedUrl;
    }
    public void setRedUrl(String redUrl) {
        RedUrl = redUrl;
    }
    public String getRedGoProdocol(){
		return RedGoProdocol;
    }
	public void setRedGoProdocol(String redGoProdocol){
			RedGoProdocol = redGoProdocol;
	}
    public float getSoloCreditPercent() {
        return SoloCreditPercent;
    }

    public void setSoloCreditPercent(float soloCreditPercent) {
        SoloCreditPercent = soloCreditPercent;
    }
    private static String WXAppID  = "" ;
    private static String WXAppKey = "" ;

    private static String WXZAppID  = "" ;
    /**
     * The only instance field: a default-constructed object returns "" here even after another
     * instance parsed this key, while its other getters see the shared static values.
     */
    private  String WXZAppKey = "";

    public String getWXAppID() {
        return WXAppID;
    }

    public void setWXAppID(String WXAppID) {
        this.WXAppID = WXAppID;
    }

    public String getWXAppKey() {
        return WXAppKey;
    }

    public void setWXAppKey(String WXAppKey) {
        this.WXAppKey = WXAppKey;
    }

    public String getWXZAppID() {
        return WXZAppID;
    }

    public void setWXZAppID(String WXZAppID) {
        this.WXZAppID = WXZAppID;
    }

    public  String getWXZAppKey() {
        return WXZAppKey;
    }

    public void setWXZAppKey(String WXZAppKey) {
        this.WXZAppKey = WXZAppKey;
    }

    public BusinessAreaSetting() {
    }

    public BusinessAreaSetting(JSONObject json) {
        // optString yields "" for a missing key, so absent keys reset earlier static values to
        // empty strings, unlike SoloCreditPercent below.
        ForcePromotion = json.optString("ForcePromotion");
        UnionP2PSetting = json.optString("UnionP2PSetting");
        RedGoLogo = json.optString("RedGoLogo");
        RedGo = json.optString("RedGo");
        RedUrl = json.optString("RedUrl");
        WXAppID = json.optString("WXAppID");
        WXAppKey = json.optString("WXAppKey");

        WXZAppID = json.optString("WXZAppID");
        WXZAppKey = json.optString("WXZAppKey");
        RedGoProdocol = json.optString("RedGoProdocol");

        String value = json.optString("SoloCreditPercent");
        // An empty or missing value leaves the ratio unchanged; a non-numeric one resets it to
        // 1.0.
        if (!StringUtil.isEmpty(value)) {
            try {
                SoloCreditPercent = Float.parseFloat(value);
            } catch (Exception e) {
                SoloCreditPercent = 1.0f;
            }
        }

    }

    /**
     * Throws JSONException for text that is not a JSON object; the text is parsed before the
     * delegated constructor runs, so no setting changes in that case.
     */
    public BusinessAreaSetting(String json) throws JSONException {
        this(new JSONObject(json));
    }


}
