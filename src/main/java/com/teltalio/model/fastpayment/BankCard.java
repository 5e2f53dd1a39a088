package com.teltalio.model.fastpayment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快捷支付用户绑定的银行卡
 */
public class BankCard implements Serializable {

	private String id;
	private String bankName;
	private String cardNumber;

	public BankCard(JSONObject json) {
		id = json.optString("id");
		bankName = json.optString("bankName");
		cardNumber = json.optString("cardNumber");
	}

	/**
	 * 获取绑定的银行卡列表
	 * @param arr 服务器返回的银行卡数组
	 * @return 没有时返回 null
	 */
	public static List<BankCard> getList(JSONArray arr) {
		if (arr == null || arr.length() == 0) {
			return null;
		}
		List<BankCard> list = new ArrayList<BankCard>();
		for (int i = 0; i < arr.length(); ++i) {
			list.add(new BankCard(arr.optJSONObject(i)));
		}
		return list;
	}
}
