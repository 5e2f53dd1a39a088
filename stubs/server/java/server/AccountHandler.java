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
	}
}
