package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.util.FileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Json;
import server.State;

/**
 * 汇通卡: 账户设置与安全里改汇通卡的支付密码 (modifypassword), 没开卡的会员被拒;
 * 我要现金 → 确认借款 (tag 2) 从卡的收益提现 (dotakeout), 支付密码错的被拒
 */
@RunWith(RobolectricTestRunner.class)
public class InterestFreeCardPasswordAndTakeOutTest {

	private static JsonObject card(String memberId) {
		return Json.find(AppRun.server().state.data.getAsJsonObject("account").getAsJsonArray("freeCards"), "MemberID", memberId);
	}

	@Test
	public void changeTheCardsPayPasswordFromAccountSecurity() {
		AppRun.login("13800000000", "123456");
		// 个人中心 "设置" 带着开通进度 (设过汇通卡的支付密码) 打开的设置页
		MianXiQia_Register_InFO progress = new MianXiQia_Register_InFO();
		progress.setSetPasswordFlag("1");
		SystemSettingActivity settings = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SystemSettingActivity.class)
				.putExtra("MianXiQia_Register_InFO", progress).putExtra("receive", "1"));
		settings.findViewById(R.id.zhanghuanquan).performClick();
		SystemSetting_AnQuanActivity security = AppRun.start(AppRun.nextStarted(settings));
		security.findViewById(R.id.systemsetting_mianxiqiu_password).performClick();
		PawPassword_MianXiQieActivity change = AppRun.start(AppRun.nextStarted(security));
		FindPWDActivityTest.type(change, R.id.paw_mianxiqie_pwd, "246810");
		FindPWDActivityTest.type(change, R.id.paw_mianxiqie_pwd_again, "246810");
		change.findViewById(R.id.paw_mianxiqie_submit).performClick();
		assertTrue(FindPWDActivityTest.toast("免息卡支付密码修改成功"));
		assertEquals(State.md5("246810"), card("M1").get("payPassword").getAsString());

		// 没开卡的会员: 修改支付密码的界面 (Payment_PasswordActivity, receive "2") 被拒
		AppRun.login("13900000000", "123456");
		Payment_PasswordActivity other = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Payment_PasswordActivity.class)
				.putExtra("MianXiQia_Register_InFO", new MianXiQia_Register_InFO()).putExtra("receive", "2"));
		FindPWDActivityTest.type(other, R.id.password, "135246");
		other.findViewById(R.id.xiayibu).performClick();
		assertTrue(FindPWDActivityTest.toast("您还没有开通汇通卡"));
	}

	@Test
	public void takeOutTheCardsProfitToTheBalance() {
		AppRun.login("13800000000", "123456");
		assertTrue(AppRun.waitUntil(() -> FileServer.getInstance(UnionApplication.mContext).getMemberSignInfos("A1") != null)); // 签到
		State st = AppRun.server().state;
		double balance = st.balance(st.memberByPhone("13800000000"));
		double profit = card("M1").get("profit").getAsDouble();
		// 卡页现金栏 "提现" 打开的界面: 可提现 = 两个账户之和
		Cash_LoansActivity cash = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Cash_LoansActivity.class)
				.putExtra("getCanTakeOutQuota", "50.00").putExtra("getCashAccountTakeOutQuota", "30.00").putExtra("getTotalCreditQuota", "20.00"));
		FindPWDActivityTest.type(cash, R.id.shenfenzhengedit, "10");
		cash.findViewById(R.id.upload_ziliao).performClick();
		Intent next = AppRun.nextStarted(cash);
		assertEquals("2", next.getStringExtra("tag"));
		assertEquals("10", next.getStringExtra("pay"));

		Recognition_Of_BorrowingActivity confirm = AppRun.start(next);
		ListView ways = confirm.findViewById(R.id.list_data);
		ways.performItemClick(ways.getChildAt(0), 0, 0); // 收款卡: 银行卡
		for (String pwd : new String[] { "654321", "123456" }) {
			ShadowDialog.reset();
			confirm.findViewById(R.id.upload_ziliao).performClick();
			AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ppe_pwd) != null);
			New_Put_ForwardActivityTest.firstEditText((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ppe_pwd)).setText(pwd);
			assertTrue(FindPWDActivityTest.toast("654321".equals(pwd) ? "支付密码错误" : "提现申请已提交"));
			SystemClock.sleep(1100); // 按钮的连点保护
		}
		assertTrue(confirm.isFinishing());
		assertEquals(profit - 10, card("M1").get("profit").getAsDouble(), 0.001);
		assertEquals(balance + 10, st.balance(st.memberByPhone("13800000000")), 0.001);
	}
}
