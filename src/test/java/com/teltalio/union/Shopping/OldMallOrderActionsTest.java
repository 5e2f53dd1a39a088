package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.teltalio.model.mall.ShoppingMyOrderBean;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Json;

/**
 * 我的订单上的操作: 取消后删除 (列表不再有), 已发货的订单看物流, 确认收货
 */
@RunWith(RobolectricTestRunner.class)
public class OldMallOrderActionsTest {

	@Test
	public void cancelledOrderIsDeletedFromTheList() {
		ShoppingMyOrderActivity orders = ordersWithNew(null);
		String id = lastId;
		clickOnRow(orders, id, R.id.state_1_esc);
		AppRun.waitUntil(() -> "6".equals(status(id)) && row(orders, id) >= 0
				&& item(orders, row(orders, id)).getState() == com.teltalio.systemdefine.MallDefine.OrderStatus.Canceled);
		clickOnRow(orders, id, R.id.state_0_delete);
		AppRun.waitUntil(() -> "-1".equals(status(id)) && MallRun.toast("操作成功！"));
		AppRun.waitUntil(() -> row(orders, id) < 0);
		assertEquals(-1, row(orders, id));
	}

	@Test
	public void shippedOrderShowsDeliveryAndIsConfirmed() {
		ShoppingMyOrderActivity orders = ordersWithNew("4");
		String id = lastId;
		clickOnRow(orders, id, R.id.state_3_logistics);
		Intent delivery = AppRun.nextStarted(orders);
		com.teltalio.model.mall.ConfirmGoods goods = (com.teltalio.model.mall.ConfirmGoods) delivery.getSerializableExtra("confirmGoods");
		assertEquals("SF" + id, goods.getExpressNo());
		clickOnRow(orders, id, R.id.state_3_ok);
		AppRun.waitUntil(() -> "5".equals(status(id)));
		assertTrue(MallRun.toast("操作成功！"));
	}

	@Test
	public void orderPaidMeanwhileIsNotCancelled() {
		ShoppingMyOrderActivity orders = ordersWithNew(null);
		String id = lastId;
		// 会员在别处已付了款, 列表上还是待付款
		MallRun.find("orders", "OrderID", id).addProperty("OrderStatus", "3");
		clickOnRow(orders, id, R.id.state_1_esc);
		assertTrue(MallRun.toast("订单不是待付款状态，不能取消"));
		assertEquals("3", status(id));
	}

	private String lastId;

	/** 会员下一个新订单 (status 不空时店家已把它改到这个状态), 打开 "全部" 的订单列表 */
	private ShoppingMyOrderActivity ordersWithNew(String status) {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(com.teltalio.union.ui.mall.MallActivity.class);
		lastId = MallRun.buyNow(home, "D3", 1).optString("OrderID");
		if (status != null) MallRun.find("orders", "OrderID", lastId).addProperty("OrderStatus", status);
		ShoppingMyOrderActivity orders = AppRun.start(new Intent(home, ShoppingMyOrderActivity.class).putExtra("status", "").putExtra("types", "0"));
		AppRun.waitUntil(() -> row(orders, lastId) >= 0);
		return orders;
	}

	private static String status(String id) {
		return Json.s(MallRun.find("orders", "OrderID", id), "OrderStatus");
	}

	private static ShoppingMyOrderBean item(ShoppingMyOrderActivity orders, int at) {
		return (ShoppingMyOrderBean) ((ListView) orders.findViewById(R.id.allNotesListList)).getAdapter().getItem(at);
	}

	/** 列表里这个订单的位置 (带表头); 没有时 -1 */
	private static int row(ShoppingMyOrderActivity orders, String id) {
		ListView list = orders.findViewById(R.id.allNotesListList);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof ShoppingMyOrderBean && id.equals(((ShoppingMyOrderBean) o).getOrderID())) return i;
		}
		return -1;
	}

	/** 点订单这一行上的按钮, 有对话框时点 "确定" */
	private static void clickOnRow(ShoppingMyOrderActivity orders, String id, int button) {
		ListView list = orders.findViewById(R.id.allNotesListList);
		list.getAdapter().getView(row(orders, id), null, list).findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
