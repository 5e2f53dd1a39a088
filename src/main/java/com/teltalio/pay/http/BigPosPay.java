/*
 * Pay variant whose sign step checks the customer id, posts a signin request and records the id
 * only when the parsed reply has flag 1.
 */
package com.teltalio.pay.http;

import android.content.Context;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class BigPosPay extends Pay {

	private static final String TAG = "BigPosPay";



	BigPosPay(Context context,String baseUrl) {
		super(context,baseUrl);
	}

	BigPosPay(Context context,String baseUrl,String customerId) throws PayException {
		super(context,baseUrl,customerId);
	}

	BigPosPay(Context context,String baseUrl,String customerId ,boolean currentIsBackRun) throws PayException {
		super(context,baseUrl,customerId);
	}

	/**
	 * Overrides only to narrow the return type so calls can be chained on a BigPosPay.
	 */
	@Override
	BigPosPay setFlowId(String flowId)
	{
		super.setFlowId(flowId);
		return  this;
	}

	@Override
	void sign(Context context ,String customerId) throws PayException {

		// An empty customer id fails before any request is sent.
		if(StringUtil.isEmpty(customerId))
		{
			log("签到时,用户名不能为空" + customerId);
			throw  new PayException("签到时,用户名不能为空");
		}

		String url = baseUrl;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "signin");
		// SourceType is fixed at 2, and the request goes to baseUrl unchanged.
		params.put("SourceType", "2");
		params.put("CustomerID",customerId);
		// Any reply flag other than 1, or a null parse result, raises PayException and leaves the
		// stored customerId as it was.
		Response r = parseSignResponse(doRequest(url, params), customerId);
		if (r != null && r.flag == 1) {

			this.customerId = customerId;
		}else {
			throw new PayException("签到失败");
		}
	}





	protected static void log(String msg) {
		LogUtil.log(BigPosPay.TAG, msg);
	}




}
