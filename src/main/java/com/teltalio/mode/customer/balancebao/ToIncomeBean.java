/*
 * Serializable bean for one fund movement record, parsed as four strings from a JSON object or
 * from each element of a JSON array.
 */
package com.teltalio.mode.customer.balancebao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToIncomeBean  implements Serializable {
	private String EntryTime;//发放时间
	private String Money;//转入金额
	private String Type	;//进出类型(入:收益、中途进账 出：中途退款、转出)
	private String Name;//货币名称
	/**
	 * Null input leaves all four fields null, while absent keys become empty strings.
	 */
	public ToIncomeBean(JSONObject json){
		if(json == null) return;
		this.EntryTime = json.optString("EntryTime");
		this.Money = json.optString("Money");
		this.Type = json.optString("Type");
		this.Name = json.optString("Name");
	}
	/**
	 * Returns null for a null or empty array, so callers must null-check; each element is read
	 * with optJSONObject, so a non-object entry still adds a bean, with null fields.
	 */
	public static List<ToIncomeBean> getList(JSONArray Json){
		if(Json != null && Json.length() > 0){
			List<ToIncomeBean> list = new ArrayList<>();
			for(int i = 0 ; i < Json.length(); i++){
				list.add(new ToIncomeBean(Json.optJSONObject(i)));
			}
			return list;
		}
		return null;
	}
	public String getEntryTime() {
		return EntryTime;
	}
	public void setEntryTime(String entryTime) {
		EntryTime = entryTime;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		Money = money;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	
}
