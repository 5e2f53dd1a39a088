/*
 * 公司服务器的替身 (stubs/server): POS 终端的密钥和参数服务 (ApiDevice, device.ashx) 和海信的充值订单查询
 * (HisenseApi, /Hisense/deal.ashx).
 * device.ashx 按设备号 did 答, 应答是 UnionResponse 的 {flag:"1", errorMessage, data}. 一个普通的替身: seed 的 pos 里有终端
 * (devices: 商户号, 终端号, 出厂灌好的传输密钥 TransportKey, 主密钥 MasterKey; 都是 16 字节的双倍长 3DES 密钥) 和 IC 卡参数
 * (aids, capks). MK 下发用传输密钥加密的主密钥; 签到 (SIGNIN) 要先下过主密钥, 每次签到换新的 PIN 密钥和 MAC 密钥
 * (用主密钥加密, 带校验值: 密钥加密 8 字节 0 的前 4 字节), 批次号加一.
 * 海信: 请求是 requestParams ({"plugin", "pluginData"}), RequestFlow, token (MD5(Base64(MD5(商户密钥 + requestParams))),
 * Base64 带 Android DEFAULT 的换行); 应答 {isSucceed, returnCode, returnMessage, returnData} (HisenseResponse).
 * seed 的 hisense 里有商户 (customers: CustomerID, Key) 和充值订单 (orders).
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class PosHandler {

	private static final String ASHX = "device.ashx";
	private static final HexFormat HEX = HexFormat.of().withUpperCase();
	private static final SecureRandom RANDOM = new SecureRandom();

	private PosHandler() {
	}

	static void register(StandInServer s) {
		State st = s.state;

		// 主密钥: 用终端的传输密钥加密下发
		s.action(ASHX, "MK", r -> {
			JsonObject d = device(st, r);
			if (d == null) return Reply.unionError("设备未登记");
			d.addProperty("MKLoaded", "1");
			return Reply.union(Json.o("did", Json.s(d, "did"), "MasterKey", des(Json.s(d, "TransportKey"), Json.s(d, "MasterKey")),
					"CheckValue", checkValue(Json.s(d, "MasterKey"))));
		});

		// 签到: 新的工作密钥, 用主密钥加密; 批次号加一
		s.action(ASHX, "SIGNIN", r -> {
			JsonObject d = device(st, r);
			if (d == null) return Reply.unionError("设备未登记");
			if (!"1".equals(Json.s(d, "MKLoaded"))) return Reply.unionError("终端还没有下载主密钥");
			String pin = HEX.formatHex(randomKey()), mac = HEX.formatHex(randomKey());
			d.addProperty("PinKey", pin);
			d.addProperty("MacKey", mac);
			d.addProperty("BatchNo", String.format("%06d", (int) Json.d(d, "BatchNo") + 1));
			String mk = Json.s(d, "MasterKey");
			return Reply.union(Json.o("did", Json.s(d, "did"), "MerchantNo", Json.s(d, "MerchantNo"), "TerminalID",
					Json.s(d, "TerminalID"), "BatchNo", Json.s(d, "BatchNo"), "PinKey", des(mk, pin), "PinKeyCheck", checkValue(pin),
					"MacKey", des(mk, mac), "MacKeyCheck", checkValue(mac),
					"SignInTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		});

		// IC 卡参数: 应用 (AID) 和 CA 公钥
		s.action(ASHX, "iccarddatadownload", r -> {
			if (device(st, r) == null) return Reply.unionError("设备未登记");
			return Reply.union(Json.o("AIDs", Json.a(pos(st), "aids"), "CAPKs", Json.a(pos(st), "capks")));
		});

		// 终端参数: 商户和终端
		s.action(ASHX, "posinitparam", r -> {
			JsonObject d = device(st, r);
			if (d == null) return Reply.unionError("设备未登记");
			JsonObject o = new JsonObject();
			for (String k : new String[] {"did", "MerchantNo", "TerminalID", "MerchantName", "BatchNo", "Host", "Timeout"}) {
				o.add(k, d.get(k));
			}
			return Reply.union(o);
		});

		// 海信: 按平台流水查商户的充值订单
		s.path("/Hisense/deal.ashx", r -> {
			String params = r.get("requestParams");
			JsonObject req;
			try {
				req = JsonParser.parseString(params).getAsJsonObject();
			} catch (RuntimeException e) {
				return hisense("1001", "请求参数有误", null);
			}
			if (!"QueryOrderByFlowId".equals(Json.s(req, "plugin"))) return hisense("1002", "不支持的业务: " + Json.s(req, "plugin"), null);
			JsonObject data = Json.obj(req, "pluginData");
			JsonObject c = Json.find(Json.a(hisenseData(st), "customers"), "CustomerID", Json.s(data, "CustomerID"));
			if (c == null) return hisense("1003", "商户不存在", null);
			String md5 = State.md5(Json.s(c, "Key") + params);
			String token = State.md5(Base64.getEncoder().encodeToString(md5.getBytes(StandardCharsets.UTF_8)) + "\n");
			if (!token.equalsIgnoreCase(r.get("token"))) return hisense("1004", "签名错误", null);
			for (JsonObject o : Json.objects(Json.a(hisenseData(st), "orders"))) {
				if (Json.s(o, "FlowID").equals(Json.s(data, "FlowID")) && Json.s(o, "CustomerID").equals(Json.s(c, "CustomerID"))) {
					return hisense("0000", "查询成功", o);
				}
			}
			return hisense("1005", "订单不存在", null);
		});
	}

	private static JsonObject pos(State st) {
		return Json.obj(st.data, "pos");
	}

	private static JsonObject hisenseData(State st) {
		return Json.obj(st.data, "hisense");
	}

	private static JsonObject device(State st, Request r) {
		return r.has("did") ? Json.find(Json.a(pos(st), "devices"), "did", r.get("did")) : null;
	}

	private static Reply hisense(String code, String message, JsonObject data) {
		return Reply.json(Json.o("isSucceed", "0000".equals(code), "returnCode", code, "returnMessage", message, "returnData", data));
	}

	private static byte[] randomKey() {
		byte[] k = new byte[16];
		RANDOM.nextBytes(k);
		return k;
	}

	/** 双倍长 3DES (ECB) 加密, 十六进制进出 */
	private static String des(String keyHex, String dataHex) throws Exception {
		byte[] k = HEX.parseHex(keyHex);
		byte[] k24 = Arrays.copyOf(k, 24);
		System.arraycopy(k, 0, k24, 16, 8);
		Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k24, "DESede"));
		return HEX.formatHex(c.doFinal(HEX.parseHex(dataHex)));
	}

	/** 校验值: 密钥加密 8 字节 0 的前 4 字节 */
	private static String checkValue(String keyHex) throws Exception {
		return des(keyHex, "0000000000000000").substring(0, 8);
	}
}
