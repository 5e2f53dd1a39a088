package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 收藏页: 会员收藏的商品; 页面的 "去购物车" (Android.index()) 让主界面切到购物车页
 */
@RunWith(RobolectricTestRunner.class)
public class New_Shopping_souchang_WebActivityTest {

	@Test
	public void favouritesPageSwitchesTheMainScreenToTheCart() throws Exception {
		MainActivity main = AppRun.start(AppRun.login("13800000000", "123456"));
		New_Shopping_souchang_WebActivity.lanuch(main);
		New_Shopping_souchang_WebActivity page = AppRun.start(AppRun.nextStarted(main));
		String shopping = main.getString(R.string.shopping_url);
		// 商品页的 "收藏", 然后页面脚本按 #/collect 路由取收藏页
		MallRun.fetch(shopping + "/add?to=collect&pid=501&userId=M1");
		assertTrue(MallRun.fetch(shopping).contains("location.hash"));
		String collect = MallRun.fetch(shopping + "/collect?userId=M1");
		assertTrue(collect, collect.contains("云南普洱茶") && collect.contains("Android.index()"));

		WebView view = page.findViewById(R.id.shopping);
		Object bridge = shadowOf(view).getJavascriptInterface("Android");
		bridge.getClass().getMethod("index").invoke(bridge);
		AppRun.waitUntil(() -> main.getTabHost().getCurrentTab() == 2);
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertTrue(page.isFinishing());
	}
}
