/*
 * Describes one advertisement image, with an id and image path read from JSON. The two getList
 * overloads turn a JSON array into advertisements; the three-argument one also tags each with a
 * type and prefixes urlHead to the image name to form the full address.
 */
package com.teltalio.model;

import com.teltalio.systemdefine.Define;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Advertising {

	/**
	 * 我的广告
	 */
	private String url;// 广告图片url
	private String taget;
	private String adId;
	private Define.AdvertisingType type;

	public Advertising() {
	}

	public Advertising(String url) {
		super();
		this.url = url;
	}

	/**
	 * Unlike the other constructors this one has no null check, so a null object throws
	 * NullPointerException, which happens in getList for array elements that are not objects.
	 */
	public Advertising(JSONObject json) {
		super();
		adId = json.optString("ADID");
		url = json.optString("ImageName");
	}

	public static List<Advertising> getList(Define.AdvertisingType type, String urlHead, JSONArray array) {
		// Absent and empty arrays both return null.
		if (array == null)
			return null;
		int count = array.length();
		if (count > 0) {
			List<Advertising> list = new ArrayList<Advertising>();
			Advertising advertising;
			JSONObject json;
			for (int i = 0; i < count; i++) {
				json = array.optJSONObject(i);
				advertising = new Advertising(json);
				advertising.setType(type);
				// Plain concatenation: urlHead "img/" and ImageName "a.png" give "img/a.png", so
				// urlHead must already end with any separator it needs.
				advertising.setUrl(urlHead + advertising.getUrl());
				list.add(advertising);
			}
			return list;
		} else {
			return null;
		}
	}

	public static List<Advertising> getList(JSONArray array) {
		if (array == null)
			return null;
		int count = array.length();
		if (count > 0) {
			List<Advertising> list = new ArrayList<Advertising>();
			JSONObject json;
			for (int i = 0; i < count; i++) {
				json = array.optJSONObject(i);
				list.add(new Advertising(json));
			}
			return list;
		} else {
			return null;
		}
	}

	public Define.AdvertisingType getType() {
		return type;
	}

	public void setType(Define.AdvertisingType type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTaget() {
		return taget;
	}

	public void setTaget(String taget) {
		this.taget = taget;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}
}
