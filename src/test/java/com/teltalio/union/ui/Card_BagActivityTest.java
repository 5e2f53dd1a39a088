package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.enity.MemberCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Json;
import server.State;

/**
 * 卡包 (银行卡, 会员卡两页), 添加的银行卡开通快捷支付 (OpenFastPayACtivity), 卡的设置里关闭快捷支付, 解除绑定
 * (BanKCardFastPayActivity)
 */
@RunWith(RobolectricTestRunner.class)
public class Card_BagActivityTest {

	/** 界面里文字是 label 的那个 View (没有时 null) */
	static View labelled(View root, String label) {
		if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = labelled(((ViewGroup) root).getChildAt(i), label);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** root 里的输入框, 按界面上的次序 */
	private static java.util.List<EditText> edits(View root, java.util.List<EditText> out) {
		if (root instanceof EditText) out.add((EditText) root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) edits(((ViewGroup) root).getChildAt(i), out);
		}
		return out;
	}

	static View labelled(Activity a, String label) {
		return labelled(a.getWindow().getDecorView(), label);
	}

	/** 点界面上的对话框 (DialogFragment) 里的 label */
	private static void clickInDialog(FragmentActivity a, String label) {
		AppRun.waitUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
				.reduce((x, y) -> y).get();
		labelled(d.getDialog().getWindow().getDecorView(), label).performClick();
	}

	private static boolean toast(String text) {
		return AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static JsonObject card(State st, String number) {
		return Json.find(st.data.getAsJsonObject("account").getAsJsonArray("cards"), "CardNumber", number);
	}

	private static long count(State st, String member, int type) {
		return Json.objects(st.data.getAsJsonObject("account").getAsJsonArray("cards")).stream()
				.filter(c -> member.equals(Json.s(c, "MemberID")) && (int) Json.d(c, "BankCardType") == type).count();
	}

	@Test
	public void theCardBagListsTheMembersBankAndMemberCards() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		Card_BagActivity bag = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), Card_BagActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
		((View) labelled(bag, "银行卡").getParent()).performClick(); // 银行卡那一栏
		Card_Bag_YinHangActivity banks = AppRun.start(AppRun.nextStarted(bag));
		ListView bankList = banks.findViewById(R.id.shouyi_listview);
		AppRun.waitUntil(() -> bankList.getAdapter().getCount() > 0);
		assertEquals(count(st, "M1", 0), bankList.getAdapter().getCount());
		// 点一张银行卡: 会员结算用的银行卡 (Querybankcard), 还没有绑定时说没有
		bankList.performItemClick(bankList.getAdapter().getView(0, null, bankList), 0, 0);
		MembershipBanKCardFastPayActivity settle = AppRun.start(AppRun.nextStarted(banks));
		JsonObject bound = Json.find(Json.a(st.data.getAsJsonObject("account"), "settleCards"), "memberID", "M1");
		EditText number = settle.findViewById(R.id.Bank_card_number);
		if (bound == null) {
			assertEquals(true, toast("您还没有绑定银行卡"));
		} else {
			AppRun.waitUntil(() -> number.getText().length() > 0);
			assertEquals(Json.s(bound, "bankCard"), number.getText().toString());
		}

		((View) labelled(bag, "会员卡").getParent()).performClick();
		Card_Bag_HuiYuanActivity members = AppRun.start(AppRun.nextStarted(bag));
		ListView memberList = members.findViewById(R.id.shouyi_listview);
		AppRun.waitUntil(() -> memberList.getAdapter().getCount() > 0);
		assertEquals(count(st, "M1", 2), memberList.getAdapter().getCount());
		assertEquals("**** **** **** 1001", ((TextView) memberList.getAdapter().getView(0, null, memberList).findViewById(R.id.huiyuanka_kh)).getText().toString());

		bag.findViewById(R.id.addhuiyuankl).performClick(); // 添加会员卡
		assertEquals(AddBankActivity.class.getName(), AppRun.nextStarted(bag).getComponent().getClassName());
	}

	@Test
	public void openFastPayForAnAddedCardThenCloseItAndUnbindTheCard() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		String number = withCheckDigit("6217" + String.format("%011d", System.nanoTime() % 100_000_000_000L));
		UserCardsActivity cards = AppRun.start(UserCardsActivity.class);
		cards.findViewById(R.id.header_right_iv).performClick();
		AddBankActivity add = AppRun.start(AppRun.nextStarted(cards));
		labelled(add, "选择").performClick();
		Intent pick = AppRun.nextStarted(add);
		BankActivity bankPick = AppRun.start(pick);
		ListView bankList = bankPick.findViewById(R.id.list);
		AppRun.waitUntil(() -> bankList.getAdapter() != null && bankList.getAdapter().getCount() > 0);
		bankList.performItemClick(bankList.getAdapter().getView(0, null, bankList), 0, 0);
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(bankPick).getResultIntent());
		((TextView) add.findViewById(R.id.card_num)).setText(number);
		labelled(add, "确定添加").performClick();
		clickInDialog(add, "确定"); // 添加成功, 立即开通快捷支付

		OpenFastPayACtivity open = AppRun.start(AppRun.nextStarted(add));
		java.util.List<EditText> form = edits(open.findViewById(R.id.cardInfo), new java.util.ArrayList<>());
		form.get(0).setText("张三");
		form.get(1).setText("13700000001");
		labelled(open, "获取验证码").performClick();
		toast("验证码已发送");
		String sent = st.lastSms("13700000001");
		EditText code = form.get(2);
		code.setText("000000".equals(sent) ? "111111" : "000000");
		labelled(open, "确定开通").performClick();
		assertEquals(true, toast("开通快捷支付失败")); // 验证码不对
		code.setText(sent);
		labelled(open, "确定开通").performClick();
		toast("开通快捷支付成功");
		assertEquals(1, card(st, number).get("IsAuth").getAsInt());

		// 卡列表里点这张卡: 设置里关闭快捷支付, 再解除绑定
		BanKCardFastPayActivity fast = openCard(number);
		fast.findViewById(R.id.header_right_iv).performClick();
		labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭快捷支付").performClick();
		clickInDialog(fast, "确定");
		toast("取消快捷支付成功");
		assertEquals(0, card(st, number).get("IsAuth").getAsInt());

		BanKCardFastPayActivity again = openCard(number);
		again.findViewById(R.id.header_right_iv).performClick();
		labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除绑定").performClick();
		clickInDialog(again, "确定");
		toast("解绑成功");
		assertNull(card(st, number));

		// 解绑了的卡不能再开通快捷支付
		again.findViewById(R.id.header_right_iv).performClick();
		labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通快捷支付").performClick();
		form = edits(again.findViewById(R.id.cardInfo), new java.util.ArrayList<>());
		form.get(1).setText("13700000001");
		labelled(again, "获取验证码").performClick();
		assertEquals(true, toast("银行卡不存在"));
	}

	/** 会员银行卡界面的设置里 "开通快捷支付": 带着这张卡去开通的界面 */
	@Test
	public void openFastPayFromTheMembersBankCardSettings() {
		AppRun.login("13800000000", "123456");
		MemberCard card = new MemberCard();
		card.setBankName("招商银行");
		card.setBankNum("6225880100007654321");
		MembershipBanKCardFastPayActivity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MembershipBanKCardFastPayActivity.class)
				.putExtra("UserCard", card));
		page.findViewById(R.id.header_right_iv).performClick();
		labelled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通快捷支付").performClick();
		Intent next = AppRun.nextStarted(page);
		assertEquals(OpenFastPayACtivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6225880100007654321", ((MemberCard) next.getSerializableExtra("UserCard")).getBankNum());
	}

	/** 卡列表里点卡号是 number 的卡, 打开它的界面 */
	private static BanKCardFastPayActivity openCard(String number) {
		UserCardsActivity list = AppRun.start(UserCardsActivity.class);
		ListView shown = list.findViewById(R.id.bankcards_list);
		AppRun.waitUntil(() -> position(shown, number) >= 0);
		int at = position(shown, number);
		shown.performItemClick(shown.getAdapter().getView(at, null, shown), at, 0);
		return AppRun.start(AppRun.nextStarted(list));
	}

	/** 卡号加上 Luhn 校验位, 像真的卡号 */
	private static String withCheckDigit(String body) {
		int sum = 0;
		for (int i = 0; i < body.length(); i++) {
			int d = body.charAt(body.length() - 1 - i) - '0';
			if (i % 2 == 0) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			sum += d;
		}
		return body + (10 - sum % 10) % 10;
	}

	private static int position(ListView list, String number) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MemberCard && number.equals(((MemberCard) item).getBankNum())) return i;
		}
		return -1;
	}
}
