/*
 * Sends scan-code order queries as POST requests and turns the JSON replies into Response objects.
 * QRCodeQuery builds an action map. doRequest checks connectivity, settles the handler address and
 * adds the common fields through addParams. parseQRCodeQuery then runs the generic parseResponse
 * and normalizes the data object. A flow id set through setFlowId is used for every request on the
 * instance; without one, a timestamp is generated and kept in a static shared by all instances.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ScanCodePay {

	protected static boolean DEBUG;

	protected String userAccount = "";
	private int reverseCount = 0;// 冲正次数
	private int querydealCount = 0;// 上传上次接口调用的次数

	private String reverseFlowID = "";

	/**
	 * Shared by every instance; holds the most recent timestamp flow id generated by any of them.
	 */
	private static String FLOWID = "";

	private Http http;
	protected String baseUrl = "";// 请求地址
	protected String ashx = "ScanCodePayHandle.ashx";
	protected Context context;
	private static final String TAG = "Pay";
	private String flowid = "";

	private ScanCodePay(String url) {
		baseUrl = url;
		http = new Http();
	}

	ScanCodePay(Context context,String url) {
		this(url);
		this.context = context;
	}
	/**
	 * Returns this so it can be chained before a query; a non-empty value replaces the generated
	 * timestamp ids.
	 */
	ScanCodePay setFlowId(String flowid){
		this.flowid = flowid;
		return this;
	}

	ScanCodePay(Context context,String url, String userAccount, boolean dcep)
			throws PayException {
		this(context,url);
		if (!StringUtil.isEmpty(userAccount)) {
			this.userAccount = userAccount;
		this.context = context;
		}

	}

	public void setTimeOut(int time) {
		if (http != null)
			http.setTimeOut(time);
	}

	/**
	 * 二维码订单查询
	 * 
	 * @param order
	 *            订单号
	 * @throws PayException
	 */
	Response QRCodeQuery(String customerId, String order) throws PayException {
		String resMsg = null;
		// With DEBUG set, no request is sent and a built-in body is parsed instead.
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				resMsg = createResponse(res);
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "QueryOrderByAuCode");
			params.put("AuthCode", order);
			params.put("CustomerID", customerId);
			resMsg = doRequest(baseUrl, params);
		}
		return parseQRCodeQuery(resMsg);
	}

	private String createResponse(JSONObject res) throws JSONException {
		res.put("failInfo", "");
		res.put("msgCode", "1001");
		return res.toString();
	}

	protected String doRequest(String interfaceAddress,
			Map<String, Object> params) throws PayException {
		// A null context skips the connectivity check; with a context and no network, the call
		// fails with code 9000 before any request is made.
		if (context != null && !ApplicationUtil.NetWorkIsAlive(context)) {
			throw new PayException(9000);
		}
		// Runs once per instance: the base URL gains a slash, ashx and a question mark, and keeps
		// them, so later calls skip this step. A request aimed at the old base goes to the new
		// one; other addresses stay as given.
		if (!baseUrl.contains("ashx")) {
			boolean sameAddress = baseUrl.equals(interfaceAddress);
			baseUrl = baseUrl + "/" + ashx + "?";
			if (sameAddress) {
				interfaceAddress = baseUrl;
			}
		}
		return http.doRequest("POST", interfaceAddress, addParams(params));
	}

	private Map<String, Object> addParams(Map<String, Object> params) {
		// Common fields are written after the caller's, so any caller key with the same name is
		// overwritten.
		if (params == null)
			params = new HashMap<String, Object>();
		params.put("PosType", "4");
		// These are two separate calls, so without a preset flow id flowId and RequestFlow can
		// differ by a millisecond.
		params.put("flowId", generateFlowID());
		params.put("RequestFlow", generateFlowID());
		params.put("MAC", getMac());
		params.put("Version", "3.0");
		lastDealParam(params);
		return params;
	}

	/**
	 * 生成流水号
	 */
	private String generateFlowID() {
		if(!StringUtil.isEmpty(flowid)) return flowid;
		FLOWID = System.currentTimeMillis() + "";
		return FLOWID;
	}

	private void lastDealParam(Map<String, Object> map) {
		if (context != null)
			map.put("LastTimeDeal", FileServer.getInstance(context)
					.usedLastDealData());
	}

	Response parseQRCodeQuery(String resMsg) throws PayException {
		Response res = parseResponse(resMsg);
		// Only successful replies are normalized; failures keep data as parseResponse left it.
		if (res.flag == 1) {
			try {
				JSONObject data = new JSONObject(resMsg).optJSONObject("data");
				JSONObject object = data;
				// Each key is rewritten with optString, so a missing key becomes an empty string
				// and a number such as 12.5 becomes the text 12.5.
				object.put("State", data.optString("State"));
				object.put("RechTarget", data.optString("RechTarget"));
				object.put("customerId", data.optString("customerId"));
				object.put("customerName", data.optString("customerName"));
				object.put("OrderID", data.optString("OrderID"));
				object.put("paName", data.optString("paName"));
				object.put("ShouXu", data.optString("ShouXu"));
				object.put("Money", data.optString("Money"));
				object.put("orderTime", data.optString("orderTime"));
				res.data = object;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log(TAG, "返回数据格式有误!" + resMsg);
				throw new PayException("返回数据格式有误!" + resMsg);
			}
		}
		return res;
	}
	
	private Response parseResponse(String resMsg) throws PayException {
		Response res = new Response();
		try {
			JSONObject resObj = new JSONObject(resMsg);
			if(resObj.has("flag")){
				// Only the exact string 0000 counts as success. A body with no flag still fails at
				// the log step below, because getString requires the key.
				res.flag = "0000".equals(resObj.getString("flag")) ?  1 : 0;
			}
			LogUtil.log(TAG,resObj.getString("flag"));
			if (resObj.has("errorMessage")) {
				res.errorMsg = resObj.getString("errorMessage");
			}
			LogUtil.log(TAG,resObj.optString("errorMessage"));
			if (res.flag != 1) { // 失败
				// On failure, errorCode is the server's flag itself; on success it keeps the
				// default 9000.
				res.errorCode = resObj.getString("flag");
				if (res.errorCode == null || res.errorCode.length() == 0) {
					res.errorCode = "9000";
				}
			}
			if (resObj.has("flowid")) {
				res.flowId = resObj.getString("flowid");
			}
			
			if(resObj.has("ProductVersion")){
				res.productVersion = resObj.getString("ProductVersion");
			}

			res.data = resObj.optJSONObject("data");
			LogUtil.log(TAG,String.valueOf(res.data));
		} catch (JSONException e) {
			// 非json格式数据直接抛出
			LogUtil.log(TAG, "返回数据格式有误!" + resMsg);
			throw new PayException("返回数据格式有误!" + resMsg);
		}
		// A failed reply whose flag is 9001 becomes an exception instead of being returned.
		if ("9001".equals(res.errorCode)) {
			throw new PayException("签到完成请重新操作");
		}
		return res;
	}

	private String getMac() {
		return "ceshimac";
	}

}
