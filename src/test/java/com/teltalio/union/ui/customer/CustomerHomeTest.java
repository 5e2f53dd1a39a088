package com.teltalio.union.ui.customer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.ui.UnionActivity;
import com.teltalio.union.ui.UnionHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * 商户主页: 首页 (优惠券, 商品), 全部商品, 新品; 商户简介和它的优惠券
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerHomeTest {

	static List<String> shown(android.app.Activity activity) {
		return AppRun.laidOutTexts(activity, activity.getWindow().getDecorView());
	}

	@Test
	public void merchantHomeShowsCouponsAndGoods() {
		UnionActivity home = UnionHomeTest.openHome();
		assertTrue(AppRun.waitUntil(() -> UnionHomeTest.shownTexts(home).contains("老北京炸酱面馆")));
		CustomerNewActivity shop = AppRun.start(new Intent(home, CustomerNewActivity.class).putExtra("customerID", "C1"));
		assertTrue(AppRun.waitUntil(() -> shown(shop).contains("招牌炸酱面")));
		List<String> texts = shown(shop);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老北京炸酱面馆", "仅需5元", "¥28.00", "老北京豆汁", "¥6.00")));
		assertFalse(texts.contains("手冲耶加雪菲")); // 别家的商品

		CustomerActivity intro = AppRun.start(new Intent(home, CustomerActivity.class).putExtra("customerID", "C4"));
		assertTrue(AppRun.waitUntil(() -> shown(intro).contains("三里屯咖啡")));
		intro.findViewById(R.id.customer_couponlist_more).performClick();
		// 商户页开着时也会发别的 (没有界面类的) Intent: 取打开优惠券列表的那个
		Intent toList;
		do {
			toList = AppRun.nextStarted(intro);
		} while (toList != null && toList.getComponent() == null);
		CouponsListActivity coupons = AppRun.start(toList);
		assertTrue(AppRun.waitUntil(() -> shown(coupons).toString().contains("咖啡20元代金券")));
		assertFalse(shown(coupons).toString().contains("炸酱面10元代金券"));
	}

	@Test
	public void newGoodsTabListsTheNewGoodsByDay() {
		AppRun.login("13800000000", "123456");
		CustomerNewActivity shop = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CustomerNewActivity.class)
				.putExtra("customerID", "C1"));
		assertTrue(AppRun.waitUntil(() -> shown(shop).contains("招牌炸酱面")));
		MallRun.click(shop, "新品上架");
		// 新品按上架的日子分组: 炸酱面 12 月 5 日上架
		assertTrue(AppRun.waitUntil(() -> shown(shop).contains("12月05日 新品")));
	}
}
