package com.teltalio.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * 在 360x740 dp 的手机上从启动点过去: 启动页, 四个标签, 登录, 联盟首页的商户列表.
 * 每个界面上代码用到的按钮, 输入框和勾选框 (有字, 有图或有说明的) 都不能是 0 px, 不能出屏幕, 点它的中间要点到它自己
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {

	/** 原生绘图的测试在另一个 Robolectric 沙箱里, 替身服务器的类也是另一份 */
	private boolean ownServer;

	@After
	public void stopOwnServer() {
		if (ownServer) StandInServer.stop();
	}

	@Test
	public void everyControlFromTheStartIsOnTheScreenAndReachedByATouch() throws Exception {
		// 别的测试起的替身服务器已在端口上时就用它; 否则起这个沙箱自己的, 测完停掉, 让后面的测试起它们的
		try {
			StandInServer.start();
			ownServer = true;
		} catch (BindException e) {
			ownServer = false;
		}
		UnionApplication.logout();
		AppRun.openClickGuards();
		Activity welcome = AppRun.startLauncher();
		MainActivity main = AppRun.start(AppRun.nextStarted(welcome));
		List<String> faults = new ArrayList<>();
		check(main, faults);

		// 没登录时点 "我的" 去登录页, 在登录页点登录回到主界面
		touch(main, main.findViewById(R.id.main_my));
		LoginActivity login = AppRun.onTop(AppRun.start(AppRun.nextStarted(main)));
		check(login, faults);
		((EditText) login.findViewById(R.id.login_userAccount)).setText("13800000000");
		((EditText) login.findViewById(R.id.login_passwd)).setText("123456");
		touch(login, login.findViewById(R.id.login_login));
		main = AppRun.start(AppRun.nextStarted(login));
		assertTrue(UnionApplication.isLogin());

		// 点每个标签, 像宿主那样启动它的界面
		TabHost tabs = main.getTabHost();
		int[] radios = { R.id.main_shop, R.id.main_home, R.id.main_cart, R.id.main_my };
		Activity union = null;
		for (int i = radios.length - 1; i >= 0; i--) {
			touch(main, main.findViewById(radios[i]));
			assertEquals("点了第 " + i + " 个标签", i, tabs.getCurrentTab());
			Activity tab = AppRun.start(shadowOf(shadowOf(tabs).getSpecByTag(tabs.getCurrentTabTag())).getContentAsIntent());
			settle();
			check(tab, faults);
			if (i == 1) union = tab;
		}
		// 联盟首页的商户列表: 点第一家商户进商户详情
		ListView merchants = union.findViewById(R.id.allNotesListList);
		touch(union, merchants.findViewById(R.id.item_name));
		Activity customer = AppRun.start(AppRun.nextStarted(union));
		settle();
		check(customer, faults);
		assertEquals("[]", faults.toString());
	}

	/** 等界面的后台请求和图片回来 */
	private static void settle() {
		int[] rounds = { 0 };
		AppRun.waitUntil(() -> ++rounds[0] >= 20);
	}

	/** 真的点一下: 按下和抬起 */
	private static void touch(Activity activity, View view) {
		assertTrue(name(view) + " is not reached by a touch", reached(activity.getWindow().getDecorView(), view));
		send(activity.getWindow().getDecorView(), view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		AppRun.waitUntil(() -> true);
	}

	/** 触摸事件送到窗口, 落在 view 的中间 */
	private static void send(View root, View view, int... actions) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : actions) {
			MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2, 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private static void check(Activity activity, List<String> faults) {
		View root = activity.getWindow().getDecorView();
		List<View> controls = new ArrayList<>();
		collect(root, false, controls);
		for (View control : controls) {
			String name = activity.getClass().getSimpleName() + " " + name(control);
			Rect seen = new Rect();
			if (control.getWidth() == 0 || control.getHeight() == 0)
				faults.add(name + " is 0 px");
			else if (!control.getGlobalVisibleRect(seen) || seen.width() < control.getWidth() || seen.height() < control.getHeight()) {
				if (!inScrolling(control))
					faults.add(name + " is off the screen");
			} else if (!reached(root, control))
				faults.add(name + " is not reached by a touch");
		}
	}

	/** 代码用到的按钮, 输入框和勾选框, 有字, 有图或有说明的 */
	private static void collect(View view, boolean listItem, List<View> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		boolean shows = view instanceof TextView && (((TextView) view).getText().length() > 0 || ((TextView) view).getHint() != null)
				|| view instanceof ImageView && (((ImageView) view).getDrawable() != null || view.getContentDescription() != null);
		if (view.isEnabled() && !listItem && shows && (view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton))
			out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), listItem || view instanceof AbsListView, out);
		}
	}

	private static boolean inScrolling(View view) {
		for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent())
			if (p instanceof ScrollView || p instanceof AbsListView || p.getClass().getName().contains("RecyclerView"))
				return true;
		return false;
	}

	/** 按下送到窗口, 看是不是这个 view 先收到 (上面盖着能点的 view 时, 那个收到) */
	private static boolean reached(View root, View control) {
		boolean[] got = { false };
		View.OnTouchListener before = touchListener(control);
		control.setOnTouchListener((v, e) -> got[0] = true);
		send(root, control, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
		control.setOnTouchListener(before);
		return got[0];
	}

	private static View.OnTouchListener touchListener(View view) {
		try {
			java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
			info.setAccessible(true);
			Object listeners = info.get(view);
			if (listeners == null) return null;
			java.lang.reflect.Field touch = listeners.getClass().getDeclaredField("mOnTouchListener");
			touch.setAccessible(true);
			return (View.OnTouchListener) touch.get(listeners);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String name(View view) {
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
		return view instanceof TextView ? id + " \"" + ((TextView) view).getText() + "\"" : id;
	}
}
