package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.enity.MianXiQia_Register_InFO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Json;

/**
 * 汇通卡的卡页 (queryindexpageinfo): 开了卡的会员看到自己的卡; 没开的看到提示
 */
@RunWith(RobolectricTestRunner.class)
public class MianxiqiaActivityTest {

	/** 个人中心的钱包在全部开通之后打开的界面 (MianxiqiaActivity.lanuch(context, 姓名, 进度)) */
	private static MianxiqiaActivity open(String phone, String name) {
		AppRun.login(phone, "123456");
		MianXiQia_Register_InFO progress = new MianXiQia_Register_InFO();
		progress.setPromotionRelationFlag("0"); // 还没有推广关系: 卡页把会员的推广人 (ParentMemberID) 报上去
		return AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MianxiqiaActivity.class).putExtra("info", name)
				.putExtra("MianXiQia_Register_InFO", progress));
	}

	@Test
	public void theCardPageShowsTheMembersCard() {
		MianxiqiaActivity page = open("13800000000", "张三");
		JsonObject card = Json.find(AppRun.server().state.data.getAsJsonObject("account").getAsJsonArray("freeCards"), "MemberID", "M1");
		String likes = "集赞总数：" + card.get("supportMineNum").getAsString(); // 点赞的测试会加
		AppRun.waitUntil(() -> AppRun.texts(page).contains(likes));
		assertTrue(AppRun.texts(page).contains(likes));
		assertTrue(AppRun.texts(page).contains("客户数量：3"));
		AppRun.waitUntil(() -> "M3".equals(Json.s(card, "upUserId")));
		assertEquals("1", Json.s(card, "promotionRelationFlag"));
		assertEquals("M3", Json.s(card, "upUserId"));

		open("13900000000", "李四");
		AppRun.waitUntil(() -> "您还没有开通汇通卡".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("您还没有开通汇通卡", ShadowToast.getTextOfLatestToast());
	}

	/** 卡页的收益栏: 最新一笔和累计收益 (收益明细的那些); 现金栏的我要现金: 可提现的是卡上的收益 */
	@Test
	public void theIncomeAndCashTabsShowTheCardsProfit() {
		MianxiqiaActivity page = open("13800000000", "张三");
		JsonObject account = AppRun.server().state.data.getAsJsonObject("account");
		double total = 0;
		for (JsonObject b : Json.objects(account.getAsJsonArray("profitBills"))) total += "M1".equals(Json.s(b, "MemberID")) ? Json.d(b, "backProfitAmount") : 0;
		String income = String.format("累计收益：%.2f", total);
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(page).contains(income)));
		assertTrue(AppRun.texts(page).contains("3.00")); // 最新的一笔 (10 月 21 日)

		page.findViewById(R.id.huitongka_xianjin).performClick();
		AppRun.waitUntil(() -> AppRun.texts(page).contains("我要现金"));
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			if (f instanceof CashFragment) f.getView().findViewById(R.id.casdh).performClick();
		}
		Intent cash = AppRun.nextStarted(page);
		assertEquals(Cash_LoansActivity.class.getName(), cash.getComponent().getClassName());
		assertEquals(String.format("%.2f", Json.d(Json.find(account.getAsJsonArray("freeCards"), "MemberID", "M1"), "profit")),
				cash.getStringExtra("getCanTakeOutQuota"));
	}
}
