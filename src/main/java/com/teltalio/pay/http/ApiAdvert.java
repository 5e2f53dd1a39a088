/*
 * Client for the advertisement handler that wraps replies and transport failures in UnionResponse
 * objects.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.model.response.Response;
import com.teltalio.model.response.Response.FLAG;
import com.teltalio.model.response.UnionResponse;

import java.util.Map;

public class ApiAdvert extends Api {

	// hides Api.ashx; doPost keeps using the inherited field
	protected String ashx = "advertisementHandle.ashx";

	public ApiAdvert(Context context, String baseUrl) {
		this.mContext = context;
		this.baseUrl = baseUrl;
		this.http = new Http();
		// Copies the handler name into the inherited field that doPost reads, so requests go to
		// advertisementHandle.ashx.
		super.ashx = ashx;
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
		// Failure responses carry the FAIL flag and the exception message.
		r.flag = FLAG.FAIL;
		r.errorMessage = msg;
		return r;
	}

	private Map<String, Object> dealParams(Map<String, Object> params) {
		return params;
	}
}
