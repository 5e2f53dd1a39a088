package com.teltalio.union.Shopping.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltalio.model.mall.Shopping;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;

import org.json.JSONObject;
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
 * 购物车结算: 默认收货地址, createorder2 下单, 再以返回的订单去支付
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

	@Test
	public void cartCheckoutMakesTheOrderAndOpensPayment() throws Exception {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			bodies.add(body);
			String reply = body.contains("addresslist")
					? "{\"flag\":\"0000\",\"list\":[{\"ReceiveGoodsID\":\"8\",\"ReceiveGoodsName\":\"李四\",\"IsDefault\":\"0\"},"
							+ "{\"ReceiveGoodsID\":\"9\",\"ReceiveGoodsName\":\"张三\",\"ReceiGoodsPhone\":\"13800000000\",\"IsDefault\":\"1\"}]}"
					: "{\"flag\":\"0000\",\"data\":{\"OrderID\":\"O9\",\"PayMoney\":\"25.00\"}}";
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		try {
			JSONObject login = new JSONObject("{\"UserAccount\":\"13800000000\",\"MemberID\":\"M1\",\"AccountID\":\"A1\","
					+ "\"BAInfo\":{\"BusinessAreaID\":\"1\",\"AccountID\":\"A1\",\"MemberID\":\"M1\"}}");
			UnionApplication.onSaveCurrentUser(User.onParseResponse(login), login);
			List<Shopping> cart = Shopping.onParse(new JSONObject("{\"list\":[{\"ID\":\"C1\",\"Amount\":2,"
					+ "\"Customer\":{\"CustomerID\":\"S1\",\"CustomerName\":\"小店\"},\"Product\":{\"PID\":\"P1\",\"PName\":\"茶\"},"
					+ "\"ProductDetail\":{\"DetailPID\":\"D1\",\"Price\":\"12.50\",\"SpecialPrice\":\"12.50\"}}]}"));

			Activity cartScreen = Robolectric.buildActivity(Activity.class).setup().get();
			ConfirmOrderActivity.lanuch(cartScreen, cart, 1);
			Intent toConfirm = shadowOf(cartScreen).getNextStartedActivity();
			ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, toConfirm).setup().get();
			TextView name = confirm.findViewById(R.id.address_name);
			for (int i = 0; i < 100 && !"张三".contentEquals(name.getText()); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			assertEquals("张三", name.getText().toString());
			assertEquals("合计: ￥25.00", ((TextView) confirm.findViewById(R.id.total)).getText().toString());

			confirm.findViewById(R.id.bt_ok).performClick();
			Intent toPay = null;
			for (int i = 0; i < 100 && toPay == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				toPay = shadowOf(confirm).getNextStartedActivity();
			}
			assertEquals(PayOrderActivity.class.getName(), toPay.getComponent().getClassName());
			assertTrue(toPay.getExtras().toString().contains("O9"));
			String order = bodies.get(bodies.size() - 1);
			assertTrue(order.contains("createorder2") && order.contains("C1"));
		} finally {
			server.stop(0);
		}
	}
}
