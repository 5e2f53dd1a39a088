/*
 * Static screen that only shows the advertnotsetting layout.
 */
package com.teltalio.union.ui;

import com.teltalio.union.R;

public class AdvertNotSettingActivity extends BaseActivity {
	
	@Override
	protected int getLayoutId() {
		return R.layout.advertnotsetting;
	}
	
	@Override
	protected void initView() {

	}
}
