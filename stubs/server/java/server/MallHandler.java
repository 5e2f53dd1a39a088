/*
 * 公司服务器的替身 (stubs/server): 商城的动作和路径.
 * 自营新商城: REST /api/malls-provider-http/api/malls/... (NewMallResponse) 和它的网页 (shopping_url 下的路径);
 * 商圈商城: BusinessPlatServiceHandel.ashx 的动作 (MallResponse).
 * 商品, 分类, 规格, 专区, 地区来自 seed 的 mall; 购物车, 订单, 地址由作业做出, 也记在 mall 下.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MallHandler {

	private static final String OLD = "BusinessPlatServiceHandel.ashx";

	private MallHandler() {
	}

	static void register(StandInServer s) {
		registerNewMall(s);
		registerPages(s);
		registerOldMall(s);
		registerCoupons(s);
		registerOrderDetail(s);
		registerRedStripe(s);
		registerOrderActions(s);
	}

	// ---- 自营新商城的 REST: 应用把参数放在 POST 的表单里 ----

	private static void registerNewMall(StandInServer s) {
		State st = s.state;
		s.path("/api/malls-provider-http/", r -> {
			String name = r.path.substring(r.path.lastIndexOf('/') + 1);
			JsonObject mall = Json.obj(st.data, "mall");
			switch (name) {
				case "queryMallsRecommendProducts": {
					JsonArray out = new JsonArray();
					for (JsonObject p : Json.objects(Json.a(mall, "newProducts"))) {
						if ("1".equals(Json.s(p, "recommend"))) out.add(p);
					}
					return newMall(out);
				}
				case "queryMallsProductCatalog":
					return newMall(Json.a(mall, "catalogs"));
				case "load": {
					JsonArray out = new JsonArray();
					for (JsonObject a : Json.objects(Json.a(mall, "productAreas"))) {
						JsonObject o = a.deepCopy();
						JsonArray products = new JsonArray();
						for (JsonElement id : a.getAsJsonArray("products")) products.add(newProduct(st, id.getAsString()));
						o.remove("products");
						o.add("productBaseEOList", products);
						out.add(o);
					}
					return newMall(out);
				}
				case "queryMallsAreas": {
					JsonArray out = new JsonArray();
					for (JsonObject a : Json.objects(Json.a(mall, "areas"))) {
						if (Json.s(a, "laParentId").equals(r.get("parentId"))) out.add(a);
					}
					return newMall(out);
				}
				default:
			}
			JsonObject m = memberById(st, r.get("userId"));
			if (m == null) return Reply.newMallError("会员不存在，请重新登录");
			String member = Json.s(m, "MemberID");
			if (r.path.contains("/address/")) return address(st, r, member, name);
			JsonObject order = null;
			if (r.has("ordersOrderNo")) {
				order = Json.find(Json.a(mall, "newOrders"), "ordersOrderNo", r.get("ordersOrderNo"));
				if (order == null || !Json.s(order, "userId").equals(member)) return Reply.newMallError("订单不存在");
			}
			switch (name) {
				case "queryMallsOrderList": {
					List<JsonObject> mine = new ArrayList<>();
					for (JsonObject o : Json.objects(Json.a(mall, "newOrders"))) {
						if (Json.s(o, "userId").equals(member) && inStatus(o, r.get("orderStatus"))) mine.add(0, o);
					}
					return newMall(Json.page(mine, r.getInt("destpage", 1), r.getInt("pagesize", 10)));
				}
				case "queryMallsOrderDetail":
					return flat(order);
				case "cancelOrdersOrder":
					if (!"00".equals(Json.s(order, "payStatus")) || !"00".equals(Json.s(order, "orderStatus"))) {
						return Reply.newMallError("订单已支付或已取消，不能取消");
					}
					order.addProperty("orderStatus", "01");
					return newMall(null);
				case "confirmMallsReceiptOrder":
					if (!"01".equals(Json.s(order, "sendStatus")) || "01".equals(Json.s(order, "receiveStatus"))) {
						return Reply.newMallError("订单还未发货，不能确认收货");
					}
					order.addProperty("receiveStatus", "01");
					order.addProperty("receiveTime", now());
					return newMall(null);
				case "queryMallsLogisticsMsgDetail": {
					JsonObject o = Json.o("olrLogisticsCompany", Json.s(order, "logisticsCompanyName"), "logisticsCompany",
							Json.s(order, "logisticsCompanyName"), "olrExpressNum", Json.s(order, "logisticsNo"),
							"state", "01".equals(Json.s(order, "receiveStatus")) ? "3" : "01".equals(Json.s(order, "sendStatus")) ? "2" : "0");
					o.add("traces", Json.a(order, "traces"));
					return flat(o);
				}
				case "makeMallsOrder":
					return makeMallsOrder(st, r, m);
				default:
					return Reply.notFound(r.path);
			}
		});
	}

	/** 订单列表的状态: 00 全部, 01 待付款, 02 待发货, 03 待收货, 04 已完成 */
	private static boolean inStatus(JsonObject o, String status) {
		boolean open = "00".equals(Json.s(o, "orderStatus"));
		switch (status) {
			case "01": return open && "00".equals(Json.s(o, "payStatus"));
			case "02": return open && "01".equals(Json.s(o, "payStatus")) && "00".equals(Json.s(o, "sendStatus"));
			case "03": return open && "01".equals(Json.s(o, "sendStatus")) && "00".equals(Json.s(o, "receiveStatus"));
			case "04": return open && "01".equals(Json.s(o, "receiveStatus"));
			default: return true;
		}
	}

	/** 扫码付的付款码: payChannel 0 微信, 1 支付宝, 2 一码付 */
	static String scanCode(String payChannel, String orderNo) {
		return ("0".equals(payChannel) ? "weixin://wxpay/bizpayurl?pr=" : "1".equals(payChannel) ? "https://qr.alipay.com/" : "orderId=") + orderNo;
	}

	/** 付款: payType 0 + payChannel 4 余额 (pwd 是支付密码的 MD5); 3 扫码 (0 微信, 1 支付宝, 2 一码付); 0 + 3 快捷 */
	private static Reply makeMallsOrder(State st, Request r, JsonObject m) {
		List<JsonObject> orders = new ArrayList<>();
		double total = 0;
		for (String no : r.get("ordersOrderNoList").replaceAll("[\\[\\]'\" ]", "").split(",")) {
			JsonObject o = Json.find(Json.a(Json.obj(st.data, "mall"), "newOrders"), "ordersOrderNo", no);
			if (o == null || !Json.s(o, "userId").equals(Json.s(m, "MemberID"))) return Reply.newMallError("订单不存在");
			if (!"00".equals(Json.s(o, "orderStatus"))) return Reply.newMallError("订单已取消");
			if (!"00".equals(Json.s(o, "payStatus"))) return Reply.newMallError("订单已支付");
			orders.add(o);
			total += Json.d(o, "orderAmount");
		}
		String type = r.get("payType") + "/" + r.get("payChannel");
		if ("3/0".equals(type) || "3/1".equals(type) || "3/2".equals(type)) {
			String pay = scanCode(r.get("payChannel"), orders.get(0).get("ordersOrderNo").getAsString());
			return json(Json.o("retcode", "000000", "retmsg", "请扫码付款", "payStatus", "1", "paydata", pay, "expressTime", "300"));
		}
		if (!"0/4".equals(type)) {
			return json(Json.o("retcode", "000000", "retmsg", "待付款", "payStatus", "1", "paydata", Json.o("AngencyID", "A" + Json.s(m, "AccountID"),
					"AngencyName", "联盟自营商城", "BackOrderID", orders.get(0).get("ordersOrderNo").getAsString(), "PostUrl", "", "PostData", "")));
		}
		if (Json.s(m, "PayPasswd").isEmpty()) return Reply.newMallError("还未设置支付密码");
		if (!Json.s(m, "PayPasswd").equalsIgnoreCase(r.get("pwd"))) return Reply.newMallError("支付密码错误");
		if (st.balance(m) < total) return Reply.newMallError("余额不足");
		st.addFlow(m, "商城购物", -total, "自营商城订单 " + orders.get(0).get("ordersOrderNo").getAsString());
		for (JsonObject o : orders) {
			o.addProperty("payStatus", "01");
			o.addProperty("payAmount", Json.s(o, "orderAmount"));
			o.addProperty("realPayAmount", Json.s(o, "orderAmount"));
			o.addProperty("payTime", now());
			o.addProperty("payMode", "4");
			o.addProperty("payModeString", "余额支付");
		}
		return json(Json.o("retcode", "000000", "retmsg", "支付成功", "payStatus", "4"));
	}

	/** 新商城的一个商品, 专区和网页用 */
	private static JsonObject newProduct(State st, String id) {
		return Json.find(Json.a(Json.obj(st.data, "mall"), "newProducts"), "productId", id);
	}

	/** 在网页上下一个待付款的自营商城订单 */
	private static JsonObject newOrder(State st, JsonObject m, JsonObject p, int count) {
		double amount = Json.d(p, "productRetailPrice") * count;
		JsonObject o = Json.o("ordersOrderNo", "NO" + st.newId(), "userId", Json.s(m, "MemberID"), "merchantId", Json.s(p, "merchantId"),
				"merchantName", Json.s(p, "merchantName"), "orderStatus", "00", "payStatus", "00", "sendStatus", "00", "receiveStatus", "00",
				"useIntegralFlag", "0", "orderAmount", Json.money(amount), "payAmount", Json.money(amount), "realPayAmount", "",
				"beansAmount", "0", "integralAmount", "0", "productFreightAmount", "0", "invoiceAmount", "0", "invoiceType", "0",
				"couponAmount", "0", "giveBeans", "0", "downOrderTime", now(), "username", Json.s(m, "Name"), "mobilePhone", Json.s(m, "MobilePhone"),
				"logisticsCompanyName", "", "logisticsNo", "");
		o.add("mopbiList", arr(Json.o("productId", Json.s(p, "productId"), "productName", Json.s(p, "productName"),
				"productPrice", Json.money(Json.d(p, "productRetailPrice")), "productNum", String.valueOf(count),
				"productPicIndex", Json.s(p, "productPicIndex"), "unit", "件", "specificationParamList", new JsonArray(),
				"cardInfos", new JsonArray())));
		o.add("traces", new JsonArray());
		Json.a(Json.obj(st.data, "mall"), "newOrders").add(o);
		return o;
	}

	// ---- 自营新商城的收货地址 ----

	private static Reply address(State st, Request r, String member, String name) {
		JsonArray all = Json.a(Json.obj(st.data, "mall"), "newAddresses");
		JsonObject a = null;
		if (r.has("addressId")) {
			a = Json.find(all, "addressId", r.get("addressId"));
			if (a == null || !Json.s(a, "userId").equals(member)) return Reply.newMallError("地址不存在");
		}
		switch (name) {
			case "queryMallsAddrList": {
				JsonArray out = new JsonArray();
				for (JsonObject o : Json.objects(all)) if (Json.s(o, "userId").equals(member)) out.add(o);
				return newMall(out);
			}
			case "queryMallsAddrDetail":
				return flat(a);
			case "delMallsAddr":
				all.remove(a);
				return newMall(null);
			case "addMallsAddr":
				a = Json.o("addressId", st.newId(), "userId", member);
				all.add(a);
				// fall through
			case "updateMallsAddr": {
				for (String k : new String[] {"username", "mobilePhone", "detailAddress"}) {
					if (r.get(k).isEmpty()) return Reply.newMallError("请填写完整的收货信息");
				}
				for (String k : new String[] {"provinceId", "cityId", "countyId", "detailAddress", "username", "mobilePhone", "isDefault"}) {
					a.addProperty(k, r.get(k));
				}
				String where = "";
				for (String k : new String[] {"provinceId", "cityId", "countyId"}) {
					JsonObject area = Json.find(Json.a(Json.obj(st.data, "mall"), "areas"), "laId", r.get(k));
					where += area == null ? "" : Json.s(area, "laName");
					a.addProperty(k.replace("Id", "Name"), area == null ? "" : Json.s(area, "laName"));
				}
				a.addProperty("address", where + r.get("detailAddress"));
				if ("0".equals(r.get("isDefault"))) { // 新商城里 0 是默认地址
					for (JsonObject o : Json.objects(all)) {
						if (o != a && Json.s(o, "userId").equals(member)) o.addProperty("isDefault", "1");
					}
				}
				return newMall(Json.o("addressId", Json.s(a, "addressId")));
			}
			default:
				return Reply.notFound(r.path);
		}
	}

	// ---- 自营新商城的网页 (shopping_url 下): 平常的 HTML; 页面的脚本调用应用的 JS 桥 Android / java2js ----

	private static void registerPages(StandInServer s) {
		State st = s.state;
		s.path("/shopping", r -> {
			String page = r.path.substring(r.path.lastIndexOf('/') + 1);
			JsonObject mall = Json.obj(st.data, "mall");
			JsonObject m = memberById(st, r.get("userId"));
			StringBuilder b = new StringBuilder();
			switch (page) {
				case "shopping":
					// 单页应用的外壳: 脚本按 # 后的路由 (#/collect?userId=...) 打开那一页
					return Reply.html("联盟商城", "<div id=\"app\"></div><script>location.replace('shopping/' + location.hash.substring(2));</script>");
				case "product": {
					JsonObject p = newProduct(st, r.get("pid"));
					if (p == null) return Reply.notFound("商品 " + r.get("pid"));
					b.append("<h1>").append(Json.s(p, "productName")).append("</h1><p class=\"price\">￥")
							.append(Json.money(Json.d(p, "productRetailPrice"))).append("</p><p>").append(Json.s(p, "merchantName"))
							.append("</p><a id=\"buy\" href=\"order?pid=").append(Json.s(p, "productId"))
							.append("&counter=1\">立即购买</a><a id=\"cart\" href=\"add?to=shoppingcar&pid=").append(Json.s(p, "productId"))
							.append("\">加入购物车</a><a id=\"collect\" href=\"add?to=collect&pid=").append(Json.s(p, "productId"))
							.append("\">收藏</a>");
					return Reply.html(Json.s(p, "productName"), b.toString());
				}
				case "category":
				case "categorylist":
				case "search": {
					for (JsonObject p : Json.objects(Json.a(mall, "newProducts"))) {
						boolean in = page.equals("category") || (page.equals("search") ? Json.s(p, "productName").contains(r.get("q"))
								: Json.s(p, "catalogId").equals(r.get("id")));
						if (in) b.append("<li><a href=\"product?pid=").append(Json.s(p, "productId")).append("\">")
								.append(Json.s(p, "productName")).append("</a> ￥").append(Json.money(Json.d(p, "productRetailPrice"))).append("</li>");
					}
					return Reply.html("商品", "<ul>" + b + "</ul>");
				}
				case "shoppingcar":
				case "collect":
					// 购物车和收藏: 会员在网页上放进来的商品; 收藏页的 "去购物车" 调 Android.index()
					if (m == null) return Reply.html("请登录", "<a href=\"login\">请先登录</a>");
					for (JsonElement id : Json.a(Json.obj(Json.obj(mall, "webCarts"), Json.s(m, "MemberID")), page)) {
						JsonObject p = newProduct(st, id.getAsString());
						b.append("<li>").append(Json.s(p, "productName")).append("</li>");
					}
					return Reply.html(page.equals("collect") ? "我的收藏" : "购物车", "<ul>" + b + "</ul>"
							+ (page.equals("collect") ? "<a onclick=\"Android.index()\">去购物车</a>" : ""));
				case "add": {
					// 商品页的 "加入购物车" / "收藏": to 是 shoppingcar 或 collect
					JsonObject p = newProduct(st, r.get("pid"));
					if (m == null) return Reply.html("请登录", "<a href=\"login\">请先登录</a>");
					if (p == null) return Reply.notFound("商品 " + r.get("pid"));
					String to = "collect".equals(r.get("to")) ? "collect" : "shoppingcar";
					Json.a(Json.obj(Json.obj(mall, "webCarts"), Json.s(m, "MemberID")), to).add(Json.s(p, "productId"));
					return Reply.html("已加入", "<a href=\"" + to + "\">" + Json.s(p, "productName") + " 已加入</a>");
				}
				case "order": {
					// 确认订单: 下一个待付款的订单, 付款按钮把它交给应用 (Android.orderparm)
					JsonObject p = newProduct(st, r.get("pid"));
					if (m == null) return Reply.html("请登录", "<a href=\"login\">请先登录</a>");
					if (p == null) return Reply.notFound("商品 " + r.get("pid"));
					JsonObject o = newOrder(st, m, p, Math.max(1, r.getInt("counter", 1)));
					String parm = Json.o("realPayAmount", Json.s(o, "orderAmount"), "productId", Json.s(p, "productId"),
							"counter", r.get("counter"), "merchantId", Json.s(p, "merchantId"), "useIntegralFlag", "0",
							"ordersOrderNoList", Json.s(o, "ordersOrderNo")).toString();
					b.append("<p>").append(Json.s(p, "productName")).append(" x").append(r.get("counter")).append("</p><p>合计 ￥")
							.append(Json.s(o, "orderAmount")).append("</p><button id=\"pay\" data-orderparm='").append(parm)
							.append("' onclick=\"Android.orderparm(this.dataset.orderparm)\">去付款</button>");
					return Reply.html("确认订单", b.toString());
				}
				default:
					return Reply.notFound(r.path);
			}
		});
	}

	// ---- 商圈商城: BusinessPlatServiceHandel.ashx ----

	private static void registerOldMall(StandInServer s) {
		State st = s.state;
		JsonObject mall = Json.obj(st.data, "mall");

		// 商品详情 (CustomerID 是会员的 AccountID), 它的规格和同店的促销商品
		s.action(OLD, "productdetial2customer", r -> {
			JsonObject p = product(st, r.first("pid", "PID"));
			if (p == null) return Reply.mallError("商品不存在或已下架");
			JsonObject o = p.deepCopy();
			o.remove("details");
			o.add("joinCustomer", shop(st, Json.s(p, "CustomerId")));
			o.addProperty("PayCount", String.valueOf(soldCount(st, Json.s(p, "PID"))));
			return Reply.mall(o);
		});
		s.action(OLD, "getproductdetail", r -> {
			JsonObject p = product(st, r.get("pid"));
			if (p == null) return Reply.mallError("商品不存在或已下架");
			return Reply.mall(Json.a(p, "details"));
		});
		s.action(OLD, "customerpromotionproducts", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject p : Json.objects(Json.a(mall, "products"))) {
				if (Json.s(p, "CustomerId").equals(r.get("CustomerId"))) out.add(listed(p));
			}
			return Reply.mall(Json.o("list", out, "FacePhotoPath", ""));
		});

		// 商城首页: 会员所在城市的商品 (没有时全部), 一页 10 件, 作为一个商品楼层
		s.action(OLD, "getShoppingHomeData", r -> {
			List<JsonObject> in = new ArrayList<>(), all = new ArrayList<>();
			for (JsonObject p : Json.objects(Json.a(mall, "products"))) {
				all.add(listed(p));
				if (Json.s(p, "City").equals(r.get("City"))) in.add(listed(p));
			}
			List<JsonObject> shown = in.isEmpty() ? all : in;
			int page = r.getInt("Page", 1);
			return Reply.mall(Json.o("HasMore", page * 10 < shown.size() ? 1 : 0, "List",
					arr(Json.o("Type", 1, "PhotoPath", "", "List", Json.page(shown, page, 10)))));
		});

		// 红条商品: 平台的红条商品, 分页
		s.action(OLD, "getpplatformproductlist", r -> {
			List<JsonObject> red = new ArrayList<>();
			for (JsonElement pid : Json.a(mall, "redStripe")) {
				JsonObject p = listed(product(st, pid.getAsString()));
				p.addProperty("MemberPrice", Json.s(p, "SpecialPrice"));
				p.addProperty("PayCount", String.valueOf(soldCount(st, pid.getAsString())));
				red.add(p);
			}
			int count = r.getInt("Count", 10);
			return Reply.mall(Json.o("RowCount", String.valueOf(red.size()), "PageCount", String.valueOf((red.size() + count - 1) / count),
					"list", Json.page(red, r.getInt("Page", 1), count)));
		});

		// 搜索页的热词
		s.action(OLD, "GetShoppingHotWords", r -> Reply.mall(Json.a(mall, "hotWords")));

		// 商品搜索: 关键字, 分类 (或它的子类), 省市过滤; SortType 2 按价格从低到高, 3 从高到低
		s.action(OLD, "SearchProductList", r -> {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject p : Json.objects(Json.a(mall, "products"))) {
				JsonObject type = Json.find(Json.a(mall, "productTypes"), "PTypeID", Json.s(p, "PTypeID"));
				boolean ok = Json.s(p, "PName").contains(r.get("KeyWord"))
						&& (r.get("PTypeID").isEmpty() || r.get("PTypeID").equals(Json.s(p, "PTypeID"))
								|| (type != null && r.get("PTypeID").equals(Json.s(type, "ParentID"))))
						&& (r.get("Province").isEmpty() || r.get("Province").equals(Json.s(p, "Province")))
						&& (r.get("City").isEmpty() || r.get("City").equals(Json.s(p, "City")));
				if (ok && (r.get("CustomerID").isEmpty() || r.get("CustomerID").equals(Json.s(p, "CustomerId")))) found.add(listed(p));
			}
			if ("2".equals(r.get("SortType"))) found.sort((a, b) -> Double.compare(Json.d(a, "SpecialPrice"), Json.d(b, "SpecialPrice")));
			if ("3".equals(r.get("SortType"))) found.sort((a, b) -> Double.compare(Json.d(b, "SpecialPrice"), Json.d(a, "SpecialPrice")));
			return Reply.mall(Json.o("Total", found.size(), "FacePhotoPath", "", "list", Json.page(found, r.getInt("Page", 1), r.getInt("Count", 10))));
		});

		// 搜索页的城市筛选: 商城地区里的城市 (第二级) 和各城市的商品数, 请求的省 (prove) 的城市在前; Value 是搜索时发的城市
		s.action(OLD, "getcitysbyprove", r -> {
			JsonArray mine = new JsonArray(), others = new JsonArray();
			for (JsonObject a : Json.objects(Json.a(mall, "areas"))) {
				if (!"2".equals(Json.s(a, "laLevel"))) continue;
				int n = 0;
				for (JsonObject p : Json.objects(Json.a(mall, "products"))) if (Json.s(p, "City").equals(Json.s(a, "laName"))) n++;
				JsonObject province = Json.find(Json.a(mall, "areas"), "laId", Json.s(a, "laParentId"));
				(Json.s(province, "laName").equals(r.get("prove")) ? mine : others).add(Json.o("ID", Json.s(a, "laId"), "Name", Json.s(a, "laName"),
						"Level", "2", "ParentID", Json.s(a, "laParentId"), "Value", Json.s(a, "laName"), "Count", String.valueOf(n)));
			}
			mine.addAll(others);
			return Reply.mall(mine);
		});

		// 商品分类树: ParentID 为空或 -1 时是第一级 (第一级的 ParentID 是 -1); 每类带它和子类的商品数
		s.action(OLD, "pt", r -> {
			String parent = r.get("ParentID").isEmpty() ? "-1" : r.get("ParentID");
			List<JsonObject> types = new ArrayList<>();
			for (JsonObject t : Json.objects(Json.a(mall, "productTypes"))) {
				if (!Json.s(t, "ParentID").equals(parent)) continue;
				JsonObject o = t.deepCopy();
				int n = 0;
				for (JsonObject p : Json.objects(Json.a(mall, "products"))) {
					JsonObject pt = Json.find(Json.a(mall, "productTypes"), "PTypeID", Json.s(p, "PTypeID"));
					if (Json.s(p, "PTypeID").equals(Json.s(t, "PTypeID")) || (pt != null && Json.s(pt, "ParentID").equals(Json.s(t, "PTypeID")))) n++;
				}
				o.addProperty("ProductCount", String.valueOf(n));
				types.add(o);
			}
			return Reply.mall(Json.o("Total", types.size(), "List", Json.page(types, r.getInt("Page", 1), r.getInt("Count", 20)), "Photo", ""));
		});

		// 购物车: 每个会员 (AccountID) 一份
		s.action(OLD, "addproducttoshoppingcart", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("请先登录");
			JsonObject[] found = detail(st, r.get("DetailPID"));
			if (found == null) return Reply.mallError("商品规格不存在");
			int amount = Math.max(1, r.getInt("Amount", 1));
			for (JsonObject c : cart(st, m)) {
				if (Json.s(c, "DetailPID").equals(r.get("DetailPID"))) {
					c.addProperty("Amount", c.get("Amount").getAsInt() + amount);
					return Reply.mall(Json.o("ID", Json.s(c, "ID")));
				}
			}
			JsonObject c = Json.o("ID", st.newId(), "AccountID", Json.s(m, "AccountID"), "DetailPID", r.get("DetailPID"), "Amount", amount);
			Json.a(mall, "carts").add(c);
			return Reply.mall(Json.o("ID", Json.s(c, "ID")));
		});
		s.action(OLD, "getshoppingcart", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("请先登录");
			JsonArray list = new JsonArray();
			for (JsonObject c : cart(st, m)) list.add(cartItem(st, c));
			return Reply.mall(Json.o("list", list, "FacePhotoPath", ""));
		});
		s.action(OLD, "modifyproductcountofshoppingcart", r -> {
			JsonObject c = cartLine(st, r, r.get("ID"));
			if (c == null) return Reply.mallError("购物车里没有这件商品");
			if (r.getInt("Amount", 0) < 1) return Reply.mallError("数量至少为 1");
			c.addProperty("Amount", r.getInt("Amount", 1));
			return Reply.mall(Json.o("ID", Json.s(c, "ID")));
		});
		s.action(OLD, "removeproductfromshoppingcart", r -> {
			for (String id : r.get("ID").split(",")) {
				JsonObject c = cartLine(st, r, id);
				if (c == null) return Reply.mallError("购物车里没有这件商品");
				Json.a(mall, "carts").remove(c);
			}
			return Reply.mall(new JsonArray());
		});

		// 商圈商城的收货地址 (结算时也用)
		s.action(OLD, "addresslist", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("请先登录");
			JsonArray out = new JsonArray();
			for (JsonObject a : Json.objects(Json.a(mall, "addresses"))) {
				if (Json.s(a, "AccountID").equals(Json.s(m, "AccountID"))) out.add(a);
			}
			return Reply.mall(out);
		});
		s.action(OLD, "addressadd", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("请先登录");
			JsonObject a = Json.o("ReceiveGoodsID", st.newId(), "AccountID", Json.s(m, "AccountID"));
			Reply bad = fillAddress(st, r, a);
			if (bad != null) return bad;
			Json.a(mall, "addresses").add(a);
			return Reply.mall(a);
		});
		s.action(OLD, "addressupd", r -> {
			JsonObject a = Json.find(Json.a(mall, "addresses"), "ReceiveGoodsID", r.get("ReceiveGoodsID"));
			if (a == null) return Reply.mallError("地址不存在");
			Reply bad = fillAddress(st, r, a);
			return bad != null ? bad : Reply.mall(a);
		});
		s.action(OLD, "addressdel", r -> {
			JsonObject a = Json.find(Json.a(mall, "addresses"), "ReceiveGoodsID", r.get("ReceiveGoodsID"));
			if (a == null) return Reply.mallError("地址不存在");
			Json.a(mall, "addresses").remove(a);
			return Reply.mall(new JsonArray());
		});

		// 下单: 购物车结算 (createorder2) 或立即购买 (buynow2, 红条商品带 PlanID)
		s.action(OLD, "createorder2", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("请先登录");
			List<JsonObject> lines = new ArrayList<>();
			for (String id : r.get("CarIDs").split(",")) {
				JsonObject c = cartLine(st, r, id);
				if (c == null) return Reply.mallError("购物车里没有这件商品");
				lines.add(c);
			}
			Reply made = makeOrder(st, r, m, lines);
			for (JsonObject c : lines) Json.a(mall, "carts").remove(c);
			return made;
		});
		s.action(OLD, "buynow2", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("请先登录");
			String[] ids = r.get("DetailPIDs").split(","), counts = r.get("pcounts").split(",");
			List<JsonObject> lines = new ArrayList<>();
			for (int i = 0; i < ids.length; i++) {
				lines.add(Json.o("DetailPID", ids[i], "Amount", i < counts.length ? Math.max(1, Integer.parseInt(counts[i].trim())) : 1));
			}
			return makeOrder(st, r, m, lines);
		});

		// 付款: 余额 (PayType 0, 支付密码 RSA), 绑定的银行卡 (10); 微信 (5), 支付宝 (8), 快捷 (4) 回它们的支付参数
		s.action(OLD, "payorder2", r -> {
			JsonObject m = st.member(r);
			JsonObject o = order(st, r.get("OrderID"));
			if (m == null || o == null || !Json.s(o, "AccountID").equals(Json.s(m, "AccountID"))) return Reply.mallError("订单不存在");
			if (!"1".equals(Json.s(o, "OrderStatus"))) return Reply.mallError("订单不是待付款状态");
			double price = Json.d(o, "OrderPrice");
			String type = r.get("PayType");
			if ("5".equals(type) || "8".equals(type) || "4".equals(type)) return Reply.mall(outsidePay(s, st, m, o, type));
			if (!"0".equals(type) && !"10".equals(type)) return Reply.mallError("不支持的支付方式");
			if (!st.payPasswordOk(m, r.get("PayPassword"))) {
				return Reply.mallError(Json.s(m, "PayPasswd").isEmpty() ? "还未设置支付密码" : "支付密码错误");
			}
			if ("0".equals(type)) {
				if (st.balance(m) < price) return Reply.mallError("余额不足");
				st.addFlow(m, "商城购物", -price, "商城订单 " + Json.s(o, "OrderID"));
			} else if (cardRefused(st, m, r.get("CardNo")) != null) {
				return Reply.mallError(cardRefused(st, m, r.get("CardNo")));
			}
			o.addProperty("OrderStatus", "3");
			o.addProperty("PayType", type);
			o.addProperty("PayTime", now());
			return Reply.mall(orderInfo(o));
		});
		// 商圈商城的订单: 会员的订单, 按状态 (空是全部), 新的在前
		s.action(OLD, "orderlist", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.mallError("请先登录");
			List<JsonObject> out = new ArrayList<>();
			for (JsonObject o : Json.objects(Json.a(mall, "orders"))) {
				if (!Json.s(o, "AccountID").equals(Json.s(m, "AccountID")) || "-1".equals(Json.s(o, "OrderStatus"))) continue;
				if (!r.get("OrderStatus").isEmpty() && !r.get("OrderStatus").equals(Json.s(o, "OrderStatus"))) continue;
				out.add(0, Json.o("OrderID", Json.s(o, "OrderID"), "CustomerName", Json.s(o, "CustomerName"), "Amount",
						String.valueOf(Json.a(o, "Products").size()), "Price", Json.s(o, "OrderPrice"), "ExpressMoney", Json.s(o, "ExpressMoney"),
						"Status", Json.s(o, "OrderStatus"), "Items", Json.a(o, "Products")));
			}
			return Reply.mall(Json.o("list", Json.page(out, 1, r.getInt("count", 10)), "FacePhotoPath", ""));
		});
		s.action(OLD, "cancelpayorder", r -> {
			JsonObject m = st.member(r);
			JsonObject o = order(st, r.get("OfflineOrderID"));
			if (m == null || o == null || !Json.s(o, "AccountID").equals(Json.s(m, "AccountID"))) return Reply.mallError("订单不存在");
			if (!"1".equals(Json.s(o, "OrderStatus"))) return Reply.mallError("订单已付款，不能取消");
			o.addProperty("OrderStatus", "6");
			return Reply.mall(orderInfo(o));
		});
	}

	/** 银行卡付款 (PayType 10): 卡要是会员自己的 (getCards 里的) 并已开通快捷支付; 可以付时 null */
	private static String cardRefused(State st, JsonObject m, String cardNo) {
		for (JsonObject c : Json.objects(Json.a(Json.obj(st.data, "account"), "cards"))) {
			if (!cardNo.isEmpty() && Json.s(c, "MemberID").equals(Json.s(m, "MemberID")) && Json.s(c, "CardNumber").equals(cardNo)) {
				return "1".equals(Json.s(c, "IsAuth")) ? null : "该银行卡未开通快捷支付";
			}
		}
		return "请选择银行卡";
	}

	/** 付款页交给外面去付的参数 (PayParam): 微信 (5), 支付宝 (8), 快捷 (4) 的网银页 /fastpay/wangyin; 订单等它们付了才变 */
	private static JsonObject outsidePay(StandInServer s, State st, JsonObject m, JsonObject o, String type) {
		String id = Json.s(o, "OrderID"), price = Json.s(o, "OrderPrice");
		if ("5".equals(type)) return Json.o("PayParam", Json.o("appId", "wx-stand-in", "partnerId", "P1", "prepayId", "WX" + id,
				"nonceStr", st.newId(), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", ""));
		if ("8".equals(type)) return Json.o("PayParam", "out_trade_no=" + id + "&total_fee=" + price, "OrderInfo", orderInfo(o).get("OrderInfo"));
		String shop = Json.s(shop(st, Json.s(o, "CustomerID")), "CustomerName");
		return Json.o("PayParam", PaymentHandler.fastPay(s, m, shop, id, price), "OrderInfo", orderInfo(o).get("OrderInfo"));
	}

	/** 商圈商城订单的详情 (付款成功页的 "查看订单", 订单列表): 会员自己的订单, 按 OrderDetails.onpase 读的样子 */
	private static void registerOrderDetail(StandInServer s) {
		State st = s.state;
		s.action(OLD, "orderdetail", r -> {
			JsonObject m = st.member(r);
			JsonObject o = order(st, r.get("OrderID"));
			if (m == null || o == null || !Json.s(o, "AccountID").equals(Json.s(m, "AccountID"))) return Reply.mallError("订单不存在");
			String status = Json.s(o, "OrderStatus");
			boolean paid = status.compareTo("3") >= 0 && status.compareTo("5") <= 0;
			JsonObject d = Json.o("OrderID", Json.s(o, "OrderID"), "Price", Json.s(o, "OrderPrice"), "ExpressMoney", Json.s(o, "ExpressMoney"),
					"CustomerName", Json.s(o, "CustomerName"), "Status", status, "StatusText", STATUS.getOrDefault(status, ""),
					"EntryTime", Json.s(o, "OrderTime"), "BuyersMessage", Json.s(o, "LiveMessage"), "Amount", String.valueOf(Json.a(o, "Products").size()),
					"PayedMoney", paid ? Json.s(o, "OrderPrice") : "0.00", "InMoneyCredit", "0.00", "InSoloCredit", "0.00", "PayedSoloCredit", "0.00",
					"Address", orderInfo(o).get("OrderAddress"), "Items", Json.a(o, "Products"));
			JsonObject plan = redPlan(st, Json.s(o, "PlanID"));
			if (plan != null) {
				d.add("BuyPlan", Json.o("PlanID", Json.s(plan, "PlanID"), "ReturnTime", new SimpleDateFormat("yyyy-MM-dd").format(
						new Date(System.currentTimeMillis() + Long.parseLong(Json.s(plan, "Day")) * 86400000L))));
			}
			return Reply.mall(d);
		});
	}

	/** 我的订单上的操作: 取消 (待付款), 删除 (已取消/已完成, 列表不再有), 退货申请 (已付款起), 物流, 确认收货 (已发货) */
	private static void registerOrderActions(StandInServer s) {
		State st = s.state;
		s.action(OLD, "cancelorder", r -> move(order(st, r.get("OfflineOrderID")), "6", "订单不是待付款状态，不能取消", "1"));
		s.action(OLD, "delorder", r -> move(order(st, r.get("OfflineOrderID")), "-1", "只能删除已取消或已完成的订单", "6", "5"));
		s.action(OLD, "applicationreturnofflineorder", r -> move(own(st, r, r.get("OrderID")), "8", "该订单不能申请退货", "3", "4", "5"));
		s.action(OLD, "confirmorder", r -> move(own(st, r, r.get("OrderID")), "5", "订单不是待收货状态", "4"));
		s.action(OLD, "getorderdelivery", r -> {
			JsonObject o = order(st, r.first("OrderID", "orderid"));
			if (o == null) return Reply.mallError("订单不存在");
			String status = Json.s(o, "OrderStatus");
			if (!"4".equals(status) && !"5".equals(status)) return Reply.mallError("订单还未发货");
			return Reply.mall(Json.o("ExpressNo", "SF" + Json.s(o, "OrderID"), "ExpressCompany", "顺丰速运", "Statu", status,
					"StatuText", STATUS.get(status), "OutTime", Json.s(o, "OrderTime")));
		});
	}

	/** 会员 (请求的 AccountID 或 UserAccount) 自己的订单, 别的是 null */
	private static JsonObject own(State st, Request r, String id) {
		JsonObject m = st.member(r), o = order(st, id);
		return m == null || o == null || !Json.s(o, "AccountID").equals(Json.s(m, "AccountID")) ? null : o;
	}

	/** 订单在 from 的某个状态时改到 to */
	private static Reply move(JsonObject o, String to, String refused, String... from) {
		if (o == null) return Reply.mallError("订单不存在");
		if (!java.util.Arrays.asList(from).contains(Json.s(o, "OrderStatus"))) return Reply.mallError(refused);
		o.addProperty("OrderStatus", to);
		return Reply.mall(orderInfo(o));
	}

	private static final Map<String, String> STATUS = Map.of("1", "待付款", "3", "待发货", "4", "待收货", "5", "已完成", "6", "已取消");

	/** 红条商品的购物方案: 认购金额 Money, 返还期限 Day 天 */
	private static void registerRedStripe(StandInServer s) {
		State st = s.state;
		s.action(OLD, "getproductredlist", r -> {
			if (product(st, r.get("PID")) == null) return Reply.mallError("商品不存在或已下架");
			JsonArray out = new JsonArray();
			for (JsonObject p : Json.objects(Json.a(Json.obj(st.data, "mall"), "redPlans"))) {
				if (Json.s(p, "PID").equals(r.get("PID"))) out.add(p);
			}
			return Reply.mall(out);
		});
	}

	private static JsonObject redPlan(State st, String planId) {
		return planId.isEmpty() ? null : Json.find(Json.a(Json.obj(st.data, "mall"), "redPlans"), "PlanID", planId);
	}

	/** 买商铺的代金券: requestParam 是用签到公钥加密的 "PayType=0&CouponID=..&PayPassword=MD5", 用余额付 */
	private static void registerCoupons(StandInServer s) {
		State st = s.state;
		s.action("*", "buycoupon", r -> {
			JsonObject m = st.member(r);
			if (m == null) return Reply.unionError("会员不存在，请重新登录");
			String plain = st.decrypt(r.get("requestParam"));
			if (plain == null) return Reply.unionError("请求数据解不开，请重新签到");
			Map<String, String> p = form(plain);
			// 商户首页和券列表上的券: merchants 的 coupons; 买到的券记在会员的券 (memberCoupons, 5 是可用)
			JsonObject merchants = Json.obj(st.data, "merchants");
			JsonObject c = Json.find(Json.a(merchants, "coupons"), "CouponID", p.getOrDefault("CouponID", ""));
			if (c == null) return Reply.unionError("代金券不存在");
			if (Json.s(m, "PayPasswd").isEmpty()) return Reply.unionError("还未设置支付密码");
			if (!Json.s(m, "PayPasswd").equalsIgnoreCase(p.get("PayPassword"))) return Reply.unionError("支付密码错误");
			if (st.balance(m) < Json.d(c, "Price")) return Reply.unionError("余额不足");
			JsonObject shop = Json.find(Json.a(merchants, "customers"), "CustomerID", Json.s(c, "CustomerID"));
			st.addFlow(m, "购买代金券", -Json.d(c, "Price"), Json.s(shop, "CustomerName") + " " + Json.s(c, "CouponName"));
			JsonObject mine = Json.o("ID", st.newId(), "CouponID", Json.s(c, "CouponID"), "MemberID", Json.s(m, "MemberID"),
					"Code", "QC" + st.newId(), "Status", "5", "EntryTime", now());
			Json.a(merchants, "memberCoupons").add(mine);
			return Reply.union(mine);
		});
	}

	/** 解密后的 "k=v&k=v" (Request 只读 HTTP 请求本身) */
	private static Map<String, String> form(String text) {
		Map<String, String> out = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return out;
	}

	private static JsonObject product(State st, String pid) {
		return Json.find(Json.a(Json.obj(st.data, "mall"), "products"), "PID", pid);
	}

	/** 规格号 -> {商品, 规格}; 没有时 null */
	private static JsonObject[] detail(State st, String detailPid) {
		for (JsonObject p : Json.objects(Json.a(Json.obj(st.data, "mall"), "products"))) {
			JsonObject d = Json.find(Json.a(p, "details"), "DetailPID", detailPid);
			if (d != null) return new JsonObject[] {p, d};
		}
		return null;
	}

	private static JsonObject shop(State st, String id) {
		JsonObject c = Json.find(Json.a(Json.obj(st.data, "mall"), "shops"), "CustomerID", id);
		return c == null ? Json.o("CustomerID", id) : c;
	}

	/** 列表里的商品 (不带规格) */
	private static JsonObject listed(JsonObject p) {
		JsonObject o = p.deepCopy();
		o.remove("details");
		return o;
	}

	private static int soldCount(State st, String pid) {
		int n = 0;
		for (JsonObject o : Json.objects(Json.a(Json.obj(st.data, "mall"), "orders"))) {
			int status = Integer.parseInt(Json.s(o, "OrderStatus"));
			if (status >= 3 && status <= 5) {
				for (JsonObject line : Json.objects(Json.a(o, "Products"))) if (Json.s(line, "PID").equals(pid)) n++;
			}
		}
		return n;
	}

	private static List<JsonObject> cart(State st, JsonObject m) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : Json.objects(Json.a(Json.obj(st.data, "mall"), "carts"))) {
			if (Json.s(c, "AccountID").equals(Json.s(m, "AccountID"))) out.add(c);
		}
		return out;
	}

	/** 请求的会员购物车里的一行 */
	private static JsonObject cartLine(State st, Request r, String id) {
		JsonObject m = st.member(r);
		JsonObject c = Json.find(Json.a(Json.obj(st.data, "mall"), "carts"), "ID", id.trim());
		return m == null || c == null || !Json.s(c, "AccountID").equals(Json.s(m, "AccountID")) ? null : c;
	}

	/** 购物车的一行, 按 Shopping.onParse 读的样子 */
	private static JsonObject cartItem(State st, JsonObject c) {
		JsonObject[] pd = detail(st, Json.s(c, "DetailPID"));
		return Json.o("ID", Json.s(c, "ID"), "Amount", c.get("Amount").getAsInt(), "Customer", shop(st, Json.s(pd[0], "CustomerId")),
				"Product", listed(pd[0]), "ProductDetail", pd[1]);
	}

	private static Reply fillAddress(State st, Request r, JsonObject a) {
		for (String k : new String[] {"ReceiveGoodsName", "ReceiGoodsPhone", "ReceiGoodsAddress"}) {
			if (r.get(k).isEmpty()) return Reply.mallError("请填写完整的收货信息");
		}
		for (String k : new String[] {"ReceiveGoodsName", "ReceiGoodsPhone", "ReceiGoodsArea", "ReceiGoodsAddress", "IsDefault",
				"ReceiveGoodsNickName", "ReceiveGoodsPostCode", "ReceiveGoodsStreet"}) {
			a.addProperty(k, r.get(k));
		}
		if ("1".equals(r.get("IsDefault"))) {
			for (JsonObject o : Json.objects(Json.a(Json.obj(st.data, "mall"), "addresses"))) {
				if (o != a && Json.s(o, "AccountID").equals(Json.s(a, "AccountID"))) o.addProperty("IsDefault", "0");
			}
		}
		return null;
	}

	/** 一张待付款的商圈商城订单: lines 是 {DetailPID, Amount} */
	private static Reply makeOrder(State st, Request r, JsonObject m, List<JsonObject> lines) {
		JsonObject addr = Json.find(Json.a(Json.obj(st.data, "mall"), "addresses"), "ReceiveGoodsID", r.get("RID"));
		if (addr == null || !Json.s(addr, "AccountID").equals(Json.s(m, "AccountID"))) return Reply.mallError("请选择收货地址");
		JsonArray products = new JsonArray();
		double total = 0;
		String shop = "";
		for (JsonObject line : lines) {
			JsonObject[] pd = detail(st, Json.s(line, "DetailPID"));
			if (pd == null) return Reply.mallError("商品规格不存在");
			int n = line.get("Amount").getAsInt();
			if (n > Json.d(pd[1], "Amount")) return Reply.mallError("库存不足");
			double price = Json.d(pd[1], "SpecialPrice");
			total += price * n;
			shop = Json.s(pd[0], "CustomerId");
			JsonObject item = listed(pd[0]);
			item.addProperty("Amount", String.valueOf(n));
			item.addProperty("Price", Json.money(price));
			item.addProperty("DetailPID", Json.s(pd[1], "DetailPID"));
			products.add(item);
		}
		// 红条商品按购物方案买: 付的是方案的认购金额
		JsonObject plan = redPlan(st, r.get("PlanID"));
		if (!r.get("PlanID").isEmpty() && (plan == null || !Json.s(plan, "PID").equals(Json.s(products.get(0).getAsJsonObject(), "PID")))) {
			return Reply.mallError("该商品没有这个购物方案");
		}
		if (plan != null) total = Json.d(plan, "Money");
		JsonObject o = Json.o("OrderID", "O" + st.newId(), "AccountID", Json.s(m, "AccountID"), "CustomerID", shop,
				"CustomerName", Json.s(shop(st, shop), "CustomerName"), "OrderStatus", "1", "OrderPrice", Json.money(total),
				"PayMoney", Json.money(total), "ExpressMoney", "0.00", "PlanID", r.get("PlanID"), "LiveMessage", r.get("LiveMessage"),
				"OrderTime", now(), "ConsigneeName", Json.s(addr, "ReceiveGoodsName"), "ConsigneePhone", Json.s(addr, "ReceiGoodsPhone"),
				"ConsigneeArea", Json.s(addr, "ReceiGoodsArea"), "ConsigneeStreet", Json.s(addr, "ReceiveGoodsStreet"),
				"ConsigneeAddress", Json.s(addr, "ReceiGoodsAddress"));
		o.add("Products", products);
		Json.a(Json.obj(st.data, "mall"), "orders").add(o);
		JsonObject out = orderInfo(o);
		out.addProperty("OrderID", Json.s(o, "OrderID"));
		out.addProperty("PayMoney", Json.s(o, "PayMoney"));
		return Reply.mall(out);
	}

	static JsonObject order(State st, String id) {
		return Json.find(Json.a(Json.obj(st.data, "mall"), "orders"), "OrderID", id);
	}

	/** 付款成功页读的: OrderInfo 和 OrderAddress */
	private static JsonObject orderInfo(JsonObject o) {
		return Json.o("OrderInfo", Json.o("OrderID", Json.s(o, "OrderID"), "OrderPrice", Json.s(o, "OrderPrice"), "OrderStatus",
				Json.s(o, "OrderStatus")), "OrderAddress", Json.o("ConsigneeName", Json.s(o, "ConsigneeName"), "ConsigneePhone",
				Json.s(o, "ConsigneePhone"), "ConsigneeArea", Json.s(o, "ConsigneeArea"), "ConsigneeStreet", Json.s(o, "ConsigneeStreet"),
				"ConsigneeAddress", Json.s(o, "ConsigneeAddress")));
	}

	// ---- 小工具 ----

	/** 新商城的成功应答: 数组和对象都放在 datalist (订单列表页读 datalist) */
	private static Reply newMall(JsonElement data) {
		JsonObject o = Json.o("retcode", "000000", "retmsg", "成功");
		if (data != null) o.add("datalist", data);
		return json(o);
	}

	/** 详情页从应答的顶层读字段 */
	private static Reply flat(JsonObject data) {
		JsonObject o = data.deepCopy();
		o.addProperty("retcode", "000000");
		o.addProperty("retmsg", "成功");
		return json(o);
	}

	private static JsonArray arr(JsonElement... items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) a.add(e);
		return a;
	}

	private static Reply json(JsonObject o) {
		return Reply.json(o);
	}

	static JsonObject memberById(State st, String memberId) {
		return memberId.isEmpty() ? null : Json.find(st.members(), "MemberID", memberId);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
