/*
 * Holds a recommended store parsed from server JSON, along with a kilometre distance formatter
 * shared in form with Customer. getList(JSONObject) records the wrapper's "LogoAndFacePhotoPath"
 * in a static field and then parses its "list" array. The getList(JSONArray) overload does the
 * per-element construction. All instances therefore report the path from the most recent wrapper
 * parsed. getListAll parses the same array without touching that static path.
 */
package com.teltalio.model;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeRecommendStore implements Serializable {
    private String TypeName;
    private String Discount;
    private String Coupon;
    private String ReturnCredit;
    private String SoloCreditPercent;
    private String Logo;
    private String Intro;
    private String CustomerName;
    private String Distance;
    private String CustomerID;
    private String FacePhoto;
    private String PhotoPath;
    private String Detail;
    private String IsMPC;
    private List<String> listPhoto;

    /**
     * Static: a single value for the whole class, replaced by every getList(JSONObject) call and
     * by setLogoAndFacePhotoPath.
     */
    private static String LogoAndFacePhotoPath;

    /**
     * Converts the stored metre string to kilometres. For example, "300" becomes 0.3, is formatted
     * as ".30" and is returned as "0.30km". Strings rejected by isNumeric give "未知", and an empty
     * string is returned unchanged.
     */
    public String getDistance() {
        if (isNumeric(Distance) == false) {
            return "未知";
        }

        String d = Distance;

        if (d == null || "".equals(d)) {
            LogUtil.log("abs", d + "   ");
            return Distance;
        }
        // This pattern omits the leading zero for values under 1, hence the "0" prefix in the
        // branch below.
        DecimalFormat df = new DecimalFormat("###.00");

        // 米转换为公里
        Double num = Double.parseDouble(d) / 1000;
        if (num < 1) {

            return "0" + df.format(num) + "km";

        }

        return df.format(num) + "km";
    }

    /**
     * Accepts digit-only strings, including the empty string, and any string that contains a ".".
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches() == false) {

            if (str.contains(".")) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getIsMPC() {
        return IsMPC;
    }

    public void setIsMPC(String isMPC) {
        IsMPC = isMPC;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getFacePhoto() {
        return FacePhoto;
    }

    public void setFacePhoto(String facePhoto) {
        FacePhoto = facePhoto;
    }

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    /**
     * Null input leaves every field null, including IsMPC and the photo list.
     */
    public HomeRecommendStore(JSONObject json) {
        if (json == null) {
            return;
        }


        TypeName = json.optString("TypeName");
        Discount = json.optString("Discount");
        Coupon = json.optString("Coupon");
        ReturnCredit = json.optString("ReturnCredit");
        SoloCreditPercent = json.optString("SoloCreditPercent");
        Logo = json.optString("Logo");
        Intro = json.optString("Intro");
        CustomerName = json.optString("CustomerName");
        Distance = json.optString("Distance");
        CustomerID = json.optString("CustomerID");
        FacePhoto = json.optString("FacePhoto");
        PhotoPath = json.optString("PhotoPath");
        IsMPC = json.optString("IsMPC");

        // IsMPC is never left empty after parsing: an empty value is replaced with "0".
        if (StringUtil.isEmpty(IsMPC)) {
            IsMPC = "0";
        }

        // listPhoto stays null when "Photoes" is absent. When present, each element is copied into
        // a new list, with non-string values turned into their string form by optString.
        JSONArray photoes = json.optJSONArray("Photoes");
        if (photoes != null) {
            List<String> photos = new ArrayList<>();
            for (int i = 0; i < photoes.length(); i++) {
                photos.add(photoes.optString(i));
            }
            setListPhoto(photos);
        }
    }

    /**
     * Overwrites the shared static logo path even when the "list" array then turns out to be empty
     * and null is returned.
     */
    public static List<HomeRecommendStore> getList(JSONObject json) {
        if (json == null) {
            return null;
        }

        LogoAndFacePhotoPath = json.optString("LogoAndFacePhotoPath");
        return getList(json.optJSONArray("list"));
    }

    /**
     * Returns null for a missing or empty array. Each element, including non-object ones, yields
     * one store.
     */
    public static List<HomeRecommendStore> getList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        List<HomeRecommendStore> list = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {

            list.add(new HomeRecommendStore(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Without a "list" key, json.get throws JSONException, which is caught here, and the empty
     * list created above is returned. An empty "list" array instead yields null from getList.
     * Unlike getList(JSONObject), this leaves the static logo path alone.
     */
    public static List<HomeRecommendStore> getListAll(JSONObject json) {

        if (json == null) {
            return null;
        }
        List<HomeRecommendStore> homeRecommendStores = new ArrayList<>();
        try {
            homeRecommendStores = getList((JSONArray) json.get("list"));
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return homeRecommendStores;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getCoupon() {
        return Coupon;
    }

    public void setCoupon(String coupon) {
        Coupon = coupon;
    }


    public String getReturnCredit() {
        return ReturnCredit;
    }

    public void setReturnCredit(String returnCredit) {
        ReturnCredit = returnCredit;
    }

    public String getSoloCreditPercent() {
        return SoloCreditPercent;
    }

    public void setSoloCreditPercent(String soloCreditPercent) {
        SoloCreditPercent = soloCreditPercent;
    }

    public List<String> getListPhoto() {
        return listPhoto;
    }

    public void setListPhoto(List<String> listPhoto) {
        this.listPhoto = listPhoto;
    }

    public String getLogoAndFacePhotoPath() {
        return LogoAndFacePhotoPath;
    }

    public void setLogoAndFacePhotoPath(String logoAndFacePhotoPath) {
        HomeRecommendStore.LogoAndFacePhotoPath = logoAndFacePhotoPath;
    }
}
