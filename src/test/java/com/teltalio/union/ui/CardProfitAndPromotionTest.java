package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Json;

/**
 * 收益明细 (queryprofitbillinfo): 总收益, 选一个月份看那个月的收益和明细;
 * 我的推广 (querymypromotioninfo): 推广的会员和集赞数
 */
@RunWith(RobolectricTestRunner.class)
public class CardProfitAndPromotionTest {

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

	@Test
	public void myPromotionListsTheMembersIPromoted() {
		AppRun.login("13800000000", "123456");
		// 卡页 "推广" 打开的界面
		My_PromtionActivity page = AppRun.start(My_PromtionActivity.class);
		TextView promoted = page.findViewById(R.id.wodetuiguang);
		assertTrue(AppRun.waitUntil(() -> "1".equals(promoted.getText().toString())));
		String likes = Json.find(AppRun.server().state.data.getAsJsonObject("account").getAsJsonArray("freeCards"), "MemberID", "M1")
				.get("supportMineNum").getAsString(); // 点赞的测试会加
		assertEquals(likes, ((TextView) page.findViewById(R.id.wodedianzan)).getText().toString());
		assertEquals(1, ((RecyclerView) page.findViewById(R.id.list_message)).getAdapter().getItemCount());
	}

	@Test
	public void promotedMemberRowShowsThePhoneAndTheDate() {
		AppRun.login("13800000000", "123456");
		My_PromtionActivity page = AppRun.start(My_PromtionActivity.class);
		// M1 推广了 M2 (seed 的 freeCards)
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(page).contains("13900000000")));
		assertTrue(AppRun.texts(page).contains("2026-10-08"));
	}
}
