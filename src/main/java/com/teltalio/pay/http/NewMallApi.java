/*
 * Wraps the mall gateway's HTTP endpoints as one method each: every public request method puts its
 * arguments into a string-keyed map and hands it, with an endpoint path, to the private
 * doPost(url, params). That method rewrites the inherited baseUrl to root +
 * "/api/malls-provider-http/" + path + "?", calls doPost(map), and restores the root in a finally
 * block. doPost(map) stamps a requestId through dealPostParams, sends the map as a POST form
 * through the inherited http client, and turns the body into a NewMallResponse, or into a FAIL
 * response if anything throws. Because baseUrl is a shared field changed during each call, it must
 * be back at the root before the next request builds its URL.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.model.response.NewMallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 新商城网关
 */
public class NewMallApi extends UnionApi {

    public NewMallApi(Context context, String baseUrl) {
        super(context, baseUrl);
    }

    public NewMallApi(Context context, String baseUrl, String userAccount, String accountId) {
        super(context, baseUrl, userAccount, accountId);
    }

    public Response queryMallsRecommendProducts() {
        // Passes null params; dealPostParams replaces them with a new map, so the request body
        // carries only requestId.
        return doPost("/api/malls/product/queryMallsRecommendProducts", null);
    }

    public Response queryMallsRecommendProductCatalog() {
        return doPost("/api/malls/product/queryMallsProductCatalog", null);
    }

    public Response makeMallsOrder(String userId, String upUserId, String amount, String realPayAmount, String payType, String payChannel, String orgId, String ordersOrderNoList,
                                   String useIntegralFlag, String pwd, String param, String bussinessId, String clientType) {

        Map<String, Object> params = new HashMap<String, Object>();

        // Values go into the map as given, so a null argument stays a null entry rather than
        // becoming text.
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("ordersOrderNoList", ordersOrderNoList);
        params.put("realPayAmount", realPayAmount);
        params.put("useIntegralFlag", useIntegralFlag);
        params.put("payType", payType);
        params.put("payChannel", payChannel);
        params.put("orgId", orgId);
        params.put("pwd", pwd);
        params.put("param", param);

        params.put("bussinessId", bussinessId);
        params.put("clientType", clientType);

        return doPost("/api/malls/pay/makeMallsOrder", params);
    }

    public Response Query_Area(String userId, String upUserId, String parentId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parentId", parentId);
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        return doPost("/api/malls/address/queryMallsAreas", params);
    }

    public Response Query_receiving_address_list(String userId, String upUserId) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("userId", userId);
        params.put("upUserId", upUserId);
        // Paging values are strings: pageable "false" with one page of up to 100 entries, starting
        // at page 1.
        params.put("pageable", "false");
        params.put("pagesize", "100");
        params.put("destpage", "1");

        return doPost("/api/malls/address/queryMallsAddrList", params);
    }

    public Response addMallsAddrList(String userId, String upUserId, String defAdr, String provinceId, String cityId, String countyId, String detailAddress, String username,
                                     String mobilePhone, String isDefault) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        // String concatenation turns a null argument into the text "null", unlike userId and
        // upUserId, which are put as given and may stay null.
        params.put("provinceId", "" + provinceId);
        params.put("cityId", "" + cityId);
        params.put("countyId", "" + countyId);
        params.put("detailAddress", "" + detailAddress);
        params.put("username", "" + username);
        params.put("mobilePhone", "" + mobilePhone);
        params.put("isDefault", "" + isDefault);

        return doPost("/api/malls/address/addMallsAddr", params);
    }

    public Response updateMallsAddrList(String userId, String upUserId, String defAdr, String addressId, String provinceId, String cityId, String countyId, String detailAddress, String username,
                                        String mobilePhone, String isDefault) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);

        // As in addMallsAddrList, each concatenated field is sent as "null" text when its argument
        // is null.
        params.put("addressId", "" + addressId);
        params.put("provinceId", "" + provinceId);
        params.put("cityId", "" + cityId);
        params.put("countyId", "" + countyId);
        params.put("detailAddress", "" + detailAddress);
        params.put("username", "" + username);
        params.put("mobilePhone", "" + mobilePhone);
        params.put("isDefault", "" + isDefault);

        return doPost("/api/malls/address/updateMallsAddr", params);
    }

    public Response queryMallsAddrDetail(String userId, String upUserId, String addressId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("addressId", "" + addressId);
        return doPost("/api/malls/address/queryMallsAddrDetail", params);
    }

    public Response delMallsAddrList(String userId, String upUserId, String addressId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("addressId", "" + addressId);
        return doPost("/api/malls/address/delMallsAddr", params);
    }

    /**
     * 新商城首页楼层
     *
     * @return
     */
    public Response queryActivities() {
        return doPost("/api/malls/productareas/load", null);
    }

    /**
     * 免息劵物流
     *
     * @param userId
     * @param upUserId
     * @param ordersOrderNo
     * @return
     */
    public Response getorder_for_baseUrlCard_LogisticsMsgDetail(String userId, String upUserId, String ordersOrderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("ordersOrderNo", ordersOrderNo);
        return doPost("/api/malls/logistics/queryMallsLogisticsMsgDetail", params);
    }


    public Response confirmMallsReceiptOrder(String userId, String upUserId, String ordersOrderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("ordersOrderNo", ordersOrderNo);
        return doPost("/api/malls/order/confirmMallsReceiptOrder", params);
    }

    /**
     * 取消订单
     *
     * @param userId
     * @param upUserId
     * @param ordersOrderNo
     * @return
     */
    public Response cancelOrdersOrder(String userId, String upUserId, String ordersOrderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("ordersOrderNo", ordersOrderNo);

        return doPost("/api/malls/order/cancelOrdersOrder", params);
    }

    public Response queryMallsOrderDetail(String userId, String upUserId, String ordersOrderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("ordersOrderNo", ordersOrderNo);

        // This path has no leading slash, so the gateway prefix yields root +
        // "/api/malls-provider-http/api/malls/order/queryMallsOrderDetail?".
        return doPost("api/malls/order/queryMallsOrderDetail", params);
    }

    public Response queryMallsOrderList(String userId, String upUserId, String orderStatus, String destPage) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("orderStatus", orderStatus);
        // Pages hold ten orders; destPage is passed through as the caller's string, while the
        // address list sends pageable "false" instead.
        params.put("pageable", "true");
        params.put("destpage", destPage);
        params.put("pagesize", "10");

        return doPost("api/malls/order/queryMallsOrderList", params);
    }

    /**
     * 免息券首页接口
     *
     * @param userId
     * @param upUserId
     * @return
     */
    public Response getMianXiQia(String userId, String upUserId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);


        return doPost("/api/freefeecard/indexpage/queryindexpageinfo", params);
    }

    public Response getIdentity_Card_Image_Uploaded(String userId, String upUserId, String pic) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("idCardPic", pic);


        return doPost("/api/freefeecard/openbusiness/uploadimg/", params);
    }

    public Response getRelated_Bank_Cards(String userId, String upUserId, String idCardNo, String bindBankList, String verificationCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("upUserId", upUserId);
        params.put("bindBankList", bindBankList);
        params.put("verificationCode", verificationCode);


        return doPost("/api/freefeecard/openbusiness/bindbankcard", params);
    }

    /********************************
     * 统一Api基本方法
     ****************************/
    @Override
    protected Response onParseResponse(String result) {
        // The raw body is handed to NewMallResponse.onParse; this method sets nothing else on the
        // response.
        Response responseJson = new NewMallResponse();
        responseJson.onParse(result);
        return responseJson;
    }

    private Response doPost(String url, Map<String, Object> params) {
        // Saves the root so the finally block can restore it; without that, each call would append
        // another prefix onto the previous call's URL.
        String rootUrl = baseUrl;
        baseUrl = baseUrl + "/api/malls-provider-http/" + url;

        // Example: path "api/malls/order/queryMallsOrderList" with root R becomes R +
        // "/api/malls-provider-http/api/malls/order/queryMallsOrderList", then gets one trailing
        // "?" added; a path that already ends in "?" gets none.
        if (!baseUrl.endsWith("?")) {
            baseUrl += "?";
        }

        try {
            // Resolves to the public doPost(map), which reads the rewritten baseUrl field, not a
            // parameter.
            return doPost(params);
        } finally {
            // Runs on both return and exception, so the root is restored even when the request
            // fails.
            baseUrl = rootUrl;
        }
    }

    @Override
    public Response doPost(Map<String, Object> map) {
        String result;
        try {
            // The map is stamped with requestId before sending; any exception here or in the
            // request is caught below.
            map = dealPostParams(map);
            // 参数放在 POST 的表单里, 不拼到 URL 上 (支付密码等不进地址)
            result = http.doRequest("POST", baseUrl, map);
        } catch (Exception e) {
            // Failures never propagate: the exception message, which may be null, becomes the
            // errorMessage of a FAIL response and onParseResponse is skipped.
            e.printStackTrace();
            return getFailResponse(e.getMessage());
        }
        return onParseResponse(result);
    }


    @Override
    protected Response getFailResponse(String errorText) {
        // Uses NewMallResponse so callers get the same response type on failure as on success.
        Response response = new NewMallResponse();
        response.flag = Response.FLAG.FAIL;
        response.errorMessage = errorText;
        return response;
    }

    /**
     * 处理参数
     *
     * @param params
     * @return
     */
    @Override
    public Map<String, Object> dealParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // Same requestId stamp as dealPostParams but without debug logging; a caller-supplied
        // requestId is overwritten, and the map passed in is modified rather than copied.
        params.put("requestId", System.currentTimeMillis() + "");
        return params;
    }

    private String dealGetParam(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Builds a query string from the map: values are URL-encoded as UTF-8, keys are appended
        // as they are, and pairs follow the map's key-iteration order.
        if (params != null && !params.isEmpty()) {
            boolean isFirst = true;
            Set<String> it = params.keySet();
            for (String key : it) {
                Object o = params.get(key);
                if (o != null) {
                    o = URLEncoder.encode(o.toString(), "UTF8");
                }
                // Encoding runs first, so only null values reach this branch and are sent as
                // empty; for example {q: "a b", n: null} gives "q=a+b&n=", in whatever order the
                // map iterates.
                if (o == null) {
                    o = "";
                }
                if (isFirst) {
                    isFirst = false;
                    sb.append(key + "=" + o);
                } else {
                    sb.append("&" + key + "=" + o);
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected Map<String, Object> dealPostParams(Map<String, Object> params) {
        // The debug log joins key=value pairs with "&" under the tag "Api", unencoded, and runs
        // before requestId is added, so the stamp never appears in it.
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            if (params != null && !params.isEmpty()) {
                int index = 0;
                Set<String> it = params.keySet();
                for (String key : it) {
                    if (index == 0) {
                        sb.append(key + "=" + params.get(key));
                    } else {
                        sb.append("&" + key + "=" + params.get(key));
                    }
                    index++;
                }
            }
            LogUtil.log("Api", sb.toString());
        }
        // A null map is replaced here, after logging, so parameterless endpoints still send a form
        // holding requestId.
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // requestId is the current time in milliseconds as a decimal string; it replaces any value
        // already under that key.
        params.put("requestId", System.currentTimeMillis() + "");
        return params;
    }
}
