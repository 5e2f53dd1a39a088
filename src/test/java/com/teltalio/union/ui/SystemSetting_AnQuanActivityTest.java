package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.util.FileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.State;

/**
 * 账户安全: 设置 → 账户设置与安全 → 修改登录密码 (modifyloginpasswd) 和修改支付密码 (modifypaypasswd, 用签到的公钥加密)
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSetting_AnQuanActivityTest {

	@Test
	public void changeTheLoginPasswordAndThePayPassword() {
		String phone = FindPWDActivityTest.newMember();
		AppRun.login(phone, "123456");
		assertTrue(AppRun.waitUntil(() -> FileServer.getInstance(UnionApplication.mContext)
				.getMemberSignInfos(UnionApplication.getBusinessAreaAccountID()) != null));
		SystemSettingActivity settings = AppRun.start(SystemSettingActivity.class);
		settings.findViewById(R.id.zhanghuanquan).performClick();
		SystemSetting_AnQuanActivity security = AppRun.start(AppRun.nextStarted(settings));

		security.findViewById(R.id.systemsetting_password).performClick();
		Intent change = AppRun.nextStarted(security);
		assertTrue(change.getBooleanExtra("type", false));
		ResetLoginPasswordSMSActivity login = AppRun.start(change);
		FindPWDActivityTest.type(login, R.id.reset_login_old_pwd, "123456");
		FindPWDActivityTest.type(login, R.id.reset_login_pwd, "abc456");
		FindPWDActivityTest.type(login, R.id.reset_login_pwd_again, "abc456");
		login.findViewById(R.id.reset_login_submit).performClick();
		assertTrue(FindPWDActivityTest.toast("登录密码修改成功"));

		security.findViewById(R.id.pay_password).performClick();
		PawPasswordActivity pay = AppRun.start(AppRun.nextStarted(security));
		FindPWDActivityTest.type(pay, R.id.paw_password_old, "123456");
		FindPWDActivityTest.type(pay, R.id.paw_password_new, "654321");
		FindPWDActivityTest.type(pay, R.id.paw_password_again, "654321");
		pay.findViewById(R.id.paw_password_submit).performClick();
		assertTrue(FindPWDActivityTest.toast("支付密码修改成功"));

		State st = AppRun.server().state;
		assertEquals(State.md5("abc456"), st.memberByPhone(phone).get("Passwd").getAsString());
		assertEquals(State.md5("654321"), st.memberByPhone(phone).get("PayPasswd").getAsString());
	}
}
