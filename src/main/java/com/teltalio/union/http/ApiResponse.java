package com.teltalio.union.http;

public class ApiResponse {

	public String errorCode;

	public String errorMessage;

	public Object data;

	public int flag;
}
