package com.teltalio.union.Shopping.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.teltalio.model.mall.ProductDetail;
import com.teltalio.union.AppRun;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.Shopping.pay.ConfirmOrderActivity;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 商品详情: 商品和店铺, 选规格, 立即购买; 店铺推荐
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

	@Test
	public void pickASpecAndBuyNow() {
		ProductDetailActivity detail = openP1();
		assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).containsAll(java.util.List.of("铁观音", "¥ 25.00", "联盟小店")));

		// 加入购物车的按钮应用自己藏着 (GONE): 会员在这里只能立即购买
		MallRun.click(detail, "立即购买");
		AppRun.waitUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
		DialogFragment specs = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog");
		MallRun.withText(specs.getDialog().getWindow().getDecorView(), "确定").performClick();
		Intent confirm = AppRun.nextStarted(detail);
		assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
		assertEquals("D1", ((ProductDetail) confirm.getSerializableExtra("detail")).getDetailPid());
		assertEquals(1, confirm.getIntExtra("count", 0));
	}

	@Test
	public void theShopTabListsTheShopsProducts() {
		ProductDetailActivity detail = openP1();
		MallRun.click(detail, "店铺推荐");
		AppRun.waitUntil(() -> AppRun.texts(detail).contains("竹编茶盘"));
		assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).contains("竹编茶盘"));
	}

	/** 商城首页打开铁观音 (P1) 的详情, 等它载入 */
	private static ProductDetailActivity openP1() {
		AppRun.login("13900000000", "123456");
		MallActivity home = AppRun.start(MallActivity.class);
		ProductDetailActivity.lanuch(home, "P1");
		ProductDetailActivity detail = AppRun.start(AppRun.nextStarted(home));
		AppRun.waitUntil(() -> AppRun.texts(detail).contains("铁观音"));
		// 商城首页的商品图 (替身上没有, 404) 回来后要重新排版: 让它们在这个测试里回来, 不留给下一个测试的启动
		int[] rounds = {0};
		AppRun.waitUntil(() -> ++rounds[0] >= 10);
		return detail;
	}
}
