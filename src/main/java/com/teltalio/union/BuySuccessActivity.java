package com.teltalio.union;

import android.view.View;

import com.teltalio.union.ui.BaseActivity;

/**
 * 代金券购买成功
 */
public class BuySuccessActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_buy_success;
	}

	@Override
	protected void initView() {
		setCenter("购买成功");
		findViewById(R.id.bt_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_ok) {
			finish();
		} else {
			super.onClick(v);
		}
	}
}
