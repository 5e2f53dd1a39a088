/*
 * Collects a six-character payment password, hashes it with EncrptUtil.getMd5String and sends only
 * the hash. A "receive" extra equal to "2" switches the title and calls the change-password
 * request, which finishes on success. Any other value runs the set-password request instead. On
 * success that request chains to the account-opening request, and that one in turn opens
 * Pending_AuditActivity in audit mode "1" with the registration info this screen received.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.EncrptUtil;

/**
 * 设置或修改支付密码
 */
public class Payment_PasswordActivity extends
		BaseFragmentRequestPermissionActivity {
	private static String TAG = "UpdateUserinfo";

	private Button xiayibu;

	private EditText password;

	private String receive;

	private MianXiQia_Register_InFO mianXiQia_Register_inFO;

	public static void lanuch(Context context) {
		Intent intent = new Intent(context, Payment_PasswordActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The registration info travels as a Serializable extra. It is the object later handed to
	 * Pending_AuditActivity after account opening, so the first overload leaves that hand-off
	 * null.
	 */
	public static void lanuch(Context context,
			MianXiQia_Register_InFO mianXiQia_Register_InFO) {
		Intent intent = new Intent(context, Payment_PasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MianXiQia_Register_InFO",
				mianXiQia_Register_InFO);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * A str of "2" selects change mode. Any other value, including null, selects first-time setup.
	 */
	public static void lanuch(Context context,
			MianXiQia_Register_InFO mianXiQia_Register_InFO, String str) {
		Intent intent = new Intent(context, Payment_PasswordActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("MianXiQia_Register_InFO",
				mianXiQia_Register_InFO);
		intent.putExtras(bundle);
		intent.putExtra("receive", str);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.setTitle("设置支付密码");
		// Keeps the soft keyboard hidden when the screen first opens.
		this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ExitClient.activityList.add(this);
		xiayibu = (Button) findViewById(R.id.xiayibu);
		xiayibu.setOnClickListener(this);
		// The screen is registered in both ExitClient.activityList and ExitClient.activityListPaw.
		ExitClient.activityListPaw.add(this);
		mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent()
				.getSerializableExtra("MianXiQia_Register_InFO");

		receive = getIntent().getStringExtra("receive");

		password = (EditText) findViewById(R.id.password);
		// The TextUtils check guards against a missing "receive" extra before equals is called.
		if (!TextUtils.isEmpty(receive) && receive.equals("2")) {
			super.setTitle("修改支付密码");
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.payment_password;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			doBack();
			break;
		case R.id.xiayibu:
			String password1 = password.getText().toString();
			// The checks run in order: empty input first, then an exact length of 6. For example,
			// "12345" passes the first check and fails the second. Length counts characters, so
			// the code itself does not require digits.
			if (TextUtils.isEmpty(password1)) {
				showToastMessage("请输入支付密码");
				return;
			}
			if (password1.length() != 6) {
				showToastMessage("请输入一个6位的密码");
				return;
			}
			if (!TextUtils.isEmpty(receive)) {
				// Change mode returns early, so it never reaches the set-and-open-account chain
				// below.
				if (receive.equals("2")) {
					// 修改支付密码
					getxiugaifumimad(EncrptUtil.getMd5String(password1));
					return;
				}
			}
			// Reached when receive is empty or is anything other than "2".
			getPayment_Password(EncrptUtil.getMd5String(password1));
			break;
		}
	}

	private void getxiugaifumimad(final String password1) {
		// Sends the member ID, the business-area account ID, an empty string and the hash. Only
		// the success path is handled here: it toasts and closes the screen.
		getApi().getxiugaifumima(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", password1, new ReplyListener("正在修改...") {
			@Override
			protected void onSuccess(ApiResponse response) {
				showToastMessage("支付密码修改成功");
				finish();
			}
		});
	}

	@Override
	protected void doBack() {
		super.doBack();
	}

	@Override
	public void onClick(Dialog dialog, boolean positive, boolean alert) {
		super.onClick(dialog, positive, alert);

		dialog.dismiss();

		if (positive) {
			goSetting();
		}

	}

	/**
	 * Second step of first-time setup. It passes audit mode "1" so Pending_AuditActivity shows the
	 * registration's audit status, then closes this screen.
	 */
	private void getOpen_An_Account() {
		getApi().getOpen_An_Account(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ReplyListener("正在开户...") {
			@Override
			protected void onSuccess(ApiResponse response) {
				// 开户已提交, 等待审核
				Pending_AuditActivity.lanuch(Payment_PasswordActivity.this, mianXiQia_Register_inFO, "1");
				finish();
			}
		});
	}

	private void getPayment_Password(final String password1) {
		// First step of first-time setup. The screen stays open after this success, because it
		// closes only when the account-opening request also succeeds.
		getApi().getgetPayment_Password(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", password1, new ReplyListener("正在设置...") {
			@Override
			protected void onSuccess(ApiResponse response) {
				showToastMessage("支付密码设置成功");
				getOpen_An_Account();
			}
		});
	}

}
