/*
 * Builds a Pos device record from JSON in two shapes. parse reads the general device payload.
 * parseForLogin reads the login payload, which carries the serial under "SNID" and the type under
 * "PosType" and sets no SN. Both log the raw JSON before reading it.
 */
package com.teltalio.model;

import com.teltalio.util.LogUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class Pos implements Serializable {
	private String posSerial;
	private String sn;
	private String model;

	private String posType;

	public static Pos parse(JSONObject json) {
		if (json == null)
			return null;
		Pos pos = new Pos();

		LogUtil.log("Pos", "Pos:" + json.toString());
		pos.model = json.optString("DeviceModel");
		pos.posSerial = json.optString("POSSerial");

		pos.sn = json.optString("SN");
		// The SN is stored upper-cased, so "ab12" becomes "AB12". A missing key gives "" from
		// optString.
		if (pos.sn == null) {
			pos.sn = "";
		} else {
			pos.sn = pos.sn.toUpperCase();
		}
		// POS机类型
		pos.posType = json.optString("POSType");
		return pos;
	}

	public static Pos parseForLogin(JSONObject json) {
		if (json == null)
			return null;
		Pos pos = new Pos();

		LogUtil.log("Pos", "Pos:" + json.toString());
		pos.model = json.optString("DeviceModel");
		pos.posSerial = json.optString("SNID");
		pos.model = json.optString("DeviceModel");

		pos.posType = json.optString("PosType");
		return pos;
	}

	public String getPosSerial() {
		return posSerial;
	}

	public void setPosSerial(String posSerial) {
		this.posSerial = posSerial;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {

		this.sn = sn;

	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getPosType() {
		return posType;
	}

	public void setPosType(String posType) {
		this.posType = posType;
	}

}
