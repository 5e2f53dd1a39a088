/*
 * 公司服务器的替身 (stubs/server): 商户, 附近和地图的动作和路径.
 * 商户在 seed.json 的 merchants 里, 坐标在定位替身的位置 (res/values/location.xml) 周围;
 * 距离 (Distance, 米) 按请求里的经纬度算 (和 DistanceUtil 一样的大圆距离), "附近" 按它筛选和排序.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class MerchantHandler {

	/** 首页促销商家每页几个 */
	private static final int HOME_PAGE_SIZE = 2;
	/** 当面付订单已付款的状态 */
	private static final String PAID = "4";
	/** 会员优惠券: 可用, 已用 */
	private static final String COUPON_USABLE = "5";
	private static final String COUPON_USED = "6";

	private MerchantHandler() {
	}

	static void register(StandInServer s) {
		State st = s.state;
		JsonObject m = Json.obj(st.data, "merchants");
		String photoPath = s.base + "/files/merchant/";

		// 首页 (没登录也看得到): 广告, 平台功能, 商家分类, 促销商家 (按离请求位置的远近, 分页)
		s.action("*", "gethomeviewshowdata", r -> {
			List<JsonObject> promoted = new ArrayList<>();
			for (JsonObject c : near(m, r.get("Latitude"), r.get("Longitude"), -1)) {
				if ("1".equals(Json.s(c, "IsMPC")) && (!r.has("City") || r.get("City").equals(Json.s(c, "City")))) promoted.add(c);
			}
			int page = r.getInt("Page", 1);
			JsonArray sections = new JsonArray();
			if (page <= 1) {
				JsonArray adverts = Json.a(m, "adverts").deepCopy(); // 网页广告的 Url 是这里的广告页, 给完整地址
				for (JsonObject ad : adItems(adverts)) if (!Json.s(ad, "Url").isEmpty()) ad.addProperty("Url", s.base + "/" + Json.s(ad, "Url"));
				sections.add(Json.o("Type", 0, "PhotoPath", photoPath, "List", adverts));
				sections.add(Json.o("Type", 3, "PhotoPath", photoPath, "List", new JsonArray()));
				sections.add(Json.o("Type", 5, "PhotoPath", photoPath, "List", Json.a(m, "types")));
			}
			JsonArray stores = Json.page(promoted, page, HOME_PAGE_SIZE);
			if (stores.size() > 0) sections.add(Json.o("Type", 2, "PhotoPath", photoPath, "List", stores));
			return Reply.union(Json.o("HasMore", page * HOME_PAGE_SIZE < promoted.size() ? 1 : 0, "List", sections));
		});

		// 网页广告 (ADType 2) 的页面
		s.path("/advert/", r -> {
			for (JsonObject ad : adItems(Json.a(m, "adverts"))) {
				if (r.path.equals("/" + Json.s(ad, "Url"))) return Reply.html(Json.s(ad, "Title"), "<p>" + Json.s(ad, "Content") + "</p>");
			}
			return Reply.notFound(r.path);
		});

		// 附近商家: 请求位置 radius 米以内 (没给就不限), 按类型和名字筛, 由近到远, 分页; CustomerID 是中心商家自己, 不列出
		s.action("*", "getNearByCustomers", r -> {
			double radius = r.getDouble("radius", -1);
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject c : near(m, r.get("latitude"), r.get("longitude"), radius)) {
				if (r.has("CustomerID") && r.get("CustomerID").equals(Json.s(c, "CustomerID"))) continue;
				if (r.has("PTypeID") && !r.get("PTypeID").equals(Json.s(c, "PTypeID"))) continue;
				if (r.has("typeID") && !r.get("typeID").equals(Json.s(c, "TypeID")) && !r.get("typeID").equals(Json.s(c, "PTypeID"))) continue;
				if (r.has("search") && !Json.s(c, "CustomerName").contains(r.get("search"))) continue;
				found.add(c);
			}
			return Reply.union(Json.o("total", found.size(), "LogoAndFacePhotoPath", photoPath, "PhotoPath", photoPath,
					"list", Json.page(found, r.getInt("Page", 1), r.getInt("Count", 0))));
		});

		// 开通的城市: {省: [市, ...]}
		s.action("*", "getOpenedCities", r -> {
			JsonObject cities = new JsonObject();
			for (JsonObject p : Json.objects(Json.a(m, "cities"))) cities.add(Json.s(p, "Province"), Json.a(p, "City"));
			return Reply.union(cities);
		});

		// 商家类型 (一级带二级 Subs), 以及二级类型的分类图 (一张拼图, 各二级类型按 bound 从中切出)
		String sprite = s.store("types.png", sprite(Json.a(m, "types")));
		s.action("*", "getcustomertypes", r -> Reply.union(Json.o("titleIconPath", sprite,
				"PhotoPath", photoPath, "List", Json.a(m, "types"))));

		// 品牌街: 品牌类型, 按类型筛的品牌 (带它商家的资料), 分页
		s.action("*", "getbrandtypes", r -> Reply.union(Json.o("titleIconPath", photoPath + "type/brands.png",
				"PhotoPath", photoPath, "List", Json.a(m, "brandTypes"))));

		s.action("*", "GetBrands", r -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject b : Json.objects(Json.a(m, "brands"))) {
				JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", Json.s(b, "CustomerID"));
				if (r.has("PTypeID") && !r.get("PTypeID").equals(Json.s(b, "TypeID"))) continue;
				if (r.has("TypeID") && !r.get("TypeID").equals(Json.s(c, "TypeID"))) continue;
				JsonObject o = c.deepCopy();
				for (String k : b.keySet()) o.add(k, b.get(k));
				found.add(o);
			}
			return Reply.union(Json.o("total", found.size(), "LogoAndFacePhotoPath", photoPath,
					"list", Json.page(found, r.getInt("Page", 1), r.getInt("Count", 0))));
		});

		// 商家详情: 两个动作一次回, 各带 MallResponse 的信封
		s.action("*", "GetCustomerInfo,getcustomerindex", r -> {
			JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", r.get("CustomerID"));
			if (c == null) {
				JsonObject no = Json.o("flag", "0001", "errorMessage", "商户不存在或已停用");
				return Reply.json(Json.o("GetCustomerInfo", no, "getcustomerindex", no));
			}
			JsonObject info = info(c, r, photoPath);
			info.addProperty("FacePhoto", photoPath + Json.s(c, "FacePhoto")); // 详情页把它当完整地址
			return Reply.json(Json.o("GetCustomerInfo", Json.o("flag", "0000", "errorMessage", "", "data", info),
					"getcustomerindex", Json.o("flag", "0000", "errorMessage", "", "data", index(m, c, photoPath))));
		});

		s.action("*", "GetCustomerInfo", r -> {
			JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", r.get("CustomerID"));
			return c == null ? Reply.unionError("商户不存在或已停用") : Reply.union(info(c, r, photoPath));
		});

		// 商家首页 (活动, 优惠券, 商品), 全部商品, 新品
		s.action("*", "getcustomerindex", r -> {
			JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", r.get("CustomerID"));
			return c == null ? Reply.mallError("商户不存在或已停用") : Reply.mall(index(m, c, photoPath));
		});

		for (String action : new String[] { "getCustomerProducts", "customernewproducts" }) {
			s.action("*", action, r -> {
				List<JsonObject> found = Json.objects(goods(m, r.get("CustomerID"), "customernewproducts".equals(action)));
				JsonArray list = Json.page(found, r.getInt("page", 1), r.getInt("count", 0));
				return Reply.mall(Json.o("total", found.size(), "FacePhotoPath", photoPath,
						"list", "customernewproducts".equals(action) ? byDay(list) : list));
			});
		}

		// 商家相册
		s.action("*", "GetCustomerPhotoes", r -> {
			JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", r.get("CustomerID"));
			if (c == null) return Reply.unionError("商户不存在");
			JsonArray list = new JsonArray();
			for (com.google.gson.JsonElement p : Json.a(c, "Photoes")) list.add(Json.o("Photo", p.getAsString()));
			return Reply.union(Json.o("PhotoPath", photoPath, "total", list.size(), "list", list));
		});

		// 评论: 新的在前, 分页; 内容按应用的读法 URL 编码
		s.action("*", "GetCommentes", r -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject c : Json.objects(Json.a(m, "comments"))) {
				if (Json.s(c, "CustomerID").equals(r.get("CustomerID"))) found.add(0, c);
			}
			JsonArray list = new JsonArray();
			for (JsonObject c : Json.objects(Json.page(found, r.getInt("Page", 1), r.getInt("Count", 0)))) {
				JsonObject o = c.deepCopy();
				o.addProperty("Content", URLEncoder.encode(Json.s(c, "Content"), StandardCharsets.UTF_8));
				list.add(o);
			}
			return Reply.union(Json.o("total", found.size(), "HeadPhotoPath", photoPath, "list", list));
		});

		s.action("*", "SendComment", r -> {
			JsonObject member = st.member(r);
			if (member == null) return Reply.unionError("会员不存在, 请重新登录");
			JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", r.get("CustomerID"));
			if (c == null) return Reply.unionError("商户不存在");
			if (r.get("Content").trim().isEmpty()) return Reply.unionError("评论内容不能为空");
			Json.a(m, "comments").add(Json.o("CommentID", st.newId(), "CustomerID", Json.s(c, "CustomerID"),
					"CustomerName", Json.s(c, "CustomerName"), "MemberID", Json.s(member, "MemberID"),
					"MemberName", Json.s(member, "Name"), "HeadPhoto", Json.s(member, "HeadPhoto"),
					"Content", r.get("Content"), "EntryTime", now()));
			return Reply.union(null);
		});

		// 商家发的优惠券: 按商家或省市筛, 带离请求位置的距离, 由近到远, 分页
		s.action("*", "Getcoupons", r -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject c : near(m, r.get("Latitude"), r.get("Longitude"), -1)) {
				if (r.has("CustomerID") ? !r.get("CustomerID").equals(Json.s(c, "CustomerID"))
						: r.has("City") && !r.get("City").equals(Json.s(c, "City"))) continue;
				for (JsonObject q : Json.objects(Json.a(m, "coupons"))) {
					if (!Json.s(q, "CustomerID").equals(Json.s(c, "CustomerID"))) continue;
					JsonObject o = shopCoupon(q, c, photoPath);
					o.addProperty("Distance", Json.s(c, "Distance"));
					found.add(o);
				}
			}
			return Reply.union(Json.o("total", found.size(), "list", Json.page(found, r.getInt("Page", 1), r.getInt("Count", 0))));
		});

		// 会员的优惠券: 按商家和状态筛, 分页
		s.action("*", "GetMemberCoupons", r -> {
			JsonObject member = st.member(r);
			if (member == null) return Reply.unionError("会员不存在, 请重新登录");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject mc : Json.objects(Json.a(m, "memberCoupons"))) {
				JsonObject q = memberCoupon(m, mc, photoPath);
				if (!Json.s(mc, "MemberID").equals(Json.s(member, "MemberID"))) continue;
				if (r.has("CustomerID") && !r.get("CustomerID").equals(Json.s(q, "CustomerID"))) continue;
				if (r.has("Status") && !r.get("Status").equals(Json.s(q, "Status"))) continue;
				found.add(q);
			}
			return Reply.union(Json.o("total", found.size(), "list", Json.page(found, r.getInt("Page", 1), r.getInt("Count", 0))));
		});

		// 商家活动: 新开始的在前, 分页; 按现在的时间标出进行中或已结束
		s.action("*", "getActivities", r -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject a : Json.objects(Json.a(m, "activities"))) {
				JsonObject o = a.deepCopy();
				JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", Json.s(a, "CustomerID"));
				o.addProperty("CustomerName", Json.s(c, "CustomerName"));
				o.addProperty("Logo", photoPath + Json.s(c, "Logo"));
				o.addProperty("StatusName", now().compareTo(Json.s(a, "EndTime")) > 0 ? "已结束"
						: now().compareTo(Json.s(a, "StartTime")) < 0 ? "未开始" : "进行中");
				found.add(o);
			}
			found.sort(Comparator.comparing((JsonObject o) -> Json.s(o, "StartTime")).reversed());
			return Reply.union(Json.o("total", found.size(), "list", Json.page(found, r.getInt("Page", 1), r.getInt("Count", 0))));
		});

		// 当面付: 扫到的订单号
		s.action("*", "getOrder", r -> {
			if (st.member(r) == null) return Reply.unionError("会员不存在, 请重新登录");
			JsonObject o = Json.find(Json.a(m, "fixPayOrders"), "OrderID", r.get("orderId"));
			if (o == null) return Reply.unionError("订单不存在");
			return Reply.union(fixPayOrder(m, o));
		});

		// 当面付: 支付密码, 抵用券, 从余额付
		s.action("*", "payOrder", r -> {
			JsonObject member = st.member(r);
			if (member == null) return Reply.unionError("会员不存在, 请重新登录");
			JsonObject o = Json.find(Json.a(m, "fixPayOrders"), "OrderID", r.get("orderId"));
			if (o == null) return Reply.unionError("订单不存在");
			if (PAID.equals(Json.s(o, "Status"))) return Reply.unionError("订单已支付");
			if (!st.payPasswordOk(member, r.get("payPassword"))) return Reply.unionError("支付密码错误");
			double due = Json.d(o, "DueMoney");
			List<JsonObject> used = new ArrayList<>();
			for (String id : r.get("CouponIDs").split(",")) {
				if (id.trim().isEmpty()) continue;
				JsonObject mc = Json.find(Json.a(m, "memberCoupons"), "ID", id.trim());
				JsonObject q = mc == null ? null : memberCoupon(m, mc, photoPath);
				if (q == null || !Json.s(mc, "MemberID").equals(Json.s(member, "MemberID"))
						|| !COUPON_USABLE.equals(Json.s(mc, "Status")) || !Json.s(q, "CustomerID").equals(Json.s(o, "CustomerID"))) {
					return Reply.unionError("优惠券不可用");
				}
				due -= Json.d(q, "FaceMoney");
				used.add(mc);
			}
			double pay = Math.max(0, due);
			if (st.balance(member) < pay) return Reply.unionError("余额不足");
			JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", Json.s(o, "CustomerID"));
			st.addFlow(member, "当面付", -pay, "当面付-" + Json.s(c, "CustomerName"));
			for (JsonObject mc : used) mc.addProperty("Status", COUPON_USED);
			o.addProperty("Status", PAID);
			o.addProperty("PaidMoney", Json.money(pay));
			o.addProperty("MemberID", Json.s(member, "MemberID"));
			return Reply.union(fixPayOrder(m, o));
		});
	}

	/** 各广告位的广告 */
	private static List<JsonObject> adItems(JsonArray adverts) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject key : Json.objects(adverts)) out.addAll(Json.objects(Json.a(key, "List")));
		return out;
	}

	/** 分类拼图: 每个二级类型一块 40x40 的色块, 横着排, 位置和类型的 bound 一致 */
	private static byte[] sprite(JsonArray types) {
		int count = 0;
		for (JsonObject t : Json.objects(types)) count += Json.a(t, "Subs").size();
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40 * Math.max(1, count), 40,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < 40; y++) image.setRGB(x, y, 0x3366CC + (x / 40) * 0x202020);
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** 商家, 加上离 (lat, lon) 的距离; radius 米以内 (负数不限), 由近到远 */
	private static List<JsonObject> near(JsonObject m, String lat, String lon, double radius) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : Json.objects(Json.a(m, "customers"))) {
			JsonObject o = withDistance(c, lat, lon);
			if (radius < 0 || Json.d(o, "Distance") <= radius) out.add(o);
		}
		out.sort(Comparator.comparingDouble(o -> Json.d(o, "Distance")));
		return out;
	}

	private static JsonObject withDistance(JsonObject c, String lat, String lon) {
		JsonObject o = c.deepCopy();
		double meters;
		try {
			meters = meters(Double.parseDouble(lat), Double.parseDouble(lon), Json.d(c, "Latitude"), Json.d(c, "Longitude"));
		} catch (NumberFormatException e) {
			return o;
		}
		o.addProperty("Distance", String.valueOf(Math.round(meters)));
		return o;
	}

	/** 两点的大圆距离, 米 (和百度 DistanceUtil 的替身一样) */
	static double meters(double lat1, double lon1, double lat2, double lon2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** 商家资料, 带离请求位置的距离 */
	private static JsonObject info(JsonObject c, Request r, String photoPath) {
		JsonObject info = withDistance(c, r.get("latitude"), r.get("Longitude"));
		info.addProperty("LogoAndFacePhotoPath", photoPath);
		return info;
	}

	/** 商家首页: 它的活动, 优惠券和商品 */
	private static JsonObject index(JsonObject m, JsonObject c, String photoPath) {
		String id = Json.s(c, "CustomerID");
		JsonArray activities = new JsonArray(), coupons = new JsonArray();
		for (JsonObject a : Json.objects(Json.a(m, "activities"))) if (id.equals(Json.s(a, "CustomerID"))) activities.add(a);
		for (JsonObject q : Json.objects(Json.a(m, "coupons"))) {
			if (id.equals(Json.s(q, "CustomerID"))) coupons.add(shopCoupon(q, c, photoPath));
		}
		return Json.o("CustomerID", id, "CustomerName", Json.s(c, "CustomerName"), "FacePhotoPath", photoPath,
				"Activities", activities, "Coupons", coupons, "Products", goods(m, id, false));
	}

	/** 商家发的一种券, 带商家的名字和标志 */
	private static JsonObject shopCoupon(JsonObject q, JsonObject c, String photoPath) {
		JsonObject o = q.deepCopy();
		o.addProperty("ID", Json.s(q, "CouponID"));
		o.addProperty("CustomerName", Json.s(c, "CustomerName"));
		o.addProperty("CustomerLogo", photoPath + Json.s(c, "Logo"));
		return o;
	}

	/** 商家的商品; onlyNew 时只要新品 */
	private static JsonArray goods(JsonObject m, String customerId, boolean onlyNew) {
		JsonArray out = new JsonArray();
		for (JsonObject g : Json.objects(Json.a(m, "goods"))) {
			if (Json.s(g, "CustomerID").equals(customerId) && (!onlyNew || "1".equals(Json.s(g, "IsNew")))) out.add(g);
		}
		return out;
	}

	/** 新品按上架的日子分组, 新品页的读法: [{"yyyyMMdd": [商品, ...]}, ...] */
	private static JsonArray byDay(JsonArray goods) {
		JsonObject days = new JsonObject();
		for (JsonObject g : Json.objects(goods)) Json.a(days, Json.s(g, "EntryTime").replace("-", "")).add(g);
		JsonArray out = new JsonArray();
		for (String day : days.keySet()) out.add(Json.o(day, days.get(day)));
		return out;
	}

	/** 会员的一张券: 券的字段, 加上它的商家 */
	private static JsonObject memberCoupon(JsonObject m, JsonObject mc, String photoPath) {
		JsonObject q = Json.find(Json.a(m, "coupons"), "CouponID", Json.s(mc, "CouponID"));
		if (q == null) return null;
		JsonObject o = q.deepCopy();
		for (String k : mc.keySet()) o.add(k, mc.get(k));
		JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", Json.s(q, "CustomerID"));
		o.addProperty("CustomerName", Json.s(c, "CustomerName"));
		o.addProperty("CustomerLogo", photoPath + Json.s(c, "Logo"));
		return o;
	}

	private static JsonObject fixPayOrder(JsonObject m, JsonObject o) {
		JsonObject out = o.deepCopy();
		JsonObject c = Json.find(Json.a(m, "customers"), "CustomerID", Json.s(o, "CustomerID"));
		out.addProperty("CustommerName", Json.s(c, "CustomerName"));
		return out;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
