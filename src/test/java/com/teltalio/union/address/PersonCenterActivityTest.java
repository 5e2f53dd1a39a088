package com.teltalio.union.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.Authentication_With_Real_NameActivity;
import com.teltalio.union.ui.Choose_Your_Bank_CardActivity;
import com.teltalio.union.ui.FindPWDActivityTest;
import com.teltalio.union.ui.MianxiqiaActivity;
import com.teltalio.union.ui.New_Put_ForwardActivity;
import com.teltalio.union.ui.Payment_PasswordActivity;
import com.teltalio.union.ui.Pending_AuditActivity;
import com.teltalio.union.ui.ProfileActivityTest;
import com.teltalio.union.ui.Real_Name_Authentication_PAYActivity;
import com.teltalio.union.ui.Real_Name_Authentication_PAYActivityTest;
import com.teltalio.union.ui.Registration_Of_Interest_Free_CardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Json;
import server.State;

/**
 * 免息卡 (汇通卡): 个人中心的钱包按会员的开通进度分派; 还没开通的会员到开通页 (列出协议),
 * 付实名费用, 实名认证; 认证通过后绑银行卡, 设汇通卡的支付密码, 开户后等审核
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
	public void walletLeadsANewMemberThroughRegistrationToPendingAudit() {
		String phone = FindPWDActivityTest.newMember();
		Intent open = registerThenPay(phone);
		assertEquals("2.00", open.getStringExtra("pay"));
		State st = AppRun.server().state;
		double before = st.balance(st.memberByPhone(phone));
		Real_Name_Authentication_PAYActivity pay = AppRun.start(open);
		Real_Name_Authentication_PAYActivityTest.payWithBalance(pay, "123456");
		Intent next = AppRun.nextStarted(pay);
		assertEquals(before - 2, st.balance(st.memberByPhone(phone)), 0.001);
		// 还没实名认证 (00): 付了费去实名认证; 公司审核通过 (02) 之后钱包去绑银行卡
		assertEquals(Authentication_With_Real_NameActivity.class.getName(), next.getComponent().getClassName());
		JsonObject card = Json.find(st.data.getAsJsonObject("account").getAsJsonArray("freeCards"), "MemberID", Json.s(st.memberByPhone(phone), "MemberID"));
		card.addProperty("authStatus", "02");
		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		center.findViewById(R.id.wallet).performClick();
		next = AppRun.nextStarted(center);

		// 绑银行卡 (短信验证码)
		Choose_Your_Bank_CardActivity bind = AppRun.start(next);
		((EditText) bind.findViewById(R.id.name_yonghu)).setText("张三");
		((EditText) bind.findViewById(R.id.ID_number)).setText("11010519491231002X");
		((EditText) bind.findViewById(R.id.Bank_card_number)).setText("4111111111111111");
		((EditText) bind.findViewById(R.id.phone_number)).setText("13800000000");
		((EditText) bind.findViewById(R.id.yanzhengma)).setText(AppRun.smsCode(bind.findViewById(R.id.daoshujishi), "13800000000"));
		bind.findViewById(R.id.shouquan).performClick();
		next = AppRun.nextStarted(bind);
		assertEquals(Payment_PasswordActivity.class.getName(), next.getComponent().getClassName());

		// 汇通卡的支付密码, 开户, 等审核
		Payment_PasswordActivity password = AppRun.start(next);
		((EditText) password.findViewById(R.id.password)).setText("135790");
		password.findViewById(R.id.xiayibu).performClick();
		next = AppRun.nextStarted(password);
		assertEquals(Pending_AuditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(State.md5("135790"), card.get("payPassword").getAsString());
		assertEquals("01", card.get("authStatus").getAsString());
	}

	/** 钱包按服务器上会员的开通进度 (queryopenbusinessprogress) 分派: 卡已开通 (02) 的会员到卡页, 卡不变 */
	@Test
	public void walletOpensTheCardPageWhenTheCardIsOpen() {
		String phone = FindPWDActivityTest.newMember();
		State st = AppRun.server().state;
		JsonObject card = Json.o("MemberID", Json.s(st.memberByPhone(phone), "MemberID"), "openAccountFlag", "1", "authStatus", "02",
				"cardNo", "8888" + st.newId());
		synchronized (st) {
			Json.a(st.data.getAsJsonObject("account"), "freeCards").add(card);
		}
		AppRun.login(phone, "123456");
		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		center.findViewById(R.id.wallet).performClick();
		assertEquals(MianxiqiaActivity.class.getName(), AppRun.nextStarted(center).getComponent().getClassName());
		assertEquals("02", Json.s(card, "authStatus"));
	}

	/** 个人中心的提现: 提现账户的应答 (getdepositproductinfo) 交给提现页, 银行卡那页显示可转出的余额 */
	@Test
	public void cashOpensTheWithdrawalPageWithTheDepositInfo() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		PersonCenterActivity center = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class));
		ProfileActivityTest.drain(center);
		Intent[] started = {null};
		AppRun.waitUntil(() -> { // 提现账户回来之前点是 "功能未开放"
			center.findViewById(R.id.cash).performClick();
			return (started[0] = shadowOf(center).getNextStartedActivity()) != null;
		});
		New_Put_ForwardActivity page = AppRun.start(started[0]);
		assertEquals(String.format("可转出余额： %.2f 元", st.balance(st.memberByPhone("13800000000"))),
				((TextView) page.findViewById(R.id.kechuanchujine)).getText().toString());
	}
}
