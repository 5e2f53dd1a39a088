package com.teltalio.pay.http;

import android.os.Bundle;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Pay {
    protected static boolean DEBUG;
    protected String customerId = "";

    private int querydealCount = 0;
    private String reverseFlowID = "";

    protected String baseUrl = "";

    /**
     * 主动冲正，超时重试，最多三次
     *
     * @param pid
     * @param password
     * @param money
     * @param bundle
     * @return
     * @throws PayException
     */
    Response querydealresult(String pid, String password, String money, Bundle bundle) throws PayException {
        if (querydealCount == 3) {
            querydealCount = 0;
            throw new PayException("冲正失败,请联系运营商!");
        } else {
            LogUtil.log("Pay", "querydealresult" + "第" + querydealCount + "次");
            querydealCount++;
        }

        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(pid)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "充值金额不能为空");
            throw new PayException("充值金额不能为空");
        }
        String result = null;
        if (DEBUG) {
            JSONObject object;
            try {
                object = new JSONObject("{\"flowid\":\"1411642382197\",\"failInfo\":\"\",\"msgCode\":\"1001\",\"BackICData\":\"910A782E0D954091F7C230309F36020121\",\"orderId\":\"080A21200006\",\"orderNum\":\"000036\",\"customerID\":\"826100048140002\",\"terminalID\":\"91000083\",\"cardNo\":\"6212260200009085230\",\"consumeType\":\"000000\",\"date\":\"2014/9/25 18:52:05\",\"money\":\"53.0\",\"assignNo\":\"411569\",\"banNo\":\"000001\",\"customerName\":\"测试商户(刷卡器)\",\"productContent\":\"消费\",\"acquirer\":\"00000000000\",\"cardIssuers\":\"00000000000\",\"refNo\":\"979818      \",\"internalCustomerID\":\"C041408260000D\"}");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "querydealresult");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            //密码可空
            map.put("password", password);
            //类型 与刷卡 一致
            map.put("PID", pid);
            //金额 与刷卡 一致
            map.put("rechargeSum", money);
            //订单号 与刷卡 一致
            map.put("DealFlowID", reverseFlowID);
            //卡片参数
            dealCardParams(map, bundle);
            String url = baseUrl;
            try {
                result = doRequest(url, map);
            } catch (PayException e) {
                // 506: 超时，再次冲正
                if (e.getStatus() == 506) {
                    LogUtil.log("Pay", "querydealresult超时" + "第" + querydealCount + "次");
                    return querydealresult(pid, password, money, bundle);
                }
            }
        }
        return querydealResponse(parseResponse(result),  pid,  password,  money,bundle);
    }

    /**
     * msgCode 为 33 时重新冲正
     *
     * @param response
     * @return
     * @throws PayException
     */
    private Response querydealResponse(Response response,  String pid, String password, String money, Bundle bundle) throws PayException {
        LogUtil.log("Pay", "response:" + response);
        JSONObject data = (JSONObject) response.data;
        String msgCode = (String) data.opt("msgCode");
        LogUtil.log("Pay", "msgCode:" + msgCode);
        if (msgCode.equals("1001")) {
            querydealCount = 0;
            return response;
        } else if (msgCode.equals("33")) {
            //重新冲正
            LogUtil.log("Pay", "再次进入querydealresult:" + pid + "," + money + "," + bundle + "," + reverseFlowID);
            return querydealresult(   pid,   password,   money,   bundle);
        } else {
            return response;
        }
    }

    /**
     * 充值接口
     *
     * @param pid
     * @param password   可为空
     * @param money      充值的金额
     * @return
     * @throws PayException
     */
    Response rechargeAccountByBankCard(String pid, String password, String money, Bundle bundle) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }

        if (StringUtil.isEmpty(pid)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }

        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "充值金额不能为空");
            throw new PayException("充值金额不能为空");
        }
        String result = null;
        if (DEBUG) {
            JSONObject object;
            try {
                object = new JSONObject("{\"flowid\":\"1411642382197\",\"failInfo\":\"\",\"msgCode\":\"1001\",\"BackICData\":\"910A782E0D954091F7C230309F36020121\",\"orderId\":\"080A21200006\",\"orderNum\":\"000036\",\"customerID\":\"826100048140002\",\"terminalID\":\"91000083\",\"cardNo\":\"6212260200009085230\",\"consumeType\":\"000000\",\"date\":\"2014/9/25 18:52:05\",\"money\":\"53.0\",\"assignNo\":\"411569\",\"banNo\":\"000001\",\"customerName\":\"测试商户(刷卡器)\",\"productContent\":\"消费\",\"acquirer\":\"00000000000\",\"cardIssuers\":\"00000000000\",\"refNo\":\"979818      \",\"internalCustomerID\":\"C041408260000D\"}");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "recharge");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            //密码可空
            map.put("password", password);
            //类型 与刷卡 一致
            map.put("PID", pid);
            //金额 与刷卡 一致
            map.put("rechargeSum", money);
            //卡片参数
            dealCardParams(map, bundle);
            String url = baseUrl;
            try {
                result = doRequest(url, map);
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
            } catch (PayException e) {
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
                if (e.getStatus() == 506) {
                    return querydealresult(pid, password, money, bundle);
                }
            }
        }
        return parserRechargeAcountByBankCardResponse(result);
    }

    /**
     * 激活接口
     *
     * @param password
     * @param money
     * @param bundle
     * @return
     */
    Response activecustomer(String password, String money, Bundle bundle) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "充值金额不能为空");
            throw new PayException("充值金额不能为空");
        }
        String result = null;
        if (DEBUG) {
            JSONObject object;
            try {
                object = new JSONObject("{\"flowid\":\"1411642382197\",\"failInfo\":\"\",\"msgCode\":\"1001\",\"BackICData\":\"910A782E0D954091F7C230309F36020121\",\"orderId\":\"080A21200006\",\"orderNum\":\"000036\",\"customerID\":\"826100048140002\",\"terminalID\":\"91000083\",\"cardNo\":\"6212260200009085230\",\"consumeType\":\"000000\",\"date\":\"2014/9/25 18:52:05\",\"money\":\"53.0\",\"assignNo\":\"411569\",\"banNo\":\"000001\",\"customerName\":\"测试商户(刷卡器)\",\"productContent\":\"消费\",\"acquirer\":\"00000000000\",\"cardIssuers\":\"00000000000\",\"refNo\":\"979818      \",\"internalCustomerID\":\"C041408260000D\"}");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "activecustomer");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            //密码可空
            map.put("password", password);
            //金额 与刷卡 一致
            map.put("rechargeSum", money);
            //卡片参数
            dealCardParams(map, bundle);
            String url = baseUrl;
            LogUtil.log("Pay", "请求activecustomer。。。");

            try {
                result = doRequest(url, map);
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
                LogUtil.log("Pay", "响应 activecustomer。。。");
            } catch (PayException e) {
                LogUtil.log("Pay", "响应" + "   " + e.getMessage());
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
                if (e.getStatus() == 506) {
                    return querydealresult(null, password, money, bundle);
                }
            }
        }
        return parserRechargeAcountByBankCardResponse(result);
    }

    /**
     * deposit接口 提现
     *
     * @param pid
     * @param password
     * @param money
     * @param thirdUserId
     * @param withdrawalType
     * @return
     */
    Response deposit(String pid, String password, String money, String thirdUserId, String withdrawalType) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(password)) {
            LogUtil.log("Pay", "支付密码不能为空");
            throw new PayException("支付密码不能为空");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }
        String result = null;
        if (DEBUG) {
            try {
                JSONObject object = new JSONObject();
                object.put("customerID", "22222222222");
                object.put("customerName", "tester");
                object.put("cardNumber", "6228480010713509619");
                object.put("consumeType", "消费");
                object.put("orderNum", "0000002");
                object.put("date", "2013/1/6 16:38:00");
                object.put("realMoney", "2599.00");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "deposit");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            map.put("password", password);
            map.put("PID", pid);
            map.put("money", money);
            map.put("thirdUserID", thirdUserId);
            map.put("roleType", 1);
            map.put("withdrawalType", withdrawalType);
            String url = baseUrl;
            result = doRequest(url, map);
        }
        return parseDepositResponse(result);
    }

    /**
     * 快充接口
     *
     * @param pid
     * @param money
     * @return
     */
    Response AutoDeposit(String pid, String money) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }
        String result = null;
        if (DEBUG) {
            try {
                JSONObject object = new JSONObject();
                object.put("customerID", "22222222222");
                object.put("customerName", "tester");
                object.put("cardNumber", "6228480010713509619");
                object.put("consumeType", "消费");
                object.put("orderNum", "0000002");
                object.put("date", "2013/1/6 16:38:00");
                object.put("realMoney", "2599.00");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "AutoDeposit");
            map.put("MAC", getMac());
            map.put("CustomerID", customerId);
            map.put("PID", pid);
            map.put("money", money);
            String url = baseUrl;
            result = doRequest(url, map);
        }
        return parseDepositResponse(result);
    }

    /**
     * 订单查询
     *
     * @param orderType
     * @param beginTime
     * @param endTime
     * @param orderPage 查询的页数
     * @param pageCount 每页订单数
     * @return
     */
    Response getOrderList(String orderType, String beginTime, String endTime, int orderPage, int pageCount, String costumeType) throws PayException {
        if (orderPage <= 0) {
            LogUtil.log("Pay", "订单查询,需要查询页数");
            throw new PayException("订单查询,需要查询页数");
        }
        if (pageCount <= 0) {
            LogUtil.log("Pay", "订单查询,每页订单数不能小于0");
            throw new PayException("订单查询,每页订单数不能小于0");
        }
        String result = null;

        if (DEBUG) {

            try {
                JSONObject src = new JSONObject();
                JSONArray array = new JSONArray();

                for (int i = 0; i < pageCount; i++) {
                    JSONObject json = new JSONObject();
                    json.put("orderNum", "22222222222" + i);
                    json.put("orderState", "1");
                    json.put("statusName", "处理成功");
                    json.put("State", "0");
                    json.put("ToCardNumber", "62284800107135096191");
                    json.put("pCode", "P10000011");
                    json.put("paName", "手机充值1");
                    json.put("money", "20.00");
                    json.put("orderTime", "2014-03-06 11:25:00");
                    array.put(json);
                }

                src.put("retLt", array);
                src.put("total", pageCount * 2 + 1);
                result = createResponse(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "orderquery");
            map.put("CustomerID", customerId);
            map.put("oType", orderType);
            map.put("startTime", beginTime);
            map.put("endTime", endTime);
            map.put("CosumeType", costumeType);
            map.put("orderPage", orderPage + "");
            map.put("pageCount", pageCount + "");

            String url = baseUrl;

            result = doRequest(url, map);

        }
        return parseOrderListResponse(result);
    }
    /**
     * 订单查询，按 code 过滤
     *
     * @param orderType
     * @param beginTime
     * @param endTime
     * @param orderPage
     * @param pageCount
     * @return
     */
    Response getOrderRecordList(String orderType, String beginTime, String endTime, int orderPage, int pageCount, String costumeType, String code) throws PayException {
        if (orderPage <= 0) {
            LogUtil.log("Pay", "订单查询,需要查询页数");
            throw new PayException("订单查询,需要查询页数");
        }
        if (pageCount <= 0) {
            LogUtil.log("Pay", "订单查询,每页订单数不能小于0");
            throw new PayException("订单查询,每页订单数不能小于0");
        }
        String result = null;

        if (DEBUG) {

            try {
                JSONObject src = new JSONObject();
                JSONArray array = new JSONArray();

                for (int i = 0; i < pageCount; i++) {
                    JSONObject json = new JSONObject();
                    json.put("orderNum", "22222222222" + i);
                    json.put("orderState", "1");
                    json.put("statusName", "处理成功");
                    json.put("State", "0");
                    json.put("ToCardNumber", "62284800107135096191");
                    json.put("pCode", "P10000011");
                    json.put("paName", "手机充值1");
                    json.put("money", "20.00");
                    json.put("orderTime", "2014-03-06 11:25:00");
                    array.put(json);
                }

                src.put("retLt", array);
                src.put("total", pageCount * 2 + 1);
                result = createResponse(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "orderquery");
            map.put("CustomerID", customerId);
            map.put("oType", orderType);
            map.put("code", code);
            map.put("startTime", beginTime);
            map.put("endTime", endTime);
            map.put("CosumeType", costumeType);
            map.put("orderPage", orderPage + "");
            map.put("pageCount", pageCount + "");

            String url = baseUrl;
            result = doRequest(url, map);

        }
        return parseOrderListResponse(result);
    }

    Response getTicketOrderList(String code, String beginTime, String endTime, int orderPage, int pageCount) throws PayException {

        if (orderPage <= 0) {
            LogUtil.log("Pay", "订单查询,需要查询页数");
            throw new PayException("订单查询,需要查询页数");
        }
        if (pageCount <= 0) {
            LogUtil.log("Pay", "订单查询,每页订单数不能小于0");
            throw new PayException("订单查询,每页订单数不能小于0");
        }
        String result = null;

        if (DEBUG) {

            try {
                JSONObject src = new JSONObject();
                JSONArray array = new JSONArray();

                for (int i = 0; i < pageCount; i++) {
                    JSONObject json = new JSONObject();
                    json.put("orderNum", "22222222222" + i);
                    json.put("orderState", "1");
                    json.put("statusName", "处理成功");
                    json.put("State", "0");
                    json.put("ToCardNumber", "62284800107135096191");
                    json.put("pCode", "P10000011");
                    json.put("paName", "手机充值1");
                    json.put("money", "20.00");
                    json.put("orderTime", "2014-03-06 11:25:00");
                    array.put(json);
                }

                src.put("retLt", array);
                src.put("total", pageCount * 2 + 1);
                result = createResponse(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "orderquery");
            map.put("CustomerID", customerId);
            map.put("code", code);
            map.put("oType", "1");
            map.put("startTime", beginTime);
            map.put("endTime", endTime);
            map.put("orderPage", orderPage + "");
            map.put("pageCount", pageCount + "");

            String url = baseUrl;
            result = doRequest(url, map);
        }
        return parseOrderListResponse(result);
    }
}
