/*
 * Shows a balance query result by appending the order's card number and balance to the labels
 * already in the layout. Tapping the completion button reports completion with an empty string.
 */
package com.teltalio.payplugin.ui.querycardbalance;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;

public class QueryCardSucess extends BaseView implements View.OnClickListener{

	public QueryCardSucess(Context ct) {
		super(ct);
	}

	private QueryCardBalanceOrder order;
	@Override
	public void init() {
		getContentView().findViewById(R.id.completion).setOnClickListener(this);
		// setOrder must be called first, since a null order throws here.
		setContent(R.id.querycardsucess_cardnumber, order.cardNumber);
		setContent(R.id.querycardsucess_cardbalance, order.cardBalance);
	}
	
	private void setContent(int viewId,String text){
		if(text!=null){
			TextView tv=(TextView) getContentView().findViewById(viewId);
			tv.setText(tv.getText().toString()+text);
		}
	}
	
	public void setOrder(QueryCardBalanceOrder order){
		this.order=order;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.plugin_querycardbalance_sucess;
	}

	@Override
	public void onClick(View v) {
		if(mBaseViewListener!=null){
			mBaseViewListener.onCompelete("");
		}
	}

}
