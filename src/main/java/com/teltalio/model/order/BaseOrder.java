package com.teltalio.model.order;

import org.json.JSONObject;

/**
 * 订单基类，子类从服务器返回的 JSON 中解析各自的字段（json 可为 null）
 */
public class BaseOrder {

	public BaseOrder(JSONObject json) {
	}
}
