/*
 * Holds a process description: pd keeps the raw "PD" value as parsed, and pas holds the
 * ProcessAction list read from "Des". toString writes the same two keys back, serialising each
 * action with toJSONObject.
 */
package com.teltalio.model;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Process {

	public Object pd;

	public List<ProcessAction> pas;

	public static Process onParse(JSONObject json) {
		Process process = new Process();
		if (json.has("PD")) {
			process.pd = json.opt("PD");
		}
		if (json.has("Des")) {
			process.pas = ProcessAction.onParse(json.optJSONArray("Des"));
		}
		return process;
	}

	/**
	 * Falls back to Object.toString if building the JSON throws.
	 */
	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			if (this.pd != null) {
				json.put("PD", this.pd);
			}
			if (this.pas != null) {
				JSONArray array = new JSONArray();
				for (ProcessAction a : this.pas) {
					array.put(a.toJSONObject());
				}
				json.put("Des", array);
			}

			return json.toString();
		} catch (Exception e) {
		}
		return super.toString();
	}

	public static Process onParseProcess(JSONObject json) {
		return null;
	}
}
