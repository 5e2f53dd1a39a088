/*
 * Holds one bank entry parsed from a server JSON object: a code, a card type, a name, and a public
 * selected flag for callers to toggle. getList turns a server array into Bank objects and gives
 * null for a missing or empty array rather than an empty list.
 */
package com.teltalio.model.fastpayment;

import com.teltalio.systemdefine.Define;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Bank implements Serializable {
	public boolean selected = false;
	
	private String code;//编码
	private Define.BankCardType type;
	private String name;
	
	/**
	 * Absent keys become empty strings through optString; the card type is resolved from the Type
	 * string by Define.getBankCardType.
	 */
	public Bank(JSONObject json) {
		code = json.optString("Code");
		name = json.optString("Name");
		type = Define.getBankCardType(json.optString("Type"));
	}
	
	/**
	 * 获取银行列表
	 * @param arr 服务器返回的银行列表数组
	 * @return 没有时返回 null
	 */
	public static List<Bank> getList(JSONArray arr) {
		// Callers must check for null, which is returned both for a null array and for a
		// zero-length one; every element is expected to be a JSON object, since the constructor
		// reads from it directly.
		if (arr == null) {
			return null;
		} else {
			int size = arr.length();
			if (size > 0) {
				List<Bank> list = new ArrayList<Bank>();
				Bank item;
				for (int i = 0; i < size; ++i) {
					item = new Bank(arr.optJSONObject(i));
					list.add(item);
				}
				
				return list;
			} else {
				return null;
			}
		}
	}

	/**
	 * 获取银行卡编号
	 */
	public String getCode() {
		return code;
	}
	
	/**
	 * 获取银行卡类型
	 */
	public Define.BankCardType getType() {
		return type;
	}
	
	/**
	 * 获取银行卡名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * Two banks match when both code and card type are equal; name and the selected flag play no
	 * part.
	 */
	public boolean equals(Bank bank) {
		return (code.equals(bank.code) && type.equals(bank.type));
	}
}
