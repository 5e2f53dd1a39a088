package com.teltalio.payplugin;

import static com.teltalio.payplugin.PayManagerTest.click;
import static com.teltalio.payplugin.PayManagerTest.listener;
import static com.teltalio.payplugin.PayManagerTest.row;
import static com.teltalio.payplugin.PayManagerTest.screen;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.teltalio.pay.http.Response;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.union.AppRun;
import com.teltalio.union.application.UnionApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.GregorianCalendar;

import server.Json;
import server.StandInServer;

/**
 * 支付插件的服务器调用 (PayManager, BigPosPayManager) 对着替身服务器: 机票, 火车票, 生活缴费, 余额宝.
 * 管理类的参数按位置传下去, 名字不算数: 注释写的是 Pay 上送的意思. 商户 C003 的支付密码是 123456.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBackEndServicesTest {

	static final String C = "C003";
	static final Date DAY = new GregorianCalendar(2027, 0, 15, 8, 0).getTime();

	StandInServer server;
	Context ctx;
	String pwd;
	PayManager pay;
	BigPosPayManager big;

	@Before
	public void signInAndTypeThePayPassword() throws Exception {
		server = AppRun.server();
		ViewGroup group = screen();
		ctx = group.getContext();
		pwd = payPassword(group);
		pay = PayManager.getInstance(UnionApplication.dealUrl);
		big = BigPosPayManager.getInstance(UnionApplication.dealUrl);
	}

	@Test
	public void flightsAreFoundOrderedAndPaidFromTheBalance() throws Exception {
		// CustomerID, pid, 出发, 到达, 日期, 舱位
		JSONArray y = ((JSONObject) pay.getFlights(ctx, C, "FL", "PEK", "SHA", "2027-01-15", "Y").data).getJSONArray("flights");
		JSONArray f = ((JSONObject) big.getFlights(ctx, C, "FL", "PEK", "SHA", "2027-01-15", "F").data).getJSONArray("flights");
		assertEquals("[CA1501, MU5138]", codes(y, "Code"));
		assertEquals("[CA1501]", codes(f, "Code"));

		double before = balance(server);
		// 航班 MU5138 经济舱: 票价 990, 机建 50, 燃油 120 (参数依 Pay.fligtTicketMakeOrder 的次序)
		Response order = pay.fligtTicketMakeOrder(ctx, C, "FL", "MU5138", "Y", "SHA", "T1", DAY, "PEK", "T2", DAY, DAY, "120.00",
				"13900000002", "", "50.00", "PEK-SHA", "张三,110101199001011234", "", "", "990.00", "0", "1240.00", "MU", "东航", "1178",
				"80", "321", "空客321", "BJS", "SHA", "0", "0", "", "0", "");
		String id = ((JSONObject) order.data).getString("orderId");
		assertEquals("1160.00", ((JSONObject) order.data).getString("money"));
		// CustomerID, pid, 订单号, 支付密码
		assertEquals(1, pay.fligtTicketPayOrder(ctx, C, "FL", id, pwd).flag);
		Response bigOrder = big.fligtTicketMakeOrder(ctx, C, "FL", "CA1501", "F", "SHA", "T2", DAY, "PEK", "T3", DAY, DAY, "120.00",
				"13900000002", "", "50.00", "PEK-SHA", "李四,110101199202021234", "", "", "3720.00", "0", "1240.00", "CA", "国航", "1178",
				"300", "330", "空客330", "BJS", "SHA", "0", "0", "", "0", "");
		assertEquals(1, big.fligtTicketPayOrder(ctx, C, "FL", ((JSONObject) bigOrder.data).getString("orderId"), pwd).flag);
		assertEquals(before - 1160 - 3890, balance(server), 0.001);
		assertEquals("paid", Json.s(order(server, id), "State"));
	}

	@Test
	public void trainsAreFoundBetweenTwoStopsOrderedAndPaid() throws Exception {
		// CustomerID, pid, 出发站, 到达站, 日期
		JSONArray g = (JSONArray) pay.getTrainTickets(ctx, C, "TR", "济南西", "上海虹桥", DAY).data;
		JSONArray d = (JSONArray) big.getTrainTickets(ctx, C, "TR", "北京南", "南京", DAY).data;
		assertEquals("[G1]", codes(g, "Code"));
		assertEquals("10:24 13:28 184", g.getJSONObject(0).getString("FromTime") + " " + g.getJSONObject(0).getString("ArriveTime") + " "
				+ g.getJSONObject(0).getString("CostTime"));
		assertEquals("[D311]", codes(d, "Code"));
		// CustomerID, pid, 车次, 出发站, 到达站, 日期
		JSONObject one = (JSONObject) big.getTrainTicket(ctx, C, "TR", "D311", "北京南", "南京", DAY).data;
		assertEquals("[北京南, 南京, 上海]", codes(one.getJSONArray("Stations"), "Name"));
		assertEquals(0, pay.getTrainTicket(ctx, C, "TR", "D311", "济南西", "上海", DAY).flag);

		double before = balance(server);
		// 参数依 Pay.trainTicketMakeOrder: pid, 出发站, 开车, 到达站, 到达, 日期, 车次, 乘客, 联系人, 手机, 地址, 邮箱, 座位, 票价, 金额
		Response order = pay.trainTicketMakeOrder(ctx, C, "TR", "济南西", DAY, "上海虹桥", DAY, DAY, "G1", "张三,110101199001011234",
				"张三", "13900000002", "", "", "二等座", "398.0", "398.00");
		String id = ((JSONObject) order.data).getString("orderId");
		assertEquals(1, pay.trainTicketPayOrder(ctx, C, id, pwd).flag);
		Response bigOrder = big.trainTicketMakeOrder(ctx, C, "TR", "北京南", DAY, "南京", DAY, DAY, "D311", "李四,110101199202021234",
				"李四", "13900000002", "", "", "二等卧", "300.0", "300.00");
		assertEquals(1, big.trainTicketPayOrder(ctx, C, ((JSONObject) bigOrder.data).getString("orderId"), pwd).flag);
		assertEquals(before - 698, balance(server), 0.001);
		assertEquals("paid", Json.s(order(server, id), "State"));
	}

	@Test
	public void utilityBillsAreFoundByCityCompanyAndNumberAndPaidOnce() throws Exception {
		// CustomerID, 缴费业务 pid
		JSONArray provinces = (JSONArray) pay.getProvinces(ctx, C, "W01").data;
		assertEquals("[北京, 广东]", codes(provinces, "name"));
		assertEquals("[\"广州\",\"深圳\"]", provinces.getJSONObject(1).get("cities").toString());
		assertEquals("[北京]", codes((JSONArray) big.getProvinces(ctx, C, "E01").data, "name"));
		// CustomerID, pid, 省, 市
		assertEquals("[GZW]", codes((JSONArray) pay.getLifeCompanys(ctx, C, "W01", "广东", "广州").data, "code"));
		assertEquals("[BJW]", codes((JSONArray) big.getLifeCompanys(ctx, C, "W01", "北京", "北京").data, "code"));

		double before = balance(server);
		// CustomerID, pid, 缴费单位, 户号; 缴费: CustomerID, pid, 订单号, 支付密码, 金额
		JSONObject bill = (JSONObject) pay.getLifeQueryBills(ctx, C, "W01", "GZW", "4400127").data;
		assertEquals("38.50", bill.getString("BillMoney"));
		assertEquals(1, pay.getLifePayOrder(ctx, C, "W01", bill.getString("orderId"), pwd, "38.50").flag);
		JSONObject bigBill = (JSONObject) big.getLifeQueryBills(ctx, C, "W01", "BJW", "0101001").data;
		assertEquals(1, big.getLifePayOrder(ctx, C, "W01", bigBill.getString("orderId"), pwd, "56.30").flag);
		assertEquals(before - 94.8, balance(server), 0.001);
		Response again = pay.getLifeQueryBills(ctx, C, "W01", "GZW", "4400127");
		assertEquals("0 该户号没有待缴的账单", again.flag + " " + again.errorMsg);
	}

	@Test
	public void yuebaoTakesInAndOutAndKeepsItsDetails() throws Exception {
		double before = balance(server);
		// CustomerID, 支付密码, 金额
		assertEquals(com.teltalio.model.response.Response.FLAG.SUCCESS, pay.yuebaoaccountin(ctx, C, pwd, "100").flag);
		pay.yuebaoaccountout(ctx, C, pwd, "40");
		assertEquals(before - 60, balance(server), 0.001);
		// 签到的 CustomerID, 查的 CustomerID, 条数, 类型 (1 转入 2 转出), 天, 历史天数
		JSONArray details = ((JSONObject) pay.getyuebaoaccountdetails(ctx, C, C, "2", "", "", "").data).getJSONArray("List");
		assertEquals("[2, 1]", codes(details, "Type"));
		assertEquals("[40.00, 100.00]", codes(details, "Money"));
		// 签到的 CustomerID, 查的 CustomerID, 天数
		JSONArray rates = ((JSONObject) pay.getyuebaoratehistory(ctx, C, C, "3").data).getJSONArray("List");
		assertEquals("[2026-12-08, 2026-12-09, 2026-12-10]", codes(rates, "Day"));
		JSONObject info = (JSONObject) pay.yuebaoaccountinfo(ctx, C, C).data;
		assertEquals(Json.s(row(server, "customers", "CustomerID", C), "YuebaoBalance") + " 2.296", info.getString("YuebaoBalance") + " " + info.getString("Rate"));
	}

	@Test
	public void payingIsRefusedWithTheWrongPasswordTooLittleMoneyOrAnotherAmount() throws Exception {
		double before = balance(server);
		Response order = pay.trainTicketMakeOrder(ctx, C, "TR", "北京南", DAY, "上海虹桥", DAY, DAY, "G1", "王五,110101199303031234",
				"王五", "13900000002", "", "", "一等座", "99999.0", "99999.00");
		String id = ((JSONObject) order.data).getString("orderId");
		assertEquals("支付密码错误", pay.trainTicketPayOrder(ctx, C, id, "123456").errorMsg);
		assertEquals("账户余额不足", big.trainTicketPayOrder(ctx, C, id, pwd).errorMsg);
		assertEquals("订单不存在", big.fligtTicketPayOrder(ctx, C, "FL", id, pwd).errorMsg);
		JSONObject bill = (JSONObject) big.getLifeQueryBills(ctx, C, "E01", "BJE", "2200318").data;
		assertEquals("缴费金额与账单不符", big.getLifePayOrder(ctx, C, "E01", bill.getString("orderId"), pwd, "9.10").errorMsg);
		assertEquals("余额宝余额不足", pay.yuebaoaccountout(ctx, C, pwd, "1000000").errorMessage);
		assertEquals(before, balance(server), 0.001);
		assertEquals("unpaid", Json.s(order(server, id), "State"));
	}

	/** 商户 C003 的支付密码 123456, 由插件的支付密码键盘加密 (签到的公钥) */
	static String payPassword(ViewGroup group) throws Exception {
		PayManager manager = PayManager.getInstance(UnionApplication.dealUrl);
		manager.signIn(group.getContext(), C);
		Object[] taken = new Object[1];
		BaseView input = manager.getInputPayPasswd(group.getContext(), C, listener(taken, 0));
		group.addView(input.getContentView());
		for (char c : "123456".toCharArray()) click(group, String.valueOf(c));
		click(group, "确定");
		group.removeAllViews();
		return (String) taken[0];
	}

	static double balance(StandInServer server) {
		return Json.d(row(server, "customers", "CustomerID", C), "Balance");
	}

	static JsonObject order(StandInServer server, String id) {
		return Json.find(Json.a(Json.obj(server.state.data, "services"), "orders"), "orderId", id);
	}

	/** 列表里每项的一个字段 */
	static String codes(JSONArray list, String key) throws Exception {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.length(); i++) sb.append(i == 0 ? "" : ", ").append(list.getJSONObject(i).optString(key));
		return sb.append("]").toString();
	}
}
