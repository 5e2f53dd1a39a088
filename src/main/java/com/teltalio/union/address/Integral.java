/*
 * Shows the current user's two credit balances, read from UnionApplication once when the screen is
 * built. With no current user the text views keep their layout defaults.
 */
package com.teltalio.union.address;

import android.view.View;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.ui.BaseActivity;

public class Integral extends BaseActivity implements View.OnClickListener{
   
	private User user = null;
	TextView info_credit,info_solocredit;
	@Override
	protected void initView() {
		getData();
		init();
		setTitle("积分明细");
	}
	
	private void getData() {
		// The user is read only here, so balances that change while the screen is open are not
		// refreshed.
		user = UnionApplication.getCurrentUser();
	}
	
	private void init() {
		info_credit = (TextView) findViewById(R.id.profile_info_credit);
		info_solocredit = (TextView) findViewById(R.id.profile_info_solocredit);
		if(user != null){
			info_credit.setText(user.getCredit());
			info_solocredit.setText(user.getSoloCredit());
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.integral;
	}
}
