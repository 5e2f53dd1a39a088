/*
 * Represents a share text template: its type, its content and where it came from. Templates are
 * built from server JSON, one at a time or from an array via getList. toJsonObject writes the same
 * three keys back, so a saved template can be read again by the JSON constructor.
 */
package com.teltalio.model;

import com.teltalio.systemdefine.Define;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareModel {

	private String content;
	private Define.ShareModelType type;
	private Define.ShareModelSource mShareModelSource=Define.ShareModelSource.System;


	public ShareModel(){}

	public ShareModel(JSONObject object) {
		this.type = Define.getShareModelType(object.optString("TemplateType"));
		this.content = object.optString("TemplateContent");
		// Source stays System when "Source" is empty. It also stays System when the value does not
		// exactly match an enum constant name, because valueOf is case-sensitive and its exception
		// is caught.
		if(!StringUtil.isEmpty(object.optString("Source"))) {
			try {
				mShareModelSource=Define.ShareModelSource.valueOf(object.optString("Source"));
			}catch (Exception e){
				mShareModelSource = Define.ShareModelSource.System;
			}
		}
	}

	/**
	 * Returns null, not an empty list, for a null or empty array.
	 */
	public static List<ShareModel> getList(JSONArray array) {
		int len = 0;
		List<ShareModel> shareModels = null;
		if (array != null) {
			len = array.length();
			if (len > 0) {
				shareModels = new ArrayList<ShareModel>();
			}
		}

		for (int i = 0; i < len; i++) {
			shareModels.add(new ShareModel(array.optJSONObject(i)));
		}
		return shareModels;
	}


	public Define.ShareModelType getType() {
		return type;
	}

	public void setType(Define.ShareModelType type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Define.ShareModelSource getmShareModelSource() {
		return mShareModelSource;
	}

	public void setmShareModelSource(Define.ShareModelSource mShareModelSource) {
		this.mShareModelSource = mShareModelSource;
	}

	public JSONObject toJsonObject(){
		try {
			JSONObject json = new JSONObject();
			json.put("TemplateContent",this.content);
			json.put("TemplateType",Define.getShareModelType(type));
			json.put("Source",this.mShareModelSource.toString());
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
