package com.teltalio.union.Shopping.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.fastpayment.WangYinPlusActivity;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.Shopping.OrderDetailsActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.mall.MallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Json;

/**
 * 付款的其他方式: 会员的银行卡 (getCards) → 付款成功页 → 订单详情; 微信, 支付宝 (没装, 订单还是待付款);
 * 快捷支付的网银页, 在那里确认支付才付了, 放弃付款时付款页取消订单 (cancelpayorder)
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderOtherWaysTest {

	@Test
	public void payWithTheMembersBankCardThenSeeThePaidOrder() {
		AppRun.login("13800000000", "123456");
		double before = MallRun.balance("13800000000");
		Activity home = AppRun.start(MallActivity.class);
		JSONObject order = MallRun.buyNow(home, "D1", 1);
		PayOrderActivity pay = PayOrderActivityTest.openPay(home, order);
		ListView list = pay.findViewById(R.id.select_paytype_view);
		// 会员的卡 (别的测试可能给他加了卡): 尾号 4567 的那一行
		int at = 0;
		while (at < list.getAdapter().getCount() - 1 && MallRun.withText(list.getAdapter().getView(at, null, list), "**** **** **** 4567") == null) at++;
		View card = list.getAdapter().getView(at, null, list);
		assertTrue(MallRun.withText(card, "**** **** **** 4567") != null);
		list.performItemClick(card, at, 0);
		password("123456");
		Intent done = AppRun.nextStarted(pay);
		assertEquals(PaySucessActivity.class.getName(), done.getComponent().getClassName());
		String id = order.optString("OrderID");
		assertEquals("10", Json.s(MallRun.find("orders", "OrderID", id), "PayType"));
		assertEquals("3", Json.s(MallRun.find("orders", "OrderID", id), "OrderStatus"));
		assertEquals(before, MallRun.balance("13800000000"), 0.001);

		Activity success = AppRun.start(done);
		MallRun.click(success, "查看订单");
		Intent detail = AppRun.nextStarted(success);
		assertEquals(OrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
		Activity shown = AppRun.start(detail);
		AppRun.waitUntil(() -> AppRun.texts(shown).contains("待发货"));
		assertTrue(AppRun.texts(shown).toString(), AppRun.texts(shown).contains("待发货"));
		assertTrue(AppRun.texts(shown).containsAll(java.util.List.of(id, "25.00", "¥25.00")));
	}

	@Test
	public void weChatAndAlipayAreNotInstalledSoTheOrderStaysUnpaid() {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		JSONObject order = MallRun.buyNow(home, "D1", 1);
		String id = order.optString("OrderID");
		ShadowLog.clear();
		choose(PayOrderActivityTest.openPay(home, order), "微信支付");
		assertTrue(AppRun.waitUntil(() -> ShadowLog.getLogsForTag("WXAPIFactory").stream().anyMatch(l -> l.msg.contains("not sent"))));
		choose(PayOrderActivityTest.openPay(home, order), "支付宝支付");
		assertTrue(MallRun.toast("使用支付宝下单失败!"));
		assertEquals("1", Json.s(MallRun.find("orders", "OrderID", id), "OrderStatus"));
	}

	@Test
	public void fastPayPaysWhenConfirmedOnTheBankPageNotWhenItLoadsAndGivingUpThereCancels() throws Exception {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		JSONObject order = MallRun.buyNow(home, "D1", 1), other = MallRun.buyNow(home, "D1", 1);
		String id = order.optString("OrderID");
		PayOrderActivity pay = PayOrderActivityTest.openPay(home, order);
		Intent bank = fastPay(pay);
		String page = MallRun.fetch(bank.getStringExtra("postUrl") + "?" + bank.getStringExtra("postData"));
		assertTrue(page, page.contains("订单号: " + id) && page.contains("金额: 25.00 元") && page.contains("联盟小店"));
		// 页面载入完 (WebView 报 onPageFinished): 没按确认支付, 还在网银页, 订单待付款
		WangYinPlusActivity web = AppRun.start(bank);
		WebView view = web.findViewById(R.id.wv);
		shadowOf(view).getWebViewClient().onPageFinished(view, bank.getStringExtra("postUrl"));
		assertFalse(web.isFinishing());
		assertEquals("1", Json.s(MallRun.find("orders", "OrderID", id), "OrderStatus"));

		assertTrue(confirmOnTheBankPage(bank, web).contains("支付成功"));
		assertEquals("3", Json.s(MallRun.find("orders", "OrderID", id), "OrderStatus"));
		assertEquals("4", Json.s(MallRun.find("orders", "OrderID", id), "PayType"));
		shadowOf(pay).receiveResult(bank, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		Intent done = AppRun.nextStarted(pay);
		assertEquals(PaySucessActivity.class.getName(), done.getComponent().getClassName());
		assertTrue(AppRun.texts(AppRun.start(done)).contains("实付款: 25.00 元"));

		// 另一单: 页面的 "返回" (Android.back()), 再在 "是否放弃付款?" 里点 "是": 付款页取消订单 (cancelpayorder)
		pay = PayOrderActivityTest.openPay(home, other);
		bank = fastPay(pay);
		WangYinPlusActivity back = AppRun.start(bank);
		giveUpOnTheBankPage(back);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
		shadowOf(pay).receiveResult(bank, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
		assertTrue(MallRun.toast("取消订单成功"));
		assertEquals("6", Json.s(MallRun.find("orders", "OrderID", other.optString("OrderID")), "OrderStatus"));
	}

	@Test
	public void onlyTheMembersFastPayCardsPay() throws Exception {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		JSONObject order = MallRun.buyNow(home, "D1", 1);
		MallApi api = new MallApi(home, UnionApplication.mallUrl);
		String pwd = UnionApi.onEncrptPayPassword(home, "123456", "A1");
		// 会员的招商银行卡还没开通快捷支付; 别人的卡号不认
		Response r = api.payOrder(home, "A1", order.optString("OrderID"), "10", "6225880100007654321", pwd, order.optString("PayMoney"));
		assertEquals("该银行卡未开通快捷支付", r.errorMessage);
		r = api.payOrder(home, "A1", order.optString("OrderID"), "10", "6222000011112222333", pwd, order.optString("PayMoney"));
		assertEquals("请选择银行卡", r.errorMessage);
		assertEquals("1", Json.s(MallRun.find("orders", "OrderID", order.optString("OrderID")), "OrderStatus"));
	}

	/**
	 * 在网银页上按确认支付, 像 WebView 那样 (Robolectric 不跑脚本): 送出页面的表单, 回的页面的脚本调用桥 (付了是 success);
	 * 回那一页
	 */
	public static String confirmOnTheBankPage(Intent bank, WangYinPlusActivity web) throws Exception {
		String url = bank.getStringExtra("postUrl");
		String page = MallRun.fetch(url + "?" + bank.getStringExtra("postData"));
		Matcher form = Pattern.compile("action=\"([^\"]+)\".*name=\"orderno\" value=\"([^\"]+)\"").matcher(page);
		assertTrue(page, form.find());
		String done = MallRun.fetch(new URL(new URL(url), form.group(1)) + "?orderno=" + form.group(2));
		bridge(web, done.contains("Android.success()") ? "success" : "error");
		return done;
	}

	/** 网银页的 "返回" (Android.back()), 再在 "是否放弃付款?" 里点 "是" */
	public static void giveUpOnTheBankPage(WangYinPlusActivity back) throws Exception {
		bridge(back, "back");
		AppRun.waitUntil(() -> back.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		View dialog = ((DialogFragment) back.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
		MallRun.withText(dialog, "是").performClick();
	}

	/** 页面的脚本调用桥 Android 的一个方法 */
	private static void bridge(WangYinPlusActivity web, String method) throws Exception {
		Object bridge = shadowOf((WebView) web.findViewById(R.id.wv)).getJavascriptInterface("Android");
		bridge.getClass().getMethod(method).invoke(bridge);
	}

	/** 付款页选快捷支付: 打开网银页的 intent */
	private static Intent fastPay(PayOrderActivity pay) {
		choose(pay, "快捷支付");
		Intent bank = AppRun.nextStarted(pay);
		assertEquals(WangYinPlusActivity.class.getName(), bank.getComponent().getClassName());
		return bank;
	}

	/** 付款页第一行里的一种付款方式 */
	private static void choose(PayOrderActivity pay, String label) {
		ListView list = pay.findViewById(R.id.select_paytype_view);
		MallRun.withText(list.getAdapter().getView(0, null, list), label).performClick();
	}

	/** 在弹出的密码框里输入支付密码 */
	private static void password(String pwd) {
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup box = dialog.getWindow().getDecorView().findViewById(R.id.ppe_pwd);
		((EditText) box.getChildAt(0)).setText(pwd);
	}
}
