/*
 * 公司服务器的替身 (stubs/server): 支付插件 PayManager, BigPosPayManager 的公开调用在 Deal.ashx 上的动作:
 * 登录和参考数据, 余额, 流水, 消息, 密码, 提现, 商品和订单, 会员消费订单, 会员券, 快捷支付订单和银行, 海信查单, 广告, 付款码收款.
 * 应答按 Pay 的解析器读的形式: {msgCode:"1001", failInfo, 字段...} (parseResponse), 会员券等读 {flag:"0000", errorMessage} (parseMallResponse).
 * seed 的 payment: 商户的登录密码和支付密码 (MD5), 手机, 绑定的第三方账号和提现卡; 银行, 支行, 省市, 协议, 消息, 商品, 会员券.
 * 交易 (deals) 和充值卡 (PaymentHandler) 共用: 下单, 提现, 退款都记在那里, 订单和流水从那里读.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static server.PaymentHandler.customer;
import static server.PaymentHandler.deal;
import static server.PaymentHandler.fail;
import static server.PaymentHandler.payment;

final class PayCallsHandler {

	private static final String DEAL = "Deal.ashx";

	private PayCallsHandler() {
	}

	static void register(StandInServer s) {
		State st = s.state;

		// 登录: Param 里的 CustomerID 和 MD5 的 Pwd; 免密登录是手机号和绑定的微信/支付宝号. 回登录信息和签到的密钥
		s.action(DEAL, "login", r -> {
			String param = r.get("Param");
			JsonObject c;
			if (!param.isEmpty()) {
				JsonObject p = com.google.gson.JsonParser.parseString(param).getAsJsonObject();
				c = Json.find(payment(st, "customers"), "CustomerID", Json.s(p, "CustomerID"));
				if (c == null) return fail("1002", "商户不存在");
				if (!Json.s(c, "Passwd").equalsIgnoreCase(Json.s(p, "Pwd"))) return fail("1003", "登录密码错误");
			} else {
				c = Json.find(payment(st, "customers"), "MobilePhone", r.get("CustomerID"));
				if (c == null) return fail("1002", "该手机号没有开通商户");
				if (!Json.a(c, "ThirdIDs").toString().contains("\"" + r.get("IsNoPassword") + "\"")) return fail("1004", "该账号没有绑定这个微信或支付宝");
			}
			return Reply.json(deal("Key", st.publicKeyXml(), "ProductVersion", "1", "UpdateTime", System.currentTimeMillis(),
					"userId", Json.s(c, "CustomerID"), "userName", Json.s(c, "CustomerName"), "userNum", Json.s(c, "MobilePhone"),
					"money", Json.s(c, "Balance"), "userStatus", 3));
		});

		// 大 POS 按机具序列号登录: 机具绑定的商户
		s.action(DEAL, "loginbyposser", r -> {
			JsonObject c = Json.find(payment(st, "customers"), "POSSerial", r.get("PosSer"));
			if (c == null) return fail("1002", "该机具没有绑定商户");
			return Reply.json(deal("userId", Json.s(c, "CustomerID"), "userName", Json.s(c, "CustomerName"), "userNum", Json.s(c, "MobilePhone"),
					"money", Json.s(c, "Balance"), "userStatus", 3));
		});

		// 系统配置, 协议, 银行, 支行搜索 (缴费业务的省市在 ServiceHandler)
		s.action(DEAL, "getSystemConfig", r -> {
			JsonObject conf = Json.obj(st.data, "systemConfig");
			return Reply.json(deal("Name", Json.s(conf, "Name"), "About", Json.s(conf, "About"), "Android", Json.s(conf, "Android"),
					"IOS", Json.s(conf, "IOS"), "YuEBao", "0", "OPCURL", s.base));
		});
		s.action(DEAL, "getprotocol", r -> Reply.json(deal("content", Json.s(Json.obj(st.data, "payment"), "agreement"))));
		s.action(DEAL, "getbanks", r -> Reply.json(deal("retLt", payment(st, "banks"))));
		s.action(DEAL, "searchbank", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject b : Json.objects(payment(st, "branches"))) {
				if (Json.s(b, "BankName").contains(r.get("bankName"))) out.add(b);
			}
			return Reply.json(deal("retLt", out));
		});

		// 短信验证码: 发给商户自己的手机
		s.action(DEAL, "getverfycode", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (!Json.s(c, "MobilePhone").equals(r.get("MobilePhone"))) return fail("1005", "手机号与商户预留的不一致");
			st.sendSms(r.get("MobilePhone"));
			return Reply.json(deal());
		});

		// 账户余额, 提现卡信息
		s.action(DEAL, "validquery", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			return Reply.json(deal("money", Json.s(c, "Balance"), "BusinessAreaMoney", "0.00"));
		});
		s.action(DEAL, "getdepositproductinfo", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (Json.find(payment(st, "products"), "PID", r.get("PID")) == null) return fail("12", "该业务未开通");
			return Reply.json(deal("AccountBanlance", Json.s(c, "Balance"), "BankCardNumber", Json.s(c, "DepositCard"),
					"DepositAbleMoney", Json.s(c, "Balance"), "SettleTime", "T+1", "MinFree", "0.00", "RateInfo", Json.o("Rate", "0")));
		});

		// 账户收支明细: 商户的交易, 新的在前
		s.action(DEAL, "tradeDetail", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			List<JsonObject> flows = new ArrayList<>();
			for (JsonObject d : Json.objects(deals(st, c))) {
				boolean out = Json.s(d, "due").length() > 0;
				flows.add(Json.o("OrderID", Json.s(d, "orderId"), "paName", name(d), "receive", out ? "" : Json.s(d, "money"),
						"due", Json.s(d, "due"), "orderTime", Json.s(d, "date")));
			}
			return Reply.json(deal("total", flows.size(), "retLt", Json.page(flows, r.getInt("orderPage", 1), r.getInt("pageCount", 10))));
		});

		// 消息: 商户的, 按类型
		s.action(DEAL, "messagequery", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject m : Json.objects(payment(st, "messages"))) {
				if (Json.s(m, "CustomerID").equals(Json.s(c, "CustomerID")) && (r.get("pType").isEmpty() || Json.s(m, "pType").equals(r.get("pType")))) list.add(m);
			}
			return Reply.json(deal("total", list.size(), "retLt", Json.page(list, r.getInt("orderPage", 1), r.getInt("pageCount", 10))));
		});

		// 改登录密码 (MD5), 改支付密码 (MD5 后用签到的密钥加密)
		s.action(DEAL, "changepwd", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (!Json.s(c, "Passwd").equalsIgnoreCase(r.get("oldLoginPassword"))) return fail("1003", "原登录密码错误");
			c.addProperty("Passwd", r.get("loginPassword").toUpperCase());
			return Reply.json(deal());
		});
		s.action(DEAL, "changepaypwd", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (!st.payPasswordOk(c, r.get("oldLoginPassword"))) return fail("1006", "原支付密码错误");
			String md5 = st.decrypt(r.get("loginPassword"));
			if (md5 == null || md5.trim().length() != 32) return fail("1007", "新支付密码无效");
			c.addProperty("PayPasswd", md5.trim().toUpperCase());
			return Reply.json(deal());
		});

		// 提现到商户的提现卡 (验支付密码, 余额要够); 自动提现不验密码
		s.action(DEAL, "deposit", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (!st.payPasswordOk(c, r.get("password"))) return fail("1006", "支付密码错误");
			return withdraw(st, r, c);
		});
		s.action(DEAL, "AutoDeposit", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			return withdraw(st, r, c);
		});
		s.action(DEAL, "bankcard", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (Json.s(c, "DepositCard").isEmpty()) return fail("1008", "没有绑定提现卡");
			return Reply.json(deal("bankcard1", Json.s(c, "DepositCard")));
		});

		// 商品 (按类型和菜单), 购买 (验支付密码, 从余额扣), 订单列表, 订单状态, 退款, 本月付款
		s.action(DEAL, "getproductdetail", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			JsonArray out = new JsonArray();
			for (JsonObject g : Json.objects(payment(st, "goods"))) {
				if ((r.get("PType").isEmpty() || Json.s(g, "PType").equals(r.get("PType")))
						&& (r.get("MenuCode").isEmpty() || Json.s(g, "MenuCode").equals(r.get("MenuCode")))) out.add(g);
			}
			return Reply.json(deal("retLt", out));
		});
		s.action(DEAL, "productrecharge", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			JsonObject g = Json.find(payment(st, "goods"), "PID", r.get("PID"));
			if (g == null) return fail("12", "该商品不存在");
			if (!st.payPasswordOk(c, r.get("payPassword"))) return fail("1006", "支付密码错误");
			double money = Json.d(g, "Price") * r.getInt("amount", 0);
			if (money <= 0) return fail("13", "购买数量有误");
			if (Json.d(c, "Balance") < money) return fail("51", "账户余额不足");
			JsonObject d = pay(st, r, c, money, Json.s(g, "paName"));
			d.addProperty("PID", Json.s(g, "PID"));
			d.addProperty("Target", r.get("Target"));
			return Reply.json(deal("customerID", Json.s(c, "CustomerID"), "customerName", Json.s(c, "CustomerName"),
					"consumeType", Json.s(g, "paName"), "orderNum", Json.s(d, "orderId"), "date", Json.s(d, "date"),
					"realMoney", Json.s(d, "money"), "target", Json.s(d, "Target")));
		});
		s.action(DEAL, "orderquery", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject d : Json.objects(deals(st, c))) {
				if (!r.get("code").isEmpty() && !Json.s(d, "PID").equals(r.get("code"))) continue;
				// 按终端流水号查 (大 POS 的 getHsRequestOrderInfo 带 dealTime)
				if (!r.get("dealTime").isEmpty() && !Json.s(d, "flowid").equals(r.get("flowId"))) continue;
				list.add(order(c, d));
			}
			return Reply.json(deal("total", list.size(), "retLt", Json.page(list, r.getInt("orderPage", 1), r.getInt("pageCount", 10))));
		});
		s.action(DEAL, "orderstatequery", r -> {
			JsonObject c = customer(st, r);
			JsonObject d = c == null ? null : Json.find(deals(st, c), "orderId", r.get("orderId"));
			if (d == null) return fail("25", "订单不存在");
			JsonObject o = order(c, d);
			o.addProperty("InputMoney", Json.s(d, "money"));
			o.addProperty("Money", Json.s(d, "money"));
			o.addProperty("orderState", Json.s(o, "State"));
			o.addProperty("fee", "0.00");
			return Reply.json(with(o));
		});
		s.action(DEAL, "refundorder", r -> {
			JsonObject c = customer(st, r);
			JsonObject d = c == null ? null : Json.find(deals(st, c), "orderId", r.get("orderId"));
			if (d == null) return fail("25", "订单不存在");
			if (!st.payPasswordOk(c, r.get("payPasswd"))) return fail("1006", "支付密码错误");
			if (Json.s(d, "due").isEmpty() || !"paid".equals(Json.s(d, "State"))) return fail("26", "该订单不能退款");
			c.addProperty("Balance", Json.money(Json.d(c, "Balance") + Json.d(d, "money")));
			d.addProperty("State", "refunded");
			return Reply.json(deal("orderId", Json.s(d, "orderId")));
		});
		s.action(DEAL, "getmonthpaymoney", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return Reply.mallError("商户不存在");
			String month = new SimpleDateFormat("yyyy/M/").format(new Date());
			double sum = 0;
			for (JsonObject d : Json.objects(deals(st, c))) {
				if (!Json.s(d, "due").isEmpty() && "paid".equals(Json.s(d, "State")) && Json.s(d, "date").startsWith(month)) sum += Json.d(d, "money");
			}
			return Reply.mall(Json.o("Money", Json.money(sum)));
		});

		// 交易订单 (商城的应答): 按商品和日期, 分页
		s.action(DEAL, "getorders", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return Reply.mallError("商户不存在");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject d : Json.objects(deals(st, c))) {
				if ((r.get("Code").isEmpty() || Json.s(d, "PID").equals(r.get("Code"))) && Json.s(d, "date").startsWith(r.get("Date"))) list.add(order(c, d));
			}
			return Reply.mall(Json.page(list, r.getInt("Page", 1), r.getInt("Count", 10)));
		});

		// 会员消费订单: 下单 (未付), 查, 改状态
		s.action(DEAL, "joinmemberconsumemakeorder", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (r.getDouble("money", 0) <= 0) return fail("13", "金额有误");
			JsonObject o = Json.o("OrderID", st.newId(), "CustomerID", Json.s(c, "CustomerID"), "DueMoney", Json.money(r.getDouble("money", 0)),
					"PaidMoney", "0.00", "Status", "0", "EntryTime", now());
			payment(st, "consumeOrders").add(o);
			return Reply.json(with(o));
		});
		s.action(DEAL, "queryjoinmemberconsumeorder", r -> {
			JsonObject o = consumeOrder(st, r);
			return o == null ? fail("25", "订单不存在") : Reply.json(with(o));
		});
		s.action(DEAL, "joinmemberconsumeupdatestatus", r -> {
			JsonObject o = consumeOrder(st, r);
			if (o == null) return fail("25", "订单不存在");
			if (!"0".equals(Json.s(o, "Status"))) return fail("26", "订单已处理");
			o.addProperty("Status", r.get("Status"));
			if ("1".equals(r.get("Status"))) o.addProperty("PaidMoney", Json.s(o, "DueMoney"));
			return Reply.json(with(o));
		});

		// 会员券: 核销, 核销记录, 商户发的券
		s.action(DEAL, "processmemberticket", r -> {
			JsonObject t = Json.find(payment(st, "memberTickets"), "MemberTicketID", r.get("MemberTicketID"));
			if (t == null || !Json.s(t, "CustomerID").equals(r.get("CustomerID"))) return Reply.mallError("该券不是本店的券");
			if ("1".equals(Json.s(t, "Status"))) return Reply.mallError("该券已使用");
			t.addProperty("Status", "1");
			t.addProperty("UseTime", now());
			return Reply.mall(t);
		});
		s.action(DEAL, "getSvchis", r -> tickets(st, r, "1", "MemberMobilePhone", r.get("MemberMobilePhone")));
		s.action(DEAL, "getreleaseticketlist", r -> tickets(st, r, "", "TicketType", r.get("TicketType")));

		// 取消会员的充值订单 (memberrecharge 生成的, 未付的)
		s.action(DEAL, "CancelMemberRechargeOrder", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("会员不存在");
			return AccountHandler.cancelRecharge(st, m, r.get("OrderID"), Reply::mall, Reply::mallError);
		});

		// 快捷支付充值下单: 记一笔未付的交易, 回快捷支付页面的地址和表单
		s.action(DEAL, "fastpaymentrecharge", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (Json.find(payment(st, "products"), "PID", r.get("pid")) == null) return fail("12", "该业务未开通");
			double money = r.getDouble("money", 0);
			if (money <= 0) return fail("13", "充值金额有误");
			JsonObject d = Json.o("orderId", st.newId(), "flowid", r.get("flowId"), "CustomerID", Json.s(c, "CustomerID"), "PID", r.get("pid"),
					"paName", "快捷支付充值", "money", Json.money(money), "State", "unpaid", "date", now());
			payment(st, "deals").add(d);
			return Reply.json(deal("channelName", "网银+", "angencyId", Json.s(c, "MerchantNo"), "angencyName", Json.s(c, "CustomerName"),
					"angencyKey", "", "backUrl", s.base + "/fastpay/wangyin", "verify", "", "backOrderId", Json.s(d, "orderId"), "platId", "",
					"PostUrl", s.base + "/fastpay/wangyin", "PostData", "orderno=" + Json.s(d, "orderId") + "&amount=" + Json.s(d, "money")
							+ "&merchantname=" + Json.s(c, "CustomerName")));
		});

		// 快捷支付订单能用的银行: 订单要是未付的快捷支付订单
		s.action(DEAL, "fastpaymentquerysupportbanks", r -> {
			JsonObject d = Json.find(payment(st, "deals"), "orderId", r.get("OrderID"));
			if (d == null || !"unpaid".equals(Json.s(d, "State"))) return fail("25", "订单不存在或已支付");
			JsonArray out = new JsonArray();
			for (JsonObject b : Json.objects(payment(st, "banks"))) out.add(Json.o("Code", Json.s(b, "Code"), "Name", Json.s(b, "Name"), "Type", "1"));
			return Reply.json(deal("retLt", out));
		});

		// 广告 (商城的应答): 按广告类型
		s.action(DEAL, "GetADList", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : Json.objects(payment(st, "ads"))) {
				if (r.get("AdType").isEmpty() || Json.s(a, "AdType").equals(r.get("AdType"))) out.add(a);
			}
			return Reply.mall(Json.o("ADList", out));
		});

		// 付款码收款: 付款码是顾客微信/支付宝里的, 那边不在这里, 订单就等顾客在他的应用里确认 (未付); 查单回它的状态
		s.action(DEAL, "micropay", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (Json.find(payment(st, "products"), "PID", r.get("pid")) == null) return fail("12", "该业务未开通");
			if (r.getDouble("money", 0) <= 0) return fail("13", "金额有误");
			if (!r.get("authcode").matches("\\d{18}")) return fail("14", "付款码无效");
			JsonObject d = Json.o("orderId", st.newId(), "flowid", r.get("flowId"), "CustomerID", Json.s(c, "CustomerID"), "PID", r.get("pid"),
					"paName", "付款码收款", "money", Json.money(r.getDouble("money", 0)), "State", "unpaid", "date", now());
			payment(st, "deals").add(d);
			return Reply.json(deal("orderid", Json.s(d, "orderId"), "State", "unpaid"));
		});
		s.action(DEAL, "querymicropay", r -> {
			JsonObject c = customer(st, r);
			JsonObject d = c == null ? null : Json.find(deals(st, c), "orderId", r.get("orderid"));
			if (d == null) return fail("25", "订单不存在");
			return Reply.json(deal("orderid", Json.s(d, "orderId"), "money", Json.s(d, "money"), "State", Json.s(d, "State")));
		});

		// 海信查单: 按终端流水号找商户的交易
		s.action(DEAL, "queryorderbyflowid", r -> {
			JsonObject c = customer(st, r);
			JsonObject d = c == null ? null : Json.find(deals(st, c), "flowid", r.get("TerminalFlowID"));
			if (d == null) return fail("25", "交易不存在");
			return Reply.json(deal("OrderName", name(d), "OrderID", Json.s(d, "orderId"), "PayTime", Json.s(d, "date"), "Money", Json.s(d, "money"),
					"BankNumber", Json.s(d, "cardNo"), "SettlementTime", Json.s(d, "date"), "FinancelStatus", Json.s(d, "State"),
					"CustomerName", Json.s(c, "CustomerName"), "CustomerID", Json.s(c, "CustomerID"), "flowid", Json.s(d, "flowid"),
					"TerminalFlowID", Json.s(d, "flowid")));
		});
	}

	/** 商户的交易, 新的在前 */
	private static JsonArray deals(State st, JsonObject c) {
		JsonArray out = new JsonArray();
		List<JsonObject> all = Json.objects(payment(st, "deals"));
		for (int i = all.size() - 1; i >= 0; i--) {
			if (Json.s(all.get(i), "CustomerID").equals(Json.s(c, "CustomerID"))) out.add(all.get(i));
		}
		return out;
	}

	private static String name(JsonObject d) {
		return Json.s(d, "paName").isEmpty() ? "账户充值" : Json.s(d, "paName");
	}

	/** 订单列表和订单状态读的字段 */
	private static JsonObject order(JsonObject c, JsonObject d) {
		String state = Json.s(d, "State");
		return Json.o("customerId", Json.s(c, "CustomerID"), "customerName", Json.s(c, "CustomerName"), "orderNum", Json.s(d, "orderId"),
				"statusName", "paid".equals(state) ? "成功" : "refunded".equals(state) ? "已退款" : "reversed".equals(state) ? "已冲正" : "未支付",
				"State", state, "ToCardNumber", Json.s(d, "cardNo"), "Target", Json.s(d, "Target"), "pCode", Json.s(d, "PID"),
				"paName", name(d), "money", Json.s(d, "money"), "orderTime", Json.s(d, "date"), "signUrl", Json.s(d, "SignUrl"));
	}

	/** 从商户余额付出, 记一笔已付的交易 */
	private static JsonObject pay(State st, Request r, JsonObject c, double money, String name) {
		c.addProperty("Balance", Json.money(Json.d(c, "Balance") - money));
		JsonObject d = Json.o("orderId", st.newId(), "flowid", r.get("flowId"), "CustomerID", Json.s(c, "CustomerID"), "paName", name,
				"money", Json.money(money), "due", Json.money(money), "State", "paid", "date", now());
		payment(st, "deals").add(d);
		return d;
	}

	/** 提现: 余额到提现卡 */
	private static Reply withdraw(State st, Request r, JsonObject c) {
		if (Json.find(payment(st, "products"), "PID", r.get("PID")) == null) return fail("12", "该业务未开通");
		if (Json.s(c, "DepositCard").isEmpty()) return fail("1008", "没有绑定提现卡");
		double money = r.getDouble("money", 0);
		if (money <= 0) return fail("13", "提现金额有误");
		if (Json.d(c, "Balance") < money) return fail("51", "账户余额不足");
		JsonObject d = pay(st, r, c, money, "提现");
		d.addProperty("cardNo", Json.s(c, "DepositCard"));
		return Reply.json(deal("customerID", Json.s(c, "CustomerID"), "customerName", Json.s(c, "CustomerName"), "consumeType", "提现",
				"orderNums", Json.s(d, "orderId"), "date", Json.s(d, "date"), "realMoney", Json.s(d, "money"), "ShouXu", "0.00",
				"ToCardNumber", Json.s(c, "DepositCard")));
	}

	private static JsonObject consumeOrder(State st, Request r) {
		JsonObject o = Json.find(payment(st, "consumeOrders"), "OrderID", r.get("OrderID"));
		return o != null && Json.s(o, "CustomerID").equals(r.get("CustomerID")) ? o : null;
	}

	/** 商户的会员券, 按状态 (空为全部) 和一个字段过滤, 分页 */
	private static Reply tickets(State st, Request r, String status, String key, String value) {
		if (customer(st, r) == null) return Reply.mallError("商户不存在");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject t : Json.objects(payment(st, "memberTickets"))) {
			if (Json.s(t, "CustomerID").equals(r.get("CustomerID")) && (status.isEmpty() || Json.s(t, "Status").equals(status))
					&& (value.isEmpty() || Json.s(t, key).equals(value))) list.add(t);
		}
		return Reply.mall(Json.page(list, r.getInt("pageIndex", 1), r.getInt("pageSize", 10)));
	}

	/** 对象的字段放进成功的应答 */
	private static JsonObject with(JsonObject o) {
		JsonObject d = deal();
		for (String k : o.keySet()) d.add(k, o.get(k));
		return d;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/M/d HH:mm:ss").format(new Date());
	}
}
