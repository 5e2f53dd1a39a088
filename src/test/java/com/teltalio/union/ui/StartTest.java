package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.New_Shopping_WebNEW_Info_Activity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/**
 * 程序的启动: 清单里的 Application, 启动页取系统配置 (GetSystemConfig) 存下, 再到有四个标签的主界面,
 * 主界面取商圈设置 (GetBusinessAreaSetting)
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsSplashThenMainWithFourTabs() {
		AppRun.server();
		UnionApplication app = (UnionApplication) RuntimeEnvironment.getApplication();
		assertEquals("http://127.0.0.1:18080/JoinCustomer.ashx?", UnionApplication.baseUrl);

		Activity splash = AppRun.startLauncher();
		assertTrue(splash instanceof WelcomeActivity);

		Intent next = AppRun.nextStarted(splash);
		assertNotNull("the splash never ended", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("联盟商圈会员客户端", UnionApplication.getSystemConfig().getAbout());

		MainActivity mainActivity = AppRun.start(next);
		assertTrue(AppRun.waitUntil(() -> UnionApplication.getBusinessAreaSetting() != null
				&& UnionApplication.getBusinessAreaSetting().getSoloCreditPercent() == 1f));
		// Robolectric 的 TabHost 只记下各标签, 不启动它们的界面: 按标签的 Intent 逐个启动
		ShadowTabHost tabs = shadowOf(mainActivity.getTabHost());
		Class<?>[] expected = { MallActivity.class, UnionActivity.class, New_Shopping_WebNEW_Info_Activity.class, ProfileActivity.class };
		for (int i = 0; i < expected.length; i++) {
			Intent content = shadowOf(tabs.getSpecByTag("TAG" + (i + 1))).getContentAsIntent();
			assertEquals(expected[i].getName(), content.getComponent().getClassName());
			Activity tab = AppRun.start(content);
			assertNotNull(tab.getWindow().getDecorView());
		}
		// 收藏页的 "去购物车": 主界面切到购物车标签, 底栏也选中购物车
		app.sendBroadcast(new Intent("shoucangtiaozhuan"));
		AppRun.waitUntil(() -> mainActivity.getTabHost().getCurrentTab() == 2);
		assertEquals(2, mainActivity.getTabHost().getCurrentTab());
		assertEquals(R.id.main_cart, MainActivity.main_radio.getCheckedRadioButtonId());
		// 会员从购物车回到主界面 (ShoppingCar, LoginSelectBusinessArea 带 shoppingcar): 同样是购物车标签
		AppRun.login("13900000000", "123456");
		AppRun.start(new Intent(app, MainActivity.class).putExtra("shoppingcar", "shopping"));
		assertEquals(2, MainActivity.mTabHost.getCurrentTab());
		assertEquals(R.id.main_cart, MainActivity.main_radio.getCheckedRadioButtonId());
	}
}
