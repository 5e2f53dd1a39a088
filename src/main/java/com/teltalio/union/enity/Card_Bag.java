/*
 * Holds one bank card record as plain string fields and turns JSON replies into lists of such
 * records. The three static parsers differ only in where the card array sits: under the
 * "MemberData" key, under the "BankCardData" key, or as the whole message. Each one copies the
 * same seven keys into a fresh instance through the setters, so a missing key becomes an empty
 * string rather than null. None of them throws a JSONException to the caller: parse failures are
 * printed, and whatever was built up to that point is returned.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field keeps the raw string from the reply, and none is parsed or checked.
 */
public class Card_Bag implements Serializable {
    private String CardNumber;
    private String BankName;
    private String BankCardType;
    private String ID;
    private String CardCount;
    private String CardType;
    private String IsAuth;

    public void setCardCount(String cardCount) {
        CardCount = cardCount;
    }

    public void setCardType(String cardType) {
        CardType = cardType;
    }

    public void setIsAuth(String isAuth) {
        IsAuth = isAuth;
    }

    public String getCardCount() {
        return CardCount;
    }

    public String getCardType() {
        return CardType;
    }


    public String getIsAuth() {
        return IsAuth;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setCardNumber(String cardNumber) {
        this.CardNumber = cardNumber;
    }

    public void setBankName(String bankName) {
        this.BankName = bankName;
    }

    public void setBankCardType(String bankCardType) {
        this.BankCardType = bankCardType;
    }

    public String getID() {
        return this.ID;
    }

    public String getCardNumber() {
        return this.CardNumber;
    }

    public String getBankName() {
        return this.BankName;
    }

    public String getBankCardType() {
        return this.BankCardType;
    }


    /**
     * Expects a JSON object. If it has no "MemberData" array, the null check in the loop condition
     * ends the loop at once and an empty list comes back.
     */
    public static List<Card_Bag> getCardReply_MemberData(String msg) {
        List<Card_Bag> lists = new ArrayList<Card_Bag>();
        Card_Bag item = null;
        JSONObject root = null;
        JSONArray array = null;
        try {
            root = new JSONObject(msg);
            array = root.optJSONArray("MemberData");
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws when an element is not an object, which jumps to the catch
                // and keeps only the cards added before it. For example, [{...},5,{...}] yields
                // one card.
                JSONObject c = array.getJSONObject(i);
                item = new Card_Bag();
                item.setID(c.optString("ID"));
                item.setCardCount(c.optString("CardCount"));
                item.setCardNumber(c.optString("CardNumber"));
                item.setBankName(c.optString("BankName"));
                item.setBankCardType(c.optString("BankCardType"));
                item.setCardType(c.optString("CardType"));
                item.setIsAuth(c.optString("IsAuth"));

                lists.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return lists;
    }

    /**
     * Expects the message itself to be a JSON array. A message that is an object instead fails in
     * the constructor and gives an empty list.
     */
    public static List<Card_Bag> getCardReply_MemberData_List(String msg) {
        List<Card_Bag> lists = new ArrayList<Card_Bag>();
        Card_Bag item = null;
        JSONArray array = null;
        try {
            array = new JSONArray(msg);
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                item = new Card_Bag();
                item.setID(c.optString("ID"));
                item.setCardCount(c.optString("CardCount"));
                item.setCardNumber(c.optString("CardNumber"));
                item.setBankName(c.optString("BankName"));
                item.setBankCardType(c.optString("BankCardType"));
                item.setCardType(c.optString("CardType"));
                item.setIsAuth(c.optString("IsAuth"));

                lists.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * Works like the member parser but reads the "BankCardData" array, with the same empty list
     * for a missing key.
     */
    public static List<Card_Bag> getCardReply_BankCardData(String msg) {
        List<Card_Bag> lists = new ArrayList<Card_Bag>();
        Card_Bag item = null;
        JSONObject root = null;
        JSONArray array = null;

        try {
            root = new JSONObject(msg);
            array = root.optJSONArray("BankCardData");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                item = new Card_Bag();

                item.setID(c.optString("ID"));
                item.setCardCount(c.optString("CardCount"));
                item.setCardNumber(c.optString("CardNumber"));
                item.setBankName(c.optString("BankName"));
                item.setBankCardType(c.optString("BankCardType"));
                item.setCardType(c.optString("CardType"));
                item.setIsAuth(c.optString("IsAuth"));

                lists.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lists;
    }


}
