package com.teltalio.pay.http;

import android.content.Context;
import com.teltalio.lshq.file.upload.FileUploadControler;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {
	private String reverseFlowID = "";
	protected String customerId = "";
	protected String baseUrl = "";
	protected Context context;

	private PayFileUpLoadListener mPayFileUpLoadListener;

	protected static boolean DEBUG = false;

	private Response parseResponse(String result) throws PayException {
		Response response = new Response();
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.has("msgCode")) {
				response.flag = "1001".equals(jObject.optString("msgCode")) ? 1
						: 0;
			}

			if (jObject.has("flag")) {
				response.flag = "0000".equals(jObject.optString("flag")) ? 1
						: 0;
			}

			if (jObject.has("failInfo")) {
				response.errorMsg = jObject.optString("failInfo");
			}

			if (response.flag != 1) {
				response.errorCode = jObject.optString("msgCode");
				if (response.errorCode == null || response.errorCode.length() == 0) {
					response.errorCode = "9000";
				}
			}

			if (jObject.has("flowid")) {
				response.flowId = jObject.optString("flowid");
			}

			if (jObject.has("ProductVersion")) {
				response.productVersion = jObject.optString("ProductVersion");
			}

			response.data = jObject;
		} catch (JSONException e) {
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}

		//重新签到登陆
		if ("9001".equals(response.errorCode)) {
			sign(context);
			throw new PayException("签到完成请重新操作");
		}
		return response;
	}

	private Response parseResponsePromotion(String result) throws PayException {
		Response response = new Response();
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.has("flag")) {
				response.flag = "0000".equals(jObject.optString("flag")) ? 1
						: 0;
			}

			if (response.flag != 1) {
				response.errorCode = jObject.optString("msgCode");
				if (response.errorCode == null || response.errorCode.length() == 0) {
					response.errorCode = "9000";
				}
			}

			if (jObject.has("errorMessage")) {
				response.errorMsg = jObject.optString("errorMessage");
			}

			response.data = jObject;
		} catch (JSONException e) {
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}

		//重新签到登陆
		if ("9001".equals(response.errorCode)) {
			sign(context);
			throw new PayException("签到完成请重新操作");
		}
		return response;
	}

	/**
	 * 绑定银行卡刷卡充值
	 *
	 */
	Response rechargeAccountByBindCard(String PID, String POSSerial, String T2,
			String T3, String password, String rechargeSum) throws PayException {
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(T2)) {
			LogUtil.log("Pay", "刷卡错误");
			throw new PayException("刷卡错误");
		}

		if (StringUtil.isEmpty(PID)) {
			LogUtil.log("Pay", "当前账户不支持该功能");
			throw new PayException("当前账户不支持该功能");
		}

		if (StringUtil.isEmpty(rechargeSum)) {
			LogUtil.log("Pay", "充值金额不能为空");
			throw new PayException("充值金额不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("internalCustomerID", "C0000001");
				obj.put("customerName", "testuser");
				obj.put("customerID", "22222222222");
				obj.put("terminalID", "222222222");
				obj.put("cardNo", "6200000000000000000");
				obj.put("productContent", "消费");
				obj.put("orderNum", "0000002");
				obj.put("acquirer", "0000002");
				obj.put("cardIssuers", "0000002");
				obj.put("banNo", "0000002");
				obj.put("assignNo", "0000002");
				obj.put("refNo", "0000002");
				obj.put("date", "2013/1/6 16:38:00");
				obj.put("money", "2599.00");

				result = createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "recharge");
			params.put("MAC", getMac());
			params.put("CustomerID", customerId);
			params.put("password", password);
			params.put("PID", PID);
			params.put("rechargeSum", rechargeSum);
			params.put("T2", T2);
			params.put("T3", T3);
			params.put("POSSerial", POSSerial);
			try {
				result = doRequest(baseUrl, params);
				if (params.containsKey("flowId")) {
					reverseFlowID = params.get("flowId").toString();
				}
			} catch (PayException e) {
				if (params.containsKey("flowId")) {
					reverseFlowID = params.get("flowId").toString();
				}
				// 结果未知时查询交易结果
				if (e.getStatus() == 506) {
					return querydealresult(PID, password, rechargeSum, null);
				}
			}
		}
		return parserRechargeAcountByBankCardResponse(result);
	}

	/**
	 * 上传照片<br>
	 * action=uploadphoto<br>
	 * CustomerID<br>
	 * data 2进制数据<br>
	 * type 照片类型<br>
	 */
	Response uploadPhoto(String type, byte[] data, String filePath, PayFileUpLoadListener mPayFileUpLoadListener) throws PayException {
		if (data == null || data.length <= 0) {
			LogUtil.log("Pay", "不能上传空数据");
			throw new PayException("不能上传空数据");
		}

		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler fileUploadControler = FileUploadControler.getInstance(context);
			fileUploadControler.setUploadListener(uploadListener);

			this.mPayFileUpLoadListener = mPayFileUpLoadListener;

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "uploadphoto");
			params.put("CustomerID", "1111");
			params.put("type", type);
			params.put("data", data);
			fileUploadControler.uploadFile(baseUrl, filePath, addParams(params));
		}
		return null;
	}

	Response parseUploadPhotoResponse(String result) throws PayException {
		Response response = parseResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject obj = new JSONObject();
				JSONObject source = new JSONObject(result);
				obj.put("name", source.optString("name"));
				response.data = obj;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	/**
	 * 根据关键字搜索银行名称<br>
	 * action=searchbank<br>
	 * bankName 银行名称
	 */
	Response queryBankName(String keyWord) throws PayException {
		if (StringUtil.isEmpty(keyWord)) {
			LogUtil.log("Pay", "搜索关键字不能为空");
			throw new PayException("搜索关键字不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "searchbank");
			params.put("CustomerID", "1111");
			params.put("bankName", keyWord);

			result = doRequest(baseUrl, params);
		}

		return parseQueryBankNameResponse(result);
	}

	Response parseQRCodeQuery(String result) throws PayException {
		Response response = parseOrderDetailResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject(result);
				JSONArray infos = source.optJSONArray("data");
				JSONArray values = new JSONArray();

				for (int i = 0; infos != null && i < infos.length(); i++) {
					JSONObject info = new JSONObject();
					JSONObject item = infos.optJSONObject(i);
					if (item == null) {
						continue;
					}
					info.put("State", item.optString("State"));
					info.put("RechTarget", item.optString("RechTarget"));
					info.put("customerId", item.optString("customerId"));
					info.put("customerName", item.optString("customerName"));
					info.put("OrderID", item.optString("OrderID"));
					info.put("paName", item.optString("paName"));
					info.put("ShouXu", item.optString("ShouXu"));
					info.put("Money", item.optString("Money"));
					info.put("orderTime", item.optString("orderTime"));

					values.put(info);
				}
				response.data = values;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	Response parseQueryBankNameResponse(String result) throws PayException {
		Response response = parseOrderDetailResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject(result);
				JSONArray infos = source.optJSONArray("retLt");
				JSONArray values = new JSONArray();

				for (int i = 0; infos != null && i < infos.length(); i++) {
					JSONObject info = new JSONObject();
					JSONObject item = infos.optJSONObject(i);
					if (item == null) {
						continue;
					}
					info.put("BankName", item.optString("BankName"));
					info.put("UnionNumber", item.optString("TogetherLineNumber"));

					values.put(info);
				}
				response.data = values;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	/**
	 * 创建订单，生成订单编号<br>
	 * action=joinmemberconsumemakeorder<br>
	 * customerID 账户ID号<br>
	 */
	Response memberConsumeMakeOrder(String money) throws PayException {
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "订单金额不能为空");
			throw new PayException("订单金额不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "joinmemberconsumemakeorder");
			params.put("CustomerID", customerId);
			params.put("money", money);

			result = doRequest(baseUrl, params);
		}

		return parseMemberConsumeMakeOrderResponse(result);
	}

	Response parseMemberConsumeMakeOrderResponse(String result)
			throws PayException {
		Response response = parseOrderDetailResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject();
				JSONObject result2 = new JSONObject(result);
				source.put("OrderID", result2.optString("OrderID"));
				source.put("DueMoney", result2.optString("DueMoney"));
				source.put("PaidMoney", result2.optString("PaidMoney"));
				source.put("Status", result2.optString("Status"));
				source.put("EntryTime", result2.optString("EntryTime"));
				response.data = source;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	/**
	 * 查询订单<br>
	 * action=queryjoinmemberconsumeorder<br>
	 * customerID 账户ID号<br>
	 *
	 * @param OrderID 个人订单编号
	 */
	Response queryMemberConsumeOrder(String OrderID) throws PayException {
		if (StringUtil.isEmpty(OrderID)) {
			LogUtil.log("Pay", "订单编号不能为空");
			throw new PayException("订单编号不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "queryjoinmemberconsumeorder");
			params.put("CustomerID", customerId);
			params.put("OrderID", OrderID);

			result = doRequest(baseUrl, params);
		}
		return parseMemberConsumeMakeOrderResponse(result);
	}

	/**
	 * 更新订单的状态<br>
	 * action=joinmemberconsumeupdatestatus<br>
	 * customerID 账户ID号<br>
	 *
	 * @param OrderID 个人订单编号
	 * @param Status  订单状态
	 */
	Response updateMemberConsumeOrderStatus(String OrderID, String Status)
			throws PayException {
		if (StringUtil.isEmpty(OrderID)) {
			LogUtil.log("Pay", "订单编号不能为空");
			throw new PayException("订单编号不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "joinmemberconsumeupdatestatus");
			params.put("CustomerID", customerId);
			params.put("OrderID", OrderID);
			params.put("Status", Status);

			result = doRequest(baseUrl, params);
		}
		return parseMemberConsumeMakeOrderResponse(result);
	}

	/**
	 * 注册
	 */
	Response regist(String POSSerial, String customerName, String password,
			String contactPhone, String ids, String promotionMobilePhone,
			String holdCardPhoto, String idFontPhoto, String idBackPhoto,
			String TogetherPhoto, String legalName, String startDate,
			String endDate, String LegalContactAddress, String CheckCode,
			String DCode) throws PayException {
		String result = null;

		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "regist2");
			params.put("POSSerial", POSSerial);
			params.put("userAccount", contactPhone);
			params.put("customerName", customerName);
			params.put("loginPasswd", EncrptUtil.getMd5String(password));
			params.put("contactPhone", contactPhone);
			params.put("ids", ids);
			params.put("promotionMobilePhone", promotionMobilePhone);
			params.put("holdCardPhoto", holdCardPhoto);
			params.put("idFontPhoto", idFontPhoto);
			params.put("idBackPhoto", idBackPhoto);
			params.put("TogetherPhoto", TogetherPhoto);
			params.put("legalName", legalName);
			params.put("LegalContactAddress", LegalContactAddress);
			params.put("StartDate", startDate);
			params.put("EndDate", endDate);
			params.put("CheckCode", CheckCode);
			params.put("DCode", DCode);

			result = doRequest(baseUrl, params);
		}

		return parseCustomerInfoResponse(result);
	}

	private Response parseCustomerInfoResponse(String str) throws PayException {
		Response response = parseResponse(str);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject();
				JSONObject result = new JSONObject(str);
				source.put("CustomerID", result.optString("CustomerID"));
				source.put("CustomerName", result.optString("CustomerName"));
				source.put("MobilePhone", result.optString("MobilePhone"));
				source.put("IDs", result.optString("IDs"));
				source.put("Status", result.optString("Status"));
				source.put("HoldIDsPhoto", result.optString("HoldIDsPhoto"));
				source.put("IDsFontPhoto", result.optString("IDsFontPhoto"));
				source.put("IDsBackPhoto", result.optString("IDsBackPhoto"));
				response.data = source;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + str);
				throw new PayException("返回数据格式有误!" + str);
			}
		}
		return response;
	}

	/**
	 * 绑定银行卡
	 */
	Response bindBankCard(String CustomerID, String BankCardNumber,
			String CardHolderName, String CardHolderIDs, String AccountType,
			String CardHolderMobilePhone, String Province, String City,
			String bankName, String bankAllName, String fenHangName,
			String zhiHangName, String togetherLineNumber,
			String bankCardFontPhoto, String bankCardBackPhoto,
			String holdBankCardPhoto) throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "bindbankcard");
			params.put("CustomerID", CustomerID);
			params.put("BankCardNumber", onEncrptData(context, BankCardNumber,
					CustomerID));
			params.put("CardHolderName", onEncrptData(context, CardHolderName,
					CustomerID));
			params.put("CardHolderIDs", onEncrptData(context, CardHolderIDs,
					CustomerID));
			params.put("CardHolderMobilePhone", onEncrptData(context, CardHolderMobilePhone,
					CustomerID));
			params.put("Province", Province);
			params.put("City", City);
			params.put("BankName", bankName);
			params.put("BankAllName", bankAllName);
			params.put("FenHangName", fenHangName);
			params.put("ZhiHangName", zhiHangName);

			params.put("AccountType", AccountType);
			params.put("TogetherLineNumber", togetherLineNumber);
			params.put("BankCardFontPhoto", bankCardFontPhoto);
			params.put("BankCardBackPhoto", bankCardBackPhoto);
			params.put("HoldBankCardPhoto", holdBankCardPhoto);

			result = doRequest(baseUrl, params);
		}
		return parseResponse(result);
	}

	/**
	 * 获取基本信息
	 */
	Response getCreditInfo(String customerID) throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getcreditinfo");
			params.put("CustomerID", customerId);
			params.put("CustomerID", customerID);

			result = doRequest(baseUrl, params);
		}
		return parseCreditInfoResponse(result);
	}

	private Response parseCreditInfoResponse(String str) throws PayException {
		Response response = parseResponse(str);
		if (response.flag == 1) {
			try {
				JSONObject result = null;
				JSONObject customerObj = new JSONObject();
				JSONObject bankCardObj = new JSONObject();

				result = new JSONObject(str);
				customerObj = result.optJSONObject("Customer");
				bankCardObj = result.optJSONObject("BankCard");

				response.data = new JSONObject[]{customerObj, bankCardObj};

			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + str);
				throw new PayException("返回数据格式有误!" + str);
			}
		}
		return response;
	}

	/**
	 * 更新基本信息
	 */
	Response updateCreditInfo(String customerID, String customerName,
			String LegalName, String contactPhone, String ids, String StartDate,
			String EndDate, String LegalContactAddress, String holdCardPhoto,
			String idFontPhoto, String idBackPhoto, String togetherPhoto,
			String bankCardNumber, String CardHolderName,
			String CardHolderIDs, String AccountType,
			String CardHolderMobilePhone, String Province, String City,
			String bankName, String bankAllName, String fenHangName,
			String zhiHangName, String togetherLineNumber, String bankCardFontPhoto
			, String bankCardBackPhoto, String holdBackPhoto) throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecreditinfo");
			params.put("CustomerID", contactPhone);
			params.put("CustomerID", customerID);
			params.put("customerName", customerName);

			params.put("contactPhone", contactPhone);
			params.put("ids", ids);

			params.put("holdCardPhoto", holdCardPhoto);
			params.put("idFontPhoto", idFontPhoto);
			params.put("idBackPhoto", idBackPhoto);

			//银行卡信息
			params.put("BankCardNumber", onEncrptData(context, bankCardNumber, customerID));
			params.put("CardHolderName", onEncrptData(context, CardHolderName, customerID));
			params.put("CardHolderIDs", onEncrptData(context, CardHolderIDs, customerID));
			params.put("CardHolderMobilePhone", onEncrptData(context, CardHolderMobilePhone, customerID));
			params.put("Province", Province);
			params.put("City", City);
			params.put("BankName", bankName);
			params.put("BankAllName", bankAllName);
			params.put("FenHangName", fenHangName);
			params.put("ZhiHangName", zhiHangName);
			params.put("AccountType", AccountType);
			params.put("TogetherLineNumber", togetherLineNumber);
			params.put("BankCardFontPhoto", bankCardFontPhoto);
			params.put("BankCardBackPhoto", bankCardBackPhoto);

			params.put("togetherPhoto", togetherPhoto);
			params.put("LegalName", LegalName);
			params.put("StartDate", StartDate);
			params.put("EndDate", EndDate);
			params.put("LegalContactAddress", LegalContactAddress);
			params.put("HoldBankCardPhoto", holdBackPhoto);

			result = doRequest(baseUrl, params);
		}

		return parseResponse(result);
	}

	Response getBanks() throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getbanks");
			result = doRequest(baseUrl, params);
		}

		return parsegetBanksResponse(result);
	}
}
