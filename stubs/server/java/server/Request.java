/*
 * 公司服务器的替身 (stubs/server): 一次请求. 参数来自查询串和表单 (urlencoded 或 multipart),
 * 名字不分大小写; multipart 里的文件放在 files.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class Request {

	public final String method;
	public final String path;
	/** 参数, 名字不分大小写 */
	public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	/** multipart 里上传的文件: 字段名 -> 内容 */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	public final String body;

	Request(HttpExchange ex) throws IOException {
		method = ex.getRequestMethod();
		path = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) parseForm(query);
		byte[] raw = readAll(ex.getRequestBody());
		body = new String(raw, StandardCharsets.UTF_8);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/")) {
			parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).trim());
		} else if (body.startsWith("{") || body.startsWith("[")) {
			// JSON 正文: 交给处理者自己读 body
		} else if (!body.isEmpty()) {
			parseForm(body);
		}
	}

	/** 参数值; 没有时是 "" */
	public String get(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** 第一个有值的参数 */
	public String first(String... names) {
		for (String n : names) {
			if (!get(n).isEmpty()) return get(n);
		}
		return "";
	}

	public boolean has(String name) {
		return !get(name).isEmpty();
	}

	public int getInt(String name, int def) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public double getDouble(String name, double def) {
		try {
			return Double.parseDouble(get(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private void parseForm(String form) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k), decode(v));
		}
	}

	/** 没有编码好的值解不开, 就按原样 */
	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private void parseMultipart(byte[] raw, String boundary) {
		if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(raw, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length;
			if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
			int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0) break;
			int next = indexOf(raw, sep, headEnd + 4);
			if (next < 0) next = raw.length;
			int end = next;
			if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') end -= 2;
			String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
			String name = attribute(head, "name");
			byte[] content = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(raw, headEnd + 4, content, 0, content.length);
			if (name != null) {
				if (attribute(head, "filename") != null) files.put(name, content);
				else params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next < raw.length ? next : -1;
		}
	}

	private static String attribute(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) i = head.indexOf(";" + name + "=\"");
		if (i < 0) return null;
		int from = i + name.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}

	@Override
	public String toString() {
		return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
	}
}
