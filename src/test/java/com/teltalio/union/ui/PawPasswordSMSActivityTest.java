package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.ConfirmDialogFragment;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * 没有支付密码的会员 (13900000000) 提现时被带去用短信验证码设置支付密码; 错的验证码不行
 */
@RunWith(RobolectricTestRunner.class)
public class PawPasswordSMSActivityTest {

	private static final String PHONE = "13900000000";

	@Test
	public void memberWithoutPayPasswordSetsOneBySms() {
		State st = AppRun.server().state;
		JsonObject m = st.memberByPhone(PHONE);
		try {
			ProfileActivity p = ProfileActivityTest.profile(PHONE);
			p.findViewById(R.id.balanceLLy).performClick();
			New_Put_ForwardActivity page = AppRun.start(AppRun.nextStarted(p));
			AppRun.waitUntil(() -> page.findViewById(R.id.tijiao) != null);
			((EditText) page.findViewById(R.id.shuru)).setText("10");
			page.findViewById(R.id.tijiao).performClick();
			AppRun.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null);
			ConfirmDialogFragment confirm = (ConfirmDialogFragment) page.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
			confirm.getDialog().findViewById(R.id.ok).performClick();
			Intent next = AppRun.nextStarted(page);
			assertEquals(PawPasswordSMSActivity.class.getName(), next.getComponent().getClassName());

			PawPasswordSMSActivity sms = AppRun.start(next);
			String code = AppRun.smsCode(sms.findViewById(R.id.paw_sms_send), PHONE);
			((EditText) sms.findViewById(R.id.paw_sms_pwd)).setText("246810");
			((EditText) sms.findViewById(R.id.paw_sms_pwd_again)).setText("246810");
			// 错的验证码: 不改
			((EditText) sms.findViewById(R.id.paw_sms_code)).setText(code.equals("000000") ? "111111" : "000000");
			sms.findViewById(R.id.paw_sms_submit).performClick();
			AppRun.waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("", m.get("PayPasswd").getAsString());

			((EditText) sms.findViewById(R.id.paw_sms_code)).setText(code);
			sms.findViewById(R.id.paw_sms_submit).performClick();
			AppRun.waitUntil(sms::isFinishing);
			assertTrue(sms.isFinishing());
			assertEquals(State.md5("246810"), m.get("PayPasswd").getAsString());
			assertFalse(UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd());
		} finally {
			// 别的测试还要这个会员没有支付密码
			m.addProperty("PayPasswd", "");
		}
	}
}
