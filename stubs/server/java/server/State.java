/*
 * 公司服务器的替身 (stubs/server): 内存里的状态, 启动时从 stubs/server/seed.json 读出.
 * 会员, 商圈和各区域要的数据都在 seed 这棵树里; 作业做出的 (订单, 购物车, 地址, 流水, 上传) 也记在这里.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

public class State {

	/** seed.json 读出的整棵树, 之后的改动也在这里 */
	public final JsonObject data;
	/** 上传的文件: 路径 -> 内容 */
	public final Map<String, byte[]> uploads = new HashMap<>();
	/** 发出的短信验证码: 手机号 -> 码 */
	private final Map<String, String> smsCodes = new HashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);
	private final Random random = new Random();
	/** 启动时生成的 RSA 密钥 (1024 位: 应用按 117 字节一段加密) */
	private final KeyPair rsa;

	State(Path seed) throws Exception {
		data = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		rsa = gen.generateKeyPair();
	}

	/** 新的 id */
	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public JsonArray members() {
		return Json.a(data, "members");
	}

	/** 按手机号找会员 */
	public JsonObject memberByPhone(String phone) {
		return Json.find(members(), "UserAccount", phone);
	}

	/** 按请求里的 AccountID, MemberID 或账号找会员; 找不到时 null */
	public JsonObject member(Request r) {
		for (JsonObject m : Json.objects(members())) {
			if (r.has("AccountID") && r.get("AccountID").equals(Json.s(m, "AccountID"))) return m;
		}
		for (JsonObject m : Json.objects(members())) {
			if (r.has("MemberID") && r.get("MemberID").equals(Json.s(m, "MemberID"))) return m;
		}
		String account = r.first("UserAccount", "userAcc", "Phone", "Mobile", "MobilePhone", "Account");
		return account.isEmpty() ? null : memberByPhone(account);
	}

	public double balance(JsonObject member) {
		return Json.d(member, "Balance");
	}

	public void setBalance(JsonObject member, double balance) {
		member.addProperty("Balance", Json.money(balance));
	}

	/** 发一个 6 位短信验证码, 记下并打印在服务器的输出上 */
	public String sendSms(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		System.out.println("[stand-in server] 短信 " + phone + ": 验证码 " + code);
		return code;
	}

	/** 比对并用掉验证码 */
	public boolean checkSms(String phone, String code) {
		String sent = smsCodes.get(phone);
		if (sent == null || !sent.equals(code)) return false;
		smsCodes.remove(phone);
		return true;
	}

	/** 不用掉, 只看验证码对不对 (先校验后重置的两步) */
	public boolean peekSms(String phone, String code) {
		String sent = smsCodes.get(phone);
		return sent != null && sent.equals(code);
	}

	/** 测试读短信: 和会员在手机上看到的一样 */
	public String lastSms(String phone) {
		return smsCodes.get(phone);
	}

	/** 公钥, .NET 的 XML 形式: 应用的 EncrptUtil.RSAEncode 读它 */
	public String publicKeyXml() {
		RSAPublicKey key = (RSAPublicKey) rsa.getPublic();
		return "<RSAKeyValue><Modulus>" + b64(key.getModulus()) + "</Modulus><Exponent>"
				+ b64(key.getPublicExponent()) + "</Exponent></RSAKeyValue>";
	}

	private static String b64(BigInteger v) {
		byte[] b = v.toByteArray();
		if (b.length > 1 && b[0] == 0) b = java.util.Arrays.copyOfRange(b, 1, b.length);
		return Base64.getEncoder().encodeToString(b);
	}

	/** 解开应用用公钥加密的 Base64 (按 128 字节一段); 解不开时 null */
	public String decrypt(String base64) {
		try {
			byte[] data = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += 128) {
				out.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** 应用上送的支付密码 (MD5 后用公钥加密) 和会员的一样吗; 会员没有支付密码时不对 */
	public boolean payPasswordOk(JsonObject member, String encrypted) {
		String md5 = decrypt(encrypted);
		return md5 != null && !Json.s(member, "PayPasswd").isEmpty() && Json.s(member, "PayPasswd").equalsIgnoreCase(md5.trim());
	}

	/**
	 * 记一笔会员的资金流水 (各区域的付款, 充值, 提现, 转账都记在 flows 里, 账单和流水页读它).
	 * amount 收入为正, 支出为负; 余额随之变动.
	 */
	public JsonObject addFlow(JsonObject member, String type, double amount, String title) {
		setBalance(member, balance(member) + amount);
		JsonObject f = Json.o("FlowID", newId(), "MemberID", Json.s(member, "MemberID"), "AccountID",
				Json.s(member, "AccountID"), "Type", type, "Amount", Json.money(amount), "Balance", Json.s(member, "Balance"),
				"Title", title, "Time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		Json.a(data, "flows").add(f);
		return f;
	}

	public static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
