/*
 * Menu with two entries that open the user's cards screen and the coupons screen. Any other view
 * id goes to BaseActivity.onClick.
 */
package com.teltalio.union.address;

import android.content.Intent;
import android.view.View;

import com.teltalio.union.R;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.MCouponActivity;
import com.teltalio.union.ui.UserCardsActivity;

public class Cards extends BaseActivity implements View.OnClickListener{
   
	@Override
	protected void initView() {
		initViews();
		setTitle("卡劵包");
	}
	
	/**
	 * Both entries share this activity as their listener, and onClick separates them by id.
	 */
	private void initViews() {
		(findViewById(R.id.profile_card_s)).setOnClickListener(this);
		(findViewById(R.id.profile_coupons_s)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_card_s:
			startActivity(new Intent(this, UserCardsActivity.class));
			break;
		case R.id.profile_coupons_s:
			startActivity(new Intent(this, MCouponActivity.class));
			break;
		default:
			super.onClick(v);
			break;
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.cards;
	}
}
