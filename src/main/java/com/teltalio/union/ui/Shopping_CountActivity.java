package com.teltalio.union.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TabHost;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.ShoppingMyOrderActivity;
import com.teltalio.union.Shopping.Shopping_OrderActivity;

/**
 * 我的订单: 商圈商城订单和自营商城订单两个标签页。
 * 带订单状态("00"全部 "01"待付款 "02"待发货 "03"待收货 "04"已完成)打开时显示自营商城订单的该状态。
 */
public class Shopping_CountActivity extends TabActivity {
	private CheckBox xuanzhe1;
	private CheckBox xuanzhe2;
	private TabHost tabHost;

	public static void lanuch(Context context) {
		Intent intent = new Intent(context, Shopping_CountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	public static void lanuch(Context context, String status) {
		Intent intent = new Intent(context, Shopping_CountActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("status", status);
		context.startActivity(intent);
	}

	public void onCreate(Bundle SavedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(SavedInstanceState);
		setContentView(R.layout.activity_shopping_count);
		String status = getIntent().getStringExtra("status");

		Intent mallOrders = new Intent(this, ShoppingMyOrderActivity.class);
		mallOrders.putExtra("status", "");
		mallOrders.putExtra("types", "0");
		Intent selfOrders = new Intent(this, Shopping_OrderActivity.class);
		selfOrders.putExtra("status", status);

		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("mall").setIndicator("商圈商城订单").setContent(mallOrders));
		tabHost.addTab(tabHost.newTabSpec("self").setIndicator("自营商城订单").setContent(selfOrders));

		findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		xuanzhe1 = (CheckBox) findViewById(R.id.xuanzhe1);
		xuanzhe2 = (CheckBox) findViewById(R.id.xuanzhe2);
		xuanzhe1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select(0);
			}
		});
		xuanzhe2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select(1);
			}
		});
		select(status == null ? 0 : 1);
	}

	private void select(int tab) {
		tabHost.setCurrentTab(tab);
		mark(xuanzhe1, tab == 0);
		mark(xuanzhe2, tab == 1);
	}

	private static void mark(CheckBox box, boolean checked) {
		box.setChecked(checked);
		box.setBackgroundColor(checked ? Color.parseColor("#f80830") : Color.WHITE);
		box.setTextColor(checked ? Color.WHITE : Color.parseColor("#f80830"));
	}
}
