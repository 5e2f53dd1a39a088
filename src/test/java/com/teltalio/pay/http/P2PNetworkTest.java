package com.teltalio.pay.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.teltalio.union.AppRun;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Json;
import server.StandInServer;

/**
 * P2P 借贷 (P2PNetworkInterface) 的七类调用, 对着替身服务器的 P2P.ashx. 各调用的参数按位置交给 P2PNetwork,
 * 意思是 P2PNetwork 的参数名 (注释里写的), 不是 P2PNetworkInterface 起的名字.
 * seed: 理财会员 PM1 (张三, 平台会员 M1) 和 PM2 (李四, M2), 登录密码 123456, 理财支付密码 654321; 招标中的标 L1,
 * 张三还款中的标 L2, 驳回的标 L3; 张三的银行卡 PC1.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PNetworkTest {

	private static final String PAY = "654321";

	private final StandInServer server = AppRun.server();
	private final Context context = RuntimeEnvironment.getApplication();
	private final String url = server.base + "/P2P.ashx";

	private interface Call {
		Response call() throws PayException;
	}

	private static Response ok(Response r) {
		assertEquals(r.errorMsg, 1, r.flag);
		return r;
	}

	private static JSONObject data(Response r) {
		return (JSONObject) ok(r).data;
	}

	private static JSONArray list(Response r) {
		return (JSONArray) ok(r).data;
	}

	/** 调用前的检查或服务器拒绝时的提示 */
	private static String refused(Call c) {
		try {
			Response r = c.call();
			assertEquals(0, r.flag);
			return r.errorMsg;
		} catch (PayException e) {
			return e.getMessage();
		}
	}

	private double balance(String member) throws Exception {
		return data(P2PNetworkInterface.P2PAccountBalance(context, url, member)).getDouble("Balance");
	}

	@Test
	public void accountAndSecurity() throws Exception {
		assertEquals("PM1", data(P2PNetworkInterface.P2PLogin(context, url, "zhangsan", "123456")).getString("MemberId"));
		assertEquals("PM2", data(P2PNetworkInterface.P2PLogin(context, url, "13900000000", "123456")).getString("MemberId"));
		assertEquals("密码错误", refused(() -> P2PNetworkInterface.P2PLogin(context, url, "zhangsan", "000000")));
		// 平台会员王五 (M3) 开理财账户, 改登录密码, 找回支付密码
		String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
		ok(P2PNetworkInterface.P2PGetVerificationCode(context, url, phone));
		// 平台会员, 类型, 账户名, 密码, 确认密码, 手机, 验证码, 省, 市, 行业, 婚否, 收入, 姓名, 身份证号, 生日, 注册号, 类型
		String id = data(P2PNetworkInterface.P2PRegist(context, url, "M3", "1", "w" + phone, "111111", "111111", phone,
				server.state.lastSms(phone), "北京市", "北京市", "教育", "0", "50000", "王五", "110101199001011111", "1990-01-01",
				"", "1")).getString("MemberId");
		ok(P2PNetworkInterface.P2PChangePassword(context, url, id, "w" + phone, "111111", "222222", "222222"));
		ok(P2PNetworkInterface.P2PLogin(context, url, phone, "222222"));
		ok(P2PNetworkInterface.P2PVerfiCodeM(context, url, id));
		ok(P2PNetworkInterface.P2PRePayPWD(context, url, id, server.state.lastSms(phone) /*验证码*/, "333333" /*新支付密码*/));
		assertEquals("1", data(P2PNetworkInterface.P2PRealNameCheck(context, url, id)).getString("Status"));
		assertEquals("0", data(P2PNetworkInterface.P2PRealNameCheck(context, url, "PM2")).getString("Status"));
		assertTrue(ok(P2PNetworkInterface.P2PgetAgreement(context, url)).data.toString().startsWith("借款协议"));
	}

	@Test
	public void profile() throws Exception {
		// 会员, 姓名, 年龄, 省, 市, 行业, 婚否, 收入; 1.9.4 版: 会员, 注册号, 生日, 省, 市, 行业, 婚否, 收入, 姓名, 身份证号, 学历, 籍贯
		ok(P2PNetworkInterface.P2PSetOneselfInformation(context, url, "PM1", "zhangsan", "31", "北京市", "北京市", "金融", "1", "120000"));
		ok(P2PNetworkInterface.P2PSetOneselfInformation(context, url, "PM2", "", "1990-05-01", "河北省", "保定市", "零售", "1",
				"90000", "", "", "本科", "河北省"));
		assertEquals("31", data(P2PNetworkInterface.P2PMemberInformation(context, url, "PM1")).getString("Age"));
		assertEquals("保定市", data(P2PNetworkInterface.P2PMemberInformation(context, url, "PM2")).getString("City"));
		assertEquals("姓名不能为空", refused(() -> P2PNetworkInterface.P2PSetOneselfInformation(context, url, "PM1", "", "31",
				"北京市", "北京市", "金融", "1", "120000")));
		String photo = ok(P2PNetworkInterface.P2PUpdataPhoto(context, url, new byte[] {1, 2, 3})).data.toString();
		assertTrue(photo, photo.startsWith(server.base + "/files/"));
		assertEquals("lisi", data(P2PNetworkInterface.P2PGetLoanMemberInfo(context, url, "L1")).getString("MemberName"));
	}

	@Test
	public void investing() throws Exception {
		// 页, 每页, 状态 (1 招标中)
		JSONArray bidding = list(P2PNetworkInterface.P2PProductList(context, url, "1", "10", "1"));
		assertEquals("L1", bidding.getJSONObject(0).getString("LoanID"));
		assertEquals("买车周转", data(P2PNetworkInterface.P2PProductDetail(context, url, "L1")).getString("Name"));
		double before = balance("PM1");
		int bids = list(P2PNetworkInterface.P2PBidNotes(context, url, "L1", "1", "100")).length();
		// 会员, 标, 金额, 支付密码
		ok(P2PNetworkInterface.P2PCertainBid(context, url, "PM1", "L1", "100", PAY));
		ok(P2PNetworkInterface.P2PCertainBid(context, url, "PM2", "L1", "50", PAY));
		assertTrue(refused(() -> P2PNetworkInterface.P2PCertainBid(context, url, "PM1", "L1", "999999", PAY))
				.startsWith("投标金额应大于 0, 不超过"));
		assertEquals(bids + 2, list(P2PNetworkInterface.P2PBidNotes(context, url, "L1", "1", "100")).length());
		assertEquals(before - 100, balance("PM1"), 0.001);
		JSONArray mine = list(P2PNetworkInterface.P2PInvestNotes(context, url, "PM2", "1", "100", ""));
		assertEquals("50.00", mine.getJSONObject(mine.length() - 1).getString("InvestMoney"));
		// 会员, 种类, 页, 每页
		JSONArray flows = list(P2PNetworkInterface.P2PInvestDetail(context, url, "PM1", "invest", "1", "100"));
		assertEquals("-100.00", flows.getJSONObject(flows.length() - 1).getString("Money"));
		assertTrue(data(P2PNetworkInterface.P2PGetSiteStatistic(context, url, "PM1")).getInt("InvestCount") >= 4);
		// 银行卡充值: 会员, 卡, 金额; 下单, 验证码发到会员的手机, 付
		String order = data(P2PNetworkInterface.P2PPlaceAnOrder(context, url, "PM1", "PC1", "200")).getString("OrderID");
		ok(P2PNetworkInterface.P2PGetCode(context, url, "PM1", order));
		assertEquals("1", data(P2PNetworkInterface.P2PPay(context, url, "PM1", order, server.state.lastSms("13800000000"), PAY))
				.getString("OrderStatus"));
		assertEquals(before + 100, balance("PM1"), 0.001);
	}

	@Test
	public void autoBid() throws Exception {
		// 会员, 保留余额, 最低年利率, 还款方式, 最小金额, 最大金额, 最长期数, 开关, mar
		ok(P2PNetworkInterface.P2PSaveAutomaticBid(context, url, "PM1", "1000", "0.1", "1", "100", "5000", "12", "1", "0"));
		ok(P2PNetworkInterface.P2PSaveAutomaticBid(context, url, "PM2", "0", "0.08", "2", "50", "500", "6", "0", "0"));
		assertEquals("5000", data(P2PNetworkInterface.P2PGetAutomaticBid(context, url, "PM1")).getString("Maxlimit"));
		assertEquals("6", data(P2PNetworkInterface.P2PGetAutomaticBid(context, url, "PM2")).getString("Mrt"));
		assertEquals("最大投标金额不能小于最小投标金额", refused(() -> P2PNetworkInterface.P2PSaveAutomaticBid(context, url, "PM1",
				"1000", "0.1", "1", "5000", "100", "12", "1", "0")));
	}

	@Test
	public void loans() throws Exception {
		int before = list(P2PNetworkInterface.P2PLoanNotes(context, url, "PM2", "1", "100")).length();
		// 会员, 支付密码, 标题, 金额, 描述, 筹标天数, 期数, 还款方式, 年利率, 抵押物, 物品名称, 物品描述, 图片
		ok(P2PNetworkInterface.P2PApplyLoan(context, url, "PM2", PAY, "进货", "2000", "进一批货", "30", "6", "1", "0.12", "1",
				"库存商品", null, null));
		// 1.9.4 车贷 (第 4 个是 1 时是房贷): 会员, 支付密码, 还款方案, 金额, 描述, 抵押物, 贷款类型, 描述, 图片, 估值, 购买日期, 型号, 品牌, 里程
		String scheme = list(P2PNetworkInterface.P2PGetSchemes(context, url, "PM2")).getJSONObject(0).getString("SchemeID");
		ok(P2PNetworkInterface.P2PApplyLoanV194(context, url, "PM2", PAY, scheme, "10000", "买车", "2", "C2", null, null, null,
				null, null, "宝马", "20000"));
		JSONArray loans = list(P2PNetworkInterface.P2PLoanNotesV194(context, url, "PM2", "1", "100"));
		assertEquals(before + 2, loans.length());
		assertEquals("12", loans.getJSONObject(loans.length() - 1).getString("LoanExpect"));
		assertEquals(3, list(P2PNetworkInterface.P2PGetLoanCate(context, url, "PM2")).length());
		assertEquals("房产证明不清晰", list(P2PNetworkInterface.P2PGetRejectReason(context, url, "L3")).getJSONObject(0)
				.getString("RejectReason"));
		// 张三还 L2 下一期: 会员, 标, 期, 金额
		String term = list(P2PNetworkInterface.P2PRepaymentNotesList(context, url, "PM1", "0" /*未还*/, "1", "100"))
				.getJSONObject(0).getString("CurrentTerm");
		double balance = balance("PM1");
		assertEquals("本期应还 1025.00 元", refused(() -> P2PNetworkInterface.P2PRepayment(context, url, "PM1", "L2",
				term, "1000")));
		ok(P2PNetworkInterface.P2PRepayment(context, url, "PM1", "L2", term, "1025"));
		// 提现到银行卡: 会员, 卡, 金额, 支付密码
		assertEquals("deposit", data(P2PNetworkInterface.P2PGetMoney(context, url, "PM1", "PC1", "100", PAY)).getString("OrderType"));
		assertEquals(balance - 1125, balance("PM1"), 0.001);
	}

	@Test
	public void funds() throws Exception {
		JSONObject info = data(P2PNetworkInterface.P2PAccountCapital(context, url, "PM1"));
		assertEquals(info.getDouble("Balance") + info.getDouble("InvestMoney"), info.getDouble("Total"), 0.001);
		JSONObject loans = data(P2PNetworkInterface.P2PLoanCountNotes(context, url, "PM1"));
		assertEquals(1, loans.getInt("Total"));
		// 平台余额转入理财账户 (平台的支付密码), 转回 (理财的支付密码): 会员, 金额, 密码
		double platform = Json.d(server.state.memberByPhone("13800000000"), "Balance");
		double p2p = balance("PM1");
		ok(P2PNetworkInterface.P2PCapitalIn(context, url, "PM1", "3", "123456"));
		ok(P2PNetworkInterface.P2PCapitalOut(context, url, "PM1", "1", PAY));
		assertEquals(platform - 2, Json.d(server.state.memberByPhone("13800000000"), "Balance"), 0.001);
		assertEquals(p2p + 2, balance("PM1"), 0.001);
		assertEquals("支付密码错误", refused(() -> P2PNetworkInterface.P2PCapitalIn(context, url, "PM1", "1", "000000")));
		// 交易记录: 会员, 页, 每页, 种类, 状态
		String order = data(P2PNetworkInterface.P2PPlaceAnOrder(context, url, "PM1", "PC1", "7")).getString("OrderID");
		JSONArray open = list(P2PNetworkInterface.P2PTradeNotesList(context, url, "PM1", "1", "100", "recharge", "0"));
		assertEquals(order, open.getJSONObject(open.length() - 1).getString("OrderID"));
	}

	@Test
	public void bankCards() throws Exception {
		String a = "6217" + String.format("%012d", System.nanoTime() % 1000000000000L), b = "6228" + a.substring(4);
		// 会员, 账户类型, 银行简码, 卡号, 持卡人, 身份证号, 分行, 支行, 省, 市, 预留手机
		String first = data(P2PNetworkInterface.P2PBindingBankCard(context, url, "PM1", "1", "CCB", a, "张三",
				"110101199601011234", "建设银行北京分行", "中关村支行", "北京市", "北京市", "13800000000")).getString("BankCardID");
		String second = data(P2PNetworkInterface.P2PBindingBankCard(context, url, "PM1", "1", "ABC", b, "张三",
				"110101199601011234", "农业银行北京分行", "上地支行", "北京市", "北京市", "13800000000")).getString("BankCardID");
		assertEquals("持卡人须是实名认证的本人", refused(() -> P2PNetworkInterface.P2PBindingBankCard(context, url, "PM1", "1", "CCB",
				"6217000011112222", "李四", "130101199005011234", "建设银行", "支行", "北京市", "北京市", "13900000000")));
		// 改卡: 会员, 卡 id, 然后同绑卡
		ok(P2PNetworkInterface.P2PAlterBankCard(context, url, "PM1", second, "1", "ABC", b, "张三", "110101199601011234",
				"农业银行北京分行", "西二旗支行", "北京市", "北京市", "13800000000"));
		ok(P2PNetworkInterface.P2PDelBankCard(context, url, "PM1", first));
		String cards = data(P2PNetworkInterface.P2PGetBankCard(context, url, "PM1", "1")).getJSONArray("Cards").toString();
		assertTrue(cards, cards.contains("西二旗支行") && !cards.contains(first));
	}
}
