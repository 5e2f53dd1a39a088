/*
 * 公司服务器的替身 (stubs/server): P2P 借贷平台 (P2PNetworkInterface → P2PNetwork) 的动作.
 * 调用方给出完整地址: 这里是 HTTP_IP + /P2P.ashx. 应答是 P2PNetwork.parseResponse 读的 {flag:"0000", errorMessage, data}
 * (列表也在 data 里), 失败时 flag 是别的码; 只有 getprotocol 读 {flag:"1", data:{content}}.
 * 一个普通的替身: seed 的 p2p 里有理财会员 (members, 连着平台会员 PlatMemberID; 密码和支付密码是 MD5), 标的 (loans;
 * Status -1 驳回, 0 审核中, 1 招标中, 2 还款中, 3 已还清), 还款计划 (stages), 贷款类型 (cates), 还款方案 (schemes),
 * 协议 (protocols), 投资 (invests) 和银行卡 (cards); 投资, 借款, 订单 (orders) 和流水 (flows) 由作业做出.
 * 钱只在平台余额和理财账户之间, 理财账户和标的之间, 理财账户和银行卡之间走; 不放款, 不派息.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class P2PHandler {

	private static final String ASHX = "P2P.ashx";
	/** 招标中的标才能投 */
	private static final String BIDDING = "1";
	private static final String REJECTED = "-1";
	/** 会员资料里对外的字段 */
	private static final String[] PROFILE = {"MemberId", "MemberName", "Age", "IsMarried", "Province", "City", "Industry",
			"IncomeMoney", "PhoneNumber", "RealName", "Birthday", "Education", "OriginProvince"};

	private P2PHandler() {
	}

	static void register(StandInServer s) {
		registerAccount(s);
		registerInvest(s);
		registerLoan(s);
		registerFunds(s);
	}

	// ---- 账户和安全, 资料 ----

	private static void registerAccount(StandInServer s) {
		State st = s.state;

		// 登录: 账户名或手机号, 密码 MD5
		s.action(ASHX, "Login", r -> {
			JsonObject m = byAccount(st, r.get("UserAccount"));
			if (m == null) return Reply.payError("账户不存在");
			if (!Json.s(m, "Password").equalsIgnoreCase(r.get("Password"))) return Reply.payError("密码错误");
			return Reply.pay(fields(m, "MemberId", "MemberName", "AccountType", "Age", "Balance", "Freeze", "Province", "City",
					"Industry", "IsMarried", "IncomeMoney"));
		});

		// 注册验证码
		s.action(ASHX, "verficode", r -> {
			if (!r.get("PhoneNumber").matches("1\\d{10}")) return Reply.payError("请输入正确的手机号码");
			st.sendSms(r.get("PhoneNumber"));
			return Reply.pay(null);
		});

		// 注册: 平台会员开一个理财账户 (一人一个), 验证码对了才开
		s.action(ASHX, "Regesit", r -> {
			if (Json.find(st.members(), "MemberID", r.get("platMemberID")) == null) return Reply.payError("平台会员不存在");
			if (Json.find(p2p(st, "members"), "PlatMemberID", r.get("platMemberID")) != null) return Reply.payError("该会员已开通理财账户");
			if (byAccount(st, r.get("AccountName")) != null || byAccount(st, r.get("phoneNumber")) != null) {
				return Reply.payError("账户名或手机号已注册");
			}
			if (!st.checkSms(r.get("phoneNumber"), r.get("checkCode"))) return Reply.payError("验证码错误或已过期");
			JsonObject m = Json.o("MemberId", "PM" + st.newId(), "PlatMemberID", r.get("platMemberID"), "MemberName",
					r.get("AccountName"), "AccountType", r.get("MType"), "PhoneNumber", r.get("phoneNumber"), "Password",
					r.get("Password").toUpperCase(), "PayPassword", "", "Balance", "0.00", "Freeze", "0.00");
			copy(r, m, "Age", "Province", "City", "Industry", "IsMarried", "IncomeMoney", "RealName", "UserAccountID", "Birthday",
					"RegistNumber");
			p2p(st, "members").add(m);
			return Reply.pay(fields(m, "MemberId", "MemberName"));
		});

		s.action(ASHX, "ModifyPassword", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (!Json.s(m, "Password").equalsIgnoreCase(r.get("oldPassword"))) return Reply.payError("原密码错误");
			m.addProperty("Password", r.get("newPassword").toUpperCase());
			return Reply.pay(null);
		});

		// 找回支付密码: 验证码发到会员的手机, 对了才换
		s.action(ASHX, "VerfiCodeM", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			st.sendSms(Json.s(m, "PhoneNumber"));
			return Reply.pay(null);
		});
		s.action(ASHX, "RePayPWD", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (!st.checkSms(Json.s(m, "PhoneNumber"), r.get("VC"))) return Reply.payError("验证码错误或已过期");
			m.addProperty("PayPassword", r.get("NPWD").toUpperCase());
			return Reply.pay(null);
		});

		// 实名信息: 姓名和身份证号都有才算实名
		s.action(ASHX, "RealNameCheck", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			JsonObject o = fields(m, "MemberId", "RealName", "UserAccountID");
			o.addProperty("Status", Json.s(m, "RealName").isEmpty() || Json.s(m, "UserAccountID").isEmpty() ? "0" : "1");
			return Reply.pay(o);
		});

		// 协议 (P2PNetwork.AgreementResponse 读 flag "1" 和 data.content)
		s.action(ASHX, "getprotocol", r -> {
			String text = Json.s(Json.obj(p2pData(st), "protocols"), r.get("promotiontype"));
			if (text.isEmpty()) return Reply.unionError("没有这份协议");
			return Reply.union(Json.o("content", text));
		});

		s.action(ASHX, "baseinfo", r -> {
			JsonObject m = member(st, r);
			return m == null ? Reply.payError("会员不存在") : Reply.pay(fields(m, PROFILE));
		});

		// 改资料: 带来的字段才改; AccountName 是账户名, 不能和别人的重
		s.action(ASHX, "ModifyMember", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			JsonObject other = byAccount(st, r.get("AccountName"));
			if (other != null && other != m) return Reply.payError("账户名已被使用");
			if (r.has("AccountName")) m.addProperty("MemberName", r.get("AccountName"));
			copy(r, m, "Age", "Province", "City", "Industry", "IsMarried", "IncomeMoney", "RealName", "UserAccountID", "Birthday",
					"RegistNumber", "Education", "OriginProvince");
			return Reply.pay(null);
		});

		// 头像: 存下, 回它的地址
		s.action(ASHX, "updimg", r -> {
			byte[] photo = r.files.get("data");
			if (photo == null || photo.length == 0) return Reply.payError("请选择图片");
			return Reply.pay(new JsonPrimitive(s.store("p2phead.png", photo)));
		});

		// 借款人的资料
		s.action(ASHX, "GetLoanMemberInfo", r -> {
			JsonObject l = loan(st, r);
			if (l == null) return Reply.payError("标的不存在");
			return Reply.pay(fields(Json.find(p2p(st, "members"), "MemberId", Json.s(l, "MemberId")), PROFILE));
		});
	}

	// ---- 投资 ----

	private static void registerInvest(StandInServer s) {
		State st = s.state;

		// 标的列表: 按状态 (status) 和类型 (GateID) 筛, 分页
		s.action(ASHX, "loanlist_fb", r -> Reply.pay(page(r, rows(st, "loans", "Status", r.get("status"), "CateID",
				r.get("GateID")))));

		s.action(ASHX, "loandetail_fb", r -> {
			JsonObject l = loan(st, r);
			return l == null ? Reply.payError("标的不存在") : Reply.pay(l);
		});

		// 投标: 支付密码, 招标中, 不超过标的还差的钱和理财账户的余额; 钱从理财账户到标的
		s.action(ASHX, "InvestLoan", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (!payPasswordOk(m, r.get("Password"))) return Reply.payError("支付密码错误");
			JsonObject l = loan(st, r);
			if (l == null) return Reply.payError("标的不存在");
			if (!BIDDING.equals(Json.s(l, "Status"))) return Reply.payError("该标不在招标中");
			double money = r.getDouble("Money", 0);
			double left = Json.d(l, "LoanMoney") - Json.d(l, "ArLoanMoney");
			if (money <= 0 || money > left) return Reply.payError("投标金额应大于 0, 不超过 " + Json.money(left) + " 元");
			if (money > Json.d(m, "Balance")) return Reply.payError("理财账户余额不足");
			move(st, m, -money, "invest", "投标 " + Json.s(l, "Name"));
			l.addProperty("ArLoanMoney", Json.money(Json.d(l, "ArLoanMoney") + money));
			JsonObject i = Json.o("INVID", "I" + st.newId(), "LoanId", Json.s(l, "LoanID"), "Name", Json.s(l, "Name"),
					"InvestMoney", Json.money(money), "FootMoney",
					Json.money(money * Json.d(l, "LoanAccrualRate") * Json.d(l, "LoanExpect") / 12), "Status", "0",
					"InvestTime", now(), "MemberId", Json.s(m, "MemberId"), "MemberName", Json.s(m, "MemberName"), "Remark", "");
			p2p(st, "invests").add(i);
			return Reply.pay(i);
		});

		s.action(ASHX, "investlist_loan", r -> {
			if (loan(st, r) == null) return Reply.payError("标的不存在");
			return Reply.pay(page(r, rows(st, "invests", "LoanId", r.get("loanId"))));
		});

		memberList(s, "investlist_member", "invests", "MemberId", "Status", "status");
		// 理财账户的流水, 按种类 (type) 筛
		memberList(s, "flow", "flows", "MemberId", "Type", "type");

		// 平台统计 (会员看的)
		s.action(ASHX, "GetSiteStatistic", r -> {
			if (member(st, r) == null) return Reply.payError("会员不存在");
			double loans = 0, invests = 0;
			for (JsonObject l : rows(st, "loans")) loans += Json.d(l, "ArLoanMoney");
			for (JsonObject i : rows(st, "invests")) invests += Json.d(i, "InvestMoney");
			return Reply.pay(Json.o("MemberCount", p2p(st, "members").size(), "LoanCount", p2p(st, "loans").size(),
					"LoanMoney", Json.money(loans), "InvestCount", p2p(st, "invests").size(), "InvestMoney", Json.money(invests)));
		});

		// 银行卡充值: 先下订单, 再发验证码, 付了钱才到理财账户
		s.action(ASHX, "AccountRecharge", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (card(st, m, r) == null) return Reply.payError("银行卡不存在");
			if (r.getDouble("Money", 0) <= 0) return Reply.payError("充值金额有误");
			return Reply.pay(order(st, m, r, "recharge", "0"));
		});
		s.action(ASHX, "SendOrderVerfiCode", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (unpaid(st, m, r) == null) return Reply.payError("订单不存在或已支付");
			st.sendSms(Json.s(m, "PhoneNumber"));
			return Reply.pay(null);
		});
		s.action(ASHX, "PayRechargeOrder", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			JsonObject o = unpaid(st, m, r);
			if (o == null) return Reply.payError("订单不存在或已支付");
			if (!st.checkSms(Json.s(m, "PhoneNumber"), r.get("VerfiCode"))) return Reply.payError("验证码错误或已过期");
			if (!payPasswordOk(m, r.get("PayPwd"))) return Reply.payError("支付密码错误");
			move(st, m, Json.d(o, "Money"), "recharge", "银行卡充值");
			o.addProperty("OrderStatus", "1");
			return Reply.pay(fields(o, "MID", "OrderID", "OrderStatus"));
		});

		// 自动投标的设置: 存在会员上, 没设过时是关着的
		s.action(ASHX, "loadAutoBid", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			return Reply.pay(m.has("AutoBid") ? m.get("AutoBid") : Json.o("mid", Json.s(m, "MemberId"), "Status", "0"));
		});
		s.action(ASHX, "insertAutoBid", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			JsonObject a = Json.o("mid", Json.s(m, "MemberId"));
			copy(r, a, "account", "mr", "rt", "Minlimit", "Maxlimit", "Mrt", "Status", "mar");
			m.add("AutoBid", a);
			return Reply.pay(null);
		});
	}

	// ---- 借款 ----

	private static void registerLoan(StandInServer s) {
		State st = s.state;

		// 申请借款: 新标在审核中; 1.9.4 版按还款方案 (SchemeID) 定利率和期数
		s.action(ASHX, "RequestLoan", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (!payPasswordOk(m, r.get("Password"))) return Reply.payError("支付密码错误");
			JsonObject scheme = Json.find(p2p(st, "schemes"), "SchemeID", r.get("SchemeID"));
			if (r.has("SchemeID") && scheme == null) return Reply.payError("还款方案不存在");
			double money = r.getDouble("LoanMoney", 0);
			if (money <= 0) return Reply.payError("借款金额有误");
			JsonObject l = Json.o("LoanID", "L" + st.newId(), "Name", r.first("LoanTittle", "Desc"), "MemberId",
					Json.s(m, "MemberId"), "LoanMoney", Json.money(money), "LoanAccrualRate",
					scheme == null ? r.get("LoanRate") : Json.s(scheme, "Rate"), "LoanExpect",
					scheme == null ? r.get("TotalTerm") : Json.s(scheme, "Term"), "RepaymentType",
					scheme == null ? r.get("PayType") : Json.s(scheme, "PayType"), "ArLoanMoney", "0.00", "Status", "0",
					"CateID", r.get("LoanType"), "Desc", r.get("Desc"), "MatterType", r.get("MatterType"), "MatterName",
					r.get("MatterName"), "SubmitTime", now());
			p2p(st, "loans").add(l);
			return Reply.pay(l);
		});

		memberList(s, "loanrecard", "loans", "MemberId");
		// 还款计划, 按状态 (rType: 0 未还, 1 已还) 筛
		memberList(s, "stage", "stages", "MemberId", "Status", "rType");

		// 还一期: 金额是该期的本金加利息, 从理财账户出; 各期都还了标就还清了
		s.action(ASHX, "RepaymentLoan", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			JsonObject l = loan(st, r);
			if (l == null || !Json.s(l, "MemberId").equals(Json.s(m, "MemberId"))) return Reply.payError("借款不存在");
			List<JsonObject> term = rows(st, "stages", "LoanId", Json.s(l, "LoanID"), "CurrentTerm", r.get("Term"), "Status", "0");
			if (!r.has("Term") || term.isEmpty()) return Reply.payError("该期不存在或已还");
			double due = Json.d(term.get(0), "ReMoney") + Json.d(term.get(0), "ReAccrual");
			if (Math.abs(r.getDouble("PayMoney", 0) - due) > 0.001) return Reply.payError("本期应还 " + Json.money(due) + " 元");
			if (due > Json.d(m, "Balance")) return Reply.payError("理财账户余额不足");
			move(st, m, -due, "repay", "还款 " + Json.s(l, "Name") + " 第 " + r.get("Term") + " 期");
			term.get(0).addProperty("Status", "1");
			if (rows(st, "stages", "LoanId", Json.s(l, "LoanID"), "Status", "0").isEmpty()) l.addProperty("Status", "3");
			return Reply.pay(null);
		});

		s.action(ASHX, "GetLoanCate", r -> Reply.pay(p2p(st, "cates")));
		s.action(ASHX, "GetLoanScheme", r -> Reply.pay(p2p(st, "schemes")));

		// 驳回的原因
		s.action(ASHX, "GetRejectReason", r -> {
			JsonObject l = loan(st, r);
			if (l == null) return Reply.payError("标的不存在");
			if (!REJECTED.equals(Json.s(l, "Status"))) return Reply.payError("该借款没有被驳回");
			JsonArray list = new JsonArray();
			list.add(fields(l, "LoanID", "RejectReason"));
			return Reply.pay(list);
		});

		// 提现到银行卡
		s.action(ASHX, "AccountDeposit", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (card(st, m, r) == null) return Reply.payError("银行卡不存在");
			if (!payPasswordOk(m, r.get("PayPwd"))) return Reply.payError("支付密码错误");
			double money = r.getDouble("Money", 0);
			if (money <= 0) return Reply.payError("提现金额有误");
			if (money > Json.d(m, "Balance")) return Reply.payError("理财账户余额不足");
			move(st, m, -money, "deposit", "提现到银行卡");
			return Reply.pay(order(st, m, r, "deposit", "1"));
		});
	}

	// ---- 资金, 银行卡 ----

	private static void registerFunds(StandInServer s) {
		State st = s.state;

		// 资金统计: 余额, 冻结, 投资和预期收益, 借到的钱
		s.action(ASHX, "accountinfo", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			double invest = 0, foot = 0, loan = 0;
			for (JsonObject i : rows(st, "invests", "MemberId", Json.s(m, "MemberId"))) {
				invest += Json.d(i, "InvestMoney");
				foot += Json.d(i, "FootMoney");
			}
			for (JsonObject l : rows(st, "loans", "MemberId", Json.s(m, "MemberId"))) loan += Json.d(l, "ArLoanMoney");
			return Reply.pay(Json.o("Total", Json.money(Json.d(m, "Balance") + Json.d(m, "Freeze") + invest), "Balance",
					Json.s(m, "Balance"), "Freeze", Json.s(m, "Freeze"), "InvestMoney", Json.money(invest), "FootMoney",
					Json.money(foot), "LoanMoney", Json.money(loan)));
		});

		s.action(ASHX, "balance", r -> {
			JsonObject m = member(st, r);
			return m == null ? Reply.payError("会员不存在") : Reply.pay(fields(m, "MemberId", "MemberName", "Balance"));
		});

		// 借款的笔数: 全部, 招标中, 还款中, 已还清, 有逾期未还的
		s.action(ASHX, "Statistic", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			String id = Json.s(m, "MemberId");
			int overdue = 0;
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			for (JsonObject l : rows(st, "loans", "MemberId", id)) {
				for (JsonObject t : rows(st, "stages", "LoanId", Json.s(l, "LoanID"), "Status", "0")) {
					if (Json.s(t, "ReTime").compareTo(today) < 0) {
						overdue++;
						break;
					}
				}
			}
			return Reply.pay(Json.o("MemberId", id, "MemberName", Json.s(m, "MemberName"), "Total",
					rows(st, "loans", "MemberId", id).size(), "FaBu", rows(st, "loans", "MemberId", id, "Status", "1").size(),
					"FangKuan", rows(st, "loans", "MemberId", id, "Status", "2").size(), "Complate",
					rows(st, "loans", "MemberId", id, "Status", "3").size(), "YuQi", overdue));
		});

		// 平台余额转入理财账户 (平台的支付密码), 理财账户转回平台余额 (理财的支付密码)
		s.action(ASHX, "SysMoneyToP2p", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			JsonObject plat = Json.find(st.members(), "MemberID", Json.s(m, "PlatMemberID"));
			if (Json.s(plat, "PayPasswd").isEmpty() || !Json.s(plat, "PayPasswd").equalsIgnoreCase(r.get("Password"))) {
				return Reply.payError("支付密码错误");
			}
			double money = r.getDouble("Money", 0);
			if (money <= 0) return Reply.payError("转入金额有误");
			if (money > st.balance(plat)) return Reply.payError("平台账户余额不足");
			st.addFlow(plat, "p2p", -money, "转入理财账户");
			move(st, m, money, "in", "平台账户转入");
			return Reply.pay(fields(m, "MemberId", "Balance"));
		});
		s.action(ASHX, "P2pMoneyToSys", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (!payPasswordOk(m, r.get("Password"))) return Reply.payError("支付密码错误");
			double money = r.getDouble("Money", 0);
			if (money <= 0) return Reply.payError("转出金额有误");
			if (money > Json.d(m, "Balance")) return Reply.payError("理财账户余额不足");
			move(st, m, -money, "out", "转出到平台账户");
			st.addFlow(Json.find(st.members(), "MemberID", Json.s(m, "PlatMemberID")), "p2p", money, "理财账户转入");
			return Reply.pay(fields(m, "MemberId", "Balance"));
		});

		// 交易记录 (银行卡的充值和提现), 按种类 (oType) 和状态 (status) 筛
		memberList(s, "order", "orders", "MID", "OrderType", "oType", "OrderStatus", "status");

		// 银行卡, 按账户类型 (Status) 筛
		s.action(ASHX, "GetBankCardList", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			JsonArray cards = new JsonArray();
			rows(st, "cards", "MID", Json.s(m, "MemberId"), "AccountType", r.get("Status")).forEach(cards::add);
			return Reply.pay(Json.o("MID", Json.s(m, "MemberId"), "Status", r.get("Status"), "Cards", cards));
		});

		// 绑卡: 同一张卡不绑两次, 持卡人要是实名的本人
		s.action(ASHX, "BindBankCard", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			if (!rows(st, "cards", "MID", Json.s(m, "MemberId"), "BankCardNumber", r.get("BankCardNumber")).isEmpty()) {
				return Reply.payError("该银行卡已绑定");
			}
			Reply wrong = cardRules(m, r);
			if (wrong != null) return wrong;
			JsonObject c = Json.o("BankCardID", "PC" + st.newId(), "MID", Json.s(m, "MemberId"), "EntryTime", now());
			copy(r, c, CARD);
			p2p(st, "cards").add(c);
			return Reply.pay(fields(c, "MID", "BankCardID"));
		});

		// 改卡: 按卡的 id; 1.9.4 版不带 id, 改会员唯一的那张, 要理财的支付密码
		s.action(ASHX, "ModifyBankCard", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.payError("会员不存在");
			List<JsonObject> mine = rows(st, "cards", "MID", Json.s(m, "MemberId"), "BankCardID", r.get("BankCardID"));
			if (!r.has("BankCardID") && !payPasswordOk(m, r.get("payPassword"))) return Reply.payError("支付密码错误");
			if (mine.size() != 1) return Reply.payError("银行卡不存在");
			Reply wrong = cardRules(m, r);
			if (wrong != null) return wrong;
			copy(r, mine.get(0), CARD);
			return Reply.pay(fields(mine.get(0), "MID", "BankCardID"));
		});

		s.action(ASHX, "UnBindBankCard", r -> {
			JsonObject m = member(st, r);
			JsonObject c = m == null ? null : card(st, m, r);
			if (c == null) return Reply.payError("银行卡不存在");
			p2p(st, "cards").remove(c);
			return Reply.pay(null);
		});
	}

	/** 银行卡上送的字段 */
	private static final String[] CARD = {"AccountType", "BankCode", "BankCardNumber", "AccountName", "AccountUserID",
			"BankFenName", "BankSubName", "Province", "City", "MobileNumber"};

	/** 卡号是 12 到 19 位数字; 会员实名了时, 持卡人和身份证号要是本人的 */
	private static Reply cardRules(JsonObject m, Request r) {
		if (!r.get("BankCardNumber").matches("\\d{12,19}")) return Reply.payError("银行卡号有误");
		if (!Json.s(m, "RealName").isEmpty() && (!Json.s(m, "RealName").equals(r.get("AccountName"))
				|| !Json.s(m, "UserAccountID").equalsIgnoreCase(r.get("AccountUserID")))) {
			return Reply.payError("持卡人须是实名认证的本人");
		}
		return null;
	}

	// ---- 小工具 ----

	private static JsonObject p2pData(State st) {
		return Json.obj(st.data, "p2p");
	}

	private static JsonArray p2p(State st, String table) {
		return Json.a(p2pData(st), table);
	}

	/** 表里各对字段都相等的行; 值为空的一对不筛 */
	private static List<JsonObject> rows(State st, String table, String... kv) {
		List<JsonObject> out = new ArrayList<>();
		outer:
		for (JsonObject o : Json.objects(p2p(st, table))) {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				if (!kv[i + 1].isEmpty() && !kv[i + 1].equals(Json.s(o, kv[i]))) continue outer;
			}
			out.add(o);
		}
		return out;
	}

	/** 会员自己的一张表 (字段 member 是会员号), 按 (字段, 请求的参数) 对筛, 分页 */
	private static void memberList(StandInServer s, String action, String table, String member, String... filters) {
		s.action(ASHX, action, r -> {
			JsonObject m = member(s.state, r);
			if (m == null) return Reply.payError("会员不存在");
			String[] kv = new String[filters.length + 2];
			kv[0] = member;
			kv[1] = Json.s(m, "MemberId");
			for (int i = 0; i + 1 < filters.length; i += 2) {
				kv[i + 2] = filters[i];
				kv[i + 3] = r.get(filters[i + 1]);
			}
			return Reply.pay(page(r, rows(s.state, table, kv)));
		});
	}

	/** 第 pi 页, 每页 ps 条; 没给时是全部 */
	private static JsonArray page(Request r, List<JsonObject> all) {
		return Json.page(all, r.getInt("pi", 1), r.getInt("ps", 0));
	}

	/** 请求里的理财会员 (mid, MID, P2PMemberID, MemberID 或 memberId: 名字不分大小写) */
	private static JsonObject member(State st, Request r) {
		String id = r.first("mid", "P2PMemberID", "MemberID");
		return id.isEmpty() ? null : Json.find(p2p(st, "members"), "MemberId", id);
	}

	/** 按账户名或手机号 */
	private static JsonObject byAccount(State st, String account) {
		if (account.isEmpty()) return null;
		JsonObject m = Json.find(p2p(st, "members"), "MemberName", account);
		return m != null ? m : Json.find(p2p(st, "members"), "PhoneNumber", account);
	}

	private static JsonObject loan(State st, Request r) {
		return Json.find(p2p(st, "loans"), "LoanID", r.first("LoanID", "loanId"));
	}

	/** 会员自己的银行卡 */
	private static JsonObject card(State st, JsonObject m, Request r) {
		List<JsonObject> c = rows(st, "cards", "MID", Json.s(m, "MemberId"), "BankCardID", r.get("BankCardID"));
		return c.isEmpty() || !r.has("BankCardID") ? null : c.get(0);
	}

	/** 会员还没付的充值订单 */
	private static JsonObject unpaid(State st, JsonObject m, Request r) {
		List<JsonObject> o = rows(st, "orders", "MID", Json.s(m, "MemberId"), "OrderID", r.get("OrderID"), "OrderStatus", "0");
		return o.isEmpty() || !r.has("OrderID") ? null : o.get(0);
	}

	/** 理财支付密码 (MD5) 对吗; 没设过支付密码时不对 */
	private static boolean payPasswordOk(JsonObject m, String md5) {
		return !Json.s(m, "PayPassword").isEmpty() && Json.s(m, "PayPassword").equalsIgnoreCase(md5);
	}

	/** 银行卡的一笔订单: 金额取自请求 */
	private static JsonObject order(State st, JsonObject m, Request r, String type, String status) {
		JsonObject o = Json.o("OrderID", "O" + st.newId(), "MID", Json.s(m, "MemberId"), "BankCardID", r.get("BankCardID"),
				"Money", Json.money(r.getDouble("Money", 0)), "Shouxu", "0.00", "DateTime", now(), "OrderType", type,
				"OrderStatus", status);
		p2p(st, "orders").add(o);
		return o;
	}

	/** 理财账户的钱动一笔, 记流水 */
	private static void move(State st, JsonObject m, double amount, String type, String remark) {
		m.addProperty("Balance", Json.money(Json.d(m, "Balance") + amount));
		p2p(st, "flows").add(Json.o("FlowID", st.newId(), "MemberId", Json.s(m, "MemberId"), "Type", type, "Money",
				Json.money(amount), "Balance", Json.s(m, "Balance"), "Remark", remark, "Time", now()));
	}

	/** 对象的几个字段 */
	private static JsonObject fields(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (from != null && from.has(k)) o.add(k, from.get(k));
		}
		return o;
	}

	/** 请求里有值的参数记到对象上 */
	private static void copy(Request r, JsonObject to, String... keys) {
		for (String k : keys) {
			if (r.has(k)) to.addProperty(k, r.get(k));
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
