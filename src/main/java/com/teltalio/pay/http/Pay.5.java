package com.teltalio.pay.http;
import com.teltalio.model.response.PayResponse;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {
    protected String customerId = "";
    private String reverseFlowID = "";
    protected static boolean DEBUG = false;

    protected String baseUrl = "";

    Response getTrainTicket(String productId, String from, String to, Date date, String trainCode) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(from)) {
            LogUtil.log("Pay", "出发车站不能为空!");
            throw new PayException("出发车站不能为空!");
        }
        if (StringUtil.isEmpty(to)) {
            LogUtil.log("Pay", "到达车站不能为空!");
            throw new PayException("到达车站不能为空!");
        }
        if (date == null) {
            LogUtil.log("Pay", "出发日期不能为空!");
            throw new PayException("出发日期不能为空!");
        }
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(trainCode)) {
            LogUtil.log("Pay", "车次不能为空!");
            throw new PayException("车次不能为空!");
        }
        String responseStr = null;
        if (DEBUG) {
            // offline test data
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("TrainCode", "T8");
                debugData.put("StartStation", "成都");
                debugData.put("StartTime", "07:00");
                debugData.put("EndStation", "北京西");
                debugData.put("EndTime", "15:00");
                debugData.put("FromStation", "成都");
                debugData.put("FromTime", "07:00");
                debugData.put("CostTime", "160");
                debugData.put("ArriveStation", "北京西");
                debugData.put("ArriveTime", "15:00");
                JSONArray tickets = new JSONArray();
                for (int i = 0; i < 3; i++) {
                    JSONObject t = new JSONObject();
                    t.put("Type", "" + (i + 1));
                    t.put("Price", "" + (i + 1));
                    t.put("MoreTicket", i);
                    tickets.put(t);
                }
                debugData.put("Seats", tickets);

                JSONArray stations = new JSONArray();
                for (int i = 0; i < 20; i++) {
                    JSONObject s = new JSONObject();
                    s.put("Arrtime", "08:00");
                    s.put("CostTime", "当日");
                    s.put("Name", "绵阳");
                    s.put("Distance", "200");
                    s.put("Interval", "5");
                    s.put("No", "" + i);
                    s.put("StartTime", "08:05");
                    stations.put(s);
                }

                debugData.put("Stations", stations);

                responseStr = createResponse(debugData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "querytrainnum");
            params.put("CustomerID", customerId);
            params.put("DptStation", from);
            params.put("ArrStation", to);
            params.put("time", sdf.format(date));
            params.put("PID", productId);
            params.put("TrainCode", trainCode);
            responseStr = doRequest(baseUrl, params);
        }
        return parseTrainTicketResponse(responseStr);
    }

    Response trainTicketMakeOrder(String productId, String startStation, Date startTime, String arriveStation,
                                  Date arriveTime, Date date, String trainCode, String passengers,
                                  String contactPeople, String contactMobile, String contactAddress,
                                  String contactMail, String seatType, String price, String money) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(startStation)) {
            LogUtil.log("Pay", "出发车站不能为空!");
            throw new PayException("出发车站不能为空!");
        }
        if (StringUtil.isEmpty(arriveStation)) {
            LogUtil.log("Pay", "到达车站不能为空!");
            throw new PayException("到达车站不能为空!");
        }
        if (date == null) {
            LogUtil.log("Pay", "出发日期不能为空!");
            throw new PayException("出发日期不能为空!");
        }
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(trainCode)) {
            LogUtil.log("Pay", "车次不能为空!");
            throw new PayException("车次不能为空!");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("orderNum", "F0000001");
                debugData.put("money", "2800.00");
                debugData.put("orderTime", "2014-07-04 11:25:00");
                responseStr = createResponse(debugData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "trainticketmakeorder");
            params.put("CustomerID", customerId);
            params.put("StartStation", startStation);
            params.put("StartTime", sdfTime.format(startTime));
            params.put("ArriveStation", arriveStation);
            params.put("ArriveTime", sdfTime.format(arriveTime));
            params.put("time", sdf.format(date));
            params.put("PID", productId);
            params.put("TrainCode", trainCode);
            params.put("Passengers", URLEncoder.encode(passengers));
            params.put("ContactAddress", StringUtil.isEmpty(contactAddress) ? "" : URLEncoder.encode(contactAddress));
            params.put("ContactMail", StringUtil.isEmpty(contactMail) ? "" : contactMail);
            params.put("ContactName", StringUtil.isEmpty(contactPeople) ? "" : contactPeople);
            params.put("ContactMobile", StringUtil.isEmpty(contactMobile) ? "" : contactMobile);
            params.put("SeatType", seatType);
            params.put("Money", money);
            params.put("TicketPrice", price);
            responseStr = doRequest(baseUrl, params);
        }
        return parseTrainTicketMakeOrderResponse(responseStr);
    }

    private Response parseTrainTicketMakeOrderResponse(String responseStr) throws PayException {
        Response response = parseResponse(responseStr);
        if (response.flag == 1) {
            try {
                JSONObject response_data = new JSONObject();

                JSONObject data = new JSONObject(responseStr);
                response_data.put("customerName", data.optString("customerName"));
                response_data.put("customerID", data.optString("customerID"));
                response_data.put("orderTime", data.optString("orderTime"));
                response_data.put("orderId", data.optString("orderNum"));
                response_data.put("orderName", data.optString("orderName"));
                response_data.put("money", data.optString("money"));
                response_data.put("fee", data.optString("fee"));

                response.data = response_data;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + responseStr);
                throw new PayException("返回数据格式有误!" + responseStr);
            }
        }
        return response;
    }

    Response trainTicketPayOrder(String orderId, String payPasswd) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单ID不能为空！");
            throw new PayException("订单ID不能为空！");
        }
        if (StringUtil.isEmpty(payPasswd)) {
            LogUtil.log("Pay", "支付密码不能为空！");
            throw new PayException("支付密码不能为空！");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("orderNum", "F0000001");
                debugData.put("money", "2800.00");
                debugData.put("orderTime", "2014-07-04 11:25:00");
                responseStr = createResponse(debugData);
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "trainticketpayorder");
            params.put("CustomerID", customerId);
            params.put("orderId", orderId);
            params.put("payPasswd", payPasswd);
            responseStr = doRequest(baseUrl, params);
        }
        return parseResponse(responseStr);
    }

    Response refundOrder(String orderId, String payPasswd) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单ID不能为空！");
            throw new PayException("订单ID不能为空！");
        }
        if (StringUtil.isEmpty(payPasswd)) {
            LogUtil.log("Pay", "支付密码不能为空！");
            throw new PayException("支付密码不能为空！");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("orderNum", "F0000001");
                debugData.put("money", "2800.00");
                debugData.put("orderTime", "2014-07-04 11:25:00");
                responseStr = createResponse(debugData);
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "refundorder");
            params.put("CustomerID", customerId);
            params.put("orderId", orderId);
            params.put("payPasswd", payPasswd);
            responseStr = doRequest(baseUrl, params);
        }
        return parseResponse(responseStr);
    }

    Response getProvinces(String productId) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        String responseStr = null;
        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("pid", "0");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicequerycitys");
            params.put("CustomerID", customerId);
            params.put("pid", productId);
            responseStr = doRequest(baseUrl, params);
        }
        return parseProvincesResponse(responseStr);
    }

    Response getLifeCompanys(String productId, String province, String city) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(province)) {
            LogUtil.log("Pay", " 省 不能为空!");
            throw new PayException(" 省 不能为空!");
        }
        if (StringUtil.isEmpty(city)) {
            LogUtil.log("Pay", "城市名不能为空!");
            throw new PayException("城市名不能为空!");
        }
        String responseStr = null;

        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("CustomerID", customerId);
                    o.put("province", "北京");
                    o.put("city", "北京");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicequerycompanys");
            params.put("CustomerID", customerId);
            params.put("province", URLEncoder.encode(province));
            params.put("city", URLEncoder.encode(city));
            params.put("pid", productId);
            responseStr = doRequest(baseUrl, params);
        }
        return parseLifeCompanysResponse(responseStr);
    }

    Response getLifeQueryBills(String productId, String companyCode, String target) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(companyCode)) {
            LogUtil.log("Pay", " 缴费单位不能为空!");
            throw new PayException(" 缴费单位不能为空!");
        }
        if (StringUtil.isEmpty(target)) {
            LogUtil.log("Pay", "客户编号不能为空!");
            throw new PayException("客户编号不能为空!");
        }
        String responseStr = null;

        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("companyCode", "0000001");
                    o.put("target", "AD00001");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicequerybills");
            params.put("companyCode", companyCode);
            params.put("target", URLEncoder.encode(target));
            params.put("CustomerID", customerId);
            params.put("pid", productId);
            responseStr = doRequest(baseUrl, params);
        }
        return parseQueryBillsResponse(responseStr);
    }

    Response getLifePayOrder(String productId, String orderId, String payPassword, String money) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单编号不能为空!");
            throw new PayException("订单编号不能为空!");
        }
        if (StringUtil.isEmpty(payPassword)) {
            LogUtil.log("Pay", " 缴费密码不能为空!");
            throw new PayException(" 缴费密码不能为空!");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "缴费金额不能为空!");
            throw new PayException("缴费金额不能为空!");
        }
        String responseStr = null;

        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("companyCode", "0000001");
                    o.put("target", "AD00001");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicepayorder");
            params.put("CustomerID", customerId);
            params.put("pid", productId);
            params.put("orderId", orderId);
            params.put("payPasswd", payPassword);
            params.put("money", money);
            responseStr = doRequest(baseUrl, params);
        }
        return parseResponse(responseStr);
    }

    com.teltalio.model.response.Response uploadSignData(String orderId, byte[] data) throws PayException {
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单ID不能为空!");
            throw new PayException("订单ID不能为空!");
        }
        if (data == null) {
            LogUtil.log("Pay", "签名数据不能为空！");
            throw new PayException("签名数据不能为空！");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                responseStr = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "uploadsigndata");
            params.put("CustomerID", customerId);
            params.put("orderId", orderId);
            params.put("data", data);
            responseStr = doRequest(baseUrl, params);
        }
        PayResponse response = new PayResponse();
        response.onParse(responseStr);
        return response;
    }

    Response getSystemConfig() throws PayException {
        String responseStr = null;
        if (DEBUG) {
            try {
                responseStr = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getSystemConfig");
            params.put("CustomerID", "useraccount");
            responseStr = doRequest(baseUrl, params);
        }
        return parseSystemConfigResponse(responseStr);
    }

    Response fastPaymentMakeOrder(String productID, String money) throws PayException {
        String responseStr = null;
        if (DEBUG) {
            try {
                responseStr = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentrecharge");
            params.put("CustomerID", customerId);
            params.put("pid", productID);
            params.put("money", money);
            responseStr = doRequest(baseUrl, params);
        }
        return parseFastPaymentRechargeResponse(responseStr);
    }

    // remembers the flow to reverse, then runs the reversal
    Response reverse(String flowID) throws PayException {
        reverseFlowID = flowID;
        return reverse();
    }
}
