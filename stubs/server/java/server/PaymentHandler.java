/*
 * 公司服务器的替身 (stubs/server): 支付插件的 Deal.ashx 和支付的动作和路径.
 * Deal.ashx 的应答: {msgCode:"1001", failInfo, 字段...}, 失败时 msgCode 是别的码 (Pay.parseResponse, PayResponse).
 * seed 的 payment: 商户 (customers, 插件的 CustomerID), 业务 (products, PID), 银行卡 (cards: 卡号, 密码, 余额;
 * BankAnswer 为 late 的卡, 发卡行的应答迟到: 交易记下了, 终端却等不到应答). 交易 (deals) 由作业做出.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PaymentHandler {

	private PaymentHandler() {
	}

	static void register(StandInServer s) {
		State st = s.state;

		// 插件签到: 回当天的密钥 (服务器的 RSA 公钥), 密码键盘和支付密码用它加密
		s.action("Deal.ashx", "signin", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			return Reply.json(deal("Key", st.publicKeyXml(), "ProductVersion", "1", "UpdateTime", System.currentTimeMillis()));
		});

		// 刷卡充值: 卡里的钱转到商户账户, 记一笔交易
		s.action("Deal.ashx", "recharge", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (Json.find(payment(st, "products"), "PID", r.get("PID")) == null) return fail("12", "该业务未开通");
			double money = r.getDouble("rechargeSum", 0);
			if (money <= 0) return fail("13", "充值金额有误");
			JsonObject card = card(st, r);
			Reply refused = refuse(st, r, card, money);
			if (refused != null) return refused;
			st.setBalance(card, Json.d(card, "Balance") - money);
			c.addProperty("Balance", Json.money(Json.d(c, "Balance") + money));
			JsonObject d = Json.o("orderId", st.newId(), "flowid", r.get("flowId"), "CustomerID", Json.s(c, "CustomerID"),
					"cardNo", Json.s(card, "CardNo"), "PID", r.get("PID"), "money", Json.money(money), "State", "paid",
					"date", new SimpleDateFormat("yyyy/M/d HH:mm:ss").format(new Date()));
			payment(st, "deals").add(d);
			// 发卡行的应答迟到: 终端收不到应答, 要用 querydealresult 去查
			if ("late".equals(Json.s(card, "BankAnswer"))) return new Reply(200, "text/plain; charset=utf-8", new byte[0]);
			JsonObject o = deal("flowid", Json.s(d, "flowid"), "orderId", Json.s(d, "orderId"), "orderNum", Json.s(d, "flowid"),
					"internalCustomerID", Json.s(c, "CustomerID"), "customerName", Json.s(c, "CustomerName"),
					"customerID", Json.s(c, "MerchantNo"), "terminalID", Json.s(c, "TerminalID"), "cardNo", Json.s(d, "cardNo"),
					"productContent", "充值", "date", Json.s(d, "date"), "money", Json.s(d, "money"),
					"banNo", "000001", "assignNo", Json.s(d, "orderId"), "refNo", Json.s(d, "orderId"),
					"acquirer", "00000000000", "cardIssuers", Json.s(card, "Bank"), "BackICData", backIC(r, d));
			return Reply.json(o);
		});

		// 查交易结果 (应答迟到时): 按充值时的流水号找交易, 字段按插件的订单读的名字
		s.action("Deal.ashx", "querydealresult", r -> {
			JsonObject d = dealOf(st, r, r.get("DealFlowID"));
			if (d == null) return fail("25", "原交易不存在");
			if (!"paid".equals(Json.s(d, "State"))) return fail("25", "原交易已冲正");
			JsonObject c = customer(st, r);
			return Reply.json(deal("flowid", Json.s(d, "flowid"), "orderId", Json.s(d, "orderId"), "flowId", Json.s(d, "flowid"),
					"customerID", Json.s(c, "CustomerID"), "customerName", Json.s(c, "CustomerName"),
					"customerNumber", Json.s(c, "MerchantNo"), "terminalNumber", Json.s(c, "TerminalID"),
					"cardNumber", Json.s(d, "cardNo"), "dealType", "充值", "singleInstitution", "00000000000", "issueCardInstitution",
					Json.s(Json.find(payment(st, "cards"), "CardNo", Json.s(d, "cardNo")), "Bank"), "createTime", Json.s(d, "date"),
					"money", Json.s(d, "money"), "batchNumber", "000001", "grantNumber", Json.s(d, "orderId"),
					"referenceNumber", Json.s(d, "orderId"), "backICData", backIC(r, d)));
		});

		// 冲正: 交易不再算付过, 钱退回卡里
		s.action("Deal.ashx", "reverse", r -> {
			JsonObject d = dealOf(st, r, r.get("oldflowid"));
			if (d == null) return fail("25", "原交易不存在");
			if (!"paid".equals(Json.s(d, "State"))) return fail("25", "该交易已冲正");
			double money = Json.d(d, "money");
			JsonObject card = Json.find(payment(st, "cards"), "CardNo", Json.s(d, "cardNo"));
			st.setBalance(card, Json.d(card, "Balance") + money);
			JsonObject c = customer(st, r);
			c.addProperty("Balance", Json.money(Json.d(c, "Balance") - money));
			d.addProperty("State", "reversed");
			return Reply.json(deal("flowid", Json.s(d, "flowid"), "orderId", Json.s(d, "orderId")));
		});

		// 电子签名: 存下签名图片, 记在交易上
		s.action("Deal.ashx", "uploadsigndata", r -> {
			JsonObject d = null;
			for (JsonObject o : Json.objects(payment(st, "deals"))) {
				if (Json.s(o, "orderId").equals(r.get("orderId")) && Json.s(o, "CustomerID").equals(r.get("CustomerID"))) d = o;
			}
			if (d == null) return fail("25", "订单不存在");
			byte[] sign = r.files.get("data");
			if (sign == null || sign.length == 0) return fail("1002", "没有收到签名");
			d.addProperty("SignUrl", s.store("sign" + Json.s(d, "orderId") + ".png", sign));
			return Reply.json(deal("orderId", Json.s(d, "orderId"), "url", Json.s(d, "SignUrl")));
		});

		// 查卡余额: 刷的卡和输的密码
		s.action("Deal.ashx", "bankcardquery", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			if (r.get("PID").isEmpty()) return fail("12", "该业务未开通");
			JsonObject card = card(st, r);
			Reply refused = refuse(st, r, card, 0);
			if (refused != null) return refused;
			return Reply.json(deal("money", Json.s(card, "Balance"), "BackICData", ""));
		});

		// 上传照片 (插件, 线下订单, 商户注册): 存下文件, 回它的地址
		s.action("Deal.ashx", "uploadphoto", r -> {
			byte[] photo = r.files.get("data");
			if (photo == null || photo.length == 0) return fail("1002", "没有收到照片");
			String type = r.get("type").replaceAll("[^A-Za-z0-9_-]", "");
			return Reply.json(deal("name", s.store((type.isEmpty() ? "photo" : type) + ".jpg", photo)));
		});

		// 商户门头照 (BigPosPayManager.UploadFacePhotoFile): 同上存下文件, 回 MallResponse 的信封
		s.action("Deal.ashx", "updatecustomerfacephoto", r -> {
			byte[] photo = r.files.get("data");
			if (photo == null || photo.length == 0) return Reply.mallError("没有收到照片");
			return Reply.mall(Json.o("name", s.store("face.jpg", photo)));
		});

		// 快捷支付 (网银+) 的页面: 应用在 WebView 里把 postData 送到这里; 确认支付把订单交回服务器去付, 返回调用桥 Android
		s.path("/fastpay/wangyin", r -> {
			String order = r.get("orderno");
			String amount = r.get("amount");
			if (order.isEmpty() || r.getDouble("amount", 0) <= 0) {
				return Reply.html("快捷支付", "<p>订单信息不全, 无法支付</p><script>Android.error();</script>");
			}
			return Reply.html("快捷支付", "<h3>" + esc(r.first("merchantname", "goodname")) + "</h3><p>订单号: " + esc(order)
					+ "</p><p>金额: " + esc(amount) + " 元</p>"
					+ "<form method=\"post\" action=\"/fastpay/wangyin/pay\"><input type=\"hidden\" name=\"orderno\" value=\"" + esc(order)
					+ "\"><button>确认支付</button></form>"
					+ "<button onclick=\"Android.back()\">返回</button>");
		});

		// 确认支付: 商城的订单付了 (快捷, PayType 4) 或充值到账, 再到成功的返回 (桥的 success)
		s.path("/fastpay/wangyin/pay", r -> {
			JsonObject o = MallHandler.order(st, r.get("orderno"));
			JsonObject recharge = Json.find(Json.a(Json.obj(st.data, "account"), "recharges"), "OrderID", r.get("orderno"));
			if (o != null && "1".equals(Json.s(o, "OrderStatus"))) {
				o.addProperty("OrderStatus", "3");
				o.addProperty("PayType", "4");
				o.addProperty("PayTime", MallHandler.now());
			} else if (recharge != null && "0".equals(Json.s(recharge, "Status"))) {
				st.addFlow(Json.find(st.members(), "MemberID", Json.s(recharge, "MemberID")), "71", Json.d(recharge, "Money"), "钱包充值");
				recharge.addProperty("Status", "1");
			} else {
				return Reply.html("快捷支付", "<p>订单不存在或不是待付款</p><script>Android.error();</script>");
			}
			return Reply.html("快捷支付", "<p>支付成功</p><script>Android.success();</script>");
		});
	}

	/** 快捷支付 (PayType 4) 交给网银+ 的参数 (PayParam); 页面不在 127.0.0.1 上: 应用把 127.0.0.1 的地址当作银行的成功返回 */
	static JsonObject fastPay(StandInServer s, JsonObject m, String name, String orderId, String money) {
		return Json.o("AngencyId", "A" + Json.s(m, "AccountID"), "AngencyName", name, "BackOrderID", orderId, "BackUrl", "",
				"PlatID", "P1", "Verify", "", "Tag", "WangyinWepayClient", "PostUrl", s.base.replace("127.0.0.1", "localhost") + "/fastpay/wangyin",
				"PostData", "orderno=" + orderId + "&amount=" + money + "&merchantname=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
	}

	static JsonArray payment(State st, String key) {
		return Json.a(Json.obj(st.data, "payment"), key);
	}

	static JsonObject customer(State st, Request r) {
		return Json.find(payment(st, "customers"), "CustomerID", r.get("CustomerID"));
	}

	/** 二磁道里等号前是卡号 */
	private static JsonObject card(State st, Request r) {
		String t2 = r.get("T2");
		String no = t2.contains("=") ? t2.substring(0, t2.indexOf('=')) : t2;
		return Json.find(payment(st, "cards"), "CardNo", no);
	}

	/** 卡不认识, 密码不对 (键盘送来的密文或密码块), 余额不够时的拒绝 */
	private static Reply refuse(State st, Request r, JsonObject card, double money) {
		if (card == null) return fail("14", "无效卡号");
		String pin = st.decrypt(r.get("password"));
		if (!Json.s(card, "Pin").equals(pin == null ? r.get("password") : pin)) return fail("55", "密码错误");
		if (Json.d(card, "Balance") < money) return fail("51", "卡内余额不足");
		return null;
	}

	private static JsonObject dealOf(State st, Request r, String flowId) {
		for (JsonObject d : Json.objects(payment(st, "deals"))) {
			if (!flowId.isEmpty() && Json.s(d, "flowid").equals(flowId) && Json.s(d, "CustomerID").equals(r.get("CustomerID"))) return d;
		}
		return null;
	}

	/** IC 卡的交易回给卡片的认证数据 */
	private static String backIC(Request r, JsonObject d) {
		return "1".equals(r.get("ISIC")) ? "910A" + Json.s(d, "orderId") : "";
	}

	static JsonObject deal(Object... kv) {
		JsonObject o = Json.o("msgCode", "1001", "failInfo", "");
		JsonObject rest = Json.o(kv);
		for (String k : rest.keySet()) o.add(k, rest.get(k));
		return o;
	}

	static Reply fail(String code, String message) {
		return Reply.json(Json.o("msgCode", code, "failInfo", message));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
