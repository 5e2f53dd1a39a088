package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 提现(Withdrawals)的返回结果
 */
public class ResponseDeposit implements Serializable {

    private String CardNumber;//银行卡号
    private String Fee;//手续费
    private String Money;//提现金额
    private String OrderID;//订单号
    private String PaymentDate;//时间
    private String WithdrawalType;//提现方式 1银行卡 2支付宝 3微信
    private String Name;//支付宝、微信账户名

    public static ResponseDeposit onParseResponse(JSONObject json) {
        ResponseDeposit deposit = new ResponseDeposit();
        if (json == null) return deposit;
        deposit.setCardNumber(json.optString("CardNumber"));
        deposit.setFee(json.optString("Fee"));
        deposit.setMoney(json.optString("Money"));
        deposit.setOrderID(json.optString("OrderID"));
        deposit.setPaymentDate(json.optString("PaymentDate"));
        deposit.setWithdrawalType(json.optString("WithdrawalType"));
        deposit.setName(json.optString("Name"));
        return deposit;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getFee() {
        return Fee;
    }

    public void setFee(String fee) {
        Fee = fee;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }

    public String getWithdrawalType() {
        return WithdrawalType;
    }

    public void setWithdrawalType(String withdrawalType) {
        WithdrawalType = withdrawalType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
