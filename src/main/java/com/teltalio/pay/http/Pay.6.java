package com.teltalio.pay.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import com.teltalio.model.response.PayResponse;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {
	protected static boolean DEBUG = false;
	private static String FLOWID = "";
	protected String customerId = "";

	private int reverseCount = 0;
	private String reverseFlowID = "";

	protected String baseUrl = "";
	protected Context context;

	private String flowid = "";


	Response reverse() throws PayException {
		setFlowId("");
		if (reverseCount == 3) {
			throw new PayException("冲正失败,请联系运营商!");
		}
		reverseCount++;
		String json = null;
		if (DEBUG) {
			try {
				json = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "reverse");

			params.put("CustomerID", customerId);

			params.put("oldflowid", reverseFlowID);
			String url = baseUrl;
			LogUtil.log("Pay", "请求reverse。。。");
			try {
				json = doRequest(url, params);
			} catch (PayException e) {
				if(e.getStatus() == 506){
					reverse();
				}
			}
		}

		Response response = parseResponse(json);
		if(response.flag == 0){
			response.errorMsg = "交易失败,冲正失败!" + response.errorMsg;
		}else{
			response.errorMsg = "交易失败,冲正成功!";
		}
		response.flag = 0;
		reverseCount = 0;
		return response;
	}

	private Map<String, Object> addParams(Map<String, Object> params) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		params.put("flowId", generateFlowID());
		params.put("MAC", getMac());
		params.put("Version", "4.4");
		lastDealParam(params);
		return params;
	}

	private Map<String, Object> dealCardParams(Map<String, Object> params,
			Bundle data) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		String t1 = data.getString("Track1");
		String t2 = data.getString("Track2");
		String t3 = data.getString("Track3");
		if (t1 == null) {
			t1 = "";
		}
		if (t2 == null) {
			t2 = "";
		}
		if (t3 == null) {
			t3 = "";
		}
		String ICData = data.getString("Track");
		if (ICData == null) {
			ICData = "";
		}
		String SN = data.getString("SN");
		boolean isiccard = data.getBoolean("IsICCard");
		String icCardSerial = data.getString("ICCardSerial");
		String mac = data.getString("Random");
		params.put("T1", t1);
		params.put("T2", t2);
		params.put("T3", t3);
		params.put("ICData", ICData);
		params.put("ISIC", isiccard ? "1" : "0");
		params.put("POSSerial", SN);
		params.put("ICCardSerial", icCardSerial);
		params.put("Random", mac);
		return params;
	}

	private void lastDealParam(Map<String, Object> params) {
		if (context != null) {
			String lastDeal = FileServer.getInstance(context).usedLastDealData();
			if (!TextUtils.isEmpty(lastDeal)) {
				params.put("LastTimeDeal", lastDeal);
			}
		}
	}

	private String generateFlowID() {
		if(!StringUtil.isEmpty(flowid)){
			return flowid;
		}
		FLOWID = "" + new Date().getTime();
		return FLOWID;
	}

	Response parseSignResponse(String json, String customerId) throws PayException{
		Response response = parseResponse(json);
		if(response.flag == 1){
			try {
				response.data = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseLoginResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
                data.put("DeviceModel", netData.optString("DeviceModel"));
                data.put("Email", netData.optString("Email"));
                data.put("IsPromotion", netData.optString("IsPromotion"));
                data.put("P2PAccountID", netData.optString("P2PAccountID"));
                data.put("PromotionID", netData.optString("PromotionID"));
                data.put("SNID", netData.optString("SNID"));
                data.put("Type", netData.optString("Type"));
				data.put("balance", netData.optString("money"));
				data.put("customerID", netData.optString("userId"));
				data.put("customerName", netData.optString("userName"));
				data.put("mobilePhone", netData.optString("userNum"));
				data.put("status", "" + netData.optInt("userStatus"));
                data.put("IsOpenMall", "" + netData.optString("IsOpenMall"));
                data.put("BusinessAreaID", "" + netData.optString("BusinessAreaID"));
                data.put("AccountID", netData.optString("AccountID"));
                data.put("PosType", netData.optString("PosType"));
                data.put("CanBindWX", netData.optString("CanBindWX"));
                data.put("ActiveStatus", netData.optString("ActiveStatu"));
                data.put("ResginTime", netData.optString("ResginTime"));
                data.put("ShortName", netData.optString("ShortName"));
                data.put("PromotionInfo", netData.optJSONObject("PromotionInfo"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseProductsResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netProducts = netData.optJSONArray("retLt");
				JSONArray products = new JSONArray();
				for (int i = 0; netProducts != null && i < netProducts.length(); i++) {
					JSONObject product = new JSONObject();
					JSONObject netProduct = netProducts.optJSONObject(i);
					if (netProduct != null) {
						product.put("pid", netProduct.optString("PID"));
						product.put("pName", netProduct.optString("paName"));
						products.put(product);
					}
				}
				response.data = products;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parserRechargeAcountByBankCardResponse(String json)
			throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();

				data.put("customerID", netData.optString("internalCustomerID"));
				data.put("customerName", netData.optString("customerName"));
				data.put("customerNumber", netData.optString("customerID"));
				data.put("terminalNumber", netData.optString("terminalID"));
				data.put("cardNumber", netData.optString("cardNo"));
				data.put("dealType", netData.optString("productContent"));
				data.put("flowId", netData.optString("orderNum"));
				data.put("orderId", netData.optString("orderId"));
				data.put("singleInstitution", netData.optString("acquirer"));
				data.put("issueCardInstitution", netData.optString("cardIssuers"));
				data.put("createTime", netData.optString("date"));
				data.put("money", netData.optString("money"));
				data.put("batchNumber", netData.optString("banNo"));
				data.put("grantNumber", netData.optString("assignNo"));
				data.put("referenceNumber", netData.optString("refNo"));
                data.put("backICData", netData.optString("BackICData"));
                data.put("CardDate", netData.optString("CardDate"));
                data.put("DepositPID", netData.optString("DepositPID"));
                data.put("DepositMoney", netData.optString("DepositMoney"));
                data.put("JoinMemberID", netData.optString("JoinMemberID"));
                data.put("TotalMoney", netData.optString("TotalMoney"));
                data.put("UCashCredit", netData.optString("UCashCredit"));
                data.put("USoloCredit", netData.optString("USoloCredit"));
                data.put("RCashCredit", netData.optString("RCashCredit"));
                data.put("RSoloCredit", netData.optString("RSoloCredit"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

    private com.teltalio.model.response.Response parsePhoneProductsResponse(String json) throws PayException {
        com.teltalio.model.response.Response response = new PayResponse();
        response.onParse(json);
        if (response.flag.equals(com.teltalio.model.response.Response.FLAG.SUCCESS)) {
            try {
                JSONObject netData = (JSONObject) response.data;
                JSONArray netProducts = netData.optJSONArray("retLt");
                JSONArray products = new JSONArray();
                for (int i = 0; netProducts != null && i < netProducts.length(); i++) {
                    JSONObject product = new JSONObject();
                    JSONObject netProduct = netProducts.optJSONObject(i);
                    if (netProduct != null) {
                        product.put("pid", netProduct.optString("PID"));
                        product.put("pName", netProduct.optString("paName"));
                        product.put("ApplyID", netProduct.optString("ApplyID"));
                        product.put("price", netProduct.optDouble("Price"));
                        product.put("code", netProduct.optString("Code"));
                        products.put(product);
                    }
                }
                response.data = products;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return response;
    }

	private Response parseBuyProductResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netProduct = new JSONObject(json);
				JSONObject product = new JSONObject();
				product.put("customerID", netProduct.optString("customerID"));
				product.put("customerName", netProduct.optString("customerName"));
				product.put("dealType", netProduct.optString("consumeType"));
				product.put("flowId", netProduct.optString("orderNum"));
				product.put("createTime", netProduct.optString("date"));
				product.put("money", netProduct.optString("realMoney"));
				product.put("target", netProduct.optString("target"));
				response.data = product;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseAccountBalance(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
				data.put("balance", netData.optString("money"));
				data.put("BusinessAreaMoney", netData.optString("BusinessAreaMoney"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseCardInfo(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
				data.put("accountBanlance",
						netData.optString("AccountBanlance"));
				data.put("bankCardNumber", netData.optString("BankCardNumber"));
				data.put("depositAbleMoney", netData.optString("DepositAbleMoney"));
				data.put("settleTime", netData.optString("SettleTime"));
				data.put("MinFree", netData.optString("MinFree"));

				data.put("RateInfo", netData.getJSONObject("RateInfo"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseCardBalance(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
				data.put("cardNumber", "");
				data.put("cardBalance", netData.optString("money"));
                data.put("backICData", netData.optString("BackICData"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseDepositResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();
				data.put("customerID", netData.optString("customerID"));
				data.put("customerName", netData.optString("customerName"));
				data.put("dealType", netData.optString("consumeType"));
				data.put("flowId", netData.optString("orderNums"));
				data.put("createTime", netData.optString("date"));
				data.put("money", netData.optString("realMoney"));
				data.put("free", netData.optString("ShouXu"));
				data.put("cardNumber", netData.optString("ToCardNumber"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseOrderListResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();

				int total = netData.optInt("total");
				JSONArray netOrders = netData.optJSONArray("retLt");
				JSONArray orders = new JSONArray();

				for (int i = 0; netOrders != null && i < netOrders.length(); i++) {
					JSONObject order = new JSONObject();
					JSONObject netOrder = netOrders.optJSONObject(i);
					if (netOrder != null) {
						order.put("customerID",
								netOrder.optString("customerId"));
						order.put("customerName",
								netOrder.optString("customerName"));
						order.put("orderId", netOrder.optString("orderNum"));
						order.put("statusName",
								netOrder.optString("statusName"));
						order.put("status", netOrder.optString("State"));
						order.put("cardNumber",
								netOrder.optString("ToCardNumber"));
						order.put("target", netOrder.optString("Target"));
						order.put("code", netOrder.optString("pCode"));
						order.put("orderName", netOrder.optString("paName"));
						order.put("money", netOrder.optString("money"));
						order.put("orderTime", netOrder.optString("orderTime"));
                        order.put("signUrl", netOrder.optString("signUrl"));
						orders.put(order);
					}
				}
				data.put("total", total);
				data.put("list", orders);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseDepositBankcard(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();
				data.put("bankName", "");
				data.put("cardNumber", netData.optString("bankcard1"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseFlowResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netFlows = netData.optJSONArray("retLt");
				JSONObject data = new JSONObject();
				int total = netData.optInt("total");
				JSONArray flows = new JSONArray();
				for (int i = 0; netFlows != null && i < netFlows.length(); i++) {
					JSONObject flow = new JSONObject();
					JSONObject netFlow = netFlows.optJSONObject(i);
					if (netFlow != null) {
						flow.put("flowId", netFlow.optString("OrderID"));
						flow.put("flowName", netFlow.optString("paName"));

						String receive = netFlow.optString("receive");
						String due = netFlow.optString("due");
						double inMoney = 0;
						double outMoney = 0;
						if (!StringUtil.isEmpty(receive)) {
							try {
								inMoney = Double.parseDouble(receive);
							} catch (Exception e) {
							}
						}
						if (!StringUtil.isEmpty(due)) {
							try {
								outMoney = Double.parseDouble(due);
							} catch (Exception e) {
							}
						}
						if (inMoney > 0) {
							outMoney = inMoney;
						}
						flow.put("money", "" + outMoney);
						flow.put("type", (inMoney > 0 ? 1 : 0) + "");
						flow.put("orderTime", netFlow.optString("orderTime"));
						flows.put(flow);
					}
				}
				data.put("total", total);
				data.put("list", flows);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parsePrepaymentCardCompany(String json)
			throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netCardCompanys = netData.optJSONArray("list");
				JSONObject data = new JSONObject();
				JSONArray cardCompanys = new JSONArray();
				for (int i = 0; netCardCompanys != null
						&& i < netCardCompanys.length(); i++) {
					JSONObject cardCompany = new JSONObject();
					JSONObject netCardCompany = netCardCompanys
							.optJSONObject(i);
					if (netCardCompany != null) {
						cardCompany.put("Name", netCardCompany.optString("Name"));
						cardCompany.put("Code", netCardCompany.optString("Code"));
						cardCompanys.put(cardCompany);
					}
				}
				data.put("list", cardCompanys);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseMessageResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netMessages = netData.optJSONArray("retLt");
				JSONObject data = new JSONObject();
				JSONArray messages = new JSONArray();
				for (int i = 0; netMessages != null && i < netMessages.length(); i++) {
					JSONObject message = new JSONObject();
					JSONObject netMessage = netMessages.optJSONObject(i);
					if (netMessage != null) {
						message.put("title", netMessage.optString("title"));
						message.put("content", netMessage.optString("content"));
						message.put("createDate", netMessage.optString("releaseTime"));
						messages.put(message);
					}
				}
				data.put("total", netData.opt("total"));
				data.put("list", messages);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}
}
