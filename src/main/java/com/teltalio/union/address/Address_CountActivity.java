/*
 * Hosts two tabs, each running its own address activity: tab 0 runs AddressActivity and tab 1 runs
 * NewAddressActivity. Two checkboxes act as the tab switch. Clicking one selects its tab, checks
 * itself, unchecks the other and swaps the two text colours. The host starts on tab 0.
 */
package com.teltalio.union.address;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TabHost;

import com.teltalio.union.R;
import com.teltalio.union.enity.User;

public class Address_CountActivity extends TabActivity{
	private CheckBox xuanzhe1;
	private CheckBox xuanzhe2;
	private TabHost   tabHost;
	private ImageView header_left;
	private User      user;

	public static void lanuch(Context context) {
		Intent intent = new Intent(context, Address_CountActivity.class);
		// REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking
		// a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}
	
	public void onCreate(Bundle SavedInstanceState) {
		// A window feature must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(SavedInstanceState);
		setContentView(R.layout.shopping_count_ationactivitys);
		
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("record").setIndicator("商圈商城收货地址").setContent(new Intent(this, AddressActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("contact").setIndicator("自营商城收货地址").setContent(new Intent(this, NewAddressActivity.class)));
		
		header_left = (ImageView) findViewById(R.id.header_left);
		header_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The checkboxes keep their layout state and colours until one of them is clicked, because
		// nothing here syncs them with tab 0 at start.
		tabHost.setCurrentTab(0);
		
		xuanzhe1 = (CheckBox) findViewById(R.id.xuanzhe1);
		xuanzhe2 = (CheckBox) findViewById(R.id.xuanzhe2);
		
		xuanzhe1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tabHost.setCurrentTab(0);
				xuanzhe1.setChecked(true);
				xuanzhe2.setChecked(false);
				// The selected option and the other option trade the same two colours on each
				// click.
				xuanzhe1.setTextColor(Color.parseColor("#ffffffff"));
				xuanzhe2.setTextColor(Color.parseColor("#fff80830"));
			}
		});
		
		xuanzhe2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTab(1);
				xuanzhe1.setChecked(false);
				xuanzhe2.setChecked(true);
				xuanzhe1.setTextColor(Color.parseColor("#fff80830"));
				xuanzhe2.setTextColor(Color.parseColor("#ffffffff"));
			}
		});
	}

}
