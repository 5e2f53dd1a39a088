package com.teltalio.pay.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teltalio.bean.BeanListener;
import com.teltalio.lshq.file.upload.FileUploadControler;
import com.teltalio.model.response.PayResponse;
import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {

	protected static boolean DEBUG = false;
	protected Context context;

	protected String customerId = "";
	private Http http;
	protected String ashx = "Deal.ashx";
	protected String baseUrl = "";
	String res = null;

	private PayFileUpLoadListener mPayFileUpLoadListener;

	private RequestQueue mRequestQueue = null;
	private RetryPolicy mRetryPolicy;

	Response cproductlist(String status, String pageSize, String pageIndex,
			String sortType) throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "cproductlist");
			params.put("CustomerID", customerId);
			params.put("status", status);
			params.put("PageSize", pageSize);
			params.put("PageIndex", pageIndex);
			params.put("SortType", sortType);

			response = doRequest(baseUrl, params);
		}
		return parseMallResponse(response);
	}

	Response UploadFile(byte[] b, String FileIDS,
			PayFileUpLoadListener payFileUpLoadListener) throws PayException {
		if ((b == null) || (b.length <= 0)) {
			LogUtil.log("Pay", "不能上传空数据");
			throw new PayException("不能上传空数据");
		}
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler controler = FileUploadControler
					.getInstance(context);
			controler.setUploadListener(uploadListener);
			this.mPayFileUpLoadListener = payFileUpLoadListener;

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "uploadphoto");
			params.put("CustomerID", customerId);
			params.put("Type", "OfflineProduct");
			params.put("data", b);
			params = addParams(params);
			controler.uploadFile(baseUrl, FileIDS, params);
		}

		return null;
	}

	Response UploadFacePhotoFile(byte[] b, String FileIDS,
			PayFileUpLoadListener payFileUpLoadListener) throws PayException {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler controler = FileUploadControler
					.getInstance(context);
			controler.setUploadListener(faceUploadListener);
			this.mPayFileUpLoadListener = payFileUpLoadListener;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecustomerfacephoto");
			params.put("CustomerID", customerId);
			params.put("data", b);
			params = addParams(params);

			controler.uploadFile(baseUrl, FileIDS, params);
		}
		return null;
	}

	Response UploadimgPhotoFile(byte[] b, String FileIDS,
			PayFileUpLoadListener payFileUpLoadListener) throws PayException {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler controler = FileUploadControler
					.getInstance(context);
			controler.setUploadListener(IcoImgUploadListener);
			this.mPayFileUpLoadListener = payFileUpLoadListener;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updateuserheadphoto");
			params.put("UserAccount", customerId);
			params.put("data", b);
			params = addParams(params);
			controler.uploadFile(baseUrl, FileIDS, params);
		}
		return null;
	}

	Response parseIcoImagUploadPhotoResponse(String result)
			throws PayException {
		Response response = new Response();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			response.flag = "0000".equals(jsonObject.getString("flag")) ? 1 : 0;
			response.errorMsg = jsonObject.getString("errorMessage");
			response.data = jsonObject.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}
		return response;
	}

	Response parsefaceUploadPhotoResponse(String result) throws PayException {
		Response response = new Response();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			response.flag = "0000".equals(jsonObject.getString("flag")) ? 1 : 0;
			response.errorMsg = jsonObject.getString("errorMessage");
			response.data = jsonObject.optJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}
		return response;
	}

	Response updateCustomerAddress(String prove, String city, String area,
			String street, String customerAddress, String Longitude,
			String Latitude) throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecustomerinfo");
			params.put("CustomerID", this.customerId);
			params.put("UpdateType", "5");
			params.put("customerAddress", customerAddress);
			params.put("prove", prove);
			params.put("city", city);
			params.put("area", area);
			params.put("street", street);
			params.put("Longitude", Longitude);
			params.put("Latitude", Latitude);

			response = doRequest(this.baseUrl, params);
		}
		return parseMallResponse(response);
	}

	Response UpdateBusinessHourCustomerID(String ct, String ot)
			throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecustomerinfo");
			params.put("CustomerID", this.customerId);
			params.put("UpdateType", "4");
			params.put("CommercialStartTime", ct);
			params.put("CommercialEndTime", ot);

			response = doRequest(this.baseUrl, params);
		}
		return parseMallResponse(response);
	}

	Response updatecustomerinfo(int customerType, String value)
			throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			String updateType = getKeyStr(customerType);
			Map params = new HashMap();
			params.put("action", "updatecustomerinfo");
			params.put("CustomerID", this.customerId);
			params.put("UpdateType", customerType + "");
			params.put(updateType, value);

			response = doRequest(this.baseUrl, params);
		}
		return parseMallResponse(response);
	}

	private Response parseMallResponse(String result) throws PayException {
		Response response = new Response();
		try {
			JSONObject jsonObject = new JSONObject(result);
			response.errorCode = jsonObject.optString("flag");
			if ("0000".equals(response.errorCode)) {
				response.flag = 1;
			} else {
				response.flag = 0;
				if (StringUtil.isEmpty(response.errorCode)) {
					response.errorCode = "9000";
				}
			}
			response.errorMsg = jsonObject.optString("errorMessage");
			response.data = jsonObject;
		} catch (JSONException e) {
			LogUtil.log("Pay", "返回数据格式有误!" + response);
			throw new PayException("返回数据格式有误!" + response);
		}
		return response;
	}

	Response CheckActCode(String phoneNumber, String dCode)
			throws PayException {
		if (StringUtil.isEmpty(phoneNumber)) {
			LogUtil.log("Pay", "手机号不能为空!");
			throw new PayException("手机号不能为空!");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "CheckActCode");
		params.put("PhoneNumber", phoneNumber);
		params.put("DCode", dCode);

		return parseResponse(doRequest(this.baseUrl, params));
	}

	Response GetRejectReas(String customerNo) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "GetRejectReas");
		params.put("CustomerID", customerNo);
		return parseResponse(doRequest(this.baseUrl, params));
	}

	Response micropay(String customerNo, String pid, String money,
			String authcode, String phone) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "micropay");
		params.put("CustomerID", customerNo);
		params.put("pid", pid);
		params.put("money", money);

		params.put("authcode", authcode);
		params.put("Phone", phone);
		this.res = doRequest(this.baseUrl, params);
		return parseResponse(this.res);
	}

	Response queryMicropay(String customerNo, String code) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "querymicropay");
		params.put("CustomerID", customerNo);
		params.put("orderid", code);
		return parseResponse(doRequest(this.baseUrl, params));
	}

	private void doPostJava(String url, final Map<String, String> params,
			final BeanListener listener) {
		if (ApplicationUtil.NetWorkIsAlive(this.context)) {
			if (listener != null) {
				listener.onStart("");
			}
			Request request = getRequest(1, url, params, listener);
			request.setTag("Request");
			if (this.mRequestQueue == null) {
				this.mRequestQueue = Volley.newRequestQueue(this.context);
			}
			this.mRequestQueue.add(request);
		} else if (listener != null) {
			listener.onError("", "", "当前无网络，请检查网络设置!");
		}
	}

	private Request<String> getRequest(int method, String url,
			final Map<String, String> params, final BeanListener listener) {
		Request result = null;
		if (method == 1) {
			result = new StringRequest(method, url,
					new com.android.volley.Response.Listener<String>() {
						public void onResponse(String response) {
							LogUtil.log("Pay", response.toString());
							com.teltalio.pay.http.Response response_obj = null;
							try {
								response_obj = Pay.this
										.parseNoActionResponse(response);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (listener != null && response_obj != null)
								if (response_obj.flag == 0)
									listener.onCompelete("", response_obj);
								else
									listener.onError("",
											response_obj.errorCode,
											response_obj.errorMsg);
						}
					}, new com.android.volley.Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							if (listener != null) {
								listener.onError("", error.getMessage(),
										error.getMessage());
							}
						}
					}) {
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return Pay.dealPostParams(params);
				}

				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("client_tag", "4");
					return headers;
				}
			};
		}
		if (this.mRetryPolicy == null) {
			this.mRetryPolicy = new DefaultRetryPolicy(20000, 0, 1.0F);
		}
		result.setRetryPolicy(this.mRetryPolicy);
		return result;
	}

	private static Map<String, String> dealPostParams(
			Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		if (!params.isEmpty()) {
			Set<String> keys = params.keySet();
			int index = 0;
			for (String key : keys) {
				if (index == 0)
					builder.append(key + "=" + params.get(key));
				else {
					builder.append("&" + key + "=" + params.get(key));
				}
				index++;
			}
		}
		LogUtil.log("Pay", builder.toString());
		return params == null ? new HashMap() : params;
	}

	protected String doRequest(String url, Map<String, Object> params)
			throws PayException {
		if ((this.context != null)
				&& (!ApplicationUtil.NetWorkIsAlive(this.context))) {
			throw new PayException(9000);
		}
		if (!url.contains("ashx"))
			url = url + "/" + this.ashx + "?";
		params = addParams(params);
		return this.http.doRequest("POST", url, params);
	}

	protected String doRequestNoADD(String url, Map<String, Object> params)
			throws PayException {
		if ((this.context != null)
				&& (!ApplicationUtil.NetWorkIsAlive(this.context))) {
			throw new PayException(9000);
		}
		if (!url.contains("ashx"))
			url = url + "/" + this.ashx + "?";
		return this.http.doRequest("POST", url, params);
	}

	com.teltalio.model.response.Response yuebaoaccountin(String customerNo,
			String pwd, String money) throws PayException {
		if (StringUtil.isEmpty(customerNo)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(pwd)) {
			LogUtil.log("Pay", "支付密码不能为空");
			throw new PayException("支付密码不能为空");
		}
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "金额不能为空");
			throw new PayException("金额不能为空");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Pwd", pwd);
		params.put("Money", money);
		params.put("action", "yuebaoaccountin");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response yuebaoaccountout(String customerNo,
			String pwd, String money) throws PayException {
		if (StringUtil.isEmpty(customerNo)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(pwd)) {
			LogUtil.log("Pay", "支付密码不能为空");
			throw new PayException("支付密码不能为空");
		}
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "金额不能为空");
			throw new PayException("金额不能为空");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Pwd", pwd);
		params.put("Money", money);
		params.put("action", "yuebaoaccountout");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getyuebaoaccountdetails(String customerNo,
			String Count, String type, String Day, String HistoryDay)
			throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Count", Count);
		params.put("type", type);
		params.put("Day", Day);
		params.put("HistoryDay", HistoryDay);
		params.put("action", "getyuebaoaccountdetails");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getyuebaoratehistory(String customerNo,
			String Day) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Day", Day);
		params.put("action", "getyuebaoratehistory");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response yuebaoaccountinfo(String customerNo)
			throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("action", "yuebaoaccountinfo");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getcustomeractiveinfo(String customerNo)
			throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("action", "getcustomeractiveinfo");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getactivecustomercheck(String customerNo,
			String CVV2, String MobilePhone, String OrderID, String VerfyCode,
			String BankCardFontPhoto, String BankCardBackPhoto,
			String BankCardNumber, String CardDate) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CVV2", CVV2);
		params.put("VerfyCode", VerfyCode);
		params.put("MobilePhone", MobilePhone);
		params.put("OrderID", OrderID);
		params.put("CustomerID", customerNo);
		params.put("BankCardFontPhoto", BankCardFontPhoto);
		params.put("BankCardBackPhoto", BankCardBackPhoto);
		params.put("BankCardNumber", BankCardNumber);
		params.put("CardDate", CardDate);
		params.put("action", "activecustomercheck");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getbankcardauthentication(
			String customerNo, String CVV2, String MobilePhone, String OrderID,
			String UserName, String UserIDs, String BankCardNumber,
			String CardDate, String VerfyCode, String bankCardFontPhoto,
			String bankCardBackPhoto) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CVV2", CVV2);
		params.put("MobilePhone", MobilePhone);
		params.put("OrderID", OrderID);
		params.put("CustomerID", customerNo);
		params.put("UserName", UserName);
		params.put("UserIDs", UserIDs);
		params.put("BankCardNumber", BankCardNumber);
		params.put("CardDate", CardDate);
		params.put("VerfyCode", VerfyCode);
		params.put("BankCardFontPhoto", bankCardFontPhoto);
		params.put("BankCardBackPhoto", bankCardBackPhoto);
		params.put("action", "bankcardauthentication");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	Response getBankcardAuthenticationList(String customerNo, String page,
			String count) throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getauthenticatedbankcards");
			params.put("CustomerID", customerNo);
			params.put("Page", page);
			params.put("Count", count);

			response = doRequest(this.baseUrl, params);
		}
		return parseResponse(response);
	}

	com.teltalio.model.response.Response getverfycode(String customerNo,
			String MobilePhone) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("MobilePhone", MobilePhone);
		params.put("CustomerID", customerNo);
		params.put("SMSType", "3");
		params.put("action", "getverfycode");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response requestProcess(String customerNo,
			String pid, String process) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CustomerID", customerNo);
		params.put("pid", pid);
		params.put("Process", process);

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	static String EncriptBankPasswd(Context context, String str, String pay_key)
			throws PayException {
		return null;
	}

	static String EncriptPayPasswd(Context context, String str, String mac)
			throws PayException {
		return null;
	}

	// Maps an update type to the request key carrying its value
	private String getKeyStr(int modId) {
		String Str = "";
		switch (modId) {
		case 1:
			Str = "CustomerName";
			break;
		case 2:
			Str = "CustomerType";
			break;
		case 3:
			Str = "MobilePhone";
			break;
		case 5:
			Str = "customerAddress";
			break;
		case 7:
			Str = "ReturnAddress";
			break;
		default:
			break;
		}
		return Str;
	}

	private String getMac() {
		return "ceshimac";
	}
}
