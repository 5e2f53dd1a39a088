package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.enity.ResponseDeposit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 提现到银行卡: 账户页的余额 -> 提现页, 银行卡, 手续费, 支付密码, 提现结果; 以及提现的规则
 */
@RunWith(RobolectricTestRunner.class)
public class New_Put_ForwardActivityTest {

	private static final String PHONE = "13800000000";

	/** 从账户页点余额进提现页 */
	static New_Put_ForwardActivity open() {
		ProfileActivity p = ProfileActivityTest.profile(PHONE);
		p.findViewById(R.id.balanceLLy).performClick();
		New_Put_ForwardActivity page = AppRun.start(AppRun.nextStarted(p));
		AppRun.waitUntil(() -> page.findViewById(R.id.guanlianchenggong).getVisibility() == View.VISIBLE);
		return page;
	}

	/** 进提现页, 输入金额, 提交, 在弹出的框里输支付密码 */
	static New_Put_ForwardActivity withdraw(String money, String payPassword) {
		New_Put_ForwardActivity page = open();
		((EditText) page.findViewById(R.id.shuru)).setText(money);
		page.findViewById(R.id.tijiao).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ppe_pwd) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		firstEditText((ViewGroup) d.findViewById(R.id.ppe_pwd)).setText(payPassword);
		return page;
	}

	public static EditText firstEditText(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			if (v instanceof EditText) return (EditText) v;
			if (v instanceof ViewGroup && firstEditText((ViewGroup) v) != null) return firstEditText((ViewGroup) v);
		}
		return null;
	}

	private static double balance() {
		return AppRun.server().state.balance(AppRun.server().state.memberByPhone(PHONE));
	}

	@Test
	public void withdrawToTheBoundCardTakesAmountAndFee() {
		AppRun.server();
		double before = balance();
		New_Put_ForwardActivity page = withdraw("100", "123456");
		Intent result = AppRun.nextStarted(page);
		assertEquals(ProfileExtractionInfoActivity.class.getName(), result.getComponent().getClassName());
		ResponseDeposit r = (ResponseDeposit) result.getSerializableExtra("response");
		assertEquals("100.00", r.getMoney());
		assertEquals("1.00", r.getFee()); // 1%, 上限 5 元
		assertEquals("6222020200001234567", r.getCardNumber());
		assertEquals(before - 101, balance(), 0.001);
	}

	@Test
	public void withdrawalRules() {
		AppRun.server();
		double before = balance();
		New_Put_ForwardActivity page = withdraw("100", "654321");
		AppRun.waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
		page = withdraw("5", "123456");
		AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("单笔提现不能少于"));
		assertEquals("单笔提现不能少于10.00元", ShadowToast.getTextOfLatestToast());
		// 全部余额: 加上手续费就不够了
		withdraw(String.format("%.2f", before), "123456");
		AppRun.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertEquals(before, balance(), 0.001);
	}

	@Test
	public void amountTakesADigitBeforeTheDotButNoThirdDecimal() {
		EditText amount = open().findViewById(R.id.shuru);
		amount.setText("12.34");
		amount.getText().insert(0, "1");
		assertEquals("112.34", amount.getText().toString());
		amount.getText().append("5");
		assertEquals("112.34", amount.getText().toString());
	}
}
