/*
 * Hosts the app's main screen: a tab host with four fixed pages and a bottom radio bar that
 * switches between them. onCreate first routes the user away when no business area is stored and
 * nobody is logged in (login screen), or when an area has not been chosen yet (area list fetch,
 * then the selection screen); only otherwise does it build the tabs and bar. The radio listener
 * keeps lastSelectId in step with the shown tab and sends the cart and profile tabs to login when
 * nobody is logged in; onResume picks up the return from that login through isPlogin. onCreate
 * also checks for updates, wires the messaging controller and listens for a broadcast that jumps
 * to the cart, and onResume refreshes the business area settings each time.
 */
package com.teltalio.union.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import com.teltalio.message.MessageState;
import com.teltalio.message.MessageType;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.plugin.Plugin;
import com.teltalio.plugin.UpdateListener;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.New_Shopping_WebNEW_Info_Activity;
import com.teltalio.union.Shopping.ShoppingActivity;
import com.teltalio.union.address.PersonCenterActivity;
import com.teltalio.union.application.App;
import com.teltalio.union.application.MainController;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BusinessAreaAccount;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.login.LoginSelectBusinessArea;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.mall.MallActivity;
import com.teltalio.union.util.DowinloadInterface;
import com.teltalio.union.util.SPHelper;
import com.teltalio.union.util.ScreenUtil;
import com.teltalio.union.util.Updatecontroller;
import com.teltalio.unionmessage.MessageControll;
import com.teltalio.unionmessage.MessageNotifyCallBack;
import com.teltalio.util.LogUtil;
import com.teltalio.util.PermissionManager;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends TabActivity {
	public  static boolean isHightPhoneVersion=false;
	private TabWidget tabWidget; 
	/**
	 * Static so other screens can reach it through getmTabHost; it is assigned in onCreate only
	 * after the login and area checks pass, so it stays unset until then.
	 */
	public static TabHost mTabHost;
	/**
	 * Id of the bar button whose tab is shown; the listener ignores a re-check of this id, and
	 * main_shop matches tab 0 shown at start.
	 */
	private int lastSelectId=R.id.main_shop;
	private boolean isEnd=false;
	public static RadioGroup main_radio;
	private Context mContext;
	private boolean isFirstIn = false; // 是否首次进入
	private SPHelper helper;
	/**
	 * Only read on the very first launch, before it is overwritten with true.
	 */
	private boolean isAutoLogin;//自动登陆
	/**
	 * The update check in onCreate runs only when PermissionManager reports both storage
	 * permissions granted.
	 */
	private String permissions[] = { 
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE };
	private MessageControll messageControll;
	private Updatecontroller updatecontroller;
	private MessageNotifyCallBack callBack;
	
	private UpdateListener mUpdateListener;
	private DowinloadInterface dowinloadInterface;
	private UserBroadCastReceiver userBroadCastReceiver;//广播
	public static TabHost getmTabHost() {
		return mTabHost;
	}
	public static void lanuch(Context context) {
		Intent i = new Intent(context, MainActivity.class);
		context.startActivity(i);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Published before the checks below, so it is set even when this activity finishes
		// straight away.
		UnionApplication.mainActivity = this;
		mContext= this;
		Intent intent =getIntent();
		@SuppressWarnings("static-access")
		SharedPreferences preferences = mContext.getSharedPreferences(
				"myActivityName", mContext.MODE_PRIVATE);
		isFirstIn = preferences.getBoolean("isFirstIn", true); // 第一次软件开启获取
		// 储存访问标识
		SharedPreferences.Editor editor = preferences.edit();
		// The flag is written as false at once and committed synchronously, so isFirstIn is true
		// only on the first onCreate after install or data clear.
		editor.putBoolean("isFirstIn", false);
		editor.commit();

		if (isFirstIn) {
			helper = new SPHelper(this, "is");
			// The stored value is read before the put below, so isAutoLogin holds the old value,
			// not the one just written.
			isAutoLogin = helper.getBoolean("isAutoLogin");// 获取自动登陆的值
			helper.putValues(new SPHelper.ContentValue("isAutoLogin", true)); // 设置自动登陆的值
		}
		// Login is forced only when both hold; a logged-in user without an area id, or an area id
		// without login, goes on to the next check.
		if (StringUtil.isEmpty(UnionApplication.getBusinessAreaID())&&!UnionApplication.isLogin()) {
			//判断是否是首次进入 Or 是否为登陆状态 登陆状态为:选择商圈
			LoginActivity.OnLoginActivity(this);//启动登陆界面
			finish();//销毁本界面
			return;
		}
		// The area list request keeps running after finish; its result opens
		// LoginSelectBusinessArea.
		if(!UnionApplication.is2SelectBusinessArea()){
			//判断是否选择商圈
			getBusnessAreaList();
			//获取当前用户已加入的商圈列表
			finish();
			return;
		}
		// The layout and the static views are set up only past both early returns; on those paths
		// mTabHost, main_radio and the receiver stay unset.
		setContentView(R.layout.main_activity);
		
		mTabHost = getTabHost();
		tabWidget=mTabHost.getTabWidget();
		tabWidget.setStripEnabled(false); 
		main_radio = (RadioGroup) this.findViewById(R.id.main_radio);
		//初始化数据设置
		String shoppingcar = intent.getStringExtra("shoppingcar");
		// init must run before any setCurrentTab, because it is what adds the tabs.
		init();
		if("shopping".equals(shoppingcar)){
            mTabHost.setCurrentTab(2);
    		// The check goes through the listener: with main_shop as lastSelectId it reaches the
    		// cart branch, which opens login when nobody is logged in, or sets tab 2 again and
    		// records main_cart.
    		main_radio.check(R.id.main_cart);
		}else{
			mTabHost.setCurrentTab(0);
		}
		
		if (PermissionManager.verifyStoragePermissions(this, permissions)) {
			updateVersion();//检查更新,下载安装
		}
		// Must be assigned before registMessgaeCallback, which calls isReady and init on this
		// field.
		messageControll = MessageControll.getInstance(this);
		registMessgaeCallback();
		
		//接收收藏跳转广播
		userBroadCastReceiver = new UserBroadCastReceiver();
		// Unregistered in onDestroy; the null check there covers the early-return paths where this
		// line never runs.
		this.registerReceiver(userBroadCastReceiver, new IntentFilter("shoucangtiaozhuan"));
	}
	
	
	/**下载插件*/
	private void Dowinload(){
        // Gets the shared download helper and attaches callbacks that only toast on permission,
        // success and failure events; progress is ignored. into() is then called before ster().
        dowinloadInterface = DowinloadInterface.getInstance(MainActivity.this); //实例化下载
        dowinloadInterface.setListener((new DowinloadInterface.CallBack() {
            @Override
            public void callback(int i) {
            }

            @Override
            public void authority(boolean is_Permissions) {
                if (!is_Permissions){
                    showToastMessage("请开启权限");
                }
            }

            @Override
            public void Downloading(long sum, long amount_downloaded) {
            }

            @Override
            public void Download_Successful() {
                showToastMessage("下载成功");
            }

            @Override
            public void Download_Failed() {
                showToastMessage("下载失败");
            }

            @Override
            public void Plugin_Installation_Successful() {
                showToastMessage("插件安装成功");
            }

            @Override
            public void Plugin_Installation_Failed() {
                showToastMessage("插件安装失败");
            }

            @Override
            public void Plugin_exists() {
                showToastMessage("插件已存在");
            }
        }));
        if (dowinloadInterface!=null){
            dowinloadInterface.into();
            dowinloadInterface.ster();
        }
    }

	/**
	 * Runs from onCreate and again on every onResume, and each run builds and registers a fresh
	 * callback. When the controller is ready and a user is logged in, it logs in only if the
	 * member id is not connected yet; otherwise it initialises the controller, and the listener's
	 * onAllDownloadCompelete does the login.
	 */
	private void registMessgaeCallback() {

		callBack = new MessageNotifyCallBack() {

			@Override
			public MessageType[] getMessageTypes() {
				return new MessageType[] { MessageType.State };
			}

			@Override
			public void onReceive(MessageType type, Object msg) {
				
				// The cast relies on getMessageTypes subscribing only to State messages.
				MessageState state = (MessageState)msg; 
				if(state.equals(MessageState.DISCONNECTED)){
					LogUtil.log("MessageState", "onReceive==========" + state);

					if(state.equals(MessageState.CONNECTED)){
						LogUtil.log("MessageState", "已连接==========" + state);

					}else{
						LogUtil.log("MessageState", "未连接==========" + state);

					}
				}
			}

		};

		MessageControll.getInstance(mContext).registMessageCallBack(callBack);
		
		if ((messageControll.isReady()&&UnionApplication.isLogin())) {
			
			if (!messageControll.isConnected(UnionApplication.getBusinessAreaMemberID())) {
				messageIsLogin();
			}
		}
		else{
			messageControll.init(setListenerTAG());
		}
	}
	
	/**
	 * Creates the listener once and hands back the same object on later calls. Its only real
	 * action is logging into messaging when all downloads complete; a start with zero or fewer
	 * items goes to onError, which does nothing.
	 */
	private UpdateListener setListenerTAG(){
		
		if (mUpdateListener == null) {
			
			mUpdateListener = new UpdateListener() {
				
				@Override
				public void onStartUpdatInfo(String action) {
					
				}
				
				@Override
				public void onStartDownloadPlugin(String action, Plugin plugin, long totalBytes) {
					
				}
				
				@Override
				public void onStartDownload(String action, int count) {
					
					if (count <=0) {
						
						onError(action, "没有需要下载的插件");
					}
					
				}
				
				@Override
				public void onError(String action, String msg) {
					
				
					
				}
				
				@Override
				public String[] getKeys() {
					
					return new String[]{};
				}
				
				@Override
				public void onDownloading(String action, Plugin plugin, long downloadBytes) {
					
				}
				
				@Override
				public void onDownloadError(String action, Plugin plugin, String msg) {
					
				}
				
				
				@Override
				public void onDownloadCompelete(String action, Plugin plugin) {
					
					
				}
				
				@Override
				public void onAllDownloadCompelete(String action) {
					messageIsLogin();
				}
			};
		}
		
		return mUpdateListener;
	}
	private boolean messageIsLogin(){
		
		// The business area member id is passed as both arguments; callers ignore the returned
		// flag.
		return messageControll.login(UnionApplication.getBusinessAreaMemberID(), 
				UnionApplication.getBusinessAreaMemberID());
	}
	
	
	@SuppressLint("NewApi")
	private void updateVersion() {
		// The controller is created lazily and kept so onDestroy can stop it.
		if (updatecontroller == null) {
			updatecontroller = new Updatecontroller(mContext);
		}
		updatecontroller.CheckNewVersionIsToday();
	}

	/**
	 * 重设主导航按钮高度
	 * 
	 */
	private void resetMainRadioHeight() {
		// Adds the navigation bar height (converted by px2dp) to the bar height, then grows it by
		// a quarter using integer division. For example, height 100 plus 20 gives 120, and 120/4 =
		// 30 makes 150.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_radio
				.getLayoutParams();
		layoutParams.height += ScreenUtil.px2dp(this,
				UnionApplication.getNavigationBarHeight(this));
		layoutParams.height += layoutParams.height/4;

		main_radio.setLayoutParams(layoutParams);
		// Keeps the buttons at the top of the enlarged bar.
		main_radio.setGravity(Gravity.TOP);
		
		// 底栏颜色设为黑色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.BLACK);
		}
	}
	
	private CustomerAsyncTask task;
	/**获取商圈列表(用户信息)*/
	protected void getBusnessAreaList(){
		
		// The task is built once and reused; excute runs on every call.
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
						// An exception here is only printed, leaving res null for onPosExcute.
						res= new UnionApi(mContext,
								UnionApplication.baseUrl).getUserBusinessAreaList(UnionApplication.getUserAccount());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@SuppressLint("NewApi")
				@Override
				public void onPosExcute() {
					cancelProgress();
					if(res.flag==Response.FLAG.FAIL){
						showToastMessage(res.errorMessage);
					}else{
						JSONArray jsonArray = (JSONArray)res.data;
						// The data is cast to a JSONArray and parsed into accounts; when parsing
						// yields null, a toast is shown but the selection screen is still launched
						// with that null list.
						businessAreaAccounts =(ArrayList<BusinessAreaAccount>) BusinessAreaAccount.getList(jsonArray);
						if(null == businessAreaAccounts){							
							showToastMessage("获取用户信息错误");
						}
						//进入选择商圈界面
						//设置是否重新获取商圈列表
						UnionApplication.onSaveIs2SelectBusinessArea(false);
						LoginSelectBusinessArea.lanuch(mContext, businessAreaAccounts) ;
					}
				}
			};
		}
		task.excute();
	}
	/**商圈列表*/
	private ArrayList<BusinessAreaAccount> businessAreaAccounts =null;

	/**数量*/
	int size;

	
	/**
	 * Created once and reused for all progress messages; touching outside does not dismiss it.
	 */
	protected ProgressDialog mProgress;
	protected void showProgress(String messageString) {
		try {
			if (mProgress == null) {
				mProgress = new ProgressDialog(this);
				mProgress.setCanceledOnTouchOutside(false);
			}
			mProgress.show();
			// A null or empty message leaves whatever text the dialog showed before.
			if (null != messageString && messageString.length() > 0) {
				mProgress.setMessage(messageString);
			}
		} catch (Exception e) {
			;
		}
	}

	protected void cancelProgress() {
		// Any exception from dismiss is swallowed.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
			}
		} catch (Exception e) {
			;
		}
	}
	
	protected void showToastMessage(String message) {
		Toast mToast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
		mToast.show();
	}
	
	@SuppressLint("ResourceType")
	private void init() {

		// The tab order below is fixed: 0 mall, 1 union, 2 shopping web page, 3 profile. Every
		// setCurrentTab index in this class depends on it.
		List<App> apps = MainController.getApps(MainActivity.this);
		size = apps.size();
		//首页设置为商城
		mTabHost.addTab(mTabHost.newTabSpec("TAG1").setIndicator("1")
					.setContent(new Intent(this,MallActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TAG2").setIndicator("2")
				.setContent(new Intent(this,UnionActivity.class )));
		mTabHost.addTab(mTabHost.newTabSpec("TAG3").setIndicator("3")
				.setContent(new Intent(this,New_Shopping_WebNEW_Info_Activity.class )));
		mTabHost.addTab(mTabHost.newTabSpec("TAG4").setIndicator("4")
				.setContent(new Intent(this,ProfileActivity.class )));
		
		RadioButton radioButton;
		int generalImageHeight;

		LayoutInflater mInflater = LayoutInflater.from(this);
		int navigationbarHeight = 0 ;
		navigationbarHeight=getResources().getDimensionPixelSize(R.dimen.footers);
		generalImageHeight = (int) (navigationbarHeight
				/ this.getResources().getDisplayMetrics().density + 0.5f) / 3;
		int groupWidth = UnionApplication.SCREEN_WIDTH;
		// Needs at least one app; with an empty list this integer division throws
		// ArithmeticException.
		int itemWidth = groupWidth / size;
		
		ViewGroup.LayoutParams itemLp = new ViewGroup.LayoutParams(
				itemWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		Log.i("aasd", "height="+navigationbarHeight);
		for (int i = 0; i < size; i++) {
			App app = apps.get(i);

			radioButton = (RadioButton) mInflater.inflate(
					R.layout.main_activity_item, null);
			Drawable drawable = getResources().getDrawable(app.iconId);
			int width = drawable.getMinimumWidth();
			int height = drawable.getMinimumHeight();
			// Icons are scaled to a third of the footer height, with the width kept in proportion
			// and 20 px added to each side. For example, footer 150 px gives media 50; a 64x48
			// icon gives 64*50/48 = 66, so the bounds are 86x70.
			int media =(navigationbarHeight/3);
			int mediaw =width*media/height;//这是设置图片的宽度
			drawable.setBounds(0, 0, mediaw+20, media+20);
			radioButton.setLayoutParams(itemLp);
			radioButton.setText(app.name);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			// Button ids come from app.id, so the listener's R.id.main_* branches match only when
			// the apps carry those ids.
			radioButton.setId(app.id);
			radioButton.setCompoundDrawables(null, drawable, null, null);
			main_radio.addView(radioButton);
		}
		// Checked before the listener is attached, so this first check switches no tab.
		main_radio.check(lastSelectId);
		main_radio
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if(checkedId==lastSelectId)
							return;
						if (checkedId == R.id.main_shop) {
							mTabHost.setCurrentTab(0);
						} else if (checkedId == R.id.main_home) {
							mTabHost.setCurrentTab(1);
							lastSelectId=checkedId;
						} else if (checkedId == R.id.main_cart) {
							// With nobody logged in, lastSelectId is not updated, so the later
							// redirect from onResume is not ignored as a repeat.
							if (!UnionApplication.isLogin()) {
								main_myGotoLogin();
								return;
							} else {
								mTabHost.setCurrentTab(2);
								lastSelectId=checkedId;
							}
						} else if (checkedId == R.id.main_my) {
							if (!UnionApplication.isLogin()) {
								main_myGotoLogin();
								return;
							} else {
								mTabHost.setCurrentTab(3);
								lastSelectId=checkedId;
							}
						}

						lastSelectId=checkedId;
					}
				});
	}
	
	/**
	 * Set when a tab guard opens login and cleared in onResume, which then moves the selection.
	 */
	private boolean isPlogin= false ;
	
	private void main_myGotoLogin(){
		isPlogin=true;
		// Request code 18 is not handled by onActivityResult, which acts only on 0; the return is
		// handled through isPlogin instead.
		startActivityForResult(new Intent(this, LoginActivity.class), 18);
	}

	private void gotoLogin() {

		startActivity(new Intent(this, LoginActivity.class));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Settings are fetched again on every resume while an area id is stored.
		if(!UnionApplication.getBusinessAreaID().equals("")){
			getBusinessAreaSetting();
		}
		if (isPlogin) {
			isPlogin=false;
			// Setting main_my and then checking main_home makes the listener see a new id, so it
			// shows tab 1 and records main_home as lastSelectId.
			lastSelectId=R.id.main_my;
			main_radio.check(R.id.main_home);
		}
		registMessgaeCallback();
		sendBroadcast(new Intent("shuaxinyuemian"));
	}

	private void toP2P() {
		if (UnionApplication.isLogin()) {
			User user = UnionApplication.getCurrentUser();
			String to = user.getP2PAccountID();
			// The P2P session starts with the member id and the stored P2P account id.
			UnionApplication.instance.mP2P.start(user.getMemberID(),
					to, UnionApplication.serverIP, MainActivity.this);

		} else {
			Intent i = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(i);
		}

		// Re-checking lastSelectId restores the bar selection; the listener ignores it because the
		// id is unchanged.
		main_radio.check(lastSelectId);
	}

	private void toShop() {
		main_radio.check(lastSelectId);
		Intent intent = new Intent(MainActivity.this, ShoppingActivity.class);
		startActivity(intent);
	}

	private void toMine() {
		if (UnionApplication.isLogin()) {
			Intent i = new Intent(MainActivity.this,
					PersonCenterActivity.class);
			startActivity(i);
		} else {
			Intent i = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(i);
		}
		main_radio.check(lastSelectId);
	}

	
	/**
	 * Time of the back press that showed the exit hint; 0 makes the first press always show it.
	 */
	private long lastBackTime = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		// Every back event other than ACTION_UP is consumed, so the default back handling never
		// closes this screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			showQuitDialog();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void showQuitDialog() {

		// Press at 10000 ms with lastBackTime 0: the gap is over 2000, so the hint shows and the
		// time is stored; a press at 11500 ms gives a gap of 1500 and calls forceExit.
		if (System.currentTimeMillis() - lastBackTime > 2000) {

			lastBackTime = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "再次返回，退出应用!",
					Toast.LENGTH_SHORT).show();
		} else {

			Updatecontroller.forceExit();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK copies the returned p2pAccountID onto the current
		// user.
		if(resultCode==RESULT_OK && requestCode==0){
			String p2p = data.getStringExtra("p2pAccountID");
			UnionApplication.getCurrentUser().setP2PAccountID(p2p);
		}
	}
	
	CustomerAsyncTask baSetTask=null;
	private void getBusinessAreaSetting() {
		if (baSetTask == null) {
			// Built once and reused; each resume fetches the settings for the current area id and
			// stores the returned JSONObject. On failure, appending "" makes a null errorMessage
			// show as "null".
			baSetTask = new CustomerAsyncTask(this) {
				Response res = null;

				@Override
				public void doInBack() {
					UnionApi unionApi = new UnionApi(
							MainActivity.this, UnionApplication.baseUrl);
					res = unionApi.getBusinessAreaSetting(UnionApplication.getBusinessAreaID());

				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					if (res.flag == Response.FLAG.FAIL) {
						showToastMessage(res.errorMessage + "");
					} else {
						JSONObject businessAreaSetting = (JSONObject) res.data;
						UnionApplication.onSaveBusinessAreaSetting(businessAreaSetting);
					}
				}

			};
		}
		baSetTask.excute();
	}
	
	
	
	@Override
	protected void onDestroy() {
		// The updater is stopped and the receiver unregistered before super.onDestroy.
		if (updatecontroller!=null) {
			updatecontroller.stopUpate();
		}
		if(userBroadCastReceiver!=null) {
			unregisterReceiver(userBroadCastReceiver);
		}
		super.onDestroy();
	}
	
	
	
	class UserBroadCastReceiver   extends BroadcastReceiver {

		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Log.i("aasd", "1=====");
			// The tab switches first; the check below then goes through the listener, which opens
			// login for the cart when nobody is logged in, even though tab 2 is already shown.
			mTabHost.setCurrentTab(2);
			main_radio.check(R.id.main_cart);
		}
	}
}
