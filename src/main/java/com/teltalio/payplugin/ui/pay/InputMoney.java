/*
 * Shows an amount entry view. The KeyBoard reports a display string and a money string on each
 * press, which fill pay_show and pay_money, and ok hands the pay_money text to the listener. The
 * delete button resets the keyboard and both labels, and cancel reports onCancel with no data.
 */
package com.teltalio.payplugin.ui.pay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.view.KeyBoard;
import com.teltalio.util.StringUtil;

public class InputMoney extends BaseView implements View.OnClickListener,KeyBoard.KeyBoradListener{

    private KeyBoard mKeyBoradView = null;

    private TextView tvPayMoney;

    private TextView tvPayShow;

    private Button btnDel;

    Context context;

    public InputMoney(Context context) {
    	super(context);
        this.context = context;
    }

    /**
     * Must run after the content view exists, since it looks up all four widgets and wires the
     * keyboard and delete listeners.
     */
    public void init() {
        mKeyBoradView = (KeyBoard) getContentView().findViewById(R.id.keyboard);
        tvPayMoney = (TextView) getContentView().findViewById(R.id.pay_money);
        tvPayShow = (TextView) getContentView().findViewById(R.id.pay_show);
        btnDel = (Button) getContentView().findViewById(R.id.pay_del);
        
        btnDel.setOnClickListener(this);
        mKeyBoradView.setListener(this);
     
    }

    @Override
    public void onKeyBoardClick(String keyBoardShowText, String keyBoardMoneyText) {
        tvPayShow.setText(keyBoardShowText);
        // An empty display clears the money label, so ok then reports an empty string.
        if (StringUtil.isEmpty(keyBoardShowText)){
            tvPayMoney.setText("");
        }else{
        	tvPayMoney.setText(keyBoardMoneyText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_del) {
            mKeyBoradView.reset();
            // After a reset the display shows 0 while the money label is empty.
            tvPayShow.setText("0");
            tvPayMoney.setText("");
        }
    }

    @Override
    public void onDestory() {
        mKeyBoradView = null;
        tvPayMoney = null;
        tvPayShow = null;
        btnDel = null;
        super.onDestory();
    }

	@Override
	protected int getLayoutId() {
		return R.layout.plugin_account_recharge_inputmoney;
	}

	@Override
	public void ok(Object data) {
		// Sends the money label text as shown, which is empty if nothing was entered or after a
		// reset.
		String mMoneyStr = tvPayMoney.getText().toString();
		if(mBaseViewListener != null){
			mBaseViewListener.onCompelete(mMoneyStr);
		}
	}

	@Override
	public void cancel() {
		if(mBaseViewListener != null){
			mBaseViewListener.onCancel(null);
		}
	}

    /**
     * Keyboard callback, used here to warn that the entered amount is too large.
     */
    @Override
    public void showToast() {
        Toast.makeText(context, "输入金额过大", Toast.LENGTH_SHORT).show();
        
    }
}
