/*
 * 公司服务器的替身 (stubs/server): 商城 (M1–M15)的动作和路径.
 */
package server;

final class MallHandler {

	private MallHandler() {
	}

	static void register(StandInServer s) {
	}
}
