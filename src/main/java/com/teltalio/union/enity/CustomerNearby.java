/*
 * Represents a merchant shown in a nearby list and builds it from JSON. onParse and onResponse
 * read the "list" array of a reply and pass each element through onParseResponse. That method
 * copies string keys into fields, chooses between alternate keys for the name and the return
 * credit, and collects the "Photoes" array. After parsing, onResponse stamps every item with the
 * reply's top-level "LogoAndFacePhotoPath". getDistance is the only getter that transforms its
 * field, turning a numeric distance into a kilometre label.
 */
package com.teltalio.union.enity;

import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerNearby implements Serializable {

	private String customerId;//商户ID
	private String userId;//会员ID
	private String logo;//商户头像
	private String customerName;//商户名称
	private String city;//商户城市
	private String provice;//商户省份
	private String facePhoto;//商户可交易名片地址 
	private String addr;//商户地址
	private String latitude;//商户所在纬度
	private String longitude;//商户所在经度
	private String coupon;//优惠券
	private String returnCredit;//返还积分
	private String email;//商户Email
	private String mobilePhone;//商户手机
	private String tel;//商户电话
	private String commercialTime;//营业时间
	private String intro;//商户供应信息
	private String detail;//商户详细介绍
	private String distance;//商户距离我的位置
	private int showType;
	private String typeId;
	private String SoloCreditPercent;//单独授信百分比
	private String TypeName;//分类名称
	private String Discount;//折扣
	private String PhotoPath;//图片路径
	private String LogoAndFacePhotoPath;//所有图片路径
	private String LogoAndFacePath;//Logo或用户头像路径

	private List<String> photoes;//商户相册，详见Photoes表
	private List<String> listPhoto;//商户相册，详见Photoes表

	public String getPhotoPath() {
		return PhotoPath;
	}

	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}

	public List<String> getListPhoto() {
		return listPhoto;
	}

	public void setListPhoto(List<String> listPhoto) {
		this.listPhoto = listPhoto;
	}

	/**
	 * Returns null only for a null argument. Missing string keys become empty strings, and a
	 * missing "ShowType" becomes 0.
	 */
	public static CustomerNearby onParseResponse(JSONObject json) {

		if (json == null)
			return null;
		CustomerNearby item = new CustomerNearby();
		item.addr = json.optString("Addr");
		item.city = json.optString("City");
		item.commercialTime = json.optString("CommercialTime");
		item.coupon = json.optString("Coupon");
		item.customerId = json.optString("CustomerID");
		// A "DisplayName" key takes priority over "CustomerName" even when its value is empty,
		// because the test is has() and not emptiness.
		if(json.has("DisplayName")) {
			item.customerName = json.optString("DisplayName");
		} else {
			item.customerName = json.optString("CustomerName");
		}
		item.detail = json.optString("Detail");
		item.distance = json.optString("Distance");
		item.email = json.optString("Email");
		item.facePhoto = json.optString("FacePhoto");
		item.intro = json.optString("Intro");
		item.logo = json.optString("Logo");
		item.typeId = json.optString("TypeID");

		item.latitude = json.optString("Latitude");
		item.longitude = json.optString("Longitude");
		item.provice = json.optString("Provice");
		item.showType = json.optInt("ShowType");
		item.mobilePhone = json.optString("MobilePhone");
		// When "ReturnCredit" is absent, the value is taken from "CashCreditPercent", so this
		// field can come from either key.
		if (json.has("ReturnCredit")) {
			item.returnCredit = json.optString("ReturnCredit");
		} else {
			item.returnCredit = json.optString("CashCreditPercent");
		}
		if (json.has("SoloCreditPercent")) {
			item.SoloCreditPercent = json.optString("SoloCreditPercent");
		}else{
			item.SoloCreditPercent = json.optString("SoloCreditPercent");	
		}
		item.tel = json.optString("Tel");
		item.TypeName = json.optString("TypeName");
		item.Discount = json.optString("Discount");
		item.PhotoPath = json.optString("PhotoPath");
		if(item.LogoAndFacePhotoPath == null || item.LogoAndFacePhotoPath.length() <= 0)
			item.LogoAndFacePhotoPath = json.optString("LogoAndFacePhotoPath");
		// The photo list stays null when there is no "Photoes" array. Otherwise each element is
		// stored as a string, so a non-string entry is kept in its text form.
		JSONArray pics = json.optJSONArray("Photoes");

		if (pics != null) {
			item.photoes = new ArrayList<String>();
			for(int i=0;i<pics.length();i++){
				String photo = pics.optString(i);
				item.photoes.add(photo);
			}
		}
		// listPhoto is set to the same list object as photoes, so a change made through one getter
		// shows through the other.
		item.setListPhoto(item.photoes);
		return item;
	}
	/**
	 * Delegates straight to onResponse, so both give the same result.
	 */
	public static List<CustomerNearby> onParse(JSONObject json){
		return CustomerNearby.onResponse(json);
	}
	/**
	 * Returns null, not an empty list, when "list" is missing or empty. Elements that are not
	 * objects are skipped, so the result may be shorter than the array.
	 */
	public static List<CustomerNearby> onResponse(JSONObject res) {
		JSONArray list = res.optJSONArray("list");
		if (list != null && list.length() > 0) {
			List<CustomerNearby> array = new ArrayList<CustomerNearby>();
			CustomerNearby item;
			for (int i = 0; i < list.length(); i++)
			{
				 item = onParseResponse(list.optJSONObject(i));
				if (item != null) {
					// Replaces whatever onParseResponse read from the element with the reply's
					// top-level "LogoAndFacePhotoPath". Every merchant in one reply therefore
					// shares that value, which is empty when the reply has none.
					item.LogoAndFacePhotoPath = res.optString("LogoAndFacePhotoPath");
					array.add(item);
				}
			}
			return array;
		}
		return null;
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
		TypeName = typeName;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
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
	 * Treats the stored value as metres and formats it as kilometres with two decimals. "1500"
	 * gives 1.5 and "1.50km". "500" gives 0.5, which the "###.00" pattern prints as ".50", so a
	 * "0" is put in front to give "0.50km". Non-numeric text gives "未知".
	 */
	public String getDistance() {
		if(!isNumeric(distance))
			return "未知";
		// An empty string passes isNumeric, because the pattern matches zero digits, and reaches
		// the else branch, which logs it and returns it unchanged.
		if(distance != null && !"".equals(distance)){
			NumberFormat format = new DecimalFormat("###.00");
			double dou = Double.parseDouble(distance)/1000;

			if(dou< 1)
				return "0"+format.format(dou)+"km";
			else
				return format.format(dou) + "km";
		}else{
			LogUtil.log("abs", distance+"   ");
		}

		return distance;
	}
	/**
	 * True for text made only of digits, including the empty string, or for any text containing a
	 * dot. "123" and "1.5" pass, while "12a" fails.
	 */
	public boolean isNumeric(String str){
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if( !isNum.matches() ){
			return str.contains(".");
	    }
	    return true;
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
