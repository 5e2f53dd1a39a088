package com.teltalio.union.http;

/**
 * Both callbacks pass an untyped Object; listeners cast it themselves.
 */
public interface HttpListener {
	/**
	 * http返回
	 * @param response 响应数据
	 */
	void onCompelete(Object response);
	
	/**
	 * 请求错误
	 * @param response 错误信息
	 */
	void onError(Object response);
}
