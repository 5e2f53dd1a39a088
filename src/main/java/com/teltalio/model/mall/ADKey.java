/*
 * Parses advertisement entries from server JSON into mutable records holding a PID, CID, image, ad
 * type and web page address. The JSONObject form of onParse finds the array under "list", falling
 * back to "List", and hands it to the JSONArray form, which builds one ADKey per element. Each
 * constructed entry is written to the log under the HomeAdvertising tag.
 */
package com.teltalio.model.mall;

import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADKey implements Serializable {
	private String PID;// 主键
	private String ADImage;// 图片
	private String ADType;// 广告类型
	private String webViewUrl;//h5地址
	 private String CID;
	/**
	 * Every field is read with optString, so a missing key yields an empty string, never null; the
	 * web address comes from the Url key through the setter.
	 */
	public ADKey(JSONObject json) {
		PID = json.optString("PID");
		CID = json.optString("CID");
		ADImage = json.optString("ADImage");
		ADType = json.optString("ADType");
		setWebViewUrl(json.optString("Url"));
		LogUtil.log("HomeAdvertising", "PID" + PID + ";CID" + CID + ";ADImage"
				+ ADImage + ";ADType" + ADType + ";setWebViewUrl" + json.optString("Url") + ";");
	}
	
	public static List<ADKey> onParse(JSONObject json){
		// "List" is read only when "list" is absent or not an array.
		JSONArray arr = json.optJSONArray("list");
		if(arr==null){
			arr = json.optJSONArray("List");
		}
		return onParse(arr);
	}

	public static List<ADKey> onParse(JSONArray arr) {
		// A null or empty array gives null, not an empty list, so callers must check for null.
		if (arr == null) {
			return null;
		} else {
			int size = arr.length();
			if (size > 0) {
				List<ADKey> list = new ArrayList<ADKey>();
				ADKey item;
				for (int i = 0; i < size; ++i) {
					item = new ADKey(arr.optJSONObject(i));
					list.add(item);
				}
				return list;
			} else {
				return null;
			}
		}
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getADImage() {
		return ADImage;
	}

	public void setADImage(String aDImage) {
		ADImage = aDImage;
	}

	public String getADType() {
		return ADType;
	}

	public void setADType(String aDType) {
		ADType = aDType;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String cID) {
		CID = cID;
	}

	public String getWebViewUrl() {
		return webViewUrl;
	}

	public void setWebViewUrl(String webViewUrl) {
		this.webViewUrl = webViewUrl;
	}

}
