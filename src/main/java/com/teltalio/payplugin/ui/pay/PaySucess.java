/*
 * Shows a payment result page filled from an AccountRechargeOrder set through setOrder. Each order
 * field is appended after the text already in its layout view. The confirm button reports
 * completion with an empty string.
 */
package com.teltalio.payplugin.ui.pay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;

public class PaySucess extends BaseView implements View.OnClickListener{

	public PaySucess(Context ct) {
		super(ct);
	}

	private AccountRechargeOrder order;
	@Override
	public void init() {
		getContentView().findViewById(R.id.confirm).setOnClickListener(this);
		// setOrder must be called before init, since a null order throws here; null fields are
		// simply skipped by setContent.
		setContent(R.id.pay_result_customerID, order.customerID);
		setContent(R.id.pay_result_customerName, order.customerName);
		setContent(R.id.pay_result_custoneNumber, order.customerNumber);
		setContent(R.id.pay_result_terminalNumber, order.terminalNumber);
		setContent(R.id.pay_result_cardNumber, order.cardNumber);
		setContent(R.id.pay_result_dealType, order.dealType);
		setContent(R.id.pay_result_flowId, order.flowId);
		setContent(R.id.pay_result_singleInstitution, order.singleInstitution);
		setContent(R.id.pay_result_issueCardInstitution, order.issueCardInstitution);
		setContent(R.id.pay_result_createTime, order.createTime);
		setContent(R.id.pay_result_money, order.money);
		setContent(R.id.pay_result_batchNumber, order.batchNumber);
		setContent(R.id.pay_result_grantNumber, order.grantNumber);
		setContent(R.id.pay_result_referenceNumber, order.referenceNumber);
	}
	
	private void setContent(int viewId,String text){
		if(text!=null){
			TextView tv=(TextView) getContentView().findViewById(viewId);
			// Appends rather than replaces, so the layout's text stays as a prefix, and a second
			// init call would add each value again.
			tv.setText(tv.getText().toString()+text);
		}
	}
	
	public void setOrder(AccountRechargeOrder order){
		this.order=order;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plugin_pay_sucess;
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if (id == R.id.confirm) {
			if(mBaseViewListener!=null){
				mBaseViewListener.onCompelete("");
			}
		}
	}

}
