/*
 * Holds one merchant record built from server JSON. onParseResponse maps a single JSON object onto
 * the fields, and onResponse (or its alias onParse) applies it to each element of a "list" array.
 * getDistance turns the stored metre string into a kilometre label, using isNumeric as a gate.
 * Most fields are strings filled with org.json optString, so a missing key gives "" rather than
 * null.
 */
package com.teltalio.model;

import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家信息
 */
public class Customer implements Serializable{

    private String addr;//地址
    private String city;//城市
    private String commercialTime;//运营时间

    private String coupon;//往期优惠券
    private String customerId;// 商家账户名称
    private String customerName;//商家名称（店名）
    private String detail;//详情
    private String distance;//距离，单位m
    private String email;//邮箱
    private String facePhoto;//门面照
    private String intro;//介绍
    private String latitude; //纬度
    private String longitude; //经度
    private String tel; //电话
    /**
     * Set from optInt, so a missing or non-numeric "ShowType" leaves 0.
     */
    private int showType;//显示类型
    private String typeId;//类型

    private String logo;//商家logo名称

    private String mobilePhone;//电话
	private String provice;//省
    private String SoloCreditPercent;//独享积分比例
    private String TypeName;//类型名
    private String Discount;//标签
    /**
     * After onParseResponse reads a "Photoes" array, this and photoes refer to the same list
     * object, so adding through one getter shows up in the other.
     */
    private List<String> listPhoto;//照片组路径
    private String PhotoPath;//照片路径
    private String LogoAndFacePhotoPath;
    private String Area;
	private String LogoAndFacePath;


    private String userId;

    public String getPhotoPath() {
        return PhotoPath;
    }

    public void setPhotoPath(String photoPath) {
        PhotoPath = photoPath;
    }
	
	/**
	 * Null unless the source JSON carried a "Photoes" array.
	 */
	private List<String> photoes;

    public List<String> getListPhoto() {
        return listPhoto;
    }

    public void setListPhoto(List<String> listPhoto) {
        this.listPhoto = listPhoto;
    }



    /**
     * Returns null for null input, otherwise a new Customer whose string fields are "" for any
     * absent key. Some fields fall back between alternative keys, and the photo array is copied
     * element by element.
     */
    public static Customer onParseResponse(JSONObject json){
        if(json==null){
            return null;
        }
        Customer store=new Customer();

        store.setAddr(json.optString("Addr"));
        store.setCity(json.optString("City"));
        store.setArea(json.optString("Area"));
        store.setCommercialTime(json.optString("CommercialTime"));
        store.setCoupon(json.optString("Coupon"));
        store.setCustomerId(json.optString("CustomerID"));
        // "DisplayName" wins whenever the key is present, even with an empty value; "CustomerName"
        // is read only when the key is absent.
        if(json.has("DisplayName")){
            store.setCustomerName(json.optString("DisplayName"));
        }else{
            store.setCustomerName(json.optString("CustomerName"));
        }
        store.setDetail(json.optString("Detail"));
        store.setDistance(json.optString("Distance"));
        store.setEmail(json.optString("Email"));
        store.setFacePhoto(json.optString("FacePhoto"));
        store.setIntro(json.optString("Intro"));
        store.setLogo(json.optString("Logo"));
        store.setTypeId(json.optString("TypeID"));
        store.setLatitude(json.optString("Latitude"));
        store.setLongitude(json.optString("Longitude"));
        store.setProvice(json.optString("Provice"));
        store.setShowType(json.optInt("ShowType"));
        store.setMobilePhone(json.optString("MobilePhone"));
        // The credit value comes from "ReturnCredit" when that key exists, otherwise from
        // "CashCreditPercent".
        if(json.has("ReturnCredit")){
            store.setReturnCredit(json.optString("ReturnCredit"));
        }else{
            store.setReturnCredit(json.optString("CashCreditPercent"));
        }
        if (json.has("SoloCreditPercent")){
            store.setSoloCreditPercent(json.optString("SoloCreditPercent"));
        }
        else
        {
            store.setSoloCreditPercent(json.optString("SoloCreditPercent"));
        }
        store.setTel(json.optString("Tel"));
        store.setTypeName(json.optString("TypeName"));
        store.setDiscount(json.optString("Discount"));
        store.setPhotoPath(json.optString("PhotoPath"));
		// On a freshly built store this field has not been set yet, so the JSON value is what
		// lands here.
		if (store.getLogoAndFacePhotoPath() == null || store.getLogoAndFacePhotoPath().length() <= 0) {
			store.setLogoAndFacePhotoPath(json.optString("LogoAndFacePhotoPath"));
		}

        // A missing or non-array "Photoes" leaves both photo lists null rather than empty.
        JSONArray jsonArray = json.optJSONArray("Photoes");
        if(jsonArray!=null){
            store.setPhotoes(new ArrayList<String>());
            for (int j = 0; j < jsonArray.length(); j++) {
                String photo = jsonArray.optString(j);
                store.getPhotoes().add(photo);
            }
            store.setListPhoto(store.getPhotoes());
        }

        return store;
    }
    /**
     * Delegates unchanged to onResponse.
     */
    public static List<Customer> onParse(JSONObject json){
        return onResponse(json);
    }
    /**
     * Expects a non-null wrapper object whose "list" array holds merchant objects. Returns null
     * when that array is missing or empty, not an empty list.
     */
    public static List<Customer> onResponse(JSONObject json) {
        JSONArray jsonArray=json.optJSONArray("list");
        if(jsonArray==null||jsonArray.length()<=0){
            return null;
        }

        List<Customer> list= new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject gives null for a non-object element; onParseResponse then returns null
            // and the element is skipped.
            Customer store=Customer.onParseResponse(jsonArray.optJSONObject(i));

            if(store!=null){
                // Replaces the per-item value with the wrapper's top-level "LogoAndFacePhotoPath",
                // so every store in one response shares the same path string.
                store.setLogoAndFacePhotoPath(json.optString("LogoAndFacePhotoPath"));
                list.add(store);
            }
        }



        return list;
    }


    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getSoloCreditPercent() {
        return SoloCreditPercent;
    }

    public void setSoloCreditPercent(String soloCreditPercent) {
        SoloCreditPercent = soloCreditPercent;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        this.Discount = discount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhotoes(List<String> photoes) {
        this.photoes = photoes;
    }

    /**
     * Filled from either "ReturnCredit" or "CashCreditPercent" by onParseResponse.
     */
    private String returnCredit;//返现积分


    public String getCustomerId() {
        return customerId;
    }
	
	public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {

        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }


    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }


    /**
     * Formats the stored metres as kilometres with two decimals. For example, "850" gives 0.85,
     * which prints as ".85" and is returned as "0.85km"; "2500" gives "2.50km".
     */
    public String getDistance() {

        // Strings that isNumeric rejects yield the fixed text "未知" in place of a number.
        if (isNumeric(distance) == false) {
            return "未知";
        }

        String d = distance;

        // An empty string passes isNumeric, because "[0-9]*" matches zero digits, so it is caught
        // here and returned as is.
        if (d == null || "".equals(d)) {
            LogUtil.log("abs", d + "   ");
            return distance;
        }
        // With no mandatory integer digit, this pattern writes values below 1 without a leading
        // zero, which is why the branch below prepends "0".
        DecimalFormat df = new DecimalFormat("###.00");

        // 米转换为公里
        Double num = Double.parseDouble(d) / 1000;
        if (num < 1) {

            return "0" + df.format(num) + "km";

        }

        return df.format(num) + "km";

    }

    /**
     * Returns true for a string of only digits (including the empty string), or for any string
     * containing a ".", whatever its other characters are.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(str).matches() == false) {

            // Lets decimal values such as "1234.5" through, since the digit-only pattern alone
            // would reject them.
            if (str.contains(".")) {
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }



    public String getReturnCredit() {
        return returnCredit;
    }

    public void setReturnCredit(String returnCredit) {
        this.returnCredit = returnCredit;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }


    public String getCommercialTime() {
        return commercialTime;
    }

    public void setCommercialTime(String commercialTime) {
        this.commercialTime = commercialTime;
    }

    public String getFacePhoto() {
        return facePhoto;
    }

    public void setFacePhoto(String facePhoto) {
        this.facePhoto = facePhoto;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<String> getPhotoes() {
        return photoes;
    }

    public String getLogoAndFacePhotoPath() {
        return LogoAndFacePhotoPath;
    }

    public void setLogoAndFacePhotoPath(String logoAndFacePhotoPath) {
        LogoAndFacePhotoPath = logoAndFacePhotoPath;
    }

	public String getLogoAndFacePath() {
		return LogoAndFacePath;
	}

	public void setLogoAndFacePath(String logoAndFacePath) {
		LogoAndFacePath = logoAndFacePath;
	}


}
