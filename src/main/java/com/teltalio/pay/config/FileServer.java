/*
 * Persists terminal settings in one private SharedPreferences file named system_config: the
 * downloaded IC card certificate set, a working key, per-customer WeChat binding flags, the last
 * deal data and the terminal deal number. Callers share one instance obtained through getInstance,
 * and every write goes through an editor and commit. The IC set is stored as one JSON string
 * holding the CAS and AIDS arrays plus a used flag. Saving a new set resets the flag to false,
 * usedICPublicCertificates sets it to true, and an empty stored string means a download is needed.
 */
package com.teltalio.pay.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltalio.util.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileServer {

	private String SYSTEM_CONFIG = "system_config";

	private final String WORKINGKEY = "WORKINGKEY";

	private final String LASTDEALDATA = "LASTDEALDATA";
	private final String TERMINAL_DEAL_NUMBER = "TERMINAL_DEAL_NUMBER";

	private final String ICCONFIG = "ICCONFIG";
	private final String ICCA = "CAS";
	private final String ICAID = "AIDS";
	private final String CANBINDWX = "canBindWx";
	private static FileServer instance;
	private Context context;
	private FileServer(Context context) {
		this.context = context;
		mPreferences = context.getSharedPreferences(SYSTEM_CONFIG, Context.MODE_PRIVATE);
	}

	/**
	 * Lazily creates the single instance; the context from the first call is kept and contexts
	 * passed later are ignored.
	 */
	public static FileServer getInstance(Context context) {
		if (instance == null) {
			instance = new FileServer(context);
		}
		return instance;

	}
	private SharedPreferences mPreferences;

	private String TAG = "FileServer";

	// 判断是否需要下载 IC卡公钥证书配置
	public boolean dealSignInfo(JSONObject result, String myAccount) {
		// The result depends only on whether any IC configuration is stored; the response and
		// account arguments are not read.
		boolean isNecessary = false;
		isNecessary = needDownLoadICConfig();
		return isNecessary;
	}

	public void saveICPublicCertificates(JSONArray ICAID, JSONArray ICCA) {
		try {
			// Wraps both arrays in one object with used set to false, so a freshly saved set reads
			// as not yet used. If an array is null, the log line throws, the exception is
			// swallowed and nothing is saved.
			JSONObject json = new JSONObject();
			json.put(this.ICCA, ICCA);
			json.put(this.ICAID, ICAID);
			json.put("used", false);
			LogUtil.log(TAG, "ICCA:" + ICCA.toString() + ",ICAID:"
					+ ICAID.toString());
			saveICPublicCertificates(json);
		} catch (Exception e) {

		}

	}

	public void saveWorkingKey(JSONArray WK) {
		try {
			JSONObject json = new JSONObject();
			json.put(this.ICCA, WK);
			json.put("used", false);
			LogUtil.log(TAG, "ICCA:" + WK.toString());
			saveWorkingKey(json);
		} catch (Exception e) {

		}

	}

	public void usedICPublicCertificates() {
		// 将IC卡配置标记为使用过
		try {
			// Rereads the stored JSON, sets used to true and writes it back with the arrays
			// untouched; when nothing is stored or the string does not parse, nothing changes.
			String IC = getICPublicCertificates();
			if (IC != null && IC.length() > 0) {
				JSONObject json = new JSONObject(IC);
				json.put("used", true);
				saveICPublicCertificates(json);
			}
		} catch (Exception e) {

		}

	}

	public void saveICPublicCertificates(JSONObject json) {
		SharedPreferences.Editor e = mPreferences.edit();
		// commit writes synchronously, and the new string replaces the whole previous IC
		// configuration.
		e.putString(ICCONFIG, json.toString());
		e.commit();
	}

	public void saveWorkingKey(JSONObject json) {
		SharedPreferences.Editor e = mPreferences.edit();
		e.putString(WORKINGKEY, json.toString());
		e.commit();
	}

	public void saveCanBindWX(JSONObject result, String customerId) {
		// optString gives an empty string when CanBindWX is absent. The key is suffixed with the
		// customer id so each customer has its own entry, e.g. customer 42 is stored under
		// canBindWx42.
		String content = result.optString("CanBindWX");
		SharedPreferences.Editor e = mPreferences.edit();
		e.putString(CANBINDWX + customerId, content);
		e.commit();
	}

	public String getICPublicCertificates() {
		return mPreferences.getString(ICCONFIG, "");
	}

	public String getWorkingKey(String account) {
		return mPreferences.getString(WORKINGKEY + account, "");
	}

	public String getCanBidWx(String customerId) {
		return mPreferences.getString(CANBINDWX + customerId, "");
	}

	public boolean ICConfigIsUsed() {
		// Returns false when nothing is stored, when the JSON does not parse, or when it has no
		// used field.
		String IC = getICPublicCertificates();
		if (IC != null) {
			try {
				if (IC.length() > 0) {
					JSONObject json = new JSONObject(IC);
					if (json.has("used")) {
						return json.optBoolean("used");
					}
				}
			} catch (Exception e) {

			}
		}

		return false;
	}

	public String getICCA() {
		try {
			String IC = getICPublicCertificates();
			if (IC != null && IC.length() > 0) {
				JSONObject json = new JSONObject(IC);
				// If the stored object has no CAS array, optJSONArray yields null and the
				// resulting exception is caught, so the method returns null just as it does when
				// nothing is stored.
				return json.optJSONArray(this.ICCA).toString();
			}
		} catch (Exception e) {

		}

		return null;
	}

	public String getICAID() {
		try {
			String IC = getICPublicCertificates();
			if (IC != null && IC.length() > 0) {
				JSONObject json = new JSONObject(IC);
				return json.optJSONArray(this.ICAID).toString();
			}
		} catch (Exception e) {

		}

		return null;
	}

	public boolean needDownLoadICConfig() {
		// getString defaults to an empty string, so a configuration that was never saved or has
		// been cleared reports that a download is needed.
		return getICPublicCertificates().isEmpty() ? true : false;
	}

	public void onSaveLastDealData(Map<String, String> map) {

		// Merges the given entries into the previously stored deal data rather than replacing it.
		String ld = mPreferences.getString(LASTDEALDATA, "");
		JSONObject json = null;

		try {

			// Parsing an empty or malformed stored string throws, which sends control to the
			// fallback that keeps only the new entries. Example: stored {"a":"1"} plus map {b=2}
			// gives {"a":"1","b":"2"}; with nothing stored the result is {"b":"2"}. Keys already
			// present are overwritten by the map's values.
			json = new JSONObject(ld);
			for (String t : map.keySet()) {
				String value = map.get(t);
				json.put(t, value);
			}

		} catch (Exception e) {
			json = new JSONObject();

			for (String t : map.keySet()) {
				String value = map.get(t);
				try {
					json.put(t, value);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}

		SharedPreferences.Editor e = mPreferences.edit();
		e.putString(LASTDEALDATA, json.toString());
		e.commit();
		LogUtil.log("FileSercer", "LASTDEALDATA " + json.toString());

	}

	public String usedLastDealData() {
		// Read-and-clear: returns the stored data, or an empty string, and blanks the entry so a
		// second call returns empty.
		String d = mPreferences.getString(LASTDEALDATA, "");
		SharedPreferences.Editor e = mPreferences.edit();
		e.putString(LASTDEALDATA, "");
		e.commit();
		return d;
	}

	public int getDealNumber() {
		// Returns 100 until a number has been saved.
		return mPreferences.getInt(TERMINAL_DEAL_NUMBER, 100);
	}

	public void saveDealNumber(int number) {
		SharedPreferences.Editor e = mPreferences.edit();
		e.putInt(TERMINAL_DEAL_NUMBER, number);
		e.commit();
	}

	public void clearConfig() {
		SharedPreferences.Editor e = mPreferences.edit();
		// Removes every key in system_config, including the IC configuration, so
		// needDownLoadICConfig then returns true.
		e.clear();
		e.commit();
	}

}
