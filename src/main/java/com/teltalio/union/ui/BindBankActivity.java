/*
 * Screen for binding a new bank card or editing an existing one; a BankCard passed in the
 * "bankcard" extra switches it to edit mode and prefills the form. The bank and the region come
 * from pickers started for result with request codes 1 and 2, which store the bank code, province
 * and city used in the request. addBank validates the fields in order, builds a key=value
 * parameter string and runs a background task calling bindBank or changeBank through a
 * sign-in-checking UnionApi. On success or on error code "36", the screen closes.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltalio.model.City;
import com.teltalio.model.Province;
import com.teltalio.model.response.Response;
import com.teltalio.systemdefine.Define;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.Bank;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.util.StringUtil;

public class BindBankActivity extends BaseActivity {
	private EditText bank_fen;
	private TextView bank_bname;
	private TextView bank_area;
	private EditText bank_number;
	private EditText bank_zhi;
	private EditText bank_name;
	private EditText bank_phone;
	private EditText bank_idno;
	private Button btnAdd;
	/**
	 * Non-null only in edit mode; it decides the title, the button background and which server
	 * call is made.
	 */
	private BankCard mBank;
	/**
	 * bankCity, bankCode and bankProvince are filled by setInfo or onActivityResult, not read back
	 * from the text views, and are sent in the request.
	 */
	private String bankCity;
	private String bankCode;
	private String bankProvince;
	private RadioGroup rgAccountTypes;
	/**
	 * Both tasks are rebuilt on every submit.
	 */
	private CustomerAsyncTask mBindBankTask = null;
	private CustomerAsyncTask mChangeBankTask = null;

	@Override
	protected void doLeft() {
		super.doLeft();
		finish();
	}

	@Override
	protected void initView() {
		btnAdd = (Button) findViewById(R.id.bankcard_bind);
		// A missing extra gives null, which means bind mode.
		mBank = (BankCard) getIntent().getSerializableExtra("bankcard");
		if (mBank == null) {
			setTitle("绑定银行卡");
			btnAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_bindbankcard));
		} else {
			setTitle("修改绑定卡");
			btnAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_changebankcard));
		}
		bank_bname = (TextView) findViewById(R.id.bank_bname);
		bank_bname.setFocusable(true);
		bank_area = (TextView) findViewById(R.id.bank_area);
		bank_number = (EditText) findViewById(R.id.bank_number);
		bank_number.setCursorVisible(true);
		bank_fen = (EditText) findViewById(R.id.bank_fen);
		bank_zhi = (EditText) findViewById(R.id.bank_zhi);
		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_phone = (EditText) findViewById(R.id.bank_phone);
		bank_idno = (EditText) findViewById(R.id.bank_idno);
		btnAdd.setOnClickListener(this);
		bank_bname.setOnClickListener(this);
		bank_area.setOnClickListener(this);
		rgAccountTypes = (RadioGroup) findViewById(R.id.bank_type);
		if (mBank != null) {
			setInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles header clicks first; this switch handles the form's own views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bank_bname:
			Intent bankIntent = new Intent(this, BankActivity.class);
			// Request codes 1 and 2 match the branches in onActivityResult.
			startActivityForResult(bankIntent, 1);
			break;
		case R.id.bank_area:
			Intent areaIntent = new Intent(this, ProviceActivity.class);
			startActivityForResult(areaIntent, 2);
			break;
		case R.id.bankcard_bind:
			addBank();
			break;

		default:
			break;
		}
	}

	private void setInfo() {
		bankCode = mBank.getBankCode();
		bankProvince = mBank.getProvince();
		bankCity = mBank.getCity();
		bank_bname.setText(mBank.getBankName());
		String bankCard = mBank.getBankCard();
		bank_number.setText(bankCard);
		bank_fen.setText(mBank.getFenHang());
		bank_zhi.setText(mBank.getZhiHang());
		bank_name.setText(mBank.getCardHolder());
		bank_phone.setText(mBank.getMobilePhone());
		bank_idno.setText(mBank.getIDs());
		// AccountType "1" checks the first radio button; any other value, including null, checks
		// the second.
		int choice = 0;
		String accountType = mBank.getAccountType();
		if ("1".equals(accountType)) {
			choice = 0;
		} else {
			choice = 1;
		}
		((RadioButton) rgAccountTypes.getChildAt(choice)).setChecked(true);
		// Same "province-city" format that onActivityResult writes.
		bank_area.setText(mBank.getProvince() + "-" + mBank.getCity());
	}

	private void addBank() {
		String fname = bank_bname.getText().toString();
		String cardId = bank_number.getText().toString();
		String fen = bank_fen.getText().toString();
		String zhi = bank_zhi.getText().toString();
		String name = bank_name.getText().toString();
		String phone = bank_phone.getText().toString();
		String idno = bank_idno.getText().toString();
		String pro = bank_area.getText().toString();
		String accountType = "";
		// The first radio button maps to the public account type and the second to private, the
		// same index order setInfo uses.
		if (((RadioButton) rgAccountTypes.getChildAt(0)).isChecked()) {
			accountType = Define.getBankAccountType(Define.AccountType.PUBLIC);
		} else {
			accountType = Define.getBankAccountType(Define.AccountType.PRIVATE);
		}
		// Checks run top to bottom and stop at the first failure; the branch fields fen and zhi
		// are never checked.
		if (TextUtils.isEmpty(fname)) {
			showToastMessage("请选择开户行");
			return;
		}
		if (StringUtil.isEmpty(cardId)) {
			editTextShowError("请输入银行卡号", bank_number);
			return;
		} else {
			if (!StringUtil.isBankCardNumber(cardId)) {
				editTextShowError("请输入正确的银行卡号", bank_number);
				return;
			}

		}
		if (TextUtils.isEmpty(name)) {
			editTextShowError("请输入姓名", bank_name);
			return;
		}
		// Phone and ID have no separate empty check; the format validators alone decide.
		if (!StringUtil.isPhoneNumber(phone)) {
			editTextShowError("请输入正确的手机号", bank_phone);
			return;
		}
		if (!StringUtil.isIDs(idno)) {
			editTextShowError("请输入正确的身份证号", bank_idno);
			return;
		}
		if (TextUtils.isEmpty(pro)) {
			showToastMessage("请选择开户地区");
			return;
		}
		// In bind mode ID and BankcardID are sent as "0"; edit mode sends the card's own ids.
		String id = "0";
		if (mBank != null)
			id = mBank.getId();
		String bankcardID = "0";
		if (mBank != null)
			bankcardID = mBank.getBankcardID();
		// Province, city and bank code come from the cached fields rather than the visible texts.
		final String RequestParam = "CardNumber=" + cardId + "&ZhiHang=" + zhi + "&FenHang=" + fen + "&Province="
				+ bankProvince + "&City=" + bankCity + "&CardHolder=" + name + "&IDs=" + idno + "&MobilePhone="
				+ phone + "&AccountType=" + accountType + "&BankCode=" + bankCode + "&ID=" + id + "&BankcardID="
				+ bankcardID;
		if (mBank == null) {
			{ // 每次按这次的输入新建
				mBindBankTask = new CustomerAsyncTask(this) {
					Response res = null;

					@Override
					public void doInBack() {
						// Runs in the task's background step; getNewApi builds a fresh client with
						// sign-in checking each time.
						res = getNewApi().bindBank(UnionApplication.getMemberID(),
								UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(),
								RequestParam);
					}

					@Override
					public void onPosExcute() {
						super.onPosExcute();
						if (res.flag == Response.FLAG.SUCCESS) {
							// Only binding sets RESULT_OK for the caller; editing closes without
							// setting a result.
							BindBankActivity.this.setResult(RESULT_OK);
							showToastMessage("绑定成功!");
							doBack();
						} else {
							showToastMessage(res.errorMessage);
							// Error code "36" closes the screen after its message; other errors
							// leave the form open for correction.
							if (res.errorCode.equals("36"))
							{
								doBack();
							}
						}
					}
				}.setMessage("正在綁定银行卡...");
			}
			mBindBankTask.excute();
		} else {
			{ // 每次按这次的输入新建
				mChangeBankTask = new CustomerAsyncTask(this) {
					Response res = null;

					@Override
					public void doInBack() {
						res = getNewApi().changeBank(UnionApplication.getMemberID(),
								UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(),
								RequestParam);
					}

					@Override
					public void onPosExcute() {
						super.onPosExcute();
						if (res.flag == Response.FLAG.SUCCESS) {
							showToastMessage("修改成功!");
							doBack();
						} else {
							showToastMessage(res.errorMessage);
							if (res.errorCode.equals("36"))
							{
								doBack();
							}
						}
					}
				}.setMessage("正在修改银行卡...");
			}
			mChangeBankTask.excute();
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.bindbankcard;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// The bank picker result stores the code for the request and shows the bank's name.
			if (resultCode == RESULT_OK && data != null) {
				Bank bank = (Bank) data.getSerializableExtra("result");
				bankCode = bank.getCode();
				bank_bname.setText(bank.getName());
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			// The region picker returns Province and City objects; their names are cached for the
			// request and shown as "province-city".
			Province province = (Province) data.getSerializableExtra("province");
			City city = (City) data.getSerializableExtra("city");
			bankProvince = province.getName();
			bankCity = city.getName();
			bank_area.setText(bankProvince + "-" + bankCity);
		}
	}
}
