/*
 * Writes non-empty messages to logcat at info level; the debuggable constant turns all output on
 * or off.
 */
package com.teltalio.util;

import android.util.Log;

public class LogUtil {
	
private static final boolean debuggable = true;
	
	public static void log(String tag,String msg){
		
		if(StringUtil.isEmpty(msg)){
			return;
		}
		
		if(debuggable){
			Log.i(tag, msg);
		}
	}
	
}
