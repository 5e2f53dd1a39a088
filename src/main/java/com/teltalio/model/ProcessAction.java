/*
 * Models one step of a process, read from a JSON object whose "msgType" and "action" fields hold
 * numeric strings. Those strings index the Define.MSG_TYPE and Define.ACTION_TYPE enums. The
 * constructor and the static onParse fill the same fields, and the list and string overloads of
 * onParse parse arrays element by element. toJSONObject writes argment, the two ordinals and
 * value, and leaves out name and tip.
 */
package com.teltalio.model;

import com.teltalio.systemdefine.Define;
import com.teltalio.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessAction implements Serializable {

	public Object ValueObject;

	public ProcessAction(JSONObject json) {
		name = json.optString("name");
		tip = json.optString("tip");
		argement = json.optString("argment");
		// msgType must be a decimal index within MSG_TYPE, so "1" selects the second constant. A
		// missing key gives "" and a NumberFormatException, and an index past the last constant
		// gives an ArrayIndexOutOfBoundsException; the same holds for action.
		int mt = Integer.parseInt(json.optString("msgType"));
		msgType = Define.MSG_TYPE.values()[mt];
		int at = Integer.parseInt(json.optString("action"));
		actionType = Define.ACTION_TYPE.values()[at];
	}

	public ProcessAction() {
	}

	private String name;
	private String tip;
	private String argement;
	private Object value;
	private Define.MSG_TYPE msgType;
	private Define.ACTION_TYPE actionType;

	public Define.ACTION_TYPE getActionType() {
		return actionType;
	}

	public void setActionType(Define.ACTION_TYPE actionType) {
		this.actionType = actionType;
	}

	public Define.MSG_TYPE getMsgType() {
		return msgType;
	}

	public void setMsgType(Define.MSG_TYPE msgType) {
		this.msgType = msgType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getArgement() {
		return argement;
	}

	public void setArgement(String argement) {
		this.argement = argement;
	}

	public static ProcessAction onParse(JSONObject json) {
		if (json == null)
			return null;
		ProcessAction pa = new ProcessAction();
		pa.name = json.optString("name");
		pa.tip = json.optString("tip");
		pa.argement = json.optString("argment");
		int mt = Integer.parseInt(json.optString("msgType"));
		pa.msgType = Define.MSG_TYPE.values()[mt];
		int at = Integer.parseInt(json.optString("action"));
		pa.actionType = Define.ACTION_TYPE.values()[at];

		if (pa.toString() != null) {
			LogUtil.log("pay", "action:" + pa.toString());
		}
		return pa;
	}

	/**
	 * The list stays null when the array is null or empty, because len stays 0 and the loop never
	 * touches it. Null results from non-object elements are skipped.
	 */
	public static List<ProcessAction> onParse(JSONArray array) {
		int len = 0;
		List<ProcessAction> pas = null;
		if (array != null) {
			len = array.length();
			if (len > 0)
				pas = new ArrayList<ProcessAction>();
		}

		ProcessAction pa;
		for (int i = 0; i < len; i++) {
			pa = onParse(array.optJSONObject(i));
			if (pa != null)
				pas.add(pa);
		}
		return pas;
	}

	/**
	 * Any failure is caught and yields null for the whole list, whether the text is not JSON or
	 * one element carries a bad index.
	 */
	public static List<ProcessAction> onParse(String str) {
		if (str != null && str.length() > 0) {
			try {
				return onParse(new JSONArray(str));
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			return json.toString();
		} catch (Exception e) {
		}
		return super.toString();
	}

	/**
	 * Writes both enums as ordinals, the form the parsers read back. If msgType or actionType is
	 * null the call throws, the exception is caught, and null is returned.
	 */
	public JSONObject toJSONObject() {
		try {
			JSONObject json = new JSONObject();
			json.put("argment", this.argement);
			json.put("msgType", this.msgType.ordinal());
			json.put("action", this.actionType.ordinal());
			json.put("value", this.value);
			return json;
		} catch (Exception e) {
		}
		return null;
	}
}
