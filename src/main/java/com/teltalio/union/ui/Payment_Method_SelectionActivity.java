/*
 * Shows four payment options. initView reads the "tag" and "pay" extras and routes every row tap
 * to onClick. The two direct-pay rows close this screen and open Recognition_Of_BorrowingActivity
 * with mode "4", the stored amount, and "0" for the wexinpay row or "1" for the zhifubaopay row.
 * The two scan rows only close the screen.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

/**
 * 支付方式选择
 */
public class Payment_Method_SelectionActivity extends
		BaseFragmentRequestPermissionActivity {
	private static String TAG = "UpdateUserinfo";

	private User user;

	private LinearLayout wexinpay, zhifubaopay, zhifubaosaoma, weixinsaoma;

	private TextView fenxiang;
	private String tag;
	private String pay;

	/**
	 * This overload sets no extras, so pay stays null and a direct-pay tap forwards null as the
	 * amount. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this screen forward
	 * instead of adding another one.
	 */
	public static void lanuch(Context context) {
		Intent intent = new Intent(context,
				Payment_Method_SelectionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	/**
	 * intfrom and price are stored as the "tag" and "pay" extras that initView reads back. This
	 * overload sets no reorder flag.
	 */
	public static void lanuch(Context context, String intfrom, String price) {
		Intent intent = new Intent(context,
				Payment_Method_SelectionActivity.class);
		intent.putExtra("tag", intfrom);
		intent.putExtra("pay", price);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.setTitle("支付方式选择");
		// Adds the screen to ExitClient.activityListShopping alongside the other shopping-flow
		// screens.
		ExitClient.activityListShopping.add(this);
		user = UnionApplication.getCurrentUser();
		tag = getIntent().getStringExtra("tag");
		// pay is kept only to be forwarded to Recognition_Of_BorrowingActivity.
		pay = getIntent().getStringExtra("pay");

		wexinpay = (LinearLayout) findViewById(R.id.wexinpay);
		zhifubaopay = (LinearLayout) findViewById(R.id.zhifubaopay);
		wexinpay.setOnClickListener(this);
		zhifubaopay.setOnClickListener(this);
		zhifubaosaoma = (LinearLayout) findViewById(R.id.zhifubaosaoma);
		weixinsaoma = (LinearLayout) findViewById(R.id.weixinsaoma);
		weixinsaoma.setOnClickListener(this);
		zhifubaosaoma.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.payment_method_selection_activity;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			doBack();
			break;
		case R.id.wexinpay:
			// finish() only marks the activity to close, so the launch below still runs with this
			// activity as its context.
			finish();
			Recognition_Of_BorrowingActivity.lanuch(
					Payment_Method_SelectionActivity.this, "4", pay, "0");

			break;
		case R.id.zhifubaopay:
			finish();
			Recognition_Of_BorrowingActivity.lanuch(
					Payment_Method_SelectionActivity.this, "4", pay, "1");
			break;
		case R.id.zhifubaosaoma:
			// The scan options have no follow-up screen and only close this one.
			finish();
			break;
		case R.id.weixinsaoma:
			finish();
			break;
		}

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

}
