/*
 * Result screen whose text, images and title depend on the "tag" extra. "1" shows the audit status
 * from the registration info. "2" through "7" show cash-out, repayment, like and payment results
 * built from the "pay" amount. onResume reads the extras and fills two text views through setdata.
 * The start button chooses the next step: for tag "7" it first goes to order details or closes the
 * shopping screens. It then either reopens real-name verification, submits account opening,
 * switches MainActivity to its home tab, or closes screens through ExitClient. The static counter
 * i keeps only one instance alive.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.New_Shopping_Web_InfoActivity;
import com.teltalio.union.Shopping.Shopping_Order_InfoActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

/**
 * 待审核界面
 */
public class Pending_AuditActivity extends
		BaseFragmentRequestPermissionActivity {
	private static String TAG = "UpdateUserinfo";

	private Button start;
	private ImageView tixiang;
	private TextView tixiang_wenzi, tixiang_wenzis;
	private MianXiQia_Register_InFO mianXiQia_Register_inFO;
	private String inte;// 1 审核状态 2/5/6 提额金 3 还款 4 点赞 7 支付成功

	/**
	 * Heading text that setdata puts into tixiang_wenzis. data_info goes into tixiang_wenzi.
	 */
	private String data_toubu;

	private String data_info;

	/**
	 * Order number used by the start button in tag "7". "0" means close the shopping-info screens
	 * instead of opening an order.
	 */
	private String ordersOrderNoLists;
	/**
	 * 金额
	 */
	private String pay;
	// 已打开的本界面个数
	public static int i = 0;

	private User user;

    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Pending_AuditActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
	public static void lanuch(Context context,
			MianXiQia_Register_InFO mianXiQia_Register_InFO) {
		Intent intent = new Intent(context, Pending_AuditActivity.class);
		Bundle bundle = new Bundle();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		bundle.putSerializable("MianXiQia_Register_InFO",
				mianXiQia_Register_InFO);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void lanuch(Context context,
			MianXiQia_Register_InFO mianXiQia_Register_InFO, String str) {
		Intent intent = new Intent(context, Pending_AuditActivity.class);
		Bundle bundle = new Bundle();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		bundle.putSerializable("MianXiQia_Register_InFO",
				mianXiQia_Register_InFO);
		intent.putExtras(bundle);
		intent.putExtra("tag", str);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		super.setTitle("信息审核");
		// Counts live instances. The first open sets i to 1. A second one created while the first
		// still exists sees i as 2 and finishes itself below. onDestroy resets i to 0.
		i++;
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		ExitClient.activityList.add(this);
		user = UnionApplication.getCurrentUser();
		ExitClient.activityListShoppinginfo.add(this);

		Log.i("aasd", "信息审核  进来了");
		if (i > 1) {
			// finish() does not stop initView, so the views below are still bound on an instance
			// that is about to close.
			this.finish();
		}

		start = (Button) findViewById(R.id.start);
		start.setOnClickListener(this);
		tixiang = (ImageView) findViewById(R.id.tixiang);
		tixiang_wenzi = (TextView) findViewById(R.id.tixiang_wenzi);

		tixiang_wenzis = (TextView) findViewById(R.id.tixiang_wenzis);

	}

	/**
	 * Overloads that carry no registration info leave mianXiQia_Register_inFO null. The start
	 * button treats that as the plain close path.
	 */
	public static void lanuch(Context context, String intfrom, String price) {
		Intent intent = new Intent(context, Pending_AuditActivity.class);
		intent.putExtra("tag", intfrom);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("pay", price);
		context.startActivity(intent);
	}

	public static void lanuch(Context context, String intfrom, String price,
			String ordersOrderNo) {
		Intent intent = new Intent(context, Pending_AuditActivity.class);
		intent.putExtra("tag", intfrom);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("pay", price);
		intent.putExtra("ordersOrderNoLists", ordersOrderNo);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pending_audit;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Extras are read here rather than in initView, so the texts are rebuilt from getIntent()
		// every time the screen resumes.
		inte = getIntent().getStringExtra("tag");
		pay = getIntent().getStringExtra("pay");
		ordersOrderNoLists = getIntent().getStringExtra("ordersOrderNoLists");
		mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent()
				.getSerializableExtra("MianXiQia_Register_InFO");
		if ("1".equals(inte)) {

			// "01" (under review) and "03" (verification failed) change the texts and images. Any
			// other status keeps the layout's defaults and never calls setdata.
			switch (mianXiQia_Register_inFO.getAuthStatus()) {
			case "01":
				data_toubu = "审核中 ，不要着急哦";
				data_info = "请耐心等待系统审核";
				start.setBackgroundResource(R.drawable.shenhequeding);
				tixiang.setImageResource(R.drawable.dengdai);
				setdata();
				break;
			case "03":
				data_toubu = "实名认证失败了";
				data_info = "实名认证审核失败了 ，请核对信息";
				start.setBackgroundResource(R.drawable.renzheng);
				tixiang.setImageResource(R.drawable.shibai);
				setdata();
				break;
			default:
				break;
			}
			
		} else if ("2".equals(inte)) {
			super.setTitle("提额金");
			// The amount is inserted as given. For example, pay "100" gives the heading
			// 恭喜您，本次提现100元.
			data_toubu = "恭喜您，本次提现" + pay + "元";
			data_info = "如有疑问请联系客服。";
			// 0xFF999999 is an opaque grey in ARGB form.
			tixiang_wenzi.setTextColor(0xFF999999);
			setdata();
		} else if ("3".equals(inte)) {
			super.setTitle("还款");
			data_toubu = "恭喜您，还款成功";
			data_info = "本次还款" + pay + "元。";
			setdata();
		} else if ("4".equals(inte)) {
			super.setTitle("点赞");
			// Adds the right-hand header text "分享". onClick routes both header_right views to
			// Share_Activity.
			super.setRight("分享", 0);
			data_toubu = "恭喜您，点赞成功";
			data_info = "本次消费" + pay + "元。";
			setdata();
		} else if ("5".equals(inte)) {
			super.setTitle("提额金");
			// Tags "5" and "6" show the pay extra itself as the heading. Tag "6" also swaps in the
			// failure image.
			data_toubu = pay;
			data_info = "如有疑问请联系客服。";
			tixiang_wenzi.setTextColor(0xFF999999);
			setdata();
		} else if ("6".equals(inte)) {
			super.setTitle("提额金");
			data_toubu = pay;
			data_info = "如有疑问请联系客服。";
			tixiang_wenzi.setTextColor(0xFF999999);
			tixiang.setImageResource(R.drawable.shibai);
			setdata();
		} else if ("7".equals(inte)) {
			super.setTitle("支付成功");
			data_toubu = "恭喜您，支付成功";
			data_info = "本次消费" + pay + "元。";
			setdata();
		}
	}

	private void setdata() {
		tixiang_wenzis.setText(data_toubu);
		tixiang_wenzi.setText(data_info);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the counter so the next launch is not treated as a duplicate.
		i = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			doBack();
			break;
		case R.id.start:
			// First of two try blocks that both run on every start tap. Exceptions here, such as a
			// null inte or order number, are swallowed so the second block still runs.
			try {
				if (inte.equals("7")) {
					Log.i("aasd", "ordersOrderNoLists=" + ordersOrderNoLists);
					// Order "0" closes the shopping-info screens. Any other order number selects
					// tab index 2 and the main_my radio, closes the shopping screens, and opens
					// that order's details.
					if (ordersOrderNoLists.equals("0")) {
						this.finish();
						ExitClient.exitClienShoppinginfo();
					} else {

						this.finish();
						New_Shopping_Web_InfoActivity.mTabHost = MainActivity
								.getmTabHost();
						New_Shopping_Web_InfoActivity.mTabHost
								.setCurrentTab(2);
						Log.i("aasdrr",
								"New_Shopping_Web_InfoActivity.mTabHost="
										+ New_Shopping_Web_InfoActivity.mTabHost
												.getCurrentTab());
						
						MainActivity.main_radio.check(R.id.main_my);
						ExitClient.exitClienShopping();
						Log.i("aasd", "ordersOrderNoLists=" + ordersOrderNoLists);
						Shopping_Order_InfoActivity.lanuch(this,
								ordersOrderNoLists);
					}

				}
			} catch (Exception e) {
			}
			// Null registration info takes the plain close path. Otherwise: auth status "03"
			// reopens real-name verification with "0", openAccountFlag "0" submits account
			// opening, tag "7" returns to home tab 0, and anything else closes via
			// ExitClient.exitClient. Any exception falls back to that same close path.
			try {

				if (mianXiQia_Register_inFO == null) {
					this.finish();
					ExitClient.exitClient();
				} else {

					if (mianXiQia_Register_inFO.getAuthStatus().equals("03")) {
						// 重新认证
						Authentication_With_Real_NameActivity.lanuch(
								this,
								mianXiQia_Register_inFO, "0");
						finish();
					} else if (mianXiQia_Register_inFO.getOpenAccountFlag()
							.equals("0")) {
						// 开通账户
						this.finish();
						// The screen closes first and then submits the request. The only reply
						// handling is the toast in getOpen_An_Account.
						getOpen_An_Account();
					} else {

						if ("7".equals(inte)) {
							this.finish();
							ExitClient.exitClienShopping();
							// Tab index 0 pairs with the main_home radio, as index 2 pairs with
							// main_my in the order branch above.
							New_Shopping_Web_InfoActivity.mTabHost = MainActivity
									.getmTabHost();
							New_Shopping_Web_InfoActivity.mTabHost
									.setCurrentTab(0);
							MainActivity.main_radio
									.check(R.id.main_home);
							this.finish();
						} else {
							this.finish();
							ExitClient.exitClient();
						}
					}
				}
			} catch (Exception e) {
				this.finish();
				ExitClient.exitClient();
			}
			break;
		case R.id.header_right_tv:

			Share_Activity.lanuch(this);
			break;
		case R.id.header_right_iv:

			Share_Activity.lanuch(this);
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

	private void getOpen_An_Account() {
		// Unlike the version in Payment_PasswordActivity, this request shows no progress message,
		// and on success it only toasts.
		getApi().getOpen_An_Account(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "", new ReplyListener() {
			@Override
			protected void onSuccess(ApiResponse response) {
				showToastMessage("开户已提交, 等待审核");
			}
		});
	}

}
