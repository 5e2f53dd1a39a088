/*
 * Holds a station's name and its "py" and "pinYin" values, all upper-cased at construction, so
 * "abc" is kept as "ABC". A null object leaves every field null.
 */
package com.teltalio.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Station implements Serializable {
	private String name;
	private String py;
	private String pinYin;
	private String jsonString;

	public Station(JSONObject json) {
		if (json == null)
			return;

		this.name = json.optString("name").toUpperCase();
		this.py = json.optString("py").toUpperCase();
		this.pinYin = json.optString("pinYin").toUpperCase();
		jsonString = json.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// String conversion gives the upper-cased name.
		return this.name;
	}

	public String getPy() {
		return py;
	}

	public String getPinYin() {
		return pinYin;
	}

}
