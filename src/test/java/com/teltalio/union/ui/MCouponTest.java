package com.teltalio.union.ui;

import static org.junit.Assert.assertTrue;


import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.address.Cards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.Json;
import server.State;

/**
 * 我的优惠券: 卡券包 → 可用的券
 */
@RunWith(RobolectricTestRunner.class)
public class MCouponTest {

	static List<String> shown(MCouponActivity coupons) {
		return AppRun.laidOutTexts(coupons, coupons.getWindow().getDecorView());
	}

	@Test
	public void usableCouponsOfTheMember() {
		AppRun.login("13800000000", "123456");
		Cards cards = AppRun.start(Cards.class);
		cards.findViewById(R.id.profile_coupons_s).performClick();
		MCouponActivity coupons = AppRun.start(AppRun.nextStarted(cards));
		assertTrue(shown(coupons).toString(), AppRun.waitUntil(() -> shown(coupons).contains("[#8801000002]咖啡20元代金券")));
		List<String> texts = shown(coupons);
		assertTrue(texts.toString(), texts.contains("三里屯咖啡") && texts.contains("￥20"));
	}

	@Test
	public void theUsedTabListsTheUsedCoupons() {
		String phone = FindPWDActivityTest.newMember();
		State st = AppRun.server().state;
		String id = st.newId();
		synchronized (st) { // 这个会员用过的一张券
			st.data.getAsJsonObject("merchants").getAsJsonArray("memberCoupons").add(Json.o("ID", "MC" + id, "CouponID", "Q1",
					"MemberID", st.memberByPhone(phone).get("MemberID").getAsString(), "Code", "88" + id, "Status", "6",
					"EntryTime", "2026-12-03 12:00:00"));
		}
		AppRun.login(phone, "123456");
		Cards cards = AppRun.start(Cards.class);
		cards.findViewById(R.id.profile_coupons_s).performClick();
		MCouponActivity coupons = AppRun.start(AppRun.nextStarted(cards));
		assertTrue(shown(coupons).contains("可使用"));
		MallRun.withText(coupons.getWindow().getDecorView(), "已使用").performClick();
		assertTrue(AppRun.waitUntil(() -> shown(coupons).contains("[#88" + id + "]炸酱面10元代金券")));
	}
}
