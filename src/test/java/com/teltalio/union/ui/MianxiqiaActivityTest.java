package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.enity.MianXiQia_Register_InFO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Json;

/**
 * A6 汇通卡的卡页 (queryindexpageinfo): 开了卡的会员看到自己的卡; 没开的看到提示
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
}
