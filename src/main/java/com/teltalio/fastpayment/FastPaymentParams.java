package com.teltalio.fastpayment;

import java.util.Date;

/**
 * 快捷支付的参数，由 FastPaymentController.start 按 tag 交给对应的渠道
 */
public class FastPaymentParams {

    private String orderId; // 订单号
    private String url; // 交易地址
    private String angencyId; // 机构ID
    private String angencyKey; // 机构key
    private String angencyName; // 机构名称
    private String money; // 金额
    private String backOrderID; // 机构流水号
    private String backUrl; // 回调地址
    private String platID; // 快付通平台id
    private Date orderTime; // 下单时间
    private String accountId; // 商圈账户
    private String userAccountID; // 用户账号
    private String customerName; // 商户名称
    private String goodsName; // 商品名称
    private String shopeName; // 店铺名称
    private String verify; // 签名
    private String tag; // 支付渠道
    private String postUrl; // 网银支付页面地址
    private String postData; // 网银支付页面的提交数据
    private String deviceModel; // 设备型号

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAngencyId() {
        return angencyId;
    }

    public void setAngencyId(String angencyId) {
        this.angencyId = angencyId;
    }

    public void setAngencyKey(String angencyKey) {
        this.angencyKey = angencyKey;
    }

    public String getAngencyName() {
        return angencyName;
    }

    public void setAngencyName(String angencyName) {
        this.angencyName = angencyName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getBackOrderID() {
        return backOrderID;
    }

    public void setBackOrderID(String backOrderID) {
        this.backOrderID = backOrderID;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getPlatID() {
        return platID;
    }

    public void setPlatID(String platID) {
        this.platID = platID;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUserAccountID() {
        return userAccountID;
    }

    public void setUserAccountID(String userAccountID) {
        this.userAccountID = userAccountID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setShopeName(String shopeName) {
        this.shopeName = shopeName;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getDeviceModel() {
        return deviceModel;
    }
}
