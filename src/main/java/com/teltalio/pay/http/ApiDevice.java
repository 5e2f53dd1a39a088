/*
 * Device endpoint client. Each request method builds a parameter map with an action name and the
 * device id did, passes it through dealParams and posts it with doPost to device.ashx under the
 * base URL. Replies are parsed into UnionResponse objects, and a PayException comes back as a
 * UnionResponse with the FAIL flag and the exception message.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.model.response.Response;
import com.teltalio.model.response.Response.FLAG;
import com.teltalio.model.response.UnionResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备相关接口
 */
public class ApiDevice extends Api {

	public ApiDevice(Context context, String url) {

		this.mContext = context;
		this.baseUrl = url;
		this.http = new Http();
		// Sets the inherited handler name that doPost appends to the base URL on the first
		// request.
		ashx = "device.ashx";

	}

	public Response sign(String did) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "SIGNIN");
		params.put("did", did);
		return doPost(dealParams(params));

	}
	public Response mk(String did) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "MK");
		params.put("did", did);
		return doPost(dealParams(params));

	}
	public Response downICData(String did) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "iccarddatadownload");
		params.put("did", did);
		return doPost(dealParams(params));

	}
	public Response getPosDeviceInitParam(String did) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "posinitparam");
		params.put("did", did);
		return doPost(dealParams(params));

	}

	/**
	 * Uses the same iccarddatadownload action as downICData, adding requestType, dataType and
	 * content; it is package-private, so only callers in this package can use it.
	 */
	Response getICConfig(String requestType, String dataType, String content, String did) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "iccarddatadownload");
		params.put("did", did);
		params.put("requestType", requestType);
		params.put("dataType", dataType);
		params.put("content", content);

		return doPost(dealParams(params));
	}


	@Override
	protected Response onParseResponse(String result) {
		UnionResponse r = new UnionResponse();
		r.onParse(result);
		return r;
	}

	@Override
	protected Response getFailResponse(String msg) {
		UnionResponse r = new UnionResponse();
		r.flag = FLAG.FAIL;
		r.errorMessage = msg;
		return r;
	}

	/**
	 * Returns the map unchanged; no extra device fields are added here.
	 */
	private Map<String, Object> dealParams(Map<String, Object> params) {
		return params;
	}

}
