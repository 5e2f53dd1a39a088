/*
 * Parses linked product entries from a product detail response: each JSON object gives a
 * DetailPID, a PID and a list of SpecValues built from its SpecValues array. onParsesDrumrules
 * turns an array of such objects into a list, and both list parsers return null for a missing or
 * empty array.
 */
package com.teltalio.model.mall;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情中的  串联
 * 
 */
public class Drumrules implements Serializable {
	String DetailPID;//串联标识
	String PID;//串联产品主键	
	List<SpecValues> specValues;
	/**
	 * Instance method so the constructor can call it; it reads no instance state, and each element
	 * is passed to the SpecValues constructor.
	 */
	public List<SpecValues> onParses(JSONArray array){
		if(array==null){return null;}
		else{
			int size = array.length();
			if(size>0){
				List<SpecValues> values=new ArrayList<SpecValues>();
				for(int i=0;i<size;i++){
					values.add(new SpecValues(array.optJSONObject(i)));
				}
				return values;
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Never filled by parsing; only setDrumrules sets it.
	 */
	List<Drumrules> drumrules;//自身列表
	
	public Drumrules(JSONObject json){
		DetailPID = json.optString("DetailPID");
		PID = json.optString("PID");
		this.specValues=onParses(json.optJSONArray("SpecValues"));
	}
	
	public static List<Drumrules> onParsesDrumrules(JSONArray array){
		if(array==null){return null;}
		else{
			int size =array.length();
			if(size>0){
				List<Drumrules> drumrules=new ArrayList<Drumrules>();
				for(int i=0;i<size;i++){
					drumrules.add(new Drumrules(array.optJSONObject(i)));
				}
				return drumrules;
			}else{
				return null;
			}
		}
	}
	
	public String getDetailPID() {
		return DetailPID;
	}

	public void setDetailPID(String detailPID) {
		DetailPID = detailPID;
	}

	public String getPID() {
		return PID;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public List<SpecValues> getSpecValues() {
		return specValues;
	}

	public void setSpecValues(List<SpecValues> specValues) {
		this.specValues = specValues;
	}

	public List<Drumrules> getDrumrules() {
		return drumrules;
	}

	public void setDrumrules(List<Drumrules> drumrules) {
		this.drumrules = drumrules;
	}
}
