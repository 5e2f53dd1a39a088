/*
 * Models a member's card read from JSON. The object parser fills one card, the array parser
 * applies it to each element, and the static helpers then filter by card type, drop cards whose
 * IsAuth is -1, or move cards with IsAuth 1 to the front. The filters build new lists, while the
 * sort reorders its argument in place.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCard implements Serializable{

    private String BankName;
    private String BankNum;
    private CardType mCardType;
    private int BankType;
    private String BankID;
    private int IsAuth;
    public enum CardType{
        BankCard,
        SolidCard,
        PrepaymentCard,
    }


    @Override
    public String toString() {
        return "MemberCard{" +
                "BankName='" + BankName + '\'' +
                ", BankNum='" + BankNum + '\'' +
                ", mCardType=" + mCardType +
                ", BankType=" + BankType +
                ", BankID='" + BankID + '\'' +
                ", IsAuth=" + IsAuth +
                '}';
    }

    /**
     * optString yields an empty string and optInt yields 0 for missing keys, so absent fields
     * never fail parsing. The JSON key CardNumber fills BankNum, and BankCardType fills BankType.
     */
    public static MemberCard onParseResponse(JSONObject jsonObject){
        if(jsonObject == null)return null;
        MemberCard memberCard = new MemberCard();
        memberCard.BankName = jsonObject.optString("BankName");
        memberCard.BankNum = jsonObject.optString("CardNumber");
        // Every parsed card gets PrepaymentCard whatever the JSON holds, so getList with BankCard
        // or SolidCard finds none of them.
        memberCard.mCardType = CardType.PrepaymentCard;
        memberCard.BankType = jsonObject.optInt("BankCardType");
        memberCard.BankID = jsonObject.optString("ID");
        memberCard.IsAuth = jsonObject.optInt("IsAuth");
        return memberCard;
    }

    public static List<MemberCard> onParseResponse(JSONArray jsonArray){
        // An empty array gives null, not an empty list, so callers must null-check.
        if(jsonArray == null || jsonArray.length()<=0){
            return null;
        }
        List<MemberCard> memberCards= new ArrayList<>();
        for(int i = 0 ;i < jsonArray.length();i++){
            // optJSONObject returns null for elements that are not objects, which the null check
            // below then skips.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            MemberCard memberCard= onParseResponse(jsonObject);
            if(memberCard != null){
                memberCards.add(memberCard);
            }
        }
        return memberCards;
    }
    //筛选出 各个类型的 卡
    public static List<MemberCard> getList(List<MemberCard> memberCards,CardType cardType){
        // Null or empty input returns null, while a non-empty input with no matches returns an
        // empty list.
        if(memberCards== null || memberCards.size() <= 0)return null;
        List<MemberCard> list = new ArrayList<>();
        for(MemberCard memberCard: memberCards){
            if(memberCard.mCardType.equals(cardType)){
                list.add(memberCard);
            }
        }
        return list;
    }


    //过滤一下 审核未通过的 卡，
    public static List<MemberCard> getAuthList(List<MemberCard> memberCards){
        if(memberCards== null || memberCards.size() <= 0)return null;
        List<MemberCard> list = new ArrayList<>();
        for(MemberCard memberCard: memberCards){
            // A card missing IsAuth parsed as 0 and is kept.
            if(memberCard.IsAuth != -1){
                list.add(memberCard);
            }
        }
        return list;
    }

    /**
     * 将通过的卡排在首位
     * @param list
     * @return
     */
    public static List<MemberCard> sortIsAuthList(List<MemberCard> list) {
        // Collections.sort is stable, so cards that tie keep their order: IsAuth values [0, 1, -1,
        // 1] become [1, 1, 0, -1].
        Collections.sort(list, new Comparator<MemberCard>(){
            @Override
            public int compare(MemberCard memberCard1, MemberCard memberCard2) {
                if(memberCard1.getIsAuth() == 1 && memberCard2.getIsAuth() != 1){
                    return -1;
                }else if(memberCard1.getIsAuth() != 1 && memberCard2.getIsAuth() == 1){
                    return 1;
                }else{
                    return 0;
                }
            }
        });
        return list;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankNum() {
        return BankNum;
    }

    public void setBankNum(String bankNum) {
        BankNum = bankNum;
    }

    public int getBankType() {
        return BankType;
    }

    public void setBankType(int bankType) {
        BankType = bankType;
    }

    public int getIsAuth() {
        return IsAuth;
    }

    public void setIsAuth(int isAuth) {
        IsAuth = isAuth;
    }

    public String getBankID() {
        return BankID;
    }

    public void setBankID(String bankID) {
        BankID = bankID;
    }

    public int getCardType() {
        // Ordinals follow declaration order: BankCard 0, SolidCard 1, PrepaymentCard 2.
        return mCardType.ordinal();
    }

    public void setCardType(int ordinal) {
        // An ordinal outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        this.mCardType = CardType.values()[ordinal];
    }
}
