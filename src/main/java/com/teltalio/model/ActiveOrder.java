/*
 * Represents one consumption record of an activation code, parsed field by field from a JSON
 * object; getList turns a JSON array into a list of these for ActiveInfo. The amount is kept both
 * as the raw string and as a parsed float, and the entry time is parsed with a per-instance date
 * pattern. getBankCardNumber4 derives the last four characters of the card number.
 */
package com.teltalio.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveOrder implements Serializable {

    /**
     * 消费激活码相关订单信息
     */
    private int Status;
    private float Money;
    private String OrderID;//消费激活码关联的OrderId
    private String BankCardNumber;//消费激活码关联的银行卡号
    private Date EntryTime;//消费激活码消费时间
    private String activeMoneyString;
    private String CardDate;
    /**
     * Being an instance field, each record owns its own formatter, so records never share parsing
     * state.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");


    public ActiveOrder(JSONObject json) {
        if (json == null)
            return;
        Status = json.optInt("Status");
        OrderID = json.optString("OrderID");
        // The raw text is stored unchanged in activeMoneyString, while Money gets its parsed
        // value, or 0 when the text is empty or not numeric.
        activeMoneyString = json.optString("Money");
        try {
            Money = Float.parseFloat(activeMoneyString);
        } catch (Exception e) {
            Money = 0.0f;
        }


        BankCardNumber = json.optString("BankCardNumber");
        CardDate = json.optString("CardDate");

        // A missing or malformed EntryTime makes parse throw, and the record then takes the
        // current time instead of staying null.
        try {
            EntryTime = sf.parse(json.optString("EntryTime"));// 消费时间
        } catch (Exception e) {
            EntryTime = new Date();
        }
    }

    public static List<ActiveOrder> getList(JSONArray array) {
        // Returns null for both an absent and an empty array, never an empty list; non-object
        // elements come back null from optJSONObject and become records with default fields rather
        // than being skipped.
        if (array == null)
            return null;
        if (array.length() > 0) {
            List<ActiveOrder> list = new ArrayList<ActiveOrder>();
            JSONObject json;
            for (int i = 0; i < array.length(); i++) {
                json = array.optJSONObject(i);
                list.add(new ActiveOrder(json));
            }
            return list;
        } else {
            return null;
        }
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getBankCardNumber4() {
        // Shorter numbers are returned whole and null becomes ""; for example "123456789" gives
        // "6789", while "12" gives "12".
        if (BankCardNumber == null || BankCardNumber.length() < 4)
            return BankCardNumber == null ? "" : BankCardNumber;
        return BankCardNumber.substring(BankCardNumber.length() - 4, BankCardNumber.length());//银行卡号后四位
    }

    public String getBankCardNumber() {
        return BankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        BankCardNumber = bankCardNumber;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public float getMoney() {
        return Money;
    }

    public void setMoney(float money) {
        Money = money;
    }

    public void setActiveMoneyString(String activeMoneyString) {
        this.activeMoneyString = activeMoneyString;
    }

    public String getActiveMoneyString() {
        return activeMoneyString;
    }

    public Date getEntryTime() {
        return EntryTime;
    }

    public void setEntryTime(Date entryTime) {
        EntryTime = entryTime;
    }

	public String getCardDate() {
		return CardDate;
	}

	public void setCardDate(String cardDate) {
		CardDate = cardDate;
	}

}
