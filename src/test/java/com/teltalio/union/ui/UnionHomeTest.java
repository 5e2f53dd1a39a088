package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teltalio.model.mall.ADKey;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.ADDetailsWebView;
import com.teltalio.union.Shopping.MallRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 联盟首页: 签到, 定位, 首页数据 (广告, 功能, 分类, 离定位点由近到远的促销商家), 上拉加载更多
 */
@RunWith(RobolectricTestRunner.class)
public class UnionHomeTest {

	/** 登录后主界面第二个标签的联盟首页 */
	public static UnionActivity openHome() {
		Intent main = AppRun.login("13800000000", "123456");
		MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		Intent tab = shadowOf(shadowOf(mainActivity.getTabHost()).getSpecByTag("TAG2")).getContentAsIntent();
		return AppRun.start(tab);
	}

	/** 把列表摆开, 让它的每一行都画出来, 再读屏幕上的字 */
	public static List<String> shownTexts(UnionActivity home) {
		return AppRun.laidOutTexts(home, home.findViewById(R.id.allNotesListList));
	}

	/** 手指在列表上往上拉 (down 时往下拉) */
	static void pull(View layout, boolean down) {
		long t = SystemClock.uptimeMillis();
		float density = layout.getResources().getDisplayMetrics().density;
		int from = down ? 100 : 300, to = down ? 300 : 100;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from * density, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200 * density, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to * density, 0));
	}

	@Test
	public void homeListsNearestPromotedMerchantsThenLoadsMore() {
		UnionActivity home = openHome();
		assertTrue(AppRun.waitUntil(() -> shownTexts(home).contains("老北京炸酱面馆")));
		List<String> first = shownTexts(home);
		assertTrue(first.toString(), first.contains("北京"));
		assertTrue(first.toString(), first.contains("0.30km") && first.contains("王府井百货") && first.contains("0.80km"));
		assertTrue(first.toString(), first.contains("美食") && first.contains("酒店"));
		assertFalse(first.contains("三里屯咖啡"));

		pull(home.findViewById(R.id.refreshLayout), false);
		assertTrue(AppRun.waitUntil(() -> shownTexts(home).contains("三里屯咖啡")));
		List<String> more = shownTexts(home);
		assertTrue(more.toString(), more.contains("老北京炸酱面馆") && more.contains("4.01km"));
	}

	@Test
	public void aPullDownAfterLoadingMoreGoesBackToTheFirstPage() {
		UnionActivity home = openHome();
		assertTrue(AppRun.waitUntil(() -> shownTexts(home).contains("老北京炸酱面馆")));
		pull(home.findViewById(R.id.refreshLayout), false);
		assertTrue(AppRun.waitUntil(() -> shownTexts(home).contains("三里屯咖啡")));

		pull(home.findViewById(R.id.refreshLayout), true);
		assertTrue(AppRun.waitUntil(() -> !shownTexts(home).contains("三里屯咖啡")));
		assertTrue(shownTexts(home).contains("老北京炸酱面馆"));
	}

	/** 带着这个 tag 类型的第一个控件 */
	private static View tagged(View v, Class<?> tag) {
		if (tag.isInstance(v.getTag())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = tagged(((ViewGroup) v).getChildAt(i), tag);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void theAdvertOpensItsWebPage() {
		UnionActivity home = openHome();
		assertTrue(AppRun.waitUntil(() -> shownTexts(home).contains("老北京炸酱面馆")));
		tagged(home.findViewById(R.id.allNotesListList), ADKey.class).performClick();

		ADDetailsWebView page = AppRun.start(AppRun.nextStarted(home));
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(AppRun.server().base + "/advert/AD1", url);
		assertTrue(MallRun.fetch(url).contains("开业一周, 招牌炸酱面八折"));
	}

	@Test
	public void aNewHomeAsksForItsPermissionsItself() {
		openHome();
		// 重新登录后的首页: 权限的请求要由它自己发出, 不是前一个首页
		UnionActivity again = openHome();
		assertNotNull(shadowOf(again).getLastRequestedPermission());
	}
}
