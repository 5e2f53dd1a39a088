/*
 * Forwards P2P setup to static methods of com.teltalio.application.P2PApplication, found by
 * reflection: the constructor calls init with the license and context, and start passes the app
 * id, a fixed "2", the user name, the password and the context. Failures such as a missing class
 * or method are printed and swallowed.
 */
package com.teltalio.thirdapp;

import android.content.Context;

import java.lang.reflect.Method;

public class P2P {
	public P2P(String license, Context pContext){
		try{
			doMethod("init", license, pContext);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	public void start(String appId, String userName, String password, Context pContext){
		try {
	        doMethod("start", appId,"2",userName,password,pContext);
        } catch (Exception e) {
	        e.printStackTrace();
        } 
	}	
	
	// 通过反射调用 P2PApplication 的同名静态方法
	private void doMethod(String methodName, Object... parms ) throws Exception{
    	Class theClass = Class.forName("com.teltalio.application.P2PApplication");
    	if(theClass == null){
    		throw new Exception("該版本不支持P2P功能");
    	}
    	Class[] parmcls = null;
    	if(parms != null && parms.length > 0){
    		parmcls = new Class[parms.length];
    		for(int i = 0;i < parms.length; i++){
        		Object o = parms[i];
        		// getMethod needs exact parameter types, so a Context subclass such as an Activity
        		// is declared as Context, and other arguments use their runtime class.
        		if(o instanceof Context){
        			parmcls[i] = Context.class;
        		}else{
        			parmcls[i] = o.getClass();
        		}
        	}
    	}    	
    	Method method = theClass.getMethod(methodName, parmcls);
    	method.invoke(null, parms);
    }
}
