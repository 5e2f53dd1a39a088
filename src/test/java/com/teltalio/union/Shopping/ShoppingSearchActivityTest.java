package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teltalio.model.mall.Product;
import com.teltalio.model.mall.ShoppingCityType;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.LocationAdrress;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 商品搜索: 热词 (GetShoppingHotWords), 点热词查商品 (SearchProductList); 筛选条上选城市 (getcitysbyprove)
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

	@Test
	public void theChosenCityIsSearched() {
		AppRun.login("13800000000", "123456");
		LocationAdrress here = UnionApplication.onGetLocationAdrress();
		String provice = here.getProvice(), city = here.getCity();
		UnionApplication.onSaveLocationAdrress("北京市", "北京市"); // 手机在北京 (首页定位后存的)
		try {
			Activity home = AppRun.start(MallActivity.class);
			NewShoppingActivity found = AppRun.start(new Intent(home, NewShoppingActivity.class).putExtra("SearchString", "茶盘"));
			// 筛选条上的 "全城": 城市列表, 选上海市
			MallRun.click(found, "全城");
			ListView cities = ((PopupWindow) ((View) found.findViewById(R.id.location_tv).getParent()).getTag()).getContentView().findViewById(R.id.list);
			int[] at = {-1};
			AppRun.waitUntil(() -> {
				for (int i = 0; cities.getAdapter() != null && i < cities.getAdapter().getCount(); i++) {
					Object item = cities.getAdapter().getItem(i);
					if (item instanceof ShoppingCityType && "上海市".equals(((ShoppingCityType) item).getName())) at[0] = i;
				}
				return at[0] >= 0;
			});
			cities.getAdapter().getView(at[0], null, cities).performClick();
			AppRun.waitUntil(() -> products(found) != null && !products(found).isEmpty());
			assertEquals("竹编茶盘", products(found).get(0).getpName());
			assertEquals("上海市", ((TextView) found.findViewById(R.id.location_tv)).getText().toString());
		} finally {
			UnionApplication.onSaveLocationAdrress(provice, city);
		}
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
