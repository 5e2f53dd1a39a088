package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.Shopping_CountActivity;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Json;

/**
 * 自营商城订单: 我的订单 (待付款) → 取消; 已发货的确认收货; 详情和物流; 点一行看订单详情
 */
@RunWith(RobolectricTestRunner.class)
public class Shopping_OrderActivityTest {

	@Test
	public void cancelAnUnpaidOrderAndConfirmTheReceiptOfASentOne() {
		AppRun.login("13800000000", "123456");
		String unpaid = webOrder();
		Activity home = AppRun.start(MallActivity.class);
		Shopping_CountActivity.lanuch(home, "01");
		Shopping_CountActivity count = AppRun.start(AppRun.nextStarted(home));
		TabHost tabs = count.getTabHost();
		assertEquals("self", tabs.getCurrentTabTag());
		// TabHost 里的界面, 按它那一页的 Intent 启动 (机器上由 TabHost 启动)
		Shopping_OrderActivity orders = AppRun.start(selfTab(count));
		View row = row(orders, unpaid);
		assertEquals("待付款", ((TextView) row.findViewById(R.id.paytag)).getText().toString());
		assertEquals("88.00", ((TextView) row.findViewById(R.id.pay)).getText().toString());
		row.findViewById(R.id.wl).performClick();
		confirmDialog();
		assertTrue(MallRun.toast("取消成功"));
		assertEquals("01", Json.s(MallRun.find("newOrders", "ordersOrderNo", unpaid), "orderStatus"));
		// 取消后重新拉取的待付款里没有它了 (等这次拉取回来, 再下下一单)
		assertTrue(gone(orders, unpaid));

		// 付过款, 商家发了货 (替身服务器上由测试当商家)
		String sent = webOrder();
		JsonObject o = MallRun.find("newOrders", "ordersOrderNo", sent);
		o.addProperty("payStatus", "01");
		o.addProperty("sendStatus", "01");
		o.addProperty("logisticsCompanyName", "顺丰速运");
		o.addProperty("logisticsNo", "SF1001");
		Json.a(o, "traces").add(Json.o("accepttime", "2026-12-10 10:00:00", "acceptstation", "已揽收", "remark", ""));
		orders.findViewById(R.id.daishouhuo).performClick();
		row = row(orders, sent);
		assertEquals("待收货", ((TextView) row.findViewById(R.id.paytag)).getText().toString());
		row.findViewById(R.id.dangqianzhangtai).performClick();
		confirmDialog();
		// 收了货的订单不在待收货里了: 在全部里看物流
		assertTrue(gone(orders, sent));
		assertEquals("01", Json.s(o, "receiveStatus"));
		orders.findViewById(R.id.quanbu).performClick();
		row = row(orders, sent);
		row.findViewById(R.id.wl).performClick();
		Intent logistics = AppRun.nextStarted(orders);
		assertEquals(Shopping_Order_LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
		Activity trace = AppRun.start(logistics);
		AppRun.waitUntil(() -> AppRun.texts(trace).contains("已揽收"));
		assertTrue(AppRun.texts(trace).toString(), AppRun.texts(trace).contains("已揽收"));
	}

	@Test
	public void anOrderRowOpensItsDetail() {
		AppRun.login("13800000000", "123456");
		String no = webOrder();
		Shopping_OrderActivity orders = AppRun.start(selfTab(AppRun.start(MallActivity.class)));
		ListView list = orders.findViewById(R.id.shouyi_listview);
		int at = at(orders, no);
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		Shopping_Order_InfoActivity detail = AppRun.start(AppRun.nextStarted(orders));
		AppRun.waitUntil(() -> AppRun.texts(detail).contains("等待买家付款"));
		assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).containsAll(java.util.List.of("联盟自营店", "¥88.00")));
	}

	/** 网页商城上下的一个订单 (确认订单页) */
	static String webOrder() {
		String page = MallRun.fetch(RuntimeEnvironment.getApplication().getString(R.string.shopping_url) + "/order?pid=501&counter=1&userId=M1");
		Matcher m = Pattern.compile("\"ordersOrderNoList\":\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}

	static Intent selfTab(Activity count) {
		Intent i = new Intent(count, Shopping_OrderActivity.class);
		i.putExtra("status", "01");
		return i;
	}

	/** 订单列表里这张订单的一行 */
	static View row(Shopping_OrderActivity orders, String no) {
		ListView list = orders.findViewById(R.id.shouyi_listview);
		return list.getAdapter().getView(at(orders, no), null, list);
	}

	/** 这张订单在列表里的位置 */
	static int at(Shopping_OrderActivity orders, String no) {
		int[] at = {-1};
		AppRun.waitUntil(() -> (at[0] = indexOf(orders, no)) >= 0);
		return at[0];
	}

	/** 这张订单此刻在列表里的位置; 不在时 -1 */
	private static int indexOf(Shopping_OrderActivity orders, String no) {
		ListView list = orders.findViewById(R.id.shouyi_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains(no)) return i;
		}
		return -1;
	}

	/** 等列表重新拉取回来, 里面没有这张订单了 */
	static boolean gone(Shopping_OrderActivity orders, String no) {
		return AppRun.waitUntil(() -> indexOf(orders, no) < 0);
	}

	static void confirmDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.getWindow().getDecorView().findViewById(R.id.submit).performClick();
	}
}
