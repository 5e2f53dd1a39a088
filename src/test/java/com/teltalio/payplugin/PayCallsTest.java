package com.teltalio.payplugin;

import static com.teltalio.payplugin.PayManagerTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.teltalio.pay.http.BigPosPayInterface;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.union.AppRun;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.Api;
import com.teltalio.union.http.ApiListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Json;
import server.StandInServer;
import server.State;

/**
 * 支付插件的公开调用, PayManager 和 BigPosPayManager 两个都有的两个都调, 对着替身服务器的 Deal.ashx.
 * 参数按位置交给 Pay (README): 第一个总是商户号 C001 (登录密码 111111, 支付密码 123456).
 */
@RunWith(RobolectricTestRunner.class)
public class PayCallsTest {

	static final String CARD = "6228480010000000018";

	final StandInServer server = AppRun.server();
	final Context ctx = RuntimeEnvironment.getApplication();
	final PayManager pm = new PayManager(UnionApplication.dealUrl);
	final BigPosPayManager bp = new BigPosPayManager(UnionApplication.dealUrl);

	static String data(Object r) {
		return r instanceof Response ? String.valueOf(((Response) r).data) : String.valueOf(((com.teltalio.model.response.Response) r).data);
	}

	static void ok(Response r) {
		assertEquals(r.errorMsg, 1, r.flag);
	}

	/** 刷卡的磁道 (绑卡充值, 查卡余额的 Bundle) */
	static Bundle track(String cardNo) {
		Bundle b = new Bundle();
		b.putString("Track2", cardNo + "=4912");
		b.putBoolean("IsICCard", false);
		return b;
	}

	double balance(String customer) {
		return Json.d(row(server, "customers", "CustomerID", customer), "Balance");
	}

	/** 刷卡充值到商户余额, 回交易的流水号 */
	String recharge(String customer, String money) throws Exception {
		String flow = "F" + System.nanoTime();
		ok(pm.rechargeAcountByBankCard(ctx, customer, "P01", PayManager.onEncrptBankPasswd(ctx, customer, "123456"), money, flow,
				track("6212260200009085230")));
		return flow;
	}

	@Test
	public void signInLoginAndReferenceData() throws Exception {
		pm.signIn(ctx, "C001");
		bp.signIn(ctx, "C001");
		assertEquals("联盟测试商户", ((JSONObject) pm.login(ctx, "C001", "111111").data).getString("customerName"));
		assertEquals("C001", ((JSONObject) bp.login(ctx, "C001", "111111").data).getString("customerID"));
		assertEquals("13900000001", ((JSONObject) pm.noPwdLogin(ctx, "13900000001", "0", "wx-c001").data).getString("mobilePhone"));
		assertTrue(data(pm.getSystemConfig(ctx)).contains("联盟商圈会员客户端"));
		ok(bp.getSystemConfig(ctx));
		assertTrue(data(pm.getAgreement(ctx, "C001")).contains("商户服务协议"));
		assertTrue(data(bp.getAgreement(ctx, "C001")).contains("商户服务协议"));
		assertTrue(data(pm.getBanks(ctx)).contains("中国农业银行"));
		assertTrue(data(bp.getBanks(ctx)).contains("ICBC"));
		String branches = data(pm.queryBankName(ctx, "工商银行"));
		assertTrue(branches, branches.contains("102581000013") && !branches.contains("农业"));
		assertTrue(data(bp.queryBankName(ctx, "农业")).contains("103100000026"));
		assertEquals("SUCCESS", pm.getverfycode(ctx, "C001", "C001", "13900000001").flag.name());
		assertNotNull(server.state.lastSms("13900000001"));
		// 按机具序列号登录: 只有接口类的公开调用, 两个管理类都不调它
		assertEquals("C001", ((JSONObject) BigPosPayInterface.loginBigPos(ctx, UnionApplication.dealUrl, "KSN01").data).getString("customerID"));
	}

	@Test
	public void balancesCardsFlowsMessagesAndPasswords() throws Exception {
		pm.signIn(ctx, "C001");
		String flow = recharge("C001", "6.50");
		String money = Json.money(balance("C001"));
		assertEquals(money, ((JSONObject) pm.getAccountBalance(ctx, "C001").data).getString("balance"));
		assertEquals(money, ((JSONObject) bp.getAccountBalance(ctx, "C001").data).getString("balance"));
		assertEquals("6212260200009085230", ((JSONObject) pm.getCardInfo(ctx, "C001", "P01").data).getString("BankCardNumber"));
		String pin = PayManager.onEncrptBankPasswd(ctx, "C001", "654321");
		// 卡上的钱 (别的测试可能已经刷过这张卡)
		String onCard = Json.money(Json.d(row(server, "cards", "CardNo", CARD), "Balance"));
		assertEquals(onCard, ((JSONObject) pm.getCardBalance(ctx, "C001", "P01", pin, "Q" + System.nanoTime(), track(CARD)).data).getString("cardBalance"));
		assertEquals(onCard, ((JSONObject) bp.getCardBalance(ctx, "C001", "P01", BigPosPayManager.onEncrptBankPasswd(ctx, "C001", "654321"), track(CARD)).data).getString("cardBalance"));
		String orderId = Json.s(row(server, "deals", "flowid", flow), "orderId");
		assertTrue(data(pm.getAccountFlowList(ctx, "C001", "", 1, 50)).contains(orderId));
		assertTrue(data(bp.getAccountFlowList(ctx, "C001", "", 1, 50)).contains(orderId));
		String messages = data(pm.getMessage(ctx, "C001", "1", "", 1, 10));
		assertTrue(messages, messages.contains("结算通知") && !messages.contains("系统公告"));
		assertTrue(data(bp.getMessage(ctx, "C001", "2", "", 1, 10)).contains("系统公告"));
		// 改登录密码 (C002: 222222), 用新的登录, 再改回去
		ok(pm.modifyLoginPasswd(ctx, "C002", "222222", "333333"));
		ok(pm.login(ctx, "C002", "333333"));
		ok(bp.modifyLoginPasswd(ctx, "C002", "333333", "222222"));
		// 改支付密码 (C002: 654321): 新旧都 MD5 后用签到的密钥加密
		pm.signIn(ctx, "C002");
		ok(pm.modifyPayPasswd(ctx, "C002", PayManager.onEncrptPayPasswd(ctx, "C002", "654321"), PayManager.onEncrptPayPasswd(ctx, "C002", "112233")));
		ok(bp.modifyPayPasswd(ctx, "C002", BigPosPayManager.onEncrptPayPasswd(ctx, "C002", "112233"), BigPosPayManager.onEncrptPayPasswd(ctx, "C002", "654321")));
		assertEquals(State.md5("654321"), Json.s(row(server, "customers", "CustomerID", "C002"), "PayPasswd"));
	}

	@Test
	public void rechargesAndDeposits() throws Exception {
		pm.signIn(ctx, "C001");
		double before = balance("C001");
		recharge("C001", "12.00");
		ok(bp.rechargeAcountByBankCard(ctx, "C001", "P01", BigPosPayManager.onEncrptBankPasswd(ctx, "C001", "123456"), "8.00",
				track("6212260200009085230"), "B" + System.nanoTime()));
		String pin = PayManager.onEncrptBankPasswd(ctx, "C001", "123456");
		ok(pm.rechargeAcountByBindCard(ctx, "C001", "P01", "KSN01", pin, "6212260200009085230=4912", "", "5.00"));
		ok(bp.rechargeAcountByBindCard(ctx, "C001", "P01", "KSN01", pin, "6212260200009085230=4912", "", "5.00"));
		assertEquals(before + 30, balance("C001"), 0.001);
		String pay = PayManager.onEncrptPayPasswd(ctx, "C001", "123456");
		assertEquals("6212260200009085230", ((JSONObject) pm.deposit(ctx, "C001", "P01", pay, "3.00").data).getString("cardNumber"));
		ok(bp.deposit(ctx, "C001", "P01", pay, "4.00"));
		ok(pm.AutoDeposit(ctx, "C001", "P01", "2.00"));
		assertEquals(before + 21, balance("C001"), 0.001);
		assertEquals("6212260200009085230", ((JSONObject) pm.getDepositBankcard(ctx, "C001").data).getString("cardNumber"));
		ok(bp.getDepositBankcard(ctx, "C001"));
	}

	@Test
	public void goodsBuyOrdersAndRefunds() throws Exception {
		pm.signIn(ctx, "C001");
		recharge("C001", "100.00");
		String phones = data(pm.getProductList(ctx, "C001", "1", ""));
		assertTrue(phones, phones.contains("移动话费50元") && phones.contains("联通话费30元") && !phones.contains("视频"));
		String yd = data(bp.getProductList(ctx, "C001", "1", "YD"));
		assertTrue(yd, yd.contains("YD50") && !yd.contains("LT30"));
		double before = balance("C001");
		String pay = PayManager.onEncrptPayPasswd(ctx, "C001", "123456");
		String first = ((JSONObject) pm.buyProduct(ctx, "C001", "13800000000", "G02", 1, pay).data).getString("flowId");
		String second = ((JSONObject) bp.buyProduct(ctx, "C001", "13800000000", "G03", 2, pay).data).getString("flowId");
		assertEquals(before - 60, balance("C001"), 0.001);
		String all = data(pm.getOrderList(ctx, "C001", "", "", "", 1, 50, ""));
		assertTrue(all, all.contains(first) && all.contains(second));
		assertTrue(data(bp.getOrderList(ctx, "C001", "", "", "", 1, 50)).contains(second));
		String g02 = data(pm.getOrderRecordList(ctx, "C001", "", "", "", 1, 50, "", "G02"));
		assertTrue(g02, g02.contains(first) && !g02.contains(second));
		assertTrue(data(pm.getOrderDetail(ctx, "C001", first)).contains("联通话费30元"));
		String g03 = data(bp.getTicketOrderList(ctx, "C001", "G03", "", "", 1, 50));
		assertTrue(g03, g03.contains(second) && !g03.contains(first));
		assertTrue(data(pm.getTrading_Order(ctx, "C001", "1", "50", "", "G02", "")).contains(first));
		assertTrue(data(pm.totalPayMentMoney(ctx, "C001")).contains("\"Money\""));
		ok(pm.refundOrder(ctx, "C001", first, pay));
		ok(bp.refundOrder(ctx, "C001", second, pay));
		assertEquals(before, balance("C001"), 0.001);
		assertTrue(data(bp.getOrderDetail(ctx, "C001", second)).contains("已退款"));
	}

	@Test
	public void memberOrdersTicketsFastPaymentAndHisense() throws Exception {
		pm.signIn(ctx, "C001");
		String id = ((JSONObject) pm.memberConsumeMakeOrder(ctx, "C001", "18.50").data).getString("OrderID");
		String big = ((JSONObject) bp.memberConsumeMakeOrder(ctx, "C001", "6").data).getString("OrderID");
		assertEquals("18.50", ((JSONObject) bp.queryMemberConsumeOrder(ctx, "C001", id).data).getString("DueMoney"));
		assertEquals("18.50", ((JSONObject) pm.updateMemberConsumeOrderStatus(ctx, "C001", id, "1").data).getString("PaidMoney"));
		assertEquals("2", ((JSONObject) bp.updateMemberConsumeOrderStatus(ctx, "C001", big, "2").data).getString("Status"));
		assertEquals("1", ((JSONObject) pm.queryMemberConsumeOrder(ctx, "C001", id).data).getString("Status"));
		// 会员券: 核销 T001, 核销记录里有它; 发的券按类型
		ok(pm.processMemberTicket(ctx, "C001", "T001"));
		String used = data(pm.getSvchis(ctx, "C001", "1", "10", "13800000000", ""));
		assertTrue(used, used.contains("T001") && !used.contains("T002"));
		String cars = data(pm.getreleaseticketlist(ctx, "C001", "1", "10", "2"));
		assertTrue(cars, cars.contains("免费洗车券") && !cars.contains("T001"));
		// 会员的未付充值单 (应用的 memberrecharge, 快捷支付方式) 取消
		String[] done = new String[1];
		Api.getInstance(ctx, "A1").getRechargeOrder("1", "M1", "A1", "7.77", "8", "", "", new ApiListener() {
			public void onStart() {
			}

			public void onCompelete(Object obj) {
				done[0] = "ok";
			}

			public void onError(Object obj) {
				done[0] = String.valueOf(obj);
			}
		});
		AppRun.waitUntil(() -> done[0] != null);
		JsonObject order = null;
		for (JsonObject o : Json.objects(Json.a(Json.obj(server.state.data, "account"), "recharges"))) {
			if ("7.77".equals(Json.s(o, "Money")) && "0".equals(Json.s(o, "Status"))) order = o;
		}
		ok(pm.cancelMemberRechargeOrder(ctx, Json.s(order, "OrderID"), "13800000000", ""));
		assertEquals("2", Json.s(order, "Status"));
		// 快捷支付下单: 回快捷支付页面和表单
		String post = data(pm.fastPaymentMakeOrder(ctx, "C001", "P01", "20"));
		assertTrue(post, post.contains("wangyin") && post.contains("amount=20.00"));
		assertTrue(data(bp.fastPaymentMakeOrder(ctx, "C001", "P01", "9.9")).contains("amount=9.90"));
		// 快捷支付的银行, 广告, 付款码收款: 只有接口类的公开调用
		String fast = ((JSONObject) pm.fastPaymentMakeOrder(ctx, "C001", "P01", "3").data).getString("BackOrderID");
		assertTrue(data(PayInterface.getFastPayMentSupportBanks(ctx, UnionApplication.dealUrl, "C001", "C001", fast)).contains("ICBC"));
		String ads = data(PayInterface.getAds(ctx, UnionApplication.dealUrl, "C001", "2", "1"));
		assertTrue(ads, ads.contains("新店开业") && !ads.contains("刷卡充值送积分"));
		String micro = ((JSONObject) PayInterface.micropay(ctx, UnionApplication.dealUrl, "C001", "P01", "12", "134567890123456789", "13800000000").data).getString("orderid");
		assertTrue(data(PayInterface.queryMicropay(ctx, UnionApplication.dealUrl, "C001", micro)).contains("unpaid"));
		// 海信查单和大 POS 的按流水号查单: 刷卡充值的那笔
		String flow = recharge("C001", "1.00");
		assertTrue(data(pm.hisenceQueryOrder(ctx, "", "C001", flow, "", "")).contains(flow));
		String hs = data(bp.getHsRequestOrderInfo(ctx, "C001", "20261211", flow));
		assertTrue(hs, hs.contains("\"total\":1"));
	}
}
