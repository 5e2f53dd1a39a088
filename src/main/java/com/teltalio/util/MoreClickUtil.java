/*
 * isFastClick returns true and records nowTime only when more than 1000 ms have passed since the
 * last accepted time; otherwise it returns false.
 */
package com.teltalio.util;

public class MoreClickUtil {  
    private static long lastClickTime;  
    
    public static boolean isFastClick(Long nowTime) {    
    	if (nowTime - lastClickTime > 1000) {    
            lastClickTime = nowTime;    
            return true;    
        } 
    	return false;
    }
}
