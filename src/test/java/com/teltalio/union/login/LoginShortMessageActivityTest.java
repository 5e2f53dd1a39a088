package com.teltalio.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
 * 短信验证码登录: 极验的两次服务器调用 (离线校验) 发出验证码, 用会员手机上收到的码登录
 */
@RunWith(RobolectricTestRunner.class)
public class LoginShortMessageActivityTest {

	static final String PHONE = "13900000000";

	/** 在短信登录页输入手机号, 点 "获取验证码", 等极验校验后短信发出; 返回会员收到的码 */
	static String requestCode(LoginShortMessageActivity page, String phone) {
		String before = AppRun.server().state.lastSms(phone);
		((EditText) page.findViewById(R.id.login_userAccount)).setText(phone);
		page.findViewById(R.id.Findpassword).performClick();
		AppRun.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		String code = AppRun.server().state.lastSms(phone);
		return code == null || code.equals(before) ? null : code;
	}

	static Intent submit(LoginShortMessageActivity page, String code) {
		((EditText) page.findViewById(R.id.login_passwd)).setText(code);
		page.findViewById(R.id.login_login).performClick();
		return AppRun.nextStarted(page);
	}

	@Test
	public void smsCodeFromTheGeetestCheckLogsTheMemberIn() {
		AppRun.server();
		LoginShortMessageActivity page = AppRun.start(LoginShortMessageActivity.class);
		String code = requestCode(page, PHONE);
		assertNotNull("no SMS code was sent", code);

		Intent next = submit(page, code);

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, UnionApplication.getCurrentUser().getUserAccount());
		// 会员在应用当前商圈的账号 (商圈 1 是 A2; 别的测试可能已把应用切到他开通的商圈)
		String area = UnionApplication.getBusinessAreaID();
		com.google.gson.JsonObject m = AppRun.server().state.memberByPhone(PHONE);
		String account = "1".equals(area) ? "A2" : server.Json.s(server.Json.find(m.getAsJsonArray("OpenedAreas"), "BusinessAreaID", area), "AccountID");
		assertEquals(account, UnionApplication.getBusinessAreaAccountID());
		assertEquals(true, UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd());
	}
}
