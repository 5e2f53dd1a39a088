package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teltalio.union.AgreementActivity;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * S4 注册: 登录页的 "注册" 打开注册页, 取验证码 (短信种类 1), 读协议, 提交后服务器有了新会员, 回到主界面
 */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void newPhoneRegistersWithTheSmsCodeAndReadsTheAgreement() {
		AppRun.server();
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
		LoginActivity login = AppRun.start(LoginActivity.class);
		login.findViewById(R.id.header_right_tv).performClick();
		RegistActivity regist = AppRun.start(AppRun.nextStarted(login));

		// 协议页: 注册页的链接打开它, 它载入服务器给的协议页
		AgreementActivity agreement = AppRun.start(new Intent(regist, AgreementActivity.class).putExtra("promotionId", ""));
		WebView web = agreement.findViewById(R.id.webview);
		assertTrue(AppRun.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
		assertEquals(AppRun.server().base + "/protocol/1/regist", shadowOf(web).getLastLoadedUrl());

		type(regist, R.id.regist_userAccount, phone);
		regist.findViewById(R.id.regist_getCode).performClick();
		assertTrue(AppRun.waitUntil(() -> AppRun.server().state.lastSms(phone) != null));
		type(regist, R.id.regist_code, AppRun.server().state.lastSms(phone));
		type(regist, R.id.regist_passwd, "abc123");
		type(regist, R.id.regist_passwd_confirm, "abc123");
		type(regist, R.id.regist_paypasswd, "654321");
		type(regist, R.id.regist_paypasswd_confirm, "654321");
		AppRun.waitUntil(() -> "验证码已经发送到您的手机上，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		regist.findViewById(R.id.regist_submmit).performClick();

		Intent next = AppRun.nextStarted(regist);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, UnionApplication.getCurrentUser().getUserAccount());
		JsonObject member = AppRun.server().state.memberByPhone(phone);
		assertNotNull(member);
		assertEquals(State.md5("abc123"), member.get("Passwd").getAsString());
		assertEquals(State.md5("654321"), member.get("PayPasswd").getAsString());
		assertEquals(member.get("AccountID").getAsString(), UnionApplication.getBusinessAreaAccountID());
	}
}
