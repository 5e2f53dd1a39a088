/*
 * Parses a JSON string into four member fields inside its constructor; the rest is getters and
 * setters.
 */
package com.teltalio.union.enity;

import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class MemberTransferInfo {

    private String Name;//	：玩家姓名,只显示"**"
    private String HeadPhoto;//	：玩家头像
    private String MemberID;//	：玩家的ID
    private String AccountID;//	：玩家的账号记录ID

    public MemberTransferInfo(String info){
        // If StringUtil.isEmpty judges the input empty, the constructor returns and every field
        // stays null.
        if(StringUtil.isEmpty(info))return;
        try {
            JSONObject jsonObject = new JSONObject(info);
            Name = jsonObject.optString("Name");
            HeadPhoto = jsonObject.optString("HeadPhoto");
            MemberID = jsonObject.optString("MemberID");
            AccountID = jsonObject.optString("AccountID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getMemberID() {
        return MemberID;
    }

    public void setMemberID(String memberID) {
        MemberID = memberID;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }
}
