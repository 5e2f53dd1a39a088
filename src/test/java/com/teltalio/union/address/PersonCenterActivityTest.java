package com.teltalio.union.address;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.Real_Name_Authentication_PAYActivity;
import com.teltalio.union.ui.Registration_Of_Interest_Free_CardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A6 免息卡 (汇通卡): 个人中心的钱包按会员的开通进度分派; 还没开通的会员到开通页, 页上列出协议
 */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterActivityTest {

	/** 登录, 个人中心点钱包, 开通页列出协议; 点开通, 返回去付实名费用的 Intent */
	public static Intent registerThenPay(String phone) {
		AppRun.login(phone, "123456");
		// 主界面 "我的" 打开的界面
		PersonCenterActivity center = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class));
		center.findViewById(R.id.wallet).performClick();
		Intent next = AppRun.nextStarted(center);
		assertEquals(Registration_Of_Interest_Free_CardsActivity.class.getName(), next.getComponent().getClassName());

		Registration_Of_Interest_Free_CardsActivity reg = AppRun.start(next);
		RecyclerView agreements = reg.findViewById(R.id.Hot_Commodities_GengDuo);
		AppRun.waitUntil(() -> agreements.getAdapter() != null);
		assertEquals(2, agreements.getAdapter().getItemCount());

		// 开通: 先查实名认证的费用, 去付
		reg.findViewById(R.id.start).performClick();
		return AppRun.nextStarted(reg);
	}

	@Test
	public void walletLeadsANewMemberToRegistrationWithTheAgreements() {
		Intent pay = registerThenPay("13800000000");
		assertEquals(Real_Name_Authentication_PAYActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2.00", pay.getStringExtra("pay"));
	}
}
