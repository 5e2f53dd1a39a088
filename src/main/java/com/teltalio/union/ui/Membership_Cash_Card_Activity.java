/*
 * Shows and edits a member's withdrawal bank card. On start it reads the launch extras, asks the
 * server for the member's existing card through getData and runs a one-off sign-in task. A
 * returned card fills the form and switches the button to edit mode; no card switches it to add
 * mode with the verification rows shown. Pressing the button runs judge, which copies every field
 * into the *_txt strings, then test and addBank, which read those strings, validate them again and
 * call bindBank or changeBank depending on whether mBank is set. A successful bind or change is
 * followed by addBank_huiyuan, whose reply decides between a quick-pay dialog, finishing, or
 * moving on to a password or audit screen.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Bank;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.enity.BindBankCardBean;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.ExitClient;
import com.teltalio.union.view.NormalDialog;
import com.teltalio.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every clickable row and as the NormalDialog listener for ok and
 * cancel, so one instance handles all of them.
 */
public class Membership_Cash_Card_Activity extends BaseFragmentActivity implements
		View.OnClickListener, NormalDialog.NormalDialogListener {
	private Button add_card_data;// 添加卡数据按钮
	private static String TAG = "activity_cash_card";
	// 用户名
	private EditText name_yonghu;
	// 身份证号码
	private EditText ID_number;

	// 银行卡号
	private EditText Bank_card_number;
	// 银行卡分行
	private EditText Bank_branch;
	// 银行卡支行
	private EditText branch;
	// 预留手机号
	private EditText phone_number;
	/**
	 * Countdown for the code-request label; onDestroy checks it for null before cancelling it.
	 */
	private MyCoun myCoun;
	// 银行卡所在地区
	private TextView cash_diqu;
	// 银行卡名称
	private TextView yinhang_name;
	// 倒数计时
	private TextView daoshujishi;
	// 验证码
	private EditText yanzhengma;
	private ImageView header_left;
	/**
	 * Starts at 0 and becomes 1 on any change of the radio group; nothing here sets it back to 0.
	 */
	private int tag_id = 0;// 区分提现卡
	// 银行卡信息
	private LinearLayout yinhang_addess, yinhangkahao;
	// 设置或者取消银行卡变为可编辑和不可编辑两种状态
	private TextView header_right_quxiao;
	private LinearLayout shezhe, shezhes;// 开通/隐藏验证码
	/**
	 * Parsed from the loaded card's status string in getData and passed back to setInfo when
	 * editing is cancelled.
	 */
	int status;
	private MianXiQia_Register_InFO mianXiQia_Register_inFO;
	private LinearLayout dianji_yinhangka;
	/**
	 * Optional launch extra. When empty, the withdrawal-card section is shown and the
	 * authorization box must be ticked; the value "1" makes a successful bind finish this screen
	 * directly.
	 */
	private String receive;
	private MemberCard userCard;
	private LinearLayout tixianka;// 提现卡
	private CheckBox boy_id;// 是否授权
	private RadioGroup radioGroup_sex_id;
	private NormalDialog normalDialog;

	/**
	 * Card loaded from the server; null means add mode. It decides between bindBank and
	 * changeBank, the ID and BankcardID sent, and the fallback province and city.
	 */
	private BankCard mBank = null;
	private static final int BANK_REQUESTCODE = 10;// 选择银行请求吗

	/**
	 * bankCode comes from the bank picker in onActivityResult and falls back to the loaded card's
	 * code; province and city are settled in addBank.
	 */
	private String bankCity, bankProvince, bankCode;

	/**
	 * Snapshots of the form taken by judge; addBank reads these rather than the views, so judge
	 * must run first.
	 */
	private String yinhang_name_tex, // 银行名称
			phone_number_txt,// 手机号码
			branch_txt, // 开户银行支行
			Bank_card_number_txt,// 银行卡号
			Bank_branch_txt, // 开户银行分行
			cash_diqu_txt, // 开户地区
			ID_number_txt, // 身份证号码
			name_yonghu_txt; // 用户名称

	private BindBankCardBean bindBankCardBean;
	public static void lanuch(Context c) {
		Intent intent = new Intent(c, Membership_Cash_Card_Activity.class);

		c.startActivity(intent);
	}

	/**
	 * The receive string is put as its own extra, next to the serialized registration info.
	 */
	public static void lanuch(Context c, MianXiQia_Register_InFO rInfo,
			String recevice) {
		Intent intent = new Intent(c, Membership_Cash_Card_Activity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("MianXiQia_Register_InFO", rInfo);
		intent.putExtras(mBundle);
		intent.putExtra("receive", recevice);
		c.startActivity(intent);
	}

	public static void lanuch(Context c, MianXiQia_Register_InFO rInfo) {
		Intent intent = new Intent(c, Membership_Cash_Card_Activity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("MianXiQia_Register_InFO", rInfo);
		intent.putExtras(mBundle);
		c.startActivity(intent);
	}

	private CustomerAsyncTask signTask = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_cash_card;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The chosen region lives in static fields of My_Cash_Card_Activity; reading them on every
		// resume lets a region picked on another screen replace the text, but only when both
		// province and city are non-empty.
		if (My_Cash_Card_Activity.Cash_Provice.length() > 0
				&& My_Cash_Card_Activity.Cash_City.length() > 0) {
			cash_diqu.setText("  " + My_Cash_Card_Activity.Cash_Provice + " - "
					+ My_Cash_Card_Activity.Cash_City);
		}
	}

	@Override
	protected void initView() {
		super.setTitle("我的银行卡");
		// Adds this screen to ExitClient.activityList, a list shared across screens.
		ExitClient.activityList.add(this);
		add_card_data = (Button) findViewById(R.id.add_card_data);
		add_card_data.setOnClickListener(this);
		boy_id = (CheckBox) findViewById(R.id.boy_id);

		radioGroup_sex_id = (RadioGroup) findViewById(R.id.radioGroup_sex_id);
		tixianka = (LinearLayout) findViewById(R.id.tixianka);
		shezhe = (LinearLayout) findViewById(R.id.shezhe);
		shezhes = (LinearLayout) findViewById(R.id.shezhes);
		daoshujishi = (TextView) findViewById(R.id.daoshujishi);
		daoshujishi.setOnClickListener(this);

		yanzhengma = (EditText) findViewById(R.id.yanzhengma);

		dianji_yinhangka = (LinearLayout) findViewById(R.id.dianji_yinhangka);
		dianji_yinhangka.setOnClickListener(this);

		yinhang_addess = (LinearLayout) findViewById(R.id.yinhang_addess);
		yinhang_addess.setOnClickListener(this);
		yinhangkahao = (LinearLayout) findViewById(R.id.yinhangkahao);
		yinhangkahao.setOnClickListener(this);
		header_left = (ImageView) findViewById(R.id.header_left);
		header_left.setOnClickListener(this);

		cash_diqu = (TextView) findViewById(R.id.cash_diqu);
		yinhang_name = (TextView) findViewById(R.id.yinhang_name);

		name_yonghu = (EditText) findViewById(R.id.name_yonghu);
		StringUtil.setEditTextInhibitInputSpeChatNumber(name_yonghu);
		ID_number = (EditText) findViewById(R.id.ID_number);
		Bank_card_number = (EditText) findViewById(R.id.Bank_card_number);
		Bank_branch = (EditText) findViewById(R.id.Bank_branch);
		branch = (EditText) findViewById(R.id.branch);
		phone_number = (EditText) findViewById(R.id.phone_number);
		receive = getIntent().getStringExtra("receive");
		mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent()
				.getSerializableExtra("MianXiQia_Register_InFO");
		radioGroup_sex_id
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						tag_id = 1;
						Log.i("aasd", "aaa");
					}
				});
		// Pre-ticks the authorization box when the registration info's bind flag is "1"; when the
		// info is present, that flag must be non-null for the equals call.
		if (mianXiQia_Register_inFO != null
				&& mianXiQia_Register_inFO.getBindBankCardFlag().equals("1")) {
			boy_id.setChecked(true);
		}

		// The withdrawal-card section is shown only when no receive value was passed.
		if (TextUtils.isEmpty(receive)) {
			tixianka.setVisibility(View.VISIBLE);
		} else {
			tixianka.setVisibility(View.GONE);
		}
		// getData fills the form or switches to add mode, and sigin runs the sign-in task.
		getData();
		sigin();
	}

	private void getData() {
		String userPhone = UnionApplication.getCurrentUser().getUserAccount();
		String userID = UnionApplication.getMemberID();
		String businessAreaId = UnionApplication.getBusinessAreaID();
		String businessAreaAccountID = UnionApplication
				.getBusinessAreaAccountID();
		getApi().getMBank(userID, businessAreaAccountID, businessAreaId,
				new ApiListener() {
					@Override
					public void onStart() {
						showProgress("正在查询银行卡...");
					}

					@Override
					public void onError(Object errorMsg) {
						cancelProgress();
						if (errorMsg != null)
							showToastMessage(errorMsg.toString());
					}

					@Override
					public void onCompelete(Object data) {
						cancelProgress();
						ApiResponse res = (ApiResponse) data;
						// flag 0 means no card is on file, so the screen switches to add mode with
						// the verification rows shown.
						if (res.flag == 0) {
							showToastMessage(res.errorMessage);
							kaiqi(0);
							shezhe.setVisibility(View.VISIBLE);
							shezhes.setVisibility(View.VISIBLE);
						} else {
							JSONObject object = (JSONObject) res.data;
							// A non-empty object is parsed as the current card, whose status must
							// be a numeric string for parseInt. An empty object shows the message
							// and ends the screen.
							if (object != null && object.length() > 0) {
								mBank = BankCard
										.onParseResponse((JSONObject) res.data);
								status = Integer.parseInt(mBank.getStatus());
								setInfo(status);
								kaiqi(1);
							} else {
								showToastMessage(res.errorMessage);
								finish();
							}
						}
					}
				});
	}

	/**
	 * Copies the loaded card into the form; the status argument is not read. Without a loaded card
	 * it leaves through doBack instead.
	 */
	private void setInfo(int status) {
		if (mBank != null) {
			name_yonghu.setText(mBank.getCardHolder());
			ID_number.setText(mBank.getIDs());
			Bank_card_number.setText(mBank.getBankCard());
			Bank_branch.setText(mBank.getFenHang());
			branch.setText(mBank.getZhiHang());
			phone_number.setText(mBank.getMobilePhone());
			// The region is shown as "province - city", e.g. province P and city C give "P - C";
			// onResume uses the same separator with two leading spaces.
			cash_diqu.setText(mBank.getProvince() + " - " + mBank.getCity());
			yinhang_name.setText(mBank.getBankName());
		} else {
			doBack();
		}

	}

	@Override
	public void onClick(View view) {

		// One handler for every registered view, dispatched on the view id.
		switch (view.getId()) {
		case R.id.header_right_iv:
			kaiqi(1);
			break;

		case R.id.add_card_data:
			if (judge() == 1) {
				test();

			}
			break;

		case R.id.header_right_quxiao:

			tests();
			break;
		// Opens Provice_Cash_Activity without a request code, so nothing comes back through
		// onActivityResult; this screen only reads the static Cash_Provice and Cash_City fields.
		case R.id.yinhangkahao:

			Intent intent5 = new Intent();
			startActivity(new Intent(this, Provice_Cash_Activity.class));
			break;
		// Both bank rows open the bank picker under BANK_REQUESTCODE, and the picked bank arrives
		// in onActivityResult.
		case R.id.dianji_yinhangka:

			Intent intent = new Intent();
			startActivityForResult(
					new Intent(Membership_Cash_Card_Activity.this,
							BankActivity.class), BANK_REQUESTCODE);
			break;

		case R.id.yinhang_addess:

			Intent intent2 = new Intent();

			startActivityForResult(
					new Intent(Membership_Cash_Card_Activity.this,
							BankActivity.class), BANK_REQUESTCODE);
			break;
		case R.id.header_left:
			doBack();
			break;
		case R.id.daoshujishi:
			
			// Only the length is checked, so any 11 characters, digits or not, are passed on.
			if (phone_number.getText().toString().length() == 11) {
				getGet_SMS_Verifier(phone_number.getText().toString());
			} else {
				showToastMessage("请输入正确的手机号");
			}
			break;
		}
	}

	/**
	 * Shows the diglog_payment_tishi layout in a dialog that outside touches can't close; its jixu
	 * button only dismisses it.
	 */
	private void dialogtishi() {

		View view = LayoutInflater.from(this).inflate(
				R.layout.diglog_payment_tishi, null);

		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The content view is set after show(), once the dialog has created its window.
		dialog.getWindow().setContentView(view);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for inputs inside the
		// custom view.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setCanceledOnTouchOutside(false);

		Button jixu = (Button) view.findViewById(R.id.jixu);
		jixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}

		});

	}

	/**
	 * 判断是进入修改界面还是绑定界面
	 * 
	 * @param num
	 */
	private void kaiqi(int num) {

		// Any value other than 1 means add mode.
		if (num == 1) {

			add_card_data.setText("修改银行卡");// 修改获取到的数据
		} else {

			add_card_data.setText("添加银行卡");// 添加银行卡
			shezhe.setVisibility(View.VISIBLE);
			shezhes.setVisibility(View.VISIBLE);

		}
		add_card_data.setVisibility(View.VISIBLE);
		yinhangkahao.setVisibility(View.VISIBLE);
		// Both modes end editable, because stack unlocks the fields and shows the bank row.
		stack();
	}

	/**
	 * Counts down on the given label, then restores the send-code text and re-enables the label
	 * when time runs out.
	 */
	public class MyCoun extends CountDownTimer {
		TextView tv;

		public MyCoun(long millisInFuture, long countDownInterval, TextView txt) {
			super(millisInFuture, countDownInterval);
			tv = txt;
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
		public void onTick(long arg0) {
			// Remaining milliseconds become whole seconds by truncation: 59,900 ms shows 59, and
			// 999 ms shows 0.
			int a = (int) arg0 / 1000;
			tv.setText("获取动态码(" + a + ")");
		}
	}

	/**
	 * Runs after judge passes. With no loaded card the entered code goes to
	 * getVerify_SMS_Verifier; only an existing card goes straight to addBank.
	 */
	private void test() {
		if (mBank == null) {
			getVerify_SMS_Verifier(yanzhengma.getText().toString());
		} else {
			addBank();
		}
	}

	private void getVerify_SMS_Verifier(String s) {

	}

	/**
	 * Cancel-edit path: restores the form from the loaded card, hides the bank and region rows and
	 * locks the fields again.
	 */
	private void tests() {
		setInfo(status);
		yinhang_addess.setVisibility(View.GONE);
		yinhangkahao.setVisibility(View.GONE);
		clock();

		showToastMessage("取消编辑");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its ticks no longer update the label; any exception from cancel
		// is ignored.
		if (myCoun != null) {
			try {
				myCoun.cancel();
			}catch(Exception e){
				
			}
			
		}

	}

	private void addBank() {
		String yinhang_name_tex = this.yinhang_name_tex;
		String cardNumber = this.Bank_card_number_txt;
		String fenHang = this.Bank_branch_txt;
		String zhiHang = this.branch_txt;
		String name = this.name_yonghu_txt;
		String mobilePhone = this.phone_number_txt;
		String ID_number_txt = this.ID_number_txt;
		String cash_diqu_txt = this.cash_diqu_txt;

		// Region fallback: when the static city is empty, both province and city come from the
		// loaded card; otherwise both come from the static pair. The static province is never
		// checked on its own, so an empty Cash_City with a loaded card gives the card's province
		// and city.
		if (My_Cash_Card_Activity.Cash_City.length() < 1) {

			if (mBank != null) {

				bankCity = mBank.getCity();

			}
		} else {
			bankCity = My_Cash_Card_Activity.Cash_City;
		}

		if (My_Cash_Card_Activity.Cash_City.length() < 1) {
			if (mBank != null) {
				bankProvince = mBank.getProvince();
			}

		} else {

			bankProvince = My_Cash_Card_Activity.Cash_Provice;
		}

		// These checks mirror judge but add format rules: the card number, phone and ID number
		// must pass the StringUtil checks, not just be non-empty.
		if (TextUtils.isEmpty(yinhang_name_tex)) {
			showToastMessage("请选择开户行");
			return;
		}

		if (StringUtil.isEmpty(cardNumber)) {
			editTextShowError("请输入银行卡号", Bank_card_number);
			return;
		}

		if (StringUtil.isBankCardNumber(cardNumber)) {

		} else {
			editTextShowError("请输入正确的银行卡号", Bank_card_number);
			return;
		}


		if (TextUtils.isEmpty(name)) {
			editTextShowError("请输入姓名", name_yonghu);
			return;
		}

		if (StringUtil.isPhoneNumber(mobilePhone)) {

		} else {
			editTextShowError("请输入正确的手机号", phone_number);
			return;
		}
		if (StringUtil.isIDs(ID_number_txt)) {

		} else {
			editTextShowError("请输入正确的身份证号", ID_number);
			return;
		}

		if (TextUtils.isEmpty(cash_diqu_txt)) {
			showToastMessage("请选择开户地区");
			return;
		}

		if (TextUtils.isEmpty(cash_diqu_txt)) {
			showToastMessage("请选择开户地区");
			return;
		}

		// The authorization box is required only when no receive value was passed, which is the
		// same case in which the withdrawal-card section is shown.
		if (TextUtils.isEmpty(receive)) {
			if (boy_id.isChecked()) {

			} else {
				showToastMessage("请勾选授权汇通卡");
				return;
			}
		}

		// Stores the card number in a static field of ProfileExtractionActivity before any request
		// is sent.
		ProfileExtractionActivity.kahao = Bank_card_number.getText().toString();

		String bankId;
		// New cards send ID and BankcardID as "0"; an existing card sends its own values.
		if (mBank == null) {
			bankId = "0";
		} else {
			bankId = mBank.getId();
		}

		String bankSN = "0";
		if (mBank != null) {
			bankSN = mBank.getBankcardID();
		}
		// Falls back to the loaded card's code when the picker gave none, skipping null and the
		// text "null". With no card loaded the lookup throws, the exception is caught, and
		// bankCode stays unset.
		try {
			if (TextUtils.isEmpty(bankCode)) {
				if (mBank.getBankCode() != null
						&& !"null".equals(mBank.getBankCode())) {
					bankCode = mBank.getBankCode();
				}
			}
		} catch (Exception e) {

		}
		// Parameters are joined with "& " including a space, giving e.g. "CardNumber=N& ZhiHang=Z&
		// FenHang=F...". Values are not encoded, AccountType is always 2, and a null bankCode
		// becomes the text "null".
		String parm = "CardNumber=" + cardNumber + "& ZhiHang="
				+ zhiHang + "& FenHang=" + fenHang + "& Province=" + bankProvince
				+ "& City=" + bankCity + "& CardHolder=" + name_yonghu_txt + "& IDs="
				+ ID_number_txt + "& MobilePhone=" + mobilePhone
				+ "& AccountType=" + 2 + "& BankCode=" + bankCode + "& ID="
				+ bankId + "& BankcardID=" + bankSN;
		final String userPhone = UnionApplication.getCurrentUser()
				.getUserAccount();
		String userID = UnionApplication.getMemberID();
		String businessAreaId = UnionApplication.getBusinessAreaID();
		String businessAreaAccountID = UnionApplication.getBusinessAreaAccountID();
		// A null mBank picks bindBank, otherwise changeBank. Both listeners treat flag 0 as an
		// error message, and flag 36 as a message followed by doBack.
		if (mBank == null) {
		getApi().bindBank(userID, businessAreaAccountID,
				businessAreaId, parm,
				new ApiListener() {
					@Override
					public void onStart() {

						showProgress("正在绑定银行卡...");
					}

					@Override
					public void onError(Object errorMsg) {
						cancelProgress();
						if (errorMsg != null)
							showToastMessage(errorMsg.toString());
					}

					@Override
					public void onCompelete(Object data) {
						cancelProgress();
						ApiResponse res = (ApiResponse) data;
						if (res.flag == 0) {
							showToastMessage(res.errorMessage);
						} else if (res.flag == 36) {
							showToastMessage(res.errorMessage);
							doBack();
						} else {
							// Marks the result OK for the caller before the follow-up requests
							// run.
							setResult(RESULT_OK);
							// With authorization ticked, builds a one-element JSON array from the
							// live fields (holder name, ID number, phone, card number and business
							// type "01") and hands it to getRelated_Bank_Cards. addBank_huiyuan
							// runs either way.
							if (boy_id.isChecked()) {
								bindBankCardBean = new BindBankCardBean();
								bindBankCardBean
										.setBankCardNo(Bank_card_number
												.getText().toString());
								bindBankCardBean.setBusinessType("01");
								JSONArray jaray = new JSONArray();
								JSONObject params = new JSONObject();
								try {
									params.put("idCardName", name_yonghu
											.getText().toString());
									params.put("idCardNo", ID_number.getText()
											.toString());
									params.put("mobilePhone", phone_number
											.getText().toString());
									params.put("bankCardNo", Bank_card_number
											.getText().toString());
									params.put("businessType", "01");
									jaray.put(params);

								} catch (JSONException e) {
									e.printStackTrace();
								}
								getRelated_Bank_Cards(jaray.toString(), "");
							}
							addBank_huiyuan();
						}
					}
				});
		} else {
			getApi().changeBank(userID, businessAreaAccountID,
					businessAreaId, parm,
					new ApiListener() {
						@Override
						public void onStart() {

							showProgress("正在修改银行卡...");
						}

						@Override
						public void onError(Object errorMsg) {
							cancelProgress();
							if (errorMsg != null)
								showToastMessage(errorMsg.toString());
						}

						@Override
						public void onCompelete(Object data) {
							cancelProgress();
							ApiResponse res = (ApiResponse) data;
							if (res.flag == 0) {
								showToastMessage(res.errorMessage);
							} else if (res.flag == 36) {
								showToastMessage(res.errorMessage);
								doBack();
							} else {
								// Same follow-up as the bind path, but without setting RESULT_OK.
								if (boy_id.isChecked()) {
									bindBankCardBean = new BindBankCardBean();
									bindBankCardBean
											.setBankCardNo(Bank_card_number
													.getText().toString());
									bindBankCardBean.setBusinessType("01");
									JSONArray jaray = new JSONArray();
									JSONObject params = new JSONObject();
									try {
										params.put("idCardName", name_yonghu
												.getText().toString());
										params.put("idCardNo", ID_number
												.getText().toString());
										params.put("mobilePhone", phone_number
												.getText().toString());
										params.put("bankCardNo",
												Bank_card_number.getText()
														.toString());
										params.put("businessType", "01");
										jaray.put(params);

									} catch (JSONException e) {
										e.printStackTrace();
									}
									getRelated_Bank_Cards(jaray.toString(), "");
								}
								addBank_huiyuan();
							}
						}
					});
		}
		// These lines run right after the request call, whatever its outcome, so the rows hide and
		// the fields lock even when the reply is an error.
		yinhang_addess.setVisibility(View.GONE);
		yinhangkahao.setVisibility(View.GONE);
		clock();
	}

	/**
	 * Makes the text fields focusable and requests focus on each in turn, so focus ends on the
	 * code field yanzhengma; it also shows the bank row.
	 */
	private void stack() {

		yinhang_addess.setVisibility(View.VISIBLE);
		name_yonghu.setFocusable(true);
		name_yonghu.setFocusableInTouchMode(true);
		name_yonghu.requestFocus();
		name_yonghu.requestFocusFromTouch();

		ID_number.setFocusable(true);
		ID_number.setFocusableInTouchMode(true);
		ID_number.requestFocus();
		ID_number.requestFocusFromTouch();

		Bank_card_number.setFocusable(true);
		Bank_card_number.setFocusableInTouchMode(true);
		Bank_card_number.requestFocus();
		Bank_card_number.requestFocusFromTouch();

		Bank_branch.setFocusable(true);
		Bank_branch.setFocusableInTouchMode(true);
		Bank_branch.requestFocus();
		Bank_branch.requestFocusFromTouch();

		branch.setFocusable(true);
		branch.setFocusableInTouchMode(true);
		branch.requestFocus();
		branch.requestFocusFromTouch();

		phone_number.setFocusable(true);
		phone_number.setFocusableInTouchMode(true);
		phone_number.requestFocus();
		phone_number.requestFocusFromTouch();

		yanzhengma.setFocusable(true);
		yanzhengma.setFocusableInTouchMode(true);
		yanzhengma.requestFocus();
		yanzhengma.requestFocusFromTouch();

	}

	/**
	 * Locks the six data fields against focus; the code field yanzhengma keeps whatever state it
	 * had.
	 */
	private void clock() {
		name_yonghu.setFocusable(false);
		ID_number.setFocusable(false);
		Bank_card_number.setFocusable(false);
		Bank_branch.setFocusable(false);
		branch.setFocusable(false);
		phone_number.setFocusable(false);
	}

	/**
	 * 判断是否所有数据已经填写完毕
	 * 
	 * @return
	 */
	private int judge() {
		// Returns 1 when everything is filled, else 0 after a toast naming the first empty field.
		// The snapshots are taken before any check, so addBank sees the current text.
		name_yonghu_txt = name_yonghu.getText().toString();
		ID_number_txt = ID_number.getText().toString();
		Bank_card_number_txt = Bank_card_number.getText().toString();
		Bank_branch_txt = Bank_branch.getText().toString();
		phone_number_txt = phone_number.getText().toString();

		cash_diqu_txt = cash_diqu.getText().toString();

		yinhang_name_tex = yinhang_name.getText().toString();
		branch_txt = branch.getText().toString();
		if (name_yonghu_txt.length() < 1) {
			showToastMessage("请输入用户名");
			return 0;
		}
		if (ID_number_txt.length() < 1) {
			showToastMessage("请输入身份证号");
			return 0;
		}
		if (Bank_card_number_txt.length() < 1) {
			showToastMessage("请输入银行卡号");
			return 0;
		}
		if (Bank_branch_txt.length() < 1) {
			showToastMessage("请输入银行分行");
			return 0;
		}
		if (branch_txt.length() < 1) {

			showToastMessage("请输入银行支行");
			return 0;
		}
		if (phone_number_txt.length() < 1) {
			showToastMessage("请输入预留手机号");
			return 0;
		}
		if (yinhang_name_tex.length() < 1) {
			showToastMessage("请选择银行");
			return 0;
		}
		if (cash_diqu_txt.length() < 1) {
			showToastMessage("请选择开户地点");
			return 0;
		}
		// The code is required only while the verification row shezhe is visible, which add mode
		// sets.
		if (yanzhengma.getText().toString().length() < 1
				&& shezhe.getVisibility() == View.VISIBLE) {
			showToastMessage("请输入验证码");
			return 0;
		}

		return 1;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back event other than the release, normally the press, runs doBack and is consumed;
		// the release still reaches super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			doBack();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only accepted picker results are used, and a null bank is ignored. The bankCode set here
		// feeds addBank and addBank_huiyuan.
		if (resultCode == RESULT_OK) {
			if (BANK_REQUESTCODE == requestCode) {
				Bank bank = (Bank) data.getSerializableExtra("result");
				if (bank == null) {
					return;
				}
				bankCode = bank.getCode();
				yinhang_name.setText(bank.getName());
			}
		}
	}

	/**
	 * Creates the sign-in task once and reuses it on later calls. The API call runs in doInBack,
	 * and the reply is saved through onSaveMemberSignInfo unless its flag is FAIL.
	 */
	private void sigin() {
		if (signTask == null) {
			signTask = new CustomerAsyncTask(
					Membership_Cash_Card_Activity.this) {
				Response res;

				@Override
				public void onPrepare() {
					super.onPrepare();
				}

				@Override
				public void doInBack() {
					res = Membership_Cash_Card_Activity.this.getNewApi().signIn(
							UnionApplication.getBusinessAreaAccountID());
				}

				@Override
				public void onPosExcute() {
					Membership_Cash_Card_Activity.this.cancelProgress();
					super.onPosExcute();
					if (res.flag != Response.FLAG.FAIL) {
						UnionApplication.onSaveMemberSignInfo((JSONObject) res.data);
					}
				}
			};
		}
		signTask.excute();
	}

	/**
	 * Registers the card with the member account using the ID number, bank name and bankCode, plus
	 * a fixed "0" and a fixed verification-code label as arguments.
	 */
	private void addBank_huiyuan() {
		String bankName = yinhang_name.getText().toString();
		final String ID_number_txt = ID_number.getText().toString();

		String companyCode = bankCode;

		getApi().addBank(UnionApplication.getMemberID(),
				UnionApplication.getBusinessAreaAccountID(),
				UnionApplication.getBusinessAreaID(), ID_number_txt,
				 bankName, "0", companyCode, "验证码", new ApiListener() {
					@Override
					public void onStart() {

						showProgress("正在添加...");
					}

					@Override
					public void onError(Object errorMsg) {
						cancelProgress();
						if (errorMsg != null)
							showToastMessage(errorMsg.toString());
					}

					@Override
					public void onCompelete(Object data) {
						cancelProgress();
						ApiResponse res = (ApiResponse) data;
						if (res.flag == 0) {
							showToastMessage(res.errorMessage);
						} else {

							JSONObject response = (JSONObject) res.data;
							userCard = MemberCard.onParseResponse(response);
							if (userCard == null) {
								return;
							}
							// An isAuth of 0 offers quick pay through a dialog; any other value
							// counts as bound.
							if (userCard.getIsAuth() == 0) {
								showNormalDialog();
							} else {
								showToastMessage("绑定成功");
								// receive "1" finishes at once. Otherwise SetPasswordFlag "0"
								// opens Payment_PasswordActivity and "1" opens
								// Pending_AuditActivity with "1", leaving this screen open; any
								// other flag does nothing, and with no registration info the
								// screen finishes.
								if (receive != null && receive.equals("1")) {

									finish();
									return;

								}

								if (mianXiQia_Register_inFO != null) {

									if (mianXiQia_Register_inFO
											.getSetPasswordFlag().equals("0")) {
										Payment_PasswordActivity.lanuch(
												Membership_Cash_Card_Activity.this,
												mianXiQia_Register_inFO);

									} else if (mianXiQia_Register_inFO
											.getSetPasswordFlag().equals("1")) {
										Pending_AuditActivity.lanuch(
												Membership_Cash_Card_Activity.this,
												mianXiQia_Register_inFO, "1");

									}
								} else {
									finish();
								}
							}
						}
					}

				});
	}

	/**
	 * The dialog's ok and cancel reach the two methods below through setListener(this).
	 */
	private void showNormalDialog() {
		normalDialog = NormalDialog.getInstance("添加成功", "确定", "取消",
				"立即开通快捷支付功能");
		normalDialog.setListener(this);
		normalDialog.show(getSupportFragmentManager(), "");
	}

	/**
	 * Launches quick-pay setup for the card parsed in addBank_huiyuan, then leaves this screen.
	 */
	@Override
	public void ok() {
		normalDialog.dismiss();
		OpenFastPayACtivity.launch(this, userCard);
		doBack();
	}

	@Override
	public void cancel() {
		normalDialog.dismiss();
		doBack();
	}

	private void getGet_SMS_Verifier(String number) {

	}

	private void getRelated_Bank_Cards(final String request, final String nonOpenCashCard) {

	}

}
