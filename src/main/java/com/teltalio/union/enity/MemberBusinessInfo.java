/*
 * Builds a member record from a JSON object and, for promoters, a tree of sub-members. The object
 * overload copies the scalar fields, turns the NoPayPwd int into a boolean and parses
 * PromotionInfo. Only when "IsPromotion" is the text "1" does it read "Subs" through the array
 * overload. The array overload calls back into the object overload for each element, so the tree
 * is as deep as the JSON nesting.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家玩家
 */
public class MemberBusinessInfo implements Serializable{

    private String BusinessAreaID;
    private String MemberID;
    private String AccountID;
    private String Credit;//额度
    private String SoloCredit;
    private String SelfPromotionID;
    /**
     * Not read directly from JSON: parsing derives it from the promotion string and sets it true
     * only for the exact text "1".
     */
    private boolean IsPromotion;//推广员 true
    private String IsShowWealth;
    private String WXName;
    private String HeadWxImg;
    private String CanConsumeBanlance;

    private String ParentMemberID;

    /**
     * True only when the JSON value of NoPayPwd converts to the int 1 through optInt; a missing
     * key or any other value gives false.
     */
    private boolean NoPayPwd;

    /**
     * Public and writable directly, unlike the other fields; parsing gives false when the key is
     * absent.
     */
    public boolean IsPendMember;

    public boolean isPendMember() {
        return IsPendMember;
    }

    public void setNoPayPwd(boolean noPayPwd) {
        NoPayPwd = noPayPwd;
    }
    public boolean getNoPayPwd(){
        return NoPayPwd;
    }

    public String getParentMemberID() {
        return ParentMemberID;
    }

    public void setParentMemberID(String parentMemberID) {
        ParentMemberID = parentMemberID;
    }

    private PromotionInfo promotionInfo;

    public PromotionInfo getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(PromotionInfo promotionInfo) {
        this.promotionInfo = promotionInfo;
    }


    /**
     * The raw "IsPromotion" text as received. setPromotion does not recompute IsPromotion, so the
     * two can drift apart after parsing.
     */
    private String promotion;


    /**
     * Null for non-promoters, and also for promoters whose "Subs" is missing or empty.
     */
    private List<MemberBusinessInfo> mSubs;

    /**
     * Returns null only for a null argument. Example:
     * {"IsPromotion":"1","Subs":[{"MemberID":"7"}]} gives IsPromotion true and one sub. That sub
     * has IsPromotion false and mSubs null. With "IsPromotion" set to "0" the Subs array is never
     * read.
     */
    public static MemberBusinessInfo onParseResponse(JSONObject jsonObject){
        if(jsonObject == null)return null;
        MemberBusinessInfo memberBusinessInfo = new MemberBusinessInfo();
        memberBusinessInfo.BusinessAreaID = jsonObject.optString("BusinessAreaID");
        memberBusinessInfo.AccountID = jsonObject.optString("AccountID");
        memberBusinessInfo.MemberID = jsonObject.optString("MemberID");
        memberBusinessInfo.Credit = jsonObject.optString("Credit");
        memberBusinessInfo.SoloCredit = jsonObject.optString("SoloCredit");
        memberBusinessInfo.SelfPromotionID = jsonObject.optString("SelfPromotionID");
        memberBusinessInfo.IsShowWealth = jsonObject.optString("IsShowWealth");
        memberBusinessInfo.WXName = jsonObject.optString("WXName");
        memberBusinessInfo.ParentMemberID = jsonObject.optString("ParentMemberID");
        memberBusinessInfo.HeadWxImg = jsonObject.optString("HeadWxImg");
        memberBusinessInfo.promotion = jsonObject.optString("IsPromotion");
        memberBusinessInfo.NoPayPwd = jsonObject.optInt("NoPayPwd") == 1 ;
        //pendMember  true 玩家审核中，返回错误信息;false 为正常
        memberBusinessInfo.IsPendMember= jsonObject.optBoolean("IsPendMember", false);
        memberBusinessInfo.CanConsumeBanlance = jsonObject.optString("CanConsumeBanlance");
        memberBusinessInfo.promotionInfo = PromotionInfo.onParseResponse(jsonObject.optJSONObject("PromotionInfo"));
        if("1".equals(memberBusinessInfo.promotion)){
            memberBusinessInfo.IsPromotion =true;
            JSONArray jsSubs = jsonObject.optJSONArray("Subs");
            memberBusinessInfo.mSubs = onParseResponse(jsSubs);
        }else{
            memberBusinessInfo.IsPromotion = false;
        }
        return memberBusinessInfo;
    }


    /**
     * Returns null, not an empty list, for a null or empty array. A non-object element makes
     * optJSONObject return null; the object overload passes that null back and it is added, so
     * callers iterating the list must allow null entries.
     */
    public static List<MemberBusinessInfo> onParseResponse(JSONArray jsonArray){
        if(jsonArray == null || jsonArray.length() == 0)return null;
        List<MemberBusinessInfo> memberBusinessInfos = new ArrayList<>();
        for(int i = 0 ;i < jsonArray.length();i++){
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            MemberBusinessInfo memberBusinessInfo = onParseResponse(jsonObject);
            memberBusinessInfos.add(memberBusinessInfo);
        }
        return memberBusinessInfos;
    }

    public MemberBusinessInfo() {
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getCredit() {
        return Credit;
    }

    public void setCredit(String credit) {
        Credit = credit;
    }

    public String getSoloCredit() {
        return SoloCredit;
    }

    public void setSoloCredit(String soloCredit) {
        SoloCredit = soloCredit;
    }

    public String getSelfPromotionID() {
        return SelfPromotionID;
    }

    public void setSelfPromotionID(String selfPromotionID) {
        SelfPromotionID = selfPromotionID;
    }

    public String getIsShowWealth() {
        return IsShowWealth;
    }

    public void setIsShowWealth(String isShowWealth) {
        IsShowWealth = isShowWealth;
    }

    public String getWXName() {
        return WXName;
    }

    public void setWXName(String WXName) {
        this.WXName = WXName;
    }

    public String getHeadWxImg() {
        return HeadWxImg;
    }

    public void setHeadWxImg(String headWxImg) {
        HeadWxImg = headWxImg;
    }

    public boolean isIsPromotion() {
        return IsPromotion;
    }

    /**
     * Changes only the boolean; the promotion text and mSubs keep their values.
     */
    public void setIsPromotion(boolean isPromotion) {
        IsPromotion = isPromotion;
    }

    public String getBusinessAreaID() {
        return BusinessAreaID;
    }

    public void setBusinessAreaID(String businessAreaID) {
        BusinessAreaID = businessAreaID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public List<MemberBusinessInfo> getmSubs() {
        return mSubs;
    }

    public void setmSubs(List<MemberBusinessInfo> mSubs) {
        this.mSubs = mSubs;
    }

    public String getCanConsumeBanlance() {
        return CanConsumeBanlance;
    }
}
