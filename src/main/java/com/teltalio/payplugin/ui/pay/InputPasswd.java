/*
 * Shows a password entry view. Callers set the amount, card number and merchant name before init,
 * which turns them into a summary and limits the keyboard to six characters. Each key press stores
 * the raw entry in passwd and shows one asterisk per character. ok passes the keyboard's data to
 * the listener only when it is null, empty or six characters long.
 */
package com.teltalio.payplugin.ui.pay;

import android.content.Context;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.view.KeyBoard;
import com.teltalio.payplugin.view.PasswdKeyBoard;
import com.teltalio.util.StringUtil;

public class InputPasswd extends BaseView {

	private String amount;
	private String cardNumber;
	private String customerName;
	private String track;
	private String userAccount;
	private String pid;

	private TextView tvContent;
	private TextView tvPasswd;

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	private PasswdKeyBoard mKeyBoard;

	public InputPasswd(Context context) {
		super(context);
	}


	@Override
	public void init() {
		mKeyBoard = (PasswdKeyBoard) getContentView().findViewById(R.id.keyboard);
		tvContent = (TextView) getContentView().findViewById(R.id.inputpasswd_content);
		tvPasswd = (TextView) getContentView().findViewById(R.id.inputpasswd_passwd);
		mKeyBoard.setListener(mKeyBoradListener);
		mKeyBoard.setMaxlength(6);
		
		// Empty values drop their line. With name A, amount 10.00 and no card, the text is 商户名称:A,
		// a line break, then 交易金额:10.00 元; without a name the text begins with a line break.
		String strContent = (!StringUtil.isEmpty(customerName)?"商户名称:"+customerName:"")
		+(!StringUtil.isEmpty(amount)?"\n交易金额:"+amount+" 元" :"")
		+(!StringUtil.isEmpty(cardNumber)?"\n银行卡号:"+cardNumber:"");
		tvContent.setText(strContent);
		
	}

	private String passwd;

	private KeyBoard.KeyBoradListener mKeyBoradListener = new KeyBoard.KeyBoradListener() {

		@Override
		public void onKeyBoardClick(String keyBoardShowText, String keyBoardMoneyText) {
			// Only the mask is displayed, while the raw entry stays in passwd.
			passwd = keyBoardShowText;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < keyBoardShowText.length(); i++) {
				sb.append("*");
			}
			tvPasswd.setText(sb.toString());
		}

		// Null data, or data of length 0 or 6, reaches onCompelete; three digits, for example,
		// produce onError instead.
		@Override
		public void ok(Object data) {
			// 密码为空也可以提交交易
			if ((data != null && data.toString().length() != 6) &&  data.toString().length() != 0) {
				mBaseViewListener.onError("请输入正确的银行卡密码");
			} else {
				if (mBaseViewListener != null) {
					mBaseViewListener.onCompelete(data);
				}
			}
		}

		@Override
		public void cancel() {
			if (mBaseViewListener != null) {
				// Cancel passes the same message string as the error path.
				mBaseViewListener.onCancel("请输入正确的银行卡密码");
			}
		}

		@Override
		public void showToast() {
			
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.plugin_account_recharge_inputpasswd;
	}

	@Override
	public void onDestory() {
		mKeyBoard = null;
		super.onDestory();
	}

}
