package com.teltalio.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import server.State;

/**
 * 测试和启动类共用: 起替身服务器, 像 Android 那样启动界面, 等后台线程和主线程的消息, 读屏幕上的字
 */
public final class AppRun {

	private AppRun() {
	}

	/** 替身服务器, 一次测试运行只起一次 */
	public static StandInServer server() {
		try {
			return StandInServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("替身服务器起不来", e);
		}
	}

	/** 让主线程跑, 直到条件成立; 最多 15 秒 */
	public static boolean waitUntil(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) return true;
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	/** 等这个界面启动下一个界面, 返回它的 Intent; 没有时 null */
	public static Intent nextStarted(Activity from) {
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 按 Intent 启动界面 (onCreate, onStart, onResume) */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 像 Android 那样启动清单里的 MAIN/LAUNCHER 界面 */
	public static Activity startLauncher() {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		return start(new Intent(main).setClassName(app, launcher.activityInfo.name));
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** 用手机号和登录密码在登录页登录, 回到主界面为止; 返回主界面的 Intent */
	public static Intent login(String phone, String password) {
		LoginActivity login = submitLogin(phone, password);
		Intent next = nextStarted(login);
		if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())
				|| UnionApplication.getCurrentUser() == null) {
			throw new IllegalStateException("登录没有成功: " + phone);
		}
		return next;
	}

	/** 像新装的应用那样在登录页填好手机号和登录密码, 点登录; 返回登录页 */
	public static LoginActivity submitLogin(String phone, String password) {
		server();
		// 当前会员是应用的静态量, 会留到下一个测试: 像新装的应用那样先退出, 登录到应用自己的商圈.
		// 前一个测试的后台任务 (如登录后的签到) 回到主线程时还要用当前会员: 先让它们跑完
		int[] rounds = {0};
		waitUntil(() -> ++rounds[0] >= 10);
		UnionApplication.logout();
		openClickGuards();
		LoginActivity login = onTop(start(LoginActivity.class));
		((EditText) login.findViewById(R.id.login_userAccount)).setText(phone);
		((EditText) login.findViewById(R.id.login_passwd)).setText(password);
		login.findViewById(R.id.login_login).performClick();
		return login;
	}

	/** 手机上最前面的任务是这个界面自己 */
	public static <T extends Activity> T onTop(T activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		return activity;
	}

	/**
	 * 点击防抖 (ButterKnife 的, MoreClickUtil 的) 是进程里的静态量. 前一个测试最后一次点击后重新打开它的消息随主线程一起被清掉,
	 * 防抖就一直关着: 像新起的进程那样打开
	 */
	static void openClickGuards() {
		setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
		setStatic(com.teltalio.util.MoreClickUtil.class, "lastClickTime", 0L);
	}

	/** 类的静态量 (私有的也行) 设成 value: 前一个测试留在进程里的状态, 像新起的进程那样重来 */
	public static void setStatic(Class<?> cls, String field, Object value) {
		try {
			java.lang.reflect.Field f = cls.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 点 send 发验证码, 等服务器发出的这一条 (前面的测试留下没用掉的, 先用掉), 返回它 */
	public static String smsCode(View send, String phone) {
		State st = server().state;
		st.checkSms(phone, st.lastSms(phone));
		send.performClick();
		waitUntil(() -> st.lastSms(phone) != null);
		return st.lastSms(phone);
	}

	/** 把 view (列表) 摆在一个很高的屏幕上, 让它的每一行都画出来, 再读界面上的字 */
	public static List<String> laidOutTexts(Activity activity, View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 20000);
		return texts(activity);
	}

	/** 界面上看得见的字, 按出现的次序 */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
			else if (v instanceof EditText && ((EditText) v).getHint() != null) out.add("[" + ((EditText) v).getHint() + "]");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}
}
