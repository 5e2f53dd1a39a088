/*
 * 公司服务器的替身 (stubs/server): 启动和登录的动作.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class StartHandler {

	/** 短信种类: 注册 (其余的: 找回登录密码 3, 短信登录 5, 都发给已注册的会员) */
	private static final String SMS_REGIST = "1";

	private StartHandler() {
	}

	static void register(StandInServer s) {
		registerLogin(s);
		registerAccount(s);
		registerShell(s);
	}

	// ---- 配置, 登录, 极验, 注册, 商圈 ----

	private static void registerLogin(StandInServer s) {
		State st = s.state;

		// 系统配置: 启动页取来存进 prefs
		s.action("*", "GetSystemConfig", r -> Reply.union(Json.obj(st.data, "systemConfig")));

		// 商圈设置
		s.action("*", "GetBusinessAreaSetting", r -> {
			JsonObject area = area(st, r.get("BusinessAreaID"));
			if (area == null) return Reply.unionError("商圈不存在");
			return Reply.union(Json.obj(area, "Setting"));
		});

		// 登录: 密码 (MD5) 或短信验证码
		s.action("*", "login", r -> {
			String phone = r.get("userAccount");
			if (phone.isEmpty()) return Reply.unionError("用户名不能为空");
			JsonObject m = st.memberByPhone(phone);
			if (m == null) return Reply.unionError("该手机号尚未注册");
			if (r.has("VerfyCode")) {
				if (!st.checkSms(phone, r.get("VerfyCode"))) return Reply.unionError("验证码错误或已过期");
			} else if (!Json.s(m, "Passwd").equalsIgnoreCase(r.get("Passwd"))) {
				return Reply.unionError("密码错误");
			}
			// BAInfo 是会员在请求的商圈 (开通过的) 的信息; 请求没有商圈时回的会员不带商圈, 由应用让他选
			JsonObject u = user(st, m);
			if (r.get("BusinessAreaID").isEmpty()) {
				u.remove("BusinessAreaID");
				u.remove("BAInfo");
				return Reply.union(u);
			}
			String accountId = accountIn(m, r.get("BusinessAreaID"));
			if (!accountId.isEmpty()) {
				u.getAsJsonObject("BAInfo").addProperty("BusinessAreaID", r.get("BusinessAreaID"));
				u.getAsJsonObject("BAInfo").addProperty("AccountID", accountId);
			}
			return Reply.union(u);
		});

		// 签到: 回当天的签名密钥 (服务器的 RSA 公钥), 应用用它加密支付密码
		s.action("*", "signin", r -> {
			JsonObject m = member(st, r);
			if (m == null) return Reply.unionError("会员不存在");
			return Reply.union(Json.o("DataKey", st.publicKeyXml(), "UpdateTime", System.currentTimeMillis()));
		});

		// 极验的 API 1: 公司服务器连不上极验, 回离线模式 (success 0), 极验只做离线校验
		s.action("*", "SECURECHECKINIT", r -> Reply.union(Json.o("success", "0", "new_captcha", "1",
				"gt", "", "challenge", State.md5(st.newId()).toLowerCase(), "gt_server_status", "0")));

		// 短信验证码 (极验的 API 2 GETVERIFCODE 也是它: 名字不分大小写): 注册时手机号不能已注册,
		// 找回密码和短信登录时必须已注册
		s.action("*", "getVerifCode", r -> {
			String phone = r.get("UserAccount");
			if (!phone.matches("1\\d{10}")) return Reply.unionError("请输入正确的手机号码");
			boolean known = st.memberByPhone(phone) != null;
			if (SMS_REGIST.equals(r.get("SmsType")) && known) return Reply.unionError("该手机号已注册");
			if (!SMS_REGIST.equals(r.get("SmsType")) && !known) return Reply.unionError("该手机号尚未注册");
			st.sendSms(phone);
			return Reply.union(null);
		});

		// 注册: 验证码对了才建会员, 新的会员号和账户号
		s.action("*", "regist", r -> {
			String phone = r.get("userAccount");
			if (st.memberByPhone(phone) != null) return Reply.unionError("该手机号已注册");
			if (!r.has("Passwd") || !r.has("PayPasswd")) return Reply.unionError("密码不能为空");
			if (!st.checkSms(phone, r.get("verfyCode"))) return Reply.unionError("验证码错误或已过期");
			String id = st.newId();
			String areaId = area(st, r.get("BusinessAreaID")) == null ? "1" : r.get("BusinessAreaID");
			JsonObject m = Json.o("UserAccount", phone, "MemberID", "M" + id, "AccountID", "A" + id, "BusinessAreaID", areaId,
					"Name", "", "MobilePhone", phone, "Passwd", r.get("Passwd").toUpperCase(), "PayPasswd",
					r.get("PayPasswd").toUpperCase(), "Balance", "0.00", "Credit", "0", "SoloCredit", "0", "PromotionID", "P" + id,
					"ParentPromotionID", r.get("PromotionID"), "HeadPhoto", "");
			st.members().add(m);
			return Reply.union(user(st, m));
		});

		// 注册协议: 协议页的地址
		s.action("*", "getprotocol", r -> {
			if (area(st, r.get("BusinessAreaID")) == null) return Reply.unionError("商圈不存在");
			String page = s.base + "/protocol/" + r.get("BusinessAreaID");
			return Reply.union(Json.o("content", page + "/regist", "PayProtocol", page + "/pay"));
		});
		s.path("/protocol/", r -> {
			String[] parts = r.path.split("/");
			JsonObject area = parts.length > 3 ? area(st, parts[2]) : null;
			if (area == null) return Reply.notFound(r.path);
			JsonObject protocol = Json.obj(area, "Protocol");
			if (!protocol.has(parts[3])) return Reply.notFound(r.path);
			return Reply.html(Json.s(area, "Name") + "协议", "<p>" + Json.s(protocol, parts[3]) + "</p>");
		});

		// 会员加入和可加入的商圈
		s.action("*", "getUserBusinessAreaList", r -> {
			JsonObject m = st.memberByPhone(r.get("UserAccount"));
			if (m == null) return Reply.unionError("该手机号尚未注册");
			JsonArray list = new JsonArray();
			for (JsonObject area : Json.objects(Json.a(st.data, "businessAreas"))) {
				String accountId = accountIn(m, Json.s(area, "BusinessAreaID"));
				list.add(Json.o("BusinessAreaID", Json.s(area, "BusinessAreaID"), "BusinessAreaName", Json.s(area, "Name"),
						"AccountID", accountId, "isOpen", accountId.isEmpty() ? "0" : "1"));
			}
			return Reply.union(list);
		});

		// 开通商圈: 会员在这个商圈的新账户
		s.action("*", "openBusinessArea", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			if (area(st, r.get("BusinessAreaID")) == null) return Reply.unionError("商圈不存在");
			if (!accountIn(m, r.get("BusinessAreaID")).isEmpty()) return Reply.unionError("已开通该商圈");
			String accountId = "A" + st.newId();
			Json.a(m, "OpenedAreas").add(Json.o("BusinessAreaID", r.get("BusinessAreaID"), "AccountID", accountId));
			return Reply.union(Json.o("AccountID", accountId, "BusinessAreaID", r.get("BusinessAreaID")));
		});

		// 会员在所选商圈的信息
		s.action("*", "GetMemberBusinessInfo", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			String accountId = accountIn(m, r.get("BusinessAreaID"));
			if (accountId.isEmpty()) return Reply.unionError("请先开通商圈功能");
			JsonObject info = baInfo(m);
			info.addProperty("BusinessAreaID", r.get("BusinessAreaID"));
			info.addProperty("AccountID", accountId);
			return Reply.union(info);
		});
	}

	// ---- 找回和修改登录密码, 修改支付密码 ----

	private static void registerAccount(StandInServer s) {
		State st = s.state;

		// 校验验证码: 回收到这个码的会员 (找回密码时应用还不知道会员)
		s.action("*", "checkvercode", r -> {
			for (JsonObject m : Json.objects(st.members())) {
				if (st.peekSms(Json.s(m, "UserAccount"), r.get("VerfyCode"))) {
					return Reply.union(Json.o("MemberID", Json.s(m, "MemberID"), "AccountID", Json.s(m, "AccountID"),
							"UserAccount", Json.s(m, "UserAccount")));
				}
			}
			return Reply.unionError("验证码错误或已过期");
		});

		// 重置登录密码 (新密码 MD5)
		s.action("*", "resetloginpassword", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			if (!r.has("NewPassword")) return Reply.unionError("新密码不能为空");
			if (!st.checkSms(Json.s(m, "UserAccount"), r.get("VerfyCode"))) return Reply.unionError("验证码错误或已过期");
			m.addProperty("Passwd", r.get("NewPassword").toUpperCase());
			return Reply.union(null);
		});

		// 修改登录密码: 原密码对了才改
		s.action("*", "modifyloginpasswd", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			if (!Json.s(m, "Passwd").equalsIgnoreCase(r.get("oldPasswd"))) return Reply.unionError("原登录密码错误");
			m.addProperty("Passwd", r.get("newPasswd").toUpperCase());
			return Reply.union(null);
		});

		// 修改支付密码: 两个密码都是 MD5 后用签到的公钥加密
		s.action("*", "modifypaypasswd", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			if (!st.payPasswordOk(m, r.get("oldPasswd"))) return Reply.unionError("原支付密码错误");
			String md5 = st.decrypt(r.get("newPasswd"));
			if (md5 == null || md5.trim().isEmpty()) return Reply.unionError("新支付密码不能为空");
			m.addProperty("PayPasswd", md5.trim().toUpperCase());
			return Reply.union(null);
		});
	}

	// ---- 版本更新, 消息插件, 每日奖励 ----

	private static void registerShell(StandInServer s) {
		State st = s.state;

		// 版本文件 /apk/JoinCustomer<商圈>.version 和它指向的安装包
		s.path("/apk/", r -> {
			String file = r.path.substring("/apk/".length());
			String areaId = file.replaceAll("^JoinCustomer([^.-]*).*$", "$1");
			JsonObject area = file.startsWith("JoinCustomer") ? area(st, areaId) : null;
			JsonObject ver = area == null ? null : Json.obj(area, "AppVersion");
			if (ver == null || !ver.has("version")) return Reply.notFound(r.path);
			String apk = "JoinCustomer" + areaId + "-" + Json.s(ver, "version") + ".apk";
			if (file.equals("JoinCustomer" + areaId + ".version")) {
				return Reply.json(Json.o("version", Json.s(ver, "version"), "url", s.base + "/apk/" + apk, "force",
						(int) Json.d(ver, "force")));
			}
			if (!file.equals(apk)) return Reply.notFound(r.path);
			return new Reply(200, "application/vnd.android.package-archive",
					("联盟 " + Json.s(ver, "version") + " 安装包").getBytes(StandardCharsets.UTF_8));
		});

		// 插件配置: 这个型号的插件列表
		s.action("AndroidDeviceJar.ashx", "config", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject p : Json.objects(Json.a(st.data, "plugins"))) {
				if (Json.s(p, "Key").equals(r.get("DeviceModel"))) list.add(p);
			}
			if (list.size() == 0) return Reply.unionError("此功能设备不支持");
			return Reply.union(list);
		});

		// 插件下载: DeviceModel 是配置里的 Path
		s.action("AndroidDeviceJar.ashx", "DOWNLOAD", r -> {
			JsonObject p = Json.find(Json.a(st.data, "plugins"), "Path", r.get("DeviceModel"));
			if (p == null) return Reply.notFound(r.get("DeviceModel"));
			return new Reply(200, "application/java-archive", (Json.s(p, "Lanuch") + " " + Json.s(p, "Ver"))
					.getBytes(StandardCharsets.UTF_8));
		});

		// 消息插件取会员的消息: 取走的不再给
		s.action("*", "getmembermessages", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			JsonArray mine = new JsonArray();
			JsonArray rest = new JsonArray();
			for (JsonObject msg : Json.objects(Json.a(st.data, "messages"))) {
				(Json.s(msg, "MemberID").equals(Json.s(m, "MemberID")) ? mine : rest).add(msg);
			}
			st.data.add("messages", rest);
			return Reply.union(mine);
		});

		// 每日奖励: 今天由单独积分转入余额的金额 = 单独积分 × 商圈的转入比例 (%)
		s.action("*", "queryTodayReceiveSoloCreditToBalance", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			JsonObject area = area(st, r.get("BusinessAreaID"));
			if (area == null) return Reply.unionError("商圈不存在");
			double percent = Json.d(Json.obj(area, "Setting"), "SoloCreditPercent");
			return Reply.union(Json.tree(Json.money(Json.d(m, "SoloCredit") * percent / 100)));
		});
	}

	static JsonObject area(State st, String id) {
		return Json.find(Json.a(st.data, "businessAreas"), "BusinessAreaID", id);
	}

	/** 请求的会员; 账户号也可以是他开通的别的商圈的账户 */
	private static JsonObject member(State st, Request r) {
		for (JsonObject m : Json.objects(st.members())) {
			if (m.has("OpenedAreas") && Json.find(Json.a(m, "OpenedAreas"), "AccountID", r.get("AccountID")) != null) return m;
		}
		return st.member(r);
	}

	/** 会员在这个商圈的账户号; 没开通时 "" */
	private static String accountIn(JsonObject m, String areaId) {
		if (Json.s(m, "BusinessAreaID").equals(areaId)) return Json.s(m, "AccountID");
		JsonObject opened = m.has("OpenedAreas") ? Json.find(Json.a(m, "OpenedAreas"), "BusinessAreaID", areaId) : null;
		return opened == null ? "" : Json.s(opened, "AccountID");
	}

	private static JsonObject baInfo(JsonObject m) {
		return Json.o("BusinessAreaID", Json.s(m, "BusinessAreaID"), "AccountID", Json.s(m, "AccountID"),
				"MemberID", Json.s(m, "MemberID"), "Credit", Json.s(m, "Balance"), "SoloCredit", Json.s(m, "SoloCredit"),
				"SelfPromotionID", Json.s(m, "PromotionID"), "ParentMemberID", Json.s(m, "ParentMemberID"), "NoPayPwd", Json.s(m, "PayPasswd").isEmpty() ? 1 : 0);
	}

	/** 登录回的会员信息: 会员的字段 (密码除外) 和他在商圈的信息 BAInfo */
	static JsonObject user(State st, JsonObject m) {
		JsonObject u = m.deepCopy();
		u.remove("Passwd");
		u.remove("PayPasswd");
		u.remove("OpenedAreas");
		u.add("BAInfo", baInfo(m));
		u.getAsJsonObject("BAInfo").add("PromotionInfo", AccountHandler.promotionInfo(st, m));
		return u;
	}
}
