package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * 关联提现用的支付宝账户: 列表, 授权 (支付宝的替身没有授权, 授权码由测试自己给), 短信验证码, 绑定, 再看列表
 */
@RunWith(RobolectricTestRunner.class)
public class Put_Select_An_AccountActivityTest {

	@Test
	public void linkAnAlipayAccountBySmsCode() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Put_Select_An_AccountActivity.class).putExtra("source", "3");
		Put_Select_An_AccountActivity select = AppRun.start(open);
		AppRun.waitUntil(() -> select.findViewById(R.id.zanwuxinxi).getVisibility() == View.VISIBLE);
		select.findViewById(R.id.tijiao).performClick();
		AppRun.waitUntil(() -> "授权失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("授权失败!", ShadowToast.getTextOfLatestToast()); // 支付宝没有装

		// 支付宝授权回来的授权码 (测试自己给)
		select.sendBroadcast(new Intent("putselectanaccountzhifubao").setPackage(select.getPackageName()).putExtra("getAuthCode", "AUTH-1"));
		Intent next = AppRun.nextStarted(select);
		Put_Associated_Obile_PhoneActivity phone = AppRun.start(next);
		phone.findViewById(R.id.fasong).performClick();
		AppRun.waitUntil(() -> st.lastSms("13800000000") != null && !phone.findViewById(R.id.fasong).isEnabled());
		((EditText) phone.findViewById(R.id.shuru)).setText("000000".equals(st.lastSms("13800000000")) ? "111111" : "000000");
		phone.findViewById(R.id.tijiao).performClick();
		AppRun.waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		((EditText) phone.findViewById(R.id.shuru)).setText(st.lastSms("13800000000"));
		phone.findViewById(R.id.tijiao).performClick();
		Intent list = AppRun.nextStarted(phone);
		assertEquals("授权成功", ShadowToast.getTextOfLatestToast());

		Put_Select_An_AccountActivity again = AppRun.start(list);
		RecyclerView accounts = again.findViewById(R.id.Hot_Commodities_GengDuo);
		AppRun.waitUntil(() -> accounts.getAdapter() != null && accounts.getAdapter().getItemCount() > 0);
		assertNotEquals(0, accounts.getAdapter().getItemCount());
		assertEquals(View.GONE, again.findViewById(R.id.zanwuxinxi).getVisibility());
	}
}
