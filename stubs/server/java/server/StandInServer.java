/*
 * 公司服务器的替身 (stubs/server): 公司的服务器拿不到, 这是它的一个能用的小替身.
 * JDK 的 HttpServer, 在 127.0.0.1 上, 端口取自 res/values/strings.xml 的 HTTP_IP.
 * .ashx 按参数 action 分派, REST 路径按前缀分派; 状态在内存里, 从 stubs/server/seed.json 起步.
 * 每个区域一个处理者文件: StartHandler (启动和登录), MallHandler (商城), MerchantHandler (商户),
 * AccountHandler (账户), PaymentHandler (支付), PayCallsHandler (支付插件的公开调用).
 * 只在测试的类路径上: 应用不链接它. main 让它单独跑.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** 一个动作或路径的处理 */
	public interface Handler {
		Reply handle(Request r) throws Exception;
	}

	private static StandInServer running;

	public final State state;
	/** 服务器的根地址, 和应用的 HTTP_IP 一样 */
	public final String base;
	private final HttpServer http;
	/** "joincustomer.ashx#login" -> 处理; "*#login" 不管哪个 .ashx */
	private final Map<String, Handler> actions = new HashMap<>();
	/** 路径前缀 -> 处理, 最长的前缀先配 */
	private final TreeMap<String, Handler> paths = new TreeMap<>();

	private StandInServer(Path root) throws Exception {
		state = new State(root.resolve("stubs/server/seed.json"));
		String strings = new String(Files.readAllBytes(root.resolve("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("name=\"HTTP_IP\">([^<]*)<").matcher(strings);
		if (!m.find()) throw new IllegalStateException("strings.xml 里没有 HTTP_IP");
		base = m.group(1).trim();
		URI uri = URI.create(base);
		http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		StartHandler.register(this);
		MallHandler.register(this);
		MerchantHandler.register(this);
		AccountHandler.register(this);
		PaymentHandler.register(this);
		P2PHandler.register(this);
		PosHandler.register(this);
		PayCallsHandler.register(this);
		ServiceHandler.register(this);
		http.start();
		System.out.println("[stand-in server] " + base + " 已启动");
	}

	/** 起服务器 (一次运行只起一次), 以工程目录为根 */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) running = new StandInServer(Paths.get("").toAbsolutePath());
		return running;
	}

	/** 停下服务器: 另一个 Robolectric 沙箱 (另一套类) 里的测试要在同一个端口起它自己的 */
	public static synchronized void stop() {
		if (running != null) running.http.stop(0);
		running = null;
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	/** .ashx 的一个动作; ashx 为 "*" 时不论哪个 .ashx */
	public void action(String ashx, String action, Handler h) {
		if (actions.put(ashx.toLowerCase() + "#" + action.toLowerCase(), h) != null) {
			throw new IllegalStateException("动作注册了两次: " + ashx + " " + action);
		}
	}

	/** 一个路径前缀 */
	public void path(String prefix, Handler h) {
		if (paths.put(prefix, h) != null) throw new IllegalStateException("路径注册了两次: " + prefix);
	}

	/** 文件下载的地址: 上传和生成的文件都从 /files/ 取回 */
	public String store(String name, byte[] content) {
		String path = "/files/" + state.newId() + "/" + name;
		state.uploads.put(path, content);
		return base + path;
	}

	private Handler route(Request r) {
		String p = r.path;
		int slash = p.lastIndexOf('/');
		String file = p.substring(slash + 1).toLowerCase();
		if (file.endsWith(".ashx")) {
			String action = r.first("action", "Action").toLowerCase();
			Handler h = actions.get(file + "#" + action);
			if (h == null) h = actions.get("*#" + action);
			if (h != null) return h;
		}
		for (Map.Entry<String, Handler> e : paths.descendingMap().entrySet()) {
			if (p.startsWith(e.getKey())) return e.getValue();
		}
		return null;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		Request r = null;
		try {
			r = new Request(ex);
			if (state.uploads.containsKey(r.path)) {
				reply = new Reply(200, "application/octet-stream", state.uploads.get(r.path));
			} else {
				Handler h = route(r);
				if (h == null) {
					reply = Reply.notFound(r.path + " " + r.first("action", "Action"));
				} else {
					synchronized (state) {
						reply = h.handle(r);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		System.out.println("[stand-in server] " + (r == null ? ex.getRequestURI() : r.method + " " + r.path + " "
				+ r.first("action", "Action")) + " -> " + reply.status);
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}
}
