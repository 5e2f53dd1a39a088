package com.teltalio.union.enity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 登录会员: login、regist、getMemberInfo 返回的会员信息,
 * UnionApplication 把原始 JSON 存入 SharedPreferences, 读回时再用 onParseResponse 解析
 */
public class User implements Serializable {

    private String UserAccount;
    private String MemberID;
    private String AccountID;
    private String BusinessAreaID;
    private String Name;
    private String MobilePhone;
    private String HeadPhoto;
    private String Credit;//额度
    private String SoloCredit;
    private String PromotionID;
    private String P2PAccountID;
    private MemberBusinessInfo BAInfo;//当前商圈的会员信息

    /**
     * 解析会员信息, 数据不对时返回 null
     */
    public static User onParseResponse(JSONObject jsonObject) {
        if (jsonObject == null || (!jsonObject.has("UserAccount") && !jsonObject.has("MemberID"))) {
            return null;
        }
        User user = new User();
        user.UserAccount = jsonObject.optString("UserAccount");
        user.MemberID = jsonObject.optString("MemberID");
        user.AccountID = jsonObject.optString("AccountID");
        user.BusinessAreaID = jsonObject.optString("BusinessAreaID");
        user.Name = jsonObject.optString("Name");
        user.MobilePhone = jsonObject.optString("MobilePhone");
        user.HeadPhoto = jsonObject.optString("HeadPhoto");
        user.Credit = jsonObject.optString("Credit");
        user.SoloCredit = jsonObject.optString("SoloCredit");
        user.PromotionID = jsonObject.optString("PromotionID");
        user.P2PAccountID = jsonObject.optString("P2PAccountID");
        user.BAInfo = MemberBusinessInfo.onParseResponse(jsonObject.optJSONObject("BAInfo"));
        return user;
    }

    public String getUserAccount() {
        return UserAccount;
    }

    public String getMemberID() {
        return MemberID;
    }

    public String getAccountId() {
        return AccountID;
    }

    public String getBusinessAreaID() {
        return BusinessAreaID;
    }

    public String getName() {
        return Name;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public String getCredit() {
        return Credit;
    }

    public String getSoloCredit() {
        return SoloCredit;
    }

    public String getPromotionID() {
        return PromotionID;
    }

    public String getP2PAccountID() {
        return P2PAccountID;
    }

    public void setP2PAccountID(String p2PAccountID) {
        P2PAccountID = p2PAccountID;
    }

    public MemberBusinessInfo getBAInfo() {
        return BAInfo;
    }

    public void setBAInfo(MemberBusinessInfo BAInfo) {
        this.BAInfo = BAInfo;
    }
}
