package com.teltalio.model.mall;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订单的发货商家
 */
public class SesntBpCustomerBean implements Serializable {
	String MobilePhone;

	public SesntBpCustomerBean(JSONObject json) {
		if (json != null) {
			MobilePhone = json.optString("MobilePhone");
		}
	}

	public String getMobilePhone() {
		return MobilePhone;
	}
}
