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
	}
}
