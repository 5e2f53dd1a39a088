package com.teltalio.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录的规则: 错的登录密码, 错的短信验证码 (改对后能登录), 未注册的手机号拿不到验证码
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

	private static boolean toast(String text) {
		return AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wrongPasswordIsRefusedAndTheMemberStaysLoggedOut() {
		// 前一个测试登录后的签到还会回到主线程: submitLogin 先让它跑完再退出
		LoginActivity login = AppRun.submitLogin("13800000000", "654321");

		assertTrue(toast("密码错误"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(UnionApplication.getCurrentUser());
	}

	@Test
	public void wrongSmsCodeIsRefusedThenTheRightOneLogsIn() {
		AppRun.server();
		LoginShortMessageActivity page = AppRun.start(LoginShortMessageActivity.class);
		String code = LoginShortMessageActivityTest.requestCode(page, "13800000000");
		String wrong = code.equals("000000") ? "111111" : "000000";

		assertNull(LoginShortMessageActivityTest.submit(page, wrong));
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());

		Intent next = LoginShortMessageActivityTest.submit(page, code);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000000", UnionApplication.getCurrentUser().getUserAccount());
	}

	@Test
	public void unknownPhoneGetsNoSmsCode() {
		AppRun.server();
		LoginShortMessageActivity page = AppRun.start(LoginShortMessageActivity.class);
		((EditText) page.findViewById(R.id.login_userAccount)).setText("13700009999");
		page.findViewById(R.id.Findpassword).performClick();

		assertTrue(toast("发送失败 原因：该手机号尚未注册"));
		assertNull(AppRun.server().state.lastSms("13700009999"));
	}
}
