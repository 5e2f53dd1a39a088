/*
 * 公司服务器的替身 (stubs/server): 支付插件的 Deal.ashx 和支付 (P1–P7)的动作和路径.
 */
package server;

final class PaymentHandler {

	private PaymentHandler() {
	}

	static void register(StandInServer s) {
	}
}
