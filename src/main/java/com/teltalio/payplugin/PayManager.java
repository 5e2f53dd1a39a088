package com.teltalio.payplugin;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.teltalio.pay.http.MallApi;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayFileUpLoadListener;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.Response;
import com.teltalio.payplugin.ui.BaseUiListener;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.BaseViewListener;
import com.teltalio.payplugin.ui.bindcardrecharge.BindCardRecharge;
import com.teltalio.payplugin.ui.pay.AccountRecharge;
import com.teltalio.payplugin.ui.pay.InputPayPasswd;
import com.teltalio.payplugin.ui.querycardbalance.QueryCardBalance;
import com.teltalio.payplugin.ui.sign.Sign;

import java.util.Date;

/**
 * Thin front over PayInterface and MallApi. Most methods forward their arguments with baseUrl put
 * in right after the context. Methods that declare their own url parameter forward that url
 * instead and never read baseUrl. No method here catches PayException, so every server or
 * transport failure reaches the caller unchanged.
 */
public class PayManager {
	private final String TAG = "PayManager";
	private String baseUrl;
	/**
	 * Shared instance handed out by getInstance. It is created on the first call and kept for the
	 * life of the class.
	 */
	private static PayManager instance;

	/**
	 * The constructor is public, so callers may also build separate managers with their own url.
	 * Those are independent of the shared instance, and setUrl on one does not affect the other.
	 */
	public PayManager(String url) {
		super();
		this.baseUrl = url;
	}

	/**
	 * Only the url of the very first call is used. Later calls return the same object and ignore
	 * the url they pass, so use setUrl to move the shared instance to another server.
	 */
	public static PayManager getInstance(String url) {
		if (null == instance) {
			instance = new PayManager(url);
		}
		return instance;
	}

	/**
	 * Affects every later call on this instance, including the mall calls, because their MallApi
	 * objects are built from baseUrl at call time. Methods that take an explicit url parameter are
	 * not affected.
	 */
	public void setUrl(String url) {
		this.baseUrl = url;
	}

	public Response getPromotionReport(Context context, String promotionId,
			String date) throws PayException {
		// The promotion report calls below pass promotionId and date through unchanged. The paged
		// variants add currentPage and perSize in that order.
		return PayInterface.getPromotionReport(context, baseUrl, promotionId,
				date);
	}

	public Response getPromotionMemberReport(Context context,
			String promotionId, String date) throws PayException {
		return PayInterface.getPromotionMemberReport(context, baseUrl,
				promotionId, date);
	}

	public Response getPromotionProfitReport(Context context,
			String promotionId, String date) throws PayException {
		return PayInterface.getPromotionProfitReport(context, baseUrl,
				promotionId, date);
	}

	public Response getPrmotionMember(Context context, String promotionId,
			String date, int currentPage, int perSize)
			throws PayException {
		return PayInterface.getPrmotionMember(context, baseUrl, promotionId,
				date, currentPage, perSize);
	}

	public Response getPrmotionProfit(Context context, String promotionId,
			String date, int currentPage, int perSize) throws PayException {
		return PayInterface.getPrmotionProfit(context, baseUrl, promotionId,
				date, currentPage, perSize);

	}

	public Response totalPayMentMoney(Context context, String customerId)
			throws PayException {
		return PayInterface.totalPayMentMoney(context, baseUrl, customerId);
	}

	public Response getTrading_Order(Context context, String customerId,
			String page, String count, String consumeType, String code,
			String date) throws PayException {
		// PayInterface names this call Trading_Order, while the public method is getTrading_Order.
		// All string arguments keep their declared order.
		return PayInterface.Trading_Order(context, baseUrl, customerId, page,
				count, consumeType, code, date);
	}

	public Response hisenceQueryOrder(Context context, String correlationId,
			String customerId, String terminalFlowId, String dealTime,
			String flowId) throws PayException {
		return PayInterface.hisenceQueryOrder(context, baseUrl, customerId,
				terminalFlowId, dealTime, flowId);
	}

	public Response getMerchant_Account_Information(Context context,
			String customerId) throws PayException {
		return PayInterface.Merchant_Account_Information(context, baseUrl,
				customerId);
	}

	public Response cancelMemberRechargeOrder(Context context, String orderNo,
			String userAccount, String token) throws PayException {
		// PayInterface takes userAccount before orderNo, the reverse of this method's own
		// parameter order. Keep the swap if either signature changes.
		return PayInterface.cancelMemberRechargeOrder(context, baseUrl,
				userAccount, orderNo);
	}

	public Response processMemberTicket(Context context, String customerId,
			String memberTicketId) throws PayException {
		return PayInterface.processMemberTicket(context, baseUrl, customerId,
				memberTicketId);
	}

	public Response getSvchis(Context context, String customerId,
			String pageIndex, String pageSize, String memberMobilePhone,
			String timeType) throws PayException {
		return PayInterface.getSvchis(context, baseUrl, customerId, pageIndex,
				pageSize, memberMobilePhone, timeType);
	}

	public Response getreleaseticketlist(Context context, String customerId,
			String pageIndex, String pageSize, String type)
			throws PayException {
		return PayInterface.getreleaseticketlist(context, baseUrl, customerId,
				pageIndex, pageSize, type);
	}

	public void signIn(Context context, String customerId)
			throws PayException {
		PayInterface.signIn(context, baseUrl, customerId);
	}

	/**
	 * Static and takes no url, so it can be called without any PayManager instance. The same holds
	 * for getCustomerProductVersion below.
	 */
	public static boolean isSignIn(Context context, String customerId) {
		return PayInterface.isSignIn(context, customerId);
	}

	public static String getCustomerProductVersion(Context context,
			String customerId) {
		return PayInterface.getCustomerProductVersion(context, customerId);
	}

	/**
	 * 登录
	 * 
	 * @param context
	 * @param customerId
	 * @param passWord
	 * @return
	 * @throws PayException
	 */
	public Response login(Context context, String customerId, String passWord)
			throws PayException {
		// Password is forwarded as received. Any encryption needed is up to PayInterface or the
		// caller.
		return PayInterface.login(context, baseUrl, customerId, passWord);
	}

	/**
	 * 无密码登录验证
	 * 
	 * @param context
	 * @param customerId
	 * @param loginPassword
	 *            登录密码
	 * @param isNoPassword
	 *            是否免密登录
	 * @return
	 * @throws PayException
	 */
	public Response noPwdLogin(Context context, String customerId,
			String loginPassword, String isNoPassword) throws PayException {
		return PayInterface.noPwdLogin(context, baseUrl, customerId, loginPassword, isNoPassword);
	}

	/**
	 * 获取业务接口
	 * 
	 * @param context
	 * @param customerId注册用户编号
	 * @param pType产品类型
	 *            :0-标准产品；1-商品库存；2-票种；3-营销活动；4-费用应收；5-定额产品
	 * @param operatorKind菜单编码
	 * @return
	 * @throws PayException
	 */
	public com.teltalio.model.response.Response getProductList(Context context,
			String customerId, String pType, String operatorKind)
			throws PayException {
		// Returns com.teltalio.model.response.Response, not the com.teltalio.pay.http.Response
		// used by most methods here. Callers must handle the matching type.
		return PayInterface.getProductList(context, baseUrl, customerId,
				pType, operatorKind);
	}

	/**
	 * 银行卡充值
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param pid
	 *            商品编号
	 * @param password
	 *            密码
	 * @param money
	 *            充值金额
	 * @param flowId
	 *            终端流水号
	 * @return
	 * @throws PayException
	 */
	public Response rechargeAcountByBankCard(Context context, String customerId,
			String pid, String password, String money, String flowId,
			Bundle bundle) throws PayException {
		// The Bundle is passed through untouched as an extension structure. The same applies to
		// activecustomer and getCardBalance.
		return PayInterface.rechargeAccountByBankCard(context, baseUrl,
				customerId, pid, password, money, flowId, bundle);
	}

	/**
	 *
	 * 激活客户入参模型
	 * 
	 * @param context
	 * @param customerId
	 *            厂商内部客户编号
	 * @param password
	 *            密码
	 * @param money
	 *            充值金额
	 * @param bundle
	 *            扩展结构
	 * @return 激活结果
	 * @throws PayException
	 */
	public Response activecustomer(Context context, String customerId,
			String password, String money, Bundle bundle)
			throws PayException {
		return PayInterface.activecustomer(context, baseUrl, customerId,
				password, money, bundle);
	}

	/**
	 * 购买商品下单 入参模型CustomerPayParam
	 * 
	 * @param context
	 * @param customerId
	 *            客户号
	 * @param target
	 *            购买目标
	 * @param pid
	 *            商品编号
	 * @param productAmount
	 *            商品机子
	 * @param password
	 *            支付密码
	 * @return
	 * @throws PayException
	 */
	public Response buyProduct(Context context, String customerId,
			String target, String pid, int productAmount,
			String password) throws PayException {
		// PayInterface expects password before target and pid, while this method takes it last.
		// The arguments are reordered here on purpose, so keep both signatures in step.
		return PayInterface.buyProduct(context, baseUrl, customerId,
				password, target, pid, productAmount);
	}

	/**
	 * 查询账户余额
	 * 
	 * @param context
	 * @param customerId
	 *            客户编号
	 * @return 查询结果
	 * @throws PayException
	 */
	public Response getAccountBalance(Context context, String customerId)
			throws PayException {
		return PayInterface.queryAccountBalance(context, baseUrl, customerId);
	}

	/**
	 * 获取银行卡信息
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param pid
	 *            商品编号
	 * @return
	 * @throws PayException
	 */
	public Response getCardInfo(Context context, String customerId,
			String pid) throws PayException {
		return PayInterface.queryCardInfo(context, baseUrl, customerId,
				pid);
	}

	/**
	 * 查询银行卡余额
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param pid
	 *            商品编号
	 * @param password
	 *            密码
	 * @param flowId
	 *            终端流水号
	 * @return
	 * @throws PayException
	 */
	public Response getCardBalance(Context context, String customerId,
			String pid, String password, String flowId, Bundle bundle)
			throws PayException {
		return PayInterface.queryBankCardBalance(context, baseUrl, customerId,
				pid, password, flowId, bundle);
	}

	/**
	 * 修改登录密码
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param oldPassword
	 *            旧密码明文
	 * @param newPassword
	 *            新密码明文
	 * @return
	 * @throws PayException
	 */
	public Response modifyLoginPasswd(Context context, String customerId,
			String oldPassword, String newPassword) throws PayException {
		return PayInterface.modifyLoginPasswd(context, baseUrl, customerId,
				oldPassword, newPassword);
	}

	/**
	 * 修改支付密码
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param oldPassword
	 *            旧密码明文
	 * @param newPassword
	 *            新密码明文
	 * @return
	 * @throws PayException
	 */
	public Response modifyPayPasswd(Context context, String customerId,
			String oldPassword, String newPassword) throws PayException {
		return PayInterface.modifyPayPasswd(context, baseUrl, customerId,
				oldPassword, newPassword);
	}

	/**
	 * 现金存款接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param pid商品编号
	 * @param password密码
	 * @param money存款金额
	 * @return
	 * @throws PayException
	 */
	public Response deposit(Context context, String customerId,
			String pid, String password, String money)
			throws PayException {
		// The two trailing arguments are always empty strings from this entry point. Password also
		// moves ahead of pid compared with this method's own order.
		return PayInterface.deposit(context, baseUrl, customerId, password,
				pid, money, "", "");
	}

	/**
	 * 自助送卡存款
	 * 
	 * @param context
	 * @param customerId商户编号
	 * @param pid商品编号
	 * @param money金额
	 * @return
	 * @throws PayException
	 */
	public Response AutoDeposit(Context context, String customerId,
			String pid, String money) throws PayException {
		return PayInterface.AutoDeposit(context, baseUrl, customerId,
				pid, money);
	}

	/**
	 * 订单查询
	 * 
	 * @param context
	 * @param customerId客户编号
	 * @param orderType订单类型
	 * @param beginTime开始时间
	 * @param endTime结束时间
	 * @param pageIndex
	 * @param pageSize
	 * @param costumeType消费类型
	 * @return
	 * @throws PayException
	 */
	public Response getOrderList(Context context, String customerId,
			String orderType, String beginTime, String endTime,
			int pageIndex, int pageSize, String costumeType)
			throws PayException {
		return PayInterface.getOrderList(context, baseUrl, customerId,
				orderType, beginTime, endTime, pageIndex, pageSize,
				costumeType);
	}

	/**
	 * 订单记录
	 * 
	 * @param context
	 * @param customerId客户编号
	 * @param orderType订单类型
	 * @param beginTime开始时间
	 * @param endTime结束时间
	 * @param pageIndex
	 * @param pageSize
	 * @param costumeType消费类型
	 * @param code编码
	 * @return
	 * @throws PayException
	 */
	public Response getOrderRecordList(Context context, String customerId,
			String orderType, String beginTime, String endTime,
			int pageIndex, int pageSize, String costumeType,
			String code) throws PayException {
		return PayInterface.getOrderRecordList(context, baseUrl, customerId,
				orderType, beginTime, endTime, pageIndex, pageSize,
				costumeType, code);
	}
	
	/**
	 * 订单查询
	 */
	public Response getTicketOrderList(Context context, String customerId,
			String code, String beginTime, String endTime,
			int pageIndex, int pageSize) throws PayException {
		return PayInterface.getTicketOrderList(context, baseUrl, customerId,
				code, beginTime, endTime, pageIndex, pageSize);

	}

	/**
	 * 存款明细查询
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @return
	 * @throws PayException
	 */
	public Response getDepositBankcard(Context context, String customerId)
			throws PayException {
		return PayInterface.getDepositBankcard(context, baseUrl, customerId);
	}

	/**
	 * 交易明细查询接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param type交易类型
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws PayException
	 */
	public Response getAccountFlowList(Context context, String customerId,
			String type, int pageIndex, int pageSize) throws PayException {
		return PayInterface.getAccountFlowList(context, baseUrl, customerId,
				type, pageIndex, pageSize);
	}

	/**
	 * 查询消息记录
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param type消息类型
	 * @param lastMessgeTime最后消息时间
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws PayException
	 */
	public Response getMessage(Context context, String customerId,
			String type, String lastMessgeTime, int pageIndex, int pageSize)
			throws PayException {
		return PayInterface.getMessage(context, baseUrl, customerId, type,
				lastMessgeTime, pageIndex, pageSize);
	}

	/**
	 * 绑定卡充值
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param pid商品编号
	 * @param posSerial POS序列号
	 * @param password密码
	 * @param track2
	 * @param track3三磁道数据
	 * @param rechargeSum充值金额
	 * @return
	 * @throws PayException
	 */
	public Response rechargeAcountByBindCard(Context context,
			String customerId, String pid, String posSerial, String password,
			String track2, String track3, String rechargeSum)
			throws PayException {
		return PayInterface.rechargeAccountByBindCard(context, baseUrl,
				customerId, pid, posSerial, password, track2, track3,
				rechargeSum);
	}

	/**
	 * 订单详情查询
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param orderId订单编号
	 * @return
	 * @throws PayException
	 */
	public Response getOrderDetail(Context context, String customerId,
			String orderId) throws PayException {
		return PayInterface.getOrderDetail(context, baseUrl, customerId, orderId);
	}

	/**
	 * 机票接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param productId产品编号
	 * @param from: 出发机场
	 * @param to到达机场
	 * @param time: 2014-01-16
	 * @param seatClass: 舱位类型
	 * @returns ServiceResult
	 * @throws PayException
	 */
	public Response getFlights(Context context, String customerId,
			String productId, String from, String to, String time,
			String seatClass) throws PayException {
		return PayInterface.getFlights(context, baseUrl, customerId, productId,
				from, to, time, seatClass);
	}

	/**
	 * 机票下单接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param productId产品编号
	 * @param flightNo航班编号
	 * @param cabinCode舱等标识
	 * @param arrAirport到达机场
	 * @param arrTerm到达航站楼
	 * @param arrTime到达时间
	 * @param dptAirport出发机场
	 * @param dptTerm出发航站楼
	 * @param dptTime出发时间
	 * @param dptDate出发日期
	 * @param oilFee燃油费
	 * @param osiMobile联系手机号
	 * @param policyContent政策内容
	 * @param airportFee机场建设费
	 * @param routes航线信息
	 * @param passengers乘机人(每人按以下格式；“机票类型:姓名:性别:证件类型:证件号码”多人用逗号分隔。机票类型:0成人票，1儿童票。证件类型0身份证,1护照,2军官证,3驾驶证,4...)
	 * @param officeId出票Office号
	 * @param policyId政策编号
	 * @param price价格
	 * @param isChild是否儿童票
	 * @param yPrice全价
	 * @param companyCode航空公司编号
	 * @param companyNameBref航空公司简称
	 * @param mileage里程
	 * @param discount折扣率
	 * @param planeType机型
	 * @param planeTypeName机型名称
	 * @param dptCode出发城市编码
	 * @param arrCode到达城市编码
	 * @param isNeedRt是否需要行程单
	 * @param proxyFee代理费
	 * @param priceSource价格来源
	 * @param deliverPrice配送费
	 * @param policyText政策说明
	 * @return
	 * @throws PayException
	 */
	public Response fligtTicketMakeOrder(Context context, String customerId,
			String productId, String flightNo, String cabinCode, String arrAirport,
			String arrTerm,

			Date arrTime, String dptAirport, String dptTerm,

			Date dptTime, Date dptDate, String oilFee, String osiMobile,
			String policyContent, String airportFee,

			String routes, String passengers, String officeId,
			String policyId,

			String price, String isChild, String yPrice,
			String companyCode, String companyNameBref,

			String mileage, String discount, String planeType,
			String planeTypeName,

			String dptCode, String arrCode, String isNeedRt,
			String proxyFee, String priceSource,

			String deliverPrice, String policyText) throws PayException {
		// A long positional list of Strings and Dates forwarded in declared order. Swapping two
		// adjacent String parameters still compiles, so add or move a field in both signatures
		// together.
		return PayInterface.fligtTicketMakeOrder(context, baseUrl, customerId,
				productId, flightNo, cabinCode, arrAirport, arrTerm,

				arrTime, dptAirport, dptTerm,

				dptTime, dptDate, oilFee, osiMobile, policyContent, airportFee,
				routes, passengers, officeId, policyId,

				price, isChild, yPrice, companyCode, companyNameBref,

				mileage, discount, planeType, planeTypeName,

				dptCode, arrCode, isNeedRt, proxyFee, priceSource,

				deliverPrice, policyText);
	}

	/**
	 * 机票付款接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param productId产品编号
	 * @param orderId平台订单号
	 * @param payPswd支付密码
	 * @return
	 * @throws PayException
	 */
	public Response fligtTicketPayOrder(Context context, String customerId,
			String productId, String orderId, String payPswd)
			throws PayException {
		return PayInterface.fligtTicketPayOrder(context, baseUrl, customerId,
				productId, orderId, payPswd);
	}

	/**
	 * 火车票接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param productId产品编号
	 * @param startStation出发地
	 * @param endStation目的地
	 * @param date
	 */
	public Response getTrainTickets(Context context, String customerId,
			String productId, String startStation, String endStation,
			Date date) throws PayException {
		return PayInterface.getTrainTickets(context, baseUrl, customerId,
				productId, startStation, endStation, date);
	}

	/**
	 * 特价票下单（先通过HTTP获取验证码） HTTP现在返回验证码图片
	 * 
	 * @param context
	 * @param customerId平台内客户机构号，调用方确定，用于平台与调用方业务对应，便于调试
	 * @param productId产品编号
	 * @param startStation出发站
	 * @param startTime出发时间
	 * @param arriveStation到达站
	 * @param arriveTime到达时间
	 * @param date火车票日期
	 * @param trainCode车次代号
	 * @param passengers乘车人（每人按以下格式；“旅客姓名|证件类型(身份证/护照/军官证/警官证)|证件编号|票类型(成人票/儿童票)|”多人用 @ 分隔）
	 * @param contactPeople联系人
	 * @param contactMobile联系人手机号
	 * @param contactAddress联系地址
	 * @param contactMail联系邮箱
	 * @param seatType座位类型
	 * @param price票面价格；（基础价格）
	 * @param money订单金额
	 * @return
	 * @throws PayException
	 */
	public Response trainTicketMakeOrder(Context context, String customerId,
			String productId, String startStation,

			Date startTime, String arriveStation, Date arriveTime, Date date,

			String trainCode, String passengers, String contactPeople,
			String contactMobile,

			String contactAddress, String contactMail, String seatType,

			String price, String money)
			throws PayException {
		// Forwarded in declared order, as in the flight order above. startTime, arriveTime and
		// date are Date objects, not formatted strings, at this layer.
		return PayInterface.trainTicketMakeOrder(context, baseUrl, customerId,
				productId, startStation,

				startTime, arriveStation, arriveTime, date,

				trainCode, passengers, contactPeople, contactMobile,

				contactAddress, contactMail, seatType,

				price, money);
	}

	/**
	 * @param context
	 * @param customerId下单中的customerId
	 * @param orderId下单接口返回的订单号
	 * @param payPasswd支付密码
	 * @return
	 * @throws PayException
	 */
	public Response trainTicketPayOrder(Context context, String customerId,
			String orderId, String payPasswd) throws PayException {
		return PayInterface.trainTicketPayOrder(context, baseUrl, customerId,
				orderId, payPasswd);
	}

	/**
	 * 统一退款接口
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号（必填）
	 * @param orderId
	 *            系统订单编号（必填）
	 * @param payPasswd
	 * @return
	 * @throws PayException
	 */
	public Response refundOrder(Context context, String customerId,
			String orderId, String payPasswd) throws PayException {
		return PayInterface.refundOrder(context, baseUrl, customerId, orderId,
				payPasswd);
	}

	/**
	 * 单程转换
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param productId产品编号
	 * @param trainCode车次编号
	 * @param from出发地
	 * @param to目的地
	 * @param date
	 * @return
	 * @throws PayException
	 */
	public Response getTrainTicket(Context context, String customerId,
			String productId, String trainCode, String from,
			String to, Date date) throws PayException {
		return PayInterface.getTrainTicket(context, baseUrl, customerId,
				productId, trainCode, from, to, date);
	}

	/**
	 * 上传手写签名图片
	 * 
	 * @param context
	 * @param customerId,
	 *            平台编号
	 * @param orderId
	 * @param imgBuf
	 *            协议图片数据
	 * @return
	 * @throws PayException
	 */
	public com.teltalio.model.response.Response uploadSignData(Context context,
			String customerId, String orderId, byte[] imgBuf)
			throws PayException {
		// Also returns the model Response type. imgBuf is forwarded as given.
		return PayInterface.uploadSignData(context, baseUrl, customerId,
				orderId, imgBuf);
	}

	/**
	 * 获取支付密码密文
	 * 
	 * @param context
	 * @param passwd密码
	 * @return
	 * @throws PayException
	 */
	public static String onEncrptPayPasswd(Context context, String customerId,
			String passwd) throws PayException {
		// Static and needs no server url; it depends only on context, customerId and the plain
		// password. It can run before any request, for example to prepare a password argument.
		return PayInterface.onEncryptPasswd(context, customerId, passwd);
	}

	/**
	 * 获取银行卡密码密文
	 * 
	 * @param context
	 * @param passwd
	 * @return
	 * @throws PayException
	 */
	public static String onEncrptBankPasswd(Context context, String customerId,
			String passwd) throws PayException {
		// Same shape as onEncrptPayPasswd but routed to the bank-password variant. Do not mix the
		// two ciphertexts.
		return PayInterface.onEncryptBankPasswd(context, customerId, passwd);
	}

	/**
	 * 获取data密文（当参数中用有密码时，根据所传参数加密请调用此接口）
	 * 
	 * @param plainText
	 *            要加密的明文
	 * @return
	 * @throws PayException
	 */
	public static String onEncrptData(Context context, String customerId,
			String plainText) throws PayException {
		// Per the doc above, this is the call to use when request data contains a password. It is
		// static and takes no url.
		return PayInterface.onEncryptData(context, customerId, plainText);
	}

	/**
	 * 获取城市列表
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param productId缴费服务类型
	 * @return
	 * @throws PayException
	 */
	public Response getProvinces(Context context, String customerId,
			String productId) throws PayException {
		return PayInterface.getProvinces(context, baseUrl, customerId, productId);
	}

	/**
	 * 获取生活缴费
	 * 
	 * @param context
	 * @param province
	 *            省份
	 * @return
	 * @throws PayException
	 */
	public Response getLifeCompanys(Context context, String customerId,
			String productId, String province, String city)
			throws PayException {
		return PayInterface.getLifeCompanys(context, baseUrl, customerId, productId,
				province, city);
	}

	/**
	 * 生活缴费账单查询
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param productId缴费服务类型
	 * @param companyCode公司编号
	 * @param target用户编号
	 * @return
	 * @throws PayException
	 */
	public Response getLifeQueryBills(Context context, String customerId,
			String productId, String companyCode, String target) throws PayException {
		return PayInterface.getLifeQueryBills(context, baseUrl, customerId, productId,
				companyCode, target);
	}

	/**
	 * 生活缴费下单
	 * 
	 * @param customerId平台编号
	 * @param productId缴费服务类型
	 * @param orderId订单编号
	 * @param payPassword支付密码
	 * @param money
	 *            缴费金额
	 * @return
	 */
	public Response getLifePayOrder(Context context, String customerId,
			String productId, String orderId, String payPassword, String money)
			throws PayException {
		return PayInterface.getLifePayOrder(context, baseUrl, customerId, productId,
				orderId, payPassword, money);
	}

	/**
	 * 返回操作
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param flowId交易流水号
	 * @return
	 * @throws PayException
	 */
	public Response reverse(Context context, String customerId, String flowId)
			throws PayException {
		return PayInterface.reverse(context, baseUrl, customerId, flowId);
	}

	/**
	 * 获取系统配置
	 * 
	 * @param context
	 * @return
	 */
	public Response getSystemConfig(Context context) throws PayException {
		return PayInterface.getSystemConfig(context, baseUrl);
	}

	/**
	 * 快捷支付下单
	 * 
	 * @param context
	 * @param customerId
	 * @param productId
	 * @param money
	 * @return
	 */
	public Response fastPaymentMakeOrder(Context context, String customerId,
			String productId, String money) throws PayException {
		return PayInterface.fastPaymentMakeOrder(context, baseUrl, customerId,
				productId, money);
	}

	/**
	 * 用户上传头像（imgBuf为图像二进制）
	 * 
	 * @param context
	 * @param type
	 * @param imgBuf
	 * @param filePath
	 * @return
	 */
	public Response uploadPhoto(Context context, String type,
			byte[] imgBuf, String filePath, PayFileUpLoadListener listener)
			throws PayException {
		// The listener is passed through so PayInterface can report upload progress. This method
		// adds nothing of its own.
		return PayInterface.uploadPhoto(context, baseUrl, type, imgBuf,
				filePath, listener);
	}

	/**
	 * 查询银行名称
	 * 
	 * @param context
	 * @param keyWord银行名称关键字
	 * @return
	 */
	public Response queryBankName(Context context, String keyWord)
			throws PayException {
		return PayInterface.queryBankName(context, baseUrl, keyWord);
	}

	/**
	 * 向服务后台请求创建会员消费单的接口
	 * 
	 * @param context
	 * @param customerId
	 *            客户id
	 * @param amount
	 *            消费金额
	 * @return
	 * @throws PayException
	 */
	public Response memberConsumeMakeOrder(Context context, String customerId,
			String amount) throws PayException {
		return PayInterface.memberConsumeMakeOrder(context, baseUrl, customerId,
				amount);
	}

	/**
	 * 查询会员消费单
	 * 
	 * @param context
	 * @param customerId
	 *            客户id
	 * @param orderNo
	 *            订单号id
	 * @return
	 * @throws PayException
	 */
	public Response queryMemberConsumeOrder(Context context, String customerId,
			String orderNo) throws PayException {
		return PayInterface.queryMemberConsumeOrder(context, baseUrl,
				customerId, orderNo);
	}

	/**
	 * 更新会员消费单
	 * 
	 * @param context
	 * @param customerId
	 * @param orderNo
	 * @param orderStatu
	 * @return
	 * @throws PayException
	 */
	public Response updateMemberConsumeOrderStatus(Context context,
			String customerId, String orderNo, String orderStatu)
			throws PayException {
		return PayInterface.updateMemberConsumeOrderStatus(context, baseUrl,
				customerId, orderNo, orderStatu);
	}

	/**
	 * 统一签名注册接口
	 * 
	 * @param context
	 * @param posSerial
	 *            POS序列号
	 * @param customerName
	 *            商户名称
	 * @param password
	 *            登录密码
	 * @param contactPhone
	 *            联系人电话
	 * @param ids
	 *            身份证号
	 * @param promotionMobilePhone推广人手机号
	 * @param holdCardPhoto
	 *            手持身份证照片
	 * @param idFontPhoto
	 *            身份证正面照片
	 * @param idBackPhoto
	 *            身份证反面照片
	 * @param togetherPhoto
	 *            合影照片
	 * @param legalName
	 *            法人姓名
	 * @param startDate
	 * @return
	 */
	public Response regist(Context context, String posSerial,
			String customerName, String password, String contactPhone,
			String ids, String promotionMobilePhone,
			String holdCardPhoto, String idFontPhoto,
			String idBackPhoto, String togetherPhoto, String legalName,
			String startDate, String endDate, String legalContactAddress,
			String checkCode, String dCode) throws PayException {
		// Eighteen arguments are forwarded in declared order. Photos are passed as Strings here,
		// not byte arrays.
		return PayInterface.regist(context, baseUrl, posSerial, customerName,
				password, contactPhone, ids, promotionMobilePhone,
				holdCardPhoto, idFontPhoto, idBackPhoto,
				togetherPhoto, legalName, startDate, endDate,
				legalContactAddress, checkCode, dCode);
	}

	/**
	 * 银行卡绑定接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param bindCustomerId
	 *            用户在商户系统中客户标识
	 * @param accountType
	 *            银行账户类型
	 * @param cardHolderMobilePhone 银行预留持卡人手机号
	 * @param togetherLineNumber
	 *            联行号
	 * @param bankAllName
	 *            开户行全称
	 * @return
	 * @throws PayException
	 */
	public Response bindBankCard(Context context, String customerId,
			String bindCustomerId, String bankCardNumber, String cardHolderName,
			String cardHolderIds, String accountType,String cardHolderMobilePhone, String province, String city, String bankName, String bankAllName, String fenHangName,
			String zhiHangName, String togetherLineNumber, String bankCardFontPhoto, String bankCardBackPhoto,
			String holdBankCardPhoto) throws PayException {
		// Bank binding fields are forwarded in declared order. All are Strings, so a misplaced
		// argument still compiles.
		return PayInterface.bindBankCard(context, baseUrl, customerId, bindCustomerId,
				bankCardNumber, cardHolderName, cardHolderIds, accountType,cardHolderMobilePhone, province, city, bankName, bankAllName,
				fenHangName, zhiHangName, togetherLineNumber,bankCardFontPhoto,bankCardBackPhoto, holdBankCardPhoto);
	}

	/**
	 * 更新个人信息，由于个人信息太多，可以更据情况进行更新
	 * 
	 * @param context
	 * @param customerId
	 * @param creditCustomerId
	 *            商家编号
	 * @param customerName
	 *            客户名称
	 * @param legalName
	 *            法人姓名
	 * @param contactPhone
	 *            联系电话
	 * @param ids
	 *            身份证号
	 * @param startDate
	 *            证件有效期开始日期
	 * @param endDate
	 *            证件有效期结束日期
	 * @param legalContactAddress
	 *            法人联系地址
	 * @param holdCardPhoto
	 *            手持身份证照片
	 * @param idFontPhoto
	 *            身份证正面照片
	 * @param idBackPhoto
	 *            身份证反面照片
	 * @param togetherPhoto
	 *            合影照片
	 * @param bankCardNumber
	 *            银行卡卡号
	 * @param cardHolderName
	 *            持卡人姓名
	 * @param cardHolderIds
	 *            持卡人证件号
	 * @param accountType
	 *            银行账户类型
	 * @param cardHolderMobilePhone
	 *            持卡人手机号
	 * @param province
	 *            开户行省份
	 * @param city
	 *            开户行城市
	 * @param bankName
	 *            开户行名称
	 * @param bankAllName
	 *            开户行全称
	 * @param fenHangName
	 *            分行名称
	 * @param zhiHangName
	 *            支行名称
	 * @param togetherLineNumber
	 *            联行号
	 * @param bankCardFontPhoto
	 *            银行卡正面照片
	 * @param bankCardBackPhoto
	 * @param holdBackPhoto
	 * @return
	 * @throws PayException
	 */
	public Response updateCustomerInfo(Context context, String customerId,
			String creditCustomerId, String customerName, String legalName,
			String contactPhone, String ids,
			String startDate, String endDate, String legalContactAddress,
			String holdCardPhoto, String idFontPhoto, String idBackPhoto, String togetherPhoto,
			String bankCardNumber, String cardHolderName, String cardHolderIds,
			String accountType, String cardHolderMobilePhone, String province, String city,
			String bankName, String bankAllName, String fenHangName,
			String zhiHangName, String togetherLineNumber, String bankCardFontPhoto,
			String bankCardBackPhoto, String holdBackPhoto)
			throws PayException {
		// Forwarded in declared order. Per the doc above, only the fields that need changing have
		// to carry new values.
		return PayInterface.updateCustomerInfo(context, baseUrl, customerId, creditCustomerId,
				customerName, legalName, contactPhone, ids,
				startDate, endDate, legalContactAddress, holdCardPhoto, idFontPhoto,
				idBackPhoto, togetherPhoto, bankCardNumber, cardHolderName, cardHolderIds, accountType,
				cardHolderMobilePhone, province, city, bankName, bankAllName,
				fenHangName, zhiHangName, togetherLineNumber, bankCardFontPhoto, bankCardBackPhoto,
				holdBackPhoto);
	}

	/**
	 * 获取个人账户的信用信息
	 * 
	 * @param context
	 * @param customerId
	 *            账户号
	 * @return
	 */
	public Response getCreditInfo(Context context, String customerId)
			throws PayException {
		// The same customerId fills both id slots of PayInterface.getCreditInfo.
		return PayInterface.getCreditInfo(context, baseUrl, customerId,customerId);
	}

	/**
	 * 获取开户行列表
	 * 
	 * @param context
	 * @return
	 */
	public Response getBanks(Context context) throws PayException {
		// Takes no customer id; the bank list comes from baseUrl alone.
		return PayInterface.getBanks(context, baseUrl);
	}

	public Response getCustomers(Context context, String mobilePhone)
			throws PayException {
		return PayInterface.getCustomers(context, baseUrl, mobilePhone);
	}

	public Response activeCustomer(Context context, String customerId)
			throws PayException {
		return PayInterface.activeCustomer(context, baseUrl, customerId);
	}

	/**
	 * 获取协议链接路径
	 * 
	 * @param context
	 * @param customerId
	 * @return
	 */
	public Response getAgreement(Context context, String customerId)
			throws PayException {
		return PayInterface.getAgreement(context, baseUrl, customerId);
	}

	/**
	 * 获取所有入网经营内容类型详细
	 * 
	 * @param context
	 * @param url
	 *            服务器地址
	 * @param customerId
	 *            平台编号
	 * @return
	 * @throws PayException
	 */
	public Response getalljoincustomertype(Context context, String url,
			String customerId) throws PayException {
		// Uses the url argument, not baseUrl. From here on, every method with a url parameter
		// behaves the same way.
		return PayInterface.getalljoincustomertype(context,url, customerId);
	}

	/**
	 * 商户注册
	 * 
	 * @param context
	 * @param url
	 *            服务器地址
	 * @param customerId
	 * @param name
	 * @param type
	 * @param province
	 * @param city
	 * @param area
	 * @param street
	 * @param detailAddress
	 * @param longitude
	 * @param latitude
	 * @param file
	 *            图片
	 * @return
	 * @throws PayException
	 */
	public Response mallRegist(Context context,String url,String customerId,String name,String type,
			String province,String city,String area,String street,String detailAddress,
			String longitude,String latitude,byte[] file) throws PayException {
		// The image goes as a byte array. All address and coordinate fields are Strings forwarded
		// in declared order.
		return PayInterface.mallRegist(context, url, customerId, name, type, province, city, area, street, detailAddress, longitude, latitude, file);
	}
	/**
	 * The mall product, shelf, storage and spec-template methods through getcustomerinfo all take
	 * an explicit url and never read baseUrl.
	 */
	public Response addmallproduct(Context context,String url,String customerId,String name,String type,String price,
			String storageCount,String showPhotoesNames,String introPhotoesNames,String facePhoto,String description,
			String details,String productParams, String publish,String productAddress) throws PayException{
		return PayInterface.addmallproduct(context, url, customerId, name, type, price, storageCount, showPhotoesNames, introPhotoesNames, facePhoto, description,
				details, productParams, publish,productAddress);
	}
	
	public Response Updatemallproduct(Context context,String url,String customerId,String name,String typeId,String expressCost,
			String expressAmount,String price,String unit,String storageCount,String showPhotoesNames,
			String introPhotoesNames,String facePhoto, String description) throws PayException{
		return PayInterface.Updatemallproduct(context, url, customerId, name, typeId, expressCost, expressAmount, price, unit, storageCount, showPhotoesNames,
				introPhotoesNames, facePhoto, description);
	}
	public Response sentreview(Context context,String url,String customerId,String productId) throws PayException{
		return PayInterface.sentreview(context, url, customerId, productId);
	}
	
	public Response productshelves(Context context,String url,String customerId,String productId) throws PayException{
		return PayInterface.productshelves(context, url, customerId, productId);
	}
	public Response producttakeshelves(Context context,String url,String customerId,String productId) throws PayException{
		return PayInterface.producttakeshelves(context, url, customerId, productId);
	}
	public Response productdetial2customer(Context context,String url,String customerId,String productId) throws PayException{
		return PayInterface.productdetial2customer(context, url, customerId, productId);
	}
	
	public Response addproductstorage(Context context,String url,String customerId,String productId,String detailPid,String count,String status)throws PayException{
		return PayInterface.addproductstorage(context, url, customerId, productId, detailPid, count, status);
	}
	
	public Response getProductClassity(Context context,String url) throws PayException{
		return PayInterface.getProductClassity(context, url);
	}
	
	public Response addspectemplate(Context context,String url,String customerId,String name,String checkSpec)throws PayException{
		return PayInterface.addspectemplate(context, url, customerId, name, checkSpec);
	}
	
	public Response updatespectemplate(Context context,String url,String customerId,String id,String name,String checkSpec)throws PayException{
		return PayInterface.updatespectemplate(context, url, customerId, id, name, checkSpec);
	}
	public Response getcustomerspectemplate(Context context,String url,String customerId)throws PayException{
		return PayInterface.getcustomerspectemplate(context, url, customerId);
	}
	public Response updatecustomerpostage(Context context,String url,String customerId,String money,String amount)throws PayException{
		return PayInterface.updatecustomerpostage(context, url, customerId, money, amount);
	}
	public Response getcustomerinfo(Context context,String url,String customerId)throws PayException{
		return PayInterface.getcustomerinfo(context, url, customerId);
	}
	/**
	 * 商品查询
	 * @param customerID 平台唯一标识
	 * @param customerNo 商家号
	 * @param status 产品状态（可选参数）12：仅销售中商品;13：仅未销售中商品
	 * @param pageSize 页大小
	 * @param pageindex 页码
	 * @param sortType 排序方式
	 * @param productName 商品名称
	 * @return
	 * @throws PayException
	 */
	public com.teltalio.model.response.Response cproductlist(Context context,String customerID,String customerNo,String status,String pageSize,String pageindex,String sortType,String productName)throws PayException{
		// A new MallApi is built on every call from the current baseUrl. Nothing is cached, so a
		// setUrl change applies to the next mall call. The same pattern repeats in the methods
		// below.
		MallApi mallApi = new MallApi(context,baseUrl);
		// The merchant is identified to MallApi by customerNo. Per the doc above, status 12 means
		// only products on sale and 13 means only products not on sale.
		return mallApi.cproductlist(customerNo, status, pageSize, pageindex, sortType, productName);
	}
	
	public com.teltalio.model.response.Response getWXurl(Context context,String customerID)throws PayException{
		MallApi mallApi = new MallApi(context,baseUrl);
		return mallApi.getWXurl();
	}
	
	public com.teltalio.model.response.Response getcustomerphotoes(Context context,String customerID,String customerNo)throws PayException{
		MallApi mallApi = new MallApi(context,baseUrl);
		return mallApi.getcustomerphotoes(customerNo);
	}	

	public com.teltalio.model.response.Response updatePhoto(Context context, String customerID, String customerNo,String id,
			String sort,byte[] bytes)
			throws PayException {
		MallApi mallApi = new MallApi(context,baseUrl);
		// The photo is sent as raw bytes together with its id and sort position.
		return mallApi.updatePhoto(customerNo,id,sort,bytes);
	}
	
	public com.teltalio.model.response.Response delcustomerphoto(Context context, String customerID,String customerNo, String imageid
		)
		throws PayException {
		MallApi mallApi = new MallApi(context,baseUrl);
		return mallApi.delcustomerphoto(customerNo,imageid);
	}
	
	
	/**
	 * 文件上传
	 * 
	 * @param context
	 * @param url
	 *            服务器地址
	 * @param customerId
	 *            平台编号
	 * @param bytes
	 *            文件内容
	 * @param filename
	 *            文件名（带后缀）
	 * @param listener
	 *            文件监听器
	 * @return
	 * @throws PayException
	 */
	public Response UploadFile(Context context, String url,
			String customerId, byte[] bytes, String filename,
			PayFileUpLoadListener listener) throws PayException {
		// Uses the url argument, not baseUrl. The listener is forwarded for upload progress.
		return PayInterface.UploadFile(context,  url,
				customerId, bytes, filename, listener);
	}
    
	/**
	 * 照片上传
	 * @param context
	 * @param url
	 * @param customerId
	 * @param bytes
	 * @param filename
	 * @param listener
	 * @return
	 * @throws PayException
	 */
    public Response UploadFacePhotoFile(Context context, String url,
            String customerId, byte[] bytes, String filename,
            PayFileUpLoadListener listener) throws PayException {
        // Same call shape as UploadFile, routed to the face-photo upload.
        return PayInterface.UploadFacePhotoFile(context,  url,
                customerId, bytes, filename, listener);
    }
    
    /**
     * 营业时间更新
     * businessHourCustomerID 营业时间客户ID，如果是开通注册 传平台机构号，如果是图片识别，传9999+商户编号
     * @param context
     * @param url
     * @param customerId 平台编号
     * @param startTime
     * @param endTime
     * @return
     * @throws PayException
     */
    public Response UpdateBusinessHourCustomerID(Context context,String url,String customerId,String startTime,String endTime) throws PayException {
    	return PayInterface.UpdateBusinessHourCustomerID(context, url, customerId, startTime, endTime);
    }
    
    /**
     * 商户信息变更
     * @param context
     * @param url
     * @param customerId
     * @param province
     * @param city
     * @param area
     * @param street
     * @param customerAddress
     * @param longitude
     * @param latitude
     */
    public Response updateCustomerAddress(Context context, String url, String customerId,
			String province, String city, String area,
			String street, String customerAddress, String longitude,
			String latitude) throws PayException {
    	return PayInterface.updateCustomerAddress(context, url,customerId, province, city, area, street, customerAddress, longitude, latitude);
    }
    
    /**
     * 用户信息更新
     * @param context
     * @param url
     * @param customerId
     * @param CustomerUpdateType
     * @param updateValue
     * @return
     * @throws PayException
     */
    public Response updatecustomerinfo(Context context, String url,String  customerId,int CustomerUpdateType,String  updateValue) throws PayException{
		// CustomerUpdateType is an int chosen by the caller. updateValue carries the new value as
		// a String.
		return PayInterface.updatecustomerinfo(context, url, customerId, CustomerUpdateType, updateValue);
    }
   
    /**
     * 激活码验证
     * @param context
     * @param url
     * @param telphone
     * @param activeCode
     * @param posType
     * @return
     * @throws PayException
     */
    public Response CheckActCode(Context context, String url,
            String telphone, String activeCode,String posType) throws PayException {
        return PayInterface.CheckActCode(context, url, telphone, activeCode);
    }
    /**
     *获取拒绝原因
     * @param context
     * @param customerNo
     * @return
     * @throws PayException
     */
    public Response GetRejectReas(Context context, String customerNo) throws PayException {
    	// Uses baseUrl, unlike the url-taking methods just above it.
    	return PayInterface.GetRejectReas(context, baseUrl,customerNo);
	}

    
    /**
     * 理财通资金转入(customerId需要跟sdk保持一致)
     * @param context
     * @param customerId账号
     * @param pwd支付密码
     * @param transAmount转入/转出金额
     * @return
     */
    public com.teltalio.model.response.Response yuebaoaccountin(Context context, String customerId, String pwd,
                                     String transAmount) throws PayException {
       // customerId fills both the customer id and customer number slots. This matches the doc's
       // note that the id must agree with the one used by the SDK.
       return PayInterface.yuebaoaccountin(context, baseUrl, customerId,customerId, pwd, transAmount);
    }
    
    /**
     * 理财通资金转出(customerId需要跟sdk保持一致)
     * @param context
     * @param customerId账号
     * @param pwd支付密码
     * @param transAmount转入/转出金额
     * @return
     */
    public com.teltalio.model.response.Response yuebaoaccountout(Context context, String customerId, String pwd,
                                      String transAmount) throws PayException {
        // As with the transfer in, customerId is passed twice.
        return  PayInterface.yuebaoaccountout(context, baseUrl, customerId,customerId, pwd, transAmount);
    }
    
    /**
     * 接口名称：资金转入转出流水（customerId需要跟sdk保持一致）
     * @param context
     * @param customerId账号
     * @param customerNo用户ID
     * @param count条数
     * @param type类型
     * @param day日期
     * @param historyDay历史日期
     * @return
     */
    public com.teltalio.model.response.Response getyuebaoaccountdetails(Context context, String customerId, String customerNo,
                                          String count,String type, String day,String historyDay) throws PayException {
        // Here customerNo is taken separately instead of repeating customerId.
        return PayInterface.getyuebaoaccountdetails(context, baseUrl, customerId,customerNo, count, type, day, historyDay);
    }
    
    /**
     * 接口名称：月利率（customerId需要跟sdk保持一致）
     * @param context
     * @param customerId账号
     * @param customerNo用户ID
     * @param day日期
     * @return
     */
    public com.teltalio.model.response.Response getyuebaoratehistory(Context context, String customerId, String customerNo, String day)
            throws PayException {
        return PayInterface.getyuebaoratehistory(context, baseUrl, customerId, customerNo, day);
    }
    
    /**
     * 账户信息（customerId需要跟sdk保持一致）
     * @param context
     * @param customerId
     * @param customerNo
     * @return
     */
    public com.teltalio.model.response.Response yuebaoaccountinfo(Context context, String customerId, String customerNo) throws PayException {
        return PayInterface.yuebaoaccountinfo(context, baseUrl, customerId, customerNo);
    }

    /**
     * 获取用户激活信息接口(仅获取当前用户是否被激活的信息)
     * @param context
     * @param customerId 商户编号
     * @param customerNo 用户ID
     * @return 激活结果 "activeState": "激活状态, 1=未激活, 2=审核中, 3=已激活, 4=拒绝", "msj":"信息"
     * @throws PayException
     */
    public com.teltalio.model.response.Response getcustomeractiveinfo(Context context, String customerId,
                                      String customerNo) throws PayException {
        // Per the doc above, activeState in the result is 1, 2, 3 or 4, meaning not active, under
        // review, active or refused.
        return PayInterface.getcustomeractiveinfo(context, baseUrl, customerId, customerNo);
    }

    /**
     * customerId ≠ customerNo意味客户者经理激活
     *  customerId == customerNo 自激活
     *
     * @param context
     * @param customerId 商户编号
     * @param customerNo 用户ID
     * @param cvv2 信用卡校验码
     * @param mobilePhone 手机号
     * @param orderId 订单号
     * @param verfyCode 验证码
     * @param bankCardFontPhoto 银行卡正面照片
     * @param bankCardBackPhoto 银行卡反面照片
     * @param bankCardNumber 银行卡号
     * @param cardDate
     * @return
     * @throws PayException
     */
    public com.teltalio.model.response.Response getactivecustomercheck(Context context, String customerId, String customerNo,
                                              String cvv2, String mobilePhone, String orderId,
                                              String verfyCode, String bankCardFontPhoto, String bankCardBackPhoto, String bankCardNumber,
                                              String cardDate)
            throws PayException {
        return PayInterface.getactivecustomercheck(context, baseUrl, customerId, customerNo, cvv2, mobilePhone, orderId,
                verfyCode, bankCardFontPhoto, bankCardBackPhoto, bankCardNumber, cardDate);
    }

    /**
     * @param context
     * @param customerId客户编号
     * @param customerNo用户ID
     * @param cvv2信用卡校验码
     * @param mobilePhone手机号
     * @param orderId订单号
     * @param userName开户名
     * @param userIDs身份证号
     * @param bankCardNumber银行卡号
     * @param cardDate
     *            卡有效期
     * @param verfyCode验证码
     * @param bankCardFontPhoto银行卡正面照片
     * @param bankCardBackPhoto银行卡反面照片
     * @return
     */
    public com.teltalio.model.response.Response getbankcardauthentication(Context context, String customerId, String customerNo,
                                                 String cvv2, String mobilePhone, String orderId,
                                                 String userName, String userIDs, String bankCardNumber,
                                                 String cardDate, String verfyCode, String bankCardFontPhoto, String bankCardBackPhoto)
            throws PayException {
        return PayInterface.getbankcardauthentication(context, baseUrl, customerId, customerNo, cvv2,
                mobilePhone, orderId, userName, userIDs, bankCardNumber, cardDate, verfyCode, bankCardFontPhoto,
                bankCardBackPhoto);
    }
    public Response getBankcardAuthenticationList(Context context,
			String customerId, String customerNo, String pageIndex, String pageSize)throws PayException {
		return PayInterface.getBankcardAuthenticationList(context, baseUrl, customerId, customerNo, pageIndex, pageSize);
	}
    
    public AccountRecharge startAccountRecharge(Context context,ViewGroup group,
    		String customerName,String customerId,
    		String pid,String amount,String ksn,
    		String deviceModel,String dealName,String flowId,BaseUiListener listener){
    	// AccountRecharge takes customerId before customerName and deviceModel before ksn, so both
    	// pairs are swapped here. An empty string fills the slot after customerName.
    	return new AccountRecharge(context, baseUrl, group,  customerId,  customerName,  "",
			 pid,  amount,  deviceModel,
			 ksn,  dealName,  flowId, listener);
    }
    
    public QueryCardBalance startQueryCardBanalce(Context context,ViewGroup group,
    		String customerName,String customerId,
    		String pid,String ksn,String deviceModel,
    		String dealName,String flowId,BaseUiListener listener){
    	// Same reordering as startAccountRecharge: customerId before customerName, deviceModel
    	// before ksn, and an empty string after customerName.
    	return new QueryCardBalance(context, baseUrl, group,  customerId,  customerName,  "",
    			 pid,  deviceModel,   ksn, dealName ,flowId, listener);
    }
    
    public com.teltalio.model.response.Response getverfycode(Context context,String customerId, String customerNo,String mobileNo) throws PayException {
    	return PayInterface.getverfycode(context, baseUrl, customerId, customerNo, mobileNo);
    }
    
    /**
     * Static and url-based, so it needs no PayManager instance and ignores baseUrl.
     */
    public static com.teltalio.model.response.Response requestProcess(Context context,String url, String customerNo, String pid, String process) throws PayException {
    	return PayInterface.requestProcess(context, url, customerNo, pid, process);
    }
    public BindCardRecharge startBindCardRecharge(Context context,ViewGroup group,
    		String customerName,String customerId,
    		String pid,String amount,
    		BaseUiListener listener){
    	// Unlike the other two start methods, BindCardRecharge receives no baseUrl. An empty
    	// string fills the slot after customerName.
    	return new BindCardRecharge(context, group,  customerId,  customerName,
    			"",  pid,  amount, listener);
    }
    
    public BaseView getInputPayPasswd(Context context,String cuid,BaseViewListener listener){
    	InputPayPasswd inputPayPasswd = new InputPayPasswd(context, cuid);
    	// The listener is attached before init() runs, so the view has it from the start. Keep
    	// this order.
    	inputPayPasswd.setBaseViewListener(listener);
    	inputPayPasswd.init();
    	return inputPayPasswd;
    }
    
    public BaseView getSignView(Context context,BaseViewListener listener){
    	Sign sign  = new Sign(context);
    	// Same order as getInputPayPasswd: the listener is set first, then init().
    	sign.setBaseViewListener(listener);
    	sign.init();
    	return sign;
    }
}
