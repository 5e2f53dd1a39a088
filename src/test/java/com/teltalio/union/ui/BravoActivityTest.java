package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * 点赞 (Bravo): 点赞的配置, 确认点赞页用余额付 (支付密码), 余额少了点赞的金额
 */
@RunWith(RobolectricTestRunner.class)
public class BravoActivityTest {

	@Test
	public void supportWithTheBalance() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		double before = st.balance(st.memberByPhone("13800000000"));
		// 汇通卡页上 "点赞" 打开的界面
		BravoActivity bravo = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), BravoActivity.class));
		ProfileActivityTest.drain(bravo);
		ShadowDialog.reset();
		Intent[] started = {null};
		AppRun.waitUntil(() -> { // 等点赞的配置回来
			try {
				bravo.findViewById(R.id.upload_ziliao).performClick();
			} catch (IndexOutOfBoundsException notYet) {
				return false; // 配置还没回来
			}
			return (started[0] = shadowOf(bravo).getNextStartedActivity()) != null;
		});
		Intent next = started[0];
		assertEquals(Recognition_Of_BorrowingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1.00", next.getStringExtra("pay"));

		Recognition_Of_BorrowingActivity confirm = AppRun.start(next);
		confirm.findViewById(R.id.yueezhifu).performClick();
		confirm.findViewById(R.id.upload_ziliao).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ppe_pwd) != null);
		New_Put_ForwardActivityTest.firstEditText((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ppe_pwd)).setText("123456");
		AppRun.waitUntil(confirm::isFinishing);
		assertTrue(confirm.isFinishing());
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before - 1, st.balance(st.memberByPhone("13800000000")), 0.001);
	}
}
