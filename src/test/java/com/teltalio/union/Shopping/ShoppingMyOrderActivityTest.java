package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.teltalio.model.mall.ShoppingMyOrderBean;
import com.teltalio.union.AppRun;
import com.teltalio.union.ui.Shopping_CountActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 商圈商城订单: 我的订单的第一页列出会员的订单, 新的在前, 带状态和金额
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingMyOrderActivityTest {

	@Test
	public void ordersOfTheMemberAreListed() {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(com.teltalio.union.ui.mall.MallActivity.class);
		JSONObject order = MallRun.buyNow(home, "D3", 1);
		Shopping_CountActivity.lanuch(home);
		Activity count = AppRun.start(AppRun.nextStarted(home));
		// TabHost 的第一页
		Intent mallOrders = new Intent(count, ShoppingMyOrderActivity.class).putExtra("status", "").putExtra("types", "0");
		ShoppingMyOrderActivity orders = AppRun.start(mallOrders);
		ListView list = orders.findViewById(com.teltalio.union.R.id.allNotesListList);
		// 列表有表头和表尾: 订单在表头之后, 新的在前
		int at = list.getHeaderViewsCount();
		AppRun.waitUntil(() -> list.getAdapter().getItem(at) instanceof ShoppingMyOrderBean);
		ShoppingMyOrderBean first = (ShoppingMyOrderBean) list.getAdapter().getItem(at);
		assertEquals(order.optString("OrderID"), first.getOrderID());
		assertEquals("99.00", first.getPrice());
		assertEquals(com.teltalio.systemdefine.MallDefine.OrderStatus.WaitPay, first.getState());
		// 商城首页的商品图 (替身上没有, 404) 回来后要重新排版: 让它们在这个测试里回来, 不留给下一个测试的启动
		int[] rounds = {0};
		AppRun.waitUntil(() -> ++rounds[0] >= 10);
	}
}
