/*
 * Holds one bank card record with holder, identity, branch location and account details, and
 * parses it from JSON. The array overload of onParseResponse calls the object overload for each
 * element and keeps the non-null results, so both paths share one key mapping. Every key read
 * equals the name of the field it fills, including "id" and "NetSite".
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BankCard implements Serializable{

    private String id;
    /**
     * Filled only during parsing, since there is no setter; outside this class it can only be read
     * through getBankcardID.
     */
    private String bankcardID;
    private String cardHolder;//持卡人姓名
    private String mobilePhone;//手机号码
    private String IDs;//证件号码
    private String province;//银行所在省份
    private String city;//银行所在市区
    private String zhiHang;//支行名称
    private String fenHang;//分行名称
    private String bankName;//银行名称
    private String NetSite;//网点
    private String bankCard;//银行卡号
    private String bankCode;//银行代码
    private String accountType;//账户类型
    private String status;//状态
    /**
     * Parsed from "togetherLineNumber" and exposed by its accessors, but not printed by toString.
     */
    private String togetherLineNumber;

    public void setTogetherLineNumber(String togetherLineNumber) {
        this.togetherLineNumber = togetherLineNumber;
    }

    public String getTogetherLineNumber() {
        return togetherLineNumber;
    }

    /**
     * Builds a single-line dump of every field in declaration order except togetherLineNumber;
     * null fields print as the text null.
     */
    @Override
    public String toString() {
        return "BankCard{" +
                "id='" + id + '\'' +
                ", bankcardID='" + bankcardID + '\'' +
                ", cardHolder='" + cardHolder + '\'' +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", IDs='" + IDs + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", zhiHang='" + zhiHang + '\'' +
                ", fenHang='" + fenHang + '\'' +
                ", bankName='" + bankName + '\'' +
                ", NetSite='" + NetSite + '\'' +
                ", bankCard='" + bankCard + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", accountType='" + accountType + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public void setNetSite(String netSite) {
        NetSite = netSite;
    }

    public String getNetSite() {
        return NetSite;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Null input yields null. optString turns a missing key into an empty string, and all sixteen
     * fields are assigned here, so every field of a parsed card is non-null; for example
     * {"bankName":"X"} gives bankName "X" and "" everywhere else.
     */
    public static BankCard onParseResponse(JSONObject js) {
        if(js == null) return null;
        BankCard bankCard = new BankCard();
        bankCard.setId(js.optString("id"));
        // Assigned directly because the class has no setter for this field.
        bankCard.bankcardID = js.optString("bankcardID");
        bankCard.setCardHolder(js.optString("cardHolder"));
        bankCard.setMobilePhone(js.optString("mobilePhone"));
        bankCard.setIDs(js.optString("IDs"));
        bankCard.setProvince(js.optString("province"));
        bankCard.setCity(js.optString("city"));
        bankCard.setZhiHang(js.optString("zhiHang"));
        bankCard.setFenHang(js.optString("fenHang"));
        bankCard.setBankName(js.optString("bankName"));
        bankCard.setBankCard(js.optString("bankCard"));
        bankCard.setBankCode(js.optString("bankCode"));
        bankCard.setAccountType(js.optString("accountType"));
        bankCard.setStatus(js.optString("status"));
        // Read with a capitalized key to match the field name NetSite.
        bankCard.setNetSite(js.optString("NetSite"));
        bankCard.setTogetherLineNumber(js.optString("togetherLineNumber"));
        return bankCard;
    }

    /**
     * Null or empty arrays give null, not an empty list. A non-object element parses to null
     * through the object overload and is dropped, so the list can be shorter than the array.
     */
    public static List<BankCard> onParseResponse(JSONArray js) {
        if(js != null && js.length() > 0) {
            List<BankCard> list = new ArrayList<>();
            for(int i=0; i<js.length(); i++) {
                BankCard bankCard = onParseResponse(js.optJSONObject(i));
                if(bankCard != null) {
                    list.add(bankCard);
                }
            }
            return list;
        }else {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardHolder() {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder) {
        this.cardHolder = cardHolder;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getIDs() {
        return IDs;
    }

    public void setIDs(String IDs) {
        this.IDs = IDs;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZhiHang() {
        return zhiHang;
    }

    public void setZhiHang(String zhiHang) {
        this.zhiHang = zhiHang;
    }

    public String getFenHang() {
        return fenHang;
    }

    public void setFenHang(String fenHang) {
        this.fenHang = fenHang;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    /**
     * The only accessor for bankcardID; it is distinct from bankCard, which is read from the
     * "bankCard" key.
     */
    public String getBankcardID() {
        return bankcardID;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
