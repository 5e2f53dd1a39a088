/*
 * Builds app-entry models from JSON strings. getThirdAPPInfoList parses each string and wraps each
 * resulting object in a ThirdAppModel. The constructor copies the optional name, desc, appurl and
 * icon keys, and nests an ActivityAction built from the action object. The type becomes "0" when
 * the key is missing or StringUtil.isEmpty holds for its value, and "0" is the type that
 * createProcess maps to an app launch.
 */
package com.teltalio.thirdapp.model;

import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAppModel {
	
	private String type;
	private String name;
	private String desc;
	private String appurl;
	private String icon;
	private ActivityAction action;
	
	public ThirdAppModel(JSONObject thirdApp){
		// A null object leaves every field null, including type.
		if(thirdApp == null)return;
		if(thirdApp.has("type")){
			this.type = thirdApp.optString("type");
			if(StringUtil.isEmpty(type)){
				type = "0";
			}
		}else{
			this.type = "0";
		}
		if(thirdApp.has("name")){
			this.name = thirdApp.optString("name");
		}
		if(thirdApp.has("desc")){
			this.desc = thirdApp.optString("desc");
		}
		if(thirdApp.has("appurl")){
			this.appurl = thirdApp.optString("appurl");
		}
		if(thirdApp.has("icon")){
			this.icon = thirdApp.optString("icon");
		}
		// optJSONObject yields null when action is not an object, which gives an ActivityAction
		// whose fields are null rather than no action at all.
		if(thirdApp.has("action")){
			this.action = new ActivityAction(thirdApp.optJSONObject("action"));
		}
	}
	
	/**
	 * Strings that StringUtil.isEmpty flags, or that are not valid JSON, are skipped after the
	 * error is printed, so the list can be shorter than the input. For example,
	 * ["{\"name\":\"A\"}", "bad"] gives one model with type "0" and name "A". Null or zero-length
	 * input gives an empty list.
	 */
	public static List<ThirdAppModel> getThirdAPPInfoList(String[] jsonArrays){
		JSONArray array = new JSONArray();
		List<ThirdAppModel> resList = new ArrayList<ThirdAppModel>();
		JSONObject json;
		if(jsonArrays != null && jsonArrays.length > 0){
			for(int i =0; i < jsonArrays.length; i++){
				String str = jsonArrays[i];
				if(!StringUtil.isEmpty(str)){
					try {
		                json = new JSONObject(str);
		                array.put(json);
	                } catch (Exception e) {
		                e.printStackTrace();
	                }
				}
			}
			
			for(int i = 0;i < array.length(); i++){
				try {
	                resList.add(new ThirdAppModel(array.getJSONObject(i)));
                } catch (JSONException e) {
	                e.printStackTrace();
                }
			}
		}
		
		return resList;
	}

	public ActivityAction getAction() {
		return action;
	}

	public void setAction(ActivityAction action) {
		this.action = action;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}
	
	/**
	 * An inner class, so each instance belongs to an enclosing ThirdAppModel; pname and
	 * launcherClass stay null when their keys are absent.
	 */
	public class ActivityAction {
		private String pname;
		private String launcherClass;
		public ActivityAction(JSONObject action){
			if(action == null)return;
			if(action.has("pname")){
				this.pname = action.optString("pname");
			}
			if(action.has("launcherClass")){
				this.launcherClass = action.optString("launcherClass");
			}
		}
		
		public String getPname() {
			return pname;
		}
		public void setPname(String pname) {
			this.pname = pname;
		}
		public String getLauncherClass() {
			return launcherClass;
		}
		public void setLauncherClass(String launcherClass) {
			this.launcherClass = launcherClass;
		}
		
	}
}
