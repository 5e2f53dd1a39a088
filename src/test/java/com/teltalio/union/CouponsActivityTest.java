package com.teltalio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.ui.customer.CustomerActivity;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

/**
 * 买商铺的代金券: 商户页的券 → 支付密码 → buycoupon (余额付) → 购买成功页
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

	@Test
	public void buyAShopCouponFromTheMerchantPage() {
		AppRun.login("13800000000", "123456");
		double before = MallRun.balance("13800000000");
		int had = Json.a(Json.obj(AppRun.server().state.data, "merchants"), "memberCoupons").size();
		Activity home = AppRun.start(MallActivity.class);
		// 商户页 (三里屯咖啡) 上的代金券: 点它去买
		CustomerActivity shop = AppRun.start(new Intent(home, CustomerActivity.class).putExtra("customerID", "C4"));
		AppRun.waitUntil(() -> MallRun.withText(shop.getWindow().getDecorView(), "咖啡20元代金券") != null);
		MallRun.click(shop, "咖啡20元代金券");
		Intent toBuy;
		do {
			toBuy = AppRun.nextStarted(shop); // 商户页也发别的 (没有界面类的) Intent
		} while (toBuy != null && toBuy.getComponent() == null);
		CouponsActivity buy = AppRun.start(toBuy);
		assertTrue(AppRun.texts(buy).contains("仅需10元"));
		buy.findViewById(R.id.bt_ok).performClick();
		AppRun.waitUntil(() -> buy.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		View dialog = ((DialogFragment) buy.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
		firstEditText(dialog).setText("123456");
		MallRun.withText(dialog, "付款").performClick();
		Intent done = AppRun.nextStarted(buy);
		assertEquals(BuySuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(before - 10, MallRun.balance("13800000000"), 0.001);
		// 买到的券是会员的券 (我的优惠券里可用的)
		JsonObject mine = Json.objects(Json.a(Json.obj(AppRun.server().state.data, "merchants"), "memberCoupons")).get(had);
		assertEquals("Q2 M1 5", Json.s(mine, "CouponID") + " " + Json.s(mine, "MemberID") + " " + Json.s(mine, "Status"));
	}

	static EditText firstEditText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}
}
