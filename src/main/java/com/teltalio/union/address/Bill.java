/*
 * Bill summary menu whose three entries open the credit log, the order log and the order flow
 * screens. Clicks on any other view go to the base class.
 */
package com.teltalio.union.address;

import android.content.Intent;
import android.view.View;

import com.teltalio.union.R;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.CreditLogActivity;
import com.teltalio.union.ui.OrderFlowActivity;
import com.teltalio.union.ui.OrderLogActivity;

public class Bill extends BaseActivity implements View.OnClickListener{
   
	@Override
	protected void initView() {
		init();
		setTitle("账单汇总");
	}
	/**
	 * This activity is the click listener for all three entries, and onClick tells them apart by
	 * view id.
	 */
	private void init() {
		(findViewById(R.id.profile_og)).setOnClickListener(this);
		(findViewById(R.id.orderlog1)).setOnClickListener(this);
		(findViewById(R.id.orderlog2)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_og:// 积分消费明细
			startActivity(new Intent(this, CreditLogActivity.class));	
			break;
		case R.id.orderlog1:
			startActivity(new Intent(this, OrderLogActivity.class));	
			break;
		case R.id.orderlog2:// 订单流水
			startActivity(new Intent(this, OrderFlowActivity.class));	
			break;
		default:
			super.onClick(v);
			break;
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bill;
	}
}
