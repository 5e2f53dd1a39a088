/*
 * Base for the HTTP endpoint clients. A subclass sets the context, base URL, an Http instance and
 * the handler name in ashx, then builds a parameter map and calls doPost. doPost optionally runs
 * the checkSignIn hook, passes the map through dealPostParams, completes baseUrl and sends a POST
 * through Http.doRequest. The raw result goes to onParseResponse and a PayException goes to
 * getFailResponse. Both hooks return null here, so subclasses override them to get a usable
 * Response.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 定义调用接口抽象类
 */
public abstract class Api {

	protected Http http;
	protected Context mContext;
	protected static final String TAG = "Api";

	protected String baseUrl;
	protected boolean DEBUG = false;
	protected boolean checkSignIn = false;
	protected String AccountID;
	protected String userAccount;

	protected String ashx = "";

	/**
	 * Hook that turns the raw response body into a Response; the base version returns null.
	 */
	protected com.teltalio.model.response.Response onParseResponse(String result) {
		return null;
	}

	public void cancel() {
		if (this.http != null) {
			this.http.close();

		}
	}

	protected com.teltalio.model.response.Response getFailResponse(String msg) {
		return null;
	}

	/**
	 * With this null result, doPost carries on even when checkSignIn is true; only a subclass
	 * result flagged FAIL stops the request.
	 */
	protected com.teltalio.model.response.Response checkSignIn() {
		return null;
	}

	protected com.teltalio.model.response.Response doPostMianXiResponse(Map<String, Object> params) {
		if (checkSignIn) {

			com.teltalio.model.response.Response response = checkSignIn();
			if (response != null
					&& response.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
				return response;
			}
		}
		params = dealPostParams(params);
		String result = null;
		try {
			// Unlike doPost, only the presence of ashx in the URL decides whether the handler path
			// is appended.
			if(!baseUrl.contains("ashx"))
			{
				baseUrl += "/"+ashx+"?";

			}
			result = http.doRequest("POST", baseUrl, params);
		} catch (PayException e) {
			e.printStackTrace();
			return getFailResponse(e.getMessage());
		}
		return onParseResponse(result);
	}

	public com.teltalio.model.response.Response doPost(Map<String, Object> params) {

		if (checkSignIn) {

			com.teltalio.model.response.Response response = checkSignIn();
			if (response != null
					&& response.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
				return response;
			}
		}
		params = dealPostParams(params);
		String result = null;
		try {
			// baseUrl is changed in place, so the handler is appended on the first call only. With
			// ashx set to device.ashx, a base X becomes X/device.ashx?, and later calls find ashx
			// in it and leave it alone. URLs naming either provider, or already holding ashx, only
			// get a trailing ? if they lack one.
			if(!baseUrl.contains("freefeecard-provider-http") && !baseUrl.contains("malls-provider-http") && !baseUrl.contains("ashx")){
				baseUrl += "/"+ashx+"?";

			}else{
				if(!baseUrl.endsWith("?")){
					baseUrl += "?";
				}
			}
			result = http.doRequest("POST", baseUrl, params);
		} catch (PayException e) {
			e.printStackTrace();
			return getFailResponse(e.getMessage());
		}
		return onParseResponse(result);
	}

	/**
	 * Logs the pairs joined by & when DEBUG is set, then returns the map, substituting an empty
	 * HashMap for null.
	 */
	protected Map<String, Object> dealPostParams(Map<String, Object> map) {
		if (DEBUG) {
			StringBuilder p = new StringBuilder();
			if (!map.isEmpty()) {
				Set<String> set = map.keySet();
				int i = 0;
				for (String s : set) {
					if (i == 0) {
						p.append(s + "=" + map.get(s));
					} else {
						p.append("&" + s + "=" + map.get(s));
					}
					i++;
				}

			}
			LogUtil.log(TAG, p.toString());
		}

		if (map == null) {
			map = new HashMap<String, Object>();
		}
		return map;
	}

	/**
	 * Builds a query string such as a=1&b=2 from the map without encoding the values, and logs it.
	 */
	private String dealGetParams(Map<String, String> map) {
		StringBuilder p = new StringBuilder();
		if (!map.isEmpty()) {
			Set<String> set = map.keySet();
			int i = 0;
			for (String s : set) {
				if (i == 0) {
					p.append(s + "=" + map.get(s));
				} else {
					p.append("&" + s + "=" + map.get(s));
				}
				i++;
			}

		}
		LogUtil.log(TAG, p.toString());
		return p.toString();
	}


}
