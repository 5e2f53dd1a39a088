/*
 * Holds a mobile phone value taken from the "content" key of a notification JSON object.
 */
package com.teltalio.union.enity;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class MianXiQiaNotify implements Serializable {
    private String MobilePhone;

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public MianXiQiaNotify(JSONObject jsonObject){
        // Logs the whole JSON at info level. A null argument is logged and then throws
        // NullPointerException on the has call.
        Log.i("aasd","json="+jsonObject);
       // Without a "content" key, MobilePhone stays null rather than "".
       if(jsonObject.has("content")){
          this.MobilePhone = jsonObject.optString("content");
       }
    }
}
