package com.teltalio.union.Shopping.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.mall.MallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Json;

/**
 * 付款: 余额加支付密码 (余额减少, 订单成为已付款) → 付款成功页; 付款的规则: 支付密码错, 余额不够, 已付款的订单不能取消
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {

	@Test
	public void payWithTheBalanceAndThePayPassword() {
		AppRun.login("13800000000", "123456");
		double before = MallRun.balance("13800000000");
		Activity home = AppRun.start(MallActivity.class);
		JSONObject order = MallRun.buyNow(home, "D1", 2);
		PayOrderActivity pay = openPay(home, order);
		payWithBalance(pay, "123456");
		Intent done = AppRun.nextStarted(pay);
		assertEquals(PaySucessActivity.class.getName(), done.getComponent().getClassName());
		Activity success = AppRun.start(done);
		assertTrue(AppRun.texts(success).contains("实付款: 50.00 元"));
		assertEquals(before - 50, MallRun.balance("13800000000"), 0.001);
		assertEquals("3", Json.s(MallRun.find("orders", "OrderID", order.optString("OrderID")), "OrderStatus"));
	}

	@Test
	public void wrongPayPasswordTooLittleBalanceAndPaidOrdersAreRefused() {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		JSONObject order = MallRun.buyNow(home, "D1", 2);
		double before = MallRun.balance("13800000000");
		PayOrderActivity pay = openPay(home, order);
		payWithBalance(pay, "654321");
		assertTrue(MallRun.toast("支付密码错误"));
		assertEquals(before, MallRun.balance("13800000000"), 0.001);

		// 一张比余额还贵的订单
		JSONObject big = MallRun.buyNow(home, "D2", (int) (before / 48) + 1);
		payWithBalance(openPay(home, big), "123456");
		assertTrue(MallRun.toast("余额不足"));
		assertEquals("1", Json.s(MallRun.find("orders", "OrderID", big.optString("OrderID")), "OrderStatus"));

		// 付过的订单不能再取消 (付款页在微信, 支付宝没付成时取消的那个调用)
		payWithBalance(openPay(home, order), "123456");
		AppRun.waitUntil(() -> "3".equals(Json.s(MallRun.find("orders", "OrderID", order.optString("OrderID")), "OrderStatus")));
		Response cancel = new MallApi(home, UnionApplication.mallUrl).cancelPayOrder("M1", "A1", "1", order.optString("OrderID"));
		assertEquals(Response.FLAG.FAIL, cancel.flag);
		assertEquals("订单已付款，不能取消", cancel.errorMessage);
	}

	static PayOrderActivity openPay(Activity from, JSONObject order) {
		PayOrderActivity.lanuch(from, order.optString("PayMoney"), order.optString("OrderID"), order.toString());
		PayOrderActivity pay = AppRun.start(AppRun.nextStarted(from));
		ListView list = pay.findViewById(R.id.select_paytype_view);
		AppRun.waitUntil(() -> list.getAdapter() != null);
		return pay;
	}

	/** 选余额支付, 在弹出的密码框里输入支付密码 */
	static void payWithBalance(PayOrderActivity pay, String pwd) {
		ListView list = pay.findViewById(R.id.select_paytype_view);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.accountBalance).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup box = dialog.getWindow().getDecorView().findViewById(R.id.ppe_pwd);
		((EditText) box.getChildAt(0)).setText(pwd);
	}
}
