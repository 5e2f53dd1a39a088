/*
 * Shows the consultation centre screen, titled 咨询中心, using the activity_message layout.
 */
package com.teltalio.union.ui;

import com.teltalio.union.R;

public class MessageActivity extends BaseActivity{
	@Override
	protected void initView() {
		setTitle("咨询中心");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_message;
	}
}
