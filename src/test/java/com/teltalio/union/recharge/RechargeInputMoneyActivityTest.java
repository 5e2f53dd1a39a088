package com.teltalio.union.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltalio.fastpayment.WangYinPlusActivity;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.Shopping.pay.PayOrderOtherWaysTest;
import com.teltalio.union.Shopping.pay.PayRechargeSucessActivity;
import com.teltalio.union.Shopping.pay.SelectPayTypeActivity;
import com.teltalio.union.ui.New_Put_ForwardActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;
import server.State;

/**
 * 充值: 输入金额 -> 选支付方式 -> 用开通了快捷支付的银行卡 (支付密码) 充值 -> 充值成功页, 余额增加
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeInputMoneyActivityTest {

	@Test
	public void rechargeWithTheBoundCardRaisesTheBalance() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		double before = st.balance(st.memberByPhone("13800000000"));
		SelectPayTypeActivity select = selectPayType("50");
		ListView list = select.findViewById(R.id.select_paytype_view);
		// 微信: 生成未付的充值订单, 交给微信 (替身: 没有装), 余额不动
		int orders = Json.a(st.data.getAsJsonObject("account"), "recharges").size();
		list.getAdapter().getView(0, null, list).findViewById(R.id.wxPay).performClick();
		AppRun.waitUntil(() -> Json.a(st.data.getAsJsonObject("account"), "recharges").size() > orders);
		JsonObject wx = Json.a(st.data.getAsJsonObject("account"), "recharges").get(orders).getAsJsonObject();
		assertEquals("5", wx.get("PayType").getAsString());
		assertEquals("0", wx.get("Status").getAsString());
		assertEquals(before, st.balance(st.memberByPhone("13800000000")), 0.001);

		list.performItemClick(null, 1, 0); // 已开通快捷支付的卡 (尾号 4567)
		AppRun.waitUntil(() -> !select.getSupportFragmentManager().getFragments().isEmpty());
		DialogFragment pwd = (DialogFragment) select.getSupportFragmentManager().getFragments().get(0);
		New_Put_ForwardActivityTest.firstEditText((ViewGroup) pwd.getView().findViewById(R.id.ppe_pwd)).setText("123456");
		Intent next = AppRun.nextStarted(select);
		assertEquals(PayRechargeSucessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(before + 50, st.balance(st.memberByPhone("13800000000")), 0.001);
		PayRechargeSucessActivity done = AppRun.start(next);
		assertTrue(((TextView) done.findViewById(R.id.orderInfo)).getText().toString().contains("充值成功50.0元"));
		// 登录回的 BAInfo.Credit 是余额: 成功页的余额是充值后的余额
		assertEquals(String.format("账户余额：%.2f元", before + 50), ((TextView) done.findViewById(R.id.orderMoney)).getText().toString());
	}

	@Test
	public void rechargeByFastPayIsCreditedWhenConfirmedOnTheBankPage() throws Exception {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		double before = st.balance(st.memberByPhone("13800000000"));
		SelectPayTypeActivity select = selectPayType("30");
		ListView list = select.findViewById(R.id.select_paytype_view);
		list.getAdapter().getView(0, null, list).findViewById(R.id.fastPay).performClick();
		Intent bank = AppRun.nextStarted(select);
		assertEquals(WangYinPlusActivity.class.getName(), bank.getComponent().getClassName());
		WangYinPlusActivity web = AppRun.start(bank);
		assertEquals(before, st.balance(st.memberByPhone("13800000000")), 0.001);

		PayOrderOtherWaysTest.confirmOnTheBankPage(bank, web);
		assertEquals(before + 30, st.balance(st.memberByPhone("13800000000")), 0.001);
		shadowOf(select).receiveResult(bank, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		PayRechargeSucessActivity done = AppRun.start(AppRun.nextStarted(select));
		assertTrue(((TextView) done.findViewById(R.id.orderInfo)).getText().toString().contains("充值成功30.0元"));
	}

	/** 网银页 "返回", 放弃付款 "是": 取消这笔未付的充值 (JoinCustomer.ashx 的 CancelMemberRechargeOrder) */
	@Test
	public void givingUpOnTheBankPageCancelsTheRecharge() throws Exception {
		AppRun.login("13800000000", "123456");
		SelectPayTypeActivity select = selectPayType("20");
		ListView list = select.findViewById(R.id.select_paytype_view);
		list.getAdapter().getView(0, null, list).findViewById(R.id.fastPay).performClick();
		Intent bank = AppRun.nextStarted(select);
		WangYinPlusActivity back = AppRun.start(bank);
		PayOrderOtherWaysTest.giveUpOnTheBankPage(back);
		shadowOf(select).receiveResult(bank, shadowOf(back).getResultCode(), shadowOf(back).getResultIntent());
		assertTrue(MallRun.toast("取消订单成功"));
		JsonArray recharges = Json.a(AppRun.server().state.data.getAsJsonObject("account"), "recharges");
		assertEquals("2", Json.s(recharges.get(recharges.size() - 1).getAsJsonObject(), "Status"));
	}

	/** 首页功能 "youhuiquan" 打开的输入金额页, 输入金额, 到选支付方式页 */
	private static SelectPayTypeActivity selectPayType(String money) {
		RechargeInputMoneyActivity input = AppRun.start(RechargeInputMoneyActivity.class);
		((EditText) input.findViewById(R.id.pay_money)).setText(money);
		input.findViewById(R.id.confirm).performClick();
		SelectPayTypeActivity select = AppRun.start(AppRun.nextStarted(input));
		ListView list = select.findViewById(R.id.select_paytype_view);
		AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		return select;
	}
}
