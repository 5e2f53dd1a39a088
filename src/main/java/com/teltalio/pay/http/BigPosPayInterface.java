package com.teltalio.pay.http;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

/**
 * Static facade over BigPosPay. Every method builds a fresh instance from the given context and
 * url, plus customerId where one is used, and returns its result directly. No session, flow id or
 * customer is kept between calls, and each call must supply them again. A PayException from
 * BigPosPay reaches the caller unchanged, except in bindBankCard's sign-in step.
 */
public class BigPosPayInterface {
	/**
	 * Nfc 交易下单
	 * @param context Activity上下文
	 * @param url 网络路径不能为空<br/>
	 * @param customerId 客户编号<br>
	 * @param dealTime 交易时间<br>
	 * @param flowId 终端流水号<br>
	 * @return Response
	 * @throws PayException
	 */
	public static Response getHsRequestOrderInfo(Context context,String url,
			String customerId,String dealTime,String flowId) throws PayException{
		// setFlowId is applied to the same new instance before the request is sent. Because the
		// instance is never kept, the flow id has to be passed on every call. customerId goes to
		// the request method here, not to the constructor.
		return new BigPosPay(context,url).setFlowId(flowId).getHsRequestOrderInfo(customerId, dealTime);
	}
	
	
	/**
	 * <p>签到
	 * @param context Activity上下文
	 * @param url 后台服务器地址
	 * @param customerId 客户编号
	 * @throws PayException
	 */
	public static void signIn(Context context, String url, 
			String customerId) throws PayException {
		 // context is passed both to the constructor and to sign. Nothing is returned, so failure
		 // shows only as a thrown PayException.
		 new BigPosPay(context,url).sign(context, customerId);
	}
	
	/**
	 * Takes no url and builds no BigPosPay; the answer comes from Pay, using only the context and
	 * customerId.
	 */
	public static String getCustomerProductVersion(Context context, String customerId) {
		return Pay.getCustomerProductVersion(context, customerId);
	}
	
	/**
	 * 登录
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param password 登录密码不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response login(Context context,String url,String customerId,
			String password) throws PayException{
		// context is given again to login besides the constructor.
		return new BigPosPay(context,url).login(context, customerId, password);
	}
	
	/**
	 * 验证登录密码
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param deviceId POS设备序列号不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response loginBigPos(Context context,String url,String deviceId) throws PayException{
		// deviceId is a request argument, and the instance is built without a customerId.
		return new BigPosPay(context, url).loginBigPos(deviceId);
	}
	
	/**
	 * 获取标准产品、商品库存、票种、营销活动列表
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param pType 产品类型：0-标准产品；1-商品库存；2-票种；3-营销活动；4-费用应收；5-定额产品;空：查询所有商品类型；
	 * @param operatorKind 菜单编码
	 * @return Response
	 * @throws PayException
	 */
	public static com.teltalio.model.response.Response getProductList(Context context,String url,
			String customerId,
			String pType,String operatorKind) throws PayException{
		// Returns com.teltalio.model.response.Response. This is a different type from the
		// unqualified Response used by most methods in this file, which, with no import, resolves
		// within this package.
		return new BigPosPay(context, url, customerId).getProductList(pType,operatorKind);
	}
	
	/**
	 * 查询支付账户余额
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response queryAccountBalance(Context context,String url,
			String customerId) throws PayException{
		return new BigPosPay(context, url, customerId).queryAccountBalance();
	}
	
	/**
	 * 银行卡充值
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 不能为空
	 * @param pid 商品ID
	 * @param password 支付密码可以为空
	 * @param money 充值金额不能为空
	 * @param data 包括IC卡数据交易流水号等！可以为空传null
	 * @param flowId 终端流水号！
	 * @return Response
	 * @throws PayException
	 */
	public static Response rechargeAccountByBankCard(Context context,String url,String customerId,
			String pid,String password,String money,Bundle data,String flowId) throws PayException{
		// flowId is set on the instance before the request. data may be null according to the doc
		// and is passed through as given.
		return new BigPosPay(context, url, customerId).setFlowId(flowId).rechargeAccountByBankCard(pid, password, money, data);
	}
	
	/**
	 * 商品库采购
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param password 支付密码可以为空
	 * @param target 购买目标
	 * @param pid 商品接口返回存货id
	 * @param amount 采购数量大于或等于1
	 * @return Response
	 * @throws PayException
	 */
	public static Response buyProduct(Context context,String url,String customerId,
			String password,String target,String pid,int amount) throws PayException{
		return new BigPosPay(context, url, customerId).buyProduct(password, target, pid, amount);
	}
	
	/**
	 * 查询积分兑现卡余额
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param pid 商品ID
	 * @param password 密码
	 * @param data 中可以放入磁条卡的二磁数据二磁数据组成为上页字段的组合
	 * @return Response
	 * @throws PayException
	 */
	public static Response queryBankCardBalance(Context context,String url,String customerId,
			String pid,String password,Bundle data) throws PayException{
		// This wrapper takes pid before password, while queryBankCardBalance receives password
		// first and pid second. Both are Strings, so the swap here is what keeps each value in its
		// own field.
		return new BigPosPay(context, url, customerId).queryBankCardBalance(password,pid,data);
	}
	
	/**
	 * 修改登录密码
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param oldPwd 旧的密码不能为空
	 * @param newPwd 新的密码不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response modifyLoginPasswd(Context context,String url,String customerId,
			String oldPwd,String newPwd) throws PayException{
		return new BigPosPay(context, url, customerId).modifyLoginPasswd(oldPwd, newPwd);
	}
	
	/**
	 * 修改支付密码
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param oldPwd 旧的密码不能为空
	 * @param newPwd 新的密码不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response modifyPayPasswd(Context context,String url,String customerId,
			String oldPwd,String newPwd) throws PayException{
		return new BigPosPay(context, url, customerId).modifyPayPasswd(oldPwd, newPwd);
	}
	
	/**
	 * 现金入款
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param password 密码
	 * @param pid 不能为空
	 * @param money 金额大于0
	 * @return Response
	 * @throws PayException
	 */
	public static Response deposit(Context context,String url,String customerId,
			String password,String pid,String money) throws PayException{
		// The wrapper takes password before pid, but deposit receives pid first. The two trailing
		// arguments are always empty strings, so callers of this wrapper cannot set them.
		return new BigPosPay(context, url, customerId).deposit(pid, password, money,"","");
	}
	
	/**
	 * 订单查询接口
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号 不能为空
	 * @param orderType
	 * @param beginTime yyyy-MM-dd HH:mm:ss
	 * @param endTime yyyy-MM-dd HH:mm:ss
	 * @param page 第一页为1
	 * @param pageSize 每页单数
	 * @return Response
	 * @throws PayException
	 */	
	public static Response getOrderList(Context context,String url,String customerId,
			String orderType,String beginTime,
			String endTime, int page,int pageSize) throws PayException{
		// The trailing argument is always an empty string, so callers cannot set it through this
		// wrapper. The int paging values are passed as given, with page 1 as the first page.
		return new BigPosPay(context, url, customerId).getOrderList(orderType, beginTime, endTime, page, pageSize,"");
	}
	
	
	/**
	 * 机票订单查询接口
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号 不能为空
	 * @param code
	 * @param beginTime yyyy-MM-dd HH:mm:ss
	 * @param endTime yyyy-MM-dd HH:mm:ss
	 * @param page 第一页为1
	 * @param pageSize 每页单数
	 * @return Response
	 * @throws PayException
	 */	
	public static Response getTicketOrderList(Context context,String url,String customerId,
			String code,String beginTime,
			String endTime, int page,int pageSize) throws PayException{
		return new BigPosPay(context, url, customerId).getTicketOrderList(code, beginTime, endTime, page, pageSize);
	}
	
	/**
	 * 获取入款银行卡信息列表
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response getDepositBankcard(Context context,String url,
			String customerId) throws PayException{
		return new BigPosPay(context, url, customerId).getDepositBankcard();
	}
	
	/**
	 * 查询账户流水记录
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 客户编号不能为空
	 * @param type 交易类型
	 * @param page 页码第一页为1
	 * @param pageSize 每页记录数
	 * @return Response
	 * @throws PayException
	 */
	public static Response getAccountFlowList(Context context,String url,
			String customerId,
			String type,int page,int pageSize) throws PayException{
		return new BigPosPay(context, url, customerId).getAccountFlowList(type, page, pageSize);
	}
	
	/**
	 * 获取个人消息接口
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 不能为空
	 * @param type -1为全部查询；其他按字典表；
	 * @param lastMessgeTime yyyy-MM-dd
	 * @param page 页数
	 * @param pageSize 每页大小
	 * @return Response
	 * @throws PayException
	 */
	public static Response getMessage(Context context,String url,
			String customerId,
			String type,String lastMessgeTime,int page,int pageSize) throws PayException{
		return new BigPosPay(context, url, customerId).getMessage(type, lastMessgeTime, page, pageSize);
	}
	
	/**
	 * 查询单个订单详细信息
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param customerId 不能为空
	 * @param OrderId 不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response getOrderDetail(Context context,String url,
			String customerId,String OrderId) throws PayException{
		return new BigPosPay(context, url, customerId).getOrderDetail(OrderId);
	}
	
	public static Response getFlights(Context context,String url,
			String customerId,String productId,String from,String to,
			String time,String seatClass) throws PayException{
		return new BigPosPay(context, url, customerId).getFlights(productId, from, to, time, seatClass);
	}
	
	public static Response fligtTicketMakeOrder(
			Context context,String url,
			String customerId,
			String productId,
			String flightNo,String cabinCode,
			String arrAirport,String arrTerm,
			Date arrTime,String dptAirport,
			String dptTerm,Date dptTime,
			Date dptDate,String oilFee,
			String osiMobile,String policyContent,
			String airportFee,String routes,
			String passengers,String officeId,
			String policyId,String price,
			String isChild,String yPrice,
			String companyCode,String companyNameBref,
			String mileage,String discount,
			String planeType,String planeTypeName, 
			String dptCode,String arrCode,String isNeedRt,
			String proxyFee,String priceSource,
			String deliverPrice,String policyText) 
	throws PayException{
		// Thirty-four values are passed positionally in the same order as this method's
		// parameters. Nearly all are Strings and three are Dates, so inserting, removing or
		// swapping one still compiles and sends a value under the wrong field. Keep this list and
		// the signature aligned.
		return new BigPosPay(context, url, customerId).
				fligtTicketMakeOrder(productId,flightNo, cabinCode, arrAirport, arrTerm,
						arrTime, dptAirport, dptTerm, dptTime,
						dptDate, oilFee, osiMobile, policyContent, airportFee, routes,
						passengers, officeId, policyId, price, isChild, yPrice,
						companyCode, companyNameBref, mileage, discount, planeType, planeTypeName, 
						dptCode,arrCode,isNeedRt,
						proxyFee,priceSource,deliverPrice,policyText);
	}
	
	public static Response fligtTicketPayOrder(Context context,String url,
			String customerId,
			String productId,
			String orderId,
			String payPswd) throws PayException{
		return new BigPosPay(context, url, customerId).fligtTicketPayOrder(productId, orderId, payPswd);
	}
	
	/**
	 * Returns the fully qualified model Response, like getProductList and getAds, not this
	 * package's Response.
	 */
	public static com.teltalio.model.response.Response uploadSignData(Context context,String url,
			String customerId, String orderId,byte[] image) throws PayException{
		return new BigPosPay(context, url, customerId).uploadSignData(orderId, image);
	}
	
	public static Response rechargeAccountByBindCard(Context context,String url,
			String customerId,
			String pid,String posSerial,String password,String track2,
			String track3,String rechargeSum) throws PayException{
		// The wrapper takes password before track2 and track3, but the call passes track2 and
		// track3 first and password fifth. All six are Strings, so any change to either order
		// still compiles and silently sends a value under the wrong field. Keep this mapping in
		// step with the callee's signature.
		return new BigPosPay(context, url, customerId).
			rechargeAccountByBindCard(pid, posSerial, track2, track3, password, rechargeSum);
	}
	

	public static Response getTrainTickets(Context context,String url,String customerId,
			String productId, String startStation,String  endStation, Date date) throws PayException{
		return new BigPosPay(context, url, customerId).
				getTrainTickets(productId, startStation, endStation, date);
	}

	public static Response getProvinces(Context context,String url,
			String customerId,String productId) throws PayException {
		return new BigPosPay(context, url, customerId).getProvinces(productId);
	}

	public static Response getLifeCompanys(Context context,String url,
			String customerId,String productId,String province,String city) throws PayException {
		return new BigPosPay(context, url, customerId).getLifeCompanys(productId,province,city);
	}


	public static Response getLifeQueryBills(Context context,String url,
			String customerId,
			String productId,String companyCode,String target)	 throws PayException {
		return new BigPosPay(context, url, customerId).getLifeQueryBills(productId,companyCode,target);
	}

	public static Response getLifePayOrder(Context context,String url,String customerId,
			String productId,String orderId,
			String payPassword,String money) 
							throws PayException {
		return new BigPosPay(context, url, customerId).
				getLifePayOrder(productId,orderId,payPassword,money);	
	}
	
	
	public static Response getTrainTicket(Context context,String url,String customerId,
			String productId,String  trainCode,String from,
			String to, Date date) throws PayException{
		// trainCode is the second value in this wrapper but the last in the call, after from, to
		// and date. The other three keep their relative order.
		return new BigPosPay(context, url, customerId).
				getTrainTicket(productId, from, to, date, trainCode);
	}
	
	
	public static Response trainTicketMakeOrder(Context context,String url,String customerId,
			String productId,
			String startStation,
			Date startTime,
			String arriveStation,
			Date arriveTime, Date date,
			String trainCode,String passengers, 
			String contactPeople,String contactMobile,
			String contactAddress,String contactMail,
			String seatType,String price,
			String money) 
			throws PayException{
		// Fifteen values in signature order. startTime, arriveTime and date are all Dates, so the
		// compiler guards them against mix-ups with Strings but not with each other.
		return new BigPosPay(context, url, customerId).
				trainTicketMakeOrder(productId, startStation, startTime, 
						arriveStation, arriveTime, date, trainCode, passengers, contactPeople, contactMobile, contactAddress, contactMail,
						seatType, price, money);
	}
	
	public static Response trainTicketPayOrder(Context context,String url,String customerId,
			String orderId,
			String payPasswd) throws PayException{
		return new BigPosPay(context, url, customerId).trainTicketPayOrder(orderId, payPasswd);
	}
	
	public static Response refundOrder(Context context,String url,String customerId,
			String orderId,
			String payPasswd) throws PayException{
		return new BigPosPay(context, url, customerId).refundOrder(orderId, payPasswd);
	}

	public static String onEncryptPasswd(Context context,String customerId,String passwd) throws PayException{
		// The caller passes customerId before passwd, but Pay receives passwd first and customerId
		// last. Both are Strings, so the order is not checked by the compiler.
		return Pay.EncriptPayPasswd(context, passwd, customerId);
	}
	
	public static String onEncryptBankPasswd(Context context,String customerId,String passwd) throws PayException{
		// Same reordering as onEncryptPasswd: passwd goes before customerId in the call to Pay.
		return Pay.EncriptBankPasswd(context, passwd, customerId);
	}
	
	/**
	 * 内部调用基类方法，为外部开发者配合使用!
	 * @param context
	 * @param url
	 * @param customerId
	 * @param flowId
	 * @return
	 * @throws PayException
	 */
	public static Response reverse(Context context,String url,String customerId, String flowId)throws PayException{
		// The flow id is a request argument here, not set through setFlowId as in
		// rechargeAccountByBankCard and micropay.
		return new BigPosPay(context, url, customerId).reverse(flowId);
	}

	/**
	 * 获取系统配置信息
	 */
	public static Response getSystemConfig(Context context, String url)
			throws PayException {
		return new BigPosPay(context, url).getSystemConfig();
	}
	
	/**
	 * 
	 * 方法名：fastPaymentMakeOrder</br>
	 * 功能描述：快捷支付下预订单！</br>
	 *
	 * @param context
	 * @param url
	 * @param customerId
	 * @param productId ：商品ID！
	 * @param money :金额 精确到分！
	 * @return
	 * @throws PayException
	 */
	public static Response fastPaymentMakeOrder(Context context,
			String url, String customerId,String productId,String money) throws PayException {
		return new BigPosPay(context, url, customerId).fastPaymentMakeOrder(productId,money);
	}
	
	/**
	 * 
	 * 方法名：uploadPhoto</br>
	 * 功能描述：文件上传</br>
	 *
	 * @param context
	 * @param url
	 * @param type
	 * @param array
	 * @param filePath
	 * @param listener
	 * @return
	 * @throws PayException
	 */
	public static Response uploadPhoto(Context context,
			String url, String type, byte[] array,
			String filePath, PayFileUpLoadListener listener) throws PayException {
		// Built without a customerId; the listener is handed on unchanged.
		return new BigPosPay(context,url).uploadPhoto(type, array, filePath, listener);			
	}

	/**
	 * 
	 * 方法名：queryBankName</br>
	 * 提供全部索引自行：01 代表工商银行
	 * ZZKE_ABC： 中国农业银行
			ZZKE_BKCHINA： 中国银行
			ZZKE_CCB： 中国建设银行
			ZZKE_COMM： 交通银行
			ZZKE_ICBC： 中国工商银行
			ZZKE_CITIC： 中信银行
			ZZKE_SPDB： 上海浦东发展银行
			ZZKE_CMB： 招商银行
			ZZKE_BOCOM： 交通银行
			ZZKE_CMBC： 中国民生银行
			ZZKE_CEB： 中国光大银行GDB： 广发银行
			ZZKE_BOS： 上海银行
			ZZKE_BCCB： 北京银行
			ZZKE_ECITIC： 中信银行（借记卡）
			ZZKE_HXB： 华夏银行
			ZZKE_PINGAN： 平安银行
			ZZKE_BOCSH： 中国银行（上海分行）
			ZZKE_SPABANK： 平安银行
			ZZKE_GDB： 广发银行
			ZZKE_CZB： 浙江稠州商业银行
			ZZKE_BRCB： 北京农村商业银行
			ZZKE_BOB： 北京银行
			ZZKE_SHB： 上海银行
			ZZKE_EPSBC： 中国邮政储蓄银行
	 * @param context
	 * @param url
	 * @param keyWord
	 * @return
	 * @throws PayException
	 */
	public static Response queryBankName(Context context,
			String url, String keyWord) throws PayException {
		return new BigPosPay(context, url).queryBankName(keyWord);
	}
	
	/**
	 * 
	 * 方法名：memberConsumeMakeOrder</br>
	 *
	 * @param context
	 * @param url
	 * @param customerId
	 * @param money
	 * @return
	 * @throws PayException
	 */
	public static Response memberConsumeMakeOrder(Context context,
			String url, String customerId,String money) throws PayException {
		return new BigPosPay(context,url,customerId).memberConsumeMakeOrder(money);
	}
	
	/**
	 * 
	 * 方法名：queryMemberConsumeOrder</br>
	 *
	 * @param context
	 * @param url
	 * @param customerId
	 * @param orderId
	 * @return
	 * @throws PayException
	 */
	public static Response queryMemberConsumeOrder(Context context,
			String url, String customerId,String orderId) throws PayException {
		return new BigPosPay(context,url,customerId).queryMemberConsumeOrder(orderId);
	}
	
	/**
	 * 
	 * 方法名：updateMemberConsumeOrderStatus</br>
	 *
	 * @param context
	 * @param url
	 * @param customerId
	 * @param orderId
	 * @param state
	 * @return
	 * @throws PayException
	 */
	public static Response updateMemberConsumeOrderStatus(Context context,
			String url, String customerId, String orderId,
			String state) throws PayException {
		return new BigPosPay(context,url,customerId).updateMemberConsumeOrderStatus(orderId, state);
	}
	
	/**
	 * 
	 * 方法名：regist</br>
	 * 功能描述：注册接口</br>
	 * @param context
	 * @param url
	 * @param posSerial POS序列号
	 * @param customerName 商户名称  必须字段
	 * @param password 登录密码
	 * @param contactPhone 联系人电话
	 * @param ids 身份证号
	 * @param promotionMobilePhone 推广人手机号
	 * @param holdCardPhoto 手持身份证照片
	 * @param idFontPhoto 身份证正面照片
	 * @param idBackPhoto 身份证反面照片
	 * @param togetherPhoto 合影照片
	 * @param legalName 法人姓名
	 * @param startDate 证件有效期开始日期
	 * @param endDate 证件有效期结束日期
	 * @param legalContactAddress 法人联系地址
	 * @param checkCode 验证码
	 * @param dCode 激活码
	 * @return
	 * @throws PayException Response
	 */
	public static Response regist(Context context,String url,
			String posSerial,String customerName,
			String password,String contactPhone,
			String ids,
			String promotionMobilePhone,String holdCardPhoto,
			String idFontPhoto,String idBackPhoto,
			String togetherPhoto,String legalName,
			String startDate,String endDate,
			String legalContactAddress,String checkCode,
			String dCode) throws PayException{
		// Sixteen Strings are passed in signature order with no customerId, since the instance
		// uses the two-argument constructor.
		return new BigPosPay(context, url).regist(posSerial, customerName, password, contactPhone, ids, promotionMobilePhone, holdCardPhoto, idFontPhoto, idBackPhoto, togetherPhoto, legalName, startDate, endDate, legalContactAddress, checkCode, dCode);
	}

	/**
	 * 
	 * 方法名：bindBankCard</br>
	 * 功能描述：绑定银行卡！</br>
	 *
	 * @param context
	 * @param url
	 * @param customerId
	 * @param bindCustomerId varchar 绑卡客户编号
	 * @param bankCardNumber  varchar 银行卡卡号
	 * @param cardHolderName  varchar 银行账户名称
	 * @param cardHolderIds varchar 持卡人证件号
	 * @param accountType smallint 银行账户类型 对公账户（0）|对私账户（1）
	 * @param cardHolderMobilePhone varchar 持卡人手机号
	 * @param province varchar 开户行省份
	 * @param city varchar 开户行城市
	 * @param bankName varchar 开户行名称
	 * @param bankAllName varchar 开户行全称
	 * @param fenHangName varchar 分行名称
	 * @param zhiHangName varchar 支行名称
	 * @param togetherLineNumber varchar 联行号
	 * @param bankCardFontPhoto varchar 银行卡正面照片
	 * @param bankCardBackPhoto varchar 银行卡反面照片
	 * @param holdBankCardPhoto varchar 手持银行卡照片
	 * @return Response
	 */
	public static Response bindBankCard(Context context,String url,String customerId,
			String bindCustomerId,String bankCardNumber,String  cardHolderName,
			String  cardHolderIds, String accountType,String cardHolderMobilePhone,
			String province, String city,String bankName,
			String bankAllName,String fenHangName,String zhiHangName,String togetherLineNumber,
			String bankCardFontPhoto,String bankCardBackPhoto,String holdBankCardPhoto) throws PayException{
		// Sign-in runs first, on its own BigPosPay, and the bind request is sent only if it
		// returns normally. Any exception from it, checked or unchecked, becomes a PayException
		// built only from the fixed message; e is not passed on. The caller therefore cannot tell
		// which sign-in failure happened, while a failure in the bind itself propagates as thrown.
		try{
			signIn(context, url, customerId);
		}catch(Exception e){
			throw new PayException("绑定银行卡失败");
		}
		// A second, separate BigPosPay is built for the bind; the sign-in instance is not reused.
		// Sixteen Strings follow in the same order as this method's parameters.
		return new BigPosPay(context, url, customerId).bindBankCard(bindCustomerId, bankCardNumber, 
					cardHolderName, cardHolderIds, accountType, cardHolderMobilePhone,
				 province, city,bankName,bankAllName,fenHangName,
				 zhiHangName,togetherLineNumber,bankCardFontPhoto,bankCardBackPhoto,holdBankCardPhoto);
	}
				
	/**
	 * 
	 * 方法名：updateCustomerInfo</br>
	 * 功能描述：注册信用卡第一步！</br>
	 *
	 * @param context
	 * @param url
	 * @param customerId
	 * @param creditCustomerId 客户id
	 * @param customerName 客户名称
	 * @param legalName 法人姓名
	 * @param contactPhone varchar 联系电话
	 * @param ids varchar 身份证号
	 * @param startDate varchar 证件有效期开始日期
	 * @param endDate varchar 证件有效期结束日期
	 * @param legalContactAddress varchar 法人联系地址
	 * @param holdCardPhoto varchar 手持身份证照片
	 * @param idFontPhoto varchar 身份证正面照片
	 * @param idBackPhoto varchar 身份证反面照片
	 * @param togetherPhoto varchar 合影照片
	 * @param bankCardNumber varchar 银行卡卡号
	 * @param cardHolderName varchar 持卡人姓名
	 * @param cardHolderIds varchar 持卡人证件号
	 * @param accountType varchar 银行账户类型
	 * @param cardHolderMobilePhone varchar 持卡人手机号
	 * @param province varchar 开户行省份
	 * @param city varchar 开户行城市
	 * @param bankName varchar 开户行名称
	 * @param bankAllName varchar 开户行全称
	 * @param fenHangName varchar 分行名称
	 * @param zhiHangName varchar 支行名称
	 * @param togetherLineNumber varchar 联行号
	 * @param bankCardFontPhoto varchar 银行卡正面照片
	 * @param bankCardBackPhoto varchar 银行卡反面照片
	 * @param holdBackPhoto varchar 手持银行卡照片
	 */
	public static Response updateCustomerInfo(Context context,String url,String customerId,
			String creditCustomerId,String customerName,String legalName,
			String contactPhone,String ids,String startDate,
			String endDate, String legalContactAddress,String holdCardPhoto,
			String idFontPhoto,String idBackPhoto,String togetherPhoto,String bankCardNumber,
			String cardHolderName,String cardHolderIds,String accountType,
			String cardHolderMobilePhone, String province,String city,String bankName,
			String bankAllName,String fenHangName,String zhiHangName,String togetherLineNumber,
			String bankCardFontPhoto,String bankCardBackPhoto,String holdBackPhoto) throws PayException{
		// Delegates to updateCreditInfo, whose name differs from this wrapper's. Twenty-seven
		// Strings are passed in signature order, and the last one is holdBackPhoto.
		return new BigPosPay(context, url, customerId).updateCreditInfo(creditCustomerId, customerName, legalName, contactPhone, ids, startDate,
				endDate, legalContactAddress,holdCardPhoto,idFontPhoto,idBackPhoto,togetherPhoto,bankCardNumber,cardHolderName,cardHolderIds,accountType,cardHolderMobilePhone,
				province,city,bankName,bankAllName,fenHangName,zhiHangName,togetherLineNumber,bankCardFontPhoto,bankCardBackPhoto,holdBackPhoto);
	}
	
	/**
	 * 
	 * 方法名：getCreditInfo</br>
	 * 功能描述：查询信用卡信息！</br>
	 *
	 * @param context
	 * @param url
	 * @param customerId
	 * @param merchantId
	 */
	public static Response getCreditInfo(Context context,String url,String customerId,String merchantId) throws PayException{
		return new BigPosPay(context, url, customerId).getCreditInfo(merchantId);
	}
	
	/**
	 * 
	 * 方法名：getBanks</br>
	 * 功能描述：获取银行信息！</br>
	 *
	 * @param context
	 * @param url
	 * @return
	 * @throws PayException
	 */
	public static Response getBanks(Context context,String url) throws PayException{
		return new BigPosPay(context, url).getBanks();
	}

	/**
	 * 注册用户信息
	 * */
	public static Response getCustomers(Context context, String url,String mobilePhone) throws PayException{
		return new BigPosPay(context, url).getCustomers(mobilePhone);
	}
	/**
	 * 激活商户
	 * */
	public static Response activeCustomer(Context context, String url,String customerId)throws PayException {
		return new BigPosPay(context,url,customerId).activeCustomer();
	}
	
	public static Response getFastPayMentSupportBanks(Context context,String url,String customerId,String accoundId,String orderId) throws PayException{
		return new BigPosPay(context, url, customerId).getFastPayMentSupportBanks(accoundId,orderId);
	}
	
	public static Response fastPayMentRechargPrePayOrder(Context context,String url,
			String customerId,String accoundId,String orderId,String bindId,String bankCode,String cardNumber,
			String cardHolder,String cvv2,String months,String ids,String accountType,String cardType,String mobile) throws PayException{
		// Twelve Strings are passed in signature order; cvv2, months and cardNumber all reach the
		// callee unchanged.
		return new BigPosPay(context, url, customerId)
						.fastPayMentRechargPrePayOrder(accoundId, orderId, bindId, bankCode, cardNumber, 
														cardHolder, cvv2, months, ids,
														accountType,cardType,mobile);
	}
	
	public static Response fastPayMentRechargPayOrder(Context context,String url,
			String customerId,String accoundId,String orderId,String bindId,
			String bankCode,String cardNumber,String cardHolder,String cvv2,String months,
			String ids,String accountType,String cardType,String mobile,String verifyCode) throws PayException{
		// Same order as the pre-pay call, with verifyCode added last.
		return new BigPosPay(context, url, customerId)
				.fastPayMentRechargPayOrder(accoundId, orderId, bindId, 
												bankCode, cardNumber, cardHolder, cvv2, months,
												ids, accountType, cardType,mobile,verifyCode);
	}
	
	public static Response getFastPayMentUserBindBankCards(Context context,String url,
			String customerId,String accoundId,String orderId) throws PayException{
		return new BigPosPay(context, url, customerId).getFastPayMentUserBindBankCards(accoundId,orderId);
	}
	
	public static Response fastpayMentSendSms(Context context,String url,String customerId,
			String accoundId,String orderId) throws PayException{
		// The wrapper name is spelled fastpayMentSendSms, but the callee is fastPaymentSendSms.
		return new BigPosPay(context, url, customerId).fastPaymentSendSms(accoundId,orderId);
	}
	
	public static Response fastPaymentUnBindBankCard(Context context,String url,
			String customerId,String accoundId,String orderId,String bindId) throws PayException{
		return new BigPosPay(context, url, customerId).fastPaymentUnBindBankCard(accoundId,orderId,bindId);
	}
	
	public static Response fastPaymentQueryOrder(Context context,String url,
			String customerId,String accoundId,String orderId) throws PayException{
		return new BigPosPay(context, url, customerId).fastPaymentQueryOrder(accoundId, orderId);
	}
	
	/**
	 * 服务协议 
	 */
	public static Response getAgreement(Context context,String url,String customerId) throws PayException{
		return new BigPosPay(context, url, customerId).getAgreement();
	}
	
	public static String onEncryptData(Context context,String customerId,String data) throws PayException{
		// Same reordering as the password helpers: data goes before customerId in the call to Pay.
		return Pay.onEncrptData(context, data, customerId);
	}
	
	/**
	 * Returns the fully qualified model Response, not the package-level one.
	 */
	public static com.teltalio.model.response.Response getAds(Context context,String url,String customerId,
			String groupType,String areaId) throws PayException{
		return new BigPosPay(context, url, customerId).getAds(groupType, areaId);
	}
	
	/***
	 * CAddProductStorage 添加库存标准产品
	 * @param context
	 * @param url
	 * @param customerId
	 * @param productId
	 * @param detailPid
	 * @param count
	 * @param status
	 * @return
	 * @throws PayException
	 */
	public static Response addproductstorage(Context context,String url,String customerId,
			 String productId,
			 String detailPid,
			 String count,
			 String status)throws PayException{
		// The store and mall methods from here on use the four-argument constructor with false.
		// The methods above that take a customerId use the three-argument form. When adding a
		// method, copy the constructor form its neighbours use, because the two forms are not
		// shown to behave alike.
		return new BigPosPay(context, url, customerId,false).addproductstorage(productId, detailPid, count, status);
	}
	
	public static Response productdetial2customer(Context context,String url,String customerId,
			 String productId)throws PayException{
		return new BigPosPay(context, url, customerId,false).productdetial2customer(productId);
	}
	
	public static Response producttakeshelves(Context context,String url,String customerId,
			 String productId)throws PayException{
		return new BigPosPay(context, url, customerId,false).producttakeshelves(productId);
	}
	
	public static Response productshelves(Context context,String url,String customerId,
			 String productId)throws PayException{
		return new BigPosPay(context, url, customerId,false).productshelves(productId);
	}
	
	public static Response sentreview(Context context,String url,String customerId,
			 String productId)throws PayException{
		return new BigPosPay(context, url, customerId,false).sentreview(productId);
	}
	
	
	
	public static Response Updatemallproduct(Context context,String url,String customerId,
			 String name,
			 String typeId,
			 String expressCost,
			 String expressAmount,
			 String price,
			 String unit,
			 String storageCount,
			 String showPhotoesNames,
			 String introPhotoesNames,
			 String facePhoto,
			 String description)throws PayException{
		return new BigPosPay(context, url, customerId,false).Updatemallproduct(name, typeId, expressCost, expressAmount, price, unit, storageCount, showPhotoesNames, introPhotoesNames, facePhoto, description);
	}
	public static Response addmallproduct(Context context,String url,String customerId,
			 String name,
			 String type,
			 String price,
			 String storageCount,
			 String showPhotoesNames,
			 String introPhotoesNames,
			 String facePhoto,
			 String description,
			 String details,
			 String productParams,
			 String publish,
			 String productAddress
			 )throws PayException{
		return new BigPosPay(context, url, customerId,false).addmallproduct(name, type, price, storageCount, showPhotoesNames, introPhotoesNames, facePhoto, description, details, productParams, publish, productAddress);
	}
	
	public static Response mallRegist(Context context,String url,String customerId,
			 String name,
			 String type,
			 String province,
			 String city,
			 String area,
			 String street,
			 String detailAddress,
			 String longitude,
			 String latitude,
			 byte[] file)throws PayException{
		return new BigPosPay(context, url, customerId,false).mallRegist(name, type, province, city, area, street,
				detailAddress, longitude, latitude, file);
	}
	
	public static Response getalljoincustomertype(Context context,String url,
			String customerId) throws PayException{
		// customerId is a request argument here, and the instance is built with the two-argument
		// constructor, unlike the store methods around it.
		return new BigPosPay(context, url).getalljoincustomertype(customerId);
	}
	public static Response getProductClassity(Context context,String url)throws PayException{
		return new BigPosPay(context, url).getProductClassity();
	}
	public static Response addspectemplate(Context context,
			String url,
			String customerId,
			String name,
			String checkSpec)throws PayException{
		return new BigPosPay(context, url, customerId,false).addspectemplate(name, checkSpec);
	}
	
	public static Response updatespectemplate(Context context,
			String url,
			String customerId,
			String id,
			String name,
			String checkSpec)throws PayException{
		return new BigPosPay(context, url, customerId,false).updatespectemplate(id, name, checkSpec);
	}
	
	public static Response getcustomerspectemplate(Context context,
			String url,
			String customerId)throws PayException{
		return new BigPosPay(context, url, customerId,false).getcustomerspectemplate();
	}
	
	public static Response updatecustomerinfo(Context context,
			String url,
			String customerId,
			int updateType,String value)throws PayException{
		// updateType is an int and is passed unchanged.
		return new BigPosPay(context, url, customerId,false).updatecustomerinfo(updateType, value);
	}
	
	public static Response UpdateBusinessHourCustomerID(Context context,
			String url,
			String customerId,
			String srartTime,String endTime)throws PayException{
		return new BigPosPay(context, url, customerId,false).UpdateBusinessHourCustomerID(srartTime, endTime);
	}
	public static Response updateCustomerAddress(Context context,
			String url,
			String customerId,
			String province,
			String city,
			String area,String street,
			String customerAddress,
			String longitude,
			String latitude )throws PayException{
		return new BigPosPay(context, url, customerId,false).updateCustomerAddress(province, city, area, street, customerAddress, longitude, latitude);
	}
	
	public static Response UploadFacePhotoFile(Context context,
			String url,
			String customerId,
			byte[] file,String filename,PayFileUpLoadListener Listener)throws PayException{
		// The listener and file bytes are passed through unchanged, on the four-argument instance.
		return new BigPosPay(context, url, customerId,false).UploadFacePhotoFile(file, filename, Listener);
	}
	
	public static Response UploadFile(Context context,
			String url,
			String customerId,
			byte[] file,String filename,PayFileUpLoadListener Listener)throws PayException{
		return new BigPosPay(context, url, customerId,false).UploadFile(file, filename, Listener);
	}
	
	public static Response cproductlist(Context context,
			String url,
			String customerId,
			String status,
			String pageSize,
			String pageIndex,
			String sortType)throws PayException{
		// Paging values are Strings here, unlike getOrderList and getAccountFlowList, which take
		// ints, so no numeric range is enforced by the type.
		return new BigPosPay(context, url, customerId,false).cproductlist(status, pageSize, pageIndex, sortType);
	}
	
	public static Response getcustomerinfo(Context context,
			String url,
			String customerId)throws PayException{
		return new BigPosPay(context, url, customerId,false).getcustomerinfo();
	}
	
	public static Response updatecustomerpostage(Context context,
			String url,
			String customerId,
			String money,
			String amount)throws PayException{
		return new BigPosPay(context, url, customerId,false).updatecustomerpostage(money, amount);
	}
	
	
	public static Response CheckActCode(Context context,
			String url,
			String phoneNumber,
			String dCode)throws PayException{
		// No customerId is involved; only the phone number and dCode are sent.
		return new BigPosPay(context, url).CheckActCode(phoneNumber, dCode);
	}
	public static Response GetRejectReas(Context context,
			String url,
			String customerNo)throws PayException{
		// customerNo is a request argument; the constructor gets only context and url.
		return new BigPosPay(context, url).GetRejectReas(customerNo);
	}
	
	public static Response micropay(Context context,
			String url,
			String customerNo,
			String pid,
			String money,
			String authcode,String flow)throws PayException{
		// customerNo is passed to the request, not to the constructor. flow is applied with
		// setFlowId before the call, and the trailing argument is always an empty string.
		return new BigPosPay(context, url).setFlowId(flow).micropay(customerNo, pid, money, authcode,"");
	}
	
	public  static Response queryMicropay(Context context,
			String url,
			String customerNo,
			String code)throws PayException{
		// customerNo goes to the request method, and the instance is built without a customerId.
		return new BigPosPay(context, url).queryMicropay(customerNo, code);
	}

}
