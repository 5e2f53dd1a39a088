package com.teltalio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条待写入文件的日志
 */
public class LogEnty {
	public String tag;
	public String content;
	public long time;

	public LogEnty(String tag, String content) {
		this.tag = tag;
		this.content = content;
		this.time = System.currentTimeMillis();
	}

	@Override
	public String toString() {
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(time)) + " " + tag + ": " + content;
	}
}
