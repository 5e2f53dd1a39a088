/*
 * 公司服务器的替身 (stubs/server): 会员账户和钱 (A1–A17) 的动作.
 */
package server;

final class AccountHandler {

	private AccountHandler() {
	}

	static void register(StandInServer s) {
		registerA1toA8(s);
		registerA9toA17(s);
	}

	// ---- A1–A8: 账户概要, 充值, 提现, 关联账户, 卡, 免息卡, 实名, 支付密码 ----

	private static void registerA1toA8(StandInServer s) {
	}

	// ---- A9–A17: 扫码付, 账单流水, 推广, 分享, 转账, 商户注册, 线下订单, 数字资产, 账户页 ----

	private static void registerA9toA17(StandInServer s) {
		State st = s.state;
		var seed = Json.obj(st.data, "account2");

		// A13 转账: 按手机号查收款会员, 转账信息, 转账 (Param 是公钥加密的 JSON, 里面有支付密码的 MD5)
		s.action("*", "QueryMember", r -> {
			var to = st.memberByPhone(r.get("MobilePhone"));
			if (to == null) return Reply.unionError("找不到该会员");
			return Reply.union(Json.o("Name", "*" + Json.s(to, "Name").substring(1), "HeadPhoto", Json.s(to, "HeadPhoto"),
					"MemberID", Json.s(to, "MemberID"), "AccountID", Json.s(to, "AccountID")));
		});
		s.action("*", "GetTransferInfo", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var rules = new com.google.gson.JsonArray();
			rules.add(Json.obj(seed, "transferRule"));
			return Reply.union(Json.o("AbleMoney", st.balance(m), "RiskRule", rules));
		});
		s.action("*", "Transfer", r -> {
			var m = st.member(r);
			String plain = st.decrypt(r.get("Param"));
			if (m == null || plain == null) return Reply.unionError("转账参数错误");
			var p = com.google.gson.JsonParser.parseString(plain).getAsJsonObject();
			var to = Json.find(st.members(), "AccountID", Json.s(p, "InAccountID"));
			double money = Json.d(p, "Money");
			if (to == null || to == m) return Reply.unionError("收款会员不存在");
			if (Json.s(m, "PayPasswd").isEmpty() || !Json.s(m, "PayPasswd").equalsIgnoreCase(Json.s(p, "PWD"))) {
				return Reply.unionError("支付密码错误");
			}
			var rule = Json.obj(seed, "transferRule");
			if (money <= 0 || money < Json.d(rule, "Min") || money > Json.d(rule, "Max")) return Reply.unionError("转账金额不在单笔额度内");
			if (money > st.balance(m)) return Reply.unionError("余额不足");
			var flow = st.addFlow(m, "转账", -money, "转账给 " + Json.s(to, "MobilePhone"));
			st.addFlow(to, "转账", money, "收到 " + Json.s(m, "MobilePhone") + " 的转账");
			return Reply.union(Json.o("MemberInfo", Json.o("MemberID", Json.s(to, "MemberID"), "MobilePhone", Json.s(to, "MobilePhone")),
					"Order", Json.o("OrderID", Json.s(flow, "FlowID"), "Money", Json.money(money)), "Credit", Json.s(m, "Balance")));
		});

		// A10 账单: 共用的资金流水 flows, 按会员, 收支类型 (0 全部, 1 收入, 3 支出, 其他按流水类型) 和页
		s.action("*", "getOrderFlowList", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			String type = r.get("flowType");
			var mine = new java.util.ArrayList<com.google.gson.JsonObject>();
			for (var f : Json.objects(Json.a(st.data, "flows"))) {
				double amount = Json.d(f, "Amount");
				boolean match = type.isEmpty() || type.equals("0") || type.equals("1") && amount >= 0
						|| type.equals("3") && amount < 0 || type.equals(Json.s(f, "Type"));
				if (match && Json.s(f, "MemberID").equals(Json.s(m, "MemberID"))) {
					mine.add(0, Json.o("flowId", Json.s(f, "FlowID"), "orderId", Json.s(f, "FlowID"), "flowName", Json.s(f, "Title"),
							"flowtime", Json.s(f, "Time"), "MoneyType", 2, "flowType", amount >= 0 ? 1 : 3, "money", Json.money(Math.abs(amount))));
				}
			}
			return Reply.union(Json.o("total", mine.size(), "list", Json.page(mine, r.getInt("page", 1), r.getInt("count", 20))));
		});

		// A10 积分记录: 按会员, 积分类型, 收支, 日期 (yy-MM-dd) 和上一页最后一条
		s.action("*", "getcreditrecorders", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			String moneyType = r.get("MoneyFlowType"), type = r.get("Type"), last = r.get("LastestFlowID");
			String from = r.get("StartDate"), to = r.get("EndDate");
			var out = new java.util.ArrayList<com.google.gson.JsonObject>();
			boolean after = last.isEmpty();
			for (var c : Json.objects(Json.a(seed, "creditRecords"))) {
				String day = Json.s(c, "EntryTime").substring(2, 10);
				if (Json.s(c, "MemberID").equals(Json.s(m, "MemberID")) && after
						&& (moneyType.isEmpty() || moneyType.equals("-1") || moneyType.equals(Json.s(c, "MoneyType")))
						&& (type.isEmpty() || type.equals("-1") || type.equals(Json.s(c, "Type")))
						&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
					out.add(c);
				}
				if (Json.s(c, "FlowID").equals(last)) after = true;
			}
			return Reply.union(Json.page(out, 1, r.getInt("Size", 20)));
		});

		// A14 商户入驻: 二级商户类别, 申请 (存进 QUERYCUSTOMER 读的 account.customerApplies, 状态 0 审核中)
		applies(st).addAll(Json.a(seed, "customerApplies"));
		s.action("*", "GETALLSECONDCUSTOMERTYPES", r -> {
			var out = new com.google.gson.JsonArray();
			for (var t : Json.objects(Json.a(seed, "customerTypes"))) {
				if (Json.s(t, "BusinessAreaID").equals(r.get("BusinessAreaID"))) out.add(t);
			}
			return Reply.union(out);
		});
		s.action("*", "APPLYCUSTOMER", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var type = Json.find(Json.a(seed, "customerTypes"), "TypeID", r.get("TypeID"));
			double discount = r.getDouble("Discount", -1);
			if (r.get("CustomerName").isEmpty()) return Reply.unionError("请输入商户名称");
			if (type == null) return Reply.unionError("请选择商户类别");
			if (discount < 0 || discount > 10) return Reply.unionError("请输入正确的会员折扣(0.0-10.0)");
			var old = Json.find(applies(st), "MemberID", Json.s(m, "MemberID"));
			if (old != null && Json.d(old, "Status") == 0) return Reply.unionError("资料正在审核中,请耐心等待");
			if (old != null) applies(st).remove(old);
			applies(st).add(Json.o("MemberID", Json.s(m, "MemberID"), "Status", 0, "Reason", "", "Info", Json.o("AccountID",
					Json.s(m, "AccountID"), "CustomerID", st.newId(), "CustomerName", r.get("CustomerName"), "TypeName",
					Json.s(type, "TypeName"), "Address", r.get("Address"), "Discount", Json.money(discount), "CommercialPhoto",
					r.get("Photo"), "IDsFontPhoto", r.get("IDsFontPhoto"), "IDsBackPhoto", r.get("IDsBackPhoto"), "AccordPhoto",
					r.get("AccordPhoto"))));
			return Reply.union(Json.o("Status", 0));
		});

		// A15 线下做单: 产品费率, 商户给会员 (按手机号) 做单, 会员的待审核列表, 详情, 通过 (4) 或驳回 (3)
		s.action("*", "getproductrate", r -> {
			var rate = Json.find(Json.a(seed, "productRates"), "PCode", r.get("PCode"));
			return rate == null ? Reply.unionError("该业务未开通") : Reply.union(rate);
		});
		s.action("*", "offlineMakeorder", r -> {
			com.google.gson.JsonObject customer = null;
			for (var a : Json.objects(applies(st))) {
				if (Json.d(a, "Status") == 1 && Json.s(a.getAsJsonObject("Info"), "CustomerID").equals(r.get("CustomerID"))) {
					customer = a.getAsJsonObject("Info");
				}
			}
			var to = st.memberByPhone(r.get("Phone"));
			double amount = r.getDouble("Amount", 0);
			if (customer == null) return Reply.payError("商户不存在或还未通过审核");
			if (to == null) return Reply.payError("该手机号还不是会员");
			if (amount <= 0) return Reply.payError("请输入正确的消费金额");
			if (r.get("Photo").isEmpty()) return Reply.payError("请上传发票凭证");
			var rate = Json.find(Json.a(seed, "productRates"), "PCode", "99");
			double fee = Json.d(rate, "RT") == 2 ? Json.d(rate, "F") : amount * Json.d(rate, "R");
			if (Json.d(rate, "RT") == 3) fee = Math.min(fee, Json.d(rate, "C"));
			var order = Json.o("OrderID", st.newId(), "OrderName", Json.s(customer, "CustomerName") + " 线下消费", "CustomerName",
					Json.s(customer, "CustomerName"), "CustomerPhone", Json.s(st.member(r), "MobilePhone"), "Phone", r.get("Phone"),
					"Amount", Json.money(amount), "Fee", Json.money(fee), "Status", 2, "SignUrl", r.get("Photo"), "OrderTime",
					new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
			Json.a(seed, "offlineOrders").add(order);
			return Reply.pay(Json.o("OrderID", Json.s(order, "OrderID")));
		});
		s.action("*", "QUERYMAKEORDERAPPLY", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var mine = new java.util.ArrayList<com.google.gson.JsonObject>();
			for (var o : Json.objects(Json.a(seed, "offlineOrders"))) {
				boolean before = r.get("MaxID").isEmpty() || Long.parseLong(Json.s(o, "OrderID")) < Long.parseLong(r.get("MaxID"));
				if (before && Json.s(o, "Phone").equals(Json.s(m, "MobilePhone"))) {
					mine.add(0, Json.o("orderID", Json.s(o, "OrderID"), "orderName", Json.s(o, "OrderName"), "money",
							Json.s(o, "Amount"), "fee", Json.s(o, "Fee"), "orderTime", Json.s(o, "OrderTime"), "state", Json.s(o, "Status")));
				}
			}
			return Reply.union(Json.page(mine, 1, r.getInt("pageSize", 5)));
		});
		s.action("*", "QUERYMAKEORDERDETAIL", r -> {
			var o = offlineOrder(st, seed, r);
			if (o == null) return Reply.unionError("订单不存在");
			return Reply.union(Json.o("OrderID", Json.s(o, "OrderID"), "OrderName", Json.s(o, "OrderName"), "Amount",
					Json.s(o, "Amount"), "Fee", Json.s(o, "Fee"), "Status", (int) Json.d(o, "Status"), "OrderTime", Json.s(o, "OrderTime"),
					"SignUrl", Json.s(o, "SignUrl"), "Member", Json.o("MobilePhone", Json.s(o, "Phone")), "Customer",
					Json.o("CustomerName", Json.s(o, "CustomerName"), "MobilePhone", Json.s(o, "CustomerPhone"))));
		});
		s.action("*", "PENDMAKEORDERAPPLY", r -> {
			var o = offlineOrder(st, seed, r);
			if (o == null) return Reply.unionError("订单不存在");
			if (Json.d(o, "Status") != 2) return Reply.unionError("该订单已处理");
			if (!r.get("State").equals("3") && !r.get("State").equals("4")) return Reply.unionError("审核结果不对");
			o.addProperty("Status", r.getInt("State", 2));
			return Reply.union(Json.o("OrderID", Json.s(o, "OrderID"), "Status", (int) Json.d(o, "Status")));
		});

		// A11 推广: 推广会员和收益按月 (Date 为 yyyy.MM.dd, 按日汇总) 和按日 (Date 为 yy.MM.dd, 分页) 查, Pay 的信封
		String jm = "JoinMemberPromotion.ashx";
		s.action(jm, "getPromotionMemberReport", r -> promotionReport(seed, r, "promotionMembers", "EntryTime", "Total"));
		s.action(jm, "getPromotionProfitReport", r -> promotionReport(seed, r, "promotionProfits", "Flow.EntryTime", "Profit"));
		s.action(jm, "getPromotionMember", r -> promotionDay(seed, r, "promotionMembers", "EntryTime"));
		s.action(jm, "getPromotionProfit", r -> promotionDay(seed, r, "promotionProfits", "Flow.EntryTime"));

		// A12 分享推广码: 推广人 (PromotionID) 所在商圈的分享图和文案
		s.action("*", "getpromotioninfo", r -> {
			var m = Json.find(st.members(), "PromotionID", r.get("PromotionID"));
			if (m == null) return Reply.unionError("推广人不存在");
			var info = Json.find(Json.a(seed, "promotionShares"), "BusinessAreaID", Json.s(m, "BusinessAreaID"));
			if (info == null) return Reply.unionError("商圈未设置分享内容");
			return Reply.union(info);
		});

		// A16 数字资产: dburl 的页面 (会员按 mobile 认), 列出他的数字资产订单, 按钮调桥 test.showPayType;
		// 页面的脚本把应用给 OrderParam 的参数 (Base64 的 JSON) 送到 /digiccy/order, 把回答交给 test.orderResult
		s.path("/digiccy/index.html", r -> {
			var m = st.member(r);
			if (m == null) return Reply.html("数字资产", "<p>请先登录</p>");
			var body = new StringBuilder("<h3>" + Json.s(m, "Name") + " 的数字资产</h3><ul>");
			for (var a : Json.objects(Json.a(seed, "digitalAssets"))) {
				if (!Json.s(a, "MemberID").equals(Json.s(m, "MemberID"))) continue;
				body.append("<li>").append(Json.s(a, "Name")).append(" ¥").append(Json.s(a, "Money")).append(Json.s(a, "Status").equals("4")
						? " 已支付" : " <button onclick=\"test.showPayType('" + Json.s(a, "DsID") + "','" + Json.s(a, "Money") + "')\">支付</button>")
						.append("</li>");
			}
			return Reply.html("数字资产", body + "</ul><script>function OrderParam(p){fetch('/digiccy/order',{method:'POST',"
					+ "headers:{'Content-Type':'application/x-www-form-urlencoded'},body:'param='+p}).then(function(r){return r.text();})"
					+ ".then(function(t){test.orderResult(t);});}function query_info(d){location.reload();}</script>");
		});
		s.path("/digiccy/order", r -> {
			var p = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(r.get("param").trim()),
					java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
			var m = Json.find(st.members(), "MemberID", Json.s(p, "mallUserId"));
			var a = Json.find(Json.a(seed, "digitalAssets"), "DsID", Json.s(p, "dsId"));
			if (m == null || a == null || !Json.s(a, "MemberID").equals(Json.s(m, "MemberID"))) return digiccy("000001", "订单不存在");
			if (Json.s(a, "Status").equals("4")) return digiccy("000002", "该订单已支付");
			if (!Json.s(p, "dsPayChannel").equals("04")) {
				var reply = Json.o("retcode", "000000", "retmsg", "", "status", 2, "orderid", Json.s(a, "DsID"), "paydata", "");
				return Reply.json(reply);
			}
			if (Json.s(m, "PayPasswd").isEmpty() || !Json.s(m, "PayPasswd").equalsIgnoreCase(Json.s(p, "dsPayPwd"))) {
				return digiccy("000003", "支付密码错误");
			}
			if (Json.d(a, "Money") > st.balance(m)) return digiccy("000004", "余额不足");
			st.addFlow(m, "数字资产", -Json.d(a, "Money"), "数字资产 " + Json.s(a, "Name"));
			a.addProperty("Status", "4");
			return Reply.json(Json.o("retcode", "000000", "retmsg", "支付成功", "status", 4, "orderid", Json.s(a, "DsID")));
		});
	}

	/** 商户入驻申请: QUERYCUSTOMER (A1) 读的那张表 */
	private static com.google.gson.JsonArray applies(State st) {
		return Json.a(Json.obj(st.data, "account"), "customerApplies");
	}

	/** 请求的会员 (按手机号) 名下的线下订单; 没有时 null */
	private static com.google.gson.JsonObject offlineOrder(State st, com.google.gson.JsonObject seed, Request r) {
		var m = st.member(r);
		var o = Json.find(Json.a(seed, "offlineOrders"), "OrderID", r.get("OrderID"));
		return m == null || o == null || !Json.s(o, "Phone").equals(Json.s(m, "MobilePhone")) ? null : o;
	}

	/** 字段的值, "Flow.EntryTime" 取下一层 */
	private static String field(com.google.gson.JsonObject o, String path) {
		int dot = path.indexOf('.');
		return dot < 0 ? Json.s(o, path) : Json.s(o.getAsJsonObject(path.substring(0, dot)), path.substring(dot + 1));
	}

	/** 推广人的记录里, 时间以 prefix 开头的 */
	private static java.util.List<com.google.gson.JsonObject> promotions(com.google.gson.JsonObject seed, Request r, String list,
			String time, String prefix) {
		var out = new java.util.ArrayList<com.google.gson.JsonObject>();
		for (var o : Json.objects(Json.a(seed, list))) {
			if (Json.s(o, "PromotionID").equals(r.get("PromotionID")) && field(o, time).startsWith(prefix)) out.add(o);
		}
		return out;
	}

	/** 一个月里每天的人数 (Total) 或收益 (Profit): [{Date: 日, Total|Profit}] */
	private static Reply promotionReport(com.google.gson.JsonObject seed, Request r, String list, String time, String key) {
		String[] d = r.get("Date").split("\\.");
		if (r.get("PromotionID").isEmpty() || d.length < 2) return Reply.payError("推广信息不全");
		var days = new java.util.TreeMap<Integer, Double>();
		for (var o : promotions(seed, r, list, time, d[0] + "-" + d[1])) {
			int day = Integer.parseInt(field(o, time).substring(8, 10));
			days.merge(day, key.equals("Total") ? 1 : Json.d(o.getAsJsonObject("Flow"), "Money"), Double::sum);
		}
		var out = new com.google.gson.JsonArray();
		days.forEach((day, v) -> out.add(Json.o("Date", String.valueOf(day), key, key.equals("Total") ? String.valueOf(v.intValue()) : Json.money(v))));
		var reply = Json.o("flag", "0000", "errorMessage", "");
		reply.add("list", out);
		return Reply.json(reply);
	}

	/** 一天的推广会员或收益, 分页: {total, list} */
	private static Reply promotionDay(com.google.gson.JsonObject seed, Request r, String list, String time) {
		String[] d = r.get("Date").split("\\.");
		if (r.get("PromotionID").isEmpty() || d.length < 3) return Reply.payError("推广信息不全");
		var all = promotions(seed, r, list, time, "20" + d[0] + "-" + d[1] + "-" + d[2]);
		var reply = Json.o("flag", "0000", "errorMessage", "", "total", all.size());
		reply.add("list", Json.page(all, r.getInt("Page", 1), r.getInt("Size", 20)));
		return Reply.json(reply);
	}

	/** 数字资产页面脚本读的回答: {retcode, retmsg} */
	private static Reply digiccy(String code, String message) {
		return Reply.json(Json.o("retcode", code, "retmsg", message));
	}
}
