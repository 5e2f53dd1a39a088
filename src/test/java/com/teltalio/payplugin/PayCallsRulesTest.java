package com.teltalio.payplugin;

import static com.teltalio.payplugin.PayManagerTest.row;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.union.AppRun;
import com.teltalio.union.application.UnionApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Json;
import server.StandInServer;

/**
 * 支付插件公开调用的规则: 密码不对, 余额不够, 订单和券只能处理一次, 验证码只发给商户的手机 (C002: 登录密码 222222, 支付密码 654321, 余额 20)
 */
@RunWith(RobolectricTestRunner.class)
public class PayCallsRulesTest {

	final StandInServer server = AppRun.server();
	final Context ctx = RuntimeEnvironment.getApplication();
	final PayManager pm = new PayManager(UnionApplication.dealUrl);
	final BigPosPayManager bp = new BigPosPayManager(UnionApplication.dealUrl);

	static void refused(String message, Response r) {
		assertEquals(0, r.flag);
		assertEquals(message, r.errorMsg);
	}

	@Test
	public void aWrongLoginOrPayPasswordIsRefused() throws Exception {
		refused("登录密码错误", pm.login(ctx, "C002", "000000"));
		refused("登录密码错误", bp.login(ctx, "C002", "000000"));
		refused("该账号没有绑定这个微信或支付宝", pm.noPwdLogin(ctx, "13900000002", "0", "wx-c001"));
		pm.signIn(ctx, "C002");
		String wrong = PayManager.onEncrptPayPasswd(ctx, "C002", "000000");
		refused("原支付密码错误", bp.modifyPayPasswd(ctx, "C002", wrong, PayManager.onEncrptPayPasswd(ctx, "C002", "111111")));
		refused("支付密码错误", pm.deposit(ctx, "C002", "P01", wrong, "1.00"));
		assertEquals("手机号与商户预留的不一致", pm.getverfycode(ctx, "C002", "C002", "13900000001").errorMessage);
	}

	@Test
	public void tooLittleBalanceIsRefusedAndNothingMoves() throws Exception {
		pm.signIn(ctx, "C002");
		double before = Json.d(row(server, "customers", "CustomerID", "C002"), "Balance");
		String pay = BigPosPayManager.onEncrptPayPasswd(ctx, "C002", "654321");
		refused("账户余额不足", bp.deposit(ctx, "C002", "P01", pay, Json.money(before + 1)));
		refused("账户余额不足", pm.buyProduct(ctx, "C002", "13600000000", "G01", 1, pay));
		assertEquals(before, Json.d(row(server, "customers", "CustomerID", "C002"), "Balance"), 0.001);
	}

	@Test
	public void memberOrdersAndTicketsAreHandledOnce() throws Exception {
		pm.signIn(ctx, "C002");
		String id = ((JSONObject) bp.memberConsumeMakeOrder(ctx, "C002", "3").data).getString("OrderID");
		pm.updateMemberConsumeOrderStatus(ctx, "C002", id, "1");
		refused("订单已处理", bp.updateMemberConsumeOrderStatus(ctx, "C002", id, "2"));
		refused("订单不存在", pm.queryMemberConsumeOrder(ctx, "C001", id));
		refused("该券不是本店的券", pm.processMemberTicket(ctx, "C002", "T002"));
		pm.processMemberTicket(ctx, "C002", "T003");
		refused("该券已使用", pm.processMemberTicket(ctx, "C002", "T003"));
		refused("付款码无效", PayInterface.micropay(ctx, UnionApplication.dealUrl, "C002", "P01", "5", "1234", "13600000000"));
	}
}
