package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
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
 * 忘记登录密码: 登录页的 "忘记密码" 打开找回页, 短信验证码校验 (checkvercode) 后重置 (resetloginpassword), 新密码能登录
 */
@RunWith(RobolectricTestRunner.class)
public class FindPWDActivityTest {

	/** 测试自己在服务器上建的会员 (登录密码 123456, 支付密码 123456), 返回手机号 */
	public static String newMember() {
		State st = AppRun.server().state;
		String id = st.newId();
		String phone = "136" + String.format("%08d", Long.parseLong(id) % 100000000L);
		JsonObject m = st.memberByPhone("13800000000").deepCopy();
		m.addProperty("UserAccount", phone);
		m.addProperty("MobilePhone", phone);
		m.addProperty("MemberID", "M" + id);
		m.addProperty("AccountID", "A" + id);
		m.remove("OpenedAreas");
		synchronized (st) {
			st.members().add(m);
		}
		return phone;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean toast(String text) {
		return AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void smsCodeResetsTheLoginPasswordAndTheNewOneLogsIn() {
		String phone = newMember();
		LoginActivity login = AppRun.start(LoginActivity.class);
		login.findViewById(R.id.Findpassword).performClick();
		FindPWDActivity page = AppRun.start(AppRun.nextStarted(login));

		type(page, R.id.find_pwd_phone, phone);
		page.findViewById(R.id.find_pwd_send).performClick();
		assertTrue(toast("验证码已发送"));
		type(page, R.id.find_pwd_code, AppRun.server().state.lastSms(phone));
		type(page, R.id.find_pwd_pwd, "abc789");
		type(page, R.id.find_pwd_pwd_again, "abc789");
		// 验证码是发给 phone 的: 填了别的手机号时两个会员的密码都不改
		String other = newMember();
		type(page, R.id.find_pwd_phone, other);
		page.findViewById(R.id.find_pwd_submit).performClick();
		assertTrue(toast("验证码错误或已过期"));
		assertEquals(State.md5("123456"), AppRun.server().state.memberByPhone(phone).get("Passwd").getAsString());
		assertEquals(State.md5("123456"), AppRun.server().state.memberByPhone(other).get("Passwd").getAsString());

		type(page, R.id.find_pwd_phone, phone);
		page.findViewById(R.id.find_pwd_submit).performClick();

		assertTrue(toast("密码已重置, 请用新密码登录"));
		assertTrue(page.isFinishing());
		assertEquals(State.md5("abc789"), AppRun.server().state.memberByPhone(phone).get("Passwd").getAsString());
		AppRun.login(phone, "abc789");
		assertEquals(phone, UnionApplication.getCurrentUser().getUserAccount());
	}
}
