/*
 * Holds one display entry read from a JSON object, with five string fields filled from same-named
 * keys and a checkbox flag that the JSON never sets. onParse turns the object's "list" array into
 * these beans, one per element, in array order. The class is Serializable, so instances can be
 * passed or stored whole.
 */
package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WindowDIsplayBean implements Serializable {

	String ADKey;
	String ADName;
	String PID;
	String Status;
	String ADImageUrl;
	
	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * Selection state kept only on the object; it starts false and changes only through
	 * setIscheckbox.
	 */
	boolean ischeckbox;
	

	/**
	 * A null object leaves every string field null; missing keys become empty strings through
	 * optString.
	 */
	public WindowDIsplayBean(JSONObject json) {
		if (json == null) {
			return;
		}

		ADKey = json.optString("ADKey");
		ADName = json.optString("ADName");
		PID = json.optString("PID");
		Status = json.optString("Status");
		ADImageUrl = json.optString("ADImageUrl");
		
	}

	/**
	 * Returns null when the input is null, when "list" is absent or empty, or when building the
	 * list throws. A non-object element becomes a bean whose fields are all null.
	 */
	public static List<WindowDIsplayBean> onParse(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		JSONArray array = obj.optJSONArray("list");
		if (array != null && array.length() > 0) {
			try {
				List<WindowDIsplayBean> beans = new ArrayList<WindowDIsplayBean>();
				for (int index = 0; index < array.length(); ++index) {
					WindowDIsplayBean bean = new WindowDIsplayBean(
							array.optJSONObject(index));
					beans.add(bean);
				}
				return beans;
			} catch (Exception e) {
			}
		}
		return null;
	}

	public boolean isIscheckbox() {
		return ischeckbox;
	}

	public void setIscheckbox(boolean ischeckbox) {
		this.ischeckbox = ischeckbox;
	}

	public String getADKey() {
		return ADKey;
	}

	public void setADKey(String aDKey) {
		ADKey = aDKey;
	}

	public String getADName() {
		return ADName;
	}

	public void setADName(String aDName) {
		ADName = aDName;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public String getADImageUrl() {
		return ADImageUrl;
	}

	public void setADImageUrl(String aDImageUrl) {
		ADImageUrl = aDImageUrl;
	}
}
