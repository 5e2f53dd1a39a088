package com.teltalio.util;

/*
 * 数据包对象
 */
public class Data {
	/*
	 * 内容
	 */
	public Object data;
	/*
	 * 数组
	 */
	public byte [] buffer;
	/*
	 * 有效数组长度
	 */
	public int bufferLength;
	/*
	 * 内容长度
	 */
	public int dataLength;
}
