/*
 * 公司服务器的替身 (stubs/server): 商户, 附近和地图 (C1–C15)的动作和路径.
 */
package server;

final class MerchantHandler {

	private MerchantHandler() {
	}

	static void register(StandInServer s) {
	}
}
