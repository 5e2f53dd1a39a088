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

public class PayManager {
	private final String TAG = "PayManager";
	private String baseUrl;
	private static PayManager instance;

	public PayManager(String url) {
		super();
		this.baseUrl = url;
	}

	public static PayManager getInstance(String url) {
		if (null == instance) {
			instance = new PayManager(url);
		}
		return instance;
	}

	public void setUrl(String url) {
		this.baseUrl = url;
	}

	public Response getPromotionReport(Context context, String beginDate,
			String endDate) throws PayException {
		return PayInterface.getPromotionReport(context, baseUrl, beginDate,
				endDate);
	}

	public Response getPromotionMemberReport(Context context,
			String customerId, String promotionCode) throws PayException {
		return PayInterface.getPromotionMemberReport(context, baseUrl,
				customerId, promotionCode);
	}

	public Response getPromotionProfitReport(Context context,
			String customerId, String promotionCode) throws PayException {
		return PayInterface.getPromotionProfitReport(context, baseUrl,
				customerId, promotionCode);
	}

	public Response getPrmotionMember(Context context, String customerId,
			String promotionCode, int currentPage, int perSize)
			throws PayException {
		return PayInterface.getPrmotionMember(context, baseUrl, customerId,
				promotionCode, currentPage, perSize);
	}

	public Response getPrmotionProfit(Context context, String startDate,
			String endDate, int currentPage, int perSize) throws PayException {
		return PayInterface.getPrmotionProfit(context, baseUrl, startDate,
				endDate, currentPage, perSize);

	}

	public Response totalPayMentMoney(Context context, String customerId)
			throws PayException {
		return PayInterface.totalPayMentMoney(context, baseUrl, customerId);
	}

	public Response getTrading_Order(Context context, String customerId,
			String billNo, String notifyUrl, String amount, String goodsNo,
			String businessType) throws PayException {
		return PayInterface.Trading_Order(context, baseUrl, customerId, billNo,
				notifyUrl, amount, goodsNo, businessType);
	}

	public Response hisenceQueryOrder(Context context, String correlationId,
			String outOrderNo, String outTradeTime, String orderNo,
			String status) throws PayException {
		return PayInterface.hisenceQueryOrder(context, baseUrl, outOrderNo,
				outTradeTime, orderNo, status);
	}

	public Response getMerchant_Account_Information(Context context,
			String customerId) throws PayException {
		return PayInterface.Merchant_Account_Information(context, baseUrl,
				customerId);
	}

	public Response cancelMemberRechargeOrder(Context context, String orderNo,
			String customerId, String token) throws PayException {
		return PayInterface.cancelMemberRechargeOrder(context, baseUrl,
				customerId, orderNo);
	}

	public Response processMemberTicket(Context context, String customerId,
			String ticketStatus) throws PayException {
		return PayInterface.processMemberTicket(context, baseUrl, customerId,
				ticketStatus);
	}

	public Response getSvchis(Context context, String customerId,
			String startTime, String endTime, String pageCount,
			String pageIndex) throws PayException {
		return PayInterface.getSvchis(context, baseUrl, customerId, startTime,
				endTime, pageCount, pageIndex);
	}

	public Response getreleaseticketlist(Context context, String customerId,
			String pageCount, String pageIndex, String type)
			throws PayException {
		return PayInterface.getreleaseticketlist(context, baseUrl, customerId,
				pageCount, pageIndex, type);
	}

	public void signIn(Context context, String customerId)
			throws PayException {
		PayInterface.signIn(context, baseUrl, customerId);
	}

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
	 * @param loginName
	 * @param passWord
	 * @return
	 * @throws PayException
	 */
	public Response login(Context context, String loginName, String passWord)
			throws PayException {
		return PayInterface.login(context, baseUrl, loginName, passWord);
	}

	/**
	 * 无密码登录验证
	 * 
	 * @param context
	 * @param telephone
	 * @param type
	 *            0-微信号 1-支付宝号
	 * @param iD
	 *            微信号或支付宝号
	 * @return
	 * @throws PayException
	 */
	public Response noPwdLogin(Context context, String telephone,
			String type, String iD) throws PayException {
		return PayInterface.noPwdLogin(context, baseUrl, telephone, type, iD);
	}

	/**
	 * 获取业务接口
	 * 
	 * @param context
	 * @param customerId注册用户编号
	 * @param customerType注册人员类型
	 *            :1-普通用户、2-业务人员、3-代理商、15-合伙人
	 * @param customerClassity用户级别
	 *            ：0 :未登录用户,1:未认证1级用户，2:未认证2级用户，3:未认证3级用户，4:实名认证用户4级，
	 *            5:实名认证用户5级，6:实名认证用户6级，7:实名认证用户7级，8:实名认证用户8级，背书用户
	 * @return
	 * @throws PayException
	 */
	public com.teltalio.model.response.Response getProductList(Context context,
			String customerId, String customerType, String customerClassity)
			throws PayException {
		return PayInterface.getProductList(context, baseUrl, customerId,
				customerType, customerClassity);
	}

	/**
	 * 银行卡充值
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param cardId
	 *            卡号
	 * @param validDate
	 *            有效期
	 * @param cvn
	 *            校验码
	 * @param money
	 *            充值金额
	 * @return
	 * @throws PayException
	 */
	public Response rechargeAcountByBankCard(Context context, String customerId,
			String cardId, String validDate, String cvn, String money,
			Bundle bundle) throws PayException {
		return PayInterface.rechargeAccountByBankCard(context, baseUrl,
				customerId, cardId, validDate, cvn, money, bundle);
	}

	/**
	 *
	 * 激活客户入参模型
	 * 
	 * @param context
	 * @param customerId
	 *            厂商内部客户编号
	 * @param telephone
	 *            电话号码
	 * @param realname
	 *            姓名
	 * @param bundle
	 *            扩展结构
	 * @return 激活结果
	 * @throws PayException
	 */
	public Response activecustomer(Context context, String customerId,
			String telephone, String realname, Bundle bundle)
			throws PayException {
		return PayInterface.activecustomer(context, baseUrl, customerId,
				telephone, realname, bundle);
	}

	/**
	 * 购买商品下单 入参模型CustomerPayParam
	 * 
	 * @param context
	 * @param customerId
	 *            客户号
	 * @param productCode
	 *            商品编号
	 * @param productName
	 *            商品名称
	 * @param productAmount
	 *            商品机子
	 * @param productInfo
	 *            商品描述
	 * @return
	 * @throws PayException
	 */
	public Response buyProduct(Context context, String customerId,
			String productCode, String productName, int productAmount,
			String productInfo) throws PayException {
		return PayInterface.buyProduct(context, baseUrl, customerId,
				productInfo, productCode, productName, productAmount);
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
	 * @param cardNumber
	 *            银行卡号
	 * @return
	 * @throws PayException
	 */
	public Response getCardInfo(Context context, String customerId,
			String cardNumber) throws PayException {
		return PayInterface.queryCardInfo(context, baseUrl, customerId,
				cardNumber);
	}

	/**
	 * 查询银行卡余额
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param cardId
	 *            银行卡号
	 * @param telephone
	 *            电话号码
	 * @param cvn
	 *            卡校验码
	 * @return
	 * @throws PayException
	 */
	public Response getCardBalance(Context context, String customerId,
			String cardId, String telephone, String cvn, Bundle bundle)
			throws PayException {
		return PayInterface.queryBankCardBalance(context, baseUrl, customerId,
				cardId, telephone, cvn, bundle);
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
	 * @param realName存款人姓名
	 * @param settleNum订单号
	 * @param bankCode银行编码
	 * @return
	 * @throws PayException
	 */
	public Response deposit(Context context, String customerId,
			String realName, String settleNum, String bankCode)
			throws PayException {
		return PayInterface.deposit(context, baseUrl, customerId, settleNum,
				realName, bankCode, "", "");
	}

	/**
	 * 自助送卡存款
	 * 
	 * @param context
	 * @param customerId商户编号
	 * @param telephone电话号码
	 * @param smsCode验证码
	 * @return
	 * @throws PayException
	 */
	public Response AutoDeposit(Context context, String customerId,
			String telephone, String smsCode) throws PayException {
		return PayInterface.AutoDeposit(context, baseUrl, customerId,
				telephone, smsCode);
	}

	/**
	 * 订单查询
	 * 
	 * @param context
	 * @param customerId客户编号
	 * @param productCode商品编号
	 * @param businessOrderNo企业交易号
	 * @param orderNo交易流水号
	 * @param pageIndex
	 * @param pageSize
	 * @param searchDate交易日期
	 * @return
	 * @throws PayException
	 */
	public Response getOrderList(Context context, String customerId,
			String productCode, String businessOrderNo, String orderNo,
			int pageIndex, int pageSize, String searchDate)
			throws PayException {
		return PayInterface.getOrderList(context, baseUrl, customerId,
				productCode, businessOrderNo, orderNo, pageIndex, pageSize,
				searchDate);
	}

	/**
	 * 订单记录
	 * 
	 * @param context
	 * @param customerId客户编号
	 * @param productCode商品编号
	 * @param businessOrderNo企业交易号
	 * @param orderNo交易流水号
	 * @param pageIndex
	 * @param pageSize
	 * @param startTime开始时间
	 * @param endTime结束时间
	 * @return
	 * @throws PayException
	 */
	public Response getOrderRecordList(Context context, String customerId,
			String productCode, String businessOrderNo, String orderNo,
			int pageIndex, int pageSize, String startTime,
			String endTime) throws PayException {
		return PayInterface.getOrderRecordList(context, baseUrl, customerId,
				productCode, businessOrderNo, orderNo, pageIndex, pageSize,
				startTime, endTime);
	}
	
	/**
	 * 订单查询
	 */
	public Response getTicketOrderList(Context context, String customerId,
			String businessOrderNo, String orderNo, String status,
			int pageIndex, int pageSize) throws PayException {
		return PayInterface.getTicketOrderList(context, baseUrl, customerId,
				businessOrderNo, orderNo, status, pageIndex, pageSize);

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
	 * @param agentCode渠道商编号
	 * @param customerId平台编号
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws PayException
	 */
	public Response getAccountFlowList(Context context, String agentCode,
			String customerId, int pageIndex, int pageSize) throws PayException {
		return PayInterface.getAccountFlowList(context, baseUrl, agentCode,
				customerId, pageIndex, pageSize);
	}

	/**
	 * 查询消息记录
	 * 
	 * @param context
	 * @param agentCode渠道商编号
	 * @param customerId平台编号
	 * @param realname用户姓名
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws PayException
	 */
	public Response getMessage(Context context, String agentCode,
			String customerId, String realname, int pageIndex, int pageSize)
			throws PayException {
		return PayInterface.getMessage(context, baseUrl, agentCode, customerId,
				realname, pageIndex, pageSize);
	}

	/**
	 * 绑定卡充值
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param cardId卡编号
	 * @param validDate有效期
	 * @param cvn校验码
	 * @param sFlag
	 * @param amount充值金额
	 * @param customerInfoProp
	 * @return
	 * @throws PayException
	 */
	public Response rechargeAcountByBindCard(Context context,
			String customerId, String cardId, String validDate, String cvn,
			String sFlag, String amount, String customerInfoProp)
			throws PayException {
		return PayInterface.rechargeAccountByBindCard(context, baseUrl,
				customerId, cardId, validDate, cvn, sFlag, amount,
				customerInfoProp);
	}

	/**
	 * 订单详情查询
	 * 
	 * @param context
	 * @param orderNo订单编号
	 * @param customerId平台编号
	 * @return
	 * @throws PayException
	 */
	public Response getOrderDetail(Context context, String orderNo,
			String customerId) throws PayException {
		return PayInterface.getOrderDetail(context, baseUrl, orderNo, customerId);
	}

	/**
	 * 机票接口
	 * 
	 * @param context
	 * @param shipSection往返标志1、单程机票；2、往返机票；
	 * @param orgCity出发城市
	 * @param orgPort: 出发机场
	 * @param termCity到达城市
	 * @param termPort:到达机场
	 * @param orgDate: 2014-01-16
	 * @returns ServiceResult
	 * @throws PayException
	 */
	public Response getFlights(Context context, String shipSection,
			String orgCity, String orgPort, String termCity, String termPort,
			String orgDate) throws PayException {
		return PayInterface.getFlights(context, baseUrl, shipSection, orgCity,
				orgPort, termCity, termPort, orgDate);
	}

	/**
	 * 机票下单接口
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param orgCity出发城市
	 * @param orgPort出发机场
	 * @param termCity到达城市
	 * @param termPort到达机场
	 * @param shipSection航班编号
	 * @param orgDate出发日期
	 * @param orgCsuCode出发方编号
	 * @param termCsuCode到达方编号
	 * @param orgTime出发时间
	 * @param termTime到达时间
	 * @param logoName航空方编号
	 * @param stockRmk票状态--是否需要预约
	 * @param classType舱等类型
	 * @param classCode舱等标识
	 * @param fullPrice全价
	 * @param discountPrice折扣率
	 * @param discount价格类型：0打折票，1特价票，2平价票
	 * @param settlePrice底价
	 * @param airportFee机场建设费
	 * @param oilFee燃油费
	 * @param passengerArr乘机人(每人按以下格式；“机票类型:姓名:性别:证件类型:证件号码”多人用逗号分隔。机票类型:0成人票，1儿童票。证件类型0身份证,1护照,2军官证,3驾驶证,4...)
	 * @param linkName联系人姓名
	 * @param linkTel联系电话
	 * @param linkAddress联系地址可空
	 * @param linkType联系人类型10000不在行程中；10001在行程中--和乘机人关联方便退款接口
	 * @param remark备注信息
	 * @param linkMail联系邮箱
	 * @param linkCode邮戳编号
	 * @param linkCity联系地址所在城市
	 * @param linkCountry联系地址所在国家
	 * @param agcError是否允许同密订单邮戳限制0不允许1允许
	 * @param concessionControl是否需要提供减价文件0不需要1需要
	 * @param orderType部分1-保留字段
	 * @param endRsvTime机票预定截止日期机票预定截止日期，票状态是购买时为截止购买的时间；票状态是预留时为预留的截止时间提交预定需要在该时间之前
	 * @return
	 * @throws PayException
	 */
	public Response fligtTicketMakeOrder(Context context, String customerId,
			String orgCity, String orgPort, String termCity, String termPort,
			String shipSection,

			Date orgDate, String orgCsuCode, String termCsuCode,

			Date orgTime, Date termTime, String logoName, String stockRmk,
			String classType, String classCode,

			String fullPrice, String discountPrice, String discount,
			String settlePrice,

			String airportFee, String oilFee, String passengerArr,
			String linkName, String linkTel,

			String linkAddress, String linkType, String remark,
			String linkMail,

			String linkCode, String linkCity, String linkCountry,
			String agcError, String concessionControl,

			String orderType, String endRsvTime) throws PayException {
		return PayInterface.fligtTicketMakeOrder(context, baseUrl, customerId,
				orgCity, orgPort, termCity, termPort, shipSection,

				orgDate, orgCsuCode, termCsuCode,

				orgTime, termTime, logoName, stockRmk, classType, classCode,
				fullPrice, discountPrice, discount, settlePrice,

				airportFee, oilFee, passengerArr, linkName, linkTel,

				linkAddress, linkType, remark, linkMail,

				linkCode, linkCity, linkCountry, agcError, concessionControl,

				orderType, endRsvTime);
	}

	/**
	 * 机票付款接口
	 * 
	 * @param context
	 * @param orderNo平台订单号
	 * @param customerId商户流水号
	 * @param orgCsuCode出发方编号
	 * @param termCsuCode到达方编号
	 * @return
	 * @throws PayException
	 */
	public Response fligtTicketPayOrder(Context context, String orderNo,
			String customerId, String orgCsuCode, String termCsuCode)
			throws PayException {
		return PayInterface.fligtTicketPayOrder(context, baseUrl, orderNo,
				customerId, orgCsuCode, termCsuCode);
	}

	/**
	 * 火车票接口
	 * 
	 * @param context
	 * @param fromStationName出发地
	 * @param toStationName目的地
	 * @param trainDate出发日期
	 * @param trainCode车次编号
	 * @param queryTicket
	 */
	public Response getTrainTickets(Context context, String fromStationName,
			String toStationName, String trainDate, String trainCode,
			Date queryTicket) throws PayException {
		return PayInterface.getTrainTickets(context, baseUrl, fromStationName,
				toStationName, trainDate, trainCode, queryTicket);
	}

	/**
	 * 特价票下单（先通过HTTP获取验证码） HTTP现在返回验证码图片
	 * 
	 * @param context
	 * @param customerId平台内客户机构号，调用方确定，用于平台与调用方业务对应，便于调试
	 * @param price票面价格；（基础价格）
	 * @param specialFee特价票价格，上面价格乘以折扣
	 * @param trainDate火车票日期
	 * @param trainCode车次编号
	 * @param startTime始发站起飞时间
	 * @param endTime终点站降落时间
	 * @param trainNo车次代号
	 * @param trainFrom出发地所在地区编号
	 * @param trainTo：到达地所在地区编号
	 * @param fromStationCode起点站编码
	 * @param fromStationName始发站名
	 * @param toStationCode终点站编码
	 * @param toStationName终点站名
	 * @param duration历时(HH:MM)
	 * @param passengerArr乘机人（每人按以下格式；“旅客姓名|证件类型(身份证/护照/军官证/警官证)|证件编号|票类型(成人票/儿童票)|”多人用 @ 分隔）
	 * @return
	 * @throws PayException
	 */
	public Response trainTicketMakeOrder(Context context, String customerId,
			String price, String specialFee,

			Date trainDate, String trainCode, Date startTime, Date endTime,

			String trainNo, String trainFrom, String trainTo,
			String fromStationCode,

			String fromStationName, String toStationCode, String toStationName,

			String duration, String passengerArr)
			throws PayException {
		return PayInterface.trainTicketMakeOrder(context, baseUrl, customerId,
				price, specialFee,

				trainDate, trainCode, startTime, endTime,

				trainNo, trainFrom, trainTo, fromStationCode,

				fromStationName, toStationCode, toStationName,

				duration, passengerArr);
	}

	/**
	 * @param context
	 * @param orderNo下单接口返回的订单号
	 * @param customerId下单中的customerId
	 * @param totalFee特价票价格
	 * @return
	 * @throws PayException
	 */
	public Response trainTicketPayOrder(Context context, String orderNo,
			String customerId, String totalFee) throws PayException {
		return PayInterface.trainTicketPayOrder(context, baseUrl, orderNo,
				customerId, totalFee);
	}

	/**
	 * 统一退款接口
	 * 
	 * @param context
	 * @param orderId
	 *            系统订单编号（必填）
	 * @param customerId
	 *            平台编号（必填）
	 * @param refoundRemark
	 * @return
	 * @throws PayException
	 */
	public Response refundOrder(Context context, String orderId,
			String customerId, String refoundRemark) throws PayException {
		return PayInterface.refundOrder(context, baseUrl, orderId, customerId,
				refoundRemark);
	}

	/**
	 * 单程转换
	 * 
	 * @param context
	 * @param fromStationName出发地
	 * @param toStationName目的地
	 * @param trainDate出发日期
	 * @param trainTime火车编号
	 * @param trainCode车次编号
	 * @param type
	 * @return
	 * @throws PayException
	 */
	public Response getTrainTicket(Context context, String fromStationName,
			String toStationName, String trainDate, String trainTime,
			String trainCode, Date type) throws PayException {
		return PayInterface.getTrainTicket(context, baseUrl, fromStationName,
				toStationName, trainDate, trainTime, trainCode, type);
	}

	/**
	 * 上传手写签名图片
	 * 
	 * @param context
	 * @param customerId,
	 *            平台编号
	 * @param picType
	 * @param imgBuf
	 *            协议图片数据
	 * @return
	 * @throws PayException
	 */
	public com.teltalio.model.response.Response uploadSignData(Context context,
			String customerId, String picType, byte[] imgBuf)
			throws PayException {
		return PayInterface.uploadSignData(context, baseUrl, customerId,
				picType, imgBuf);
	}

	/**
	 * 获取支付密码密文
	 * 
	 * @param context
	 * @param passwd密码
	 * @return
	 * @throws PayException
	 */
	public static String onEncrptPayPasswd(Context context, String passwd,
			String customerId) throws PayException {
		return PayInterface.onEncryptPasswd(context, passwd, customerId);
	}

	/**
	 * 获取银行卡密码密文
	 * 
	 * @param context
	 * @param passwd
	 * @return
	 * @throws PayException
	 */
	public static String onEncrptBankPasswd(Context context, String passwd,
			String customerId) throws PayException {
		return PayInterface.onEncryptBankPasswd(context, passwd, customerId);
	}

	/**
	 * 获取data密文（当参数中用有密码时，根据所传参数加密请调用此接口）
	 * 
	 * @param plainText
	 *            要加密的明文
	 * @return
	 * @throws PayException
	 */
	public static String onEncrptData(Context context, String plainText,
			String customerId) throws PayException {
		return PayInterface.onEncryptData(context, plainText, customerId);
	}

	/**
	 * 获取城市列表
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @param service缴费服务类型
	 * @return
	 * @throws PayException
	 */
	public Response getProvinces(Context context, String customerId,
			String service) throws PayException {
		return PayInterface.getProvinces(context, baseUrl, customerId, service);
	}

	/**
	 * 获取生活缴费
	 * 
	 * @param context
	 * @param customerId
	 *            平台编号
	 * @return
	 * @throws PayException
	 */
	public Response getLifeCompanys(Context context, String service,
			String cityNo, String customerId, String customerCode)
			throws PayException {
		return PayInterface.getLifeCompanys(context, baseUrl, service, cityNo,
				customerId, customerCode);
	}

	/**
	 * 生活缴费账单查询
	 * 
	 * @param context
	 * @param service缴费服务类型
	 * @param cityNo城市编号
	 * @param companyNo公司编号
	 * @param cardNo用户编号
	 * @return
	 * @throws PayException
	 */
	public Response getLifeQueryBills(Context context, String service,
			String cityNo, String companyNo, String cardNo) throws PayException {
		return PayInterface.getLifeQueryBills(context, baseUrl, service, cityNo,
				companyNo, cardNo);
	}

	/**
	 * 生活缴费下单
	 * 
	 * @param service缴费服务类型
	 * @param cityNo城市编号
	 * @param companyNo公司编号
	 * @param cardNo用户编号
	 * @param feeArr
	 *            账单编号（多张中间用"/"分开）
	 * @return
	 */
	public Response getLifePayOrder(Context context, String service,
			String cityNo, String companyNo, String cardNo, String feeArr)
			throws PayException {
		return PayInterface.getLifePayOrder(context, baseUrl, service, cityNo,
				companyNo, cardNo, feeArr);
	}

	/**
	 * 返回操作
	 * 
	 * @param context
	 * @param customerId平台编号
	 * @param settleNum交易订单号
	 * @return
	 * @throws PayException
	 */
	public Response reverse(Context context, String customerId, String settleNum)
			throws PayException {
		return PayInterface.reverse(context, baseUrl, customerId, settleNum);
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
	 * @param amount
	 * @param errUrl
	 * @return
	 */
	public Response fastPaymentMakeOrder(Context context, String customerId,
			String amount, String errUrl) throws PayException {
		return PayInterface.fastPaymentMakeOrder(context, baseUrl, customerId,
				amount, errUrl);
	}

	/**
	 * 用户上传头像（imgBuf为图像二进制）
	 * 
	 * @param context
	 * @param customerId
	 * @param imgBuf
	 * @param filename
	 * @return
	 */
	public Response uploadPhoto(Context context, String customerId,
			byte[] imgBuf, String filename, PayFileUpLoadListener listener)
			throws PayException {
		return PayInterface.uploadPhoto(context, baseUrl, customerId, imgBuf,
				filename, listener);
	}

	/**
	 * 查询银行名称
	 * 
	 * @param context
	 * @param cardNo银行卡卡号
	 * @return
	 */
	public Response queryBankName(Context context, String cardNo)
			throws PayException {
		return PayInterface.queryBankName(context, baseUrl, cardNo);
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
	 * @param customerId
	 *            请求流水号(不超过40个16进制字符)
	 * @param customerType
	 *            客户类型
	 * @param telephone
	 *            设备手机号
	 * @param customerName
	 *            签名人员姓名
	 * @param customerNo
	 *            序列号（注册设备唯一标识）
	 * @param customerVersion客户版本号
	 * @param customerProductName
	 *            签名设备型号
	 * @param customerProductVersion
	 *            签名设备版本号
	 * @param channelID
	 *            直属渠道编号
	 * @param signImageData
	 *            签名图片数据
	 * @param signImageFormat
	 *            签名图片格式（例如: "jpg"）
	 * @param terminalNo
	 * @return
	 */
	public Response regist(Context context, String customerId,
			String customerType, String telephone, String customerName,
			String customerNo, String customerVersion,
			String customerProductName, String customerProductVersion,
			String channelID, String signImageData, String signImageFormat,
			String terminalNo, String cpWorkingKey, String verifyCode,
			String accountNo, String accountName) throws PayException {
		return PayInterface.regist(context, baseUrl, customerId, customerType,
				telephone, customerName, customerNo, customerVersion,
				customerProductName, customerProductVersion, channelID,
				signImageData, signImageFormat, terminalNo, cpWorkingKey,
				verifyCode, accountNo, accountName);
	}

	/**
	 * 银行卡绑定接口
	 * 
	 * @param context
	 * @param idCardNum银行卡主人身份证
	 * @param userId
	 *            用户在商户系统中客户标识
	 * @param phoneNum
	 *            银行预留持卡人手机号
	 * @param isUpdata 0：为不更新；1：为更新
	 * @param requestNo
	 *            请求流水号
	 * @param idType
	 *            证件类型
	 * @return
	 * @throws PayException
	 */
	public Response bindBankCard(Context context, String idCardNum,
			String userId, String accountNo, String instCode,
			String cardHolderNo, String phoneNum,String isUpdata, String cityCode, String idName, String idNum, String idType, String appType,
			String payEndTime, String requestNo, String customerId, String proType,
			String prtlNo) throws PayException {
		return PayInterface.bindBankCard(context, baseUrl, idCardNum, userId,
				accountNo, instCode, cardHolderNo, phoneNum,isUpdata, cityCode, idName, idNum, idType,
				appType, payEndTime, requestNo,customerId,proType, prtlNo);
	}

	/**
	 * 更新个人信息，由于个人信息太多，可以更据情况进行更新
	 * 
	 * @param context
	 * @param channelid
	 * @param customerId
	 *            商家编号
	 * @param customerType
	 *            客户类型
	 * @param customerClassity
	 *            客户分类
	 * @param customerSex
	 *            客户性别
	 * @param customerBirthday
	 *            客户出生日期
	 * @param customerAddress
	 *            客户地址
	 * @param realname
	 *            客户真实姓名
	 * @param customerNick
	 *            客户昵称
	 * @param social
	 *            身份证
	 * @param mobile
	 *            手机号
	 * @param provinceNo
	 *            省
	 * @param cityNo
	 *            市
	 * @param areaNo
	 *            区
	 * @param customerWeb
	 *            客户网址
	 * @param customerLinkman
	 *            通信地址
	 * @param fax
	 *            传真
	 * @param qgb107
	 *            107国标
	 * @param qgb107Bak
	 *            107备份
	 * @param customerNote
	 *            客户描述
	 * @param costPerTime
	 *            账户手续费
	 * @param benefitRate
	 *            账户分润比率
	 * @param wallet
	 *            钱包
	 * @param jdCard
	 *            京东卡
	 * @param customerTel
	 *            固话
	 * @param customerEmail
	 *            客户电子邮箱
	 * @param promotionManager
	 * @param promotionManagerMobile
	 * @return
	 * @throws PayException
	 */
	public Response updateCustomerInfo(Context context, String channelid,
			String customerId, String customerType, String customerClassity,
			String customerSex, String customerBirthday,
			String customerAddress, String realname, String customerNick,
			String social, String mobile, String provinceNo, String cityNo,
			String areaNo, String customerWeb, String customerLinkman,
			String fax, String qgb107, String qgb107Bak, String customerNote,
			String costPerTime, String benefitRate, String wallet,
			String jdCard, String customerTel, String customerEmail,
			String promotionManager, String promotionManagerMobile)
			throws PayException {
		return PayInterface.updateCustomerInfo(context, baseUrl, channelid, customerId,
				customerType, customerClassity, customerSex, customerBirthday,
				customerAddress, realname, customerNick, social, mobile,
				provinceNo, cityNo, areaNo, customerWeb, customerLinkman, fax,
				qgb107, qgb107Bak, customerNote, costPerTime, benefitRate,
				wallet, jdCard, customerTel, customerEmail, promotionManager,
				promotionManagerMobile);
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
		return PayInterface.getCreditInfo(context, baseUrl, customerId,customerId);
	}

	/**
	 * 获取开户行列表
	 * 
	 * @param context
	 * @return
	 */
	public Response getBanks(Context context) throws PayException {
		return PayInterface.getBanks(context, baseUrl);
	}

	public Response getCustomers(Context context, String customerNo)
			throws PayException {
		return PayInterface.getCustomers(context, baseUrl, customerNo);
	}

	public Response activeCustomer(Context context, String customerNo)
			throws PayException {
		return PayInterface.activeCustomer(context, baseUrl, customerNo);
	}

	/**
	 * 获取协议链接路径
	 * 
	 * @param context
	 * @param customerNo
	 * @return
	 */
	public Response getAgreement(Context context, String customerNo)
			throws PayException {
		return PayInterface.getAgreement(context, baseUrl, customerNo);
	}

	/**
	 * 获取所有入网经营内容类型详细
	 * 
	 * @param context
	 * @param onlineNo
	 *            渠道编号
	 * @param type
	 *            权限类型
	 * @return
	 * @throws PayException
	 */
	public Response getalljoincustomertype(Context context, String onlineNo,
			String type) throws PayException {
		return PayInterface.getalljoincustomertype(context,onlineNo, type);
	}

	/**
	 * 商户注册
	 * 
	 * @param context
	 * @param type
	 *            注册类型
	 * @param businessno
	 * @param businessname
	 * @param corporation
	 * @param telephone
	 * @param corporationtype
	 * @param servicetype
	 * @param businesstype
	 * @param businessshortname
	 * @param industrytype
	 * @param enterprisephoto
	 * @param file
	 *            图片
	 * @return
	 * @throws PayException
	 */
	public Response mallRegist(Context context,String type,String businessno,String businessname,String corporation,
			String telephone,String corporationtype,String servicetype,String businesstype,String businessshortname,
			String industrytype,String enterprisephoto,byte[] file) throws PayException {
		return PayInterface.mallRegist(context, type, businessno, businessname, corporation, telephone, corporationtype, servicetype, businesstype, businessshortname, industrytype, enterprisephoto, file);
	}
	public Response addmallproduct(Context context,String customerNo,String leadingname,String goodsname,String totalamount,String goodsex,
			String goodsphotoes,String goodsprice,String goodsWeight,String goodsWeightunit,String goodselaprice,
			String shopUrl,String goodsurl, String goodsrate,String goodsnumber) throws PayException{
		return PayInterface.addmallproduct(context, customerNo, leadingname, goodsname, totalamount, goodsex, goodsphotoes, goodsprice, goodsWeight, goodsWeightunit, goodselaprice,
				shopUrl, goodsurl, goodsrate,goodsnumber);
	}
	
	public Response Updatemallproduct(Context context,String customerNo,String leadingname,String goodsname,String totalamount,String goodsex,
			String goodsphotoes,String goodsprice,String goodsWeight,String goodsWeightunit,String goodselaprice,
			String shopUrl,String goodsurl, String goodsrate) throws PayException{
		return PayInterface.Updatemallproduct(context, customerNo, leadingname, goodsname, totalamount, goodsex, goodsphotoes, goodsprice, goodsWeight, goodsWeightunit, goodselaprice,
				shopUrl, goodsurl, goodsrate);
	}
	public Response sentreview(Context context,String customerNo,String shopTipsToRevise,String statues) throws PayException{
		return PayInterface.sentreview(context, customerNo, shopTipsToRevise, statues);
	}
	
	public Response productshelves(Context context,String customerNo,String phpid,String quantity) throws PayException{
		return PayInterface.productshelves(context, customerNo, phpid, quantity);
	}
	public Response producttakeshelves(Context context,String customerNo,String phpid,String quantity) throws PayException{
		return PayInterface.producttakeshelves(context, customerNo, phpid, quantity);
	}
	public Response productdetial2customer(Context context,String tbprocuctid,String customerNo,String tbproductname) throws PayException{
		return PayInterface.productdetial2customer(context, tbprocuctid, customerNo, tbproductname);
	}
	
	public Response addproductstorage(Context context,String leadingname,String productid,String productname,String productexc,String productprice,String customerNo)throws PayException{
		return PayInterface.addproductstorage(context, leadingname, productid, productname, productexc, productprice, customerNo);
	}
	
	public Response getProductClassity(Context context,String customerNo) throws PayException{
		return PayInterface.getProductClassity(context, customerNo);
	}
	
	public Response addspectemplate(Context context,String customerNo,String startprice,String pricerate,String templatename)throws PayException{
		return PayInterface.addspectemplate(context, customerNo, startprice, pricerate, templatename);
	}
	
	public Response updatespectemplate(Context context,String customerNo,String startprice,String pricerate,String templatename,String templateid)throws PayException{
		return PayInterface.updatespectemplate(context, customerNo, startprice, pricerate, templatename, templateid);
	}
	public Response getcustomerspectemplate(Context context,String templateid,String customerNo)throws PayException{
		return PayInterface.getcustomerspectemplate(context, templateid, customerNo);
	}
	public Response updatecustomerpostage(Context context,String customerNo,String templateid,String provincename,String startpostage)throws PayException{
		return PayInterface.updatecustomerpostage(context, customerNo, templateid, provincename, startpostage);
	}
	public Response getcustomerinfo(Context context,String ptcustomerid,String customerNo)throws PayException{
		return PayInterface.getcustomerinfo(context, ptcustomerid, customerNo);
	}
	/**
	 * 商品查询
	 * @param customerID 平台唯一标识
	 * @param customerNo 商家号
	 * @param classity 一级分类
	 * @param timetype 产品状态（可选参数）12：仅销售中商品;13：仅未销售中商品
	 * @param pageindex 页码
	 * @param pagesize 页大小
	 * @param recommendtype 是否推荐商品	（可选参数）-1:全部,10:手动推荐,11:自动推荐
	 * @return
	 * @throws PayException
	 */
	public com.teltalio.model.response.Response cproductlist(Context context,String customerID,String customerNo,String classity,String timetype,String pageindex,String pagesize,String recommendtype)throws PayException{
		MallApi mallApi = new MallApi(context,baseUrl);
		return mallApi.cproductlist(customerNo, classity, timetype, pageindex, pagesize, recommendtype);
	}
	
	public com.teltalio.model.response.Response getWXurl(Context context,String customerID)throws PayException{
		MallApi mallApi = new MallApi(context,baseUrl);
		return mallApi.getWXurl();
	}
	
	public com.teltalio.model.response.Response getcustomerphotoes(Context context,String customerID,String customerNo)throws PayException{
		MallApi mallApi = new MallApi(context,baseUrl);
		return mallApi.getcustomerphotoes(customerNo);
	}	

	public com.teltalio.model.response.Response updatePhoto(Context context, String customerID, String customerNo,String channel,
			String photoaddressorpath,byte[] bytes)
			throws PayException {
		MallApi mallApi = new MallApi(context,baseUrl);
		return mallApi.updatePhoto(customerNo,channel,photoaddressorpath,bytes);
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
	 * @param customerId
	 *            平台编号
	 * @param posSn
	 *            sn
	 * @param bytes
	 *            文件内容
	 * @param filename
	 *            文件名（带后缀）
	 * @param listener
	 *            文件监听器
	 * @return
	 * @throws PayException
	 */
	public Response UploadFile(Context context, String customerId,
			String posSn, byte[] bytes, String filename,
			PayFileUpLoadListener listener) throws PayException {
		return PayInterface.UploadFile(context,  customerId,
				posSn, bytes, filename, listener);
	}
    
	/**
	 * 照片上传
	 * @param context
	 * @param customerId
	 * @param posSn
	 * @param bytes
	 * @param filename
	 * @param listener
	 * @return
	 * @throws PayException
	 */
    public Response UploadFacePhotoFile(Context context, String customerId,
            String posSn, byte[] bytes, String filename,
            PayFileUpLoadListener listener) throws PayException {
        return PayInterface.UploadFacePhotoFile(context,  customerId,
                posSn, bytes, filename, listener);
    }
    
    /**
     * 营业时间更新
     * businessHourCustomerID 营业时间客户ID，如果是开通注册 传平台机构号，如果是图片识别，传9999+商户编号
     * @param context
     * @param customerId
     * @param cuid 设备唯一标识码
     * @param customerNo
     * @param businessHourCustomerID
     * @return
     * @throws PayException
     */
    public Response UpdateBusinessHourCustomerID(Context context,String customerId,String cuid,String customerNo,String businessHourCustomerID) throws PayException {
    	return PayInterface.UpdateBusinessHourCustomerID(context, customerId, cuid, customerNo, businessHourCustomerID);
    }
    
    /**
     * 商户信息变更
     * @param context
     * @param customerId
     * @param customerNo
     * @param businessName
     * @param userAddress
     * @param provinceCode
     * @param cityCode
     * @param areaCode
     * @param anPostkey
     * @param anAuthentication
     */
    public Response updateCustomerAddress(Context context, String customerId, String customerNo,
			String businessName, String userAddress, String provinceCode,
			String cityCode, String areaCode, String anPostkey,
			String anAuthentication) throws PayException {
    	return PayInterface.updateCustomerAddress(context, customerId,customerNo, businessName, userAddress, provinceCode, cityCode, areaCode, anPostkey, anAuthentication);
    }
    
    /**
     * 用户信息更新
     * @param context
     * @param customerId
     * @param customerNo
     * @param CustomerUpdateType
     * @param updateValue
     * @return
     * @throws PayException
     */
    public Response updatecustomerinfo(Context context, String customerId,String  customerNo,int CustomerUpdateType,String  updateValue) throws PayException{
		return PayInterface.updatecustomerinfo(context, customerId, customerNo, CustomerUpdateType, updateValue);
    }
   
    /**
     * 激活码验证
     * @param context
     * @param ptjgid
     * @param telphone
     * @param activeCode
     * @param posType
     * @return
     * @throws PayException
     */
    public Response CheckActCode(Context context, String ptjgid,
            String telphone, String activeCode,String posType) throws PayException {
        return PayInterface.CheckActCode(context, ptjgid, telphone, activeCode);
    }
    /**
     *获取拒绝原因
     * @param context
     * @param branchCode
     * @return
     * @throws PayException
     */
    public Response GetRejectReas(Context context, String branchCode) throws PayException {
    	return PayInterface.GetRejectReas(context, baseUrl,branchCode);
	}

    
    /**
     * 理财通资金转入(customerId需要跟sdk保持一致)
     * @param context
     * @param customerId账号
     * @param accountType账户类型
     * @param transAmount转入/转出金额
     * @return
     */
    public com.teltalio.model.response.Response yuebaoaccountin(Context context, String customerId, String accountType,
                                     String transAmount) throws PayException {
       return PayInterface.yuebaoaccountin(context, baseUrl, customerId,customerId, accountType, transAmount);
    }
    
    /**
     * 理财通资金转出(customerId需要跟sdk保持一致)
     * @param context
     * @param customerId账号
     * @param accountType账户类型
     * @param transAmount转入/转出金额
     * @return
     */
    public com.teltalio.model.response.Response yuebaoaccountout(Context context, String customerId, String accountType,
                                      String transAmount) throws PayException {
        return  PayInterface.yuebaoaccountout(context, baseUrl, customerId,customerId, accountType, transAmount);
    }
    
    /**
     * 接口名称：资金转入转出流水（customerId需要跟sdk保持一致）
     * @param context
     * @param customerId账号
     * @param accountType账户类型
     * @param startTime开始时间
     * @param endTime结束时间
     * @param pageIndex页码
     * @param pageSize页面大小
     * @return
     */
    public com.teltalio.model.response.Response getyuebaoaccountdetails(Context context, String customerId, String accountType,
                                          String startTime,String endTime, String pageIndex,String pageSize) throws PayException {
        return PayInterface.getyuebaoaccountdetails(context, baseUrl, customerId,accountType, startTime, endTime, pageIndex, pageSize);
    }
    
    /**
     * 接口名称：月利率（customerId需要跟sdk保持一致）
     * @param context
     * @param customerId账号
     * @param startTime开始时间
     * @param endTime结束时间
     * @return
     */
    public com.teltalio.model.response.Response getyuebaoratehistory(Context context, String customerId, String startTime, String endTime)
            throws PayException {
        return PayInterface.getyuebaoratehistory(context, baseUrl, customerId, startTime, endTime);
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
        return PayInterface.getcustomeractiveinfo(context, baseUrl, customerId, customerNo);
    }

    /**
     * customerId ≠ customerNo意味客户者经理激活
     *  customerId == customerNo 自激活
     *
     * @param context
     * @param customerId 商户编号
     * @param customerNo 用户ID
     * @param tel 手机号
     * @param customerName 真实名字
     * @param customerShopName 商户名称
     * @param accountNo 商户结算账户号
     * @param accountName 商户结算账户名
     * @param bankCode 商户结算银行号
     * @param bankName 商户结算账户银行
     * @param idNum
     * @return
     * @throws PayException
     */
    public com.teltalio.model.response.Response getactivecustomercheck(Context context, String customerId, String customerNo,
                                              String tel, String customerName, String customerShopName,
                                              String accountNo, String accountName, String bankCode, String bankName,
                                              String idNum)
            throws PayException {
        return PayInterface.getactivecustomercheck(context, baseUrl, customerId, customerNo, tel, customerName, customerShopName,
                accountNo, accountName, bankCode, bankName, idNum);
    }

    /**
     * @param context
     * @param customerId客户编号
     * @param customerNo用户ID
     * @param accountTypeNo账号
     * @param bankNo银行代码
     * @param bankName银行名称
     * @param areaNo地区编号（5位）
     * @param outletsName支行名称
     * @param accountName开户名
     * @param isCivil
     *            是否对公 0：对私否 1：是
     * @param province省份
     * @param city市
     * @param address详细地址
     * @return
     */
    public com.teltalio.model.response.Response getbankcardauthentication(Context context, String customerId, String customerNo,
                                                 String accountTypeNo, String bankNo, String bankName,
                                                 String areaNo, String outletsName, String accountName,
                                                 String isCivil, String province, String city, String address)
            throws PayException {
        return PayInterface.getbankcardauthentication(context, baseUrl, customerId, customerNo, accountTypeNo,
                bankNo, bankName, areaNo, outletsName, accountName, isCivil, province, city,
                address);
    }
    public Response getBankcardAuthenticationList(Context context,
			String customerId, String customerNo, String pageIndex, String pageSize)throws PayException {
		return PayInterface.getBankcardAuthenticationList(context, baseUrl, customerId, customerNo, pageIndex, pageSize);
	}
    
    public AccountRecharge startAccountRecharge(Context context,ViewGroup group,
    		String procustomerid,String customerId,
    		String bankAccountNo,String bankNo,String masterName,
    		String bankCode,String bankName,String phone,BaseUiListener listener){
    	return new AccountRecharge(context, baseUrl, group,  customerId,  procustomerid,  "",
			 bankAccountNo,  bankNo,  bankCode,
			 masterName,  bankName,  phone, listener);
    }
    
    public QueryCardBalance startQueryCardBanalce(Context context,ViewGroup group,
    		String procustomerid,String customerId,
    		String bankAccountNo,String bankNo,String masterName,
    		String phone,String bankCode,BaseUiListener listener){
    	return new QueryCardBalance(context, baseUrl, group,  customerId,  procustomerid,  "",
    			 bankAccountNo,  masterName,   bankNo, phone ,bankCode, listener);
    }
    
    public com.teltalio.model.response.Response getverfycode(Context context,String cuid, String cardNo,String mobileNo) throws PayException {
    	return PayInterface.getverfycode(context, baseUrl, cuid, cardNo, mobileNo);
    }
    
    public static com.teltalio.model.response.Response requestProcess(Context context,String timeoutUrl, String cuid, String packageName, String className) throws PayException {
    	return PayInterface.requestProcess(context, timeoutUrl, cuid, packageName, className);
    }
    public BindCardRecharge startBindCardRecharge(Context context,ViewGroup group,
    		String procustomerid,String customerId,
    		String bankNo,String bankAccountNo,
    		BaseUiListener listener){
    	return new BindCardRecharge(context, group,  customerId,  procustomerid,
    			"",  bankNo,  bankAccountNo, listener);
    }
    
    public BaseView getInputPayPasswd(Context context,String cuid,BaseViewListener listener){
    	InputPayPasswd inputPayPasswd = new InputPayPasswd(context, cuid);
    	inputPayPasswd.setBaseViewListener(listener);
    	inputPayPasswd.init();
    	return inputPayPasswd;
    }
    
    public BaseView getSignView(Context context,BaseViewListener listener){
    	Sign sign  = new Sign(context);
    	sign.setBaseViewListener(listener);
    	sign.init();
    	return sign;
    }
}
