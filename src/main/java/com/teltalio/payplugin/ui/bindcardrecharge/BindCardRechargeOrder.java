/*
 * Reads the receipt fields of a successful bind-card recharge from the server's JSON data into
 * public strings that the success screen can show. optString returns an empty string for a missing
 * key and turns non-string values into text, so every field is non-null after construction.
 */
package com.teltalio.payplugin.ui.bindcardrecharge;

import org.json.JSONObject;

public class BindCardRechargeOrder {
    
    public String customerID;// 商户编号
    public String customerName;// 商户名称
    public String batchNumber;// 批次号
    public String customerNumber;// 商户号
    public String terminalNumber;// 终端号
    public String cardNumber;// 卡号
    public String grantNumber;// 授权码
    public String dealType; // 交易类型
    public String flowId;//流水号
    public String referenceNumber;//参考号
    public String singleInstitution;  //单位
    public String issueCardInstitution;// 发卡机构
    public String createTime;// 交易时间
    public String money;// 交易总额
    
    /**
     * A null data object throws here. Keys are matched exactly, with case, to the field names.
     */
    public BindCardRechargeOrder(JSONObject data) {
        customerID = data.optString("customerID");// 商户编号
        customerName = data.optString("customerName");// 商户名称
        customerNumber = data.optString("customerNumber");// 商户号
        terminalNumber = data.optString("terminalNumber");// 终端号
        cardNumber = data.optString("cardNumber");// 卡号
        dealType = data.optString("dealType");// 交易类型
        flowId = data.optString("flowId");//流水号
        
        
        singleInstitution = data.optString("singleInstitution") ;  //单位
        issueCardInstitution = data.optString("issueCardInstitution");// 发卡机构
        createTime  = data.optString("createTime");// 交易时间
        money = data.optString("money");           // 交易总额
        
        
        batchNumber = data.optString("batchNumber");// 批次号
        grantNumber = data.optString("grantNumber");// 授权码
        referenceNumber = data.optString("referenceNumber");//参考号
    }


}
