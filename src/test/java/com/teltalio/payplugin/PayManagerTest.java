package com.teltalio.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.teltalio.deviceservice.PosService;
import com.teltalio.deviceservice.define.CardProcessType;
import com.teltalio.deviceservice.define.ReadCardType;
import com.teltalio.deviceservice.model.InputPinResult;
import com.teltalio.deviceservice.model.SwipeCardResult;
import com.teltalio.payplugin.ui.BaseUiListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支付插件的刷卡充值: 替身读卡器给出卡片, recharge 送到 Deal.ashx, 成功后进入电子签名
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

	@Test
	public void swipeRechargeReachesTheServerThenAsksForTheSignature() throws Exception {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			bodies.add(body);
			String reply = "{\"msgCode\":\"1001\",\"failInfo\":\"\",\"ProductVersion\":\"1\",\"orderId\":\"O1\",\"orderNum\":\"000036\","
					+ "\"cardNo\":\"6212260200009085230\",\"money\":\"12.5\",\"customerName\":\"测试商户\",\"BackICData\":\"\"}";
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		try {
			FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
			FrameLayout group = new FrameLayout(activity);
			activity.setContentView(group);
			PosService.setCard(new SwipeCardResult(ReadCardType.Mag,
					new SwipeCardResult.CardInfo("6212260200009085230", "", "6212260200009085230=4912", "", "", "", CardProcessType.BankCard),
					new InputPinResult("PINBLOCK", "R1")));
			PayManager.getInstance("http://127.0.0.1:" + server.getAddress().getPort() + "/Deal.ashx?")
					.startAccountRecharge(activity, group, "测试商户", "C001", "P01", "12.5", "KSN01", "POS", "充值", "F001",
							new BaseUiListener() {
								public void finish(Object result) {
								}
							});
			TextView header = null;
			for (int i = 0; i < 100; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				header = (TextView) group.findViewWithTag("tvHeaderCenter");
				if (header != null && "电子签名".contentEquals(header.getText())) break;
			}
			String recharge = null;
			for (String body : bodies) if (body.contains("recharge")) recharge = body;
			assertTrue("no recharge request: " + bodies, recharge != null);
			assertTrue(recharge.contains("6212260200009085230=4912"));
			assertTrue(recharge.contains("PINBLOCK"));
			assertEquals("电子签名", header.getText().toString());
		} finally {
			server.stop(0);
		}
	}
}
