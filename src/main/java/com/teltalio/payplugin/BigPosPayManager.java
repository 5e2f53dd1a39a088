/*
 * Wraps the plugin's remote payment, recharge, ticketing, bill-payment, merchant and mall requests
 * behind one object that holds a base server address. Most instance methods pass their arguments
 * and the stored address to a static method of BigPosPayInterface, return that call's Response,
 * and let any PayException propagate. The mall listing and photo methods instead build a new
 * MallApi on the same address. Several methods take their own url argument, and the static
 * encryption and version helpers need no address. The last methods build the plugin's UI
 * components and give them the address and a listener for results.
 */
package com.teltalio.payplugin;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.teltalio.pay.http.BigPosPayInterface;
import com.teltalio.pay.http.MallApi;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayFileUpLoadListener;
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
 * 大POS支付插件管理类
 *
 */
public class BigPosPayManager {
    private final String TAG = "BigPosPayManager";

    /**
     * Shared instance, created lazily by getInstance. The constructor is public, so objects made
     * with new are separate from this instance and do not share its address.
     */
    private static BigPosPayManager instance;
    /**
     * Base address for most requests. It is set by the constructor and replaced by setUrl. Request
     * methods read it at each call, so a change affects later requests. UI components receive the
     * value when they are built, so they keep the address they were given.
     */
    private String baseUrl;

    public static BigPosPayManager getInstance(String baseUrl) {
        // The instance is created only on the first call. Later calls return it unchanged and
        // ignore their argument. For example, getInstance("a") followed by getInstance("b") still
        // sends requests to "a" until setUrl("b") is called.
        if (null==instance) {
            instance = new BigPosPayManager(baseUrl);
        }

        return instance;
    }

    /**
     * Builds an object with its own address, independent of the shared instance.
     */
    public BigPosPayManager(String url) {
        this.baseUrl = url;
    }

    /*
     * 自定义接口地址
     */
    public void setUrl(String url) {
        // Changes the address of this object only. Callers that hold the shared instance from
        // getInstance all see the new value on their next request.
        this.baseUrl = url;
    }

    /**
     * Forwards customerId, dealTime and flowId unchanged, together with the stored address, and
     * returns the server's Response.
     */
    public Response getHsRequestOrderInfo(Context context, String customerId, String dealTime, String flowId) throws PayException {
        return BigPosPayInterface.getHsRequestOrderInfo(context, this.baseUrl, customerId, dealTime, flowId);
    }

    /**
     * 用户认证（签到）
     * @param context 上下文
     * @param customerId 用户编号
     * @throws PayException
     */
    public void signIn(Context context, String customerId) throws PayException {
        // Returns nothing. The caller learns of failure only through a thrown PayException, so a
        // normal return is the only sign of success.
        BigPosPayInterface.signIn(context, this.baseUrl, customerId);
    }

    /**
     * 用户登录
     * @param context 上下文
     * @param customerId 用户ID
     * @param loingPasswd 登录密码
     * @throws PayException
     */
    public Response login(Context context, String customerId, String loingPasswd) throws PayException {
        // Returns the login Response as received. Nothing from it is stored on this object, so
        // callers must keep whatever later calls need.
        return BigPosPayInterface.login(context, this.baseUrl, customerId, loingPasswd);
    }

    /**
     * 获取商品列表
     * @param context 上下文
     * @param customerId 客户编号
     * @param productType 商品类型
     * @param operatorKind 菜单编码
     * @throws PayException
     */
    public com.teltalio.model.response.Response getProductList(Context context, String customerId,String productType,String operatorKind) throws PayException {
        // Returns com.teltalio.model.response.Response, a different class from the
        // com.teltalio.pay.http.Response most other methods return. Callers must import or qualify
        // the matching type.
        return BigPosPayInterface.getProductList(context, this.baseUrl, customerId,productType,operatorKind);
    }

    /**
     * 充值
     * @param context 上下文
     * @param customerId 用户ID
     * @param pid 商品ID
     * @param password 密码
     * @param amount 充值金额
     * @param otherParam  拓展参数
     * @param flowId  终端流水号
     * @throws PayException
     */
    public Response rechargeAcountByBankCard(Context context, String customerId, String pid, String password, String amount,
                                             Bundle otherParam,String flowId) throws PayException {
    	// The otherParam Bundle and flowId are passed through as given, after the amount. Bundle
    	// contents are not checked here.
    	return BigPosPayInterface.rechargeAccountByBankCard(context, this.baseUrl, customerId, pid, password, amount, otherParam,flowId);
    }


    /**
     * 购买商品
     * @param context 上下文
     * @param customerId 登录用户id
     * @param target 购买目标
     * @param pid 商品ID
     * @param quantity 数量
     * @param password 支付密码
     * @throws PayException
     */
    public Response buyProduct(Context context, String customerId, String target, String pid, int quantity,
                               String password) throws PayException {
    	// Passes password before target and pid, an order that differs from this method's own
    	// parameters. Keep this mapping in step if either signature changes.
    	return BigPosPayInterface.buyProduct(context, this.baseUrl, customerId, password,target,pid, quantity);
    }
    /**
     * 查询账户余额
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getAccountBalance(Context context, String customerId) throws PayException {
    	// Delegates to queryAccountBalance. Only customerId and the stored address are sent.
    	return BigPosPayInterface.queryAccountBalance(context, this.baseUrl, customerId);
    }
    /**
     * 查询银行卡余额
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getCardBalance(Context context, String customerId,String pid,String cardSecure,Bundle otherParam) throws PayException {
    	// Delegates to queryBankCardBalance, passing pid, cardSecure and otherParam in that order
    	// after customerId.
    	return BigPosPayInterface.queryBankCardBalance(context, this.baseUrl, customerId, pid, cardSecure, otherParam);
    }

    /**
     * 修改登录密码
     * @param context 上下文
     * @param customerId 用户id
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @throws PayException
     * @return
     */
    public Response modifyLoginPasswd(Context context, String customerId, String oldPassword,String newPassword)
                                                                                                 throws PayException {
    	 // Passes old then new login password in the same order they arrive. Swapping them would
    	 // reverse the change.
    	 return BigPosPayInterface.modifyLoginPasswd(context, this.baseUrl, customerId, oldPassword, newPassword);
    }

    /**
     * 修改支付密码
     * @param context 上下文
     * @param customerId 用户id
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @throws PayException
     * @return
     */
    public Response modifyPayPasswd(Context context, String customerId, String oldPassword,String newPassword)
            throws PayException {
    	// Same shape as modifyLoginPasswd, but routed to the pay-password request.
    	return BigPosPayInterface.modifyPayPasswd(context, this.baseUrl, customerId, oldPassword, newPassword);
    }

    /**
     * 转账
     * @param context
     * @param customerId
     * @param pid 商品ID
     * @param password
     * @param amount
     * @return
     * @throws PayException
     */
    public Response deposit(Context context,String customerId,String pid,String password ,String amount)
			throws PayException {
    	// Passes password before pid and amount, which differs from this method's parameter order
    	// of pid, password, amount.
    	return BigPosPayInterface.deposit(context, this.baseUrl, customerId,password,pid, amount);
    }
    
    /**
     * 交易订单查询
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getOrderList(Context context, String customerId,String orderType, String beginTime,String endTime,int pageNo,int pageSize)
                  throws PayException {
      // Passes orderType, the time range and the int paging values through unchanged. No range or
      // page check is made here.
      return BigPosPayInterface.getOrderList(context, this.baseUrl, customerId,orderType,beginTime,endTime,pageNo,pageSize);
    }
    
    /**
     * 交易订单查询
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getTicketOrderList(Context context, String customerId,String code, String beginTime,String endTime,int pageNo,int pageSize)
                  throws PayException {
      // Has the same shape as getOrderList but sends code in place of orderType and calls the
      // ticket order list request.
      return BigPosPayInterface.getTicketOrderList(context, this.baseUrl, customerId,code,beginTime,endTime,pageNo,pageSize);
    }
    /**
     * 查询充值银行卡列表
     * @param context 上下文
     * @throws PayException
     */
    public Response getDepositBankcard(Context context, String customerId) throws PayException {
		// Asks for the bank cards available for recharge for this customer, using the stored
		// address.
		return BigPosPayInterface.getDepositBankcard(context, this.baseUrl, customerId);
    }
    
    
    /**
     * 帐户流水查询
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getAccountFlowList(Context context, String customerId,String type,int pageNo,int pageSize)
                                                                 throws PayException {
    	// Passes the type filter and int page number and size through unchanged to the account
    	// flow request.
    	return BigPosPayInterface.getAccountFlowList(context, this.baseUrl, customerId,type,pageNo,pageSize);
    }
    
    
    
    /**
     * 消息提醒
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getMessage(Context context, String customerId,String type,String lastMessgeTime,int pageNo,int pageSize) 
                                         throws PayException {
    	// lastMessgeTime goes through as a String with the paging values. Its format is whatever
    	// the caller supplies.
    	return BigPosPayInterface.getMessage(context, this.baseUrl, customerId,type,lastMessgeTime,pageNo,pageSize);
    }
    
    /**
     * 充值
     * @param context 上下文
     * @param customerId 用户ID
     * @param pid 商品ID
     * @param posSerial  POS序列号
     * @param password 密码
     * @param track2 二磁道数据
     * @param track3  三磁道数据
     * @param rechargeSum 充值金额
     * @throws PayException
     **/
    public Response rechargeAcountByBindCard(Context context, String customerId, String pid, String posSerial, String password, String track2,
    		String track3,String rechargeSum) throws PayException {
    	// Card data from track2 and track3, the POS serial and the password go through in the
    	// order shown, with rechargeSum last.
    	return BigPosPayInterface.rechargeAccountByBindCard(context, this.baseUrl, customerId, pid, posSerial, password, track2,track3 ,rechargeSum);
    }

    /**根据申请ID获取订单
     */
    public Response getOrderDetail(Context context, String customerId,String orderno) throws PayException {
        // Looks up one order by orderno for the given customer.
        return BigPosPayInterface.getOrderDetail(context, this.baseUrl,customerId,orderno);
    }

    /**根据机票获取
     */
    public Response getFlights(Context context, String customerId,String productId,String from,String to,String time,String seatClass) throws PayException {
        // Sends route, date and seat class as Strings exactly as given.
        return BigPosPayInterface.getFlights(context, this.baseUrl,customerId,productId,from,to,time,seatClass);
    }

    /**
     * 机票预订
     */
    public Response fligtTicketMakeOrder(Context context, String customerId,String productId,String flightNo,
                                         String cabinCode,String arrAirport,String arrTerm,Date arrTime,String dptAirport,String dptTerm,
                                         Date dptTime,Date dptDate,String oilFee,String osiMobile,String policyContent,String airportFee,String routes,String passengers,
                                         String officeId,String policyId,String price, String isChild,
                                         String yPrice,String companyCode,String companyNameBref,String mileage,String discount,
                                         String planeType,String planeTypeName,String dptCode,
                                         String arrCode,String isNeedRt,String proxyFee,String priceSource,String deliverPrice,String policyText) throws PayException {

        // Most of the many arguments are Strings, so the compiler cannot catch two of them being
        // swapped. The order here must match BigPosPayInterface.fligtTicketMakeOrder position by
        // position. arrTime, dptTime and dptDate go on as Date objects.
        return BigPosPayInterface.fligtTicketMakeOrder(context,this.baseUrl,customerId,productId,flightNo,cabinCode,arrAirport,arrTerm,
                arrTime,dptAirport,dptTerm,dptTime,dptDate,oilFee,osiMobile,policyContent,airportFee,routes,passengers,officeId,policyId,price,isChild,
                yPrice,companyCode,companyNameBref,mileage,discount,planeType,planeTypeName,dptCode,arrCode,isNeedRt,proxyFee,
                priceSource,deliverPrice,policyText);
    }

    /**
     * 机票支付
     */
    public Response fligtTicketPayOrder(Context context, String customerId,String productId,String orderId,String payPswd)throws PayException {
        // Pays an order made by fligtTicketMakeOrder, identified by orderId, using the pay
        // password.
        return BigPosPayInterface.fligtTicketPayOrder(context,this.baseUrl,customerId,productId,orderId,payPswd);
    }

    /**
     * 查询车票
     * fromStationCode 开始站编码  toStationCode 结束站编码  trainDate 乘坐时间
     */
   public Response getTrainTickets(Context context, String customerId, String productId, String startStation, String endStation, Date trainDate)throws PayException{
      // trainDate is forwarded as a Date object, not a formatted string. Station values go through
      // unchanged.
      return BigPosPayInterface.getTrainTickets(context,this.baseUrl,customerId,productId,startStation,endStation,trainDate);
   }

    /**
     * 预定
     * orderPrice 订单总价
     */
    public Response trainTicketMakeOrder(Context context, String customerId,String productId,String startStation,Date startTime,String arriveStation,Date arriveTime,Date date,
                                         String trainCode, String passengers,String contactPeople,
                                         String contactMobile, String contactAddress,String contactMail,String seatType,String price,String money)throws PayException{
     // Like the flight booking, this relies on positional order. Passengers and contact details
     // are plain Strings, and startTime, arriveTime and date are Dates.
     return BigPosPayInterface.trainTicketMakeOrder(context,this.baseUrl,customerId,productId,startStation,startTime,arriveStation,arriveTime,date,trainCode,passengers,contactPeople,contactMobile,contactAddress,contactMail,seatType,price,money);
   }

    /**
     * 支付
     * orderNo 订单号  orderPrice 订单总价
     */
    public Response trainTicketPayOrder(Context context, String customerId,String orderNo,String payPasswd)throws PayException{
     // Pays a train order by orderNo. No productId is sent, unlike the flight payment.
     return BigPosPayInterface.trainTicketPayOrder(context,this.baseUrl,customerId,orderNo,payPasswd);
   }
    /*
     * 订单退款
     */
    public Response refundOrder(Context context, String customerId, String orderId, String payPasswd) throws PayException{
    	// Refund is keyed by orderId and authorised with the pay password.
    	return BigPosPayInterface.refundOrder(context, this.baseUrl, customerId, orderId, payPasswd);
    }


     public Response getTrainTicket(Context context, String customerId,String productId,String trainCode,
                                    String from, String to, Date depatDate) throws PayException {
        // Asks for a single train's tickets by trainCode, endpoints and departure Date.
        return BigPosPayInterface.getTrainTicket(context, this.baseUrl, customerId,
                productId,trainCode,from,
                to, depatDate);
    }

    /**
     * Sends the signature bytes as a raw array for orderNo. Returns the model Response type.
     */
    public com.teltalio.model.response.Response uploadSignData(Context context, String customerId, String orderNo, byte[] data) throws PayException{
    	return BigPosPayInterface.uploadSignData(context, this.baseUrl, customerId, orderNo, data);
    }
    /**
     * Static, so it needs neither an instance nor the base address. It delegates to
     * onEncryptPasswd, and callers can encrypt before any manager exists.
     */
    public static String onEncrptPayPasswd(Context context,String customerId, String paypasswd) throws PayException{
    	return BigPosPayInterface.onEncryptPasswd(context, customerId, paypasswd);
    }
    /**
     * Static counterpart for bank-card passwords. It delegates to onEncryptBankPasswd with the
     * same arguments.
     */
    public static String onEncrptBankPasswd(Context context,String customerId, String paypasswd) throws PayException{
    	return BigPosPayInterface.onEncryptBankPasswd(context, customerId, paypasswd);
    }
    /**
     * Static helper that encrypts arbitrary data per customer through onEncryptData.
     */
    public static String onEncrptData(Context context,String customerId, String data) throws PayException{
    	return BigPosPayInterface.onEncryptData(context, customerId, data);
    }
    /**
     * Static, with no address, and unlike the other helpers it declares no PayException.
     */
    public static String getCustomerProductVersion(Context context, String customerId){
    	return BigPosPayInterface.getCustomerProductVersion(context,customerId);
    }
    
    /**
     * Province lookup for a product, the first step before getLifeCompanys narrows by province and
     * city.
     */
    public Response getProvinces(Context context, String customerId,String productId)throws PayException{
    	return BigPosPayInterface.getProvinces(context, this.baseUrl, customerId, productId);
    }
    
    public Response getLifeCompanys(Context context, String customerId,String productId ,String province,String city)  throws PayException{
    	// Returns companies for the given province and city, whose codes feed getLifeQueryBills.
    	return BigPosPayInterface.getLifeCompanys(context, this.baseUrl, customerId,productId,province,city);
    }
    
    public Response getLifeQueryBills(Context context, String customerId,String productId ,String companyCode,String target)  throws PayException{
   	 	// Queries bills for a companyCode and target account.
   	 	return BigPosPayInterface.getLifeQueryBills(context, this.baseUrl, customerId,productId,companyCode,target);
    }
    
    public Response getLifePayOrder(Context context, String customerId,String productId ,String orderId ,String payPassword
    							  ,String payAmount)  throws PayException{
        
        // Pays a bill order with the pay password and amount, both passed as Strings.
        return BigPosPayInterface.getLifePayOrder(context, this.baseUrl, customerId,productId,orderId,payPassword,payAmount);
    }

    
    public Response reverse(Context context, String customerId,String flowId) throws PayException{
    	// Reversal is keyed only by the terminal flowId sent earlier, together with customerId.
    	return BigPosPayInterface.reverse(context, this.baseUrl, customerId, flowId);
    }
    
    public Response getSystemConfig(Context context)throws PayException {
        // Needs no customer, only the context and stored address.
        return BigPosPayInterface.getSystemConfig(context, this.baseUrl);
    }
    public Response fastPaymentMakeOrder(Context context, String customerId,String productId,String amount)throws PayException {
        // Amount stays a String, so parsing or validation happens downstream, if at all.
        return BigPosPayInterface.fastPaymentMakeOrder(context, this.baseUrl, customerId, productId, amount);
    }
    public Response uploadPhoto(Context context, String type,byte[] data, String filePath,PayFileUpLoadListener payFileUpLoadListener)throws PayException {
        // Upload progress is reported to the given listener. Both data and filePath are passed,
        // and which one is used is decided downstream.
        return BigPosPayInterface.uploadPhoto(context, this.baseUrl, type, data,filePath,payFileUpLoadListener);
    }

    public Response queryBankName(Context context,String keyWord)throws PayException {
        // Searches bank names by keyWord.
        return BigPosPayInterface.queryBankName(context, this.baseUrl, keyWord);
    }


    public Response memberConsumeMakeOrder(Context context,String customerId,String amount)throws PayException{
        // First step of the member consume flow. It creates an order whose number is used by the
        // two methods below.
        return BigPosPayInterface.memberConsumeMakeOrder(context, this.baseUrl, customerId,amount);
    }
    public Response queryMemberConsumeOrder(Context context,String customerId,String orderNo)throws PayException{
        // Fetches a member consume order by the orderNo returned from memberConsumeMakeOrder.
        return BigPosPayInterface.queryMemberConsumeOrder(context, this.baseUrl, customerId,orderNo);
    }
    public Response updateMemberConsumeOrderStatus(Context context,String customerId,String orderNo,String state )throws PayException{
        // Sets a member consume order's state to the String value given.
        return BigPosPayInterface.updateMemberConsumeOrderStatus(context, this.baseUrl, customerId,orderNo,state);
    }




    /**
     *
     * @param posSerial POS序列号
     * @param customerName 商户名称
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
     */
    public Response regist(Context context,String posSerial,String customerName,String password,String contactPhone,
                           String ids, String promotionMobilePhone,String holdCardPhoto,String idFontPhoto,
                           String idBackPhoto,String togetherPhoto,String legalName,String startDate,
                        String endDate,String legalContactAddress,String checkCode,String dCode)
        	                   throws PayException{
    	// Registration runs before a customerId exists, so only the address, POS serial and
    	// submitted fields are sent. Photo arguments are Strings, not bytes.
    	return BigPosPayInterface.regist(context, this.baseUrl,posSerial,customerName,password,contactPhone,
                ids,promotionMobilePhone,holdCardPhoto,idFontPhoto,idBackPhoto,
                togetherPhoto,legalName,startDate,
                endDate,legalContactAddress,checkCode,dCode);
    }


    public Response bindBankCard(Context context,String customerId,String bindCustomerId,String bankCardNumber,
                                 String cardHolderName, String cardHolderIds,String accountType,String cardHolderMobilePhone,
                                 String province,String city,String bankName,String bankAllName,String fenHangName,
                                 String zhiHangName,String togetherLineNumber,String bankCardFontPhoto,String bankCardBackPhoto,String holdBankCardPhoto) throws PayException{
        // Binding sends both customerId and bindCustomerId along with card-holder, bank and photo
        // fields, in the order shown.
        return BigPosPayInterface.bindBankCard(context, this.baseUrl,customerId, bindCustomerId, bankCardNumber,
                 cardHolderName,cardHolderIds, accountType, cardHolderMobilePhone,
                 province, city, bankName, bankAllName,fenHangName,
                 zhiHangName,togetherLineNumber,bankCardFontPhoto,bankCardBackPhoto,holdBankCardPhoto);
    }

    public Response updateCustomerInfo(Context context,
                                    String customerId,String creditCustomerId,String customerName,String legalName,String contactPhone,String ids,String startDate,String endDate,
                                    String legalContactAddress,String holdCardPhoto,String idFontPhoto,String idBackPhoto,String togetherPhoto,String bankCardNumber,
                                    String cardHolderName,String cardHolderIds,String accountType,String cardHolderMobilePhone,String province,String city,
                                    String bankName,String bankAllName,String fenHangName,String zhiHangName,String togetherLineNumber,String bankCardFontPhoto,String bankCardBackPhoto,
                                    String holdBackPhoto) throws PayException{
        // Sends the full merchant and bank record in one call. Every field must be supplied in
        // this exact order.
        return BigPosPayInterface.updateCustomerInfo(context, this.baseUrl,customerId,
                                     creditCustomerId,customerName,legalName,contactPhone,ids,startDate,endDate,
                                     legalContactAddress,holdCardPhoto,idFontPhoto,idBackPhoto,togetherPhoto,bankCardNumber,
                                     cardHolderName,cardHolderIds,accountType,cardHolderMobilePhone,province,city,
                                     bankName,bankAllName,fenHangName,zhiHangName,togetherLineNumber,bankCardFontPhoto,bankCardBackPhoto,
                                     holdBackPhoto);
    }

    public Response getCreditInfo(Context context, String customerId,String merchantId)throws PayException{
        // Looks up credit information for a customer and merchantId pair.
        return BigPosPayInterface.getCreditInfo(context, this.baseUrl,customerId,merchantId);
    }


    public Response getBanks(Context context)throws PayException{
        // Lists banks. Only context and address are needed.
        return BigPosPayInterface.getBanks(context, this.baseUrl);
    }

    public Response getCustomers(Context context, String tel)throws PayException{
        // Looks customers up by telephone number.
        return BigPosPayInterface.getCustomers(context, this.baseUrl,tel);
    }

    public Response activeCustomer(Context context, String customerId)throws PayException{
        // Activates a customer by id against the stored address.
        return BigPosPayInterface.activeCustomer(context, this.baseUrl,customerId);
    }

    public Response getAgreement(Context context,String customerId)throws PayException{
        // Fetches the agreement for a customer.
        return BigPosPayInterface.getAgreement(context, this.baseUrl,customerId);
    }

    public Response getalljoincustomertype(Context context, String url, String customerId)throws PayException{
        // Uses the caller's url, not the stored base address, so setUrl does not affect this
        // request.
        return BigPosPayInterface.getalljoincustomertype(context, url, customerId);
    }

    public Response mallRegist(Context context,String url,String customerId,String name,String type,String province,
                               String city,String area,String street,
                               String detailAddress,String longitude,String latitude,byte[] file) throws PayException{
        // Sends to the caller's url. Location fields are Strings, and the file is raw bytes.
        return BigPosPayInterface.mallRegist(context,url,customerId,name,type,province,city,area,street,detailAddress,longitude,latitude,file);


    }

    public Response addmallproduct(Context context,String url,String customerId,String name,String type,String price,String storageCount,
                                   String showPhotoesNames,String introPhotoesNames,String facePhoto,String description,String details,String productParams,String publish,String productAddress) throws PayException{
        // Also addressed to the caller's url. Photo name lists are passed as single Strings.
        return BigPosPayInterface.addmallproduct(context,url,customerId,name,type,price,storageCount,showPhotoesNames,introPhotoesNames,facePhoto,description,details,productParams,publish,productAddress);
    }

    public Response Updatemallproduct(Context context,String url,String customerId,String name,String typeId,String expressCost,String expressAmount,
                                      String price,String unit,String storageCount,String showPhotoesNames,String introPhotoesNames,String facePhoto,String description) throws PayException{
        // Uses the caller's url. Express cost and amount, price, unit and stock count all travel
        // as Strings.
        return BigPosPayInterface.Updatemallproduct(context,url,customerId,name,typeId,expressCost,expressAmount,price,unit,storageCount,showPhotoesNames,introPhotoesNames,facePhoto,description);
    }

    public Response sentreview(Context context, String customerId,String mobileNo,String productId) throws PayException{
        // Unlike the mall product calls above, this uses the stored base address.
        return BigPosPayInterface.sentreview(context,this.baseUrl,customerId,productId);
    }

    public Response productshelves(Context context,String customerId,String productId,String status) throws PayException{
        // Puts a product on the shelf by productId, using the stored address.
        return BigPosPayInterface.productshelves(context,this.baseUrl,customerId,productId);
    }

    public Response producttakeshelves(Context context, String customerId,String productId,String status) throws PayException{
        // Removes a product from the shelf by productId.
        return BigPosPayInterface.producttakeshelves(context,this.baseUrl,customerId,productId);
    }

    public Response productdetial2customer(Context context,String customerId,String productId,String status) throws PayException{
        // Fetches product detail for a customer by productId.
        return BigPosPayInterface.productdetial2customer(context,this.baseUrl,customerId,productId);
    }

    public Response addproductstorage(Context context,String url,String customerId,String productId,String detailPid,String count,
                                      String status) throws PayException{
        // Uses the caller's url. detailPid, count and status go through as Strings.
        return BigPosPayInterface.addproductstorage(context,url,customerId,productId,detailPid,count,status);
    }

    public Response getProductClassity(Context context, String account) throws PayException{
        // Fetches product classes from the stored address.
        return BigPosPayInterface.getProductClassity(context,this.baseUrl);
    }

    public Response addspectemplate(Context context, String url, String customerId, String name, String checkSpec)throws PayException{
          // Creates a spec template at the caller's url. checkSpec is sent as a single String.
          return BigPosPayInterface.addspectemplate(context,url,customerId,name,checkSpec);
    }

    public Response updatespectemplate(Context context,String url, String customerId, String id, String name, String checkSpec)throws PayException{
        // Updates the template identified by id at the caller's url.
        return BigPosPayInterface.updatespectemplate(context,url,customerId,id,name,checkSpec);
    }

    public Response getcustomerspectemplate(Context context,String customerId, String productid)throws PayException{
        // Fetches the customer's spec templates from the stored address.
        return BigPosPayInterface.getcustomerspectemplate(context,this.baseUrl,customerId);
    }

    public Response updatecustomerpostage(Context context,String customerId, String productid, String money, String amount)throws PayException{
        // Sends money then amount for the customer's postage.
        return BigPosPayInterface.updatecustomerpostage(context,this.baseUrl,customerId,money,amount);
    }

    public Response getcustomerinfo(Context context,String customerId, String productid)throws PayException{
        // Fetches the customer's info from the stored address.
        return BigPosPayInterface.getcustomerinfo(context,this.baseUrl,customerId);
    }

    public com.teltalio.model.response.Response cproductlist(Context context, String account,
                                                         String customerId,
                                                         String status,
                                                         String pageSize,
                                                         String pageIndex,
                                                         String sortType,
                                                         String productName)throws PayException{
        // A new MallApi is built on each call with the current address. No MallApi state carries
        // over between calls.
        MallApi api=new MallApi(context,this.baseUrl);
        // Paging values arrive here as Strings, unlike the int paging of the order and flow lists.
        return api.cproductlist(customerId,status,pageSize,pageIndex,sortType,productName);
    }

    public com.teltalio.model.response.Response getWXurl(Context context, String account) throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        // The account argument is not needed to build the request. Only context and address reach
        // MallApi.
        return api.getWXurl();
    }

    public com.teltalio.model.response.Response getcustomerphotoes(Context context, String customerId,String productId)throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        // Fetches the customer's photo list for display or later updatePhoto and delcustomerphoto
        // calls.
        return api.getcustomerphotoes(customerId);
    }

    public com.teltalio.model.response.Response updatePhoto(Context context, String customerId,String homeUrl,String id,String sort,byte[] data) throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        // Sends homeUrl, id, sort and raw bytes. customerId is not among the values MallApi
        // receives.
        return api.updatePhoto(homeUrl, id, sort, data);
    }

    public com.teltalio.model.response.Response delcustomerphoto(Context context, String customerId, String id, String status)throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        // Deletes a photo by customerId and id.
        return api.delcustomerphoto(customerId,id);
    }

    public Response UploadFile(Context context,String customerId,String loginId,byte[] data,String filename,PayFileUpLoadListener payFileUpLoadListener)throws PayException{
        // Progress is reported to the listener. filename is passed alongside the bytes.
        return BigPosPayInterface.UploadFile(context, this.baseUrl, customerId, data, filename, payFileUpLoadListener);
    }

    public Response UploadFacePhotoFile(Context context,String customerId,String loginId,byte[] data,String filename, PayFileUpLoadListener payFileUpLoadListener) throws PayException{
        // Same shape as UploadFile but calls the face-photo upload request.
        return BigPosPayInterface.UploadFacePhotoFile(context, this.baseUrl, customerId, data, filename, payFileUpLoadListener);
    }

    public Response UpdateBusinessHourCustomerID(Context context, String business_no, String starttime, String endTime,String customerId)throws PayException{

        // Sends customerId, then start and end time, to the stored address.
        return BigPosPayInterface.UpdateBusinessHourCustomerID(context, this.baseUrl, customerId, starttime, endTime);

    }

    public Response updateCustomerAddress(Context context,String url, String customerId, String province, String city,String area,String street,String customerAddress,String longitude,
                                          String latitude)throws PayException{
        // Uses the caller's url, with location fields and coordinates passed as Strings.
        return BigPosPayInterface.updateCustomerAddress(context,url,customerId,province,city,area,street,customerAddress,longitude,latitude);
    }

    public Response updatecustomerinfo(Context context,String buessno, String customerId,int updateType,String value)throws PayException{
        // updateType is an int code and value is its new String content.
        return BigPosPayInterface.updatecustomerinfo(context, this.baseUrl, customerId, updateType, value);
    }

    /// 激活码激活
    public Response CheckActCode(Context context, String buessno, String phoneNumber, String activeCode,String buessName) throws PayException{

        // Only phoneNumber and activeCode are sent, with the stored address.
        return BigPosPayInterface.CheckActCode(context,this.baseUrl,phoneNumber,activeCode);
    }

    /// 获取拒绝原因列表
    public Response GetRejectReas(Context context, String customerNo) throws PayException{

        // Lists rejection reasons for customerNo.
        return BigPosPayInterface.GetRejectReas(context, this.baseUrl, customerNo);

    }

	/**
	 * 开启账户充值
	 * @param customerName 商户名称
	 * @param customerId 用户编号
	 * @param pid 商品id
	 * @param amount 充值金额
	 * @param ksn 设备序列号
	 * @param dealName 交易名称
	 * @param uiListener 消息回调监听
	 */
	public AccountRecharge startAccountRecharge(Context context, ViewGroup layout, String customerName, String customerId
            , String pid, String amount, String ksn, String deviceModel, String dealName,BaseUiListener uiListener,String cardName){
        // The component is built here and receives the current address as a value. It is
        // constructed with deviceModel before ksn and with empty strings in the slot after
        // customerName and in the slot after dealName.
        return new AccountRecharge(context, this.baseUrl, layout, customerId,customerName,"",pid,amount,deviceModel,ksn,dealName,"",uiListener);
    }
	
	/**
	 * 开启银行卡余额查询
	 * @param uiListener 消息回调监听
	 * @param customerName 商户名称
     * @param customerId  用户编号
     * @param pid 商品id
     * @param ksn 设备序列号
     */
	public QueryCardBalance startQueryCardBanalce(Context context, ViewGroup layout, String customerName, String customerId
            , String pid
            , String ksn
            , String deviceModel
            , String dealName
            , BaseUiListener uiListener){
        // Built the same way as startAccountRecharge without an amount: deviceModel before ksn,
        // and empty strings after customerName and after dealName.
        return new QueryCardBalance(context, this.baseUrl, layout, customerId,customerName,"", pid,deviceModel,ksn,dealName,"",uiListener);
    }
	
	/**
	 * 绑卡充值
	 * @param uiListener 消息回调监听
	 * @param customerName 商户名称
     * @param customerId  用户编号
     * @param pid 商品id
     * @param amount 充值金额
	 */
	public BindCardRecharge startBindCardRecharge(Context context,
										         ViewGroup layout,
										         String customerName,
										         String customerId,
										         String pid,
										         String amount,
										         BaseUiListener uiListener){
        // BindCardRecharge receives no base address from this object. Empty string after
        // customerName, then pid, amount and the listener.
        return new BindCardRecharge(context, layout, customerId,customerName, "", pid, amount,uiListener);
    }
	
	/**
	 * 获取输入密码插件
	 * @param loginId 用户登录账号
	 * @param listener 消息回调监听
	 */
	public BaseView getInputPayPasswd(Context context, String loginId,BaseViewListener listener){
		// A new password view is built on every call, so separate calls never share input state.
		InputPayPasswd view = new InputPayPasswd(context, loginId);
		// The listener is attached before init runs, so the view is returned already initialised
		// and wired to the caller.
		view.setBaseViewListener(listener);
		view.init();
		return view;
	}
	
	/**
	 * 获取签名插件
	 */
	public BaseView getSignView(Context context,BaseViewListener listener){
		// A new signature view is built on every call.
		Sign view = new Sign(context);
		// As with the password view, the listener is set before init and the initialised view is
		// returned.
		view.setBaseViewListener(listener);
		view.init();
		return view;
	}
}
