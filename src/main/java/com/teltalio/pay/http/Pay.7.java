package com.teltalio.pay.http;

import android.content.Context;
import com.teltalio.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {
    protected Context context;

    /**
     * 协议请求内容
     */
    private Response AgreementResponse(String content) throws PayException {
	Response r = parseResponse(content);

	if (r.flag == 1) {
	    try {
		JSONObject j = new JSONObject(content);
		r.data = j.optString("content");
	    } catch (JSONException e) {
		e.printStackTrace();
		LogUtil.log("Pay", "返回数据格式有误!" + content);
		throw new PayException("返回数据格式有误!" + content);
	    }
	}

	return r;
    }
    private Response parseOrderDetailResponse(String content) throws PayException {
        Response r = parseResponse(content);
        
        if (r.flag == 1) {
            try {
                JSONObject src = new JSONObject(content);
                JSONObject dest = new JSONObject();
                dest.put("orderName", src.optString("paName"));
                dest.put("orderId", src.optString("orderNum"));
                dest.put("orderTime", src.optString("orderTime"));
                dest.put("InputMoney", src.optString("InputMoney"));
                dest.put("money", src.optString("Money"));
                dest.put("cardNumber", src.optString("ToCardNumber"));
                dest.put("target", src.optString("Target"));
                dest.put("status", src.optString("State")); 
                dest.put("state", src.optString("orderState")); 
                dest.put("statusName", src.optString("statusName")); 
         	dest.put("fee", src.optString("fee")); 
         	
         	dest.put("credit", src.optString("credit")); 
         	dest.put("signUrl", src.optString("signUrl")); 
         	
                dest.put("JOINMemberID", src.optString("JOINMemberID")); 
                dest.put("SoloCredit", src.optString("SoloCredit"));
                
                String code = src.optString("pCode");
                dest.put("code",code); 
                if (code.equals("15")){
                    this.ParseTrainTicketOrderDetail(dest,src);
                }
                else if(code.equals("14")){
                    this.ParseFlightTicketOrderDetail(dest,src);
                }else if(code.equals("13")){
                	dest.put("credit", src.optString("credit")); 
                    dest.put("SoloCredit", src.optString("SoloCredit"));
                }else if(code.equals("2147483647")){
                	dest.put("orderType", src.optString("orderType")); 
                    dest.put("description", src.optString("description"));
                }

                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }
        
        return r;
    }
    private Response hisenceParseOrderDetailResponse(String content) throws PayException {
        Response r = parseResponse(content);
        
        if (r.flag == 1) {
            try {
                JSONObject src = new JSONObject(content);
                JSONObject dest = new JSONObject();
                dest.put("OrderName", src.optString("OrderName"));
                dest.put("OrderID", src.optString("OrderID"));
                dest.put("PayTime", src.optString("PayTime"));
                dest.put("Money", src.optString("Money"));
                dest.put("BankNumber", src.optString("BankNumber"));
                dest.put("SettlementTime", src.optString("SettlementTime"));
                dest.put("FinancelStatus", src.optString("FinancelStatus"));
                dest.put("CustomerName", src.optString("CustomerName")); 
                dest.put("CustomerID", src.optString("CustomerID")); 
                dest.put("flowid", src.optString("flowid")); 
                dest.put("TerminalFlowID", src.optString("TerminalFlowID")); 

                dest.put("PosSerial", src.optString("PosSerial")); 
                dest.put("PosType", src.optString("PosType")); 
                dest.put("Code", src.optString("Code"));
 
                String code = src.optString("pCode");
                dest.put("code",code); 
                if (code.equals("15")){
                    this.ParseTrainTicketOrderDetail(dest,src);
                }
                else if(code.equals("14")){
                    this.ParseFlightTicketOrderDetail(dest,src);
                }else if(code.equals("13")){
                	dest.put("credit", src.optString("credit")); 
                    dest.put("SoloCredit", src.optString("SoloCredit"));
                }else if(code.equals("2147483647")){
                	dest.put("orderType", src.optString("orderType")); 
                    dest.put("description", src.optString("description"));
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }
        
        return r;
    }
	/**
	 * 获取绑定信息
	 */
	private Response getWeiXinBindResponse(String content) throws PayException {
		Response r = parseResponse(content);
		if (r.flag == 1) {
			try {
				JSONObject src = new JSONObject(content);
				JSONObject dest = new JSONObject();
				dest.put("APPID", src.optString("APPID"));
				dest.put("APPKey", src.optString("APPKey"));
				dest.put("MID", src.optString("MID"));
				dest.put("MKEY", src.optString("MKEY"));
				r.data = dest;
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.log("Pay", "返回数据格式有误!" + content);
					throw new PayException("返回数据格式有误!" + content);
				}
	
			}
			return r;
		}
    
    private void ParseFlightTicketOrderDetail(JSONObject dest,JSONObject src) throws JSONException{
        dest.put("flightNo", src.optString("flightNo")); 
        dest.put("companyNameBref", src.optString("companyNameBref")); 
        dest.put("planeType", src.optString("planeType")); 
        dest.put("flightNo", src.optString("flightNo")); 
        dest.put("dptTime", src.optString("dptTime")); 
        dest.put("arrTime", src.optString("arrTime")); 
        dest.put("ticketStatus", src.optString("ticketStatus")); 
        dest.put("contactMobile", src.optString("contactMobile")); 
        dest.put("passengers", src.optJSONArray("passengers"));
    }
    private void ParseTrainTicketOrderDetail(JSONObject dest,JSONObject src) throws JSONException{
        dest.put("trainCode", src.optString("trainCode")); 
        dest.put("date", src.optString("date")); 
        dest.put("seatType", src.optString("seatType")); 
        dest.put("dptStation", src.optString("dptStation")); 
        dest.put("arrStation", src.optString("arrStation")); 
        dest.put("dptTime", src.optString("dptTime")); 
        dest.put("arrTime", src.optString("arrTime")); 
        dest.put("ticketStatus", src.optString("ticketStatus")); 
        dest.put("contactMobile", src.optString("contactMobile")); 
        dest.put("passengers", src.optJSONArray("passengers"));
    }
    /**
     * 
     * 查询航班返回
     */
    private Response parseFlightsResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content);  
                // fails with JSONException when msgCode is missing
                j.getString("msgCode"); 
                JSONArray src = j.optJSONArray("retLt");
                	JSONObject obj = new JSONObject();
                	obj.put("flights", src);
                	r.data = obj;
                 
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 机票下单返回信息
     */
    private Response parseFlightTicketMakeOrderResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    dest.put("customerName", j.optString("customerName"));
                    dest.put("customerID", j.optString("customerID"));
                    dest.put("orderTime", j.optString("orderTime"));
                    dest.put("orderId", j.optString("orderNum"));
                    dest.put("orderName", j.optString("orderName"));
                    dest.put("money", j.optString("money"));
                    dest.put("FanRun", j.optString("FanRun"));
                 
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    
    /**
     * 
     * 查询车次返回
     */
    private Response parseTrainTicketsResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content); 
                JSONArray src = j.optJSONArray("retLt");
                JSONArray dest = new JSONArray();
                for (int i = 0; src != null && i < src.length(); i++) {
                    JSONObject item = new JSONObject();
                    JSONObject itemSrc = src.optJSONObject(i);
                    if (itemSrc != null) {
                        item.put("Code", itemSrc.optString("TrainCode"));
                        item.put("StartStation", itemSrc.optString("StartStation"));
                        item.put("EndStation", itemSrc.optString("EndStation"));
                        item.put("StartTime", itemSrc.optString("StartTime"));
                        item.put("EndTime", itemSrc.optString("EndTime"));
                        item.put("FromStation", itemSrc.optString("DstStation"));
                        item.put("FromTime", itemSrc.optString("DstTime"));
                        item.put("ArriveStation", itemSrc.optString("ArriveStation"));
                        item.put("ArriveTime", itemSrc.optString("ArriveTime"));
                        item.put("CostTime", itemSrc.optString("CostTime"));
                        JSONArray seats = new JSONArray();
                        JSONArray iseats = itemSrc.optJSONArray("Seats");
                        if (iseats != null && iseats.length() >= 0) {
                            for (int j1 = 0; j1 <iseats.length(); j1++) {
                                JSONObject is =  iseats.optJSONObject(j1);
                                JSONObject iseat = new JSONObject();
                                iseat.put("Type", is.optString("SeatType"));
                                iseat.put("More", is.optString("MoreTicket"));
                                iseat.put("Prices", is.opt("Prices"));
                                seats.put(iseat);
                            }
                        }
                        item.put("Seats", seats);
                        dest.put(item);
                    }
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 查询车次返回
     */
    private Response parseTrainTicketResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject src = new JSONObject(content); 
                JSONObject dest = new JSONObject();
                dest.put("Code", src.optString("TrainCode"));
                dest.put("StartStation", src.optString("StartStation"));
                dest.put("EndStation", src.optString("EndStation"));
                dest.put("StartTime", src.optString("StartTime"));
                dest.put("EndTime", src.optString("EndTime"));
                dest.put("FromStation", src.optString("DstStation"));
                dest.put("FromTime", src.optString("DstTime"));
                dest.put("ArriveStation", src.optString("ArriveStation"));
                dest.put("ArriveTime", src.optString("ArriveTime"));
                dest.put("CostTime", src.optString("CostTime"));
                JSONArray seats = new JSONArray();
                JSONArray iseats = src.optJSONArray("Seats");
                if (iseats != null && iseats.length() >= 0) {
                    for (int i = 0; i <iseats.length(); i++) {
                        JSONObject is =  iseats.optJSONObject(i);
                        JSONObject item = new JSONObject();
                        item.put("Type", is.optString("SeatType"));
                        item.put("More", is.optString("MoreTicket"));
                        item.put("Prices", is.opt("Prices"));
                        seats.put(item);
                    }
                }
                dest.put("Seats", seats);
                
                JSONArray stations = new JSONArray();
                JSONArray iStations = src.optJSONArray("Stations");
                if (iStations != null && iStations.length() >= 0) {
                    for (int i = 0; i <iStations.length(); i++) {
                        JSONObject st =  iStations.optJSONObject(i);
                        JSONObject item = new JSONObject();
                        item.put("Arrtime", st.optString("Arrtime"));
                        item.put("CostTime", st.optString("CostTime"));
                        item.put("Name", st.optString("Name"));
                        item.put("Distance", st.optString("Distance"));
                        item.put("Interval", st.optString("Interval"));
                        item.put("No", st.optString("No"));
                        item.put("StartTime", st.optString("StartTime"));
                        stations.put(item);
                    }
                }
                dest.put("Stations", stations);
                
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 查询省返回
     */
    private Response parseProvincesResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content); 
                JSONArray src = j.optJSONArray("reLt");
                JSONArray dest = new JSONArray();
                for (int i = 0; src != null && i < src.length(); i++) {
                    JSONObject item = null;
                    JSONObject itemSrc = src.optJSONObject(i);
                    if (itemSrc != null) {
                        item = new JSONObject();
                        item.put("name", itemSrc.optString("name"));
                        item.put("cities", itemSrc.opt("cities"));
                        dest.put(item);
                    }
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 查询生活返回
     */
    private Response parseLifeCompanysResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content); 
                JSONArray src = j.optJSONArray("reLt");
                JSONArray dest = new JSONArray();
                for (int i = 0; src != null && i < src.length(); i++) {
                    JSONObject item = new JSONObject();
                    JSONObject itemSrc  = src.optJSONObject(i);
                    if (itemSrc != null) { 
                        item.put("code", itemSrc.optString("code"));
                        item.put("name", itemSrc.optString("name"));
                        dest.put(item);
                    }
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    } 
    /**
     * 
     * 生活缴费查询日志
     */
    private Response parseQueryBillsResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    dest.put("orderId", j.optString("orderId"));
                    dest.put("RechargeTargetName", j.optString("RechargeTargetName"));
                    dest.put("BillDate", j.optString("BillDate"));
                    dest.put("BillMoney", j.optString("BillMoney"));
                 
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 生活缴费查询日志
     */
    private Response parsePayOrderResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    dest.put("orderId", j.optString("orderId"));
                    dest.put("RechargeTargetName", j.optString("RechargeTargetName"));
                    dest.put("BillDate", j.optString("BillDate"));
                    dest.put("BillMoney", j.optString("BillMoney"));
                 
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    
    
    /**
     * 获取系统配置信息
     */
    private Response parseSystemConfigResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    dest.put("Name", j.optString("Name"));
                    dest.put("About", j.optString("About"));
                    dest.put("Android", j.optString("Android"));
                    dest.put("IOS", j.optString("IOS"));
                    dest.put("YuEBao", j.optString("YuEBao"));
                    dest.put("OPCURL", j.optString("OPCURL"));
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    

    /**
     * 快速充值
     */
    private Response parseFastPaymentRechargeResponse(String content) throws PayException {
        Response r = parseOrderDetailResponse(content);
        
        if (r.flag == 1) {
            try {
                JSONObject dest = (JSONObject) r.data;
                JSONObject src = new JSONObject(content);
                dest.put("Tag", src.optString("channelName"));
                dest.put("AngencyID", src.optString("angencyId"));
                dest.put("AngencyName", src.optString("angencyName"));
         	dest.put("AngencyKey", src.optString("angencyKey"));
                dest.put("BackUrl", src.optString("backUrl"));
                dest.put("Verfify", src.optString("verify"));
                dest.put("BackOrderID", src.optString("backOrderId"));
                dest.put("PlatID", src.optString("platId"));
                dest.put("PostUrl", src.optString("PostUrl"));
                dest.put("PostData", src.optString("PostData"));
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }
        
        return r;
    }

    /**
     * 返回结果无标准头
     */
    private Response parseNoActionResponse(String content) throws PayException {
	Response r = new Response();

	try {
	    JSONObject j = new JSONObject(content);
	    if (j.has("retcode")) {
		r.flag = "000000".equals(j.optString("retcode")) ? 0 : 1;
	    }
	    if (j.has("retmsg")) {
		r.errorMsg = j.optString("retmsg");
	    }
	    r.data = j;
	} catch (JSONException e) {

	    LogUtil.log("Pay", "返回数据格式有误!" + content);
	    throw new PayException("返回数据格式有误!" + content);
	}
	if ("9001".equals(r.errorCode)) {
	    sign(context);
	    throw new PayException("签到完成请重新操作");
	}
	return r;
    }
    
    /**
     * 返回结果为大写标准头
     */
    private Response parseUppercaseResponse(String content) throws PayException {
	Response r = new Response();

	try {
	    JSONObject j = new JSONObject(content);
	    if (j.has("MsgCode")) {
			r.flag = "1001".equals(j.optString("MsgCode")) ? 1 : 0;
	    }
	    if (j.has("flag")) {
			r.flag = "0000".equals(j.optString("flag")) ? 1 : 0;
	    }
	    if (j.has("FailInfo")) {
		r.errorMsg = j.optString("FailInfo");
	    }
	    if (r.flag != 1) {
		r.errorCode = j.optString("MsgCode");
		if (r.errorCode == null || r.errorCode.length() == 0) {
		    r.errorCode = "9000";
		}
	    }
	    if (j.has("FlowID")) {
		r.flowId = j.optString("FlowID");
	    }
	    if (j.has("ProductVersion")) {
		r.productVersion = j.optString("ProductVersion");
	    }
	    r.data = j;
	} catch (JSONException e) {

	    LogUtil.log("Pay", "返回数据格式有误!" + content);
	    throw new PayException("返回数据格式有误!" + content);
	}
	if ("9001".equals(r.errorCode)) {
	    sign(context);
	    throw new PayException("签到完成请重新操作");
	}
	return r;
    } 
}
