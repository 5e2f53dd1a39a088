/*
 * Writes log entries through FileUtil into a folder named for the current date on external
 * storage, off the calling thread. Each log call queues one entry and submits one task. The pool
 * has one thread, so tasks run in submission order and each takes exactly one entry, oldest first.
 * Entries with empty content are dropped after being taken.
 */
package com.teltalio.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class Logger {
	private ExecutorService pool = null;
	private LinkedBlockingQueue<LogEnty> logCache = null;
	
	private static Logger instance;

	private Logger() {
		pool = Executors.newFixedThreadPool(1);
		logCache = new LinkedBlockingQueue<LogEnty>();
	}

	public synchronized static Logger getInstance() {
		if (instance == null) {
			instance = new Logger();
		}
		return instance;
	}
	
	private String initLogFilePath(){
		
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
		// Recomputed for each write, so entries written after midnight go into the next day's
		// folder.
		return "/sdcard/ZYHT/Debug/" + sdf.format(new Date()) + "/";
	}
	
	public void log(String tag, String content){
		logCache.add(new LogEnty(tag, content));
		pool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					LogEnty enty = logCache.take();
					if(enty == null || TextUtils.isEmpty(enty.content)){
						return;
					}
					FileUtil.writeTxtToFile(enty.toString(), initLogFilePath(), "log");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
