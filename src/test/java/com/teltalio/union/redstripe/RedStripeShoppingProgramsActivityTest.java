package com.teltalio.union.redstripe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.Shopping.pay.PaySucessActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.mall.MallActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

/**
 * 红条商品: 详情 → 立即购买 → 购物方案 (getproductredlist), 选收货地址 (RedStripeAddressActivity), 选 90 天的方案,
 * 下单 (buynow2 带 PlanID) 并用余额付 (payorder2): 付的是方案的认购金额; 别的商品的方案下不了单
 */
@RunWith(RobolectricTestRunner.class)
public class RedStripeShoppingProgramsActivityTest {

	@Test
	public void buyARedStripeProductWithAPlanAndPayItsSubscription() throws Exception {
		AppRun.login("13800000000", "123456");
		double before = MallRun.balance("13800000000");
		Activity home = AppRun.start(MallActivity.class);
		MallRun.buyNow(home, "D1", 1); // 会员要有收货地址 (没有时它先加一个)
		RedStripeProductDetilActivity.lanuch(home, "P2", "1");
		RedStripeProductDetilActivity detail = AppRun.start(AppRun.nextStarted(home));
		AppRun.waitUntil(() -> AppRun.texts(detail).contains("立即购买"));
		MallRun.click(detail, "立即购买");
		AppRun.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment spec = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
		MallRun.withText(spec.getDialog().getWindow().getDecorView(), "确定").performClick();
		RedStripeShoppingProgramsActivity programs = AppRun.start(AppRun.nextStarted(detail));
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(programs).contains("60.00元")
				&& !((android.widget.TextView) programs.findViewById(R.id.address_name)).getText().toString().isEmpty()));

		MallRun.click(programs, "添加收货地址");
		Intent pick = AppRun.nextStarted(programs);
		RedStripeAddressActivity addresses = AppRun.start(pick);
		ListView list = addresses.findViewById(R.id.list);
		AppRun.waitUntil(() -> list.getAdapter().getCount() > 0);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		shadowOf(programs).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());

		ViewGroup days = programs.findViewById(R.id.lout_day_money);
		GridView grid = (GridView) days.getChildAt(days.getChildCount() - 1);
		MallRun.withText(grid.getAdapter().getView(1, null, grid), "90 天").performClick();
		assertTrue(AppRun.texts(programs).contains("90.00元"));
		MallRun.withText(programs.getWindow().getDecorView(), "我已阅读并同意红条协议").performClick();
		MallRun.click(programs, "立即下单");

		AppRun.waitUntil(() -> programs.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		View box = ((DialogFragment) programs.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
		editText(box).setText("123456");
		MallRun.withText(box, "付款").performClick();
		Intent done = AppRun.nextStarted(programs);
		assertEquals(PaySucessActivity.class.getName(), done.getComponent().getClassName());
		String id = new JSONObject(done.getStringExtra("data")).optJSONObject("OrderInfo").optString("OrderID");
		assertEquals("RP2", Json.s(MallRun.find("orders", "OrderID", id), "PlanID"));
		assertEquals("3", Json.s(MallRun.find("orders", "OrderID", id), "OrderStatus"));
		assertEquals(before - 90, MallRun.balance("13800000000"), 0.001);
	}

	@Test
	public void aPlanOfAnotherProductIsRefused() {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		MallRun.buyNow(home, "D1", 1); // 会员要有收货地址
		MallApi api = new MallApi(home, UnionApplication.mallUrl);
		String rid = ((JSONArray) api.getAddressList(home, "A1").data).optJSONObject(0).optString("ReceiveGoodsID");
		Response r = api.makeOrderFromProduct(home, "A1", "D1", "1", "", "", "", "0", rid, false, "RP1", "");
		assertEquals(Response.FLAG.FAIL, r.flag);
		assertEquals("该商品没有这个购物方案", r.errorMessage);
	}

	private static EditText editText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = editText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}
}
