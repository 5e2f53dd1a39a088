/*
 * Sends signed POST requests to a payment service and turns the replies into Response objects. A
 * public call such as getOrderByFlowId fills a parameter map and a plugin name, then hands them to
 * doPost. doPost checks the network and wraps the map as JSON with dealPostParams and mapToJson.
 * It then signs that JSON with the key, adds a request flow ID, posts the three fields through one
 * Http instance and parses the reply as a HisenseResponse. FLOWID is shared state: it is sent with
 * the request and copied into the response, and it keeps its value across calls until set again.
 */
package com.teltalio.pay.http;

import android.content.Context;
import android.os.Parcelable;
import android.util.Base64;

import com.teltalio.model.response.HisenseResponse;
import com.teltalio.model.response.MallResponse;
import com.teltalio.model.response.Response;
import com.teltalio.model.response.ResponseCode;
import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HisenseApi {

    private static final String TAG = "Api";

    private Context mContext;

    private static final int TIMEOUT = 20 * 1000;

    private String baseUrl;

    /**
     * Secret placed in front of the request JSON before hashing in generateToken.
     */
    private String Key;

    private final String RequestTag = "Request";

    /**
     * Endpoint path that doPost appends to baseUrl when baseUrl does not yet contain "ashx".
     */
    private String ashx = "Hisense/deal.ashx";

    private Http http;

    /**
     * Sent as the RequestFlow field and copied into every response's flowId; it only gets a fresh
     * timestamp when it is null or empty.
     */
    private String FLOWID = "";

    /**
     * When true, dealPostParams logs the raw parameters joined as key=value pairs separated by
     * '&'.
     */
    private boolean DEBUG = false;

    /**
     * Each instance owns its own Http object, which setTimeOut and cancel act on.
     */
    public HisenseApi(Context mContext, String baseUrl, String key) {
        this.mContext = mContext;
        this.baseUrl = baseUrl;
        this.Key = key;
        this.http = new Http();
    }

    /**
     * Http sets the connect timeout to this value and the read timeout 30000 ms higher, so 20000
     * gives a 50000 ms read timeout.
     */
    public void setTimeOut(int timeOut) {
        if (http != null) {
            http.setTimeOut(timeOut);
        }
    }

    /***
     * 签名
     * @param requestParams
     * @return
     */
    private String generateToken(String requestParams) {
        // token = MD5(Base64(MD5(Key + json))); Base64.DEFAULT wraps lines and ends with a
        // newline, and those characters are part of the second hash input, so the server must hash
        // the same way.
        try {
            LogUtil.log(TAG, "Token requestParam:" + requestParams);
            String MD5String = EncrptUtil.getMd5String(Key + requestParams);
            LogUtil.log(TAG, "Token MD5:" + MD5String);
            MD5String = Base64.encodeToString(MD5String.getBytes("UTF-8"), Base64.DEFAULT);
            LogUtil.log(TAG, "Token Base64:" + MD5String);
            MD5String = EncrptUtil.getMd5String(MD5String);
            LogUtil.log(TAG, "Token MD5:" + MD5String);
            return MD5String;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding fails; the request then carries a null token.
        return null;
    }

    /***
     * 生产流水
     * @return
     */
    private String generateFlowID() {
        // An empty flow ID becomes the current time in milliseconds as a decimal string.
        if (FLOWID == null || FLOWID.length() <= 0) {
            FLOWID = "" + new Date().getTime();
        }
        return FLOWID;
    }

    /**
     * Disconnects only the connection Http keeps in its conn field, which Http stores for
     * non-https URLs.
     */
    public void cancel() {
        http.close();
    }

    /***
     * 查询充值订单交易状态
     * @param mContext
     * @param userAccount  用户账号
     * @param zyhtFlowId  平台流水
     * @param dealTime    时间戳
     * @param requestFlowId   客户请求流水(重新分配,原来传啥是啥)
     * @return
     */
    public Response getOrderByFlowId(Context mContext,String userAccount,String zyhtFlowId,String dealTime,String requestFlowId){
        // The caller's flow ID is sent unchanged as RequestFlow and echoed in response.flowId; an
        // empty value makes generateFlowID replace it with a timestamp.
        this.FLOWID = requestFlowId;
        Map<String,Object> params = new HashMap<>();
        params.put("CustomerID",userAccount);
        params.put("FlowID",zyhtFlowId);
        params.put("DealTime",dealTime);
        String name = "QueryOrderByFlowId";
        return doPost(name,params);
    }

    /***
     * doPost请求
     * @param name
     * @param params
     * @return
     */
    private Response doPost(String name, Map<String, Object> params) {
        Response response = null;
        try {
            // When offline, no request is made and the result is a HisenseResponse carrying
            // NETWORK_NOTALIVE.
            if (ApplicationUtil.NetWorkIsAlive(mContext)) {
                params = dealPostParams(name, params);
                // This changes the field itself, so the path is added once, e.g. "base" becomes
                // "base/Hisense/deal.ashx?", and later calls find "ashx" and reuse it.
                if(!baseUrl.contains("ashx")){
                    baseUrl += "/" + ashx + "?";
                }
                String res = http.doRequest(Http.Method.POST.toString(), baseUrl, params);
                response = onParseResponse(res);
            } else {
                response = new HisenseResponse();
                response.errorCode = ResponseCode.NETWORK_NOTALIVE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (response == null) {
                response = new MallResponse();
            }
            response.flag = Response.FLAG.FAIL;
            response.errorMessage = e.getMessage();
        } finally {
            response.flowId = FLOWID;
        }
        return response;
    }

    /**
     * All field extraction is delegated to HisenseResponse.onParse.
     */
    private Response onParseResponse(String res){
        Response response = new HisenseResponse();
        response.onParse(res);
        return response;
    }

    /***
     * 格式化请求参数
     * @param scope
     * @param params
     * @return
     * @throws Exception
     */
    private Map<String, Object> dealPostParams(String scope, Map<String, Object> params) throws Exception {
        if (DEBUG) {
            StringBuilder requestLog = new StringBuilder();
            if (!params.isEmpty()) {
                Set<String> sets = params.keySet();
                int index = 0;
                for (String key : sets) {
                    if (index == 0) {
                        requestLog.append(key + "=" + params.get(key));
                    } else {
                        requestLog.append("&" + key + "=" + params.get(key));
                    }
                    index++;
                }
            }
            LogUtil.log(TAG, requestLog.toString());
        }
        // A null map yields an empty map, so the body holds no fields.
        if (params == null) {
            return new HashMap<>();
        }
        // The body is shaped as {"plugin": scope, "pluginData": {...params}}, e.g. plugin
        // "QueryOrderByFlowId" with CustomerID, FlowID and DealTime inside pluginData.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("plugin", scope);

        jsonObject.put("pluginData", mapToJson(params));
        String requestParamKeyAndValue = jsonObject.toString();

        // The token is computed over exactly the string sent as requestParams, so the key order
        // JSONObject chooses does not matter.
        String token = null;
        if (requestParamKeyAndValue != null) {
            token = generateToken(requestParamKeyAndValue);
        }
        String requestFlow = generateFlowID();
        Map<String, Object> encryptParams = new HashMap<>();
        encryptParams.put("requestParams", requestParamKeyAndValue);
        encryptParams.put("RequestFlow", requestFlow);
        encryptParams.put("token", token);
        return encryptParams;
    }

    /***
     * map转json
     * @param params
     * @return
     * @throws Exception
     */
    private JSONObject mapToJson(Map<String, Object> params) throws Exception {
        // Null values become "", and String, Integer, Float, Double, Serializable and Parcelable
        // values are stored as they are. A value of any other type is skipped, so its key is left
        // out of the JSON.
        JSONObject jsonObject = new JSONObject();
        Iterator<String> keys = params.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = params.get(key);
            if (value == null) {
                jsonObject.put(key, "");
            } else {
                if (value instanceof String) {
                    jsonObject.put(key, value.toString());
                } else if (value instanceof Integer) {
                    jsonObject.put(key, ((Integer) value).intValue());
                } else if (value instanceof Float) {
                    jsonObject.put(key, (Float) value);
                } else if (value instanceof Double) {
                    jsonObject.put(key, ((Double) value).doubleValue());
                } else if (value instanceof Serializable) {
                    jsonObject.put(key, (Serializable) value);
                } else if (value instanceof Parcelable) {
                    jsonObject.put(key, (Parcelable) value);
                }
            }
        }
        return jsonObject;
    }
}
