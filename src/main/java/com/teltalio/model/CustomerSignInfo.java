/*
 * Carries a signing key, a product version string, a binding flag and an update timestamp, read
 * from and written back to JSON. toString writes the same keys the JSON constructor reads, so the
 * text it produces can be parsed by that constructor again.
 */
package com.teltalio.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * 补充签名数据
 */
public class CustomerSignInfo {
	
	private String key;
	private String productVer;
	private boolean canBindWX;
    private long updateTime=0;

	public CustomerSignInfo() {
	}

	/**
	 * The json argument must be non-null. String fields become "" when their keys are absent.
	 */
	public CustomerSignInfo(JSONObject json) {
		
		key = json.optString("Key");
		canBindWX = json.optBoolean("CanBindWX");
		productVer = json.optString("ProductVersion");
        // Without "UpdateTime", the timestamp is the current time in epoch milliseconds at
        // construction.
        if(json.has("UpdateTime")){
            updateTime=json.optLong("UpdateTime");
        }else{
            updateTime=new Date().getTime();
        }
	}

    /**
     * Produces the JSON text form. If building the object throws, it falls back to Object's
     * default string.
     */
    @Override
    public String toString() {
        org.json.JSONObject json=new JSONObject();

        try {
            json.put("Key",key);
            json.put("CanBindWX",canBindWX);
            json.put("ProductVersion",productVer);
            json.put("UpdateTime",updateTime);

            return json.toString();

        } catch (Exception e) {
            return super.toString();
        }
    }

    public String getKey() {
		return key;
	}

	public String getProductVer() {
		return productVer;
	}

	public boolean isCanBindWX() {
		return canBindWX;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setProductVer(String productVer) {
		this.productVer = productVer;
	}

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

	public void setCanBindWX(boolean canBindWX) {
	}

}
