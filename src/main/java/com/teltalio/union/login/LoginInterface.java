/*
 * Runs a Geetest captcha for the customer-join flow. Each instance builds a static
 * GT3GeetestUtilsBind aimed at the join endpoint, and ster starts a verification. The library
 * calls back into the listener set in init. That listener supplies the request parameters, keeps
 * the first-verification data in list, and forwards most events to one static CallBack. The
 * second-verification request merges that stored data with UserAccount, so data_UserAccount and a
 * non-empty first result must come before it. Destroy closes the dialog and detaches the listener.
 */
package com.teltalio.union.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.geetest.gt3unbindsdk.Bind.GT3GeetestUtilsBind;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInterface {

	/**
	 * @Fields mContext : 上下文
	 */
	private Context mContext;

	/**
	 * Overwritten by every getInstance call, so it holds the most recently built wrapper.
	 */
	private static LoginInterface instance;

	//服务器的验证api
	private static final String captchaURL = "/JoinCustomer.ashx";
	//服务器的二次验证api
	private static final String validateURL = "/JoinCustomer.ashx";


	/**
	 * @Fields gt3GeetestUtils : 极验验证工具
	 */
	private static GT3GeetestUtilsBind gt3GeetestUtils;

	/**
	 * @Fields UserAccount : 账号
	 */
	private String UserAccount = "";
	/**
	 * Holds the first-verification fields parsed by getCaptchaParams. It starts empty, is replaced
	 * on each first result, and is later merged into the second-verification request.
	 */
	private Map<String, String> list = new HashMap<String, String>();


	/**
	 * Construction creates and configures the verification utility at once through into, so
	 * mContext must already be able to resolve string resources.
	 */
	private LoginInterface(Context context) {
		super();
		this.mContext = context;
		into();
	}

	/**
	 * Static, so one callback is shared by all instances. Every forwarding call below dereferences
	 * it, so it must be set before verification events arrive.
	 */
	private static CallBack listener;


	/**
	 * Mirrors the library's listener events for the caller. captchaApi1 and gt3SecondResult
	 * receive the request map's toString text, such as {t=..., Action=...}, not JSON.
	 */
	public interface CallBack {
		public abstract void callback(int a);


		void initialization(boolean status);

		void gt3CloseDialog();

		void gt3CancelDialog();

		void gt3DialogReady();

		void gt3FirstGo();

		//调用一次验证
		void gt3FirstResult(JSONObject jsonObject);

		void captchaApi1(String json);

		void gtSetIsCustom();

		void gt3GetDialogResult(String string);

		void gt3GetDialogResult(boolean status, String result);

		void gt3GeetestStatisticsJson();

		void gt3SecondResult(String json);

		void gt3DialogSuccessResult(String result);

		void gt3AjaxResult(String result);


		void gt3DialogOnError(String error);

	}

	/**
	 * 获取接口对象
	 *
	 * @param context 上下文
	 * @return
	 */
	public static LoginInterface getInstance(Context context) {
		// Builds a new wrapper on every call, which also replaces the static verification utility.
		// It then passes the current static listener back in, which leaves that listener as it
		// was.
		instance = new LoginInterface(context);
		instance.setListener(listener);
		return instance;
	}

	/**
	 * 创建极验验证工具并设置验证接口
	 */
	public void into() {

		Log.i("aasd", "------------------");

		// Because this field is static, a new instance replaces the utility for all wrappers. The
		// next call points both the captcha and the validation URL at the server base string plus
		// the same join path.
		gt3GeetestUtils = new GT3GeetestUtilsBind(mContext);

		//gtDologo  设置获取极验验证信息的接口api和二次验证的接口api
		gt3GeetestUtils.gtDologo(mContext.getString(R.string.HTTP_IP) + captchaURL, mContext.getString(R.string.HTTP_IP) + validateURL, null);


		// Registers the callbacks now, so the library has its parameter providers before ster
		// starts a verification.
		init();

	}

	/**
	 * 开始验证
	 */
	public void ster() {

		Log.i("aasd", "------------------");

		// Starts verification. init then attaches the listener again, since Destroy sets it to
		// null.
		gt3GeetestUtils.getGeetest(mContext);

		gt3GeetestUtils.setDialogTouch(true);
		init();

	}

	/**
	 * 取消验证码 关闭异步
	 */
	public void Destroy() {
		// The static utility is null only if no instance has ever been constructed.
		if (gt3GeetestUtils != null) {
			gt3GeetestUtils.gt3TestClose();
			gt3GeetestUtils.setGtListener(null);
		}
	}


	private void init() {

		gt3GeetestUtils.setGtListener(new GT3GeetestUtilsBind.GT3Listener() {


			/**
			 * 用户关闭Dialog
			 */
			@Override
			public void gt3CloseDialog() {
				listener.gt3CloseDialog();
				Log.i("aasdv", "1");
			}

			/**
			 * 取消验证回调
			 */
			@Override
			public void gt3CancelDialog() {
				Log.i("aasdv", "2");
				listener.gt3CancelDialog();

			}

			/**
			 * gt3DialogReady 加载dialog成功的回调
			 */
			@Override
			public void gt3DialogReady() {
				Log.i("aasdv", "3");
				listener.gt3DialogReady();

			}

			@Override
			public void gt3FirstGo() {
				Log.i("aasdv", "4");
				listener.gt3FirstGo();

			}


			/**
			 * 一次验证的结果
			 * @param object
			 */
			@Override
			public void gt3FirstResult(JSONObject object) {

				// An empty map means the response had no usable data object. The user is asked to
				// retry, and the caller is not notified.
				list = getCaptchaParams(object);
				if (list.size() == 0) {
					Toast.makeText(mContext, "请重试", Toast.LENGTH_LONG).show();
				} else {
					listener.gt3FirstResult(object);
				}
			}


			/**
			 * 一次验证的请求参数
			 *
			 * @return
			 */
			@Override
			public Map<String, String> captchaApi1() {
				Log.i("aasdv", "6  ");

				Map<String, String> jsonObject = new HashMap<String, String>();
				// Current epoch milliseconds as a decimal string. The second request sends the
				// same key.
				jsonObject.put("t", System.currentTimeMillis()+"");
				jsonObject.put("Action", "SECURECHECKINIT");
				jsonObject.put("version", "3.5");
				listener.captchaApi1(jsonObject.toString());
				return jsonObject;
			}

			@Override
			public boolean gtSetIsCustom() {
				Log.i("aasdv", "7  ");
				listener.gtSetIsCustom();
				return false;
			}

			@Override
			public void gt3GetDialogResult(String result) {
				Log.i("aasdv", "8  result=" + result);
				listener.gt3GetDialogResult(result);

			}

			/**
			 * 仅在status为true时通知监听器
			 */
			@Override
			public void gt3GetDialogResult(boolean status, String result) {
				Log.i("aasdv", "9  stu=" + status + "  result=" + result);
				// A false status is only logged and never reaches the caller.
				if (status) {
					listener.gt3GetDialogResult(status, result);
				}

			}

			@Override
			public void gereg_21() {
				Log.i("aasdv", "10  ");

			}

			@Override
			public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
				Log.i("aa", "jsonObject="+jsonObject);
				Log.i("aasdv", "11  jsonObject=" + jsonObject);
				// The statistics object is only logged; the caller is notified without it.
				listener.gt3GeetestStatisticsJson();
			}

			/**
			 * 二次验证的请求参数，包含一次验证返回的数据
			 */
			@Override
			public Map<String, String> gt3SecondResult() {
				Log.i("aasdv", "12  ");

				Map<String, String> jsonObject = new HashMap<String, String>();
				jsonObject.put("t", System.currentTimeMillis()+"");
				jsonObject.put("Action", "GETVERIFCODE");
				jsonObject.put("version", "3.5");
				jsonObject.put("BusinessAreaID", UnionApplication.getBusinessAreaID());

				// SmsType is fixed to 5 and PromotionID is sent empty on every second request.
				jsonObject.put("SmsType","5");
				jsonObject.put("PromotionID", "");

				Log.i("UserAccount", "UserAccount2="+UserAccount);
				jsonObject.put("UserAccount", "" + UserAccount);
				// Added last, so the stored fields success, new_captcha, gt, challenge and
				// gt_server_status join the request. Before any first result, list is empty and
				// adds nothing.
				jsonObject.putAll(list);
				listener.gt3SecondResult(jsonObject.toString());

				return jsonObject;
			}

			/**
			 * 二次验证成功
			 * @param result 返回描述
			 */
			@Override
			public void gt3DialogSuccessResult(String result) {
				listener.gt3DialogSuccessResult(result);
				Log.i("aasdv", "13 result= "+result);
				// A flag of "1" finishes the dialog, and any other flag closes it. An empty body
				// also closes it. A body that fails to parse or has no flag only prints the
				// exception.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonobject = new JSONObject(result);
						String status = jsonobject.getString("flag");
						if ("1".equals(status)) {
							gt3GeetestUtils.gt3TestFinish();
						} else {
							gt3GeetestUtils.gt3TestClose();
						}

					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					gt3GeetestUtils.gt3TestClose();
				}
			}

			@Override
			public void gt3AjaxResult(String result) {
				Log.i("aasdv", "14  ");
				listener.gt3AjaxResult(result);
			}

			/**
			 * 二次验证错误
			 * @param error
			 */
			@Override
			public void gt3DialogOnError(String error) {
				// Pending library tasks are cancelled before the caller sees the error.
				gt3GeetestUtils.cancelAllTask();
				Log.i("aasdv", "15  error=" + error);
				listener.gt3DialogOnError(error);
			}
		});
	}

	public static Map<String, String> getCaptchaParams(JSONObject json) {

		Map<String, String> map = new HashMap<String, String>();
		try {
			// If data is absent, optJSONObject returns null and the first optString throws. The
			// catch then returns the map still empty, so {"data":null} yields size 0. Keys missing
			// inside data become empty strings.
			JSONObject data = json.optJSONObject("data");
			map.put("success", data.optString("success"));
			map.put("new_captcha", data.optString("new_captcha"));
			map.put("gt", data.optString("gt"));
			map.put("challenge", data.optString("challenge"));
			map.put("gt_server_status", data.optString("gt_server_status"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	public void setListener(LoginInterface.CallBack listener) {
		// Writes the static field, so the callback applies to every instance.
		if (LoginInterface.listener != listener) {
			LoginInterface.listener = listener;
		}

	}

	/**
	 * Must be called before the second verification, whose request reads this value. It starts as
	 * an empty string.
	 */
	public void data_UserAccount(String UserAccount) {
		Log.i("UserAccount", "UserAccount=" + UserAccount);

		this.UserAccount = UserAccount;
	}

}
