package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.deposit.DepositInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 账户概要 (第四个标签): 会员信息, 商户状态, 余额点进提现
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

	/** 登录后主界面第四个标签的界面 */
	static ProfileActivity profile(String phone) {
		Intent main = AppRun.login(phone, "123456");
		MainActivity host = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ProfileActivity p = AppRun.start(shadowOf(shadowOf(host.getTabHost()).getSpecByTag("TAG4")).getContentAsIntent());
		drain(p);
		return p;
	}

	/** 丢掉到此为止启动过的界面 (主界面启动时请求权限的), 下一个就是点出来的 */
	public static void drain(android.app.Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
			// 权限请求之类
		}
	}

	@Test
	public void summaryShowsTheMemberAndBalanceLeadsToWithdrawal() {
		ProfileActivity p = profile("13800000000");
		TextView userType = p.findViewById(R.id.userType);
		AppRun.waitUntil(() -> userType.getText().toString().equals("消费者"));
		String balance = AppRun.server().state.memberByPhone("13800000000").get("Balance").getAsString();
		assertEquals("张三", ((TextView) p.findViewById(R.id.name)).getText().toString());
		assertEquals("消费者", userType.getText().toString());
		assertEquals(Double.parseDouble(balance), Double.parseDouble(((TextView) p.findViewById(R.id.balanceTv)).getText().toString().replace(",", "")), 0.001);

		p.findViewById(R.id.balanceLLy).performClick();
		Intent next = AppRun.nextStarted(p);
		assertEquals(New_Put_ForwardActivity.class.getName(), next.getComponent().getClassName());
		DepositInfo info = (DepositInfo) next.getSerializableExtra("DepositInfo");
		assertEquals(Float.parseFloat(balance), info.getDepositAbleMoney(), 0.001);
		assertEquals(3, info.getRateInfo().getRT());
	}
}
