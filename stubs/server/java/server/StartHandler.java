/*
 * 公司服务器的替身 (stubs/server): 启动和登录 (S1–S12) 的动作.
 */
package server;

import com.google.gson.JsonObject;

final class StartHandler {

	private StartHandler() {
	}

	static void register(StandInServer s) {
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
			return Reply.union(user(st, m));
		});

		// 签到: 回当天的签名密钥 (服务器的 RSA 公钥), 应用用它加密支付密码
		s.action("*", "signin", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在");
			return Reply.union(Json.o("DataKey", st.publicKeyXml(), "UpdateTime", System.currentTimeMillis()));
		});
	}

	static JsonObject area(State st, String id) {
		return Json.find(Json.a(st.data, "businessAreas"), "BusinessAreaID", id);
	}

	/** 登录回的会员信息: 会员的字段 (密码除外) 和他在商圈的信息 BAInfo */
	static JsonObject user(State st, JsonObject m) {
		JsonObject u = m.deepCopy();
		u.remove("Passwd");
		u.remove("PayPasswd");
		u.add("BAInfo", Json.o("BusinessAreaID", Json.s(m, "BusinessAreaID"), "AccountID", Json.s(m, "AccountID"),
				"MemberID", Json.s(m, "MemberID"), "Credit", Json.s(m, "Credit"), "SoloCredit", Json.s(m, "SoloCredit"),
				"SelfPromotionID", Json.s(m, "PromotionID")));
		return u;
	}
}
