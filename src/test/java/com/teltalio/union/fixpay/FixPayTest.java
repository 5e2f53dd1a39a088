package com.teltalio.union.fixpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.UnionActivity;
import com.teltalio.union.ui.UnionHomeTest;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.Json;

/**
 * 当面付: 首页 "扫一扫" → 扫码 (替身给出二维码里的订单号) → 订单详情 (getOrder) → 选抵用券 → 输支付密码 payOrder
 */
@RunWith(RobolectricTestRunner.class)
public class FixPayTest {

	/** 从首页的扫一扫扫到 text, 返回它打开的订单详情 */
	static FixPayDetailActivity scan(String text) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		UnionActivity home = UnionHomeTest.openHome();
		assertTrue(AppRun.waitUntil(() -> UnionHomeTest.shownTexts(home).contains("扫一扫")));
		home.findViewById(R.id.man_scan).performClick();
		ShadowActivity.IntentForResult toScanner = shadowOf(home).getNextStartedActivityForResult();
		Activity scanner = Robolectric.buildActivity(CaptureActivity.class,
				toScanner.intent.putExtra(CaptureActivity.EXTRA_SCAN_TEXT, text)).setup().get();
		shadowOf(home).receiveResult(toScanner.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		return AppRun.start(AppRun.nextStarted(home));
	}

	static JsonObject order(String id) {
		return Json.find(Json.a(Json.obj(AppRun.server().state.data, "merchants"), "fixPayOrders"), "OrderID", id);
	}

	/** 勾上 "抵用", 在券页选上会员在这家店的那张券 */
	private static void chooseTheCoupon(FixPayDetailActivity detail) {
		detail.findViewById(R.id.fixpay_check_offset).performClick();
		detail.findViewById(R.id.fixpay_addcoupon).performClick();
		ShadowActivity.IntentForResult toCoupons = shadowOf(detail).getNextStartedActivityForResult();
		FixPayCouponsActivity coupons = Robolectric.buildActivity(FixPayCouponsActivity.class, toCoupons.intent).setup().get();
		ListView list = coupons.findViewById(R.id.fixpay_detail_mcoupon_list);
		assertTrue(AppRun.waitUntil(() -> list.getAdapter().getCount() == 1));
		list.performItemClick(null, 0, 0);
		coupons.findViewById(R.id.fixpay_ok).performClick();
		shadowOf(detail).receiveResult(toCoupons.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
	}

	/** 输支付密码付款, 等订单页关掉; 返回会员余额少了多少 */
	private static double pay(FixPayDetailActivity detail) {
		JsonObject member = AppRun.server().state.memberByPhone("13800000000");
		double before = Json.d(member, "Balance");
		((EditText) detail.findViewById(R.id.fixpay_code)).setText("123456");
		detail.findViewById(R.id.fixpay_pay).performClick();
		assertTrue(AppRun.waitUntil(detail::isFinishing));
		return before - Json.d(member, "Balance");
	}

	@Test
	public void scannedOrderIsPaidFromBalanceWithACoupon() {
		FixPayDetailActivity detail = scan("FP20261211001");
		TextView money = detail.findViewById(R.id.fixpay_money);
		assertTrue(AppRun.waitUntil(() -> "58.00".equals(money.getText().toString())));
		assertEquals("老北京炸酱面馆", ((TextView) detail.findViewById(R.id.fixpay_shopname)).getText().toString());

		chooseTheCoupon(detail);
		assertEquals("48.00", money.getText().toString());

		double paid = pay(detail);
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(48, paid, 0.001);
		assertEquals("4", Json.s(order("FP20261211001"), "Status"));
	}

	@Test
	public void couponTakenOffAgainIsNotSpent() {
		// 一张新的 58 元订单, 会员的券 MC1 还能用
		JsonObject merchants = Json.obj(AppRun.server().state.data, "merchants");
		String id = "FP" + System.nanoTime();
		Json.a(merchants, "fixPayOrders").add(Json.o("OrderID", id, "CustomerID", "C1", "DueMoney", "58.00", "PaidMoney", "0.00", "Status", "1", "OrderTime", "2026-12-11 09:00:00"));
		JsonObject coupon = Json.find(Json.a(merchants, "memberCoupons"), "ID", "MC1");
		String usable = "5";
		coupon.addProperty("Status", usable);
		FixPayDetailActivity detail = scan(id);
		TextView money = detail.findViewById(R.id.fixpay_money);
		assertTrue(AppRun.waitUntil(() -> "58.00".equals(money.getText().toString())));
		chooseTheCoupon(detail);
		// 会员又不用券了: 付全额, 券还在
		detail.findViewById(R.id.fixpay_check_offset).performClick();
		assertEquals("58.00", money.getText().toString());

		assertEquals(58, pay(detail), 0.001);
		assertEquals(usable, Json.s(coupon, "Status"));
	}

	@Test
	public void unknownQrOrderIsRefused() {
		FixPayDetailActivity detail = scan("FP-NO-SUCH-ORDER");
		assertTrue(AppRun.waitUntil(detail::isFinishing));
		assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());
		assertEquals(null, order("FP-NO-SUCH-ORDER"));
	}
}
