/*
 * Common base for the app's screens. onCreate inflates the layout from getLayoutId, sends header
 * clicks to this activity, binds ButterKnife and then calls initView, so subclasses find views and
 * start work in initView. onClick routes the header's left button to doLeft, which by default runs
 * doBack and finishes, and the right controls to doRight, which is empty by default. The getNewApi
 * family builds UnionApi clients from UnionApplication values. Also offered are toasts, two kinds
 * of progress dialog, field errors and confirm or alert dialog fragments, and onDestroy closes the
 * loading dialog and unbinds ButterKnife.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.teltalio.pay.http.MianXiKaApi;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.AlertDialog;
import com.teltalio.union.ConfirmDialogFragment;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.view.CurrencyProgress;
import com.teltalio.union.view.WeiboDialogUtils;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Holds only the latest client, because each factory below overwrites it with a new instance.
	 */
	private UnionApi api;
	private ImageView iv;
	private TextView tv;
	private TextView tvCenter;
	private View headerView;
	private Dialog mWeiboDialog;
	/**
	 * Set in onCreate and released in onDestroy.
	 */
	Unbinder mUnbinder;

	private CurrencyProgress currencyProgress;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before the header lookups and ButterKnife binding below.
		setContentView(getLayoutId());
		headerView = findViewById(R.id.layout_header);
		// Header views are optional, and layouts without them get no click handling.
		if (findViewById(R.id.header_left) != null)
			findViewById(R.id.header_left).setOnClickListener(this);
		if (findViewById(R.id.header_right_tv) != null)
			findViewById(R.id.header_right_tv).setOnClickListener(this);
		if (findViewById(R.id.header_right_iv) != null)
			findViewById(R.id.header_right_iv).setOnClickListener(this);

		tvCenter = (TextView) findViewById(R.id.header_center);

		mUnbinder=ButterKnife.bind(this);
		// Called last, so subclasses can rely on bound views and header listeners being ready.
		initView();
	}

	private void setSystemBar(){
		ImmersionBar.with(this)
				.titleBar(headerView) //解决状态栏和布局重叠问题
				.transparentBar()
				.statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，
				// 如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行样式
				.init();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected abstract void initView();

	/**
	 * Null or empty messages are dropped, so an error reply without text shows nothing.
	 */
	protected void showToastMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
	}

	protected void resetApi(){
		api=null;
	}

	/**
	 * The no-argument overload below does the same with checkSignIn fixed to true.
	 */
	protected UnionApi getNewApi(boolean checkSignIn) {
		api = new UnionApi(this, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
		api.setCheckSignIn(checkSignIn);
		return api;
	}

	protected UnionApi getNewApi() {
		api = new UnionApi(this, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
		api.setCheckSignIn(true);
		return api;
	}

	/**
	 * Unlike getNewApi, this never calls setCheckSignIn.
	 */
	protected UnionApi getUnionApi() {
		api = new UnionApi(this, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
		return api;
	}

	protected UnionApi getMianXiApi() {
		// MianXiKaApi is returned through the UnionApi type, so it must be a UnionApi subclass.
		api = new MianXiKaApi(this, UnionApplication.baseUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
		api.setCheckSignIn(true);
		return api;
	}

	/**
	 * Same as getUnionApi but against the given base URL.
	 */
	protected UnionApi getUnionApiMainXiQia(String url) {
		api = new UnionApi(this, url, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
		return api;

	}

    protected UnionApi getShoppingUnionApi() {
		api = new UnionApi(this, UnionApplication.newAdvertisementUrl, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
		return api;

	}

	protected void showMsg(String Message) {
		if (Message == null || Message.length() <= 0) {
			return;
		}
		Toast.makeText(this, Message, Toast.LENGTH_SHORT).show();
	}

	protected void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.header_center)).setText(title);
		}
	}

	/**
	 * The right header slot shows text or an icon, not both. The text overloads hide the ImageView
	 * and setRight(int) hides the TextView, and both views are looked up on first use. Here resId
	 * becomes the text's background.
	 */
	protected void setRight(String text, int resId) {
		if (tv == null) {
			tv = ((TextView) findViewById(R.id.header_right_tv));
			iv = (ImageView) findViewById(R.id.header_right_iv);
		}
		tv.setVisibility(View.VISIBLE);
		iv.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(text))
			tv.setText(text);
		tv.setBackgroundResource(resId);
	}
	protected void setCenter(String text) {
		if (tvCenter != null){
			tvCenter.setText(text);
		}

	}

	protected void setRight(String text) {
		if (tv == null) {
			tv = ((TextView) findViewById(R.id.header_right_tv));
			iv = (ImageView) findViewById(R.id.header_right_iv);
		}
		tv.setVisibility(View.VISIBLE);
		iv.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(text))
			tv.setText(text);
	}

	protected void setRight(int resId) {
		if (iv == null) {
			iv = (ImageView) findViewById(R.id.header_right_iv);
			tv = ((TextView) findViewById(R.id.header_right_tv));
		}
		tv.setVisibility(View.GONE);
		iv.setVisibility(View.VISIBLE);
		iv.setImageResource(resId);
	}

	@Override
	public void onClick(View v) {
		// Both right-side views lead to doRight, so a subclass handles one action whichever view
		// is visible.
		switch (v.getId()) {
		case R.id.header_left:
			doLeft();
			break;
		case R.id.header_right_tv:
			doRight();
			break;
		case R.id.header_right_iv:
			doRight();
			break;
		default:
			break;
		}
	}

	protected void doBack() {
		this.finish();
	}

	protected void doLeft() {
		this.doBack();
	}

	protected void doRight() {

	}
	/**
	 * The dialog is built once, and later calls show that same dialog again, so a later text
	 * argument is ignored.
	 */
	public void start(){
		if(mWeiboDialog==null) {
			mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, "");
			WeiboDialogUtils.shouwDialog(mWeiboDialog);
		}else {
			WeiboDialogUtils.shouwDialog(mWeiboDialog);
		}

	}
	public void start(String text){
		if(mWeiboDialog==null){
			mWeiboDialog= WeiboDialogUtils.createLoadingDialog(this, ""+text);
			WeiboDialogUtils.shouwDialog(mWeiboDialog);
		}else {
			WeiboDialogUtils.shouwDialog(mWeiboDialog);
		}

	}
	public void finish_progress(){
		if(mWeiboDialog!=null) {
			WeiboDialogUtils.closeDialog(mWeiboDialog);
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void editTextShowError(String message, TextView tv)
	{
		tv.setError(message);
		tv.requestFocus();
	}

	protected void editTextShowError(String message, EditText et){
		et.setError(message);
		et.requestFocus();
	}

	/**
	 * Each call creates a new CurrencyProgress and keeps only the latest one, which
	 * cancleCurrencyProgress dismisses.
	 */
	protected void showCurrencyProgress(String message){
		currencyProgress = CurrencyProgress.show(BaseActivity.this, message, false);

	}

 
	protected void cancleCurrencyProgress(){
		if(currencyProgress != null)
			currencyProgress.dismiss();
	}


	/**
	 * Same dialog as start(String), but exceptions from creating or showing it are swallowed.
	 */
	protected void showProgress(String message) {
		try {
			if(mWeiboDialog==null) {
				mWeiboDialog = WeiboDialogUtils.createLoadingDialog(this, ""+message);
				WeiboDialogUtils.shouwDialog(mWeiboDialog);
			}else {
				WeiboDialogUtils.shouwDialog(mWeiboDialog);
			}
		} catch (Exception e) {
		}

	}


	protected void cancelProgress() {
		try {
			if(mWeiboDialog!=null) {
				WeiboDialogUtils.closeDialog(mWeiboDialog);
			}
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		// Closes any loading dialog before the activity is torn down.
		cancelProgress();
		if(mUnbinder!=null){
			mUnbinder.unbind();

		}
		super.onDestroy();
	}


	/**
	 * Either listener may be null, and the two-argument overload passes null for cancel.
	 */
	protected void confirm(String message, View.OnClickListener onClickCancel, View.OnClickListener onClickOk) {
		new ConfirmDialogFragment(message, onClickCancel, onClickOk)
				.show(getSupportFragmentManager(), "ConfirmDialogFragment");
	}

	protected void confirm(String message, View.OnClickListener onClickOk) {
		confirm(message, null, onClickOk);
	}

	protected void alert(String message, View.OnClickListener onClickOk) {
		new AlertDialog(message, onClickOk)
				.show(getSupportFragmentManager(), "AlertDialog");
	}
}
