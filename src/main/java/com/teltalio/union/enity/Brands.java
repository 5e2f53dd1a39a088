/*
 * Holds one brand entry of a listing (type, discount, coupon, credit figures, customer, logo,
 * intro, distance and brand name) and parses a list of them from JSON. onParse reads the "list"
 * array and the shared "LogoAndFacePhotoPath" value, and the array overload copies that path into
 * each parsed entry. getDistance turns the raw distance string into a whole-number display value,
 * using isNumeric as a gate.
 */
package com.teltalio.union.enity;

import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Brands implements Serializable {

    private String TypeName;
    private String Discount;
    private String Coupon;
    private String ReturnCredit;
    private String SoloCreditPercent;
    private String CustomerID;
    private String Logo;
    private String CustomerName;
    private String Type;
    private String Intro;
    private String logoAndFacePhotoPath;
    private String Distance;
    private String BrandName;//品牌名字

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

    /**
     * Null input yields null, and each missing key becomes an empty string. logoAndFacePhotoPath
     * is not read here; the array overload sets it.
     */
    public static Brands onParseResponse(JSONObject js) {
        if (js == null) return null;
        Brands brands = new Brands();
        brands.setTypeName(js.optString("TypeName"));
        brands.setDiscount(js.optString("Discount"));
        brands.setCoupon(js.optString("Coupon"));
        brands.setReturnCredit(js.optString("ReturnCredit"));
        brands.setSoloCreditPercent(js.optString("SoloCreditPercent"));
        brands.setCustomerID(js.optString("CustomerID"));
        brands.setLogo(js.optString("Logo"));
        brands.setCustomerName(js.optString("CustomerName"));
        brands.setType(js.optString("Type"));
        brands.setIntro(js.optString("Intro"));
        brands.setDistance(js.optString("Distance"));
        brands.setBrandName(js.optString("BrandName"));
        return brands;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    /**
     * Input that fails isNumeric returns a fixed label. An empty Distance passes isNumeric,
     * because the pattern matches the empty string, so it is logged and returned unchanged.
     */
    public String getDistance() {

        if (!isNumeric(Distance)) {
            return "未知";
        }
        if (Distance == null || "".equals(Distance)) {
            LogUtil.log("abs", Distance + "   ");
            return Distance;
        } else {
            // The raw value is divided by 1000 and truncated by the cast: "2500" gives 2, "1999"
            // gives 1, and "999" gives 0, which selects the fixed below-one label.
            int d = (int) (Double.parseDouble(Distance) / 1000);
            if (d < 1) {
                return "小于1";
            } else {
                return d + "";
            }
        }

    }

    /**
     * The pattern requires the whole string to be zero or more digits; failing that, any string
     * containing a dot counts as numeric. So "12", "" and "3.5" pass, while "-4" and "12km" fail.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            if (str.contains(".")) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    public static List<Brands> onParse(JSONObject js) {
        JSONArray array = js.optJSONArray("list");
        // js must be non-null because it is read directly; the path key is capitalized, unlike the
        // field it fills.
        return onParseResponse(array, js.optString("LogoAndFacePhotoPath"));
    }

    /**
     * Unlike the other parsers in this package, it returns a list in every case, empty for null or
     * empty input. Each kept entry receives the same logo path.
     */
    public static List<Brands> onParseResponse(JSONArray js, String logoAndFacePhotoPath) {
        List<Brands> list = new ArrayList<>();
        if (js != null && js.length() > 0) {
            for (int i = 0; i < js.length(); i++) {
                Brands brands = onParseResponse(js.optJSONObject(i));
                if (brands != null) {
                    brands.setLogoAndFacePhotoPath(logoAndFacePhotoPath);
                    list.add(brands);
                }
            }

        }
        return list;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getCustomerID() {
        return CustomerID;

    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }


    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getLogoAndFacePhotoPath() {
        return logoAndFacePhotoPath;
    }

    public void setLogoAndFacePhotoPath(String logoAndFacePhotoPath) {
        this.logoAndFacePhotoPath = logoAndFacePhotoPath;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }
}
