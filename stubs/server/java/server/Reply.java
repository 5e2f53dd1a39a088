/*
 * 公司服务器的替身 (stubs/server): 一个应答, 和应用的解析器读的几种信封.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {

	static final Gson GSON = new Gson();

	public final int status;
	public final String type;
	public final byte[] body;

	public Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	public static Reply text(String type, String text) {
		return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply json(JsonElement json) {
		return text("application/json", json.toString());
	}

	public static Reply html(String title, String body) {
		return text("text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body>" + body + "</body></html>");
	}

	public static Reply notFound(String what) {
		return new Reply(404, "text/plain; charset=utf-8", ("没有 " + what).getBytes(StandardCharsets.UTF_8));
	}

	/** 信封: head 的字段, 再把 data 放在 one (对象) 或 many (数组) 下 */
	private static Reply envelope(JsonObject head, String one, String many, JsonElement data) {
		if (data != null) head.add(data.isJsonArray() ? many : one, data);
		return json(head);
	}

	/** UnionResponse: {flag:"1", errorMessage, data|list}; 失败 flag "0" */
	public static Reply union(JsonElement data) {
		return envelope(Json.o("flag", "1", "errorMessage", ""), "data", "list", data);
	}

	public static Reply unionError(String message) {
		return json(Json.o("flag", "0", "errorMessage", message));
	}

	/** MallResponse: {flag:"0000", errorMessage, data|list} */
	public static Reply mall(JsonElement data) {
		return envelope(Json.o("flag", "0000", "errorMessage", ""), "data", "list", data);
	}

	public static Reply mallError(String message) {
		return json(Json.o("flag", "0001", "errorMessage", message));
	}

	/** NewMallResponse: {retcode:"000000", retmsg, datalist|resultList} */
	public static Reply newMall(JsonElement data) {
		return envelope(Json.o("retcode", "000000", "retmsg", "成功"), "datalist", "resultList", data);
	}

	public static Reply newMallError(String message) {
		return json(Json.o("retcode", "999999", "retmsg", message));
	}

	/** MianXiKaResponse: {MsgCode:"1000", FailInfo, Data|List} */
	public static Reply card(JsonElement data) {
		return envelope(Json.o("MsgCode", "1000", "FailInfo", ""), "Data", "List", data);
	}

	public static Reply cardError(String message) {
		return json(Json.o("MsgCode", "1001", "FailInfo", message));
	}

	/** Pay.parseResponse: {flag:"0000", errorMessage, data}; 失败 flag 不是 "0000" */
	public static Reply pay(JsonElement data) {
		return envelope(Json.o("flag", "0000", "errorMessage", ""), "data", "data", data);
	}

	public static Reply payError(String message) {
		return json(Json.o("flag", "0001", "errorMessage", message, "failInfo", message));
	}

	public static JsonArray list() {
		return new JsonArray();
	}
}
