/*
 * Models a mall product built from a server JSON object, carrying list-level data and also detail
 * data such as specs, per-spec detail rows, parameters and photo lists. The static onParse methods
 * turn a JSON list into Products and stamp each one with the list-level face photo path and its
 * array index. The JSON constructor does the field-by-field parsing: it chooses between two key
 * sets for the identity fields and clamps the special price to the regular price. The distance and
 * photo getters return derived values rather than the raw fields. The two upload-string methods
 * serialize parameters and spec details back into "&"-separated text.
 */
package com.teltalio.model.mall;

import com.teltalio.systemdefine.MallDefine;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product implements Serializable {
	/**
	 * Starts as MallDefine.ProductStatus.Forbide in both constructors and is overwritten only when
	 * the Statu key parses as an int.
	 */
	private int Status;
	private String pid;
	private String pName;
	private String price;
	/**
	 * optDouble yields NaN when ReturnCredit is missing or not numeric.
	 */
	private double ReturnCredit;
	private String customerId;
	private String customerName;
	private String intro;
	private String tradeDes;
	private String facePhoto;
	/**
	 * Not read from the product's own JSON; onParse copies the enclosing object's FacePhotoPath
	 * into every item.
	 */
	private String FacePhotoPath;
	private String showPhotoPath;
	private String introPhotoPath;
	private List<String> showPhotoes;
	private List<String> introPhotoes;
	private List<ProductParam> params;
	private List<ProductDetail> mProductDetails;
	private List<Spec> specList;
	private String des;
	private String productAddress;
	private String saledCount;
	private String payCount;
	private float maxSoloCredit;
	/**
	 * Position of this product in the array it was parsed from.
	 */
	public int id;
	private String DetailPID;
	private String ExpressCost;
	private String ExpressAmount;
	private String Distance;
	/**
	 * Raw Distance string, or "0" when Distance is empty; unlike getDistance, it is never
	 * converted to kilometres.
	 */
	private String distanceNumbe;
	private String MemberPrice;
	private String StorageCount;
	private String Amount;
	public boolean showMoreInfo;
	private ArrayList<SpecValues> specValues;
	private String pTypeID;
	private String pTypeName;
	private String platDes;

	private String pTypeParentID;
	private String pTypeParentName;
	private String UnitName;
	private String OrderProductID;
	/**
	 * Set to -1 when Credit is missing or not a float, so a parsed 0 can be told apart from an
	 * absent value.
	 */
	private float soloCredit;
	private String SaleAbleCount;
	private String EntryTime;

	public Date getEntryTimeDate() {
		return entryTime;
	}

	public void setEntryTimeDate(Date entryTimeDate) {
		this.entryTime = entryTimeDate;
	}

	/**
	 * Parsed from the same EntryTime key as the string field EntryTime, using the Date(String)
	 * constructor; null when parsing fails.
	 */
	private Date entryTime;
	/**
	 * After JSON construction this equals price or lies between 0 and price.
	 */
	private String SpecialPrice;

	public String getOrderProductID() {
		return OrderProductID;
	}

	public void setOrderProductID(String orderProductID) {
		OrderProductID = orderProductID;
	}

	public String getpTypeParentID() {
		return pTypeParentID;
	}

	public String getSaleAbleCount() {
		return SaleAbleCount;
	}

	public void setSaleAbleCount(String saleAbleCount) {
		SaleAbleCount = saleAbleCount;
	}

	public String getEntryTime() {
		return EntryTime;
	}

	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}

	public void setpTypeParentID(String pTypeParentID) {
		this.pTypeParentID = pTypeParentID;
	}

	public String getpTypeParentName() {
		return pTypeParentName;
	}

	public void setpTypeParentName(String pTypeParentName) {
		this.pTypeParentName = pTypeParentName;
	}

	public List<Spec> getSpecList() {
		return specList;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public void setSpecList(List<Spec> specList) {
		this.specList = specList;
	}

	public String getpTypeID() {
		return pTypeID;
	}

	public void setpTypeID(String pTypeID) {
		this.pTypeID = pTypeID;
	}

	public String getpTypeName() {
		return pTypeName;
	}

	public void setpTypeName(String pTypeName) {
		this.pTypeName = pTypeName;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	/**
	 * Reads the list under "list" first and falls back to "List". FacePhotoPath is "" when absent,
	 * and that value is copied into every product.
	 */
	public static List<Product> onParse(JSONObject json) {
		String FacePhotoPath = json.optString("FacePhotoPath");
		JSONArray array = json.optJSONArray("list");
		if (array == null)
			array = json.optJSONArray("List");
		return onParse(array, FacePhotoPath);
	}

	/**
	 * Returns null, not an empty list, for a null or empty array. Each element goes to the JSON
	 * constructor, which accepts null, so a non-object entry becomes a product with default fields
	 * instead of failing. id is the array position, so the third element gets id 2.
	 */
	public static List<Product> onParse(JSONArray array, String FaceURL) {
		if (array != null) {
			int size = array.length();
			if (size > 0) {
				List<Product> ret = new ArrayList<Product>();
				for (int i = 0; i < size; i++) {
					Product product = new Product(array.optJSONObject(i));
					product.setFacePhotoPath(FaceURL);
					product.id = i;
					ret.add(product);
				}
				return ret;
			}
		}
		return null;
	}

	public ArrayList<SpecValues> getSpecValues() {
		return specValues;
	}

	public void setSpecValues(ArrayList<SpecValues> specValues) {
		this.specValues = specValues;
	}

	/**
	 * Returns an ArrayList or null, which the constructor's cast to ArrayList depends on.
	 */
	public List<SpecValues> onParses(JSONArray array) {
		if (array != null) {
			int size = array.length();
			if (size > 0) {
				List<SpecValues> ret = new ArrayList<SpecValues>();
				for (int i = 0; i < size; i++) {
					ret.add(new SpecValues(array.optJSONObject(i)));
				}
				return ret;
			}
		}
		return null;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMemberPrice() {
		return MemberPrice;
	}

	public String getPlatDes() {
		return platDes;
	}

	public void setPlatDes(String platDes) {
		this.platDes = platDes;
	}

	/**
	 * Converts the stored distance in metres to a kilometre string with two decimals, except that
	 * "0" is returned as is. Values under 1 km get a leading "0" because the "###.00" pattern
	 * prints no integer digit: "850" gives 0.85, which formats as ".85" and is returned as
	 * "0.85km", while "2500" gives "2.50km". Null or empty values are logged and returned
	 * unchanged. A non-numeric string makes parseDouble throw.
	 */
	public String getDistance() {
		if ("0".equals(Distance)) {
			return "0";
		}
		if (Distance != null && !"".equals(Distance)) {

			DecimalFormat doubleformat = new DecimalFormat("###.00");// 保留两位小数
			double result = Double.parseDouble(Distance);// 将米换算成千米
			double i = result / 1000;
			if (i < 1) {
				return "0" + doubleformat.format(i) + "km";
			} else {
				return doubleformat.format(i) + "km";

			}
		} else {
			LogUtil.log("abs", Distance + "   ");
			return Distance;
		}
	}

	public void setDistance(String distance) {
		Distance = distance;
	}

	public void setMemberPrice(String memberPrice) {
		MemberPrice = memberPrice;
	}

	/**
	 * Same starting state as the JSON constructor sets before it reads any keys.
	 */
	public Product() {
		showMoreInfo = false;
		Status=MallDefine.ProductStatus.Forbide;
	}

	public String getDetailPID() {
		return DetailPID;
	}

	public void setDetailPID(String detailPID) {
		DetailPID = detailPID;
	}

	public String getExpressCost() {
		return ExpressCost;
	}

	public void setExpressCost(String expressCost) {
		ExpressCost = expressCost;
	}

	public String getExpressAmount() {
		return ExpressAmount;
	}

	public void setExpressAmount(String expressAmount) {
		ExpressAmount = expressAmount;
	}

	/**
	 * A null json leaves the object at its defaults, which is what lets onParse accept non-object
	 * array entries.
	 */
	public Product(JSONObject json) {
		showMoreInfo = false;
		Status=MallDefine.ProductStatus.Forbide;
		if (json == null) {
			return;
		}
		// The presence of PID decides which key set is read for id, name and customer:
		// PID/PName/CustomerId or ProductID/ProductName/CustomerID.
		if (json.has("PID")) {
			this.pid = json.optString("PID");
			this.pName = json.optString("PName");
			this.customerId = json.optString("CustomerId");
		} else {
			this.pid = json.optString("ProductID");
			this.pName = json.optString("ProductName");
			this.customerId = json.optString("CustomerID");

		}
		this.price = json.optString("Price");
		this.ReturnCredit = json.optDouble("ReturnCredit");

		this.MemberPrice = json.optString("MemberPrice");
		this.Distance = json.optString("Distance");
		if (StringUtil.isEmpty(Distance)) {
			distanceNumbe = "0";
		} else {
			distanceNumbe = Distance;
		}
		this.customerName = json.optString("CustomerName");
		this.ExpressCost = json.optString("ExpressCost");
		this.ExpressAmount = json.optString("ExpressAmount");

		this.facePhoto = json.optString("FacePhoto");
		this.platDes = json.optString("PlatDes");
		Amount = json.optString("Amount");

		// 现价
		SpecialPrice = json.optString("SpecialPrice");
		// SpecialPrice falls back to price when either one is empty, and is reset to price when it
		// is negative or above price. For example, price "100" with SpecialPrice "120" gives
		// "100", while "80" stays "80". Non-numeric text in either field makes Double.valueOf
		// throw out of the constructor.
		if (StringUtil.isEmpty(SpecialPrice) || StringUtil.isEmpty(price)) {
			SpecialPrice = price;
		} else {
			if (Double.valueOf(SpecialPrice) < 0
					|| Double.valueOf(SpecialPrice) > Double.valueOf(price)) {
				SpecialPrice = price;
			}
		}
		// 规格参数
		this.specList = Spec.onParse(json.optJSONArray("specList"));
		this.mProductDetails = ProductDetail.onParse(json
				.optJSONObject("productDetial"));

		this.showPhotoPath = json.optString("ShowPhotoPath");
		JSONArray showArray = json.optJSONArray("ShowPhotoes");
		// showPhotoes and introPhotoes stay null when their arrays are missing or empty; each
		// entry is stored in its string form.
		if (showArray != null && showArray.length() > 0) {
			showPhotoes = new ArrayList<String>();
			for (int i = 0; i < showArray.length(); i++) {
				showPhotoes.add(showArray.optString(i));
			}
		}
		this.introPhotoPath = json.optString("IntroPhotoPath");
		JSONArray introArray = json.optJSONArray("IntroPhotoes");
		if (introArray != null && introArray.length() > 0) {
			introPhotoes = new ArrayList<String>();
			for (int i = 0; i < introArray.length(); i++) {
				introPhotoes.add(introArray.optString(i));
			}
		}
		this.params = ProductParam.onParse(json.optJSONArray("productParam"));
		this.des = json.optString("ProductDes");

		this.StorageCount = json.optString("StorageCount");
		// The cast holds because onParses builds an ArrayList; a null result passes through
		// unchanged.
		specValues = (ArrayList<SpecValues>) onParses(json
				.optJSONArray("SpecValues"));

		this.productAddress = json.optString("ProductAddress");
		this.saledCount = json.optString("SaledCount");
		String maxCredit = json.optString("MaxSoloCredit");
		// A missing or non-numeric MaxSoloCredit leaves maxSoloCredit at its default of 0.
		try {
			maxSoloCredit = Float.parseFloat(maxCredit);
		} catch (Exception e) {
		}

		String credit = json.optString("Credit");
		try {
			soloCredit = Float.parseFloat(credit);
		} catch (Exception e) {
			soloCredit = -1;
		}
		this.pTypeID = json.optString("PTypeID");
		this.pTypeName = json.optString("PTypeName");
		this.pTypeParentID = json.optString("ParentPTypeID");
		this.pTypeParentName = json.optString("ParentPTypeName");
		this.UnitName = json.optString("UnitName");
		OrderProductID = json.optString("ID");
		SaleAbleCount = json.optString("SaleAbleCount");
		EntryTime = json.optString("EntryTime");

		// 用于显示商品的删除状态
		String status = json.optString("Statu");
		// A missing or non-integer Statu keeps the Forbide default set at the top of the
		// constructor.
		try {
			Status = Integer.parseInt(status);
		} catch (Exception e) {
		}
		payCount = json.optString("PayCount");

		// get the entry time.
		try {
			entryTime = new Date(json.optString("EntryTime"));
		} catch (Exception e) {
		}
	}

	public String getpName() {
		return pName;
	}

	public double getReturnCredit() {
		return ReturnCredit;
	}

	public void setReturnCredit(double returnCredit) {
		ReturnCredit = returnCredit;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCustomerId() {
		return customerId;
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

	public List<ProductDetail> getmProductDetails() {
		return mProductDetails;
	}

	public void setmProductDetails(List<ProductDetail> mProductDetails) {
		this.mProductDetails = mProductDetails;
	}

	/**
	 * The field holds the raw name; the getter returns it mapped through MallDefine.Photo.getPhoto
	 * with the Detail type.
	 */
	public String getFacePhoto() {
		return MallDefine.Photo.getPhoto(facePhoto, MallDefine.PhotoType.Detail);
	}

	public void setFacePhoto(String facePhoto) {
		this.facePhoto = facePhoto;
	}

	public List<String> getShowPhotoes() {
		return showPhotoes;
	}

	public void setShowPhotoes(List<String> showPhotoes) {
		this.showPhotoes = showPhotoes;
	}

	/**
	 * Show photos are mapped with the Detail photo type, while the intro path below uses Big.
	 */
	public String getShowPhotoPath() {
		return MallDefine.Photo.getPhotoPath(showPhotoPath,MallDefine.PhotoType.Detail);
	}

	public void setShowPhotoPath(String showPhotoPath) {
		this.showPhotoPath = showPhotoPath;
	}

	public List<String> getIntroPhotoes() {
		return introPhotoes;
	}

	public void setIntroPhotoes(List<String> introPhotoes) {
		this.introPhotoes = introPhotoes;
	}

	public String getIntroPhotoPath() {
		return MallDefine.Photo.getPhotoPath(introPhotoPath,MallDefine.PhotoType.Big);
	}

	public void setIntroPhotoPath(String introPhotoPath) {
		this.introPhotoPath = introPhotoPath;
	}

	public List<ProductParam> getParams() {
		return params;
	}

	public void setParams(List<ProductParam> params) {
		this.params = params;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getProductAddress() {
		return productAddress;
	}

	public void setProductAddress(String productAddress) {
		this.productAddress = productAddress;
	}

	public String getSaledCount() {
		return saledCount;
	}

	public void setSaledCount(String saledCount) {
		this.saledCount = saledCount;
	}

	public float getMaxSoloCredit() {
		return maxSoloCredit;
	}

	public void setMaxSoloCredit(float maxSoloCredit) {
		this.maxSoloCredit = maxSoloCredit;
	}

	public String getPayCount() {
		return payCount;
	}

	public void setPayCount(String payCount) {
		this.payCount = payCount;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getTradeDes() {
		return tradeDes;
	}

	public void setTradeDes(String tradeDes) {
		this.tradeDes = tradeDes;
	}

	/**
	 * Joins each parameter's ToUploadString with "&" and drops the trailing separator, so
	 * parameters yielding "a" and "b" give "a&b". Returns "" when params is null or empty.
	 */
	public String getParamUploadString() {
		if (params != null && params.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (ProductParam param : params) {
				sb.append(param.ToUploadString() + "&");
			}
			return sb.substring(0, sb.length() - 1);
		} else {
			return "";
		}
	}

	/**
	 * Serializes the spec layout and every detail row as "&"-separated text whose first segment is
	 * the spec IDs joined by "|". For example, specs 3 and 7 with two details give "3|7&d1&d2".
	 * Returns "" when there are no details, or only one detail with no specs. Past that check,
	 * specList must be non-null and non-empty, because the header is cut at length - 1.
	 */
	public String getProductDetailUpLoadString() {
		if (mProductDetails == null || mProductDetails.size() <= 0
				|| (mProductDetails.size() == 1 && !(mProductDetails.get(0)
						.getSpecs() != null && mProductDetails.get(0).getSpecs()
						.size() > 0))) {
			return "";
		}
		StringBuilder subString = new StringBuilder();

		for (Spec spec : specList) {
			subString.append(spec.getSpecId() + "|");
		}
		StringBuilder sb = new StringBuilder();
		sb.append(subString.substring(0, subString.length() - 1) + "&");

		for (ProductDetail detail : mProductDetails) {
			// sortSpec receives specList, the same list that produced the ID header, before each
			// detail is serialized.
			detail.sortSpec(specList);
			sb.append(detail.toUploadString() + "&");
		}
		return sb.substring(0, sb.length() - 1);
	}

	public String getFacePhotoPath() {
		return FacePhotoPath;
	}

	public void setFacePhotoPath(String facePhotoPath) {
		FacePhotoPath = facePhotoPath;
	}

	public String getSpecialPrice() {
		return SpecialPrice;
	}

	public void setSpecialPrice(String specialPrice) {
		SpecialPrice = specialPrice;
	}

	public String getDistanceNumbe() {
		return distanceNumbe;
	}

	public void setDistanceNumbe(String distanceNumbe) {

		this.distanceNumbe = distanceNumbe;
	}

	public float getSoloCredit() {
		return soloCredit;
	}

	public void setSoloCredit(float soloCredit) {
		this.soloCredit = soloCredit;
	}

}
