package com.teltalio.union.Shopping.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.model.mall.Address;
import com.teltalio.pay.http.MallApi;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.Shopping.ShoppingFramentDown;
import com.teltalio.union.address.ShoppingCar;
import com.teltalio.union.application.UnionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

/**
 * 购物车: 列表, 改数量, 全选结算 → 确认订单 (默认收货地址, createorder2) → 去付款; 删掉的行
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

	@Test
	public void cartCheckoutMakesTheOrderAndOpensPayment() {
		AppRun.login("13900000000", "123456");
		Activity home = AppRun.start(com.teltalio.union.ui.mall.MallActivity.class);
		// 商品详情的 "加入购物车" 和收货地址页做的两个调用
		MallApi api = new MallApi(home, UnionApplication.mallUrl);
		String line = ((org.json.JSONObject) api.addToShoppingCart(home, "A2", "D3", "1").data).optString("ID");
		Address address = new Address();
		address.setContactName("李四");
		address.setContactPhone("13900000000");
		address.setArea("上海市");
		address.setAddress("徐汇区漕溪北路 1 号");
		address.setDefault(true);
		api.addAddress(home, "A2", address);

		ShoppingCar cart = AppRun.start(new Intent(home, ShoppingCar.class));
		// 列表的行 (生成的占位布局里列表没有高度, 行从列表自己的 adapter 取)
		ListView list = cart.findViewById(R.id.main_listView);
		AppRun.waitUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("竹编茶盘", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
		row.findViewById(R.id.shop_number).performClick();
		AppRun.waitUntil(() -> cart.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		ShoppingFramentDown count = (ShoppingFramentDown) cart.getSupportFragmentManager().findFragmentByTag("dialog");
		count.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		MallRun.withText(count.getDialog().getWindow().getDecorView(), "确定").performClick();
		AppRun.waitUntil(() -> MallRun.find("carts", "ID", line).get("Amount").getAsInt() == 3);
		assertEquals(3, MallRun.find("carts", "ID", line).get("Amount").getAsInt());
		// 界面在应答到了之后才改它自己的数量, 总额按它算
		AppRun.waitUntil(() -> "3".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.shop_number)).getText().toString()));

		cart.findViewById(R.id.all_check).performClick();
		assertEquals("总额:￥297.00", ((TextView) cart.findViewById(R.id.shopTotalPrice)).getText().toString());
		cart.findViewById(R.id.checkOut).performClick();
		ConfirmOrderActivity confirm = AppRun.start(AppRun.nextStarted(cart));
		TextView name = confirm.findViewById(R.id.address_name);
		AppRun.waitUntil(() -> "李四".contentEquals(name.getText()));
		assertEquals("合计: ￥297.00", ((TextView) confirm.findViewById(R.id.total)).getText().toString());

		confirm.findViewById(R.id.bt_ok).performClick();
		Intent toPay = AppRun.nextStarted(confirm);
		assertEquals(PayOrderActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals("297.00", toPay.getStringExtra("payMoney"));
		JsonObject order = MallRun.find("orders", "OrderID", toPay.getStringExtra("orderId"));
		assertEquals("1", Json.s(order, "OrderStatus"));
		assertTrue(Json.s(order, "ConsigneeAddress").contains("漕溪北路"));
		assertNull(MallRun.find("carts", "ID", line));
	}

	@Test
	public void deletedLinesLeaveTheCartScreen() {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(com.teltalio.union.ui.mall.MallActivity.class);
		MallApi api = new MallApi(home, UnionApplication.mallUrl);
		api.addToShoppingCart(home, "A1", "D1", "2");
		api.addToShoppingCart(home, "A1", "D3", "1");
		ShoppingCar cart = AppRun.start(new Intent(home, ShoppingCar.class));
		ListView list = cart.findViewById(R.id.main_listView);
		AppRun.waitUntil(() -> list.getAdapter().getCount() >= 3);
		cart.findViewById(R.id.all_check).performClick();
		cart.findViewById(R.id.delete).performClick();
		cart.findViewById(R.id.ok).performClick();
		// 空了的购物车: 列表收起
		assertTrue(AppRun.waitUntil(() -> list.getVisibility() == View.GONE));
		// 件数, 总额和结算在底栏里, 同列表一起收起
		assertFalse(AppRun.texts(cart).toString(), AppRun.texts(cart).toString().contains("总额"));
	}
}
