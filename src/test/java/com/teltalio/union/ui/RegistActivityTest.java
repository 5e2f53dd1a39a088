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
 * 注册: 登录页的 "注册" 打开注册页, 取验证码 (短信种类 1), 读协议, 提交后服务器有了新会员, 回到主界面
 */
@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** 登录页的 "注册" 打开的注册页 */
	private static RegistActivity open() {
		AppRun.server();
		LoginActivity login = AppRun.start(LoginActivity.class);
		login.findViewById(R.id.header_right_tv).performClick();
		return AppRun.start(AppRun.nextStarted(login));
	}

	private static String newPhone() {
		return "137" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** 填手机号, 取验证码, 等注册页收到 "已发送"; 返回短信里的码 */
	private static String sendCode(RegistActivity regist, String phone) {
		type(regist, R.id.regist_userAccount, phone);
		String code = AppRun.smsCode(regist.findViewById(R.id.regist_getCode), phone);
		assertTrue(AppRun.waitUntil(() -> "验证码已经发送到您的手机上，请注意查收".equals(ShadowToast.getTextOfLatestToast())));
		return code;
	}

	/** 填好验证码, 登录密码和支付密码 (各两遍), 提交 */
	private static void submit(RegistActivity regist, String code, String passwd, String payPasswd) {
		type(regist, R.id.regist_code, code);
		type(regist, R.id.regist_passwd, passwd);
		type(regist, R.id.regist_passwd_confirm, passwd);
		type(regist, R.id.regist_paypasswd, payPasswd);
		type(regist, R.id.regist_paypasswd_confirm, payPasswd);
		regist.findViewById(R.id.regist_submmit).performClick();
	}

	@Test
	public void newPhoneRegistersWithTheSmsCodeAndReadsTheAgreement() {
		String phone = newPhone();
		RegistActivity regist = open();

		// 协议页: 注册页的链接打开它, 它载入服务器给的协议页
		AgreementActivity agreement = AppRun.start(new Intent(regist, AgreementActivity.class).putExtra("promotionId", ""));
		WebView web = agreement.findViewById(R.id.webview);
		assertTrue(AppRun.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null));
		assertEquals(AppRun.server().base + "/protocol/1/regist", shadowOf(web).getLastLoadedUrl());

		submit(regist, sendCode(regist, phone), "abc123", "654321");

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

	@Test
	public void aRetryRegistersTheRetrysPasswords() {
		String phone = newPhone();
		RegistActivity regist = open();
		String code = sendCode(regist, phone);
		submit(regist, code + "9", "111111", "654321");
		assertTrue(AppRun.waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));

		submit(regist, code, "222222", "112233");
		assertEquals(MainActivity.class.getName(), AppRun.nextStarted(regist).getComponent().getClassName());
		JsonObject member = AppRun.server().state.memberByPhone(phone);
		assertEquals(State.md5("222222"), member.get("Passwd").getAsString());
		assertEquals(State.md5("112233"), member.get("PayPasswd").getAsString());
	}

	@Test
	public void thePayPasswordMustBeSixDigits() {
		String phone = newPhone();
		RegistActivity regist = open();
		submit(regist, sendCode(regist, phone), "abc123", "12ab");
		// 不提交, 在支付密码上提示
		assertEquals("支付密码为6位数字", String.valueOf(((EditText) regist.findViewById(R.id.regist_paypasswd)).getError()));
	}
}
