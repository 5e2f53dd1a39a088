package com.teltalio.pay.http;

import android.content.Context;
import android.os.Bundle;
import com.teltalio.model.CustomerSignInfo;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {
	protected String customerId = "";
	protected String baseUrl = "";
	protected static boolean DEBUG = false;//是否为调试模式
	
	/**
	 * 取消充值订单
	 * @param UserAccount 用户帐号
	 * @param OrderID 订单
	 * @return
	 * @throws PayException
	 */
	Response cancelMemberRechargeOrder(String UserAccount,String OrderID) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "CancelMemberRechargeOrder");
			params.put("UserAccount", UserAccount);
			params.put("OrderID",OrderID);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseMallResponse(responseBody);
	}
	
	/**
	 * 完成订单
	 * @param CustomerID 会员卡姓名，
	 * @param MemberTicketID 订单号ID
	 * @return
	 * @throws PayException 
	 */
	Response processMemberTicket(String CustomerID,String MemberTicketID) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "processmemberticket");
			params.put("CustomerID", CustomerID);
			params.put("MemberTicketID",MemberTicketID);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseMallResponse(responseBody);
	}
	
	/**
	 * 
	 * @param CustomerID 会员卡姓名，
	 * @param pageIndex  第几页
	 * @param pageSize   每页条数
	 * @return
	 * @throws PayException
	 */
	Response getreleaseticketlist(String CustomerID,String pageIndex,String pageSize,String TicketType) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "getreleaseticketlist");
			params.put("CustomerID", CustomerID);
			params.put("pageIndex",pageIndex);
			params.put("pageSize",pageSize);
			params.put("TicketType",TicketType);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseMallResponse(responseBody);
	}
	
	/**
	 *  储值卡消费记录
	 * @param CustomerID 用户名
	 * @param pageIndex  第几页
	 * @param pageSize   每页条数
	 * @param MemberMobilePhone 注册时填的电话
	 * @return
	 * @throws PayException
	 */
	Response getSvchis(String CustomerID,String pageIndex,String pageSize,String MemberMobilePhone,String TimeType) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "getSvchis");
			params.put("CustomerID", CustomerID);
			params.put("pageIndex",pageIndex);
			params.put("pageSize",pageSize);
			params.put("MemberMobilePhone",MemberMobilePhone);
			params.put("TimeType",TimeType);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseMallResponse(responseBody);
	}

	/**
	 * 商家订单查询
	 * @param CustomerID
	 * @param dealTime
	 * @return
	 * @throws PayException
	 */
	Response getHsRequestOrderInfo(String CustomerID,String dealTime) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				JSONArray companyLt = new JSONArray();
				obj.put("retLt", companyLt);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "orderquery");
			params.put("CustomerID", CustomerID);
			params.put("dealTime",dealTime);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseOrderListResponse(responseBody);
	}

	/**
	 * 获取签到信息
	 * @param customerId 用户名
	 * @throws 签到时由于网络或其他原因造成的异常
	 */
	void sign(Context context, String customerId) throws PayException{
		this.customerId = customerId;
		sign(context);
	}
	
	/**
	 * 获取签到信息
	 * @throws 签到时由于网络或其他原因造成的异常
	 */
	void sign(Context context) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "签到时,用户名不能为空" + customerId);
			throw new PayException("签到时,用户名不能为空");
		}
		String url = baseUrl;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "signin");
		params.put("CustomerID", customerId);
		
		String responseBody = doRequest(url, params);
		Response response = parseSignResponse(responseBody, customerId);
		if (response == null || response.flag != 1) {
			throw new PayException("签到失败");
		}
		CustomerSignInfo info = new CustomerSignInfo((JSONObject)response.data);
		FileServer.getInstance(context).saveCustomerSignInfo(customerId, info);//保存签到信息
	}
	
	/** 
	 * 登录系统
	 * @param customerId 用户名
	 * @param password 登录密码
	 * @return 登录是否成功
	 * @throws PayException 在登录是发生的错误
	 */
	Response login(Context context, String customerId, String password) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "登录时,用户名不能为空");
			throw new PayException("登录时,用户名不能为空");
		}
		
		if (StringUtil.isEmpty(password)) {
			LogUtil.log("Pay", "登录时,登录密码不能为空!");
			throw new PayException("登录时,登录密码不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			responseBody = "{\"failInfo\":\"\",\"msgCode\":\"1001\",\"userNum\":\"13000000000\",\"userName\":\"testuser\",\"userId\":\"\",\"userStatus\":3,\"money\":\"112695.980\",\"Email\":\"user@mail.example\",\"SNID\":\"0A13110410000001\"}";
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "login");
			
			JSONObject json = new JSONObject();
			try {
				json.put("CustomerID", customerId);
				json.put("Pwd", EncrptUtil.getMd5String(password));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("Param", json.toString());
			responseBody = doRequest(url, params);
		}
		Response response = parseLoginResponse(responseBody);
		if (response != null && response.flag == 1) {
			// 登录成功后解析签到信息
			Response signResponse = parseSignResponse(responseBody, customerId);
			if (signResponse == null || signResponse.flag != 1) {
				throw new PayException("签到失败");
			}
			this.customerId = customerId;
			
			CustomerSignInfo info = new CustomerSignInfo((JSONObject)signResponse.data);
			FileServer.getInstance(context).saveCustomerSignInfo(customerId, info);//保存签到信息
		}
		return response;
	}
	
	/** 
	 * 免密码登录系统
	 * @param customerId 用户名
	 * @param loginPassword 登录密码
	 * @param IsNoPassword 是否免密码
	 * @return 登录是否成功
	 * @throws PayException 在登录是发生的错误
	 */
	Response noPwdLogin(Context context, String customerId, String loginPassword, String IsNoPassword) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "登录时,用户名不能为空");
			throw new PayException("登录时,用户名不能为空");
		}
		
		String responseBody = null;
		if (DEBUG) {
			responseBody = "{\"failInfo\":\"\",\"msgCode\":\"1001\",\"userNum\":\"13000000000\",\"userName\":\"testuser\",\"userId\":\"\",\"userStatus\":3,\"money\":\"112695.980\",\"Email\":\"user@mail.example\",\"SNID\":\"0A13110410000001\"}";
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "login");
			params.put("CustomerID", customerId);
			params.put("IsNoPassword", IsNoPassword);
			
			responseBody = doRequest(url, params);
		}
		Response response = parseLoginResponse(responseBody);
		if (response != null && response.flag == 1) {
			// 登录成功后解析签到信息
			Response signResponse = parseSignResponse(responseBody, customerId);
			if (signResponse == null || signResponse.flag != 1) {
				throw new PayException("签到失败");
			}
			this.customerId = customerId;
			
			CustomerSignInfo info = new CustomerSignInfo((JSONObject)signResponse.data);
			FileServer.getInstance(context).saveCustomerSignInfo(customerId, info);//保存签到信息
		}
		return response;
	}
	
	/** 
	 * 登录大POS系统
	 * @return 登录是否成功
	 * @throws PayException 在登录时发生的错误
	 */
	Response loginBigPos(String posSer) throws PayException{
		String url = baseUrl;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "loginbyposser");
		params.put("PosSer", posSer);
		String response = doRequest(url, addParams(params));
		return parseLoginResponse(response);
	}
	
	private String createResponse(JSONObject obj) throws JSONException{
		obj.put("failInfo", "");
		obj.put("msgCode", "1001");
		
		return obj.toString();
	}
	
	private String agreement(JSONObject obj) throws JSONException{
		obj.put("failInfo", "");
		obj.put("msgCode", "1001");
		
		return obj.toString();
	}
	/** 
	 * 更改登录密码
	 * @param oldpasswd 原密码
	 * @param newpasswd 新密码
	 * @return 是否成功
	 * @throws PayException 在修改密码时发生的错误
	 */
	Response modifyLoginPasswd(String oldpasswd, String newpasswd) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "修改密码,用户名不能为空");
			throw new PayException("修改密码,用户名不能为空");
		}
		if (StringUtil.isEmpty(oldpasswd)) {
			LogUtil.log("Pay", "旧密码不正确!");
			throw new PayException("旧密码不正确!");
		}
		if (StringUtil.isEmpty(newpasswd)) {
			LogUtil.log("Pay", "新密码不正确!");
			throw new PayException("新密码不正确!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "changepwd");
			params.put("CustomerID", customerId);
			params.put("oldLoginPassword", EncrptUtil.getMd5String(oldpasswd));
			params.put("loginPassword", EncrptUtil.getMd5String(newpasswd));
	
			responseBody = doRequest(url, params);
		}
		return parseResponse(responseBody);
	}
	/** 
	 * 更改支付密码
	 * @param oldpasswd 原密码
	 * @param newpasswd 新密码
	 * @return 是否成功
	 * @throws PayException 在修改密码时发生的错误
	 */
	Response modifyPayPasswd(String oldpasswd, String newpasswd) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "修改密码,用户名不能为空");
			throw new PayException("修改密码,用户名不能为空");
		}
		if (StringUtil.isEmpty(oldpasswd)) {
			LogUtil.log("Pay", "旧密码不正确!");
			throw new PayException("旧密码不正确!");
		}
		if (StringUtil.isEmpty(newpasswd)) {
			LogUtil.log("Pay", "新密码不正确!");
			throw new PayException("新密码不正确!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "changepaypwd");
			params.put("CustomerID", customerId);
			params.put("oldLoginPassword", oldpasswd);
			params.put("loginPassword", newpasswd);
	
			responseBody = doRequest(url, params);
		}
		return parseResponse(responseBody);
	}
	
	/** 
	 * 查询电子账户余额
	 * @return 电子账户余额
	 * @throws PayException 在查询余额时所发生的错误
	 */
	Response queryAccountBalance() throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "用户名不能为空!");
			throw new PayException("用户名不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("money", 920.20);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "validquery");
			
			params.put("CustomerID", customerId);
			responseBody = doRequest(url, params);
		}
		
		return parseAccountBalance(responseBody);
	}
	/** 
	 * 查询银行卡信息
	 * @return 银行卡信息
	 * @throws PayException 在查询余额时所发生的错误
	 */
	Response queryCardInfo(String pid) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "用户名不能为空!");
			throw new PayException("用户名不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("money", 920.20);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getdepositproductinfo");
			
			params.put("CustomerID", customerId);
			params.put("PID", pid);
			responseBody = doRequest(url, params);
		}
		
		return parseResponse(responseBody);
	}

	/** 
	 * 查询银行卡余额
	 * @return 银行卡余额
	 * @throws PayException 在查询余额时所发生的错误
	 */
	Response queryBankCardBalance(String companyCode, String pid, Bundle b) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		
		if (StringUtil.isEmpty(pid)) {
			LogUtil.log("Pay", "该功能未开放!");
			throw new PayException("该功能未开放!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("money", 920.20);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "bankcardquery");
			params.put("CustomerID", customerId);
			params.put("PID", pid);
			params.put("password", companyCode);
			dealCardParams(params, b);
			responseBody = doRequest(url, params);
		}
		
		return parseCardBalance(responseBody);
	}
	
	/** 
	 * 查询商品列表信息
	 * @return 商品列表
	 * @throws PayException 在查询时所发生的错误
	 */
	com.teltalio.model.response.Response getProductList(String PType, String operatorKind) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				JSONArray array = new JSONArray();
				for (int i = 0; i < 5; i++) {
					JSONObject product = new JSONObject();
					product.put("PID", "P00000" + i);
					product.put("paName", "产品充值" + (i + 1) * 10);
					product.put("Price", (i + 1) * 10);
					array.put(product);
				}
				obj.put("retLt", array);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getproductdetail");
			
			params.put("PType", PType);
			params.put("MenuCode", operatorKind);
			params.put("CustomerID", customerId);
			
			responseBody = doRequest(url, params);
		}
		
		return parsePhoneProductsResponse(responseBody);
	}
	
	/** 
	 * 创建公共缴费订单
	 * @return 是否成功
	 * @throws PayException 在主动缴费时发生的错误
	 */
	Response GamePayOrder(String pid, String orderId, String password, String money) throws PayException{
		if (StringUtil.isEmpty(pid)) {
			LogUtil.log("Pay", "产品ID不能为空!");
			throw new PayException("产品ID不能为空!");
		}
		if (StringUtil.isEmpty(orderId)) {
			LogUtil.log("Pay", "订单编号不能为空!");
			throw new PayException("订单编号不能为空!");
		}
		if (StringUtil.isEmpty(password)) {
			LogUtil.log("Pay", " 缴费密码不能为空!");
			throw new PayException(" 缴费密码不能为空!");
		}
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "缴费金额不能为空!");
			throw new PayException("缴费金额不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			JSONObject obj = new JSONObject();
			JSONArray companyLt = new JSONArray();
			
			for (int i = 0; i < 10; i++) {
				try {
					JSONObject company = new JSONObject();
					company.put("companyCode", "0000001");
					company.put("target", "AD00001");
					companyLt.put(company);
					obj.put("companys", companyLt);
					responseBody =  createResponse(obj);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "publicservicepayorder");
			params.put("CustomerID", customerId);
			params.put("pid", pid);
			params.put("orderId", orderId);
			params.put("payPasswd", password);
			params.put("money", money);
			
			responseBody = doRequest(url, params);
		}
		return parseResponse(responseBody);
	}
	
	/** 
	 * 购买产品
	 * @return 是否成功
	 * @throws PayException 在购买商品时发生的错误
	 */
	Response buyProduct(String password, String target, String pid, int amount) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		
		if (StringUtil.isEmpty(password)) {
			LogUtil.log("Pay", "支付密码不能为空!");
			throw new PayException("支付密码不能为空!");
		}
		
		if (StringUtil.isEmpty(pid)) {
			LogUtil.log("Pay", "产品错误!");
			throw new PayException("产品错误!");
		}
		
		if (StringUtil.isEmpty(target)) {
			LogUtil.log("Pay", "充值号码不能为空");
			throw new PayException("充值号码不能为空");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("customerID", "C0000001");
				obj.put("customerName", "demo");
				obj.put("consumeType", "消费");
				obj.put("orderNum", "0000002");
				obj.put("date", "2013/1/6 16:38:00");
				obj.put("realMoney", "2599.00");
				obj.put("target", "13000000001");
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "productrecharge");
			params.put("MAC", getMac());
			
			params.put("CustomerID", customerId);
			params.put("payPassword", password);
			params.put("Target", target);
			params.put("PID", pid);
			params.put("amount", "" + amount);
			responseBody = doRequest(url, params);
		}
		
		return parseBuyProductResponse(responseBody);
	}
	
}
