/*
 * Shows the member's bound bank card and sends the user to binding when the lookup fails. initView
 * finds the field views and calls getData, which queries getMBank in the background. A non-empty
 * reply is parsed into mBank and rendered by setInfo, and an empty one closes the screen. A result
 * from BindBankActivity updates resultCodeINt, which key events, doBack and doLeft hand to
 * setResult.
 */
package com.teltalio.union.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class BankCardActivity extends BaseActivity {

	private TextView bank_bname, bank_number, bank_fen, bank_zhi, bank_name, bank_phone, bank_idno, bank_type,bank_area;
	private BankCard mBank = null;
	/**
	 * Result code for the caller. It stays -100 until a bind returns RESULT_OK, then becomes 3.
	 */
	int resultCodeINt = -100;

 

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		   // Set before every key event is handled, so pressing back finishes with the current
		   // code.
		   setResult(resultCodeINt);  
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bankcards;
	}

	@Override
	protected void initView() {
		setTitle("我的银行卡");
		setRight("修改", R.drawable.bg_header_right_login);
		bank_bname = (TextView) findViewById(R.id.bank_bname);
		bank_number = (TextView) findViewById(R.id.bank_number);
		bank_fen = (TextView) findViewById(R.id.bank_fen);
		bank_zhi = (TextView) findViewById(R.id.bank_zhi);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_phone = (TextView) findViewById(R.id.bank_phone);
		bank_idno = (TextView) findViewById(R.id.bank_idno);
		bank_type = (TextView) findViewById(R.id.bank_type);
		bank_area = (TextView) findViewById(R.id.bank_area);

		getData();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private CustomerAsyncTask mTask = null;

 
	
	private void getData() {
		if (mTask == null) {
			mTask = new CustomerAsyncTask(this) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getNewApi().getMBank(UnionApplication.getMemberID(), 
							UnionApplication.getBusinessAreaAccountID(), 
							UnionApplication.getBusinessAreaID());
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// Success with data shows the card, and success with an empty object toasts
					// and finishes. Any other flag toasts and starts binding.
					if (res.flag == Response.FLAG.SUCCESS) {
						JSONObject data = (JSONObject) res.data;
						if (data != null && data.length() > 0) {
							mBank = BankCard.onParseResponse((JSONObject) res.data);
							setInfo();
						} else {
							showToastMessage(res.errorMessage);
							finish();
						}
					} else {
						showToastMessage(res.errorMessage);
						goToBind();
					}

				}

			}.setMessage("正在查询银行卡...");
		}
		mTask.excute();
	}

	private void goToBind() {
		Intent intent = new Intent(this, BindBankActivity.class);
		// Request code 0 is what onActivityResult matches.
		startActivityForResult(intent, 0);
	}

	private void setInfo() {
		bank_bname.setText(mBank.getBankName());
		String number = mBank.getBankCard();
		// The number, phone and ID values are passed through StringUtil formatters before display.
		bank_number.setText(StringUtil.formatBankCardNumber(number));
		bank_fen.setText(mBank.getFenHang());
		bank_zhi.setText(mBank.getZhiHang());
		bank_name.setText(mBank.getCardHolder());
		String phone = mBank.getMobilePhone();
		bank_phone.setText(StringUtil.mobilePhoneAddSymbol(phone));
		String ids = mBank.getIDs();
		bank_idno.setText(StringUtil.IDsAddSymbol(ids));
		// Account type "1" shows as corporate, and any other value, null included, as personal.
		if("1".equals(mBank.getAccountType())){
			bank_type.setText("对公");
		}else{
			bank_type.setText("对私");
		}
		// A null province or city appears as the text "null" through string concatenation.
		bank_area.setText(mBank.getProvince()+"-"+mBank.getCity());
	}

	@Override
	protected void doRight() {
		// The toast only warns; the bind screen still opens, with a null "bankcard" extra.
		if(mBank == null){
			showToastMessage("当前没有已经绑定的银行卡,将直接绑定");
		}
		Intent intent = new Intent(this, BindBankActivity.class);
		intent.putExtra("bankcard", mBank);
		startActivityForResult(intent, 0);
		super.doRight();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The failed-lookup path and the header-right button both use request code 0. Any result
		// other than RESULT_OK closes this screen.
		if(requestCode == 0){
			if(resultCode == RESULT_OK){ 
				// Only the code returned to the caller changes here; the displayed card is left as
				// it was.
				resultCodeINt = 3; 
			}else{
				showToastMessage("用户未绑定退款卡");
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void doBack() {
		setResult(resultCodeINt);  
		super.doBack();
	}
	
	@Override
	protected void doLeft() {
		setResult(resultCodeINt);  
		
		super.doLeft();
	}
}
