/*
 * Runs the login screen. doLogin checks the account and password, then a CustomerAsyncTask calls
 * the login API off the UI thread and hands the JSON result to onLoginSucess. That method saves
 * the user and, depending on which business-area IDs are known, fetches the user's business-area
 * list (which may open a selection screen), goes straight to staticActivity, or stops after
 * saving. staticActivity finishes the login: it fires sign-in requests, brings up MainActivity if
 * it is not on top, broadcasts "shuaxinyuemian" and leaves through doBack. The login, area-list
 * and sign-in tasks are kept in fields and built once, so later runs reuse the same task objects.
 */
package com.teltalio.union.login;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.teltalio.union.ui.FindPWDActivity;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.RegistActivity;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity  {

	private EditText etUserAccount,// 用户名
			etPasswd;// 密码
	Context mcContext;
	private EditText Findpassword;
	private Class targetClass;
	private String tag;
	private String Shop = null;
	private CustomerAsyncTask loginTask = null;
	private Bundle params;
	private TextView Shortmessage;

	private ArrayList<BusinessAreaAccount> businessAreaAccounts = null;

	private CustomerAsyncTask task, signTask = null;

	/**
	 * targetClass travels as a Serializable extra, and params are copied only when non-empty;
	 * onCreate reads both back.
	 */
	public static void launch(Context context, Class targetClass, Bundle params) {
		Intent intent = new Intent(context, LoginActivity.class);
		if (targetClass != null) {
			intent.putExtra("targetClass", targetClass);
		}

		if (params != null) {
			if (params.size() > 0) {
				intent.putExtras(params);
			}
		}

		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login;
	}

	@Override
	protected void doRight() {

		Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
		startActivity(intent);
	}

	public static void OnLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Intent intent = getIntent();
		targetClass = (Class) intent.getSerializableExtra("targetClass");
		tag = intent.getStringExtra("tag");
		// params holds every extra, including targetClass and tag themselves, not only the Bundle
		// given to launch.
		params = intent.getExtras();

	}
	/* 重写heack为Back按钮返回事件了 */
	@Override
    protected void doLeft() {
        super.doLeft();
        // MainActivity is started with CLEAR_TOP only when isClsRunning reports it is not the top
        // activity, so leaving login lands on the main screen.
        if (!isClsRunning("com.teltalio.union.ui", "MainActivity",this)) {
            Intent intent = new Intent(mcContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        LoginActivity.this.finish();
    }

	@Override
	protected void doBack() {
		super.doBack();
		// Drops the "SystemSet" controller on every path that reaches doBack, including
		// staticActivity and the header click.
		if (ProcessController.getController("SystemSet") != null) {
			ProcessController.clearController("SystemSet");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and up events of the back key reach this branch, so doBack runs for each;
		// the event still goes on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			this.doBack();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("aasd", "21212");
	}

	@Override
	protected void initView() {
		Shop = getIntent().getStringExtra("loginshopping");
		findViewById(R.id.login_login).setOnClickListener(this);// 登陆
		this.Shortmessage = ((TextView) findViewById(R.id.Shortmessage));
		this.Shortmessage.setOnClickListener(this);
		this.Shortmessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		this.Shortmessage.getPaint().setAntiAlias(true);
		mcContext = this;
		etUserAccount = (EditText) findViewById(R.id.login_userAccount);
		findViewById(R.id.Findpassword).setOnClickListener(this);
		etPasswd = (EditText) findViewById(R.id.login_passwd);
		// Pressing the keyboard's done action in the password field logs in like the login button;
		// returning false lets the editor continue its default handling.
		etPasswd.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					doLogin();
				}
						
				return false;
			}
			
		});
		setRight("注 册");
		setTitle(getResources().getString(R.string.app_name));
		// forcePromotionBean is created here and used by onLoginSucess, so a successful login
		// relies on initView having run; its result only updates the stored business-area
		// settings, while start and error are ignored.
		forcePromotionBean=new ForcePromotionBean(this, new BeanListener() {

			@Override
			public void onStart(String tag) {
				
			}

			@Override
			public void onError(String tag, String code, String message) {
				
			}

			@Override
			public void onCompelete(String tag, Object data) {
				JSONObject object = (JSONObject) data;
				UnionApplication.onSaveBusinessAreaSetting(object);
			}
		}, UnionApplication.getUserAccount(), UnionApplication.baseUrl);
	}

	@Override
    public void onClick(View v) {

        super.onClick(v);

        int rid = v.getId();

        if (rid == R.id.login_login) {

            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);

            doLogin();

            return;
        } else if (rid == R.id.Findpassword) {

            Intent intent = new Intent(this, FindPWDActivity.class);
            startActivity(intent);
        } else if (rid == R.id.Shortmessage) {

            Intent intent = new Intent(this, LoginShortMessageActivity.class);
            startActivity(intent);
            finish();

            return;
        } else if (rid == R.id.layout_header) {
            Intent homeintent = new Intent();
            homeintent.setClassName("com.teltalio.union.ui", "MainActivity");
            if (this.getPackageManager().resolveActivity(homeintent, 0) == null) {
                // 找不到可以解析指定 Intent 的 Activity
                Intent intent = new Intent(mcContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            sendBroadcast(new Intent("shuaxinyuemian"));
            this.doBack();
        }
    }

	// 登陆
	private void doLogin() {
		String userAccount = etUserAccount.getText().toString();
		String passwd = etPasswd.getText().toString();

		if (TextUtils.isEmpty(userAccount)) {
			editTextShowError("用户名不能为空!", etUserAccount);
			return;
		}

		try {
			StringUtil.isUnionLoginPasswd(passwd);
		} catch (Exception error) {
			editTextShowError(error.getMessage(), etPasswd);
			return;
		}

		// The task is built once, and doInBack reads the edit texts when it runs rather than the
		// values checked above, so a later attempt sends whatever is typed at that moment.
		if (loginTask == null) {
			loginTask = new CustomerAsyncTask(this) {
				Response res = null;

				@Override
				public void doInBack() {
					res = LoginActivity.this.getNewApi(false).login(
							UnionApplication.getBusinessAreaID(),
							LoginActivity.this.etUserAccount.getText().toString(),
							LoginActivity.this.etPasswd.getText().toString());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// On failure the server's errorMessage is shown and the screen stays;
					// otherwise res.data is taken as a JSONObject.
					if (res.flag == Response.FLAG.FAIL) {
						LoginActivity.this.showToastMessage(res.errorMessage);
						return;
					}

					JSONObject object = (JSONObject) res.data;
					onLoginSucess(object);
				}

				
			}.setMessage("正在登录,请稍等...");
		}
		loginTask.excute();
	}
    private ForcePromotionBean forcePromotionBean;
	private void onLoginSucess(JSONObject object) {
		User user = User.onParseResponse(object);
		
		if(user == null){
			this.showToastMessage("登录失败!用户信息错误");
			return;
		}
		UnionApplication.onSaveCurrentUser(user, object);
		// With no app-level business area, a user with no own ID and no BAInfo gets the area list,
		// and a user with BAInfo gets its promotion and goes to staticActivity; a user who already
		// has an ID is only saved, and the method returns here.
		if(StringUtil.isEmpty(UnionApplication.BusinessAreaID)){
			if(user.getBusinessAreaID() == null || user.getBusinessAreaID().equals("")){
				if(user.getBAInfo()==null||user.getBAInfo().equals("")){
					this.getBusnessAreaList();
				}else{
					forcePromotionBean.getForcePromotion(user.getBAInfo().getBusinessAreaID());
					staticActivity();
				}
			}
			return;
		}
		// When the app already has an area, the select-area flag is set to true, the promotion is
		// fetched only if BAInfo exists, and login completes.
		UnionApplication.onSaveIs2SelectBusinessArea(true);
		if (user.getBAInfo() != null) {
			forcePromotionBean.getForcePromotion(user.getBAInfo().getBusinessAreaID());
		}
		staticActivity();
		return;
	}

	boolean isgetBusinessAreaId = false;

	protected void getBusnessAreaList() {

		if (task == null) {
			task = new CustomerAsyncTask(this) {
				Response res = null;
				@Override
				public void onPrepare() {
					super.onPrepare();
					LoginActivity.this.showProgress("正在获取商圈列表");
				}
				@Override
				public void doInBack() {
					UnionApi api;
					try {
						api = new UnionApi(LoginActivity.this,
								UnionApplication.baseUrl);
						res = api.getUserBusinessAreaList(UnionApplication
								.getUserAccount());
					} catch (PayException e) {
						e.printStackTrace();
					}
				}

				@SuppressLint("NewApi")
				@Override
				public void onPosExcute() {
					LoginActivity.this.cancelProgress();
					if(res.flag == Response.FLAG.FAIL){
						LoginActivity.this.showToastMessage(res.errorMessage);
						return;
					}
					JSONArray array = (JSONArray) res.data;
					businessAreaAccounts = (ArrayList<BusinessAreaAccount>) BusinessAreaAccount
							.getList(array);
					if (businessAreaAccounts == null) {
						LoginActivity.this.showToastMessage("获取信息错误");
						return;
					}
					// count starts at 1 and rises once per open area, so count < 2 means none is
					// open. For example, three accounts with one open give count 2 and open the
					// selection screen, while all closed give 1 and complete login directly.
					int count = 1;
					for (int i = 0; i < businessAreaAccounts.size(); i++) {
						if (businessAreaAccounts.get(i).isOpenBussinessArea()) {
							count++;
						}
					}
					if (count < 2) {
						staticActivity();
						return;
					}
					// The flag is saved as false before the selection screen is launched, and this
					// screen then closes through doBack.
					UnionApplication.onSaveIs2SelectBusinessArea(false);
					
					LoginSelectBusinessArea.lanuch(LoginActivity.this,
								businessAreaAccounts);
					doBack();
				}
			};
		}
		task.excute();
	}

	private void staticActivity() {

		// This thread signs in with the BAInfo account ID only when a current user with BAInfo
		// exists, and its result is discarded; sigin below signs in again with the app's stored
		// account ID and saves the reply.
		new Thread(new Runnable() {

			@Override
			public void run() {
				User user = UnionApplication.getCurrentUser();
				if (user != null && user.getBAInfo() != null) {
					LoginActivity.this.getNewApi().signIn(user.getBAInfo().getAccountID());
				}
			}
		}).start();
		// Finishing the existing main activity and then starting MainActivity when it is not on
		// top makes the main screen reopen after login.
		if (UnionApplication.mainActivity != null) {
			UnionApplication.mainActivity.finish();
		}
		showToastMessage("登录成功");
		UnionApplication.AdsShowed = true;
		if (!isClsRunning("com.teltalio.union.ui", "MainActivity",this)) {
			Intent intent = new Intent(mcContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		sigin();
		sendBroadcast(new Intent("shuaxinyuemian"));

		this.doBack();
	}

	/**
	 * On success the reply is saved as member sign info; on failure nothing is shown.
	 */
	private void sigin() {
		if (signTask == null) {
			signTask = new CustomerAsyncTask(this) {
				Response res = null;
				@Override
				public void onPrepare() {
					super.onPrepare();
				}
				@Override
				public void doInBack() {
					res = LoginActivity.this.getNewApi().signIn(UnionApplication.getBusinessAreaAccountID());
				}

				@Override
				public void onPosExcute() {
					LoginActivity.this.cancelProgress();
					super.onPosExcute();
					if(res.flag == Response.FLAG.FAIL){
						return;
					}
					UnionApplication.onSaveMemberSignInfo((JSONObject) res.data);
				}

			};
		}
		signTask.excute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reopens MainActivity when needed, broadcasts the refresh action and calls doBack; this
		// runs after dispatchKeyEvent has already called doBack for the same event, and returning
		// false leaves the key unconsumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isClsRunning("com.teltalio.union.ui", "MainActivity",this)) {
				Intent intent = new Intent(mcContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			this.sendBroadcast(new Intent("shuaxinyuemian"));
			this.doBack();
		}
		return false;
	}

	/**
	 * Looks only at the top activity of the most recent task and returns true when both its
	 * package name and class name exactly equal the given strings.
	 */
	public static boolean isClsRunning(String PackageName, String className, Context mcContext) {
        ActivityManager systemManager = (ActivityManager) mcContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = systemManager.getRunningTasks(1).get(0);
        if (info != null) {
            if (TextUtils.equals(info.topActivity.getPackageName(), PackageName)
                    && TextUtils.equals(info.topActivity.getClassName(), className)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
