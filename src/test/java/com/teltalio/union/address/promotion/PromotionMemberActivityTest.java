package com.teltalio.union.address.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.address.PersonCenterActivity;
import com.teltalio.union.enity.PromotionMemberDetail;
import com.teltalio.union.enity.PromotionMemer;
import com.teltalio.union.ui.Promotin_ClassificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.Json;

/**
 * A11 推广: 上个月的推广人数按日汇总, 点一天看那天的会员; 收益分类里上个月的收益
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionMemberActivityTest {

	@Test
	public void lastMonthsMembersAndProfit() {
		AppRun.login("13800000000", "123456");
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		last.set(Calendar.DAY_OF_MONTH, 10);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
		JsonObject seed = Json.obj(AppRun.server().state.data, "account2");
		Json.a(seed, "promotionMembers").add(Json.o("PromotionID", "P1", "MobilePhone", "13711112222", "EntryTime", day + " 08:00:00"));
		Json.a(seed, "promotionProfits").add(Json.o("PromotionID", "P1", "Member", Json.o("MobilePhone", "13711112222"),
				"Order", Json.o("Money", "10.00"), "Flow", Json.o("Money", "0.35", "EntryTime", day + " 08:30:00")));
		int members = 0;
		double profit = 0;
		for (JsonObject o : Json.objects(Json.a(seed, "promotionMembers"))) {
			if (Json.s(o, "PromotionID").equals("P1") && Json.s(o, "EntryTime").startsWith(day.substring(0, 7))) members++;
		}
		for (JsonObject o : Json.objects(Json.a(seed, "promotionProfits"))) {
			if (Json.s(o, "PromotionID").equals("P1") && Json.s(o.getAsJsonObject("Flow"), "EntryTime").startsWith(day.substring(0, 7))) {
				profit += Json.d(o.getAsJsonObject("Flow"), "Money");
			}
		}

		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		center.findViewById(R.id.total).performClick();
		PromotionMemberActivity report = AppRun.start(AppRun.nextStarted(center));
		previousMonth(report);
		String total = members + "人";
		assertTrue(AppRun.waitUntil(() -> total.equals(((TextView) report.findViewById(R.id.profit_money_now)).getText().toString())));
		ListView days = report.findViewById(R.id.promotion_profit_list);
		for (int i = 0; i < days.getAdapter().getCount(); i++) {
			if ("10".equals(((PromotionMemer) days.getAdapter().getItem(i)).getDate())) days.performItemClick(null, i, i);
		}
		PromotionMemberDetailActivity detail = AppRun.start(AppRun.nextStarted(report));
		ListView people = detail.findViewById(R.id.profit_detail_list);
		assertTrue(AppRun.waitUntil(() -> people.getAdapter().getCount() > 0));
		assertEquals("13711112222", ((PromotionMemberDetail) people.getAdapter().getItem(0)).getMobilePhone());

		center.findViewById(R.id.shouyi).performClick();
		Promotin_ClassificationActivity tabs = AppRun.start(AppRun.nextStarted(center));
		PromotionProfitActivity profits = AppRun.start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("record")).getContentAsIntent());
		previousMonth(profits);
		String money = "¥" + Math.round(profit * 100) / 100.0;
		assertTrue(AppRun.waitUntil(() -> money.equals(((TextView) profits.findViewById(R.id.profit_money_now)).getText().toString())));
	}

	/** 像会员那样, 等这个月的数显示出来再点上个月 (两次查询共用一个任务, 先点会让本月的回答盖过上个月的) */
	private static void previousMonth(Activity page) {
		assertTrue(AppRun.waitUntil(() -> ((TextView) page.findViewById(R.id.profit_money_now)).length() > 0));
		page.findViewById(R.id.previous).performClick();
	}
}
