package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.model.City;
import com.teltalio.model.Province;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.enity.MemberCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Json;
import server.State;

/**
 * 卡: 卡列表, 添加银行卡 (选银行, BindCard), 商户结算银行卡的绑定 (BankCardActivity -> BindBankActivity)
 */
@RunWith(RobolectricTestRunner.class)
public class UserCardsActivityTest {

	/** 在选银行的界面点第 position 家, 把它回给 from */
	private static void chooseBank(Activity from, int position) {
		Intent pick = AppRun.nextStarted(from);
		BankActivity banks = AppRun.start(pick);
		ListView list = banks.findViewById(R.id.list);
		AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
		shadowOf(from).receiveResult(pick, Activity.RESULT_OK, shadowOf(banks).getResultIntent());
	}

	@Test
	public void addABankCardThenItIsListed() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		UserCardsActivity cards = AppRun.start(UserCardsActivity.class);
		ListView list = cards.findViewById(R.id.bankcards_list);
		AppRun.waitUntil(() -> list.getAdapter().getCount() > 1);
		int before = list.getAdapter().getCount();

		cards.findViewById(R.id.header_right_iv).performClick();
		AddBankActivity add = AppRun.start(AppRun.nextStarted(cards));
		add.findViewById(R.id.choose).performClick();
		chooseBank(add, 2); // 招商银行
		((TextView) add.findViewById(R.id.card_num)).setText("4111111111111111");
		add.findViewById(R.id.bankcards_add).performClick();
		AppRun.waitUntil(() -> !add.getSupportFragmentManager().getFragments().isEmpty());
		JsonObject card = Json.find(st.data.getAsJsonObject("account").getAsJsonArray("cards"), "CardNumber", "4111111111111111");
		assertEquals("招商银行", card.get("BankName").getAsString());
		assertEquals(0, card.get("IsAuth").getAsInt()); // 还要开通快捷支付: 对话框问要不要开通

		UserCardsActivity again = AppRun.start(UserCardsActivity.class);
		ListView list2 = again.findViewById(R.id.bankcards_list);
		AppRun.waitUntil(() -> list2.getAdapter().getCount() > before);
		assertEquals(before + 1, list2.getAdapter().getCount());
	}

	/** 商户结算的银行卡: 还没有绑定的会员从我的银行卡去绑定 (工商银行, 西单支行) */
	private static void bindSettlementCard() {
		BankCardActivity show = AppRun.start(BankCardActivity.class);
		Intent next = AppRun.nextStarted(show); // 还没有绑定: 去绑定
		assertEquals(BindBankActivity.class.getName(), next.getComponent().getClassName());
		BindBankActivity bind = AppRun.start(next);
		bind.findViewById(R.id.bank_bname).performClick();
		chooseBank(bind, 0);
		bind.findViewById(R.id.bank_area).performClick();
		Province province = new Province();
		province.setName("北京");
		City city = new City();
		city.setName("北京");
		shadowOf(bind).receiveResult(AppRun.nextStarted(bind), Activity.RESULT_OK, new Intent().putExtra("province", province).putExtra("city", city));
		((EditText) bind.findViewById(R.id.bank_number)).setText("4111111111111111");
		((EditText) bind.findViewById(R.id.bank_fen)).setText("北京分行");
		((EditText) bind.findViewById(R.id.bank_zhi)).setText("西单支行");
		((EditText) bind.findViewById(R.id.bank_name)).setText("张三");
		((EditText) bind.findViewById(R.id.bank_phone)).setText("13800000000");
		((EditText) bind.findViewById(R.id.bank_idno)).setText("11010519491231002X");
		bind.findViewById(R.id.bankcard_bind).performClick();
		AppRun.waitUntil(() -> "绑定成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindTheSettlementBankCard() {
		AppRun.login("13800000000", "123456");
		bindSettlementCard();
		BankCardActivity shown = AppRun.start(BankCardActivity.class);
		TextView zhi = shown.findViewById(R.id.bank_zhi);
		AppRun.waitUntil(() -> zhi.getText().length() > 0);
		assertEquals("西单支行", zhi.getText().toString());
		assertEquals("中国工商银行", ((TextView) shown.findViewById(R.id.bank_bname)).getText().toString());
		assertNotNull(shown);
	}

	/** 修改结算卡: 没填支行, 服务器拒了; 补上再提交, 按这次的输入改 (开户行仍是绑定时的) */
	@Test
	public void changeTheSettlementBankCardAfterARefusal() {
		String phone = FindPWDActivityTest.newMember();
		AppRun.login(phone, "123456");
		bindSettlementCard();
		BankCardActivity shown = AppRun.start(BankCardActivity.class);
		TextView zhi = shown.findViewById(R.id.bank_zhi);
		AppRun.waitUntil(() -> zhi.getText().length() > 0);
		shown.findViewById(R.id.header_right_tv).performClick();
		BindBankActivity change = AppRun.start(AppRun.nextStarted(shown));
		((EditText) change.findViewById(R.id.bank_zhi)).setText("");
		change.findViewById(R.id.bankcard_bind).performClick();
		assertTrue(FindPWDActivityTest.toast("银行卡信息不完整: ZhiHang"));
		((EditText) change.findViewById(R.id.bank_zhi)).setText("东单支行");
		change.findViewById(R.id.bankcard_bind).performClick();
		assertTrue(FindPWDActivityTest.toast("修改成功!"));
		State st = AppRun.server().state;
		JsonObject card = Json.find(st.data.getAsJsonObject("account").getAsJsonArray("settleCards"), "memberID", Json.s(st.memberByPhone(phone), "MemberID"));
		assertEquals("东单支行", Json.s(card, "zhiHang"));
		assertEquals("中国工商银行", Json.s(card, "bankName"));
	}

	/** 卡列表先摆开通了快捷支付的卡 (IsAuth 1): 卡多时也是 */
	@Test
	public void authorisedCardsComeFirstInALongList() {
		List<MemberCard> cards = new ArrayList<>();
		for (int i = 0; i < 40; i++) {
			MemberCard card = new MemberCard();
			card.setIsAuth(i % 3 == 0 ? 1 : 0);
			cards.add(card);
		}
		List<MemberCard> sorted = MemberCard.sortIsAuthList(cards);
		for (int i = 0; i < sorted.size(); i++) assertEquals("第 " + i + " 张", i < 14 ? 1 : 0, sorted.get(i).getIsAuth());
	}
}
