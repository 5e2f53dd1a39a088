package com.teltalio.union.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.enity.MianXiQia_Register_InFO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 开户 (openaccount) 从开通页 (设了密码还没开户时) 和待审核页: 没付实名费用的会员被拒
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCardAccountTest {

	@Test
	public void aMemberWhoHasNotPaidTheFeeCannotOpenTheAccount() {
		AppRun.login("13900000000", "123456");
		// 个人中心的钱包: 设过支付密码, 还没开户 → 开通页, 开通页自己去开户
		MianXiQia_Register_InFO progress = new MianXiQia_Register_InFO();
		progress.setAuthStatus("02");
		progress.setRealNamePayFlag("1");
		progress.setSetPasswordFlag("1");
		progress.setOpenAccountFlag("0");
		AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Registration_Of_Interest_Free_CardsActivity.class)
				.putExtra("MianXiQia_Register_InFO", progress));
		assertTrue(FindPWDActivityTest.toast("请先支付实名认证费用"));

		// 待审核页 (Payment_PasswordActivity 开户后打开的, tag 1) 的按钮再去开户
		progress.setAuthStatus("01");
		Pending_AuditActivity audit = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Pending_AuditActivity.class)
				.putExtra("MianXiQia_Register_InFO", progress).putExtra("tag", "1"));
		org.robolectric.shadows.ShadowToast.reset();
		audit.findViewById(R.id.start).performClick();
		assertTrue(FindPWDActivityTest.toast("请先支付实名认证费用"));
	}
}
