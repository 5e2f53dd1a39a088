/*
 * Stores sign info records, the last transaction's data and a running transaction number as
 * strings in the "system_config" SharedPreferences, or in pc when that is set. One shared instance
 * is created on the first getInstance call and kept until release; the sign info getters check an
 * in-memory map before parsing stored JSON. Every read and write goes through getStringFromCache
 * and saveToCache, which choose the backing store.
 */
package com.teltalio.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teltalio.model.CustomerSignInfo;
import com.teltalio.model.MemberSignInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FileServer {

	private String TAG = "FileServer";

	private static FileServer instance;

	private Context context;

	private SharedPreferences mPreferences;
	private PropertiesConfig pc;

	private String SYSTEM_CONFIG = "system_config";
	private String SIGNINFO = "SIGNINFO";
	private final String LASTDEALDATA = "LASTDEALDATA";
	private final String TERMINAL_DEAL_NUMBER = "TERMINAL_DEAL_NUMBER";


	public Map<String, CustomerSignInfo> mCustomerSignInfos;
	public Map<String, MemberSignInfo> mMemberSignInfos;

	private FileServer(Context context) {
		this.context = context;
		mPreferences = context.getSharedPreferences(SYSTEM_CONFIG, Context.MODE_PRIVATE);

		mCustomerSignInfos = new HashMap<String, CustomerSignInfo>();
		mMemberSignInfos = new HashMap<String, MemberSignInfo>();
	}

	/**
	 * The first caller's Context is kept; later contexts are ignored until release() drops the
	 * instance.
	 */
	public static FileServer getInstance(Context context) {

		if (instance == null) {
			instance = new FileServer(context);
		}

		return instance;
	}

	public static void release() {
		if (instance != null) {
			instance = null;
		}
	}
	
	/**
	 * 保存
	 * 
	 * @param customer
	 * @param signInfo
	 */
	public void saveCustomerSignInfo(String customer, CustomerSignInfo signInfo) {
		// Stored under "SIGNINFO_" plus the customer; the map is cleared first so it holds only
		// the latest saved customer.
		saveToCache(SIGNINFO + "_" + customer, signInfo.toString());

		mCustomerSignInfos.clear();
		mCustomerSignInfos.put(customer, signInfo);
	}

	/**
	 * 读取 customerSignInfo
	 * 
	 * @param customer
	 * @return
	 */
	public CustomerSignInfo getCustomerSignInfo(String customer) {

		CustomerSignInfo signInfo = null;

		if (mCustomerSignInfos != null) {
			if (mCustomerSignInfos.containsKey(customer)) {
				return mCustomerSignInfos.get(customer);
			}
		}

		// On a map miss the stored text is parsed as JSON, so this works only if
		// CustomerSignInfo.toString() wrote JSON; a parse failure returns null.
		String temp = getStringFromCache(SIGNINFO + "_" + customer);
		if (!TextUtils.isEmpty(temp)) {
			try {
				signInfo = new CustomerSignInfo(new JSONObject(temp));
				if (!mCustomerSignInfos.containsKey(customer)) {
					mCustomerSignInfos.put(customer, signInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return signInfo;
	}
	
	/**
	 * 保存最近一笔交易数据
	 */
	public void onSaveLastDealData(Map<String, String> data){
		JSONObject obj = null;
		String lastData = getStringFromCache(LASTDEALDATA);

		try {
			// Merges the new entries over the stored object, e.g. stored {"a":"1"} plus {b=2}
			// gives {"a":"1","b":"2"}; an empty or non-JSON stored value throws, and the catch
			// starts a fresh object with only the new entries.
			obj = new JSONObject(lastData);

			Set<String> content = data.keySet();
			for (String key : content) {
				String value = data.get(key);
				obj.put(key, value);
			}
		} catch (Exception e){
			obj = new JSONObject();
			Set<String> content = data.keySet();
			for (String key : content) {
				String value = data.get(key);
				try {
					obj.put(key, value);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		saveToCache(LASTDEALDATA, obj.toString());
		LogUtil.log("FileSercer","LASTDEALDATA "+obj.toString());
	}
	
	public String usedLastDealData(){
		//读取上一笔交易原始数据
		String lastData = "";
		// Read-once: the value is returned and the stored entry is blanked, so the next
		// onSaveLastDealData starts fresh.
		lastData = getStringFromCache(LASTDEALDATA);
		
		saveToCache(LASTDEALDATA, "");
		return lastData;
	}
	
	
	/**
	 * 获得终端交易流水号
	 * @return
	 */
	public int getDealNumber(){
		String temp = getStringFromCache(TERMINAL_DEAL_NUMBER);
		if (!TextUtils.isEmpty(temp)) {
			try {
				int number = Integer.parseInt(temp);
				return number;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns 100 when no number is stored or the text is not an integer.
		return 100;
	}
	
	/**
	 * 保存最新的终端交易流水号
	 * @param number
	 */
	public void saveDealNumber(int number){
		saveToCache(TERMINAL_DEAL_NUMBER, number+"");
	}

	/**
	 * 清空默认使用 mSharedPreferences 清空
	 */
	public void clearConfig() {

		// Wipes every key in the store, including sign info, deal data and the deal number, but
		// not the in-memory sign info maps, so cached entries are still returned afterwards.
		clearCache();
	}

	private String getStringFromCache(String key) {

		if (pc == null) {

			// A missing key reads as the empty string in either store.
			return mPreferences.getString(key, "");
		} else {

			Object obj = pc.get(key);

			return obj == null ? "" : obj.toString();
		}
	}

	private void saveToCache(String key, String value) {
		if (pc != null) {
			pc.put(key, value);
		} else {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString(key, value);
			editor.apply();
			editor.commit();
		}
	}

	public void saveMemberSignInfo(String tel, MemberSignInfo signInfo) {

		saveToCache(SIGNINFO + "_" + tel, signInfo.toString());

		mMemberSignInfos.clear();
		mMemberSignInfos.put(tel, signInfo);
	}

	public MemberSignInfo getMemberSignInfos(String tel) {

		if (mMemberSignInfos != null) {
			// Unlike getCustomerSignInfo, a record loaded from storage is not put into the map, so
			// each miss re-reads and re-parses it.
			if (mMemberSignInfos.containsKey(tel)) {
				return mMemberSignInfos.get(tel);
			}
		}

		String temp = getStringFromCache(SIGNINFO + "_" + tel);
		if (!TextUtils.isEmpty(temp)) {
			try {

				return new MemberSignInfo(new JSONObject(temp));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		return null;
	}

	private void clearCache() {
		if (pc == null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.clear();
			editor.commit();
		} else {
			pc.clear();
		}
	}
}
