/*
 * Lists the business areas passed in the launch Intent and lets the user switch into one. Opened
 * areas are sorted first. Tapping an opened area saves it, loads member info for it, signs in and
 * opens the main screen. A row's open label instead sends a server request that opens that area
 * and redraws the list. Loaded member info is stored on the current user and triggers a
 * forced-promotion fetch, whose result is saved to application settings. Back returns to settings
 * or to login, depending on inType.
 */
package com.teltalio.union.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.ForcePromotionBean;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.PayException;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BusinessAreaAccount;
import com.teltalio.union.enity.MemberBusinessInfo;
import com.teltalio.union.enity.User;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.SystemSettingActivity;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class LoginSelectBusinessArea extends BaseActivity implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{
	
	private EditText etPwd;
	private ViewGroup views;
	private final int ID_PWD = 3857;
	private List<BusinessAreaAccount> businessAreaAccounts = null;
	private final int maxSize = 5;
	/**
	 * Shared by the adapter and the click handlers. getView leaves it at the last row drawn, so
	 * each click path assigns it again before use.
	 */
	private BusinessAreaAccount selectBusinessAreaAccount = null;
	/**
	 * Index that setLoginItem scrolls to; it starts at 0.
	 */
	public int position;
	private Adapter mAdapter = null;
	private ListView listView;
	private ForcePromotionBean forcePromotionBean;
	/**
	 * Launch origin. Only the value SystemSettingActivity changes where back navigation goes.
	 */
	private String inType;
	
	/**
	 * 
	 * <p>Title: 启动此Activity</p>
	 * <p>Description: </p>
	 * @param context
	 * @param businessAreaAccounts
	 */
	public static void lanuch(Context context, ArrayList<BusinessAreaAccount> businessAreaAccounts) {
		final Intent intent = new Intent(context, LoginSelectBusinessArea.class);
		intent.putExtra("businessAreaAccounts", businessAreaAccounts);
		context.startActivity(intent);
	}
	/**
	 * Adds inType, which doLeft reads to pick the screen to return to.
	 */
	public static void lanuch(Context context,String inType, ArrayList<BusinessAreaAccount> businessAreaAccounts) {
		final Intent intent = new Intent(context, LoginSelectBusinessArea.class);
		intent.putExtra("businessAreaAccounts", businessAreaAccounts);
		intent.putExtra("inType", inType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void doLeft(){
		super.doLeft();
		// The isEmpty check comes first because the one-argument launcher sends no inType, leaving
		// this null.
		if(!StringUtil.isEmpty(inType) && inType.equals("SystemSettingActivity")){
			startActivity(new Intent(this,SystemSettingActivity.class));
		}else{
			startActivity(new Intent(this, LoginActivity.class));
		}
		
		doBack();
	}
	
	@Override
	protected void initView() {
		setCenter("请选择商圈");
		Intent intent = getIntent();
		// Sorting, the adapter and the click handlers all read this list, so the extra must be
		// present.
		businessAreaAccounts = (ArrayList<BusinessAreaAccount>) intent
				.getSerializableExtra("businessAreaAccounts");
		inType = intent.getStringExtra("inType");
		// The promotion bean is created before any row can be tapped, because member-info loading
		// calls it.
		createBean();
		
		listView = (ListView) findViewById(R.id.list_businessArea);
		sortList();
		mAdapter = new Adapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		setLoginItem();
	}
	
	private void setLoginItem(){
		if(businessAreaAccounts == null ){
			return;
		}
		listView.setSelected(true);
		listView.setSelection(position);
	}
	
	/*
	 * 
	 *<p>Title: 初始化强制促销bean</p>
	 * 
	 * <p>Description: </p>
	 */
	private void createBean(){
		forcePromotionBean = new ForcePromotionBean(this,new BeanListener(){

			@Override
			public void onStart(String TAG) {
			}

			@Override
			public void onCompelete(String code,final Object body) {
				
				// The body is cast to JSONObject and stored as business-area settings. Start and
				// error events are ignored.
				UnionApplication.onSaveBusinessAreaSetting((JSONObject)body);
				
			}

			@Override
			public void onError(String tag, String errorMessage, String errorCode) {
				
			}
			
		},UnionApplication.getUserAccount(),UnionApplication.baseUrl);
	}
	
	private void sortList() {
		Comparator<BusinessAreaAccount> comparator = new Comparator<BusinessAreaAccount>() {
			@SuppressLint("NewApi")
			public int compare(BusinessAreaAccount o1, BusinessAreaAccount o2) {
				// Calls the static Boolean.compare with its arguments swapped, which puts true
				// before false. A closed area followed by an open one becomes open then closed.
				// Collections.sort is stable, so order within each group is kept.
				return ((Boolean)o1.isOpenBussinessArea()).compare(o2.isOpenBussinessArea(), o1.isOpenBussinessArea());
			}
		};
		Collections.sort(businessAreaAccounts, comparator);
	}

	public CustomerAsyncTask openBussinessAreaTask;
	protected void openBussinessArea(final BusinessAreaAccount businessAreaAccount) {
		final String businessAreaID = businessAreaAccount.getBusinessAreaID();
		// Cleared first, so each call builds and runs a new task bound to this account.
		openBussinessAreaTask = null;
		if(openBussinessAreaTask == null){
			openBussinessAreaTask = new CustomerAsyncTask(this){
				Response res = null;
				
				@Override
				public void onPrepare() {
					super.onPrepare();
				}
				
				@Override
				public void doInBack() {
					try {
						res = LoginSelectBusinessArea.this.getNewApi().openBusinessArea(businessAreaID, UnionApplication.getMemberID());
					} catch (PayException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					LoginSelectBusinessArea.this.cancelProgress();
					// On failure, the error message is shown and the rows are redrawn. On success,
					// the returned AccountID is stored on the account and the account is marked
					// open, which hides its open label on redraw.
					if(res.flag == Response.FLAG.FAIL){
						LoginSelectBusinessArea.this.showToastMessage(res.errorMessage);
						mAdapter.notifyDataSetChanged();
					}else{
						JSONObject retData = (JSONObject) res.data;
						String accountID = retData.optString("AccountID");
						businessAreaAccount.setAccountID(accountID);
						businessAreaAccount.setIsOpenBussinessArea(true);
						mAdapter.notifyDataSetChanged();
						LoginSelectBusinessArea.this.showMsg("开通成功");
					}
				}
			};
		}
		openBussinessAreaTask.excute();
	}
	
	CustomerAsyncTask getMemberBusinessInfoTask; 
	protected void getMemberBusinessInfo(final String businessAreaID) {
		// Built on the first call and reused by later ones.
		if(getMemberBusinessInfoTask == null){
			getMemberBusinessInfoTask = new CustomerAsyncTask(this){
				Response res = null;
				@Override
				public void onPrepare() {
					super.onPrepare();
				}
				@Override
				public void doInBack() {
					res = LoginSelectBusinessArea.this.getNewApi().getMemberBusinessInfo(businessAreaID, UnionApplication.getMemberID(),"0");
				}
				
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					LoginSelectBusinessArea.this.cancelProgress();
					if(res.flag == Response.FLAG.FAIL){
						LoginSelectBusinessArea.this.showToastMessage(res.errorMessage);
					}else{
						// The parsed info is attached to the current user. Its own business area
						// ID then drives the forced-promotion request, whose result createBean's
						// listener saves.
						MemberBusinessInfo mbi = MemberBusinessInfo.onParseResponse((JSONObject)res.data);
						UnionApplication.getCurrentUser().setBAInfo(mbi);
						forcePromotionBean.getForcePromotion(mbi.getBusinessAreaID());
					}
				}
			};
		}
		getMemberBusinessInfoTask.excute();
	}
	
	/**
	 * 登录成功
	 *
	 */
	private void loginSuccess(String businessAreaID) {
		showToastMessage("登录成功");
		UnionApplication.AdsShowed = true;
		// 获取所选商圈的会员详情
		getMemberBusinessInfo(businessAreaID);
		// Runs off the main thread. signIn happens only if the user already has business-area info
		// when the thread runs. getMemberBusinessInfo above completes asynchronously.
		new Thread(new Runnable() {
			@Override
			public void run() {
				User u = UnionApplication.getCurrentUser();
				if(u != null){
					if(u.getBAInfo() != null){
						getNewApi().signIn(u.getBAInfo().getAccountID());
					}
				}
			}
		}).start();
		
		Intent intent = new Intent(this,MainActivity.class);
		// The shoppingcar extra is sent only when the application's isShop flag is set.
		if(UnionApplication.isShop){
			intent.putExtra("shoppingcar", "shopping");
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Records that an area has been chosen before this screen closes.
		UnionApplication.onSaveIs2SelectBusinessArea(true);
		doBack();
	}
	
	
	public class OpenBAListener implements View.OnClickListener{
		int index;
		
		public OpenBAListener(int index){
			this.index = index;
		}
		
		@Override
		public void onClick(View v) {
			// index is the adapter position captured when the row was bound.
			selectBusinessAreaAccount = businessAreaAccounts.get(index);
			openBussinessArea(selectBusinessAreaAccount);
		}
		
	}
	
	private class Adapter extends BaseAdapter {
	
		@Override
		public int getCount() {
			return businessAreaAccounts.size();
		}
	
		@Override
		public Object getItem(int position) {
			return businessAreaAccounts.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every view below is reset on each bind, including a fresh
			// OpenBAListener for the new position.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.login_selcet_businessarea_item,
						null);
			}
			
			TextView tvName = (TextView) convertView.findViewById(R.id.baName);
			TextView tvOpen = (TextView) convertView.findViewById(R.id.isOpenBA);
			selectBusinessAreaAccount = (BusinessAreaAccount)getItem(position);
			// The currently active area is drawn in red and all others in black.
			if (selectBusinessAreaAccount.getBusinessAreaID().equals(UnionApplication.getBusinessAreaID()))
				tvName.setTextColor(Color.RED);
			else
				tvName.setTextColor(Color.BLACK);
			
			tvName.setText(selectBusinessAreaAccount.getBusinessAreaName());
			
			// The open label is shown only for areas not yet opened.
			if(selectBusinessAreaAccount.isOpenBussinessArea()){
				tvOpen.setVisibility(View.GONE);
			}else{
				tvOpen.setVisibility(View.VISIBLE);
			}
			
			tvOpen.setOnClickListener(new OpenBAListener(position));
			
			
			return convertView;
		}
	
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		selectBusinessAreaAccount = businessAreaAccounts.get(position);

		// Tapping the area that is already active does nothing.
		if(selectBusinessAreaAccount.getBusinessAreaID().equals(UnionApplication.getBusinessAreaID())){
			return;
		}
		// Only opened areas can be entered; tapping any other area shows a prompt to open it
		// first.
		if(selectBusinessAreaAccount.isOpenBussinessArea()){
			UnionApplication.onSaveBusinessArea(selectBusinessAreaAccount);
			loginSuccess(selectBusinessAreaAccount.getBusinessAreaID());
		}else{
			showMsg("请先开通商圈功能");
		}
	}


	@Override
	protected int getLayoutId() {
		return R.layout.login_selcet_businessarea;
	}

	
}
