/*
 * Stores a data key and an update timestamp read from JSON. toString writes the same two keys
 * back, so its output can be fed to the JSON constructor again.
 */
package com.teltalio.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * 补充签名数据
 */
public class MemberSignInfo {
	
	private String key;
    private long updateTime=0;
	public MemberSignInfo() {
	}

	/**
	 * Requires non-null JSON. Without "UpdateTime", the timestamp is taken from the current clock
	 * in epoch milliseconds.
	 */
	public MemberSignInfo(JSONObject json) {
		
		key = json.optString("DataKey");
        if(json.has("UpdateTime")){
            updateTime=json.optLong("UpdateTime");
        }else{
            updateTime=new Date().getTime();
        }
	}

    /**
     * Falls back to Object's default string if building the JSON throws.
     */
    @Override
    public String toString() {
        org.json.JSONObject json=new JSONObject();

        try {
            json.put("DataKey",key);
            json.put("UpdateTime",updateTime);
            return json.toString();

        } catch (Exception e) {
            return super.toString();
        }
    }

    public String getKey() {
		return key;
	}

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
