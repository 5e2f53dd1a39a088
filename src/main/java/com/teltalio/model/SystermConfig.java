/*
 * Holds the application configuration read from server JSON: name, about text, Android and iOS
 * values, the "YuEBao" and "OPCURL" strings, an update time and the share templates. toString
 * serialises the same keys, so its output can be passed to the String constructor to rebuild the
 * object. The lookup methods scan the parsed ShareModel list in order and return either the first
 * match or a filtered list.
 */
package com.teltalio.model;

import com.teltalio.systemdefine.Define;
import com.teltalio.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystermConfig {
	private String applicationName;
	private String url;
	private String iosUrl;
	private String about;
	private String YuEBao;
	private String OPCURL;

	private long updateTime;

	private List<ShareModel> mShareModels;

	public String getIosUrl() {
		return iosUrl;
	}

	public void setIosUrl(String iosUrl) {
		this.iosUrl = iosUrl;
	}

	/**
	 * Throws JSONException for text that is not a JSON object, unlike the JSONObject constructor,
	 * which catches and logs its errors.
	 */
	public SystermConfig(String json) throws JSONException {
		this(new JSONObject(json));
	}

	public SystermConfig(JSONObject json) {
		// Fields are read in order inside one try. If parsing throws, the fields already read keep
		// their values, the rest stay at their defaults, and the error is only logged. A missing
		// "UpdateTime" gives 0.
		try {
			this.applicationName = json.optString("Name");
			this.about = json.optString("About");
			this.url = json.optString("Android");
			this.iosUrl = json.optString("IOS");
			this.YuEBao = json.optString("YuEBao");
			this.OPCURL = json.optString("OPCURL");
			this.updateTime = json.optLong("UpdateTime");
			mShareModels = ShareModel.getList(json.optJSONArray("ShareModels"));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("SystermConfig", e.getMessage());
		}
	}

	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("Name", this.applicationName);
			json.put("About", this.about);
			json.put("Android", this.url);
			json.put("IOS", this.iosUrl);
			json.put("YuEBao",this.YuEBao);
			json.put("OPCURL",this.OPCURL);
			json.put("UpdateTime", this.updateTime);

			// ShareModels is always written, as an empty array when the list is null. Templates
			// whose toJsonObject returns null are left out.
			JSONArray jsonArray = new JSONArray();

			JSONObject object;
			if (mShareModels != null) {
				for (int i = 0; i < mShareModels.size(); i++) {
					object = mShareModels.get(i).toJsonObject();
					if (object != null) {
						LogUtil.log("SystemConfig","mShareModel  to Json :"+object.toString());
						jsonArray.put(object);
					}
				}
			}
			json.put("ShareModels", jsonArray);
			return json.toString();
		} catch (Exception e) {
		}
		return super.toString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public List<ShareModel> getmShareModels() {
		return mShareModels;
	}

	/**
	 * Takes raw JSON and parses it through ShareModel.getList, so a null or empty array sets the
	 * list to null.
	 */
	public void setmShareModels(JSONArray array) {
		this.mShareModels = ShareModel.getList(array);
	}

	/**
	 * 根据ShareModelType  获取返回的ShareModel
     */
	public ShareModel getShareModel(Define.ShareModelType type){
		// Returns the first template of the given type in list order. Returns null when the list
		// is null or empty, or holds no template of that type.
		if(mShareModels ==null || mShareModels.size() <=0)return null;
		ShareModel shareModel;
		for(int i=0;i<mShareModels.size();i++){
			 shareModel = mShareModels.get(i);
			if(shareModel.getType().equals(type)){
				return shareModel;
			}
		}
		return null;
	}

	/**
	 * Works like the one-argument lookup, but both type and source must match. Each comparison is
	 * logged, so a miss leaves one log line per template.
	 */
	public ShareModel getShareModel(Define.ShareModelType type,Define.ShareModelSource shareModelSource){
		if(mShareModels ==null || mShareModels.size() <=0)return null;
		ShareModel shareModel;
		for(int i=0;i<mShareModels.size();i++){
			shareModel = mShareModels.get(i);
			LogUtil.log("SystemConfig","ShareModeType:"+type.toString() + ",ShareModelSource:"+shareModelSource.toString()
			+ "............ShareModeType:"+shareModel.getType().toString() + ",ShareModelSource:"+shareModel.getmShareModelSource().toString());
			if(shareModel.getType().equals(type)
					&& shareModelSource.equals(shareModel.getmShareModelSource())){
				return shareModel;
			}
		}
		return null;
	}

	/**
	 * 获取用户自定义的分享文本
     */
	public List<ShareModel> getCustomerShareModel(){
		// Collects the templates whose source is Custoemr. Returns null instead of an empty list
		// both when none match and when no templates were parsed.
		if(mShareModels ==null || mShareModels.size() <=0)return null;
		List<ShareModel> mList = new ArrayList<ShareModel>();
		ShareModel mShareModel = null;
		for(int i=0;i<mShareModels.size();i++){
			mShareModel = mShareModels.get(i);
			if(Define.ShareModelSource.Custoemr.equals(mShareModel.getmShareModelSource())){
				mList.add(mShareModel);
			}
		}
		if(mList.size() <=0){
			return null;
		}
		return mList;
	}

	public String getYuEBao() {
		return YuEBao;
	}

	public void setYuEBao(String yuEBao) {
		YuEBao = yuEBao;
	}

	public String getOPCURL() {
		return OPCURL;
	}

	public void setOPCURL(String OPCURL) {
		this.OPCURL = OPCURL;
	}
}
