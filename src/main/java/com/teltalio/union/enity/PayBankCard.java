/*
 * Parses bank card entries from JSON, keeps only those whose type is the bank card value, and
 * orders the result by the IsAuth flag through sortIsAuthList. Several JSON keys differ from the
 * field names: "CardNumber" fills BankNum, "BankCardType" fills BankType and "ID" fills BankID.
 * The two int flags come from optInt, which yields 0 when a key is missing or not a number.
 */
package com.teltalio.union.enity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayBankCard implements Serializable {

    private String BankName;
    private String BankNum;

    /**
     * Compared as text against String.valueOf of the int type, so a BankType of 1 becomes "1" and
     * matches.
     */
    public static final String BANKCARD = "1";// 银行卡

    private int BankType;//银行卡类型，1为银行卡
    private int IsAuth;
    private String BankID;
    private int CardType;
    /**
     * Returns null only for a null object; a card with no "BankCardType" gets type 0 here and is
     * later dropped by the list parser.
     */
    public static PayBankCard onParseResponse(JSONObject res) {
        if (res == null) {
            return null;
        }
        PayBankCard card = new PayBankCard();
        card.BankName = res.optString("BankName");
        card.BankNum = res.optString("CardNumber");
        card.CardType = res.optInt("CardType");
        card.BankType = res.optInt("BankCardType");
        card.BankID = res.optString("ID");
        card.IsAuth = res.optInt("IsAuth");
        return card;
    }

    /**
     * Returns null for a null or empty array, but an empty list when no element passes the bank
     * card filter.
     */
    public static List<PayBankCard> onParseResponse(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }
        List<PayBankCard> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            PayBankCard card = onParseResponse(array.optJSONObject(i));
            if (card != null) {
                // Example: an entry with BankCardType 2 gives "2", which does not equal "1", so
                // that card is left out.
                if (BANKCARD.equals(String.valueOf(card.getBankType()))) {//只保留银行卡
                    list.add(card);
                }
            }
        }
        return sortIsAuthList(list);
    }

    /**
     * Sorts the given list in place and returns that same list; the comparator returns -1 whenever
     * the first card has IsAuth 1 and 0 in all other cases, and never returns a positive value.
     */
    public static List<PayBankCard> sortIsAuthList(List<PayBankCard> list) {
        Collections.sort(list, new Comparator<PayBankCard>() {
            @Override
            public int compare(PayBankCard o1, PayBankCard o2) {
                if (o1.getIsAuth() == 1) {
                    return -1;
                }
                return 0;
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
        return CardType;
    }

    public void setCardType(int cardType) {
        CardType = cardType;
    }
}
