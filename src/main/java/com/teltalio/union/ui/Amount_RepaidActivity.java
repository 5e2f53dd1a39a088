/*
 * Bill repayment screen with one upload button that opens Recognition_Of_BorrowingActivity with
 * the arguments "3" and "1". initView adds the activity to ExitClient.activityList.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.teltalio.union.R;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class Amount_RepaidActivity extends BaseFragmentRequestPermissionActivity {

	private static String TAG = "UpdateUserinfo";
	private Button upload_ziliao;

	public static void lanuch(Context context){
		Intent intent = new Intent(context, Amount_RepaidActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.setTitle("账单还款");
		ExitClient.activityList.add(this);
		upload_ziliao = (Button)findViewById(R.id.upload_ziliao);

		upload_ziliao.setOnClickListener(this);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.amount_repaid;
	}

	@Override
	public void onClick(View v) {
		// The base onClick is not called, so the header back button is handled here.
		int vID = v.getId();
		if (vID == R.id.header_left) {
			doBack();
		}else if (vID == R.id.upload_ziliao) {
			Recognition_Of_BorrowingActivity.lanuch(Amount_RepaidActivity.this, "3", "1");
		}
	}

	@Override
	protected void doBack() {
		super.doBack();
	}


	@Override
	public void onClick(Dialog dialog, boolean ok, boolean cancel) {
		super.onClick(dialog, ok, cancel);
		// The dialog is always dismissed, and only the ok choice goes on to goSetting.
		dialog.dismiss();
		if (ok) {
			goSetting();
		}
	}

	
}
