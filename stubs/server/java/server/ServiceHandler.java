/*
 * 公司服务器的替身 (stubs/server): 支付插件的便民服务和商户资料 (PayManager, BigPosPayManager 的服务器调用, Deal.ashx).
 * 机票, 火车票, 生活缴费, 余额宝和网店背后是整套系统, 这里只是它们的朴素替身: seed 的 services 里是航班, 车次,
 * 缴费单位和账单, 余额宝利率, 网店的分类, 商品, 规格模板和照片; 下单给订单一个新 id, 金额取自请求;
 * 支付把订单记为已付, 钱从商户 (payment.customers) 的余额里扣. 商户入网和资料 (注册, 绑卡, 激活, 认证) 也在这里.
 * 应答: {msgCode:"1001", failInfo, ...} (Pay.parseResponse, PayResponse); 网店和商户资料的是 {flag:"0000", errorMessage, data|list}.
 */
package server;

import static server.PaymentHandler.customer;
import static server.PaymentHandler.deal;
import static server.PaymentHandler.fail;
import static server.PaymentHandler.payment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ServiceHandler {

	private ServiceHandler() {
	}

	static void register(StandInServer s) {
		State st = s.state;
		registerTickets(s, st);
		registerLife(s, st);
		registerYuebao(s, st);
		registerProfile(s, st);
		registerShop(s, st);
	}

	private static void registerTickets(StandInServer s, State st) {
		// 航班: 出发和到达机场的航班, 给了舱位时只留那个舱位
		s.action("Deal.ashx", "queryticketflights", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			JsonArray list = new JsonArray();
			for (JsonObject f : Json.objects(svc(st, "flights"))) {
				if (!Json.s(f, "DptAirport").equals(r.get("DptAirport")) || !Json.s(f, "ArrAirport").equals(r.get("ArrAirport"))) continue;
				JsonObject o = f.deepCopy();
				JsonArray cabins = new JsonArray();
				for (JsonObject c : Json.objects(Json.a(f, "Cabins"))) {
					if (r.get("cabintype").isEmpty() || Json.s(c, "Code").equals(r.get("cabintype"))) cabins.add(c);
				}
				o.add("Cabins", cabins);
				if (cabins.size() > 0) list.add(o);
			}
			return Reply.json(deal("retLt", list));
		});
		// 机票下单: 航班和舱位要有; 金额是票价加机建和燃油
		s.action("Deal.ashx", "ticketmakeorder", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			JsonObject f = Json.find(svc(st, "flights"), "Code", r.get("flightno"));
			if (f == null || Json.find(Json.a(f, "Cabins"), "Code", r.get("cabincode")) == null) return fail("30", "航班或舱位不存在");
			double price = r.getDouble("price", 0);
			if (price <= 0) return fail("13", "票价有误");
			return order(st, c, "flight", price + r.getDouble("airportfee", 0) + r.getDouble("oilfee", 0),
					r.get("flightno") + " " + r.get("date") + " " + r.get("dptairport") + "-" + r.get("arrairport"));
		});
		s.action("Deal.ashx", "ticketpayorder", r -> pay(st, r, "flight"));

		// 车次: 先经过出发站再经过到达站的车次, 时间和历时按这两站算
		s.action("Deal.ashx", "querytrainnums", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			JsonArray list = new JsonArray();
			for (JsonObject t : Json.objects(svc(st, "trains"))) {
				JsonObject o = leg(t, r.get("DptStation"), r.get("ArrStation"));
				if (o != null) list.add(o);
			}
			return Reply.json(deal("retLt", list));
		});
		s.action("Deal.ashx", "querytrainnum", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			JsonObject t = Json.find(svc(st, "trains"), "TrainCode", r.get("TrainCode"));
			JsonObject o = t == null ? null : leg(t, r.get("DptStation"), r.get("ArrStation"));
			if (o == null) return fail("31", "该车次不经过这两站");
			o.add("Stations", Json.a(t, "Stations"));
			return Reply.json(with(deal(), o));
		});
		// 火车票下单: 金额取请求的 Money
		s.action("Deal.ashx", "trainticketmakeorder", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			JsonObject t = Json.find(svc(st, "trains"), "TrainCode", r.get("TrainCode"));
			if (t == null || leg(t, r.get("StartStation"), r.get("ArriveStation")) == null) return fail("31", "该车次不经过这两站");
			if (r.getDouble("Money", 0) <= 0) return fail("13", "订单金额有误");
			return order(st, c, "train", r.getDouble("Money", 0),
					r.get("TrainCode") + " " + r.get("time") + " " + r.get("StartStation") + "-" + r.get("ArriveStation"));
		});
		s.action("Deal.ashx", "trainticketpayorder", r -> pay(st, r, "train"));
	}

	private static void registerLife(StandInServer s, State st) {
		// 缴费业务 (pid) 开通的省和城市: 按缴费单位归拢
		s.action("Deal.ashx", "publicservicequerycitys", r -> {
			if (Json.find(svc(st, "lifeProducts"), "pid", r.get("pid")) == null) return fail("12", "该业务未开通");
			JsonArray list = new JsonArray();
			for (JsonObject co : Json.objects(svc(st, "lifeCompanies"))) {
				if (!Json.s(co, "pid").equals(r.get("pid"))) continue;
				JsonObject p = Json.find(list, "name", Json.s(co, "province"));
				if (p == null) list.add(p = Json.o("name", Json.s(co, "province"), "cities", new JsonArray()));
				if (!Json.a(p, "cities").contains(co.get("city"))) Json.a(p, "cities").add(co.get("city"));
			}
			return Reply.json(deal("reLt", list));
		});
		s.action("Deal.ashx", "publicservicequerycompanys", r -> {
			if (Json.find(svc(st, "lifeProducts"), "pid", r.get("pid")) == null) return fail("12", "该业务未开通");
			JsonArray list = new JsonArray();
			for (JsonObject co : Json.objects(svc(st, "lifeCompanies"))) {
				// 省和市是插件先 URL 编码过再上送的
				if (Json.s(co, "pid").equals(r.get("pid")) && Json.s(co, "province").equals(URLDecoder.decode(r.get("province"), "UTF-8"))
						&& Json.s(co, "city").equals(URLDecoder.decode(r.get("city"), "UTF-8"))) list.add(Json.o("code", Json.s(co, "code"), "name", Json.s(co, "name")));
			}
			return Reply.json(deal("reLt", list));
		});
		// 查账单: 户号待缴的账单成一张订单, 金额是账单的
		s.action("Deal.ashx", "publicservicequerybills", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			JsonObject co = Json.find(svc(st, "lifeCompanies"), "code", r.get("companyCode"));
			if (co == null || !Json.s(co, "pid").equals(r.get("pid"))) return fail("12", "缴费单位不存在");
			JsonObject bill = null;
			for (JsonObject b : Json.objects(svc(st, "bills"))) {
				if (Json.s(b, "companyCode").equals(r.get("companyCode")) && Json.s(b, "target").equals(r.get("target"))
						&& !"1".equals(Json.s(b, "Paid"))) bill = b;
			}
			if (bill == null) return fail("32", "该户号没有待缴的账单");
			JsonObject o = newOrder(st, c, "bill", Json.d(bill, "BillMoney"), Json.s(co, "name") + " " + Json.s(bill, "target"));
			o.addProperty("Target", Json.s(bill, "target"));
			return Reply.json(deal("orderId", Json.s(o, "orderId"), "RechargeTargetName", Json.s(bill, "RechargeTargetName"),
					"BillDate", Json.s(bill, "BillDate"), "BillMoney", Json.s(bill, "BillMoney")));
		});
		// 缴费: 缴的钱要和账单一样; 付过后账单缴清
		s.action("Deal.ashx", "publicservicepayorder", r -> {
			JsonObject o = Json.find(svc(st, "orders"), "orderId", r.get("orderId"));
			if (o != null && Json.d(o, "Money") != r.getDouble("money", -1)) return fail("34", "缴费金额与账单不符");
			Reply paid = pay(st, r, "bill");
			if ("paid".equals(Json.s(o, "State"))) {
				for (JsonObject b : Json.objects(svc(st, "bills"))) {
					if (Json.s(b, "target").equals(Json.s(o, "Target"))) b.addProperty("Paid", "1");
				}
			}
			return paid;
		});
	}

	private static void registerYuebao(StandInServer s, State st) {
		// 转入: 商户余额到余额宝; 转出: 反过来. 都要支付密码
		s.action("Deal.ashx", "yuebaoaccountin", r -> yuebao(st, r, 1));
		s.action("Deal.ashx", "yuebaoaccountout", r -> yuebao(st, r, -1));
		// 明细: type 1 转入, 2 转出, 空为全部; 最近的 Count 条
		s.action("Deal.ashx", "getyuebaoaccountdetails", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject f : Json.objects(svc(st, "yuebaoFlows"))) {
				if (Json.s(f, "CustomerID").equals(r.get("CustomerID")) && (r.get("type").isEmpty() || Json.s(f, "Type").equals(r.get("type")))) list.add(0, f);
			}
			return Reply.json(deal("List", Json.page(list, 1, r.getInt("Count", 0))));
		});
		// 利率: 最近 Day 天的
		s.action("Deal.ashx", "getyuebaoratehistory", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			List<JsonObject> rates = Json.objects(svc(st, "yuebaoRates"));
			int days = Math.min(Math.max(r.getInt("Day", rates.size()), 0), rates.size());
			return Reply.json(deal("List", Json.page(rates.subList(rates.size() - days, rates.size()), 1, 0)));
		});
		s.action("Deal.ashx", "yuebaoaccountinfo", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			List<JsonObject> rates = Json.objects(svc(st, "yuebaoRates"));
			return Reply.json(deal("YuebaoBalance", Json.money(Json.d(c, "YuebaoBalance")), "Balance", Json.s(c, "Balance"),
					"Rate", Json.s(rates.get(rates.size() - 1), "Rate")));
		});
	}

	private static void registerProfile(StandInServer s, State st) {
		// 商户注册: 新商户待激活; 一个手机号只注册一个商户
		s.action("Deal.ashx", "regist2", r -> {
			if (r.get("customerName").isEmpty() || r.get("contactPhone").isEmpty()) return fail("1002", "商户名称和联系电话不能为空");
			if (Json.find(payment(st, "customers"), "MobilePhone", r.get("contactPhone")) != null) return fail("40", "该手机号已注册商户");
			JsonObject c = Json.o("CustomerID", "C" + st.newId(), "CustomerName", r.get("customerName"), "MobilePhone", r.get("contactPhone"),
					"LoginPasswd", r.get("loginPasswd"), "POSSerial", r.get("POSSerial"), "IDs", r.get("ids"), "LegalName", r.get("legalName"),
					"HoldIDsPhoto", r.get("holdCardPhoto"), "IDsFontPhoto", r.get("idFontPhoto"), "IDsBackPhoto", r.get("idBackPhoto"),
					"DCode", r.get("DCode"), "Balance", "0.00", "Status", "0");
			payment(st, "customers").add(c);
			return Reply.json(with(deal(), info(c)));
		});
		s.action("Deal.ashx", "getcustomers", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : Json.objects(payment(st, "customers"))) {
				if (Json.s(c, "MobilePhone").equals(r.get("MobilePhone"))) list.add(Json.o("CustomerID", Json.s(c, "CustomerID"), "CustomerName", Json.s(c, "CustomerName")));
			}
			return Reply.json(deal("retLt", list));
		});
		// 绑结算卡: 卡号, 持卡人, 证件和手机是用签到的公钥加密的
		s.action("Deal.ashx", "bindbankcard", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			JsonObject card = card(st, r);
			if (card == null) return fail("41", "银行卡号有误");
			c.add("BankCard", card);
			return Reply.json(deal("BankCardNumber", mask(Json.s(card, "BankCardNumber"))));
		});
		// 激活: 要先绑好结算卡
		s.action("Deal.ashx", "activiecustomer", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (!c.has("BankCard")) return fail("42", "请先绑定结算银行卡");
			c.addProperty("Status", "1");
			return Reply.json(with(deal(), info(c)));
		});
		s.action("Deal.ashx", "getcustomeractiveinfo", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			return Reply.json(deal("Status", Json.s(c, "Status"), "CustomerName", Json.s(c, "CustomerName"),
					"BankCardNumber", mask(Json.s(Json.obj(c, "BankCard"), "BankCardNumber"))));
		});
		// 激活校验: 刷的卡要是绑定的结算卡
		s.action("Deal.ashx", "activecustomercheck", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (!c.has("BankCard") || !Json.s(Json.obj(c, "BankCard"), "BankCardNumber").equals(r.get("BankCardNumber"))) {
				return fail("43", "银行卡与绑定的结算卡不符");
			}
			return Reply.json(deal("Status", Json.s(c, "Status")));
		});
		// 激活码: 终端 (注册时的 POSSerial) 注册时给的那个
		s.action("Deal.ashx", "CheckActCode", r -> {
			JsonObject c = Json.find(payment(st, "customers"), "POSSerial", r.get("PhoneNumber"));
			if (c == null) return fail("9002", "该终端没有注册商户");
			if (r.get("DCode").isEmpty() || !Json.s(c, "DCode").equals(r.get("DCode"))) return fail("45", "激活码错误");
			return Reply.json(with(deal(), info(c)));
		});
		s.action("Deal.ashx", "GetRejectReas", r -> {
			if (customer(st, r) == null) return fail("9002", "商户不存在");
			return Reply.json(deal("List", svc(st, "rejectReasons")));
		});
		// 信用资料: 商户和它的结算卡
		s.action("Deal.ashx", "getcreditinfo", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			JsonObject card = Json.obj(c, "BankCard").deepCopy();
			card.addProperty("BankCardNumber", mask(Json.s(card, "BankCardNumber")));
			return Reply.json(deal("Customer", info(c), "BankCard", card));
		});
		s.action("Deal.ashx", "updatecreditinfo", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (r.get("customerName").isEmpty()) return fail("1002", "商户名称不能为空");
			JsonObject card = card(st, r);
			if (card == null && r.has("BankCardNumber")) return fail("41", "银行卡号有误");
			for (String[] k : new String[][] { { "CustomerName", "customerName" }, { "MobilePhone", "contactPhone" }, { "IDs", "ids" },
					{ "LegalName", "LegalName" }, { "StartDate", "StartDate" }, { "EndDate", "EndDate" }, { "LegalContactAddress", "LegalContactAddress" },
					{ "HoldIDsPhoto", "holdCardPhoto" }, { "IDsFontPhoto", "idFontPhoto" }, { "IDsBackPhoto", "idBackPhoto" } }) {
				c.addProperty(k[0], r.get(k[1]));
			}
			if (card != null) c.add("BankCard", card);
			return Reply.json(with(deal(), info(c)));
		});
		// 银行卡认证: 一张卡只认证一次
		s.action("Deal.ashx", "bankcardauthentication", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			if (!r.get("BankCardNumber").matches("\\d{16,19}")) return fail("41", "银行卡号有误");
			if (Json.find(Json.a(c, "AuthCards"), "BankCardNumber", r.get("BankCardNumber")) != null) return fail("44", "该银行卡已认证");
			JsonObject a = Json.o("ID", st.newId(), "BankCardNumber", r.get("BankCardNumber"), "UserName", r.get("UserName"),
					"MobilePhone", r.get("MobilePhone"), "CardDate", r.get("CardDate"));
			Json.a(c, "AuthCards").add(a);
			return Reply.json(deal("ID", Json.s(a, "ID")));
		});
		s.action("Deal.ashx", "getauthenticatedbankcards", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return fail("9002", "商户不存在");
			return Reply.json(deal("List", Json.page(Json.objects(Json.a(c, "AuthCards")), r.getInt("Page", 1), r.getInt("Count", 0))));
		});
		// 商户资料的一项: UpdateType 4 营业时间, 5 地址, 1/2/3/7 名称, 类型, 手机, 退货地址
		s.action("Deal.ashx", "updatecustomerinfo", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return Reply.mallError("商户不存在");
			if ("4".equals(r.get("UpdateType"))) {
				String from = r.get("CommercialStartTime"), to = r.get("CommercialEndTime");
				if (!from.matches("\\d\\d:\\d\\d") || !to.matches("\\d\\d:\\d\\d") || from.compareTo(to) >= 0) return Reply.mallError("营业时间有误");
			}
			for (String k : new String[] { "CommercialStartTime", "CommercialEndTime", "customerAddress", "prove", "city", "area", "street",
					"Longitude", "Latitude", "CustomerName", "CustomerType", "MobilePhone", "ReturnAddress" }) {
				if (r.has(k)) c.addProperty(k, r.get(k));
			}
			return Reply.mall(info(c));
		});
		s.action("Deal.ashx", "getcustomerinfo", r -> {
			JsonObject c = customer(st, r);
			return c == null ? Reply.mallError("商户不存在") : Reply.mall(info(c));
		});
	}

	private static void registerShop(StandInServer s, State st) {
		s.action("Deal.ashx", "pt", r -> Reply.mall(svc(st, "shopCategories")));
		s.action("Deal.ashx", "productdetial2customer", r -> {
			JsonObject p = product(st, r);
			return p == null ? Reply.mallError("商品不存在") : Reply.mall(p);
		});
		// 送审; 审核通过 (Review 2) 的才能上架; 下架的要在架上
		s.action("Deal.ashx", "sentreview", r -> {
			JsonObject p = product(st, r);
			if (p == null) return Reply.mallError("商品不存在");
			if (!"0".equals(Json.s(p, "Review"))) return Reply.mallError("商品已送审");
			p.addProperty("Review", "1");
			return Reply.mall(p);
		});
		s.action("Deal.ashx", "productshelves", r -> {
			JsonObject p = product(st, r);
			if (p == null) return Reply.mallError("商品不存在");
			if (!"2".equals(Json.s(p, "Review"))) return Reply.mallError("商品未通过审核, 不能上架");
			if ("1".equals(Json.s(p, "Status"))) return Reply.mallError("商品已在架上");
			p.addProperty("Status", "1");
			return Reply.mall(p);
		});
		s.action("Deal.ashx", "producttakeshelves", r -> {
			JsonObject p = product(st, r);
			if (p == null) return Reply.mallError("商品不存在");
			if (!"1".equals(Json.s(p, "Status"))) return Reply.mallError("商品不在架上");
			p.addProperty("Status", "0");
			return Reply.mall(p);
		});
		s.action("Deal.ashx", "getcustomerspectemplate", r -> Reply.mall(own(svc(st, "specTemplates"), r)));
		// 运费: ExpressMoney 满多少包邮, ExpressAmount 每单运费
		s.action("Deal.ashx", "updatecustomerpostage", r -> {
			JsonObject c = customer(st, r);
			if (c == null) return Reply.mallError("商户不存在");
			if (r.getDouble("ExpressMoney", -1) < 0 || r.getDouble("ExpressAmount", -1) < 0) return Reply.mallError("运费有误");
			c.addProperty("ExpressMoney", Json.money(r.getDouble("ExpressMoney", 0)));
			c.addProperty("ExpressAmount", Json.money(r.getDouble("ExpressAmount", 0)));
			return Reply.mall(info(c));
		});
		s.action("Deal.ashx", "getweixinmallurl", r -> Reply.mall(Json.o("url", s.base + "/wxmall")));
		s.action("Deal.ashx", "getcustomerphotoes", r -> Reply.mall(own(svc(st, "customerPhotos"), r)));
		s.action("Deal.ashx", "delcustomerphoto", r -> {
			for (JsonObject p : Json.objects(own(svc(st, "customerPhotos"), r))) {
				if (Json.s(p, "ID").equals(r.get("ID"))) {
					svc(st, "customerPhotos").remove(p);
					return Reply.mall(own(svc(st, "customerPhotos"), r));
				}
			}
			return Reply.mallError("照片不存在");
		});
	}

	private static JsonArray svc(State st, String key) {
		return Json.a(Json.obj(st.data, "services"), key);
	}

	private static JsonObject newOrder(State st, JsonObject c, String kind, double money, String name) {
		JsonObject o = Json.o("orderId", st.newId(), "CustomerID", Json.s(c, "CustomerID"), "Kind", kind, "Name", name,
				"Money", Json.money(money), "State", "unpaid", "Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		svc(st, "orders").add(o);
		return o;
	}

	/** 下单的应答: 票务的解析器读 orderNum, money, orderTime, orderName */
	private static Reply order(State st, JsonObject c, String kind, double money, String name) {
		JsonObject o = newOrder(st, c, kind, money, name);
		return Reply.json(deal("orderNum", Json.s(o, "orderId"), "money", Json.s(o, "Money"), "orderTime", Json.s(o, "Time"),
				"orderName", name, "customerID", Json.s(c, "CustomerID"), "customerName", Json.s(c, "CustomerName")));
	}

	/** 付商户自己的订单: 支付密码对, 余额够, 订单未付; 付过后扣余额 */
	private static Reply pay(State st, Request r, String kind) {
		JsonObject c = customer(st, r);
		if (c == null) return fail("9002", "商户不存在");
		JsonObject o = Json.find(svc(st, "orders"), "orderId", r.get("orderId"));
		if (o == null || !Json.s(o, "CustomerID").equals(Json.s(c, "CustomerID")) || !Json.s(o, "Kind").equals(kind)) return fail("25", "订单不存在");
		if ("paid".equals(Json.s(o, "State"))) return fail("26", "订单已支付");
		if (!st.payPasswordOk(c, r.get("payPasswd"))) return fail("55", "支付密码错误");
		double money = Json.d(o, "Money");
		if (Json.d(c, "Balance") < money) return fail("51", "账户余额不足");
		c.addProperty("Balance", Json.money(Json.d(c, "Balance") - money));
		o.addProperty("State", "paid");
		return Reply.json(deal("orderNum", Json.s(o, "orderId"), "money", Json.s(o, "Money"), "Balance", Json.s(c, "Balance")));
	}

	/** 余额宝转入 (sign 1) 或转出 (-1) */
	private static Reply yuebao(State st, Request r, int sign) {
		JsonObject c = customer(st, r);
		if (c == null) return fail("9002", "商户不存在");
		if (!st.payPasswordOk(c, r.get("Pwd"))) return fail("55", "支付密码错误");
		double money = r.getDouble("Money", 0);
		if (money <= 0) return fail("13", "金额有误");
		if (sign > 0 && Json.d(c, "Balance") < money) return fail("51", "账户余额不足");
		if (sign < 0 && Json.d(c, "YuebaoBalance") < money) return fail("52", "余额宝余额不足");
		c.addProperty("Balance", Json.money(Json.d(c, "Balance") - sign * money));
		c.addProperty("YuebaoBalance", Json.money(Json.d(c, "YuebaoBalance") + sign * money));
		svc(st, "yuebaoFlows").add(Json.o("CustomerID", Json.s(c, "CustomerID"), "Type", sign > 0 ? "1" : "2", "Money", Json.money(money),
				"YuebaoBalance", Json.s(c, "YuebaoBalance"), "Time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return Reply.json(deal("Balance", Json.s(c, "Balance"), "YuebaoBalance", Json.s(c, "YuebaoBalance")));
	}

	/** 车次上从 from 到 to 的一段; 不先后经过这两站时 null */
	private static JsonObject leg(JsonObject train, String from, String to) {
		List<JsonObject> stops = Json.objects(Json.a(train, "Stations"));
		int i = -1, j = -1;
		for (int k = 0; k < stops.size(); k++) {
			if (Json.s(stops.get(k), "Name").equals(from)) i = k;
			if (Json.s(stops.get(k), "Name").equals(to)) j = k;
		}
		if (i < 0 || j <= i) return null;
		JsonObject o = train.deepCopy();
		o.remove("Stations");
		String dep = Json.s(stops.get(i), "StartTime"), arr = Json.s(stops.get(j), "Arrtime");
		int minutes = minutes(arr) - minutes(dep);
		o.addProperty("DstStation", from);
		o.addProperty("DstTime", dep);
		o.addProperty("ArriveStation", to);
		o.addProperty("ArriveTime", arr);
		o.addProperty("CostTime", String.valueOf(minutes < 0 ? minutes + 24 * 60 : minutes));
		return o;
	}

	private static int minutes(String hhmm) {
		return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
	}

	/** 请求里加密上送的结算卡; 卡号不是 16 到 19 位数字时 null */
	private static JsonObject card(State st, Request r) {
		JsonObject card = new JsonObject();
		for (String k : new String[] { "BankCardNumber", "CardHolderName", "CardHolderIDs", "CardHolderMobilePhone" }) {
			String plain = st.decrypt(r.get(k));
			card.addProperty(k, plain == null ? r.get(k) : plain);
		}
		for (String k : new String[] { "AccountType", "Province", "City", "BankName", "BankAllName", "FenHangName", "ZhiHangName", "TogetherLineNumber" }) {
			card.addProperty(k, r.get(k));
		}
		return Json.s(card, "BankCardNumber").matches("\\d{16,19}") ? card : null;
	}

	private static JsonObject with(JsonObject head, JsonObject more) {
		for (String k : more.keySet()) head.add(k, more.get(k));
		return head;
	}

	private static String mask(String no) {
		return no.length() < 8 ? no : no.substring(0, 4) + "****" + no.substring(no.length() - 4);
	}

	/** 商户资料 (解析器读的 CustomerID, CustomerName, MobilePhone, IDs, Status 和照片), 再加营业时间, 地址, 运费 */
	private static JsonObject info(JsonObject c) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "CustomerID", "CustomerName", "MobilePhone", "IDs", "Status", "HoldIDsPhoto", "IDsFontPhoto", "IDsBackPhoto",
				"LegalName", "CommercialStartTime", "CommercialEndTime", "customerAddress", "ExpressMoney", "ExpressAmount" }) {
			o.addProperty(k, Json.s(c, k));
		}
		return o;
	}

	/** 请求的商户 (CustomerID) 在网店里的商品 (PID) */
	private static JsonObject product(State st, Request r) {
		JsonObject p = Json.find(svc(st, "shopProducts"), "PID", r.get("PID"));
		return p != null && Json.s(p, "CustomerID").equals(r.get("CustomerID")) ? p : null;
	}

	private static JsonArray own(JsonArray all, Request r) {
		JsonArray out = new JsonArray();
		for (JsonObject o : Json.objects(all)) {
			if (Json.s(o, "CustomerID").equals(r.get("CustomerID"))) out.add(o);
		}
		return out;
	}
}
