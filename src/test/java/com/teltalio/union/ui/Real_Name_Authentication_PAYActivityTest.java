package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.address.PersonCenterActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Json;
import server.State;

/**
 * 实名认证的费用 (dorealnamepay): 用余额付, 输支付密码; 错的支付密码不扣钱
 */
@RunWith(RobolectricTestRunner.class)
public class Real_Name_Authentication_PAYActivityTest {

	/** 选余额支付, 提交, 在弹出的框里输支付密码 */
	public static void payWithBalance(Real_Name_Authentication_PAYActivity page, String password) {
		ShadowDialog.reset();
		page.findViewById(R.id.yueezhifu).performClick();
		page.findViewById(R.id.upload_ziliao).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ppe_pwd) != null);
		New_Put_ForwardActivityTest.firstEditText((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ppe_pwd)).setText(password);
	}

	@Test
	public void aWrongPayPasswordChargesNothing() {
		String phone = FindPWDActivityTest.newMember();
		Intent open = PersonCenterActivityTest.registerThenPay(phone);
		State st = AppRun.server().state;
		double before = st.balance(st.memberByPhone(phone));
		Real_Name_Authentication_PAYActivity page = AppRun.start(open);
		payWithBalance(page, "654321");
		AppRun.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(before, st.balance(st.memberByPhone(phone)), 0.001);
	}

	/** 新会员在实名认证的付费页选一种扫码方式, 提交: 打开的付款码页 */
	private static Intent scanPay(int way) {
		Real_Name_Authentication_PAYActivity page = AppRun.start(PersonCenterActivityTest.registerThenPay(FindPWDActivityTest.newMember()));
		page.findViewById(way).performClick();
		page.findViewById(R.id.upload_ziliao).performClick();
		return AppRun.nextStarted(page);
	}

	/** 最新的一笔实名认证费用订单 */
	private static JsonObject lastOrder() {
		var pays = Json.a(AppRun.server().state.data.getAsJsonObject("account"), "realNamePays");
		return pays.get(pays.size() - 1).getAsJsonObject();
	}

	/** 一码付: 像微信, 支付宝扫码那样下单, 付款码是回的 paydata */
	@Test
	public void oneCodePayShowsTheCodeOfTheOrder() throws Exception {
		Intent next = scanPay(R.id.yimafu);
		assertEquals(Scavenger_Payment_One_Yard_PayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", Json.s(lastOrder(), "payChannel"));
		String code = Scavenger_Payment_ShoppingActivityTest.qrText(AppRun.<Scavenger_Payment_One_Yard_PayActivity>start(next).findViewById(R.id.erweima));
		assertTrue(code, code.contains(Json.s(lastOrder(), "orderId")));
	}

	/** 支付宝扫码 (ptag 3, paytag 1): 不去支付宝 app, 打开付款码页, 码是回的 paydata */
	@Test
	public void alipayScanShowsThePayCodePage() throws Exception {
		Intent next = scanPay(R.id.zhifubaosaoma);
		assertEquals(Scavenger_Payment_PayActivity.class.getName(), next.getComponent().getClassName());
		Scavenger_Payment_PayActivity code = AppRun.start(next);
		assertEquals("支付宝付款码", ((TextView) code.findViewById(R.id.tishi)).getText().toString());
		assertEquals("https://qr.alipay.com/" + Json.s(lastOrder(), "orderId"), Scavenger_Payment_ShoppingActivityTest.qrText(code.findViewById(R.id.erweima)));
	}
}
