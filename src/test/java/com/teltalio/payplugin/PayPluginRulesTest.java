package com.teltalio.payplugin;

import static com.teltalio.payplugin.PayManagerTest.card;
import static com.teltalio.payplugin.PayManagerTest.header;
import static com.teltalio.payplugin.PayManagerTest.row;
import static com.teltalio.payplugin.PayManagerTest.screen;
import static com.teltalio.payplugin.PayManagerTest.sign;
import static com.teltalio.payplugin.PayManagerTest.typePin;
import static com.teltalio.payplugin.PayManagerTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.teltalio.deviceservice.PosService;
import com.teltalio.deviceservice.define.ReadCardType;
import com.teltalio.payplugin.ui.pay.AccountRechargeOrder;
import com.teltalio.union.AppRun;
import com.teltalio.union.application.UnionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Json;
import server.StandInServer;

/**
 * 刷卡充值的规则: 应答迟到时查交易结果, 卡片回写失败时冲正 (冲正的交易不再算付过, 调用方拿到 null), 密码错和余额不够时拒绝;
 * 先签到时插件自己的密码键盘能加密
 */
@RunWith(RobolectricTestRunner.class)
public class PayPluginRulesTest {

	private final StandInServer server = AppRun.server();
	/** 调用方的监听收到的 */
	private final List<Object> finished = new ArrayList<>();

	/** 刷卡充值, 等到签名页或错误页 */
	private ViewGroup recharge(ReadCardType type, String cardNo, String pin, String amount, String flow, boolean pullCardOut) {
		ViewGroup group = screen();
		PosService.setCard(card(type, cardNo, pin));
		PayManager.getInstance(UnionApplication.dealUrl).startAccountRecharge(group.getContext(), group, "联盟测试商户", "C001",
				"P01", amount, "KSN01", "POS", "充值", flow, finished::add);
		if (pullCardOut) PosService.setCard(null);
		AppRun.waitUntil(() -> "电子签名".equals(header(group)) || texts(group).stream().anyMatch(t -> t.startsWith("错误码")));
		return group;
	}

	@Test
	public void aLateAnswerIsFetchedWithQueryDealResult() {
		String flow = "L" + System.nanoTime();
		ViewGroup group = recharge(ReadCardType.Mag, "6222020200001234567", "123456", "8", flow, false);
		assertEquals("电子签名", header(group));
		assertEquals("paid", Json.s(row(server, "deals", "flowid", flow), "State"));
	}

	@Test
	public void aCardThatRefusesTheWriteBackIsReversedNoLongerPaidAndTheCallerGetsNoOrder() {
		String flow = "R" + System.nanoTime();
		double before = Json.d(row(server, "cards", "CardNo", PayManagerTest.CARD), "Balance");
		ViewGroup group = recharge(ReadCardType.IC, PayManagerTest.CARD, "123456", "15", flow, true);
		assertTrue(texts(group).toString(), texts(group).contains("错误码:9000,\n失败消息:交易失败,冲正成功!"));
		assertEquals("reversed", Json.s(row(server, "deals", "flowid", flow), "State"));
		assertEquals(before, Json.d(row(server, "cards", "CardNo", PayManagerTest.CARD), "Balance"), 0.001);
		group.findViewById(R.id.confirm).performClick();
		assertEquals(Collections.singletonList(null), finished);
	}

	@Test
	public void signedInFirstThePluginsPinPadPaysAndALateAnswerKeepsTheReceipt() throws Exception {
		ViewGroup group = screen();
		PayManager manager = PayManager.getInstance(UnionApplication.dealUrl);
		manager.signIn(group.getContext(), "C001");
		PosService.setCard(card(ReadCardType.Mag, "6222020200001234567", null));
		manager.startAccountRecharge(group.getContext(), group, "联盟测试商户", "C001", "P01", "9", "KSN01", "POS", "充值",
				"S" + System.nanoTime(), finished::add);
		typePin(group, "123456");
		AppRun.waitUntil(() -> "电子签名".equals(header(group)));
		sign(group);
		assertTrue(AppRun.waitUntil(() -> !finished.isEmpty()));
		AccountRechargeOrder order = (AccountRechargeOrder) finished.get(0);
		assertEquals("00000000000", order.singleInstitution);
		assertEquals("中国工商银行", order.issueCardInstitution);
	}

	@Test
	public void aWrongPinOrTooLittleOnTheCardIsRefused() {
		String flow = "W" + System.nanoTime();
		ViewGroup wrongPin = recharge(ReadCardType.Mag, "6228480010000000018", "000000", "10", flow, false);
		assertTrue(texts(wrongPin).contains("错误码:55,\n失败消息:密码错误"));
		ViewGroup tooMuch = recharge(ReadCardType.Mag, "6228480010000000018", "654321", "100", flow + "b", false);
		assertTrue(texts(tooMuch).contains("错误码:51,\n失败消息:卡内余额不足"));
		assertNull(row(server, "deals", "flowid", flow));
	}
}
