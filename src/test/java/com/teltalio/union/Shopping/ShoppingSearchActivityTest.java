package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.teltalio.model.mall.Product;
import com.teltalio.union.AppRun;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * M3 商品搜索: 热词 (GetShoppingHotWords), 点热词查商品 (SearchProductList)
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingSearchActivityTest {

	@Test
	public void tapAHotWordAndSeeTheProductsFound() {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		ShoppingSearchActivity.lanuch(home, "");
		ShoppingSearchActivity search = AppRun.start(AppRun.nextStarted(home));
		AppRun.waitUntil(() -> AppRun.texts(search).contains("茶盘"));
		assertTrue(AppRun.texts(search).containsAll(List.of("铁观音", "茶盘")));
		MallRun.click(search, "茶盘");
		Intent result = AppRun.nextStarted(search);
		assertEquals(NewShoppingActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("茶盘", result.getStringExtra("SearchString"));
		NewShoppingActivity found = AppRun.start(result);
		// 结果页交给它的列表碎片的商品 (碎片的列表在生成的占位布局里没有高度)
		AppRun.waitUntil(() -> products(found) != null && !products(found).isEmpty());
		assertEquals(1, products(found).size());
		assertEquals("竹编茶盘", products(found).get(0).getpName());
	}

	@SuppressWarnings("unchecked")
	static List<Product> products(NewShoppingActivity a) {
		try {
			Field f = NewShoppingActivity.class.getDeclaredField("products");
			f.setAccessible(true);
			return (List<Product>) f.get(a);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
