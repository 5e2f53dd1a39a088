package com.teltalio.union.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.recharge.RechargeInputMoneyActivity;
import com.teltalio.union.ui.OrderFlowActivity;
import com.teltalio.union.ui.OrderLogActivity;
import com.teltalio.union.ui.ProfileUserInfoActivity;
import com.teltalio.union.ui.UserCardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 个人中心链到的账户页: 个人信息, 第三方应用 (没装时去下载), 余额, 账单, 卡券, 积分
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterAccountPagesTest {

	@Test
	public void accountPagesAndThirdPartyApp() {
		AppRun.login("13800000000", "123456");
		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		assertTrue(AppRun.texts(center).toString(), AppRun.texts(center).containsAll(List.of("张三", "P2P理财")));

		center.findViewById(R.id.headtitle).performClick();
		ProfileUserInfoActivity info = AppRun.start(AppRun.nextStarted(center));
		assertTrue(AppRun.texts(info).toString(), AppRun.texts(info).containsAll(List.of("张三", "13800000000")));

		View p2p = ((android.view.ViewGroup) center.findViewById(R.id.thridapp)).findViewById(0);
		p2p.performClick();
		Intent download = AppRun.nextStarted(center);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(AppRun.server().base + "/apk/p2p.apk", download.getDataString());

		assertEquals(RechargeInputMoneyActivity.class.getName(), next(Balance.class, R.id.recharge_s));
		assertEquals(OrderLogActivity.class.getName(), next(Bill.class, R.id.orderlog1));
		assertEquals(OrderFlowActivity.class.getName(), next(Bill.class, R.id.orderlog2));
		assertEquals(UserCardsActivity.class.getName(), next(Cards.class, R.id.profile_card_s));
		Integral integral = AppRun.start(Integral.class);
		assertTrue(AppRun.texts(integral).toString(), AppRun.texts(integral).containsAll(List.of("120", "30")));
	}

	/** 打开这一页, 点一项, 它打开的界面 */
	private static String next(Class<? extends Activity> page, int item) {
		Activity a = AppRun.start(page);
		a.findViewById(item).performClick();
		return AppRun.nextStarted(a).getComponent().getClassName();
	}
}
