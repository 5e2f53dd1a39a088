/*
 * Menu screen whose two entries open the recharge screen and the earnings withdrawal screen. Any
 * other clicked view is passed on to the base class handler.
 */
package com.teltalio.union.address;

import android.content.Intent;
import android.view.View;

import com.teltalio.union.R;
import com.teltalio.union.recharge.RechargeInputMoneyActivity;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.ProfileExtractionActivity;

public class Balance extends BaseActivity implements View.OnClickListener{
   
	@Override
	protected void initView() {
		init();
		setTitle("余额收益");
	}
	
	/**
	 * Both ids must exist in R.layout.balance, or findViewById returns null here.
	 */
	private void init() {
		(findViewById(R.id.recharge_s)).setOnClickListener(this);
		(findViewById(R.id.extraction_s)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_s:// 充值
			startActivity(new Intent(Balance.this, RechargeInputMoneyActivity.class));
			break;
		case R.id.extraction_s:// 收益提取
			startActivity(new Intent(Balance.this, ProfileExtractionActivity.class));
			break;
		default:
			super.onClick(v);
			break;
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.balance;
	}
}
