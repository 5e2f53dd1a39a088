package com.teltalio.pay.http;

import android.content.Context;
import android.os.Bundle;

import java.util.Date;

public class BigPosPayInterface {
	/**
	 * Nfc 交易下单
	 * @param context Activity上下文
	 * @param url 网络路径不能为空<br/>
	 * @param terminalNo 终端号<br>
	 * @param passwd 支付密码不能为空<br>
	 * @param flowId 终端流水号<br>
	 * @return Response
	 * @throws PayException
	 */
	public static Response getHsRequestOrderInfo(Context context,String url,
			String terminalNo,String passwd,String flowId) throws PayException{
		return new BigPosPay(context,url).setFlowId(flowId).getHsRequestOrderInfo(terminalNo, passwd);
	}
	
	
	/**
	 * <p>签到
	 * @param context Activity上下文
	 * @param url 后台服务器地址
	 * @param posSerialNo POS终端号
	 * @throws PayException
	 */
	public static void signIn(Context context, String url, 
			String posSerialNo) throws PayException {
		 new BigPosPay(context,url).sign(context, posSerialNo);
	}
	
	public static String getCustomerProductVersion(Context context, String url) {
		return Pay.getCustomerProductVersion(context, url);
	}
	
	/**
	 * 登录
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param userName 用户名不能为空
	 * @param secretStr 登录密码不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response login(Context context,String url,String userName,
			String secretStr) throws PayException{
		return new BigPosPay(context,url).login(context, userName, secretStr);
	}
	
	/**
	 * 验证登录密码
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param pwd 登录密码不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response loginBigPos(Context context,String url,String pwd) throws PayException{
		return new BigPosPay(context, url).loginBigPos(pwd);
	}
	
	/**
	 * 获取标准产品、商品库存、票种、营销活动列表
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @param customerId 客户号不能为空
	 * @param productType 产品类型：0-标准产品；1-商品库存；2-票种；3-营销活动；4-费用应收；5-定额产品;空：查询所有商品类型；
	 * @return Response
	 * @throws PayException
	 */
	public static com.teltalio.model.response.Response getProductList(Context context,String url,
			String terminalNo,
			String customerId,String productType) throws PayException{
		return new BigPosPay(context, url, terminalNo).getProductList(customerId,productType);
	}
	
	/**
	 * 查询支付账户余额
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response queryAccountBalance(Context context,String url,
			String terminalNo) throws PayException{
		return new BigPosPay(context, url, terminalNo).queryAccountBalance();
	}
	
	/**
	 * 银行卡充值
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 不能为空
	 * @param amount 充值金额不能为空
	 * @param bankCardNo 银行卡号不能为空
	 * @param password 支付密码可以为空
	 * @param data 包括IC卡数据交易流水号等！可以为空传null
	 * @param flowId 终端流水号！
	 * @return Response
	 * @throws PayException
	 */
	public static Response rechargeAccountByBankCard(Context context,String url,String terminalNo,
			String amount,String bankCardNo,String password,Bundle data,String flowId) throws PayException{
		return new BigPosPay(context, url, terminalNo).setFlowId(flowId).rechargeAccountByBankCard(amount, bankCardNo, password, data);
	}
	
	/**
	 * 商品库采购
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @param productId 商品接口返回存货id
	 * @param amount 采购金额不超于可用余额
	 * @param password 支付密码可以为空
	 * @param quantity 采购数量大于或等于1
	 * @return Response
	 * @throws PayException
	 */
	public static Response buyProduct(Context context,String url,String terminalNo,
			String productId,String amount,String password,int quantity) throws PayException{
		return new BigPosPay(context, url, terminalNo).buyProduct(productId, amount, password, quantity);
	}
	
	/**
	 * 查询积分兑现卡余额
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @param cardNo 卡号
	 * @param icCardNo IC卡号
	 * @param data 中可以放入磁条卡的二磁数据二磁数据组成为上页字段的组合
	 * @return Response
	 * @throws PayException
	 */
	public static Response queryBankCardBalance(Context context,String url,String terminalNo,
			String cardNo,String icCardNo,Bundle data) throws PayException{
		return new BigPosPay(context, url, terminalNo).queryBankCardBalance(icCardNo,cardNo,data);
	}
	
	/**
	 * 修改登录密码
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @param oldPwd 旧的密码不能为空
	 * @param newPwd 新的密码不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response modifyLoginPasswd(Context context,String url,String terminalNo,
			String oldPwd,String newPwd) throws PayException{
		return new BigPosPay(context, url, terminalNo).modifyLoginPasswd(oldPwd, newPwd);
	}
	
	/**
	 * 修改支付密码
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @param oldPwd 旧的密码不能为空
	 * @param newPwd 新的密码不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response modifyPayPasswd(Context context,String url,String terminalNo,
			String oldPwd,String newPwd) throws PayException{
		return new BigPosPay(context, url, terminalNo).modifyPayPasswd(oldPwd, newPwd);
	}
	
	/**
	 * 现金入款
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @param amount 大于0
	 * @param paymentId 不能为空
	 * @param bankCardNo 银行卡号不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response deposit(Context context,String url,String terminalNo,
			String amount,String paymentId,String bankCardNo) throws PayException{
		return new BigPosPay(context, url, terminalNo).deposit(paymentId, amount, bankCardNo,"","");
	}
	
	/**
	 * 订单查询接口
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号 不能为空
	 * @param orderId
	 * @param startDate yyyy-MM-dd HH:mm:ss
	 * @param endDate yyyy-MM-dd HH:mm:ss
	 * @param page 第一页为1
	 * @param pageSize 每页单数
	 * @return Response
	 * @throws PayException
	 */	
	public static Response getOrderList(Context context,String url,String terminalNo,
			String orderId,String startDate,
			String endDate, int page,int pageSize) throws PayException{
		return new BigPosPay(context, url, terminalNo).getOrderList(orderId, startDate, endDate, page, pageSize,"");
	}
	
	
	/**
	 * 机票订单查询接口
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号 不能为空
	 * @param orderId
	 * @param startDate yyyy-MM-dd HH:mm:ss
	 * @param endDate yyyy-MM-dd HH:mm:ss
	 * @param page 第一页为1
	 * @param pageSize 每页单数
	 * @return Response
	 * @throws PayException
	 */	
	public static Response getTicketOrderList(Context context,String url,String terminalNo,
			String orderId,String startDate,
			String endDate, int page,int pageSize) throws PayException{
		return new BigPosPay(context, url, terminalNo).getTicketOrderList(orderId, startDate, endDate, page, pageSize);
	}
	
	/**
	 * 获取入款银行卡信息列表
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response getDepositBankcard(Context context,String url,
			String terminalNo) throws PayException{
		return new BigPosPay(context, url, terminalNo).getDepositBankcard();
	}
	
	/**
	 * 查询账户流水记录
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 终端号不能为空
	 * @param flowDate 默认按月查询格式yyyyMM
	 * @param page 页码第一页为1
	 * @param pageSize 每页记录数
	 * @return Response
	 * @throws PayException
	 */
	public static Response getAccountFlowList(Context context,String url,
			String terminalNo,
			String flowDate,int page,int pageSize) throws PayException{
		return new BigPosPay(context, url, terminalNo).getAccountFlowList(flowDate, page, pageSize);
	}
	
	/**
	 * 获取个人消息接口
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 不能为空
	 * @param messageType -1为全部查询；其他按字典表；
	 * @param searchPrd yyyy-MM-dd
	 * @param page 页数
	 * @param pageSize 每页大小
	 * @return Response
	 * @throws PayException
	 */
	public static Response getMessage(Context context,String url,
			String terminalNo,
			String messageType,String searchPrd,int page,int pageSize) throws PayException{
		return new BigPosPay(context, url, terminalNo).getMessage(messageType, searchPrd, page, pageSize);
	}
	
	/**
	 * 查询单个订单详细信息
	 * @param context Activity上下文
	 * @param url 网络路径不能为空
	 * @param terminalNo 不能为空
	 * @param OrderId 不能为空
	 * @return Response
	 * @throws PayException
	 */
	public static Response getOrderDetail(Context context,String url,
			String terminalNo,String OrderId) throws PayException{
		return new BigPosPay(context, url, terminalNo).getOrderDetail(OrderId);
	}
	
	public static Response getFlights(Context context,String url,
			String terminalNo,String fromCity,String toCity,String departDate,
			String airline,String sort) throws PayException{
		return new BigPosPay(context, url, terminalNo).getFlights(fromCity, toCity, departDate, airline, sort);
	}
	
	public static Response fligtTicketMakeOrder(
			Context context,String url,
			String terminalNo,
			String orderNo,
			String fromCity,String toCity,
			String airline,String sort,
			Date departDate,String passengerName,
			String identityId,Date identityStartDate,
			Date identityEndDate,String address,
			String phone,String fromHm,
			String toHm,String flightShowNo,
			String fromCityName,String toCityName,
			String airLineName,String sortName,
			String fromTerm,String toTerm,
			String fare,String airportFee,
			String fuelFee,String orderState,
			String paymentState,String payFare, 
			String flightOrderNo,String payToken,String paymentNo,
			String extraParam1,String extraParam2,
			String extraParam3,String extraParam4) 
	throws PayException{
		return new BigPosPay(context, url, terminalNo).
				fligtTicketMakeOrder(orderNo,fromCity, toCity, airline, sort,
						departDate, passengerName, identityId, identityStartDate,
						identityEndDate, address, phone, fromHm, toHm, flightShowNo,
						fromCityName, toCityName, airLineName, sortName, fromTerm, toTerm,
						fare, airportFee, fuelFee, orderState, paymentState, payFare, 
						flightOrderNo,payToken,paymentNo,
						extraParam1,extraParam2,extraParam3,extraParam4);
	}
	
	public static Response fligtTicketPayOrder(Context context,String url,
			String terminalNo,
			String orderNo,
			String paymentType,
			String paymentId) throws PayException{
		return new BigPosPay(context, url, terminalNo).fligtTicketPayOrder(orderNo, paymentType, paymentId);
	}
	
	public static com.teltalio.model.response.Response uploadSignData(Context context,String url,
			String terminalNo, String type,byte[] image) throws PayException{
		return new BigPosPay(context, url, terminalNo).uploadSignData(type, image);
	}
	
	public static Response rechargeAccountByBindCard(Context context,String url,
			String terminalNo,
			String amount,String bindCardId,String payPassword,String cardNo,
			String validDate,String cvv) throws PayException{
		return new BigPosPay(context, url, terminalNo).
			rechargeAccountByBindCard(amount, bindCardId, cardNo, validDate, payPassword, cvv);
	}
	

	public static Response getTrainTickets(Context context,String url,String terminalNo,
			String stationId, String toStationId,String  trainQueryDate, Date startTime) throws PayException{
		return new BigPosPay(context, url, terminalNo).
				getTrainTickets(stationId, toStationId, trainQueryDate, startTime);
	}

	public static Response getProvinces(Context context,String url,
			String terminalNo,String merchantId) throws PayException {
		return new BigPosPay(context, url, terminalNo).getProvinces(merchantId);
	}

	public static Response getLifeCompanys(Context context,String url,
			String terminalNo,String merchantId,String billType,String provinceId) throws PayException {
		return new BigPosPay(context, url, terminalNo).getLifeCompanys(merchantId,billType,provinceId);
	}


	public static Response getLifeQueryBills(Context context,String url,
			String terminalNo,
			String billType,String billProvider,String billNo)	 throws PayException {
		return new BigPosPay(context, url, terminalNo).getLifeQueryBills(billType,billProvider,billNo);
	}

	public static Response getLifePayOrder(Context context,String url,String terminalNo,
			String billType,String cardNo,
			String amount,String changeAmount) 
							throws PayException {
		return new BigPosPay(context, url, terminalNo).
				getLifePayOrder(billType,cardNo,amount,changeAmount);	
	}
	
	
	public static Response getTrainTicket(Context context,String url,String terminalNo,
			String fromStationId,String  trainQueryDateTime,String trainNo,
			String toStationId, Date startTime) throws PayException{
		return new BigPosPay(context, url, terminalNo).
				getTrainTicket(fromStationId, trainNo, toStationId, startTime, trainQueryDateTime);
	}
	
	
	public static Response trainTicketMakeOrder(Context context,String url,String terminalNo,
			String trainNo,
			String seatType,
			Date departDateTime,
			String passengerInfo,
			Date startTime, Date arrivalDate,
			String fromStationName,String fromStationId, 
			String toStationName,String toStationId,
			String insuranceFee,String orderFee,
			String passenFee,String ticketFee,
			String copyNo) 
			throws PayException{
		return new BigPosPay(context, url, terminalNo).
				trainTicketMakeOrder(trainNo, seatType, departDateTime, 
						passengerInfo, startTime, arrivalDate, fromStationName, fromStationId, toStationName, toStationId, insuranceFee, orderFee,
						passenFee, ticketFee, copyNo);
	}
	
	public static Response trainTicketPayOrder(Context context,String url,String terminalNo,
			String paymentId,
			String orderNo) throws PayException{
		return new BigPosPay(context, url, terminalNo).trainTicketPayOrder(paymentId, orderNo);
	}
	
	public static Response refundOrder(Context context,String url,String terminalNo,
			String orderNo,
			String password) throws PayException{
		return new BigPosPay(context, url, terminalNo).refundOrder(orderNo, password);
	}

	public static String onEncryptPasswd(Context context,String url,String passwd) throws PayException{
		return Pay.EncriptPayPasswd(context, passwd, url);
	}
	
	public static String onEncryptBankPasswd(Context context,String url,String passwd) throws PayException{
		return Pay.EncriptBankPasswd(context, passwd, url);
	}
	
	/**
	 * 内部调用基类方法，为外部开发者配合使用!
	 * @param context
	 * @param url
	 * @param terminalNo
	 * @param transNo
	 * @return
	 * @throws PayException
	 */
	public static Response reverse(Context context,String url,String terminalNo, String transNo)throws PayException{
		return new BigPosPay(context, url, terminalNo).reverse(transNo);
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
	 * @param terminalNo
	 * @param amount :金额 精确到分！
	 * @param bankId ：银行ID！
	 * @return
	 * @throws PayException
	 */
	public static Response fastPaymentMakeOrder(Context context,
			String url, String terminalNo,String amount,String bankId) throws PayException {
		return new BigPosPay(context, url, terminalNo).fastPaymentMakeOrder(amount,bankId);
	}
	
	/**
	 * 
	 * 方法名：uploadPhoto</br>
	 * 功能描述：文件上传</br>
	 *
	 * @param context
	 * @param url
	 * @param terminalNo
	 * @param array
	 * @param tagId
	 * @param listener
	 * @return
	 * @throws PayException
	 */
	public static Response uploadPhoto(Context context,
			String url, String terminalNo, byte[] array,
			String tagId, PayFileUpLoadListener listener) throws PayException {
		return new BigPosPay(context,url).uploadPhoto(terminalNo, array, tagId, listener);			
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
	 * @param bankCode
	 * @return
	 * @throws PayException
	 */
	public static Response queryBankName(Context context,
			String url, String bankCode) throws PayException {
		return new BigPosPay(context, url).queryBankName(bankCode);
	}
	
	/**
	 * 
	 * 方法名：memberConsumeMakeOrder</br>
	 *
	 * @param context
	 * @param url
	 * @param terminalNo
	 * @param cardNo
	 * @return
	 * @throws PayException
	 */
	public static Response memberConsumeMakeOrder(Context context,
			String url, String terminalNo,String cardNo) throws PayException {
		return new BigPosPay(context,url,terminalNo).memberConsumeMakeOrder(cardNo);
	}
	
	/**
	 * 
	 * 方法名：queryMemberConsumeOrder</br>
	 *
	 * @param context
	 * @param url
	 * @param terminalNo
	 * @param orderId
	 * @return
	 * @throws PayException
	 */
	public static Response queryMemberConsumeOrder(Context context,
			String url, String terminalNo,String orderId) throws PayException {
		return new BigPosPay(context,url,terminalNo).queryMemberConsumeOrder(orderId);
	}
	
	/**
	 * 
	 * 方法名：updateMemberConsumeOrderStatus</br>
	 *
	 * @param context
	 * @param url
	 * @param terminalNo
	 * @param orderId
	 * @param state
	 * @return
	 * @throws PayException
	 */
	public static Response updateMemberConsumeOrderStatus(Context context,
			String url, String terminalNo, String orderId,
			String state) throws PayException {
		return new BigPosPay(context,url,terminalNo).updateMemberConsumeOrderStatus(orderId, state);
	}
	
	/**
	 * 
	 * 方法名：regist</br>
	 * 功能描述：注册接口</br>
	 * @param context
	 * @param url
	 * @param customerName 商户名称  必须字段
	 * @param customerPro 商户信息 省
	 * @param customerCity 商户信息 市
	 * @param customerCounty 商户信息 县
	 * @param customerAddress 商户信息 详细地址
	 * @param customerJuridicalPerson 商户法人 必须字段
	 * @param customerTel 联系人电话 
	 * @param branchCode 所属分公司编号 
	 * @param agencyName 所属代理商名称 
	 * @param agencyId 所属代理商编号 
	 * @param customerType 商户类型 1:代表个人;2:代表个体户;3: 代表企业 ;默认为 1 
	 * @param agencyLincense 营业执照 或则 身份证
	 * @param customerLegalType 法人证件类型 
	 * @param customerLegalId 法人证件号码 
	 * @param contactType 联系人证件类型 
	 * @param contactId 联系人证件号码  
	 * @return
	 * @throws PayException Response
	 */
	public static Response regist(Context context,String url,
			String customerName,String customerPro,
			String customerCity,String customerCounty,
			String customerAddress,
			String customerJuridicalPerson,String customerTel,
			String branchCode,String agencyName,
			String agencyId,String customerType,
			String agencyLincense,String customerLegalType,
			String customerLegalId,String contactType,
			String contactId) throws PayException{
		return new BigPosPay(context, url).regist(customerName, customerPro, customerCity, customerCounty, customerAddress, customerJuridicalPerson, customerTel, branchCode, agencyName, agencyId, customerType, agencyLincense, customerLegalType, customerLegalId, contactType, contactId);
	}

	/**
	 * 
	 * 方法名：bindBankCard</br>
	 * 功能描述：绑定银行卡！</br>
	 *
	 * @param context
	 * @param url
	 * @param terminalId
	 * @param merchantOftenFlag smallint 是否是常用卡
	 * @param bancardAccount  varchar 银行卡卡号
	 * @param bankAccountName  varchar 银行账户名称
	 * @param bankAccount varchar 银行账号
	 * @param bankName varchar 开户行名称
	 * @param bankProvince varchar 开户行省份
	 * @param bankCity varcha 开户行城市
	 * @param bankTypeCorporate smallint 银行账户类型 对公账户（0）|对私账户（1）
	 * @param bankNo varchar 银行行号
	 * @param bankId  bankId varchar 银行编号
	 * @param merchantMobile merchantMobile varchar 商户手机号
	 * @param openDate  varchar 开卡日期
	 * @param cardNum varchar 刷卡次数
	 * @param istype   	Smallint  是否是常用卡：0/1
	 * @param flag smallint 卡类型 0-贷记卡 | 1-借记卡
	 * @param version varchar 版本好
	 * @return Response
	 */
	public static Response bindBankCard(Context context,String url,String terminalId,
			String merchantOftenFlag,String bancardAccount,String  bankAccountName,
			String  bankAccount, String bankName,String bankProvince,
			String bankCity, String bankTypeCorporate,String bankNo,
			String bankId,String merchantMobile,String openDate,String cardNum,
			String istype,String flag,String version) throws PayException{
		try{
			signIn(context, url, terminalId);
		}catch(Exception e){
			throw new PayException("绑定银行卡失败");
		}
		return new BigPosPay(context, url, terminalId).bindBankCard(merchantOftenFlag, bancardAccount, 
					bankAccountName, bankAccount, bankName, bankProvince,
				 bankCity, bankTypeCorporate,bankNo,bankId,merchantMobile,
				 openDate,cardNum,istype,flag,version);
	}
				
	/**
	 * 
	 * 方法名：updateCustomerInfo</br>
	 * 功能描述：注册信用卡第一步！</br>
	 *
	 * @param context
	 * @param url
	 * @param terminalId
	 * @param customerId 客户id
	 * @param marriage 是否结婚
	 * @param education 学读程度
	 * @param programmeId  // varchar 卡类型
	 * @param sex varchar 性别
	 * @param registeredProvince varchar 客户注册地址
	 * @param registeredCity varcha 市
	 * @param registeredCounty varchar 县
	 * @param registeredAddress varchar 详细地址
	 * @param employeeNum varchar 员工数量
	 * @param assets  double 资产
	 * @param bossIdKind varchar 老板id 类型
	 * @param bossIdNum varchar 老板id 号码
	 * @param androidType varchar 设备类型
	 * @param androidNum  varchar 设备号
	 * @param operatorType varchar 运营商类型
	 * @param operatorPro varchar 运营商省
	 * @param operatorCity varchar 运营商市
	 * @param operatorNum varchar 运营商号码
	 * @param operatorPass varchar   运营商密码
	 * @param maxNum  interger 每月发送最大条数
	 * @param total interger 每月发送总条数
	 * @param idPhotoBase varchar  身份证照片
	 * @param idFacePhotoBase varchar 面部识别照片
	 * @param livePhotoBase varchar 居住证明照片
	 * @param merchantOfficePhone varchar 手机号码
	 * @param merchantMobile varchar 固话
	 */
	public static Response updateCustomerInfo(Context context,String url,String terminalId,
			String customerId,String marriage,String education,
			String programmeId,String sex,String registeredProvince,
			String registeredCity, String registeredCounty,String registeredAddress,
			String employeeNum,String assets,String bossIdKind,String bossIdNum,
			String androidType,String androidNum,String operatorType,
			String operatorPro, String operatorCity,String operatorNum,String operatorPass,
			String maxNum,String total,String idPhotoBase,String idFacePhotoBase,
			String livePhotoBase,String merchantOfficePhone,String merchantMobile) throws PayException{
		return new BigPosPay(context, url, terminalId).updateCreditInfo(customerId, marriage, education, programmeId, sex, registeredProvince,
				registeredCity, registeredCounty,registeredAddress,employeeNum,assets,bossIdKind,bossIdNum,androidType,androidNum,operatorType,operatorPro,
				operatorCity,operatorNum,operatorPass,maxNum,total,idPhotoBase,idFacePhotoBase,livePhotoBase,merchantOfficePhone,merchantMobile);
	}
	
	/**
	 * 
	 * 方法名：getCreditInfo</br>
	 * 功能描述：查询信用卡信息！</br>
	 *
	 * @param context
	 * @param url
	 * @param terminalId
	 * @param providerId
	 */
	public static Response getCreditInfo(Context context,String url,String terminalId,String providerId) throws PayException{
		return new BigPosPay(context, url, terminalId).getCreditInfo(providerId);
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
	public static Response getCustomers(Context context, String url,String regno) throws PayException{
		return new BigPosPay(context, url).getCustomers(regno);
	}
	/**
	 * 激活商户
	 * */
	public static Response activeCustomer(Context context, String url,String terminalId)throws PayException {
		return new BigPosPay(context,url,terminalId).activeCustomer();
	}
	
	public static Response getFastPayMentSupportBanks(Context context,String url,String terminalId,String optFlag,String sErrInfo) throws PayException{
		return new BigPosPay(context, url, terminalId).getFastPayMentSupportBanks(optFlag,sErrInfo);
	}
	
	public static Response fastPayMentRechargPrePayOrder(Context context,String url,
			String terminalId,String acc_no,String id_no,String id_name,String mobile_no,String cvv2,
			String bindTransactionNumber,String bankId,String amount,String bindCardId,String effective_date,String optFlag,String sErrInfo) throws PayException{
		return new BigPosPay(context, url, terminalId)
						.fastPayMentRechargPrePayOrder(acc_no, id_no, id_name, mobile_no, cvv2, 
														bindTransactionNumber, bankId, amount, bindCardId,
														effective_date,optFlag,sErrInfo);
	}
	
	public static Response fastPayMentRechargPayOrder(Context context,String url,
			String terminalId,String prePayId,String bindTransactionNumber,String bankId,
			String smsCode,String amount,String cardId,String validDate,String acc_name,
			String id_number,String phone_no,String cvv2,String optFlag,String sErrInfo) throws PayException{
		return new BigPosPay(context, url, terminalId)
				.fastPayMentRechargPayOrder(prePayId, bindTransactionNumber, bankId, 
												smsCode, amount, cardId, validDate, acc_name,
												id_number, phone_no, cvv2,optFlag,sErrInfo);
	}
	
	public static Response getFastPayMentUserBindBankCards(Context context,String url,
			String terminalId,String regno,String optFlag) throws PayException{
		return new BigPosPay(context, url, terminalId).getFastPayMentUserBindBankCards(regno,optFlag);
	}
	
	public static Response fastpayMentSendSms(Context context,String url,String terminalId,
			String cardId,String optFlag) throws PayException{
		return new BigPosPay(context, url, terminalId).fastPaymentSendSms(cardId,optFlag);
	}
	
	public static Response fastPaymentUnBindBankCard(Context context,String url,
			String terminalId,String appOrderId,String cardId,String optFlag) throws PayException{
		return new BigPosPay(context, url, terminalId).fastPaymentUnBindBankCard(appOrderId,cardId,optFlag);
	}
	
	public static Response fastPaymentQueryOrder(Context context,String url,
			String terminalId,String appOrderId,String optFlag) throws PayException{
		return new BigPosPay(context, url, terminalId).fastPaymentQueryOrder(appOrderId, optFlag);
	}
	
	/**
	 * 服务协议 
	 */
	public static Response getAgreement(Context context,String url,String terminalId) throws PayException{
		return new BigPosPay(context, url, terminalId).getAgreement();
	}
	
	public static String onEncryptData(Context context,String url,String data) throws PayException{
		return Pay.onEncrptData(context, data, url);
	}
	
	public static com.teltalio.model.response.Response getAds(Context context,String url,String terminalId,
			String id,String siteId) throws PayException{
		return new BigPosPay(context, url, terminalId).getAds(id, siteId);
	}
	
	/***
	 * CAddProductStorage 添加库存标准产品
	 * @param context
	 * @param url
	 * @param terminalId
	 * @param clientid
	 * @param remark
	 * @param pdcid
	 * @param weight
	 * @return
	 * @throws PayException
	 */
	public static Response addproductstorage(Context context,String url,String terminalId,
			 String clientid,
			 String remark,
			 String pdcid,
			 String weight)throws PayException{
		return new BigPosPay(context, url, terminalId,false).addproductstorage(clientid, remark, pdcid, weight);
	}
	
	public static Response productdetial2customer(Context context,String url,String terminalId,
			 String showid)throws PayException{
		return new BigPosPay(context, url, terminalId,false).productdetial2customer(showid);
	}
	
	public static Response producttakeshelves(Context context,String url,String terminalId,
			 String pdpid)throws PayException{
		return new BigPosPay(context, url, terminalId,false).producttakeshelves(pdpid);
	}
	
	public static Response productshelves(Context context,String url,String terminalId,
			 String pdpid)throws PayException{
		return new BigPosPay(context, url, terminalId,false).productshelves(pdpid);
	}
	
	public static Response sentreview(Context context,String url,String terminalId,
			 String spcid)throws PayException{
		return new BigPosPay(context, url, terminalId,false).sentreview(spcid);
	}
	
	
	
	public static Response Updatemallproduct(Context context,String url,String terminalId,
			 String pdpid,
			 String pwsid,
			 String pname,
			 String pshid,
			 String weight,
			 String sendmode,
			 String price,
			 String pdpcerneeded,
			 String creditrate,
			 String saleableqty,
			 String crediteType)throws PayException{
		return new BigPosPay(context, url, terminalId,false).Updatemallproduct(pdpid, pwsid, pname, pshid, weight, sendmode, price, pdpcerneeded, creditrate, saleableqty, crediteType);
	}
	public static Response addmallproduct(Context context,String url,String terminalId,
			 String clientid,
			 String pwsid,
			 String pname,
			 String pshid,
			 String weight,
			 String sendmode,
			 String price,
			 String pdpcerteam,
			 String pdpcerneeded,
			 String creditrate,
			 String saleableqty,
			 String crediteType
			 )throws PayException{
		return new BigPosPay(context, url, terminalId,false).addmallproduct(clientid, pwsid, pname, pshid, weight, sendmode, price, pdpcerteam, pdpcerneeded, creditrate, saleableqty, crediteType);
	}
	
	public static Response mallRegist(Context context,String url,String terminalId,
			 String clientid,
			 String clientshopid,
			 String clientreghandset,
			 String cbankbranch,
			 String cbanksubbranch,
			 String cutilitybillno,
			 String clientisfinance,
			 String ccreditcardno,
			 String cbankcardid,
			 byte[] requestSignPhotoBuff)throws PayException{
		return new BigPosPay(context, url, terminalId,false).mallRegist(clientid, clientshopid, clientreghandset, cbankbranch, cbanksubbranch, cutilitybillno,
				clientisfinance, ccreditcardno, cbankcardid, requestSignPhotoBuff);
	}
	
	public static Response getalljoincustomertype(Context context,String url,
			String terminalid) throws PayException{
		return new BigPosPay(context, url).getalljoincustomertype(terminalid);
	}
	public static Response getProductClassity(Context context,String url)throws PayException{
		return new BigPosPay(context, url).getProductClassity();
	}
	public static Response addspectemplate(Context context,
			String url,
			String terminalid,
			String pdpchcustomerID,
			String pdpchpdpciD)throws PayException{
		return new BigPosPay(context, url, terminalid,false).addspectemplate(pdpchcustomerID, pdpchpdpciD);
	}
	
	public static Response updatespectemplate(Context context,
			String url,
			String terminalid,
			String pdpchcustomerID,
			String pdpciD,
			String pdpcshow)throws PayException{
		return new BigPosPay(context, url, terminalid,false).updatespectemplate(pdpchcustomerID, pdpciD, pdpcshow);
	}
	
	public static Response getcustomerspectemplate(Context context,
			String url,
			String terminalid)throws PayException{
		return new BigPosPay(context, url, terminalid,false).getcustomerspectemplate();
	}
	
	public static Response updatecustomerinfo(Context context,
			String url,
			String terminalid,
			int clitentype,String logo)throws PayException{
		return new BigPosPay(context, url, terminalid,false).updatecustomerinfo(clitentype, logo);
	}
	
	public static Response UpdateBusinessHourCustomerID(Context context,
			String url,
			String terminalid,
			String srartTime,String endTime)throws PayException{
		return new BigPosPay(context, url, terminalid,false).UpdateBusinessHourCustomerID(srartTime, endTime);
	}
	public static Response updateCustomerAddress(Context context,
			String url,
			String terminalid,
			String cAddress,
			String pro,
			String city,String dis,
			String pdccode,
			String area,
			String cscline )throws PayException{
		return new BigPosPay(context, url, terminalid,false).updateCustomerAddress(cAddress, pro, city, dis, pdccode, area, cscline);
	}
	
	public static Response UploadFacePhotoFile(Context context,
			String url,
			String terminalid,
			byte[] file,String filename,PayFileUpLoadListener Listener)throws PayException{
		return new BigPosPay(context, url, terminalid,false).UploadFacePhotoFile(file, filename, Listener);
	}
	
	public static Response UploadFile(Context context,
			String url,
			String terminalid,
			byte[] file,String filename,PayFileUpLoadListener Listener)throws PayException{
		return new BigPosPay(context, url, terminalid,false).UploadFile(file, filename, Listener);
	}
	
	public static Response cproductlist(Context context,
			String url,
			String terminalid,
			String pdpcLabelID,
			String pName,
			String cIsThreeLevleContent,
			String pdpciD)throws PayException{
		return new BigPosPay(context, url, terminalid,false).cproductlist(pdpcLabelID, pName, cIsThreeLevleContent, pdpciD);
	}
	
	public static Response getcustomerinfo(Context context,
			String url,
			String terminalid)throws PayException{
		return new BigPosPay(context, url, terminalid,false).getcustomerinfo();
	}
	
	public static Response updatecustomerpostage(Context context,
			String url,
			String terminalid,
			String pCostFreeBuy,
			String pComLogisticsBuy)throws PayException{
		return new BigPosPay(context, url, terminalid,false).updatecustomerpostage(pCostFreeBuy, pComLogisticsBuy);
	}
	
	
	public static Response CheckActCode(Context context,
			String url,
			String terminalid,
			String actcode)throws PayException{
		return new BigPosPay(context, url).CheckActCode(terminalid, actcode);
	}
	public static Response GetRejectReas(Context context,
			String url,
			String terminalid)throws PayException{
		return new BigPosPay(context, url).GetRejectReas(terminalid);
	}
	
	public static Response micropay(Context context,
			String url,
			String terminalid,
			String cardCode,
			String realCode,
			String amount,String flow)throws PayException{
		return new BigPosPay(context, url).setFlowId(flow).micropay(terminalid, cardCode, realCode, amount,"");
	}
	
	public  static Response queryMicropay(Context context,
			String url,
			String terminalid,
			String applyNo)throws PayException{
		return new BigPosPay(context, url).queryMicropay(terminalid, applyNo);
	}

}
