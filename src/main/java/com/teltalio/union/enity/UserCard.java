/*
 * Turns bank-card JSON from the server into UserCard objects and orders lists of them. The array
 * parser builds each card with the single-object parser and keeps either every card or only some
 * of them. It then passes the list to sortIsAuthList, which sorts by IsAuth and hands off to
 * sortList for a second sort by bank type.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCard implements Serializable {

     public static final int ALL_TYPE = 0;
     public static final int PAY_TYPE = 1;

     private String BankName,BankNum;
     private int BankType, IsAuth;
     private String BankID;

    public static final String BANKCARD = "1";
    private int CardType;

    /**
     * Missing keys fall back to org.json defaults, an empty string or 0. The server key CardNumber
     * fills BankNum, BankCardType fills BankType and ID fills BankID.
     */
    public static UserCard onParseResponse(JSONObject object) {
        if (object == null)
            return null;

        UserCard  bean = new UserCard();
        bean.setBankName(object.optString("BankName"));
        bean.setBankNum(object.optString("CardNumber"));
        bean.setCardType(object.optInt("CardType"));
        bean.setBankType(object.optInt("BankCardType"));
        bean.setBankID(object.optString("ID"));
        bean.setIsAuth(object.optInt("IsAuth"));

        return bean;
    }

    /**
     * Returns null for a null or empty array, but an empty list when every card is filtered out.
     * Any type other than ALL_TYPE, not only PAY_TYPE, applies the filter.
     */
    public static List<UserCard> onParseResponse(JSONArray array, int type) {
        if (array == null || array.length() <= 0)
            return null;

        List<UserCard> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            UserCard  bean = onParseResponse(array.optJSONObject(i));
            if (bean != null){
                if (ALL_TYPE == type){
                    list.add(bean);
                } else{
                    // Example: a card with bank type 4 and IsAuth 0 is kept, while one with IsAuth
                    // -1 or with bank type 2 is dropped.
                    if (4 == bean.getBankType() && -1 != bean.getIsAuth()){
                        list.add(bean);
                    }
                }
            }
        }

        return sortIsAuthList(list);
    }

    /**
     * Sorts the given list in place and returns that same list. The comparator ranks o1 below o2
     * whenever o1 has bank type 4 and calls every other pair equal.
     */
    public static List<UserCard> sortList(List<UserCard> list){
        Collections.sort(list, new Comparator<UserCard>() {
            @Override
            public int compare(UserCard o1, UserCard o2) {
                if (4 == o1.getBankType()){
                    return  -1;
                }
                return 0;
            }
        });
        return list;
    }

    public static List<UserCard> sortIsAuthList(List<UserCard> list){
        Collections.sort(list, new Comparator<UserCard>() {
            @Override
            public int compare(UserCard o1, UserCard o2) {
                if (1 != o1.getIsAuth()){
                    return  -1;
                }
                return 0;
            }
        });
        // The bank-type sort runs last, so its ranking decides the final order. Collections.sort
        // is stable, so pairs it treats as equal keep their IsAuth order.
        return sortList(list);
    }

    /**
     * 获取银行卡名称
     * @return
     */
    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    /**
     * 获取银行卡号
     * @return
     */
    public String getBankNum() {
        return BankNum;
    }

    public void setBankNum(String bankNum) {
        this.BankNum = bankNum;
    }


    public int getBankType() {
        return BankType;
    }

    public void setBankType(int bankType) {
        this.BankType = bankType;
    }

    public int getIsAuth() {
        return IsAuth;
    }

    public void setIsAuth(int IsAuth) {
        this.IsAuth = IsAuth;
    }

    public String getBankID() {
        return BankID;
    }

    public void setBankID(String bankID) {
        this.BankID = bankID;
    }

    public int getCardType() {
        return CardType;
    }

    public void setCardType(int cardType) {
        this.CardType = cardType;
    }
}
