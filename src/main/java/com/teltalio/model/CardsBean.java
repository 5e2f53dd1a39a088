/*
 * Holds a saved bank card's bank name, card number and id, read from JSON; onParseResponse maps a
 * JSON array to a list of cards.
 */
package com.teltalio.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardsBean implements Serializable {
	private String BankName;
	private String CardNumber;
	private String ID;

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getCardNumber() {
		return CardNumber;
	}

	public void setCardNumber(String cardNumber) {
		CardNumber = cardNumber;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public CardsBean(JSONObject json) {
		super();
		// A null object leaves all three fields null instead of empty strings.
		if (json == null)
			return;
		BankName = json.optString("BankName");
		CardNumber = json.optString("CardNumber");
		ID = json.optString("ID");
	}

	public static List<CardsBean> onParseResponse(JSONArray array) {
		// Returns null for an absent or empty array; elements that are not objects still add a
		// card whose fields are null.
		if (array == null)
			return null;
		if (array.length() > 0) {
			List<CardsBean> list = new ArrayList<CardsBean>();
			JSONObject json;
			for (int i = 0; i < array.length(); i++) {
				json = array.optJSONObject(i);
				list.add(new CardsBean(json));
			}
			return list;
		} else {
			return null;
		}
	}
}
