package com.teltalio.union.address.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.address.PersonCenterActivity;
import com.teltalio.union.view.MallInputPWDailogBottome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/**
 * 会员转账: 个人中心 → 按手机号查会员 → 转账 (支付密码) → 转账成功; 两个余额一减一加
 */
@RunWith(RobolectricTestRunner.class)
public class MemberTransferTest {

	@Test
	public void transferMovesMoneyToTheOtherMember() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		double from = st.balance(st.memberByPhone("13800000000")), to = st.balance(st.memberByPhone("13900000000"));

		MemberTransferActivity transfer = openTransfer("13900000000");
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(transfer).contains("可转账金额 ¥ " + from)));
		((EditText) transfer.findViewById(R.id.transfer_money)).setText("12.5");
		transfer.findViewById(R.id.confrim).performClick();
		typePayPassword(transfer, "123456");

		TransferSuccess success = AppRun.start(AppRun.nextStarted(transfer));
		assertTrue(AppRun.texts(success).toString(), AppRun.texts(success).contains("当前余额 ¥" + String.format("%.2f", from - 12.5)));
		assertEquals(from - 12.5, st.balance(st.memberByPhone("13800000000")), 0.001);
		assertEquals(to + 12.5, st.balance(st.memberByPhone("13900000000")), 0.001);
	}

	@Test
	public void unknownPhoneAndWrongPayPasswordAreRefused() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		VerificationPhone phone = AppRun.start(AppRun.nextStarted(clickTransfer()));
		((EditText) phone.findViewById(R.id.mobilePhone)).setText("13700000000");
		phone.findViewById(R.id.transfer_next).performClick();
		assertTrue(AppRun.waitUntil(() -> "找不到该会员".equals(ShadowToast.getTextOfLatestToast())));

		double from = st.balance(st.memberByPhone("13800000000"));
		MemberTransferActivity transfer = openTransfer("13900000000");
		AppRun.waitUntil(() -> transfer.findViewById(R.id.limit).isShown());
		((EditText) transfer.findViewById(R.id.transfer_money)).setText("1");
		transfer.findViewById(R.id.confrim).performClick();
		typePayPassword(transfer, "654321");
		assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付密码错误")));
		assertEquals(from, st.balance(st.memberByPhone("13800000000")), 0.001);
	}

	@Test
	public void transferAboveTheBalanceIsRefused() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		com.google.gson.JsonObject m = st.memberByPhone("13800000000");
		double before = st.balance(m);
		MemberTransferActivity transfer = openTransfer("13900000000");
		AppRun.waitUntil(() -> transfer.findViewById(R.id.limit).isShown());
		// 页面打开后会员在别处花掉了余额, 只剩 3 元
		st.addFlow(m, "19", 3 - st.balance(m), "商城消费");
		((EditText) transfer.findViewById(R.id.transfer_money)).setText("5");
		transfer.findViewById(R.id.confrim).performClick();
		typePayPassword(transfer, "123456");
		assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("余额不足")));
		assertEquals(3, st.balance(m), 0.001);
		st.addFlow(m, "71", before - 3, "钱包充值");
	}

	static String texts(android.view.View v) {
		if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static PersonCenterActivity clickTransfer() {
		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		center.findViewById(R.id.transfer_accounts).performClick();
		return center;
	}

	/** 个人中心的"转账", 输入收款人手机号, 下一步 */
	private static MemberTransferActivity openTransfer(String phone) {
		VerificationPhone verify = AppRun.start(AppRun.nextStarted(clickTransfer()));
		((EditText) verify.findViewById(R.id.mobilePhone)).setText(phone);
		verify.findViewById(R.id.transfer_next).performClick();
		Intent next = AppRun.nextStarted(verify);
		assertNotNull(next);
		return AppRun.start(next);
	}

	/** 在弹出的支付密码框里输入 6 位密码 */
	public static void typePayPassword(FragmentActivity activity, String password) {
		AppRun.waitUntil(() -> dialog(activity) != null && dialog(activity).getView() != null);
		ViewGroup box = (ViewGroup) dialog(activity).getView().findViewById(R.id.ppe_pwd);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i) instanceof EditText) ((EditText) box.getChildAt(i)).setText(password);
		}
	}

	private static Fragment dialog(FragmentActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof MallInputPWDailogBottome) return f;
		}
		return null;
	}
}
