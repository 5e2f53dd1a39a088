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
import com.teltalio.union.enity.PromotionProfit;
import com.teltalio.union.enity.PromotionProfitNotify;
import com.teltalio.union.enity.PromotionMemer;
import com.teltalio.union.ui.Promotin_ClassificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import server.Json;

/**
 * 推广: 上个月的推广人数按日汇总, 点一天看那天的会员; 收益分类里上个月的收益, 点一天看那天的收益;
 * 个人中心的推广人数和推广收益
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionMemberActivityTest {

	@Test
	public void lastMonthsMembersAndProfit() {
		AppRun.login("13800000000", "123456");
		String day = lastMonth(10);
		JsonObject seed = Json.obj(AppRun.server().state.data, "account2");
		Json.a(seed, "promotionMembers").add(Json.o("PromotionID", "P1", "MobilePhone", "13711112222", "EntryTime", day + " 08:00:00"));
		addProfit(seed, "13711112222", "10.00", "0.35", day + " 08:30:00");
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

	/** 个人中心的推广人数和推广收益 (会员推广的全部); 推广收益按日 (MM-dd) 的行点开那天的收益明细 */
	@Test
	public void theCentersPromotionTotalsAndADaysProfitDetail() {
		AppRun.login("13800000000", "123456");
		String day = lastMonth(12);
		JsonObject seed = Json.obj(AppRun.server().state.data, "account2");
		addProfit(seed, "13711113333", "20.00", "0.70", day + " 09:30:00");
		int members = 0;
		double profit = 0;
		for (JsonObject o : Json.objects(Json.a(seed, "promotionMembers"))) members += Json.s(o, "PromotionID").equals("P1") ? 1 : 0;
		for (JsonObject o : Json.objects(Json.a(seed, "promotionProfits"))) {
			profit += Json.s(o, "PromotionID").equals("P1") ? Json.d(o.getAsJsonObject("Flow"), "Money") : 0;
		}

		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		String invited = "(" + members + "人)", earned = String.format("¥  %.2f", profit);
		assertTrue(AppRun.waitUntil(() -> earned.equals(((TextView) center.findViewById(R.id.shouyi_jine)).getText().toString())));
		assertEquals(invited, ((TextView) center.findViewById(R.id.invite_tv)).getText().toString());

		center.findViewById(R.id.shouyi).performClick();
		Promotin_ClassificationActivity tabs = AppRun.start(AppRun.nextStarted(center));
		PromotionProfitActivity profits = AppRun.start(shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("record")).getContentAsIntent());
		previousMonth(profits);
		ListView days = profits.findViewById(R.id.promotion_profit_list);
		String row = day.substring(5);
		int[] at = { -1 };
		assertTrue(AppRun.waitUntil(() -> {
			for (int i = 0; i < days.getAdapter().getCount(); i++) {
				if (row.equals(((PromotionProfit) days.getAdapter().getItem(i)).getDate())) at[0] = i;
			}
			return at[0] >= 0;
		}));
		days.performItemClick(null, at[0], at[0]);
		PromotionProfitDetailActivity detail = AppRun.start(AppRun.nextStarted(profits));
		ListView flows = detail.findViewById(R.id.profit_detail_list);
		assertTrue(AppRun.waitUntil(() -> flows.getAdapter().getCount() > 0));
		assertEquals(day + " 09:30:00", ((PromotionProfitNotify) flows.getAdapter().getItem(0)).getFlow().getEntryTime());
	}

	/** 上个月 day 号 (yyyy-MM-dd) */
	private static String lastMonth(int day) {
		Calendar last = Calendar.getInstance();
		last.add(Calendar.MONTH, -1);
		last.set(Calendar.DAY_OF_MONTH, day);
		return new SimpleDateFormat("yyyy-MM-dd").format(last.getTime());
	}

	/** 推广人 P1 从 phone 的一笔订单得到的推广收益 */
	private static void addProfit(JsonObject seed, String phone, String order, String profit, String time) {
		Json.a(seed, "promotionProfits").add(Json.o("PromotionID", "P1", "Member", Json.o("MobilePhone", phone),
				"Order", Json.o("Money", order), "Flow", Json.o("Money", profit, "EntryTime", time)));
	}

	/** 像会员那样, 等这个月的数显示出来再点上个月 (两次查询共用一个任务, 先点会让本月的回答盖过上个月的) */
	private static void previousMonth(Activity page) {
		assertTrue(AppRun.waitUntil(() -> ((TextView) page.findViewById(R.id.profit_money_now)).length() > 0));
		page.findViewById(R.id.previous).performClick();
	}
}
