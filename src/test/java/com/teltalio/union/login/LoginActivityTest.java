package com.teltalio.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机号加密码登录: 密码以 MD5 上送, 返回的会员信息 (含 BAInfo) 被保存, 回到主界面
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void passwordLoginSavesTheMemberAndReturnsToMain() throws Exception {
		final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			bodies.add(body);
			String reply = body.contains("login")
					? "{\"flag\":\"1\",\"data\":{\"UserAccount\":\"13800000000\",\"MemberID\":\"M1\",\"AccountID\":\"A1\","
							+ "\"BAInfo\":{\"BusinessAreaID\":\"1\",\"AccountID\":\"A1\",\"MemberID\":\"M1\"}}}"
					: "{\"flag\":\"1\",\"data\":{}}";
			byte[] b = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			// 手机上最前面的任务是登录页自己
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = login.getComponentName();
			shadowOf((ActivityManager) login.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			((EditText) login.findViewById(R.id.login_userAccount)).setText("13800000000");
			((EditText) login.findViewById(R.id.login_passwd)).setText("123456");
			login.findViewById(R.id.login_login).performClick();

			Intent next = null;
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				next = shadowOf(login).getNextStartedActivity();
			}
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("13800000000", UnionApplication.getCurrentUser().getUserAccount());
			assertEquals("A1", UnionApplication.getBusinessAreaAccountID());
			boolean md5 = false;
			for (String body : bodies) md5 |= body.contains("E10ADC3949BA59ABBE56E057F20F883E");
			assertTrue("password not sent as MD5: " + bodies, md5);
		} finally {
			server.stop(0);
		}
	}
}
