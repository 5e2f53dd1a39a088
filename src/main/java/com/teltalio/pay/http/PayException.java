package com.teltalio.pay.http;

/**
 * 支付服务器请求的异常：参数校验失败时带提示文字，网络或服务器出错时带状态码
 */
public class PayException extends Exception {

	private static final long serialVersionUID = 1L;

	/** 状态码，参数校验失败的异常为 0 */
	private int status;

	public PayException(String message) {
		super(message);
	}

	public PayException(int status) {
		super(getStatusMessage(status));
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 状态码对应的提示
	 */
	private static String getStatusMessage(int status) {
		switch (status) {
		case 400:
			return "连接服务器失败";
		case 500:
			return "服务器没有返回数据";
		case 506:
			return "服务器响应超时";
		case 700:
			return "服务器地址有误";
		case 701:
			return "网络请求失败";
		case 702:
			return "网络协议有误";
		case 9000:
			return "网络不可用，请检查网络设置";
		default:
			return "服务器错误(" + status + ")";
		}
	}
}
