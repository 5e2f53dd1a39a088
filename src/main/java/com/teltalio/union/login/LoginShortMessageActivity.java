/*
 * Runs a login screen that signs a user in with a phone number and an SMS verification code.
 * Tapping the Findpassword text checks the number and starts a LoginInterface flow. A successful
 * send reported to gt3DialogSuccessResult broadcasts "quanziguanzhu", and the receiver for that
 * action sets huoqu to 1 and runs a 60-second countdown on the same text. doLogin proceeds only
 * while huoqu is 1, sends the number and code through UnionApi on a CustomerAsyncTask, and passes
 * a success to onLoginSucess. onLoginSucess saves the user, then either opens MainActivity through
 * staticActivity or first loads the business area list to decide whether a selection screen is
 * needed.
 */
package com.teltalio.union.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ForcePromotionBean;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.enity.BusinessAreaAccount;
import com.teltalio.union.enity.User;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.RegistActivity;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginShortMessageActivity extends BaseActivity {

	public EditText etUserAccount;

	private EditText etPasswd;
	private Class targetClass;
	private Bundle params;
	/**
	 * Assigned in initView; being static, it refers to the view of whichever instance ran initView
	 * last.
	 */
	public static TextView Shortmessage;
	Context mcContext;
	private ForcePromotionBean forcePromotionBean;

	/**
	 * Starts this screen, passing targetClass as a Serializable extra and copying params into the
	 * intent only when the bundle holds at least one entry, so null or empty bundles add nothing.
	 */
	public static void launch(Context context, Class targetClass, Bundle params) {
		Intent intent = new Intent(context, LoginShortMessageActivity.class);
		if (targetClass != null) {
			intent.putExtra("targetClass", targetClass);
		}
		if (params != null && params.size() > 0) {
			intent.putExtras(params);
		}
		context.startActivity(intent);
	}

	@Override
	protected void initView() {

		Intent intent = getIntent();
		Shop = intent.getStringExtra("loginshopping");
		
		this.findViewById(R.id.login_login).setOnClickListener(this);

		Shortmessage = (TextView) this.findViewById(R.id.Shortmessage);
		Shortmessage.setOnClickListener(this);
		mcContext = this;
		etUserAccount = (EditText) findViewById(R.id.login_userAccount);

		// 字符变化监听
		etUserAccount.addTextChangedListener(mTextWatcher);
		Findpassword = (TextView) findViewById(R.id.Findpassword);
		Findpassword.setOnClickListener(this);

		// 下划线
		Shortmessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		Shortmessage.getPaint().setAntiAlias(true);// 抗锯齿
		Findpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		Findpassword.getPaint().setAntiAlias(true);// 抗锯齿

		etPasswd = (EditText) findViewById(R.id.login_passwd);
		// Pressing the keyboard's done key on the code field submits the login; returning false
		// lets the editor still run its default handling of the action.
		etPasswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doLogin();
				}
				return false;
			}
		});

		// The receiver listens for the broadcast sent after a code was sent; onDestroy unregisters
		// it, so the two calls must stay paired.
		userBroadCastReceiver = new UserBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("quanziguanzhu");
		registerReceiver(userBroadCastReceiver, intentFilter);

		this.setRight("注 册");
		this.setTitle(getResources().getString(R.string.app_name));
		// When the promotion request completes, its JSONObject result is saved as the business
		// area setting; onLoginSucess starts that request with the user's area ID.
		forcePromotionBean = new ForcePromotionBean(this, new BeanListener() {

			@Override
			public void onStart(String arg0) {
			}

			@Override
			public void onError(String arg0, String arg1, String arg2) {
			}

			@Override
			public void onCompelete(String arg0, Object arg1) {
				UnionApplication.onSaveBusinessAreaSetting((JSONObject) arg1);

			}
		}, UnionApplication.getUserAccount(), UnionApplication.baseUrl);
	}

	private String Shop = null;

	@Override
	protected void doLeft() {
		super.doLeft();
		this.finish();
	}

	@Override
	protected void doBack() {
		super.doBack();
		// Leaving this screen also drops any "SystemSet" controller held by ProcessController.
		if (ProcessController.getController("SystemSet") != null) {
			ProcessController.clearController("SystemSet");
		}
	}

	@Override
	protected void doRight() {
		Intent intent = new Intent(this, RegistActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Only the key code is checked, so doBack runs for every back key event dispatched here,
		// press and release alike, before normal handling continues.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			doBack();
		}
		return super.dispatchKeyEvent(event);
	}

	public static void OnLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginShortMessageActivity.class);

		context.startActivity(intent);

	}

	private CustomerAsyncTask mLoginTask = null;

	/**
	 * Checks run in order: number present, a code sent for this number (huoqu == 1), then a code
	 * that passes StringUtil.isUnionLoginPasswd; each failure shows a message and stops before any
	 * request.
	 */
	private void doLogin() {
		final String userAccount = etUserAccount.getText().toString();
		final String passwd = etPasswd.getText().toString();

		if (TextUtils.isEmpty(userAccount)) {
			editTextShowError("用户名不能为空!", etUserAccount);
			return;
		}
		// The empty branch is the pass case; any other huoqu value means no code was sent since
		// the number last became shorter than 11 characters.
		if (huoqu == 1) {

		} else {
			showMsg("请先获取验证码！");
			return;
		}

		try {
			// Any exception from the check is reported as a missing code, whatever the real reason
			// was.
			StringUtil.isUnionLoginPasswd(passwd);
		} catch (Exception e) {
			editTextShowError("验证码不能为空!", etPasswd);
			return;
		}

		// The task is built once and reused on later attempts; it reads the fields when it runs,
		// so each run sends the current text.
		if (mLoginTask == null) {
			mLoginTask = new CustomerAsyncTask(this) {

				Response res;

				@Override
				public void doInBack() {
					UnionApi api = getNewApi(false);
					// The account and code are read again from the fields here, on the background
					// side, rather than taken from the values checked above.
					res = api.loginduamxin(UnionApplication.getBusinessAreaID(), etUserAccount.getText().toString(), etPasswd.getText().toString());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if (res.flag == Response.FLAG.SUCCESS) {
						onLoginSucess((JSONObject) res.data);
					} else {
						showToastMessage(res.errorMessage);
					}
				}
			}.setMessage("正在登录,请稍等..");
		}
		mLoginTask.excute();
	}

	/**
	 * A null parse result stops the flow before anything is saved; otherwise the user is stored
	 * first so that staticActivity and getBusnessAreaList can read it back from UnionApplication.
	 */
	private void onLoginSucess(JSONObject jsonObject) {
		User user = User.onParseResponse(jsonObject);

		if (user == null) {
			showToastMessage("登录失败!用户信息错误");
			return;
		}

		UnionApplication.onSaveCurrentUser(user, jsonObject);

		// With no business area saved in the application, a user whose BAInfo is present goes
		// straight to the main screen, and one without it has the area list fetched first; with an
		// area saved, the user is flagged as needing area selection and goes straight on.
		if (StringUtil.isEmpty(UnionApplication.BusinessAreaID)) {

			if (user.getBusinessAreaID() == null || user.getBusinessAreaID().equals("")) {
				if (user.getBAInfo() != null && !user.getBAInfo().equals("")) {
					forcePromotionBean.getForcePromotion(user.getBAInfo().getBusinessAreaID());
					staticActivity();
				} else {
					getBusnessAreaList();
				}
			}

		} else {
			UnionApplication.onSaveIs2SelectBusinessArea(true);
			if (user.getBAInfo() != null) {
				forcePromotionBean.getForcePromotion(user.getBAInfo().getBusinessAreaID());
			}
			staticActivity();

		}
	}

	private void staticActivity() {
		// Sign-in with the area account ID runs on a separate thread and is not awaited; the
		// navigation below proceeds at once.
		new Thread(new Runnable() {

			@Override
			public void run() {
				User user = UnionApplication.getCurrentUser();
				if (user != null && user.getBAInfo() != null) {
					UnionApi api = getNewApi();
					api.signIn(user.getBAInfo().getAccountID());
				}
			}
		}).start();

		if (UnionApplication.mainActivity != null) {
			UnionApplication.mainActivity.finish();
		}

		showToastMessage("登录成功");

		UnionApplication.AdsShowed = true;

		Intent intent = new Intent(mcContext, MainActivity.class);
		// CLEAR_TOP, together with finishing the stored mainActivity above, leaves a single
		// MainActivity on the stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
		doBack();
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		}

		public void afterTextChanged(Editable s) {
			Log.i("aasd", "s=" + s);
			// Any edit that leaves fewer than 11 characters cancels the sent-code state, so a new
			// code must be requested before logging in.
			if (s.toString().length() < 11) {
				huoqu = 0;
			}
		}
	};

	public static TextView Findpassword;
	private String new_captcha;
	private String gt;
	private String challenge;
	private String success;
	// 1 once a verification code has been sent for the current number
	private int huoqu = 0;
	private LoginInterface loginInterface;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_login:

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			doLogin();

			break;
		case R.id.Findpassword:

			// The number must be non-empty and pass StringUtil.isPhoneNumber before it is handed
			// to LoginInterface and ster is called; the send result comes back to the listener
			// registered in info.
			loginInterface = LoginInterface.getInstance(this);
			if (TextUtils.isEmpty(etUserAccount.getText().toString())) {
				showMsg("请先输入手机号码");
				return;
			} else {
				if (StringUtil.isPhoneNumber(etUserAccount.getText().toString())) {

					loginInterface.data_UserAccount(etUserAccount.getText().toString().toString());

					loginInterface.ster();

				} else {
					showMsg("请输入正确的手机号");
					return;
				}
			}

			break;
		case R.id.Shortmessage:
			// Switches to the LoginActivity screen and closes this one.
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();

			break;
		}

	}

	/**
	 * Countdown that shows the remaining seconds on a TextView and restores its label and enables
	 * it again when time runs out.
	 */
	public class MyCoun extends CountDownTimer {
		TextView tv;

		public MyCoun(long millisInFuture, long countDownInterval, TextView tv) {
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		@Override
		public void onFinish() {
			Log.i("aasd", "111");
			tv.setText("发送验证码");
			tv.setEnabled(true);

		}

		@Override
		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The cast applies before the division: 59500 ms becomes 59500 / 1000 = 59, shown as
			// "获取验证码(59)".
			int f = (int) millisUntilFinished / 1000;
			tv.setText("获取验证码(" + f + ")");

		}

	}

	private void info() {
		loginInterface = LoginInterface.getInstance(this);

		// Of all the callbacks, only gt3DialogSuccessResult acts; the rest are left empty.
		loginInterface.setListener(new LoginInterface.CallBack() {

			@Override
			public void initialization(boolean success) {

			}

			@Override
			public void captchaApi1(String result) {

			}

			@Override
			public void callback(int state) {

			}

			@Override
			public void gt3SecondResult(String result) {

			}

			@Override
			public void gt3GeetestStatisticsJson() {

			}

			@Override
			public void gt3GetDialogResult(boolean success, String result) {

			}

			@Override
			public void gt3GetDialogResult(String result) {

			}

			@Override
			public void gt3FirstResult(JSONObject jsonObject) {
			}

			@Override
			public void gt3DialogSuccessResult(String result) {
				Log.i("aasdv", "13 result= " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						String errorMessage = jsonObject.getString("errorMessage");

						// Flag "1" means the code was sent; the broadcast reaches
						// UserBroadCastReceiver, which starts the countdown and allows login.
						// Other flags show the server's errorMessage, and bad JSON is only logged.
						if ("1".equals(flag)) {
							showMsg("发送成功");
							sendBroadcast(new Intent("quanziguanzhu"));
						} else {
							showMsg("发送失败 原因：" + errorMessage);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void gt3DialogReady() {
			}

			@Override
			public void gt3DialogOnError(String result) {
			}

			@Override
			public void gt3CloseDialog() {
			}

			@Override
			public void gt3CancelDialog() {

			}

			@Override
			public void gt3AjaxResult(String result) {
			}

			@Override
			public void gtSetIsCustom() {

			}

			@Override
			public void gt3FirstGo() {

			}
		});
	}

	private CustomerAsyncTask task;

	protected void getBusnessAreaList() {
		// Built once like mLoginTask, so repeated calls reuse the same task object.
		if (task == null) {
			task = new CustomerAsyncTask(this) {
				Response res = null;

				@Override
				public void onPrepare() {
					super.onPrepare();
					showProgress("正在获取商圈列表");
				}

				@Override
				public void doInBack() {
					try {
						UnionApi api = new UnionApi(LoginShortMessageActivity.this, UnionApplication.baseUrl);
						res = api.getUserBusinessAreaList(UnionApplication.getUserAccount());
					} catch (PayException e) {
						e.printStackTrace();
					}
				}

				@SuppressLint("NewApi")
				@Override
				public void onPosExcute() {
					cancelProgress();
					if (res.flag == Response.FLAG.FAIL) {
						showToastMessage(res.errorMessage);
					} else {
						JSONArray jsonArray = (JSONArray) res.data;
						businessAreaAccounts = (ArrayList<BusinessAreaAccount>) BusinessAreaAccount.getList(jsonArray);

						if (businessAreaAccounts == null) {
							showToastMessage("获取信息错误");
							return;
						}

						// The count starts at 1, so it exceeds 1 as soon as one open area exists:
						// none open gives 1 and goes to the main screen, while one open gives 2
						// and two open give 3, and both show the selection screen.
						int count = 1;
						for (int i = 0; i < businessAreaAccounts.size(); i++) {
							if (businessAreaAccounts.get(i).isOpenBussinessArea()) {
								count++;
							}
						}

						if (count < 2) {
							staticActivity();
						} else {
							// Before the selection screen opens, the flag that onLoginSucess would
							// set to true is stored as false.
							UnionApplication.onSaveIs2SelectBusinessArea(false);
							LoginSelectBusinessArea.lanuch(LoginShortMessageActivity.this, businessAreaAccounts);
							doBack();
						}
					}
				}
			};
		}
		task.excute();
	}

	private UserBroadCastReceiver userBroadCastReceiver;
	private MyCoun myCoun;
	private ArrayList<BusinessAreaAccount> businessAreaAccounts = null;

	class UserBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Marks a code as sent and locks the Findpassword text for 60 seconds, ticking each
			// second.
			huoqu = 1;
			// The timer is created once; later broadcasts restart the same instance.
			if (myCoun == null) {
				myCoun = new MyCoun(60 * 1000, 1000, Findpassword);
			}
			Findpassword.setEnabled(false);

			myCoun.start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases LoginInterface and stops the countdown so it no longer updates the view; any
		// exception from cancel is ignored.
		if (loginInterface != null) {
			loginInterface.Destroy();
		}
		if (myCoun != null) {
			try {
				myCoun.cancel();
			} catch (Exception e) {
			}
		}
		unregisterReceiver(userBroadCastReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = getIntent();
		// The stored params bundle holds every extra of the intent, including targetClass itself.
		targetClass = (Class) intent.getSerializableExtra("targetClass");
		params = intent.getExtras();
		// The listener is installed once per creation, before the user can start a send from the
		// Findpassword text.
		info();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.loginshortmessage;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
