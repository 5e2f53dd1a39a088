package com.teltalio.pay.http;

import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the requests for the payment server (or sample data in DEBUG mode)
 * and hands the replies to the matching parser.
 */
class Pay {

	protected static boolean DEBUG = false;
	protected String customerId = "";
	protected String baseUrl = "";

	/**
	 * 账户收支明细
	 * @param type 交易类型
	 * @param currentPage 当前页数
	 * @param pageCount 每页订单数
	 * @return 响应
	 * @throws PayException
	 */
	Response getAccountFlowList(String type, int currentPage, int pageCount)
			throws PayException {

		if (currentPage <= 0) {
			LogUtil.log("Pay", "账户收支明细查询,需要查询页数");
			throw new PayException("账户收支明细查询,需要查询页数");
		}

		if (pageCount <= 0) {
			LogUtil.log("Pay", "账户收支明细查询,每页订单数不能小于0");
			throw new PayException("账户收支明细查询,每页订单数不能小于0");
		}

		String s = null;

		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				for (int i = 0; i < pageCount; i++) {
					JSONObject jo = new JSONObject();
					jo.put("OrderID", "22222222222" + i);
					jo.put("paName", "手机充值");
					if (i % 2 == 0)
						jo.put("due", "20.00");
					else
						jo.put("receive", "20.00");

					jo.put("orderTime", "2014-03-06 11:25:00");
					list.put(jo);
				}
				res.put("retLt", list);
				res.put("total", pageCount * 2 + 1);// 返回的total大于实际返回的条数
				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "tradeDetail");
			params.put("CustomerID", customerId);
			params.put("oType", type);
			params.put("orderPage", "" + currentPage);
			params.put("pageCount", "" + pageCount);
			s = doRequest(baseUrl, params);
		}

		return parseFlowResponse(s);
	}

	/**
	 * 获取充值账户信息
	 * @return 响应
	 * @throws PayException
	 */
	Response getDepositBankcard() throws PayException {

		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("bankName", "中国农业银行");
				res.put("bankcard1", "6228******9619");
				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "bankcard");
			params.put("CustomerID", customerId);
			s = doRequest(baseUrl, params);
		}

		return parseDepositBankcard(s);
	}

	/**
	 * 消息查询
	 * @param type 消息类型
	 * @param lastMessgeTime 上一条消息的时间
	 * @param currentPage 当前页数
	 * @param pageCount 每页订单数
	 * @return 响应
	 * @throws PayException
	 */
	Response getMessage(String type, String lastMessgeTime, int currentPage,
			int pageCount) throws PayException {

		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		String s = null;

		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				for (int i = 0; i < 10; i++) {
					JSONObject jo = new JSONObject();
					jo.put("title", "忘记密码,肿么办？");
					jo.put("content", "凉拌吧,放点醋,放点辣椒,味道倍儿棒");
					jo.put("releaseTime", "2014-03-08 17:32:00");
					list.put(jo);
				}
				res.put("retLt", list);

				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "messagequery");
			params.put("CustomerID", customerId);
			params.put("lastMessageTime", lastMessgeTime);
			params.put("orderPage", "" + currentPage);
			params.put("pageCount", "" + pageCount);
			params.put("pType", type);
			params.put("cType", "1");
			s = doRequest(baseUrl, params);

		}

		return parseMessageResponse(s);
	}

	/**
	 * 查询订单状态
	 * @param orderId 订单id
	 * @return 返回对应的订单详情
	 * @throws PayException
	 */
	Response getOrderDetail(String orderId) throws PayException {

		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(orderId)) {
			LogUtil.log("Pay", "订单号不能为空!");
			throw new PayException("订单号不能为空!");
		}

		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("paName", "消费");
				res.put("orderNum", orderId);
				res.put("orderTime", "2013/1/6 16:38:00");
				res.put("money", "2599.00");
				res.put("target", "13900000000");
				res.put("statusName", "处理成功");
				res.put("ToCardNumber", "22222******2222");
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action",
					"orderstatequery");
			params.put("orderId", orderId);
			params.put("CustomerID", customerId);
			s = doRequest(baseUrl, params);
		}

		return parseOrderDetailResponse(s);
	}

	/**
	 * 查询航班信息
	 * @param productId 产品ID
	 * @param from 出发机场 
	 * @param to 到达机场
	 * @param time 出发日期
	 * @param seatClass 舱位类型(选填)
	 * @return 返回航班信息列表
	 * @throws PayException
	 */
	Response getFlights(String productId, String from, String to, String time,
			String seatClass) throws PayException {
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(from)) {
			LogUtil.log("Pay", "出发机场不能为空!");
			throw new PayException("出发机场不能为空!");
		}
		if (StringUtil.isEmpty(to)) {
			LogUtil.log("Pay", "到达机场不能为空!");
			throw new PayException("到达机场不能为空!");
		}
		if (StringUtil.isEmpty(time)) {
			LogUtil.log("Pay", "出发日期不能为空!");
			throw new PayException("出发日期不能为空!");
		}
		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空！");
			throw new PayException("产品ID不能为空！");
		}
		if (StringUtil.isEmpty(seatClass)) {
			LogUtil.log("Pay", "舱位类型不能为空!");
		}
		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				for (int i = 0; i < 10; i++) {
					JSONObject flight = new JSONObject();
					flight.put("ArrTerm", "T2");
					flight.put("DptTerm", "T3");
					flight.put("YPrice", "1130.00");
					flight.put("Mileage", "");
					flight.put("Oil", "120.00");
					flight.put("PlanType", "320");
					flight.put("Meal", "");
					flight.put("Aircraft", "");
					flight.put("direct", "");
					flight.put("AirportFee", "50.00");
					flight.put("ArrTime", "0905");
					flight.put("DptTime", "0650");
					flight.put("DptAirport", "PEKS");
					flight.put("ArrAirport", "SHA");
					flight.put("Carrier", "HO");
					flight.put("Code", "HO1252");
					JSONArray cabins = new JSONArray();

					JSONObject c18 = new JSONObject();
					c18.put("Code", "F");
					c18.put("Status", "5");
					c18.put("Price", "3050.00");
					cabins.put(c18);

					JSONObject c22 = new JSONObject();
					c22.put("Code", "A");
					c22.put("Status", "A");
					c22.put("Price", "1020.00");
					cabins.put(c22);

					JSONObject c26 = new JSONObject();
					c26.put("Code", "B");
					c26.put("Status", "9");
					c26.put("Price", "960.00");
					cabins.put(c26);
					flight.put("Cabins", cabins);
					list.put(flight);
				}
				res.put("retLt", list);
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action",
					"queryticketflights");
			params.put("CustomerID", customerId);
			params.put("pid", productId);
			params.put("ArrAirport", to);
			params.put("DptAirport", from);
			params.put("time", time);
			params.put("cabintype", seatClass);
			s = doRequest(baseUrl, params);
		}
		return parseFlightsResponse(s);

	}

	/**
	 * 飞机票下单
	 * @param productId 产品ID
	 * @param flightNo 航班号
	 * @param cabinCode 舱位代码
	 * @param arrAirport 到达机场
	 * @param arrTerm 到达航站楼
	 * @param arrTime 到达时间
	 * @param dptAirport 出发机场
	 * @param dptTerm 出发航站楼
	 * @param dptTime 出发时间
	 * @param dptDate 出发日期
	 * @param oilFee 燃油费
	 * @param osiMobile 联系手机
	 * @param policyContent 政策内容
	 * @param airportFee 机场建设费
	 * @param routes 航程
	 * @param passengers 出行人信息
	 * @param officeId
	 * @param policyId
	 * @param price 价格
	 * @param isChild 是否儿童
	 * @param yPrice
	 * @param companyCode 航空公司代码
	 * @param companyNameBref 航空公司简称
	 * @param mileage 里程
	 * @param discount 折扣
	 * @param planeType 机型
	 * @param planeTypeName 机型名称
	 * @param dptCode 出发城市代码
	 * @param arrCode 到达城市代码
	 * @param isNeedRt
	 * @param proxyFee 代理费
	 * @param priceSource 价格来源
	 * @param deliverPrice
	 * @param policyText
	 * @return 返回响应
	 * @throws PayException
	 */
	Response fligtTicketMakeOrder(String productId, String flightNo,
			String cabinCode, String arrAirport, String arrTerm, Date arrTime,
			String dptAirport, String dptTerm, Date dptTime, Date dptDate,
			String oilFee, String osiMobile, String policyContent,
			String airportFee, String routes, String passengers,
			String officeId, String policyId, String price, String isChild,
			String yPrice, String companyCode, String companyNameBref,
			String mileage, String discount, String planeType,
			String planeTypeName, String dptCode, String arrCode,
			String isNeedRt, String proxyFee, String priceSource,
			String deliverPrice, String policyText) throws PayException {

		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空！");
			throw new PayException("产品ID不能为空！");
		}
		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("orderNum", "F0000001");
				res.put("money", "2800.00");
				res.put("orderTime", "2014-07-04 11:25:00");
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "ticketmakeorder");
			params.put("CustomerID", customerId);
			params.put("time", df1.format(dptTime));
			params.put("pid", productId);
			params.put("flightno", flightNo);
			params.put("cabincode", cabinCode);
			params.put("arrairport", arrAirport);
			params.put("arrterm", arrTerm);
			params.put("arrtime", df1.format(arrTime));
			params.put("dptairport", dptAirport);
			params.put("dptterm", dptTerm);
			params.put("dpttime", df1.format(dptTime));
			params.put("date", df.format(dptDate));
			params.put("oilfee", oilFee);
			params.put("osimobile", osiMobile);
			params.put("policycontent", policyContent);
			params.put("airportfee", airportFee);
			params.put("routes", routes);
			params.put("passengers", passengers);
			params.put("officeid", officeId);
			params.put("policyid", policyId);
			params.put("price", price);
			params.put("ischild", isChild);
			params.put("yprice", yPrice);
			params.put("companycode", companyCode);
			params.put("companynamebref", companyNameBref);
			params.put("mileage", mileage);
			params.put("discount", discount);
			params.put("planetype", planeType);
			params.put("planetypename", planeTypeName);
			params.put("dptcode", dptCode);
			params.put("arrcode", arrCode);
			params.put("isneedrt", isNeedRt);
			params.put("proxyfee", proxyFee);
			params.put("pricesource", priceSource);
			params.put("deliverprice", deliverPrice);
			params.put("policytext", policyText);

			s = doRequest(baseUrl, params);
		}

		return parseFlightTicketMakeOrderResponse(s);
	}

	/**
	 * 飞机票支付订单
	 * @param productId 产品ID
	 * @param orderId 订单ID
	 * @param payPswd 支付密码
	 * @return 响应
	 * @throws PayException
	 */
	Response fligtTicketPayOrder(String productId, String orderId,
			String payPswd) throws PayException {

		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空！");
			throw new PayException("产品ID不能为空！");
		}

		if (StringUtil.isEmpty(orderId)) {
			LogUtil.log("Pay", "订单ID不能为空！");
			throw new PayException("订单ID不能为空！");
		}

		if (StringUtil.isEmpty(payPswd)) {
			LogUtil.log("Pay", "支付密码不能为空！");
			throw new PayException("支付密码不能为空！");
		}

		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("orderNum", "F0000001");
				res.put("money", "2800.00");
				res.put("orderTime", "2014-07-04 11:25:00");
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {
			SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "ticketpayorder");
			params.put("CustomerID", customerId);
			params.put("orderId", orderId);
			params.put("payPasswd", payPswd);

			s = doRequest(baseUrl, params);
		}

		return parseResponse(s);
	}

	/**
	 * 查询车次
	 * @param productId 产品ID
	 * @param startStation 出发车站
	 * @param endStation 到达车站
	 * @param date 出发日期
	 * @return 车次列表
	 * @throws PayException
	 */
	Response getTrainTickets(String productId, String startStation,
			String endStation, Date date) throws PayException {

		String s = null;
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(startStation)) {
			LogUtil.log("Pay", "出发车站不能为空!");
			throw new PayException("出发车站不能为空!");
		}

		if (StringUtil.isEmpty(endStation)) {
			LogUtil.log("Pay", "到达车站不能为空!");
			throw new PayException("到达车站不能为空!");
		}

		if (date == null) {
			LogUtil.log("Pay", "出发日期不能为空!");
			throw new PayException("出发日期不能为空!");
		}

		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空!");
			throw new PayException("产品ID不能为空!");
		}

		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				for (int i = 0; i < 10; i++) {
					JSONObject jo = new JSONObject();
					jo.put("TrainCode", "T8");
					jo.put("StartStation", "成都");
					jo.put("StartTime", "07:00");
					jo.put("EndStation", "北京西");
					jo.put("EndTime", "15:00");
					jo.put("DstStation", "成都");
					jo.put("DstTime", "07:00");
					jo.put("ArriveStation", "北京西");
					jo.put("ArriveTime", "15:00");
					jo.put("CostTime", "160");

					JSONArray seats = new JSONArray();
					for (int j = 0; j < 3; j++) {
						JSONObject seat = new JSONObject();
						seat.put("SeatType", "" + (j + 1));
						seat.put("Prices", "" + (j + 1));
						seat.put("MoreTicket", j);
						seats.put(seat);
					}
					jo.put("Seats", seats);
					list.put(jo);
				}
				res.put("retLt", list);

				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "querytrainnums");
			params.put("CustomerID", customerId);
			params.put("DptStation", startStation);
			params.put("ArrStation", endStation);
			params.put("time", df.format(date));
			params.put("PID", productId);
			s = doRequest(baseUrl, params);
		}

		return parseTrainTicketsResponse(s);
	}
}
