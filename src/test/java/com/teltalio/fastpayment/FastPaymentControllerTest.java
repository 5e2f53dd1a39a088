package com.teltalio.fastpayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷支付: 网银+ 在 WebView 里把订单送到服务器的支付页, 页面的脚本调用桥报结果; 易极付的界面属于另一个产品
 */
@RunWith(RobolectricTestRunner.class)
public class FastPaymentControllerTest {

	private final Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();

	private FastPaymentParams params(String tag) {
		FastPaymentParams p = new FastPaymentParams();
		p.setTag(tag);
		p.setAngencyName("联盟商圈");
		p.setMoney("30.00");
		p.setBackOrderID("FP1");
		p.setPostUrl(AppRun.server().base + "/fastpay/wangyin");
		p.setPostData("orderno=FP1&amount=30.00&merchantname=%E8%81%94%E7%9B%9F%E5%95%86%E5%9C%88");
		return p;
	}

	@Test
	public void wangYinPlusPostsToTheServersPageWhoseScriptReportsPaid() throws Exception {
		List<String> heard = new ArrayList<>();
		FastPayListener listener = new FastPayListener() {
			public void onCompelete() {
				heard.add("完成");
			}

			public void onError(String code, String msg) {
				heard.add(code + msg);
			}

			public void onCancel() {
				heard.add("取消");
			}
		};
		FastPaymentController.registCallBack(listener);
		FastPaymentController.start(caller, params("WangyinWepayClient"));
		Intent next = AppRun.nextStarted(caller);
		WangYinPlusActivity pay = AppRun.start(next);

		// WebView 送出的表单, 服务器回的页面 (Robolectric 不跑脚本)
		String page = post(next.getStringExtra("postUrl"), next.getStringExtra("postData"));
		assertTrue(page, page.contains("订单号: FP1") && page.contains("金额: 30.00 元") && page.contains("联盟商圈"));
		assertTrue(page.contains("<form method=\"post\" action=\"/fastpay/wangyin/pay\">"));
		Object bridge = shadowOf((WebView) pay.findViewById(R.id.wv)).getJavascriptInterface("Android");
		bridge.getClass().getMethod("success").invoke(bridge);

		assertEquals("[完成]", heard.toString());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		assertEquals("0", shadowOf(pay).getResultIntent().getStringExtra("errorCode"));
		assertTrue(pay.isFinishing());
		FastPaymentController.unRegistCallBack(listener);
	}

	@Test
	public void yjFastPaymentIsAnotherProductsActivity() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		try {
			FastPaymentController.start(caller, params("19PlatformPayFastPayment"));
			fail();
		} catch (ActivityNotFoundException e) {
			// 手机上没有 com.teltalio.yjfastpayment.YJMainActivity (Robolectric 的这个异常不带消息)
		}
		assertEquals("订单信息不全, 无法支付", page(post(params("").getPostUrl(), "orderno=FP2")));
	}

	private static String page(String html) {
		return html.replaceAll(".*<p>(.*)</p>.*", "$1");
	}

	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
