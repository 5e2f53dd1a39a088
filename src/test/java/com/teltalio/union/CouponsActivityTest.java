package com.teltalio.union;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.teltalio.model.Coupon;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.ui.mall.MallActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * M14 买商铺的代金券: 支付密码 → buycoupon (余额付) → 购买成功页
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsActivityTest {

	@Test
	public void buyACouponWithThePayPassword() throws Exception {
		AppRun.login("13800000000", "123456");
		double before = MallRun.balance("13800000000");
		Activity home = AppRun.start(MallActivity.class);
		// 商户首页点代金券时的打开方式
		Intent intent = new Intent(home, CouponsActivity.class);
		intent.putExtra("data", Coupon.onParseResponse(new JSONObject(MallRun.find("coupons", "CouponID", "Q1").toString())));
		intent.putExtra("name", "联盟小店");
		CouponsActivity buy = AppRun.start(intent);
		buy.findViewById(R.id.bt_ok).performClick();
		AppRun.waitUntil(() -> buy.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		View dialog = ((DialogFragment) buy.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
		firstEditText(dialog).setText("123456");
		MallRun.withText(dialog, "付款").performClick();
		Intent done = AppRun.nextStarted(buy);
		assertEquals(BuySuccessActivity.class.getName(), done.getComponent().getClassName());
		assertEquals(before - 8, MallRun.balance("13800000000"), 0.001);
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
