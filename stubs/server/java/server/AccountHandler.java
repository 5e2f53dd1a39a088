/*
 * 公司服务器的替身 (stubs/server): 会员账户和钱的动作.
 */
package server;

final class AccountHandler {

	private AccountHandler() {
	}

	static void register(StandInServer s) {
		registerA1toA8(s);
		registerA9toA17(s);
	}

	// ---- 账户概要, 充值, 提现, 关联账户, 卡, 免息卡, 实名, 支付密码 ----

	private static void registerA1toA8(StandInServer s) {
		registerInterestFreeCard(s);
		State st = s.state;
		var jc = "JoinCustomer.ashx";

		// 会员信息: 登录回的那些, 余额是会员此刻的余额, 有没有支付密码
		s.action(jc, "getMemberInfo", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var u = StartHandler.user(st, m);
			var ba = u.getAsJsonObject("BAInfo");
			ba.addProperty("Credit", Json.s(m, "Balance"));
			ba.addProperty("CanConsumeBanlance", Json.s(m, "Balance"));
			ba.addProperty("NoPayPwd", Json.s(m, "PayPasswd").isEmpty() ? 1 : 0);
			return Reply.union(u);
		});
		// 商户入驻的状态: 没申请过是 -1
		s.action(jc, "QUERYCUSTOMER", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var apply = Json.find(Json.a(accountKey(st), "customerApplies"), "MemberID", Json.s(m, "MemberID"));
			return Reply.union(apply != null ? apply : Json.o("Status", -1, "Reason", ""));
		});

		// 充值: 绑定的银行卡 (验支付密码, 余额即到) 或微信/支付宝/快捷 (生成未付的订单, 由支付插件去付)
		s.action(jc, "memberrecharge", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var money = r.getDouble("Money", 0);
			if (money <= 0) return Reply.unionError("充值金额必须大于0");
			var payType = r.get("PayType");
			var order = Json.o("OrderID", st.newId(), "OrderName", "钱包充值", "Money", Json.money(money), "Fee", "0.00",
					"ReturnCashCredit", "0", "ReturnSoloCredit", "0", "Status", "0", "PayType", payType, "MemberID", Json.s(m, "MemberID"),
					"OrderTime", timeNow());
			if ("10".equals(payType)) {
				var card = memberCard(st, m, r.get("CardNo"));
				if (card == null || Json.d(card, "IsAuth") != 1) return Reply.unionError("该银行卡未开通快捷支付");
				if (!st.payPasswordOk(m, r.get("pwd"))) return Reply.unionError("支付密码错误");
				st.addFlow(m, "71", money, "钱包充值");
				order.addProperty("Status", "1");
			} else if (!"4".equals(payType) && !"5".equals(payType) && !"8".equals(payType)) {
				return Reply.unionError("不支持的充值方式");
			}
			Json.a(accountKey(st), "recharges").add(order);
			return Reply.union(Json.o("Order", order, "PayParam", "5".equals(payType)
					? Json.o("appId", "", "partnerId", "", "prepayId", order.get("OrderID"), "nonceStr", st.newId(), "timeStamp", "0",
							"packageValue", "Sign=WXPay", "sign", "")
					: "4".equals(payType) ? PaymentHandler.fastPay(s, m, Json.s(order, "OrderName"), Json.s(order, "OrderID"), Json.s(order, "Money"))
					: "OrderID=" + Json.s(order, "OrderID") + "&Money=" + Json.s(order, "Money")));
		});

		// 放弃付款 (快捷支付页面返回): 取消会员未付的充值订单
		s.action(jc, "CancelMemberRechargeOrder", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			return cancelRecharge(st, m, r.get("OrderID"), Reply::union, Reply::unionError);
		});

		// 会员的卡 (银行卡, 会员卡): IsAuth 1 已开通快捷支付, 0 未开通
		s.action(jc, "getCards", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var out = new com.google.gson.JsonArray();
			for (var c : Json.objects(Json.a(accountKey(st), "cards"))) {
				if (Json.s(c, "MemberID").equals(Json.s(m, "MemberID"))) out.add(c);
			}
			return Reply.union(out);
		});

		// 储值卡公司和银行
		s.action(jc, "GetPrepaymentCardCompany", r -> Reply.union(Json.a(accountKey(st), "cardCompanies")));
		s.action(jc, "getbanks", r -> Reply.union(Json.a(accountKey(st), "banks")));
		// 添加卡: CardType 0 银行卡 (还要开通快捷支付), 2 会员卡
		s.action(jc, "BindCard", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var list = "2".equals(r.get("CardType")) ? "cardCompanies" : "banks";
			if (!r.has("CardNumber")) return Reply.unionError("请输入卡号");
			if (Json.find(Json.a(accountKey(st), list), "Code", r.get("Code")) == null) return Reply.unionError("请选择开户行或会员卡公司");
			if (memberCard(st, m, r.get("CardNumber")) != null) return Reply.unionError("该卡已经绑定过了");
			var card = Json.o("MemberID", Json.s(m, "MemberID"), "ID", st.newId(), "BankName", r.get("BankName"), "CardNumber", r.get("CardNumber"),
					"BankCardType", "2".equals(r.get("CardType")) ? 2 : 0, "IsAuth", "2".equals(r.get("CardType")) ? 1 : 0, "Code", r.get("Code"));
			Json.a(accountKey(st), "cards").add(card);
			return Reply.union(card);
		});
		// 商户结算的银行卡: 查询, 绑定, 修改 (RequestParam 公钥加密的 CardNumber=..&ZhiHang=..&...)
		s.action(jc, "Querybankcard", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var card = Json.find(Json.a(accountKey(st), "settleCards"), "memberID", Json.s(m, "MemberID"));
			return card == null ? Reply.unionError("您还没有绑定银行卡") : Reply.union(card);
		});
		StandInServer.Handler bind = r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var p = decryptedForm(st.decrypt(r.get("RequestParam")));
			if (p == null) return Reply.unionError("请求参数错误, 请重新签到");
			for (var k : new String[] { "CardNumber", "ZhiHang", "FenHang", "Province", "City", "CardHolder", "IDs", "MobilePhone", "BankCode" }) {
				if (p.getOrDefault(k, "").isEmpty()) return Reply.unionError("银行卡信息不完整: " + k);
			}
			var bank = Json.find(Json.a(accountKey(st), "banks"), "Code", p.get("BankCode"));
			if (bank == null) return Reply.unionError("请选择开户行");
			var cards = Json.a(accountKey(st), "settleCards");
			var card = Json.find(cards, "memberID", Json.s(m, "MemberID"));
			if (r.get("action").equalsIgnoreCase("Updatebankcard") != (card != null)) {
				return Reply.unionError(card == null ? "您还没有绑定银行卡" : "已经绑定过银行卡");
			}
			if (card == null) {
				card = Json.o("id", st.newId(), "bankcardID", st.newId(), "memberID", Json.s(m, "MemberID"), "status", "1");
				cards.add(card);
			}
			card.addProperty("bankCard", p.get("CardNumber"));
			card.addProperty("zhiHang", p.get("ZhiHang"));
			card.addProperty("fenHang", p.get("FenHang"));
			card.addProperty("province", p.get("Province"));
			card.addProperty("city", p.get("City"));
			card.addProperty("cardHolder", p.get("CardHolder"));
			card.addProperty("IDs", p.get("IDs"));
			card.addProperty("mobilePhone", p.get("MobilePhone"));
			card.addProperty("accountType", p.getOrDefault("AccountType", ""));
			card.addProperty("bankCode", Json.s(bank, "Code"));
			card.addProperty("bankName", Json.s(bank, "Name"));
			return Reply.union(card);
		};
		s.action(jc, "Bindbankcard", bind);
		s.action(jc, "Updatebankcard", bind);

		// 提现的产品信息: 费率, 免手续费额度, 可提余额, 渠道 (7 银行卡, 0 微信, 1 支付宝)
		s.action(jc, "getdepositproductinfo", r -> {
			var m = st.member(r);
			if (m == null) return Reply.cardError("会员不存在");
			var info = Json.obj(accountKey(st), "depositProduct").deepCopy();
			info.addProperty("DepositAbleMoney", Json.s(m, "Balance"));
			var bank = withdrawCard(st, m);
			info.add("Channels", Json.o("7", bank == null ? Json.o() : bank, "0", relations(st, m, "0"), "1", relations(st, m, "1")));
			return Reply.card(info);
		});
		// 提现银行卡的状态: 1000 可用, 1001 审核中, 1002 没有绑定
		s.action("*", "querybindcard", r -> {
			var m = st.member(r);
			if (m == null) return Reply.cardError("会员不存在");
			var bank = withdrawCard(st, m);
			return Reply.card(Json.o("AccountID", Json.s(m, "AccountID"), "BankCard", bank == null ? "" : Json.s(bank, "BankNumber"),
					"Status", bank == null ? 1002 : Integer.parseInt(Json.s(bank, "Status")), "FailInfo", ""));
		});
		// 联行号: 名字里有 BankName 的支行 (My_Cash_Card_Activity 填支行时列出来)
		s.action("*", "querybanklinenumber", r -> {
			var out = new com.google.gson.JsonArray();
			for (var b : Json.objects(PaymentHandler.payment(st, "branches"))) {
				if (Json.s(b, "BankName").contains(r.get("BankName"))) out.add(b);
			}
			return Reply.card(out);
		});
		// 提现: RequestParam 是公钥加密的 "Passwd=MD5&Money=..&ThirdUserID=..&WithdrawalType=1|2|3"
		s.action(jc, "Withdrawals", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var p = decryptedForm(st.decrypt(r.get("RequestParam")));
			if (p == null) return Reply.unionError("请求参数错误, 请重新签到");
			var product = Json.obj(accountKey(st), "depositProduct");
			var money = parseAmount(p.get("Money"));
			if (money < Json.d(product, "MinMoney")) return Reply.unionError("单笔提现不能少于" + Json.money(Json.d(product, "MinMoney")) + "元");
			if (money > Json.d(product, "MaxMoney")) return Reply.unionError("单笔提现不能超过" + Json.money(Json.d(product, "MaxMoney")) + "元");
			if (Json.s(m, "PayPasswd").isEmpty() || !Json.s(m, "PayPasswd").equalsIgnoreCase(p.getOrDefault("Passwd", ""))) {
				return Reply.unionError("支付密码错误");
			}
			var type = p.getOrDefault("WithdrawalType", "1");
			var to = "1".equals(type) ? withdrawCard(st, m)
					: Json.find(relations(st, m, "2".equals(type) ? "0" : "1"), "ThirdUserID", p.getOrDefault("ThirdUserID", ""));
			if (to == null || "1".equals(type) && !"1000".equals(Json.s(to, "Status"))) return Reply.unionError("请先关联提现账户");
			var fee = withdrawFee(product, money);
			if (money + fee > st.balance(m)) return Reply.unionError("余额不足");
			st.addFlow(m, "74", -money - fee, "提现");
			var w = Json.o("OrderID", st.newId(), "MemberID", Json.s(m, "MemberID"), "Money", Json.money(money), "Fee", Json.money(fee),
					"CardNumber", "1".equals(type) ? Json.s(to, "BankNumber") : Json.s(to, "ThirdUserID"),
					"Name", "1".equals(type) ? Json.s(to, "BankName") : Json.s(to, "Name"), "WithdrawalType", type, "PaymentDate", timeNow());
			Json.a(accountKey(st), "withdrawals").add(w);
			return Reply.union(w);
		});

		// 关联提现用的微信/支付宝账户: 短信验证码, 授权配置, 绑定, 列表, 解除 (source 1 微信, 其他支付宝)
		s.action(jc, "RelationSendSmscode", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			if (!r.get("phone").equals(Json.s(m, "MobilePhone"))) return Reply.unionError("手机号不是会员的手机号");
			st.sendSms(r.get("phone"));
			return Reply.union(Json.o());
		});
		s.action(jc, "AuthCodeConfig", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var appid = "1".equals(r.get("source")) ? "wx0000000000000000" : "2021000000000000";
			return Reply.union(Json.o("appid", appid, "authInfo", "apiname=com.alipay.account.auth&app_id=" + appid
					+ "&method=alipay.open.auth.sdk.code.get&scope=kuaijie&target_id=" + Json.s(m, "MemberID")));
		});
		s.action(jc, "BindRelation", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			if (!r.has("Authcode")) return Reply.unionError("没有授权信息, 请重新授权");
			if (!st.checkSms(r.get("phone"), r.get("phonecode"))) return Reply.unionError("验证码错误或已过期");
			var wx = "1".equals(r.get("source"));
			var rel = Json.o("ID", st.newId(), "MemberID", Json.s(m, "MemberID"), "Type", wx ? "0" : "1", "ThirdUserID",
					(wx ? "o" : "2088") + State.md5(r.get("Authcode")).substring(0, 12), "ThirdID", r.get("appid"), "UserID", Json.s(m, "MemberID"),
					"Name", (wx ? "微信用户" : "支付宝用户") + Json.s(m, "Name"), "HeadImage", "", "State", wx ? "0" : "1", "EntryTime", timeNow());
			// 微信账户先关联 (State 0: 还要公众号授权), 同一个账户再绑定一次是公众号授权 (Put_WeiXin_Configuration_PhoneActivity)
			var had = Json.find(relations(st, m, Json.s(rel, "Type")), "ThirdUserID", Json.s(rel, "ThirdUserID"));
			if (had != null && !"0".equals(Json.s(had, "State"))) return Reply.unionError("该账户已经关联过了");
			if (had != null) {
				had.addProperty("State", "1");
				return Reply.union(had);
			}
			Json.a(accountKey(st), "relations").add(rel);
			return Reply.union(rel);
		});
		s.action(jc, "Queryrelation", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			return Reply.union(Json.o("WX", relations(st, m, "0"), "AliPay", relations(st, m, "1")));
		});
		s.action(jc, "UnRelation", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			var rel = Json.find(relations(st, m, "1".equals(r.get("source")) ? "0" : "1"), "ThirdUserID", r.get("ThirdUserID"));
			if (rel == null) return Reply.unionError("关联账户不存在");
			Json.a(accountKey(st), "relations").remove(rel);
			return Reply.union(Json.o());
		});

		// 汇通卡的协议: 按 tcType 查 (空的是全部), 协议的页面
		s.path("/configmanage-provider-http/api/treatyconfig/", r -> {
			var all = Json.a(accountKey(st), "treatyConfigs");
			if (r.path.contains("/treatyconfig/query")) { // UnionApi 在路径后面接上 JoinCustomer.ashx
				var out = new com.google.gson.JsonArray();
				for (var t : Json.objects(all)) {
					if (!r.has("tcType") || r.get("tcType").equals(Json.s(t, "tcType"))) out.add(t);
				}
				return Reply.union(Json.o("treatyConfigs", out));
			}
			var t = Json.find(all, "tcUrl", r.path.substring(r.path.indexOf("/treatyconfig/") + 14));
			return t == null ? Reply.notFound(r.path) : Reply.html(Json.s(t, "tcTitle"), "<p>" + Json.s(t, "tcText") + "</p>");
		});

		// 实名认证的费用 (item 08)
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/queryRealnameFee", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			return Reply.union(Json.o("item", r.get("item"), "itemFee", Json.money(Json.d(accountKey(st), "realNameFee"))));
		});

		// 付实名认证的费用: payChannel 4 余额 (pwd 是支付密码的 MD5), 0 微信, 1 支付宝, 3 快捷 (回支付参数, 由支付插件去付); payType 3 扫码 (回付款码)
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/dorealnamepay", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var fee = Json.d(accountKey(st), "realNameFee");
			if (Math.abs(r.getDouble("realNamePayAmount", 0) - fee) > 0.001) return Reply.unionError("实名认证费用是" + Json.money(fee) + "元");
			var order = Json.o("orderId", st.newId(), "MemberID", Json.s(m, "MemberID"), "amount", Json.money(fee), "payChannel", r.get("payChannel"), "paid", false);
			if ("4".equals(r.get("payChannel"))) {
				if (!payMd5Ok(m, r.get("pwd"))) return Reply.unionError("支付密码错误");
				if (st.balance(m) < fee) return Reply.unionError("余额不足");
				st.addFlow(m, "75", -fee, "实名认证费用");
				order.addProperty("paid", true);
			} else {
				order.add("paydata", payData(st, order, r.get("payType"), r.get("payChannel")));
			}
			Json.a(accountKey(st), "realNamePays").add(order);
			return Reply.union(order);
		});

		// 开通汇通卡: 短信验证码, 绑定银行卡, 设置汇通卡支付密码 (MD5), 开户 (交了实名费, 绑了卡, 设了密码才行)
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/sendMessage", r -> {
			if (cardMember(st, r) == null) return Reply.unionError("会员不存在");
			if (!r.get("mobilePhone").matches("1\\d{10}")) return Reply.unionError("请输入正确的手机号");
			st.sendSms(r.get("mobilePhone"));
			return Reply.union(Json.o());
		});
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/bindbankcard", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var cards = com.google.gson.JsonParser.parseString(r.get("bindBankList").isEmpty() ? "[]" : r.get("bindBankList")).getAsJsonArray();
			if (cards.size() == 0) return Reply.unionError("请填写银行卡信息");
			var card = cards.get(0).getAsJsonObject();
			if (!st.checkSms(Json.s(card, "mobilePhone"), r.get("verificationCode"))) return Reply.unionError("验证码错误或已过期");
			freeCard(st, m).add("bankCard", card);
			return Reply.union(Json.o("bindBankCardFlag", "1"));
		});
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/setpassword", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			if (r.get("ffcbPayPassword").length() != 32) return Reply.unionError("支付密码格式错误");
			freeCard(st, m).addProperty("payPassword", r.get("ffcbPayPassword").toUpperCase());
			return Reply.union(Json.o("setPasswordFlag", "1"));
		});
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/openaccount", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var card = freeCard(st, m);
			if (!realNamePaid(st, m)) return Reply.unionError("请先支付实名认证费用");
			if (!card.has("bankCard")) return Reply.unionError("请先绑定银行卡");
			if (!card.has("payPassword")) return Reply.unionError("请先设置支付密码");
			card.addProperty("openAccountFlag", "1");
			card.addProperty("authStatus", "01"); // 待审核
			if (!card.has("cardNo")) card.addProperty("cardNo", "8888" + st.newId());
			return Reply.union(Json.o("openAccountFlag", "1", "authStatus", "01"));
		});

		// 汇通卡首页: 会员的卡 (开了户才有); 收益 (最新一笔和累计, profitBills); 可提现: 现金账户是卡上的收益, 卡没有信用额度
		s.path("/freefeecard-provider-http/api/freefeecard/indexpage/queryindexpageinfo", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var card = freeCard(st, m);
			if (!"1".equals(Json.s(card, "openAccountFlag"))) return Reply.unionError("您还没有开通汇通卡");
			var bills = profitBills(st, m);
			double total = 0;
			for (var b : bills) total += Json.d(b, "backProfitAmount");
			return Reply.union(Json.o("userName", Json.s(m, "Name"), "cardStatus", Json.s(card, "authStatus"), "cardNo", Json.s(card, "cardNo"),
					"creditScore", Json.s(card, "creditScore"), "myPromotionNum", Json.s(card, "myPromotionNum"),
					"supportMineNum", Json.s(card, "supportMineNum"), "supportFlag", "0", "cardLevel", Json.s(card, "cardLevel"),
					"profitInfoBean", Json.o("newestProfit", bills.isEmpty() ? "0.00" : Json.s(bills.get(bills.size() - 1), "backProfitAmount"),
							"totalProfit", Json.money(total)),
					"takeOutInfoBean", Json.o("cashAccountTakeOutQuota", Json.money(Json.d(card, "profit")), "creditAccountTakeOutQuota", "0.00",
							"depositAmount", "0.00", "totalCreditQuota", "0.00", "creditQuotaTakeOutRate", "0")));
		});

		// 实名认证: 身份证照片 (NewMallApi 以 GET 发来, 路径接在商城的前缀后面; 回 imgIndex), 然后提交姓名, 身份证号和三张照片
		s.path("/api/malls-provider-http//api/freefeecard/openbusiness/uploadimg/", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.json(Json.o("retcode", "999999", "retmsg", "会员不存在"));
			byte[] img;
			try {
				img = java.util.Base64.getMimeDecoder().decode(r.get("idCardPic").replace(' ', '+'));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			if (img.length == 0) return Reply.json(Json.o("retcode", "999999", "retmsg", "图片上传失败, 请重新选择"));
			var index = st.newId();
			Json.a(accountKey(st), "realNameImages").add(Json.o("imgIndex", index, "MemberID", Json.s(m, "MemberID"), "url", s.store(index + ".jpg", img)));
			return Reply.json(Json.o("retcode", "000000", "retmsg", "成功", "imgIndex", index));
		});
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/dorealnameauth", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			if (r.get("idCardName").isEmpty() || !r.get("idCardNo").matches("\\d{17}[\\dXx]")) return Reply.unionError("请输入正确的姓名和身份证号");
			for (var k : new String[] { "idCardPicIndex1", "idCardPicIndex2", "idCardPicIndex3" }) {
				var img = Json.find(Json.a(accountKey(st), "realNameImages"), "imgIndex", r.get(k));
				if (img == null || !Json.s(img, "MemberID").equals(Json.s(m, "MemberID"))) return Reply.unionError("请上传3张身份证图片");
			}
			var card = freeCard(st, m);
			card.addProperty("idCardName", r.get("idCardName"));
			card.addProperty("idCardNo", r.get("idCardNo"));
			card.addProperty("authStatus", "01"); // 待审核
			return Reply.union(Json.o("authStatus", "01"));
		});

		// 点赞支持: 配置, 付款 (payChannel 4 余额, pwd 是支付密码的 MD5; 其他回支付参数); 兑奖提现 (从卡的收益到余额)
		s.path("/freefeecard-provider-http/api/freefeecard/support/querysupportconfig", r -> {
			if (cardMember(st, r) == null) return Reply.unionError("会员不存在");
			return Reply.union(Json.o("supportConfigBeanList", Json.a(accountKey(st), "supportConfigs")));
		});
		s.path("/freefeecard-provider-http/api/freefeecard/support/dosupport", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var amount = r.getDouble("supportAmount", 0);
			if (Json.find(Json.a(accountKey(st), "supportConfigs"), "scAmount", Json.money(amount)) == null) return Reply.unionError("点赞金额不对");
			var order = Json.o("orderId", st.newId(), "MemberID", Json.s(m, "MemberID"), "amount", Json.money(amount), "paid", false);
			if ("4".equals(r.get("payChannel"))) {
				if (!payMd5Ok(m, r.get("pwd"))) return Reply.unionError("支付密码错误");
				if (st.balance(m) < amount) return Reply.unionError("余额不足");
				st.addFlow(m, "76", -amount, "点赞支持");
				order.addProperty("paid", true);
				var card = freeCard(st, m);
				card.addProperty("supportMineNum", String.valueOf((int) Json.d(card, "supportMineNum") + 1));
			} else {
				order.add("paydata", payData(st, order, r.get("payType"), r.get("payChannel")));
			}
			Json.a(accountKey(st), "supports").add(order);
			return Reply.union(order);
		});
		s.path("/freefeecard-provider-http/api/freefeecard/takeout/dotakeout", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			if (!payMd5Ok(m, r.get("password"))) return Reply.unionError("支付密码错误");
			var card = freeCard(st, m);
			var amount = r.getDouble("takeOutAmount", 0);
			if (amount <= 0 || amount > Json.d(card, "profit")) return Reply.unionError("可提现的收益不足");
			card.addProperty("profit", Json.money(Json.d(card, "profit") - amount));
			st.addFlow(m, "77", amount, "汇通卡收益提现");
			return Reply.union(Json.o("takeOutAmount", Json.money(amount), "profit", Json.s(card, "profit")));
		});

		// 短信验证码 (交易): 发到会员的手机
		s.action(jc, "getdealverfycode", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			st.sendSms(Json.s(m, "MobilePhone"));
			return Reply.union(Json.o());
		});
		// 用短信验证码设置 (重置) 支付密码: NewPassword 是公钥加密的 MD5
		s.action(jc, "resetpaypassword", r -> {
			var m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			if (!st.checkSms(Json.s(m, "MobilePhone"), r.get("VerfyCode"))) return Reply.unionError("验证码错误或已过期");
			var md5 = st.decrypt(r.get("NewPassword"));
			if (md5 == null || md5.trim().length() != 32) return Reply.unionError("支付密码格式错误, 请重新签到");
			m.addProperty("PayPasswd", md5.trim().toUpperCase());
			return Reply.union(Json.o());
		});
		registerCardsAndLinks(s);
	}

	// ---- 卡包 (银行卡, 会员卡), 快捷支付的开通和取消, 解绑卡 ----

	private static void registerCardsAndLinks(StandInServer s) {
		State st = s.state;
		var jc = "JoinCustomer.ashx";

		// 卡包的银行卡 (BankCardType 0) 和会员卡 (2), 会员自己的
		s.action(jc, "allBankCard", r -> memberCards(st, r, 0));
		s.action(jc, "allMerCard", r -> memberCards(st, r, 2));
		// 快捷支付: 短信验证码发到持卡人在银行预留的手机, 凭它开通 (IsAuth 1); 取消 (IsAuth 0)
		s.action(jc, "SendSignCardSMS", r -> {
			var card = requestCard(st, r, "CardNo");
			if (card == null) return Reply.unionError("银行卡不存在");
			if (!r.get("mobilePhone").matches("1\\d{10}")) return Reply.unionError("请输入正确的手机号");
			st.sendSms(r.get("mobilePhone"));
			return Reply.union(Json.o());
		});
		s.action(jc, "SignCard", r -> {
			var card = requestCard(st, r, "CardNo");
			if (card == null) return Reply.unionError("银行卡不存在");
			if (!r.has("Holder")) return Reply.unionError("请输入持卡人姓名");
			if (!st.checkSms(r.get("mobilePhone"), r.get("VerfyCode"))) return Reply.unionError("验证码错误或已过期");
			card.addProperty("IsAuth", 1);
			card.addProperty("Holder", r.get("Holder"));
			card.addProperty("MobilePhone", r.get("mobilePhone"));
			return Reply.union(card);
		});
		s.action(jc, "UnSignCard", r -> {
			var card = requestCard(st, r, "CardNo");
			if (card == null) return Reply.unionError("银行卡不存在");
			card.addProperty("IsAuth", 0);
			return Reply.union(card);
		});
		// 解绑卡: 按卡的 ID (UnBindCard) 或卡号 (removebankcard)
		s.action(jc, "UnBindCard", r -> removeCard(st, r, "ID", r.get("ID")));
		s.action(jc, "removebankcard", r -> removeCard(st, r, "CardNumber", r.get("CardNumber")));
	}

	private static Reply memberCards(State st, Request r, int type) {
		var m = st.member(r);
		if (m == null) return Reply.unionError("会员不存在");
		var out = new com.google.gson.JsonArray();
		for (var c : Json.objects(Json.a(accountKey(st), "cards"))) {
			if (Json.s(c, "MemberID").equals(Json.s(m, "MemberID")) && (int) Json.d(c, "BankCardType") == type) out.add(c);
		}
		return Reply.union(out);
	}

	/** 请求的会员的一张卡, 卡号在参数 key 里; 没有时 null */
	private static com.google.gson.JsonObject requestCard(State st, Request r, String key) {
		var m = st.member(r);
		return m == null ? null : memberCard(st, m, r.get(key));
	}

	private static Reply removeCard(State st, Request r, String key, String value) {
		var m = st.member(r);
		if (m == null) return Reply.unionError("会员不存在");
		for (var c : Json.objects(Json.a(accountKey(st), "cards"))) {
			if (Json.s(c, "MemberID").equals(Json.s(m, "MemberID")) && Json.s(c, key).equals(value)) {
				Json.a(accountKey(st), "cards").remove(c);
				return Reply.union(Json.o());
			}
		}
		return Reply.unionError("银行卡不存在");
	}

	/** 取消会员未付的充值订单 (Status 0 改为 2): 回 ok(订单), 或 error(会员看得懂的错误), 信封是调用方的 */
	static Reply cancelRecharge(State st, com.google.gson.JsonObject m, String orderID,
			java.util.function.Function<com.google.gson.JsonObject, Reply> ok, java.util.function.Function<String, Reply> error) {
		var o = Json.find(Json.a(accountKey(st), "recharges"), "OrderID", orderID);
		if (o == null || !Json.s(o, "MemberID").equals(Json.s(m, "MemberID"))) return error.apply("订单不存在");
		if (!"0".equals(Json.s(o, "Status"))) return error.apply("订单已支付或已取消");
		o.addProperty("Status", "2");
		return ok.apply(o);
	}

	private static com.google.gson.JsonObject accountKey(State st) {
		return Json.obj(st.data, "account");
	}

	/** 免息卡接口的会员: userId 是会员的 MemberID */
	private static com.google.gson.JsonObject cardMember(State st, Request r) {
		return Json.find(st.members(), "MemberID", r.get("userId"));
	}

	/** 会员开通汇通卡的进度 (绑的卡, 支付密码, 开户), 没有时新建 */
	private static com.google.gson.JsonObject freeCard(State st, com.google.gson.JsonObject m) {
		var all = Json.a(accountKey(st), "freeCards");
		var card = Json.find(all, "MemberID", Json.s(m, "MemberID"));
		if (card == null) {
			card = Json.o("MemberID", Json.s(m, "MemberID"));
			all.add(card);
		}
		return card;
	}

	/** 开通进度的一步: 做过了是 "1", 没有是 "0" */
	private static String flag(boolean done) {
		return done ? "1" : "0";
	}

	/** 会员的收益明细 (profitBills), 按时间先后 */
	private static java.util.List<com.google.gson.JsonObject> profitBills(State st, com.google.gson.JsonObject m) {
		var out = new java.util.ArrayList<com.google.gson.JsonObject>();
		for (var b : Json.objects(Json.a(accountKey(st), "profitBills"))) {
			if (Json.s(b, "MemberID").equals(Json.s(m, "MemberID"))) out.add(b);
		}
		out.sort(java.util.Comparator.comparing(b -> Json.s(b, "transTime")));
		return out;
	}

	/** 会员付过实名认证的费用没有 */
	private static boolean realNamePaid(State st, com.google.gson.JsonObject m) {
		var paid = false;
		for (var o : Json.objects(Json.a(accountKey(st), "realNamePays"))) {
			paid |= Json.s(o, "MemberID").equals(Json.s(m, "MemberID")) && o.get("paid").getAsBoolean();
		}
		return paid;
	}

	/** 免息卡接口上送的支付密码是 MD5 (不加密) */
	private static boolean payMd5Ok(com.google.gson.JsonObject m, String md5) {
		return !Json.s(m, "PayPasswd").isEmpty() && Json.s(m, "PayPasswd").equalsIgnoreCase(md5);
	}

	/** 会员提现用的银行卡, 没有时 null */
	private static com.google.gson.JsonObject withdrawCard(State st, com.google.gson.JsonObject m) {
		return Json.find(Json.a(accountKey(st), "bankCards"), "MemberID", Json.s(m, "MemberID"));
	}

	/** 不用余额付时回的支付参数: payType 3 扫码是付款码; 否则 payChannel 0 是微信的, 其他 (支付宝, 快捷) 是订单号 */
	private static com.google.gson.JsonElement payData(State st, com.google.gson.JsonObject order, String payType, String payChannel) {
		if ("3".equals(payType)) { // 扫码付: 付款码, 有效 300 分钟
			order.addProperty("expressTime", "300");
			return Json.tree(MallHandler.scanCode(payChannel, Json.s(order, "orderId")));
		}
		return "0".equals(payChannel) ? Json.o("appId", "", "partnerId", "", "prepayId", order.get("orderId"),
				"nonceStr", st.newId(), "timeStamp", "0", "package", "Sign=WXPay", "sign", "") : Json.tree("orderId=" + Json.s(order, "orderId"));
	}

	/** 会员的一张卡 (getCards 里的), 按卡号 */
	private static com.google.gson.JsonObject memberCard(State st, com.google.gson.JsonObject m, String number) {
		for (var c : Json.objects(Json.a(accountKey(st), "cards"))) {
			if (Json.s(c, "MemberID").equals(Json.s(m, "MemberID")) && Json.s(c, "CardNumber").equals(number)) return c;
		}
		return null;
	}

	/** 会员关联的微信 ("0") 或支付宝 ("1") 账户 */
	private static com.google.gson.JsonArray relations(State st, com.google.gson.JsonObject m, String type) {
		var out = new com.google.gson.JsonArray();
		for (var o : Json.objects(Json.a(accountKey(st), "relations"))) {
			if (Json.s(o, "MemberID").equals(Json.s(m, "MemberID")) && Json.s(o, "Type").equals(type)) out.add(o);
		}
		return out;
	}

	/** 提现手续费: 免手续费额度以内为 0, 其余按费率 RT (1 百分比, 2 固定, 3 百分比不超过上限 C) */
	private static double withdrawFee(com.google.gson.JsonObject product, double money) {
		if (money <= Json.d(product, "MinFree")) return 0;
		var rate = Json.obj(product, "RateInfo");
		switch ((int) Json.d(rate, "RT")) {
			case 1: return Math.round(money * Json.d(rate, "R") * 100) / 100.0;
			case 2: return Json.d(rate, "F");
			case 3: return Math.min(Math.round(money * Json.d(rate, "R") * 100) / 100.0, Json.d(rate, "C"));
			default: return 0;
		}
	}

	/** 解密后的 a=1&b=2; 解不开时 null */
	private static java.util.Map<String, String> decryptedForm(String text) {
		if (text == null) return null;
		var out = new java.util.HashMap<String, String>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return out;
	}

	private static double parseAmount(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String timeNow() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** 汇通卡: 改汇通卡的支付密码 (开了户才行), 登记推广人 */
	private static void registerInterestFreeCard(StandInServer s) {
		State st = s.state;
		// 个人中心钱包分派用的开通进度: 会员的卡 (开了户的各步都做过了), authStatus 00 是还没认证
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/queryopenbusinessprogress", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var card = freeCard(st, m);
			var open = "1".equals(Json.s(card, "openAccountFlag"));
			return Reply.union(Json.o("promotionRelationFlag", flag("1".equals(Json.s(card, "promotionRelationFlag"))),
					"authFlag", flag(open || card.has("idCardNo")), "authStatus", card.has("authStatus") ? Json.s(card, "authStatus") : "00",
					"realNamePayFlag", flag(open || realNamePaid(st, m)), "bindBankCardFlag", flag(open || card.has("bankCard")),
					"setPasswordFlag", flag(open || card.has("payPassword")), "openAccountFlag", flag(open)));
		});
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/modifypassword", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var card = freeCard(st, m);
			if (!"1".equals(Json.s(card, "openAccountFlag"))) return Reply.unionError("您还没有开通汇通卡");
			if (!r.get("ffcbPayPassword").matches("[0-9a-fA-F]{32}")) return Reply.unionError("支付密码格式错误");
			card.addProperty("payPassword", r.get("ffcbPayPassword").toUpperCase());
			return Reply.union(Json.o("setPasswordFlag", "1"));
		});
		s.path("/freefeecard-provider-http/api/freefeecard/openbusiness/addpromotionrelation", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var up = Json.find(st.members(), "MemberID", r.get("upUserId"));
			if (up == null || up == m) return Reply.unionError("推广人不存在");
			var card = freeCard(st, m);
			card.addProperty("upUserId", Json.s(up, "MemberID"));
			card.addProperty("promotionRelationFlag", "1");
			card.addProperty("promotionTime", timeNow().substring(0, 10));
			return Reply.union(Json.o("promotionRelationFlag", "1"));
		});
		// 收益明细: 会员的收益 (profitBills) 按年月 (transTime) 和收益类型, 分页; 总收益和该月收益
		s.path("/freefeecard-provider-http/api/freefeecard/billinfo/queryprofitbillinfo", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var month = String.format("%s-%02d", r.get("queryYear"), (int) parseAmount(r.get("queryMonth")));
			double total = 0, inMonth = 0;
			var list = new com.google.gson.JsonArray();
			for (var b : Json.objects(Json.a(accountKey(st), "profitBills"))) {
				if (!Json.s(b, "MemberID").equals(Json.s(m, "MemberID")) || !Json.s(b, "profitType").equals(r.get("profitType"))) continue;
				total += Json.d(b, "backProfitAmount");
				if (!Json.s(b, "transTime").startsWith(month)) continue;
				inMonth += Json.d(b, "backProfitAmount");
				list.add(b);
			}
			int size = Math.max(1, (int) parseAmount(r.get("pagesize"))), page = Math.max(1, (int) parseAmount(r.get("destpage")));
			var out = new com.google.gson.JsonArray();
			for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) out.add(list.get(i));
			return Reply.union(Json.o("totalInCome", Json.money(total), "thisMonthInCome", Json.money(inMonth), "datalist", out));
		});
		// 我的推广: 以会员为推广人 (upUserId) 的会员, 他们点过赞没有, 给会员带来的收益; 会员的集赞数和总收益
		s.path("/freefeecard-provider-http/api/freefeecard/indexpage/querymypromotioninfo", r -> {
			var m = cardMember(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			var me = Json.s(m, "MemberID");
			var ones = new com.google.gson.JsonArray();
			double profit = 0;
			for (var b : profitBills(st, m)) profit += Json.d(b, "backProfitAmount");
			for (var c : Json.objects(Json.a(accountKey(st), "freeCards"))) {
				var one = Json.find(st.members(), "MemberID", Json.s(c, "MemberID"));
				if (!me.equals(Json.s(c, "upUserId")) || one == null) continue;
				double toMe = 0;
				for (var b : Json.objects(Json.a(accountKey(st), "profitBills"))) {
					toMe += me.equals(Json.s(b, "MemberID")) && Json.s(one, "MemberID").equals(Json.s(b, "transUpUser")) ? Json.d(b, "backProfitAmount") : 0;
				}
				var supported = false;
				for (var o : Json.objects(Json.a(accountKey(st), "supports"))) supported |= Json.s(o, "MemberID").equals(Json.s(one, "MemberID")) && o.get("paid").getAsBoolean();
				ones.add(Json.o("oneUserId", Json.s(one, "MemberID"), "oneUserName", Json.s(one, "Name"), "oneUserHeadPic", Json.s(one, "HeadPhoto"),
						"oneUserSupportStatus", supported ? "1" : "0", "oneUserMobilePhone", Json.s(one, "MobilePhone"), "profitToMe", Json.money(toMe),
						"promotionTime", Json.s(c, "promotionTime")));
			}
			return Reply.union(Json.o("myPromotionNum", String.valueOf(ones.size()), "supportMineNum", Json.s(freeCard(st, m), "supportMineNum"),
					"myProfit", Json.money(profit), "oneLevelBeanList", ones));
		});
	}

	// ---- 扫码付, 账单流水, 推广, 分享, 转账, 商户注册, 线下订单, 数字资产, 账户页 ----

	private static void registerA9toA17(StandInServer s) {
		State st = s.state;
		var seed = Json.obj(st.data, "account2");

		// 转账: 按手机号查收款会员, 转账信息, 转账 (Param 是公钥加密的 JSON, 里面有支付密码的 MD5)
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

		// 账单: 共用的资金流水 flows, 按会员, 收支类型 (0 全部, 1 收入, 3 支出, 其他按流水类型) 和页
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

		// 积分记录: 按会员, 积分类型, 收支, 日期 (yy-MM-dd) 和上一页最后一条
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

		// 商户入驻: 二级商户类别, 申请 (存进 QUERYCUSTOMER 读的 account.customerApplies, 状态 0 审核中)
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

		// 线下做单: 产品费率, 商户给会员 (按手机号) 做单, 会员的待审核列表, 详情, 通过 (4) 或驳回 (3)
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

		// 推广: 推广会员和收益按月 (Date 为 yyyy.MM.dd, 按日汇总) 和按日 (Date 为 yy.MM.dd, 分页) 查, Pay 的信封
		String jm = "JoinMemberPromotion.ashx";
		s.action(jm, "getPromotionMemberReport", r -> promotionReport(seed, r, "promotionMembers", "EntryTime", "Total"));
		s.action(jm, "getPromotionProfitReport", r -> promotionReport(seed, r, "promotionProfits", "Flow.EntryTime", "Profit"));
		s.action(jm, "getPromotionMember", r -> promotionDay(seed, r, "promotionMembers", "EntryTime"));
		s.action(jm, "getPromotionProfit", r -> promotionDay(seed, r, "promotionProfits", "Flow.EntryTime"));

		// 分享推广码: 推广人 (PromotionID) 所在商圈的分享图和文案
		s.action("*", "getpromotioninfo", r -> {
			var m = Json.find(st.members(), "PromotionID", r.get("PromotionID"));
			if (m == null) return Reply.unionError("推广人不存在");
			var info = Json.find(Json.a(seed, "promotionShares"), "BusinessAreaID", Json.s(m, "BusinessAreaID"));
			if (info == null) return Reply.unionError("商圈未设置分享内容");
			return Reply.union(info);
		});

		// 数字资产: dburl 的页面 (会员按 mobile 认), 列出他的数字资产订单, 按钮调桥 test.showPayType;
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

	/** 商户入驻申请: QUERYCUSTOMER 读的那张表 */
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

	/** 一个月里每天的人数 (Total) 或收益 (Profit): [{Date: 日 (收益是 MM-dd), Total|Profit}] */
	private static Reply promotionReport(com.google.gson.JsonObject seed, Request r, String list, String time, String key) {
		String[] d = r.get("Date").split("\\.");
		if (r.get("PromotionID").isEmpty() || d.length < 2) return Reply.payError("推广信息不全");
		var days = new java.util.TreeMap<Integer, Double>();
		for (var o : promotions(seed, r, list, time, d[0] + "-" + d[1])) {
			int day = Integer.parseInt(field(o, time).substring(8, 10));
			days.merge(day, key.equals("Total") ? 1 : Json.d(o.getAsJsonObject("Flow"), "Money"), Double::sum);
		}
		var out = new com.google.gson.JsonArray();
		days.forEach((day, v) -> out.add(Json.o("Date", key.equals("Total") ? String.valueOf(day) : String.format("%s-%02d", d[1], day),
				key, key.equals("Total") ? String.valueOf(v.intValue()) : Json.money(v))));
		var reply = Json.o("flag", "0000", "errorMessage", "");
		reply.add("list", out);
		return Reply.json(reply);
	}

	/** 会员 (推广人 PromotionID) 推广的人数和推广收益: 登录和会员信息的 BAInfo.PromotionInfo */
	static com.google.gson.JsonObject promotionInfo(State st, com.google.gson.JsonObject m) {
		var seed = Json.obj(st.data, "account2");
		int total = 0;
		double profit = 0;
		for (var o : Json.objects(Json.a(seed, "promotionMembers"))) total += Json.s(o, "PromotionID").equals(Json.s(m, "PromotionID")) ? 1 : 0;
		for (var o : Json.objects(Json.a(seed, "promotionProfits"))) {
			profit += Json.s(o, "PromotionID").equals(Json.s(m, "PromotionID")) ? Json.d(o.getAsJsonObject("Flow"), "Money") : 0;
		}
		return Json.o("Total", total, "Profit", Math.round(profit * 100) / 100.0);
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
