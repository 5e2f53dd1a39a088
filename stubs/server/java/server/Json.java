/*
 * 公司服务器的替身 (stubs/server): 读写 Gson 树的几个小工具.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Json {

	private Json() {
	}

	/** {k1: v1, k2: v2, ...} */
	public static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], tree(kv[i + 1]));
		}
		return o;
	}

	public static JsonElement tree(Object v) {
		if (v == null) return JsonNull.INSTANCE;
		if (v instanceof JsonElement) return (JsonElement) v;
		return Reply.GSON.toJsonTree(v);
	}

	/** 字段的字符串值; 没有或为 null 时是 "" */
	public static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) return "";
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public static double d(JsonObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static JsonArray a(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || !e.isJsonArray()) {
			e = new JsonArray();
			o.add(key, e);
		}
		return e.getAsJsonArray();
	}

	public static JsonObject obj(JsonObject o, String key) {
		JsonElement e = o.get(key);
		if (e == null || !e.isJsonObject()) {
			e = new JsonObject();
			o.add(key, e);
		}
		return e.getAsJsonObject();
	}

	public static List<JsonObject> objects(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : a) {
			if (e.isJsonObject()) out.add(e.getAsJsonObject());
		}
		return out;
	}

	/** 数组里 key 等于 value 的第一个对象, 没有时 null */
	public static JsonObject find(JsonArray a, String key, String value) {
		for (JsonObject o : objects(a)) {
			if (s(o, key).equals(value)) return o;
		}
		return null;
	}

	/** 第 page 页 (从 1 起), 每页 count 条 */
	public static JsonArray page(List<JsonObject> all, int page, int count) {
		JsonArray out = new JsonArray();
		if (page < 1) page = 1;
		if (count < 1) count = all.size();
		for (int i = (page - 1) * count; i < all.size() && i < page * count; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** 金额, 两位小数 */
	public static String money(double v) {
		return String.format("%.2f", Math.round(v * 100) / 100.0);
	}
}
