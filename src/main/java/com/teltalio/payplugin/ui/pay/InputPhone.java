/*
 * Shows a numeric keyboard limited to 11 digits and mirrors what it reports into a phone-number
 * text view. The confirm button passes that text to the listener's onCompelete.
 */
package com.teltalio.payplugin.ui.pay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.view.InputNumberKeyBoard;
import com.teltalio.payplugin.view.KeyBoard;

/*
 * this class is to input a phone number
 */
public class InputPhone extends BaseView implements View.OnClickListener{

	public InputPhone(Context ct) {
		super(ct);
	}
	private InputNumberKeyBoard mKeyBoard;
	private TextView tvPhoneNum;
	@Override
	public void init() {
		tvPhoneNum=(TextView) getContentView().findViewById(R.id.tvPhoneNum);
		getContentView().findViewById(R.id.confirm).setOnClickListener(this);
		mKeyBoard=(InputNumberKeyBoard)getContentView().findViewById(R.id.keyboard);
		mKeyBoard.setMaxlength(11);
		mKeyBoard.setListener(new KeyBoard.KeyBoradListener() {
			
			@Override
			public void ok(Object obj) {
				
			}
			
			@Override
			public void onKeyBoardClick(String number, String backdata) {
				 // Shows the number argument reported by the keyboard, replacing the previous
				 // text.
				 tvPhoneNum.setText(number);
			}
			
			@Override
			public void cancel() {
				
			}

			@Override
			public void showToast() {
				
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plugin_account_recharge_inputphone;
	}
	
	@Override
	public void onClick(View v) {
		if(mBaseViewListener!=null){
			// The displayed text is sent as is, with no length check, so it may be shorter than 11
			// digits or empty.
			mBaseViewListener.onCompelete(tvPhoneNum.getText().toString());
		}
	}
	
	public void onDestory() {
		 mKeyBoard=null;
		 tvPhoneNum=null;
		 super.onDestory();
    }

}
