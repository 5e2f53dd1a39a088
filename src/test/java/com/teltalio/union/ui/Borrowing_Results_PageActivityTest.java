package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A6 收益明细 (queryprofitbillinfo): 总收益, 选一个月份看那个月的收益和明细
 */
@RunWith(RobolectricTestRunner.class)
public class Borrowing_Results_PageActivityTest {

	@Test
	public void profitOfTheChosenMonth() {
		AppRun.login("13800000000", "123456");
		// 卡页收益栏 "明细" 打开的界面
		Borrowing_Results_PageActivity page = AppRun.start(Borrowing_Results_PageActivity.class);
		TextView total = page.findViewById(R.id.totalincome);
		assertTrue(AppRun.waitUntil(() -> "8.00".equals(total.getText().toString())));

		page.findViewById(R.id.header_right).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.getDatePicker().updateDate(2026, 9, 1); // 2026 年 10 月
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView month = page.findViewById(R.id.thismonthincome);
		assertTrue(AppRun.waitUntil(() -> "7.00".equals(month.getText().toString())));
		ListView list = page.findViewById(R.id.shouyi_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(page).contains("+3.00")));
		assertTrue(AppRun.texts(page).contains("商圈/三方消费返润"));
	}
}
