package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.Pending_AuditActivity;
import com.teltalio.union.ui.mall.MallActivity;
import com.teltalio.union.ui.Real_Name_Authentication_ShoppingActivity;
import com.teltalio.union.ui.Scavenger_Payment_One_Yard_PayActivity;
import com.teltalio.union.ui.Scavenger_Payment_ShoppingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Json;

/**
 * 新商城网页: 商品页 → 确认订单页的 orderparm → 商城支付 (余额, 支付密码, 先输错一次) → makeMallsOrder
 */
@RunWith(RobolectricTestRunner.class)
public class WebMallTest {

	@Test
	public void orderFromTheProductPageIsPaidWithTheBalance() throws Exception {
		AppRun.login("13800000000", "123456");
		double before = MallRun.balance("13800000000");
		Intent next = orderToPay(2);
		assertEquals("25.00", next.getStringExtra("realPayAmount"));
		String no = next.getStringExtra("ordersOrderNoLists");

		Activity pay = AppRun.start(next);
		pay.findViewById(R.id.yueezhifu).performClick();
		// 先输错支付密码: 不扣钱; 再输对
		pay.findViewById(R.id.upload_ziliao).performClick();
		typePayPassword("654321");
		assertTrue(MallRun.toast("支付密码错误"));
		assertEquals(before, MallRun.balance("13800000000"), 0.001);
		pay.findViewById(R.id.upload_ziliao).performClick();
		typePayPassword("123456");
		Intent done = AppRun.nextStarted(pay);
		assertEquals(Pending_AuditActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(before - 25, MallRun.balance("13800000000"), 0.001);
		assertEquals("01", Json.s(MallRun.find("newOrders", "ordersOrderNo", no), "payStatus"));
	}

	/** 一码付: 像微信, 支付宝扫码那样下单, 付款码是这个订单的 */
	@Test
	public void oneCodePayShowsTheCodeOfTheOrder() throws Exception {
		AppRun.login("13800000000", "123456");
		Intent next = orderToPay(1);
		String no = next.getStringExtra("ordersOrderNoLists");
		Activity pay = AppRun.start(next);
		pay.findViewById(R.id.yimafu).performClick();
		pay.findViewById(R.id.upload_ziliao).performClick();
		Intent code = AppRun.nextStarted(pay);
		assertEquals(Scavenger_Payment_One_Yard_PayActivity.class.getName(), code.getComponent().getClassName());
		String qr = Scavenger_Payment_ShoppingActivityTest.qrText(AppRun.<Activity>start(code).findViewById(R.id.erweima));
		assertTrue(qr, qr.contains(no));
		assertEquals("00", Json.s(MallRun.find("newOrders", "ordersOrderNo", no), "payStatus"));
	}

	/** 商城页面上点的链接: 商城服务器的页面在这里打开, 别的网站交给浏览器, 不进带 Android 桥的 WebView */
	@Test
	public void outsideLinksOpenInTheBrowser() {
		AppRun.login("13800000000", "123456");
		String shopping = RuntimeEnvironment.getApplication().getString(R.string.shopping_url);
		Activity home = AppRun.start(MallActivity.class);
		New_Shopping_WebNEW_Info_Activity.lanuch(home, shopping + "/product?pid=502", "biaoshi");
		New_Shopping_WebNEW_Info_Activity web = AppRun.start(shadowOf(home).getNextStartedActivity());
		WebView view = web.findViewById(R.id.shopping);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/pay");
		Intent out = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://example.com/pay", out.getDataString());
		String own = shopping + "/order?pid=502&counter=1";
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
		assertEquals(own, shadowOf(view).getLastLoadedUrl());
	}

	/** 商城首页打开商品页 (手工香皂), 页面的脚本下 counter 件的订单: 它的 orderparm 打开的商城支付页 */
	static Intent orderToPay(int counter) throws Exception {
		String shopping = RuntimeEnvironment.getApplication().getString(R.string.shopping_url);
		// 商城首页点商品时的打开方式
		Activity home = AppRun.start(MallActivity.class);
		New_Shopping_WebNEW_Info_Activity.lanuch(home, shopping + "/product?pid=502", "biaoshi");
		New_Shopping_WebNEW_Info_Activity web = AppRun.start(shadowOf(home).getNextStartedActivity());
		WebView view = web.findViewById(R.id.shopping);
		String product = MallRun.fetch(web.getIntent().getStringExtra("url"));
		assertTrue(product, product.contains("手工香皂") && product.contains("href=\"order?pid=502&counter=1\""));

		// 页面的脚本: 从 localStorage 取 userId 打开确认订单页, 点 "去付款" 调 Android.orderparm
		String order = MallRun.fetch(shopping + "/order?pid=502&counter=" + counter + "&userId=M1");
		Matcher m = Pattern.compile("data-orderparm='([^']*)'").matcher(order);
		assertTrue(order, m.find());
		Object bridge = shadowOf(view).getJavascriptInterface("Android");
		Method orderparm = bridge.getClass().getMethod("orderparm", String.class);
		orderparm.invoke(bridge, m.group(1));
		Intent next = AppRun.nextStarted(web);
		assertEquals(Real_Name_Authentication_ShoppingActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** 在弹出的支付密码框里输入 */
	static void typePayPassword(String pwd) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup box = dialog.getWindow().getDecorView().findViewById(R.id.ppe_pwd);
		((EditText) box.getChildAt(0)).setText(pwd);
	}
}
