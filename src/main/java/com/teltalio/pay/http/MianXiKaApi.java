/*
 * Wraps three card-related calls on the inherited UnionApi transport. Each method fills a HashMap
 * with an action name and its fields, passes it through the inherited dealParams, and hands the
 * result to the inherited doPost. Replies are turned into MianXiKaResponse objects by
 * onParseResponse.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.model.response.MianXiKaResponse;
import com.teltalio.model.response.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 免息卡接口类
 */
public class MianXiKaApi extends UnionApi {

    /**
     * Both constructors only forward their arguments to UnionApi.
     */
    public MianXiKaApi(Context context, String url) {
        super(context, url);
    }

    public MianXiKaApi(Context context, String url, String userAccount, String accountId) {
        super(context, url, userAccount, accountId);
    }

    /**
     * 查询已绑定的免息卡
     *
     * @param userID
     * @param token
     * @return
     */
    public Response querybindcard(String userID, String account, String token) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Uses addParamsCard rather than addParams; because AccountID is put afterwards, this
        // value replaces any AccountID the helper may have written.
        addParamsCard(params, userID, account, token);
        params.put("AccountID", account);
        // A new flow id is generated for every call.
        params.put("FlowID", generateFlowID());
        params.put("action", "querybindcard");
        return doPost(dealParams(params));
    }

    /**
     * 请求免息卡解绑/绑卡验证码
     *
     * @param userID
     * @param token
     * @return
     */
    public Response bankcardauthenticationsmscode(String userID, String account, String token, String cardNumber, String phone) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike the other two methods, action is put before addParams, so a same-named key
        // written by the helper would replace it. No FlowID is added here.
        params.put("action", "bankcardauthenticationsmscode");
        addParams(params, userID, account, token);
        params.put("CardNumber", cardNumber);
        params.put("Phone", phone);
        return doPost(dealParams(params));
    }

    /**
     * 通过开户银行查询联行号
     *
     * @param userID
     * @param token
     * @param bankName
     * @param bankCode
     * @param province
     * @param city
     * @return
     */
    public Response querybanklinenumber(String userID, String account, String token, String bankName, String bankCode, String province, String city) {
        Map<String, Object> params = new HashMap<String, Object>();
        addParams(params, userID, account, token);
        params.put("action", "querybanklinenumber");
        params.put("BankName", bankName);
        params.put("BankCode", bankCode);
        params.put("Province", province);
        params.put("City", city);
        // FlowID is added last, after all caller-supplied fields.
        params.put("FlowID", generateFlowID());
        return doPost(dealParams(params));
    }

    @Override
    protected Response onParseResponse(String result) {
        // Parsing is delegated to MianXiKaResponse.onParse, and the object is returned without
        // checking its result here.
        Response responseJson = new MianXiKaResponse();
        responseJson.onParse(result);
        return responseJson;
    }

}
