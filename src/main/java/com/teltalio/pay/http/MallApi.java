/*
 * Sends requests to a mall back end as POST forms and turns each reply into a Response. Each
 * public request method fills a fresh HashMap with an "action" key that names the server
 * operation, adds its own fields, and passes the map to doPost. doPost checks the network and then
 * calls dealPostParams, which stamps a RequestFlow id and a version. It appends the handler path
 * to baseUrl once, sends the form through the shared Http object and parses the reply text into a
 * MallResponse. When one instance is shared through getInstance, its baseUrl and Http settings are
 * common to all callers, and the static FLOWID is shared by every instance.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.model.mall.Address;
import com.teltalio.model.response.MallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.model.response.ResponseCode;
import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.LogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Request methods run synchronously: each one returns only after doPost has either parsed the
 * server text or built an error Response, so none of them returns null.
 */
public class MallApi {
	/**
	 * Lazily created singleton handed out by getInstance; the public constructor can still make
	 * separate instances alongside it.
	 */
	private static MallApi instance;
	/**
	 * Read only by doPost's connectivity check; the Context arguments taken by many request
	 * methods are not used in building the request.
	 */
	private Context mContext;
	/**
	 * Created once in the constructor and reused for every request, so a timeout set with
	 * setTimeOut or a close from cancel applies to all later calls on this instance.
	 */
	private Http http;
	private boolean DEBUG = false;

	private static final String TAG = "Api";
	private final String RequestTag = "Request";
	private boolean checkSignIn = false;

	/**
	 * Not final, because doPost rewrites it on the first request to end with the handler path and
	 * a trailing "?".
	 */
	private String baseUrl;
	private static final int TIMEOUT = 20 * 1000;
	/**
	 * Handler file name that doPost appends to baseUrl when the address does not already contain
	 * "ashx".
	 */
	private String ashx = "BusinessPlatServiceHandel.ashx";
	/**
	 * Static, so it is shared across all instances and always holds the most recently generated
	 * request flow id.
	 */
	private static String FLOWID = "";

	/**
	 * The first call fixes the Context and url; on later calls both arguments are ignored and the
	 * existing instance is returned unchanged.
	 */
	public static MallApi getInstance(Context mContext, String url) {
		if (instance == null) {
			instance = new MallApi(mContext, url);
		}
		return instance;
	}

	/**
	 * Each instance built here gets its own Http object and base address, but it still shares the
	 * static FLOWID with the others.
	 */
	public MallApi(Context mContext, String url) {
		this.mContext = mContext;
		this.baseUrl = url;
		this.http = new Http();
	}

	/**
	 * Forwards the value to the Http object unchanged; the unit it expects is set by Http, not
	 * here.
	 */
	public void setTimeOut(int timeOut) {
		if (http != null) {
			http.setTimeOut(timeOut);
		}
	}

	/**
	 * Uses the current epoch time in milliseconds as a decimal string, so a time of 1234 ms gives
	 * "1234". Two requests stamped within the same millisecond therefore carry the same flow id.
	 */
	private String generateFlowID() {
		Date date = new Date();
		FLOWID = date.getTime() + "";
		return FLOWID;
	}

	public void setCheckSignIn(boolean checkSignIn) {
		this.checkSignIn = checkSignIn;
	}

	/**
	 * Closes the Http object that every caller of the shared instance uses, not only the request
	 * of the caller that cancels.
	 */
	public void cancel() {
		http.close();
	}

	/**
	 * The Start argument is sent under the key "Page", and the key casing here ("AccountId")
	 * differs from some other methods. Keys are sent exactly as spelled, so they must not be
	 * normalised.
	 */
	public Response getCommodity_type(Context context, String accountID, String membID, String businessAreaID, String parentID, String Start, String Count, String customerID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "pt");
		params.put("AccountId", accountID);
		params.put("MemberID", membID);
		params.put("BusinessAreaID", businessAreaID);
		params.put("ParentID", parentID);
		params.put("Page", Start);
		params.put("Count", Count);
		params.put("CustomerID", customerID);
		return doPost(params);
	}

	/**
	 * Same request as getCommodity_type plus "Sub". Sub is put as the Integer 1, not as a string,
	 * so Http receives a non-String value here.
	 */
	public Response getCustomerCommodity_type(Context context, String accountID, String membID, String businessAreaID, String parentID, String Start, String Count, String customerID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "pt");
		params.put("AccountId", accountID);
		params.put("MemberID", membID);
		params.put("BusinessAreaID", businessAreaID);
		params.put("ParentID", parentID);
		params.put("Page", Start);
		params.put("Count", Count);
		params.put("Sub",1);
		params.put("CustomerID", customerID);
		return doPost(params);
	}
	/**
	 * Sends the four arguments as the "getcitys" action; each one is put as given, nulls included.
	 */
	public Response getcityType(String accountID, String parentid, String level,String searchtype){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getcitys");
		params.put("AccountId", accountID);
		params.put("ParentID", parentid);
		params.put("Level", level);
		params.put("SearchType",searchtype);
		return doPost(params);
	}
	/**
	 * The province goes under the lowercase key "prove" while the city uses a capitalised "City".
	 */
	public Response getProductArea(Context context, String accountID, String prove, String city){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getcitysbyprove");
		params.put("AccountId", accountID);
		params.put("prove", prove);
		params.put("City", city);
		return doPost(params);
	}
	/**
	 * Looks up the customer's index data by the user account and customer id.
	 */
	public Response getCustomerIndexInfo(Context context, String userAccount, String customerID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getcustomerindex");
		params.put("UserAccount", userAccount);
		params.put("CustomerID", customerID);
		return doPost(params);
	}
	/**
	 * Uses "AccountID" with a capital D, unlike the "AccountId" key used by the category requests.
	 */
	public Response getSearchHotKey(String accountID, String membID, String businessAreaID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "GetShoppingHotWords");
		params.put("AccountID", accountID);
		params.put("MemberID", membID);
		params.put("BusinessAreaID", businessAreaID);
		return doPost(params);
	}

	/**
	 * Here the paging keys are lowercase "page" and "count", whereas the category and search
	 * requests use "Page" and "Count".
	 */
	public Response getCustomerProducts(Context context, String userAccount, String customerID,String start,String count){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getCustomerProducts");
		params.put("UserAccount", userAccount);
		params.put("CustomerID", customerID);
		params.put("page", start);
		params.put("count", count);
		return doPost(params);
	}
	/**
	 * Same fields and key spelling as getCustomerProducts; only the action differs.
	 */
	public Response getCustomerNewProducts(Context context, String userAccount, String customerID,String start,String count){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "customernewproducts");
		params.put("UserAccount", userAccount);
		params.put("CustomerID", customerID);
		params.put("page", start);
		params.put("count", count);
		return doPost(params);
	}
	/**
	 * MaxID, MinID and count are sent as given, with no check that the bounds are ordered.
	 */
	public Response getOrderAll(String accountID, String orderStatus, String customerID, String maxID, String minID, String count, String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "orderlist");
		params.put("AccountId", accountID);
		params.put("CustomerID", customerID);
		params.put("OrderStatus", orderStatus);
		params.put("MaxID", maxID);
		params.put("MinID", minID);
		params.put("count", count);
		params.put("type", type);
		return doPost(params);
	}

	/**
	 * Same "orderlist" action as getOrderAll but without an AccountId key, so the server receives
	 * only the customer-side filters.
	 */
	public Response getCustomerOrderAll(String orderStatus, String customerID, String maxID, String minID, String count, String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "orderlist");
		params.put("CustomerID", customerID);
		params.put("OrderStatus", orderStatus);
		params.put("MaxID", maxID);
		params.put("MinID", minID);
		params.put("count", count);
		params.put("type", type);
		return doPost(params);
	}
	/**
	 * Builds a product search with all twelve values passed through as strings under their own
	 * names.
	 */
	public Response getShoppingMain(String AccountID,String MemberID,String BusinessAreaID,String CustomerID,String KeyWord,String KeyWordType,
									   String PTypeID,String Province,String City,String SortType,String Page,String Count){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "SearchProductList");
		params.put("AccountID", AccountID);
		params.put("MemberID", MemberID);
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("CustomerID", CustomerID);
		params.put("KeyWord",KeyWord );
		params.put("KeyWordType",KeyWordType );
		params.put("PTypeID", PTypeID);
		params.put("Province", Province);
		params.put("City", City);
		params.put("SortType", SortType);
		params.put("Page", Page);
		params.put("Count", Count);
		return  doPost(params);
	}
	/**
	 * Latitude and Longitude are passed as strings, with no range or format check.
	 */
	public Response getMarketHomeData(String AccountID,String MemberID,String BusinessAreaID,String Province,String City,String Latitude,String Longitude,String Page){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getShoppingHomeData");
		params.put("AccountID", AccountID);
		params.put("MemberID", MemberID);
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("Province", Province);
		params.put("Latitude", Latitude);
		params.put("City", City);
		params.put("Longitude", Longitude);
		params.put("Page", Page);
		return  doPost(params);
	}
	/**
	 * Overloaded by the one-argument onConfirm_goods below, which sends a different action,
	 * "getorderdelivery". The argument count decides which server operation runs.
	 */
	public Response onConfirm_goods(String OrderID,String AccountID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "confirmorder");
		params.put("AccountID", AccountID);
		params.put("OrderID", OrderID);
		return doPost(params);
	}
	
	/**
	 * Uses the same AccountID and OrderID keys as the two-argument onConfirm_goods, but with the
	 * "orderdetail" action.
	 */
	public Response onOrderDetails(String OrderID,String AccountID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "orderdetail");
		params.put("AccountID", AccountID);
		params.put("OrderID", OrderID);
		return doPost(params);
	}

	/**
	 * Sends the same action as getarticle, but under the key "OrderID" where getarticle uses
	 * lowercase "orderid".
	 */
	public Response onConfirm_goods(String OrderID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getorderdelivery");
		params.put("OrderID", OrderID);
		return doPost(params);
	}
	/**
	 * Builds the same request as Cancel_order further down: the "cancelorder" action with an
	 * OfflineOrderID.
	 */
	public Response cancel_Order(String OfflineOrderID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "cancelorder");
		params.put("OfflineOrderID", OfflineOrderID);
		return doPost(params);
	}
	/**
	 * Differs from cancel_Order only in its action, "delorder".
	 */
	public Response delorder_Order(String OfflineOrderID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "delorder");
		params.put("OfflineOrderID", OfflineOrderID);
		return doPost(params);
	}
	//商品购买
	public Response onMakeSureOrder(String AccountID,String OrderID,String SoloCredit,String CouponCodes,String UnusedValue,
									   String PIDs,String PCounts, String Price, String ExpressMoney) {
		// The fields go out under mixed-case keys ("AccountId", "soloCredit", "pids", "pcounts"),
		// each spelled exactly as here.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "payorder");
		params.put("AccountId", AccountID);
		params.put("OrderID", OrderID);
		params.put("soloCredit", SoloCredit);
		params.put("CouponCodes", CouponCodes);
		params.put("pids", PIDs);
		params.put("pcounts", PCounts);
		params.put("Price", Price);
		params.put("ExpressMoney", ExpressMoney);
		return doPost(params);
	}
	/**
	 * Same action as productdetial2customer, but the product id goes under lowercase "pid" rather
	 * than "PID".
	 */
	public Response getProductInfo(Context context, String customerID, String pid){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "productdetial2customer");
		params.put("CustomerID", customerID);
		params.put("pid", pid);
		return doPost(params);
	}

	/**
	 * Order id is sent under lowercase "orderid".
	 */
	public Response getarticle(Context context,String orderId){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getorderdelivery");
		params.put("orderid", orderId);
		return doPost(params);
	}
	/**
	 * Requests product details under the "detail" action, keyed by UserAccount and pid.
	 */
	public Response getProductParams(Context context,String userAccount, String pid){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "detail");
		params.put("UserAccount", userAccount);
		params.put("pid", pid);
		return doPost(params);
	}
	/**
	 * Uses "CustomerId" with a lowercase d, unlike most other customer requests.
	 */
	public Response getCustomerPromotionProducts(Context context,String userAccount, String customerID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "customerpromotionproducts");
		params.put("UserAccount", userAccount);
		params.put("CustomerId", customerID);
		return doPost(params);
	}
	
	//收货地址管理
	public Response getAddressList( Context context,String accountID){
		// Only the account id is sent; the Context argument is not used.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "addresslist");
		params.put("AccountId", accountID);
		return doPost(params);
	}
	//添加收货地址
	public Response addAddress(Context context,String accountID, Address address){
		// The address must be non-null, since each field is read from it directly. The default
		// flag is sent as the string "1" or "0", and several keys use the "ReceiGoods" spelling.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "addressadd");
		params.put("AccountID", accountID);
		params.put("ReceiveGoodsName", address.getContactName());
		params.put("ReceiGoodsPhone", address.getContactPhone());
		params.put("ReceiGoodsArea", address.getArea());
		params.put("ReceiGoodsAddress", address.getAddress());
		params.put("IsDefault", address.isDefault() ? "1" : "0");
		params.put("ReceiveGoodsNickName", address.getName());
		params.put("ReceiveGoodsPostCode", address.getPostCode());
		params.put("ReceiveGoodsStreet", address.getStreet());
		return doPost(params);
	}
	//修改地址
	public Response editAddress(Context context,String accountID, Address address){
		// Same field set as addAddress plus ReceiveGoodsID from address.getId(), which identifies
		// the record to change.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "addressupd");
		params.put("AccountID", accountID);
		params.put("ReceiveGoodsID", address.getId());
		params.put("ReceiveGoodsName", address.getContactName());
		params.put("ReceiGoodsPhone", address.getContactPhone());
		params.put("ReceiGoodsArea", address.getArea());
		params.put("ReceiGoodsAddress", address.getAddress());
		params.put("IsDefault", address.isDefault() ? "1" : "0");
		params.put("ReceiveGoodsNickName", address.getName());
		params.put("ReceiveGoodsPostCode", address.getPostCode());
		params.put("ReceiveGoodsStreet", address.getStreet());
		return doPost(params);
	}
	//删除地址
	public Response del(Context context,String receiveGoodsID){
		// Deletes by receiving address id alone; no account id is sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "addressdel");
		params.put("ReceiveGoodsID", receiveGoodsID);
		return doPost(params);
	}
	//添加到购物车
	public Response addToShoppingCart(Context context,String overID, String pid,String pCounts){
		// The overID argument is sent as the AccountID.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "addproducttoshoppingcart");
		params.put("AccountID", overID);
		params.put("DetailPID", pid);
		params.put("Amount", pCounts);
		return doPost(params);
	}
	
	/**
	 * Requests one product's details by account id and pid under the "getproductdetail" action.
	 */
	public Response getDetailProducts(Context context,String accountID, String pid){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getproductdetail");
		params.put("AccountID", accountID);
		params.put("pid", pid);
		return doPost(params);
	}
	
	/**
	 * Fetches the shopping cart for one account id.
	 */
	public Response getshopcart(Context context,String accountID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getshoppingcart");
		params.put("AccountID", accountID);
		return doPost(params);
	}
	/**
	 * The id is a cart entry id sent under "ID"; the same key appears in
	 * updateProductNumberFromShoppingCart.
	 */
	public Response removeshopcart(Context context,String accountID,String id){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "removeproductfromshoppingcart");
		params.put("AccountID", accountID);
		params.put("ID", id);
		return doPost(params);
	}
	/**
	 * The new quantity goes under "Amount", the same key that addToShoppingCart uses.
	 */
	public Response updateProductNumberFromShoppingCart(Context context,String accountID,String id,String number){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "modifyproductcountofshoppingcart");
		params.put("AccountID", accountID);
		params.put("ID", id);
		params.put("Amount", number);
		return doPost(params);
	}
	public Response shoppingbuynow(Context context,String accountID,String pid,String count){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "removeproductfromshoppingcart");
		params.put("AccountID", accountID);
		params.put("pids", "");
		params.put("pcounts", "");
		return doPost(params);
	}

	//批量购物车下单
	public Response makeOrderFromShoppingCart(Context context,String AccountID,String CarIDs,String ShoppingPoint,String CustomerExpressMoneys,
											  String CouponCodes,String ReceivingMode,String RID,boolean rNeedSetDefault,String LiveMessage){
		// The boolean is converted to the Integer 1 or 0 and sent under the key "rNeedSetDefaul",
		// spelled as here. The other order fields pass through unchanged.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "createorder2");
		params.put("AccountID", AccountID);
		params.put("CarIDs", CarIDs);
		params.put("shoppingPoint", ShoppingPoint);
		params.put("customerExpressMoneys", CustomerExpressMoneys);
		params.put("couponCodes", CouponCodes);
		params.put("ReceivingMode", ReceivingMode);
		params.put("RID", RID);
		params.put("LiveMessage",LiveMessage );
		int setDefault = rNeedSetDefault? 1:0;
		params.put("rNeedSetDefaul",setDefault  );
		return doPost(params);
	}
	//单个商品下单
	public Response makeOrderFromProduct(Context context,String AccountID,String DetailPIDs,String PCounts,String ShoppingPoint,
										 String CustomerExpressMoneys,String CouponCodes,String ReceivingMode,String RID,
										 boolean rNeedSetDefault,String PlanID,String LiveMessage){
		// Uses the same 1/0 conversion and "rNeedSetDefaul" key as makeOrderFromShoppingCart, and
		// adds PlanID and per-product counts under "pcounts".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "buynow2");
		params.put("AccountID", AccountID);
		params.put("DetailPIDs", DetailPIDs);
		params.put("pcounts", PCounts);
		params.put("ShoppingPoint",ShoppingPoint );
		params.put("RID",RID );
		params.put("ReceivingMode",ReceivingMode );
		params.put("customerExpressMoneys", CustomerExpressMoneys);
		params.put("couponCodes", CouponCodes);
		int setDefault = rNeedSetDefault? 1:0;
		params.put("rNeedSetDefaul",setDefault );
		params.put("PlanID",PlanID );
		params.put("LiveMessage",LiveMessage );
		return doPost(params);
	}


	/**
	 * CardNo and PayPassword are placed in the same form as the other fields. dealPostParams would
	 * log every key and value if DEBUG were true.
	 */
	public Response payOrder(Context context,String AccountID,String OrderID,String PayType,String CardNo,String PayPassword,String Price){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "payorder2");
		params.put("AccountID", AccountID);
		params.put("OrderID", OrderID);
		params.put("PayType", PayType);
		params.put("PayType", PayType);
		params.put("CardNo", CardNo);
		params.put("PayPassword", PayPassword);
		params.put("Price", Price);
		return doPost(params);
	}

	/**
	 * 商户注册开店
	 * @param customerID
	 * @param name
	 * @param prove
	 * @param city
	 * @param area
	 * @param street
	 * @return
	 * @throws PayException
	 */
	public Response mallRegist(String customerID, String name, String typeID, String prove, String city, String area, String street,
			String Longitude, String Latitude) throws PayException {
		// The prove argument is sent under the key "prov", not "prove" as in
		// updateCustomerAddress.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "openmall");
		params.put("customerID", customerID);
		params.put("name", name);
		params.put("typeID", typeID);
		params.put("prov", prove);
		params.put("city", city);
		params.put("area", area);
		params.put("street",street);
		params.put("Longitude",Longitude);
		params.put("Latitude",Latitude);
		return doPost(params);
	}

	/**
	 * 添加一个商品
	 */
	public Response addmallproduct(String CustomerID,String PName,String PType,String Price,String StorageCount,String ShowPhotoesNames,
								   String IntroPhotoesNames,String FacePhoto,String Description,
									  String Details,String params,String Publish,String ProductAddress, String SpecialPrice) throws PayException {
		// Named mapparams because the String argument named params would otherwise be shadowed;
		// that argument is sent under the key "params".
		Map<String, Object> mapparams = new HashMap<String, Object>();
		mapparams.put("action", "addmallproduct");
		mapparams.put("CustomerID", CustomerID);
		mapparams.put("PName", PName);
		mapparams.put("PType", PType);
		mapparams.put("Price", Price);
		mapparams.put("StorageCount", StorageCount);
		mapparams.put("ShowPhotoesNames", ShowPhotoesNames);
		mapparams.put("IntroPhotoesNames", IntroPhotoesNames);
		mapparams.put("FacePhoto",FacePhoto);
		mapparams.put("Description",Description);
		mapparams.put("Details",Details);
		mapparams.put("params",params);
		mapparams.put("Publish",Publish);
		mapparams.put("ProductAddress",ProductAddress);
		mapparams.put("SpecialPrice",SpecialPrice);
		return doPost(mapparams);
	}
	/**
	 * 修改一个商品信息
	 * */
	public Response Updatemallproduct(String CustomerID,String PID,String PName,String PType,String ExpressCost,String ExpressAmount,
									   String Price, String StorageCount,String ShowPhotoesNames,String IntroPhotoesNames,
									  String FacePhoto,String Description,String Details,String params,String Publish,String ProductAddress, String SpecialPrice) throws PayException {
		// Sends the customer id under lowercase "customerID", unlike "CustomerID" in
		// addmallproduct, and adds the express fields and PID.
		Map<String, Object> mapparams = new HashMap<String, Object>();
		mapparams.put("action", "Updatemallproduct");
		mapparams.put("customerID", CustomerID);
		mapparams.put("PName", PName);
		mapparams.put("PType", PType);
		mapparams.put("Price", Price);
		mapparams.put("ExpressCost", ExpressCost);
		mapparams.put("ExpressAmount", ExpressAmount);
		mapparams.put("StorageCount", StorageCount);
		mapparams.put("ShowPhotoesNames", ShowPhotoesNames);
		mapparams.put("IntroPhotoesNames", IntroPhotoesNames);
		mapparams.put("FacePhoto",FacePhoto);
		mapparams.put("Description",Description);
		mapparams.put("SpecialPrice",SpecialPrice);
		mapparams.put("Details",Details);
		mapparams.put("params",params);
		mapparams.put("Publish",Publish);
		mapparams.put("ProductAddress",ProductAddress);
		mapparams.put("PID",PID);
		return doPost(mapparams);
	}

    /**
     * 提交审核
     * @param CustomerID
     * @param PID
     * @return
     * @throws PayException
     */
    public Response sentreview(String CustomerID, String PID) throws PayException {
        // Submits one product, identified by customer id and PID, for review.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "sentreview");
        params.put("CustomerID", CustomerID);
        params.put("PID", PID);
        return doPost(params);
    }
	/**
	 * 商品上架
	 * */
	public Response productshelves(String CustomerID,String PID) throws PayException {
		// Differs from producttakeshelves only in its action.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "productshelves");
		params.put("CustomerID", CustomerID);
		params.put("PID", PID);
		return doPost(params);
	}
	/**
	 * 商品下架
	 * */
	public Response producttakeshelves(String CustomerID,String PID) throws PayException {
		// Uses the same CustomerID and PID keys as productshelves.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "producttakeshelves");
		params.put("CustomerID", CustomerID);
		params.put("PID", PID);
		return doPost(params);
	}

	/**
	 * 根据商品唯一码删除一个商品
	 */
	public Response delmallproduct(String CustomerID,String PID) throws PayException {
		// Deletes one product identified by CustomerID and PID.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "delmallproduct");
		params.put("CustomerID", CustomerID);
		params.put("PID", PID);
		return doPost(params);
	}
	/**
	 * 根据商品唯一码获取商品详细信息（商户版）
	 */
	public Response productdetial2customer(String CustomerID,String PID) throws PayException {
		// Sends the same action as getProductInfo, but with the keys "CustomerID" and "PID".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "productdetial2customer");
		params.put("CustomerID", CustomerID);
		params.put("PID", PID);
		return doPost(params);
	}
	/**
	 * 增加或者减少库存
	 */
	public Response addproductstorage(String CustomerID,String PID,String DetailPID,String Count,String Status) throws PayException {
		// Status is sent as given; nothing in the client decides whether Count adds stock or
		// removes it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "addproductstorage");
		params.put("CustomerID", CustomerID);
		params.put("PID", PID);
		params.put("DetailPID", DetailPID);
		params.put("Count", Count);
		params.put("Status", Status);
		return doPost(params);
	}

	/**
	 * 获取创建商品时的商品分类
	 * @return
	 * @throws PayException
	 */
	public Response getProductClassity() throws PayException {
		// Sends the same "pt" action as getCommodity_type, with no account, area, parent or paging
		// fields.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "pt");
		return doPost(params);
	}

	
	/**
	 * Fetches the spec templates for one customer.
	 */
	public Response getcustomerspectemplate(String CustomerID) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getcustomerspectemplate");
		params.put("CustomerID", CustomerID);
		return doPost(params);
	}
	/**
	 * Replaces a template's name and specs; Speces is sent as one string, with no client-side
	 * format.
	 */
	public Response updatespectemplate(String CustomerID,String TemplateID,String TemplateName,String Speces) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "updatespectemplate");
		params.put("CustomerID", CustomerID);
		params.put("TemplateID", TemplateID);
		params.put("TemplateName", TemplateName);
		params.put("Speces", Speces);
		return doPost(params);
	}
	/**
	 * Same as updatespectemplate, except that there is no TemplateID, because a new template is
	 * being created.
	 */
	public Response addspectemplate(String customerID,String templateName,String speces) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "addspectemplate");
		params.put("CustomerID", customerID);
		params.put("TemplateName", templateName);
		params.put("Speces", speces);
		return doPost(params);
	}
	/**
	 * 商户配置快递费
	 */
	public Response updatecustomerpostage(String CustomerID,String ExpressMoney,String ExpressAmount) throws PayException {
		// Sends the customer's express money and express amount settings as given.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "updatecustomerpostage");
		params.put("CustomerID", CustomerID);
		params.put("ExpressMoney", ExpressMoney);
		params.put("ExpressAmount", ExpressAmount);
		return doPost(params);
	}
	/**
	 * 根据商户唯一码获取商户信息
	 */
	public Response getcustomerinfo(String CustomerID) throws PayException {
		// Fetches the info for one customer id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getcustomerinfo");
		params.put("CustomerID", CustomerID);
		return doPost(params);
	}
	/**
	 * 根据商户唯一码获取商户商品列表
	 */
	public Response cproductlist(String CustomerID,String Status,String PageSize,String PageIndex,String SortType,String ProductName) throws PayException {
		// Status goes under lowercase "status", while the paging keys are "PageSize" and
		// "PageIndex".
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "cproductlist");
		params.put("CustomerID", CustomerID);
		params.put("status", Status);
		params.put("PageSize", PageSize);
		params.put("PageIndex", PageIndex);
		params.put("SortType", SortType);
		params.put("ProductName", ProductName);
		return doPost(params);
	}

	/**
	 * 获取微信商城的地址
	 */
	public Response getWXurl() throws PayException {
		// Only the action is set; dealPostParams still adds the flow id and version.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getweixinmallurl");
		return doPost(params);
	}
	/**
	 * 获取商户相册
	 * */
	public Response getcustomerphotoes(String CustomerID) throws PayException {
		// Fetches the customer's photos by customer id.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getcustomerphotoes");
		params.put("CustomerID", CustomerID);
		return doPost(params);
	}

	/**
	 * Raw image bytes are put into the map as a byte[] and handed to Http unchanged; how they are
	 * encoded depends on Http.doRequest.
	 */
	public Response updatePhoto(String CustomerID,String ID, String Sort,byte[] Data) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "uploadcustomerphoto");
		params.put("CustomerID", CustomerID);
		params.put("ID", ID);
		params.put("Data", Data);
		params.put("Sort", Sort);
		return doPost(params);
	}
	/**
	 * 删除商户照片
	 */
	public Response delcustomerphoto(String CustomerID,String ID) throws PayException {
		// Deletes one photo identified by customer id and photo ID.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "delcustomerphoto");
		params.put("CustomerID", CustomerID);
		params.put("ID", ID);
		return doPost(params);
	}

	/**
	 * 商家发货
	 * @param mContext
	 * @param orderId
	 * @param ExpressNo 快递号 无需发货可为空""
	 * @param ExpressCompany
	 * @return
	 */
	public Response deliver(Context mContext, String orderId, String ExpressNo, String ExpressCompany, String ReceivingMode) {
		// ExpressNo may be an empty string, as the Javadoc notes, but the key is always present in
		// the form.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "delivergoods");
		params.put("OrderID", orderId);
		params.put("ExpressNo", ExpressNo);
		params.put("ExpressCompany", ExpressCompany);
		params.put("ReceivingMode", ReceivingMode);
		return doPost(params);
	}

	/**
	 * The order id goes under lowercase-initial "orderID", and the price under "Price".
	 */
	public Response changePrice(String OrderID,String CustomerID,String ExpressMoney,String price,String OrderProductID){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "updateorderprice");
		params.put("orderID", OrderID);
		params.put("CustomerID", CustomerID);
		params.put("ExpressMoney", ExpressMoney);
		params.put("Price", price);
		params.put("OrderProductID", OrderProductID);
		return doPost(params);
	}
	public Response deliverNull(Context mContext, String orderId,
                               String ReceivingMode) {
		// Unlike deliver, leaves out the ExpressNo and ExpressCompany keys entirely instead of
		// sending them empty.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "delivergoods");
		params.put("OrderID", orderId);
		params.put("ReceivingMode", ReceivingMode);
		return doPost(params);
	}

	/**
	 * 首页
	 * @param Start
	 * @param Count
	 * @param BusinessAreaID
	 * @return
	 */
	public Response getPplatformproductlist(String Start, String Count, String BusinessAreaID) {
		// Start is sent under "Page", as in getCommodity_type.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getpplatformproductlist");
		params.put("Page", Start);
		params.put("Count", Count);
		params.put("BusinessAreaID", BusinessAreaID);
		return doPost(params);
	}

	/**
	 * Requests one product's red list by PID.
	 */
	public Response getProductredlist(String PID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "getproductredlist");
		params.put("PID", PID);
		return doPost(params);
	}
	public Response updateCustomerAddress(String CustomerID, String prove, String city, String area, String street, String address, String Longitude, String Latitude) throws PayException {
		// UpdateType "5" matches getKeyStr's case 5, and the address goes under the same
		// "customerAddress" key. This method also sends the region and coordinate fields.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "updatecustomerinfo");
		params.put("CustomerID", CustomerID);
		params.put("UpdateType", "5");
		params.put("customerAddress", address);
		params.put("prove", prove);
		params.put("city", city);
		params.put("area", area);
		params.put("street", street);
		params.put("Longitude", Longitude);
		params.put("Latitude", Latitude);
		return doPost(params);
	}
	public Response UpdateBusinessHourCustomerID(String CustomerID, String CommercialStartTime, String CommercialEndTime) throws PayException {
		// Type 4 carries two values, a start time and an end time. getKeyStr has no mapping for
		// it, so this is built separately from the single-value updatecustomerinfo.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "updatecustomerinfo");
		params.put("CustomerID", CustomerID);
		params.put("UpdateType", "4");
		params.put("CommercialStartTime", CommercialStartTime);
		params.put("CommercialEndTime", CommercialEndTime);
		return doPost(params);
	}
	/**
	 * The int type becomes a string through concatenation, so 3 becomes "3". getKeyStr(3) gives
	 * "MobilePhone", so the value is sent as MobilePhone.
	 */
	public Response updatecustomerinfo(String CustomerID, int UpdateType, String value) throws PayException {
		String key = getKeyStr(UpdateType);
		// A raw Map is used here; it is passed to doPost with an unchecked conversion.
		Map params = new HashMap();
		params.put("action", "updatecustomerinfo");
		params.put("CustomerID", CustomerID);
		params.put("UpdateType", "" + UpdateType);
		params.put(key, value);
		return doPost(params);
	}
	/**
	 * Deletes one spec template by CustomerID and TemplateID.
	 */
	public Response deletespectemplate(String CustomerID, String TemplateID) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "deletespectemplate");
		params.put("CustomerID", CustomerID);
		params.put("TemplateID", TemplateID);
		return doPost(params);
	}

	/**
	 * The action is put last; map order does not matter, since HashMap iteration order is not
	 * insertion order anyway.
	 */
	public Response getSpecValue(String CustomerID, String SpecIds) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CustomerID", CustomerID);
		params.put("SpecIds", SpecIds);
		params.put("action", "getspecvalues");
		return doPost(params);
	}

	/**
	 * Requests the ad channels for a business area, customer and user account.
	 */
	public Response getAdlist(String BusinessAreaID, String CustomerID, String UserAccount) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CustomerID", CustomerID);
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("UserAccount", UserAccount);
		params.put("action", "getadschannels");
		return doPost(params);
	}

	/**
	 * The user side asks to return an offline order, keyed by UserAccount.
	 */
	public Response returnOfflineOrder(String UserAccount, String OrderID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "applicationreturnofflineorder");
		params.put("UserAccount", UserAccount);
		params.put("OrderID", OrderID);
		return doPost(params);
	}

	/**
	 * The customer side confirms a return, keyed by CustomerID, for the same order id used in
	 * returnOfflineOrder.
	 */
	public Response confirmReturnOrder(String CustomerID, String OrderID) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "confirmreturnofflineorder");
		params.put("CustomerID", CustomerID);
		params.put("OrderID", OrderID);
		return doPost(params);

	}


	/**
	 * 商户申请广告
	 *
	 * @param key
	 * @param id
	 * @param pid
	 * @return
	 */
	public Response sendCustomerapplyad(String key, String id, String pid) {
		// The key argument is sent as "AdKey" and id as "CustomerID", so the order of the
		// arguments does not match the order of the keys.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CustomerID", id);
		params.put("PID", pid);
		params.put("AdKey", key);
		params.put("action", "customerapplyad");
		return doPost(params);
	}

	/**
	 * 撤消订单
	 *
	 * @return
	 */
	public Response Cancel_order(String OfflineOrderID) {
		// Sends the same request as cancel_Order.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "cancelorder");
		params.put("OfflineOrderID", OfflineOrderID);
		return doPost(params);
	}

	/**
	 * 撤消支付订单
	 * @param MemberID
	 * @param AccountID
	 * @param BusinessAreaID
	 * @param OfflineOrderID
	 * @return
	 */
	public Response cancelPayOrder(String MemberID, String AccountID, String BusinessAreaID, String OfflineOrderID) {
		// The map goes through dealPostParams here and again inside doPost. RequestFlow is
		// therefore generated twice, and the second value is the one sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "cancelpayorder");
		params.put("MemberID", MemberID);
		params.put("AccountID", AccountID);
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("OfflineOrderID", OfflineOrderID);
		return doPost(dealPostParams(params));
	}



	/**
	 * Returns a MallResponse in every path: a network error, a PayException from the request, or
	 * the parsed reply text.
	 */
	private Response doPost(Map<String, Object> params) {
		// With no network, no request is made; the Response carries only the NETWORK_NOTALIVE
		// error code, and its flag is left unset.
		if(!ApplicationUtil.NetWorkIsAlive(mContext)){
			Response response = new MallResponse();
			response.errorCode = ResponseCode.NETWORK_NOTALIVE;
			return response;
		}
		String responseString = null;
		try {
			// dealPostParams changes the caller's map in place, adding RequestFlow and version.
			Map<String, Object> finalParams = dealPostParams(params);
			// Runs once in practice: after the first rewrite baseUrl contains "ashx", so later
			// calls skip it. For example, a base of "srv" becomes
			// "srv/BusinessPlatServiceHandel.ashx?".
			if (!baseUrl.contains("ashx")) {
				baseUrl = baseUrl + "/" + ashx + "?";
			}
			responseString = http.doRequest("POST", baseUrl, finalParams);
		} catch (PayException e) {
			e.printStackTrace();
			Response response = new MallResponse();
			response.flag = Response.FLAG.FAIL;
			response.errorMessage = e.getMessage();
			return response;
		}
		// Reached only after a request that completed; any text that comes back, empty included,
		// goes to MallResponse.onParse.
		return onParseResponse(responseString);
	}

	/**
	 * Parsing and any error fields are left entirely to MallResponse.onParse; nothing is checked
	 * here.
	 */
	private Response onParseResponse(String result) {
		Response response = new MallResponse();
		response.onParse(result);
		return response;
	}

	/**
	 * Returns the same map it was given, with RequestFlow set to a fresh id and version set to
	 * "3.5"; a null map gives a new empty map instead.
	 */
	private Map<String, Object> dealPostParams(Map<String, Object> params) {
		// DEBUG is false unless changed, so this logging block does not run by default.
		if (DEBUG) {
			String logString = "";
			StringBuilder builder = new StringBuilder();
			if (!params.isEmpty()) {
				Set<String> keys = params.keySet();
				int i = 0;
				// Joins the pairs as key=value separated by "&", with no separator before the
				// first pair. For example, {action=pt, Count=10} logs "action=pt&Count=10", in
				// HashMap order.
				for (String key : keys) {
					if (i == 0) {
						builder.append(key + "=" + params.get(key));
					} else {
						builder.append("&" + key + "=" + params.get(key));
					}
					i++;
				}
			}
			logString = builder.toString();
			LogUtil.log(TAG, logString);
		}

		// Comes after the logging block, so the logging code dereferences params before this null
		// check runs.
		if (params == null) {
			return new HashMap<String, Object>();
		}
		// Each call overwrites RequestFlow, so the id sent is from the last call made on this map.
		params.put("RequestFlow", generateFlowID());
		params.put("version", "3.5");
		return params;
	}

	/**
	 * Maps update types 1, 2, 3, 5 and 7 to their field names, for example 7 to "ReturnAddress".
	 * Types 4, 6 and any other value match no case and keep the initial value.
	 */
	private String getKeyStr(int updateType) {
		String key = "";
		switch (updateType) {
			case 1:
				key = "CustomerName";
				break;
			case 2:
				key = "CustomerType";
				break;
			case 3:
				key = "MobilePhone";
				break;
			case 5:
				key = "customerAddress";
				break;
			case 7:
				key = "ReturnAddress";
				break;
		}
		return key;
	}
}
