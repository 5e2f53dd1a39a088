package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.teltalio.union.Shopping.New_Shopping_WebNEW_Info_Activity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;

/**
 * 程序的启动: 清单里的 Application, 启动页, 再到有四个标签的主界面
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsSplashThenMainWithFourTabs() throws Exception {
		UnionApplication app = (UnionApplication) RuntimeEnvironment.getApplication();
		assertEquals("http://127.0.0.1:18080/JoinCustomer.ashx?", UnionApplication.baseUrl);

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		Intent start = new Intent(main).setClassName(app, launcher.activityInfo.name);
		Activity splash = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();

		Intent next = null;
		for (int i = 0; i < 200 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash never ended", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Robolectric 的 TabHost 只记下各标签, 不启动它们的界面: 按标签的 Intent 逐个启动
		ShadowTabHost tabs = shadowOf(mainActivity.getTabHost());
		Class<?>[] expected = { MallActivity.class, UnionActivity.class, New_Shopping_WebNEW_Info_Activity.class, ProfileActivity.class };
		for (int i = 0; i < expected.length; i++) {
			Intent content = shadowOf(tabs.getSpecByTag("TAG" + (i + 1))).getContentAsIntent();
			assertEquals(expected[i].getName(), content.getComponent().getClassName());
			Activity tab = Robolectric.buildActivity((Class<? extends Activity>) expected[i], content).setup().get();
			assertNotNull(tab.getWindow().getDecorView());
		}
	}
}
