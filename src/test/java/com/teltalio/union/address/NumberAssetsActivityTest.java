package com.teltalio.union.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.address.transfer.MemberTransferTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import server.State;

/**
 * 数字资产: 个人中心打开 dburl 的页面; 页面的按钮和脚本 (Robolectric 不跑 JS) 照样调桥 test:
 * showPayType → 选余额支付, 输支付密码 → OrderParam 的参数送到服务器 → orderResult → query_info 回页面
 */
@RunWith(RobolectricTestRunner.class)
public class NumberAssetsActivityTest {

	@Test
	public void assetPaidWithBalanceThroughThePageBridge() throws Exception {
		NumberAssetsActivity assets = openAssets();
		State st = AppRun.server().state;
		JsonObject m = st.memberByPhone("13800000000");
		double before = st.balance(m);
		ShadowWebView web = shadowOf((WebView) assets.findViewById(R.id.web_about));
		// dburl (目录) + dburl_param (页面) + "?userid=...": 一个正确的地址
		assertEquals(AppRun.server().base + "/digiccy/index.html?userid=M1&mobile=13800000000&BusinessAreaID=1", web.getLastLoadedUrl());
		String page = http(web.getLastLoadedUrl(), null);
		assertTrue(page, page.contains("联盟积分通证 100 份 ¥50.00") && page.contains("test.showPayType('DS1','50.00')"));

		NumberAssetsActivity.AndroidtoJs bridge = (NumberAssetsActivity.AndroidtoJs) web.getJavascriptInterface("test");
		bridge.showPayType("DS1", "50.00");
		ShadowDialog.getLatestDialog().findViewById(R.id.accountBalance).performClick();
		MemberTransferTest.typePayPassword(assets, "123456");
		assertTrue(AppRun.waitUntil(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("javascript:OrderParam('")));
		String param = web.getLastEvaluatedJavascript().replaceAll("^javascript:OrderParam\\('(.*)'\\)$", "$1");
		String result = http(AppRun.server().base + "/digiccy/order", "param=" + param);
		bridge.orderResult(result);
		assertTrue(AppRun.waitUntil(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("javascript:query_info('")));

		String sent = web.getLastEvaluatedJavascript().replaceAll("^javascript:query_info\\('(.*)'\\)$", "$1");
		JSONObject answer = new JSONObject(new String(Base64.decode(URLDecoder.decode(sent, "UTF-8"), Base64.URL_SAFE), StandardCharsets.UTF_8));
		assertEquals(0, answer.getInt("retcode"));
		assertEquals(before - 50, st.balance(m), 0.001);
		assertTrue(http(web.getLastLoadedUrl(), null).contains("¥50.00 已支付"));
	}

	/** 会员 (13800000000) 从个人中心打开的数字资产 */
	private static NumberAssetsActivity openAssets() {
		AppRun.login("13800000000", "123456");
		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		center.findViewById(R.id.numberAssets).performClick();
		return AppRun.start(AppRun.nextStarted(center));
	}

	/** 页面上点的链接: 本服务器的页面在这里打开, 别的网站交给浏览器, 不进带 test 桥的 WebView */
	@Test
	public void outsideLinksOpenInTheBrowser() {
		NumberAssetsActivity assets = openAssets();
		WebView view = assets.findViewById(R.id.web_about);
		ShadowWebView web = shadowOf(view);
		String page = web.getLastLoadedUrl();
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://example.com/pay");
		assertEquals(page, web.getLastLoadedUrl());
		Intent out = shadowOf(assets).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://example.com/pay", out.getDataString());
		String own = AppRun.server().base + "/digiccy/hotel.html";
		web.getWebViewClient().shouldOverrideUrlLoading(view, own);
		assertEquals(own, web.getLastLoadedUrl());
	}

	/** 像 WebView 和页面的脚本那样取页面, 送表单 */
	private static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toString("UTF-8");
		}
	}
}
