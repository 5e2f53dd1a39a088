/*
 * Lets the user request a cash withdrawal against amounts handed over by the five-argument lanuch.
 * initView reads the three amount strings and a serialized MianXiQia_Register_InFO from the intent
 * and shows them. A TextWatcher keeps the amount field to a plain decimal with at most two
 * fractional digits. Submitting checks the entered amount against getCanTakeOutQuota;
 * querybindcard then asks about the bound bank card, and the returned status picks the next step:
 * continue to Recognition_Of_BorrowingActivity, show a waiting notice, or offer to open
 * My_Cash_Card_Activity. The header's right-hand text opens a dialog that can start the phone
 * dialer.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.MianXiQia_Request;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class Cash_LoansActivity extends BaseFragmentRequestPermissionActivity {
	private TextView head_address_add,dierge,disange;
	private EditText shenfenzhengedit;
	private Button upload_ziliao;
	private String canTakeOutQuota;
	private String Status, FailInfo = "";
	private MianXiQia_Register_InFO mianXiQia_Register_inFO;
	/**
	 * Amount strings received as intent extras; they stay null when the no-argument lanuch was
	 * used.
	 */
	String getCanTakeOutQuota,getCashAccountTakeOutQuota,getTotalCreditQuota;
	private TextView tixing;


	public static void lanuch(Context context) {
		context.startActivity(new Intent(context, Cash_LoansActivity.class));
	}

	/**
	 * The extra keys here must match those read in initView; the register info travels as a
	 * Serializable inside a Bundle.
	 */
	public static void lanuch(Context context,String getCanTakeOutQuota,String getCashAccountTakeOutQuota,String getTotalCreditQuota, MianXiQia_Register_InFO mianXiQia_Register_inFO) {
		Intent intent=new Intent(context, Cash_LoansActivity.class);
		intent.putExtra("getCanTakeOutQuota",getCanTakeOutQuota);
		intent.putExtra("getCashAccountTakeOutQuota",getCashAccountTakeOutQuota);
		intent.putExtra("getTotalCreditQuota",getTotalCreditQuota);
		Bundle bundle=new Bundle();
		bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cash_loans;
	}

	@Override
	protected void initView() {
		super.setTitle("我要现金");
		ExitClient.activityList.add(this);
		head_address_add=(TextView) findViewById(R.id.header_right_tv);
		head_address_add.setVisibility(View.VISIBLE);
		head_address_add.setText("客服");
		head_address_add.setOnClickListener(this);
		upload_ziliao=(Button) findViewById(R.id.upload_ziliao);
		upload_ziliao.setOnClickListener(this);
		shenfenzhengedit=(EditText) findViewById(R.id.shenfenzhengedit);
		tixing=(TextView) findViewById(R.id.tixing);
		dierge=(TextView) findViewById(R.id.dierge);
		disange=(TextView) findViewById(R.id.disange);
		getCanTakeOutQuota=getIntent().getStringExtra("getCanTakeOutQuota");
		getCashAccountTakeOutQuota=getIntent().getStringExtra("getCashAccountTakeOutQuota");
		getTotalCreditQuota=getIntent().getStringExtra("getTotalCreditQuota");
		tixing.setText("可提现金额￥ "+getCanTakeOutQuota);
		dierge.setText("现金账户￥ "+getCashAccountTakeOutQuota);
		disange.setText("第三方评估账户￥ "+getTotalCreditQuota);

		// Null if the activity was started without this extra; it is only forwarded to
		// My_Cash_Card_Activity.
		mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
		shenfenzhengedit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts input to two digits after the point: for "12.345", 6-1-2 is 3, so the text
				// becomes "12.34". setText re-enters this watcher, which then leaves "12.34" as it
				// is.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						shenfenzhengedit.setText(s);
						shenfenzhengedit.setSelection(s.length());
					}
				}
				// A lone "." becomes "0.", with the cursor placed after the point.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					shenfenzhengedit.setText(s);
					shenfenzhengedit.setSelection(2);
				}

				// Drops a digit typed after a leading zero, so "05" becomes "0", while "0." and
				// "0.5" are kept.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						shenfenzhengedit.setText(s.subSequence(0, 1));
						shenfenzhengedit.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.header_left:
				doBack();
				break;
			case R.id.upload_ziliao:
				String jine=shenfenzhengedit.getText().toString();
				if (!TextUtils.isEmpty(jine)){
					// These zero forms ask for an amount; "0.000" cannot reach here because the
					// watcher trims it to "0.00".
					if (jine.equals("0.") || jine.equals("0.00") || jine.equals("0.0"))//这里判断输入框输入的是否金额为零
					{
						showToastMessage("请输入金额");
					}else if (jine.equals("0") ){
						showToastMessage("可提现额度不能为0");
					} else {

						// getCanTakeOutQuota must be a parsable number, so this needs the extras
						// from the five-argument lanuch. Entering 100 against "120.5" leaves 20.5
						// and proceeds; an amount equal to the quota leaves 0 and also proceeds.
						double z = Double.valueOf(getCanTakeOutQuota) - Double.valueOf(jine);

						if (z >= 0) {
							querybanklinenumber(jine);
						} else {
							showToastMessage("不能超过可提现金额！");
						}
					}

				}else {
					showToastMessage("请输入金额");
				}
				break;
			case R.id.header_right_tv:
				dialog();
				break;
		}
	}

	/**
	 * The card query uses member and business-area IDs from UnionApplication. pay is only the
	 * entered amount string, and it is forwarded together with "2" when the card status allows the
	 * user to continue.
	 */
	private void querybanklinenumber(final String pay) {
		getApi().querybindcard(UnionApplication.getMemberID(),UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID(), new ApiListener() {
			@Override
			public void onStart() {
				showProgress("");
			}

			@Override
			public void onError(Object o) {
				cancelProgress();
				if (o != null) {
					showToastMessage(o.toString());
				}
			}

			@Override
			public void onCompelete(Object response) {
				cancelProgress();
				Log.i("aasd","o="+response.toString());
				try {
					// Any parse failure, or a null Status that makes the string switch throw, is
					// caught and shown as a network toast. Status codes other than the three below
					// do nothing.
					Status =MianXiQia_Request.getStatus(response.toString());
					FailInfo =MianXiQia_Request.getFailInfo(response.toString());
					switch(Status)
					{
						case "1000":
							Recognition_Of_BorrowingActivity.lanuch(Cash_LoansActivity.this, "2",pay);
							break;
						case "1001":
							dialogtishis();
							break;
						case "1002":
							dialogtishi();
							break;

					}}catch (Exception e){
					showToastMessage("对不起，请检查网络！");
				}
			}
		});
	}
	/**
	 * Offers to open My_Cash_Card_Activity with the register info and "1", then finishes this
	 * activity; the other button just closes the dialog.
	 */
	private void dialogtishi(){
		View view= LayoutInflater.from(this).inflate(R.layout.diglog_card_tishi,null);
		final Dialog dialog=new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView swaps in the custom layout. Clearing
		// FLAG_ALT_FOCUSABLE_IM lets input-method focus reach the dialog window.
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCanceledOnTouchOutside(false);
		Button xijixu=(Button) view.findViewById(R.id.jixu);
		xijixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				My_Cash_Card_Activity.lanuch(Cash_LoansActivity.this,mianXiQia_Register_inFO,"1");
				finish();
				dialog.dismiss();
			}
		});
		Button likai=(Button) view.findViewById(R.id.likai);
		likai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	/**
	 * Reuses the same layout as a one-button notice that the bound card is under review;
	 * confirming only closes the notice, and the user stays on this screen.
	 */
	private void dialogtishis(){
		View view= LayoutInflater.from(this).inflate(R.layout.diglog_card_tishi,null);
		final Dialog dialog=new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCanceledOnTouchOutside(false);
		Button xijixu=(Button) view.findViewById(R.id.jixu);
		TextView state=(TextView) view.findViewById(R.id.neirong);
		state.setText("您绑定的银行卡正在审核中请耐心等待！");
		xijixu.setText("确定");
		xijixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button likai=(Button) view.findViewById(R.id.likai);
		likai.setVisibility(View.GONE);
		likai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();

			}
		});

	}
	/**
	 * ACTION_DIAL only fills the dialer with the service number and places no call. Outside taps
	 * do not close this dialog; its cancel button does.
	 */
	private void dialog(){
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(view);
		dialog.setCanceledOnTouchOutside(false);

		((TextView)view.findViewById(R.id.title)).setText("联系客服");
		((TextView)view.findViewById(R.id.content)).setText("tel:"+getString(R.string.mianxiqie_phone));

		TextView submit =  (TextView)view.findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+getString(R.string.mianxiqie_phone)));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		TextView cancel = (TextView) view.findViewById(R.id.cancel);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

	}

	@Override
	protected void doBack() {
		super.doBack();
	}

	/**
	 * Handles the base permission activity's dialog callback: it always dismisses the dialog, and
	 * only a confirm leads to goSetting.
	 */
	@Override
	public void onClick(Dialog dialog, boolean confirm, boolean isForce) {
		super.onClick(dialog, confirm, isForce);
		dialog.dismiss();
		if (confirm) {
			goSetting();
		}
	}
}
