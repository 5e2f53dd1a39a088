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

    private static BigPosPayManager instance;
    private String baseUrl;

    public static BigPosPayManager getInstance(String baseUrl) {
        if (null==instance) {
            instance = new BigPosPayManager(baseUrl);
        }

        return instance;
    }

    public BigPosPayManager(String url) {
        this.baseUrl = url;
    }

    /*
     * 自定义接口地址
     */
    public void setUrl(String url) {
        this.baseUrl = url;
    }

    public Response getHsRequestOrderInfo(Context context, String customerId, String loginId, String orderNo) throws PayException {
        return BigPosPayInterface.getHsRequestOrderInfo(context, this.baseUrl, customerId, loginId, orderNo);
    }

    /**
     * 用户认证（签到）
     * @param context 上下文
     * @param customerId 用户编号
     * @throws PayException
     */
    public void signIn(Context context, String customerId) throws PayException {
        BigPosPayInterface.signIn(context, this.baseUrl, customerId);
    }

    /**
     * 用户登录
     * @param context 上下文
     * @param loginId 用户名/用户ID
     * @param loingPasswd 登录密码
     * @throws PayException
     */
    public Response login(Context context, String loginId, String loingPasswd) throws PayException {
        return BigPosPayInterface.login(context, this.baseUrl, loginId, loingPasswd);
    }

    /**
     * 获取商品列表
     * @param context 上下文
     * @param account 账号
     * @param productType 商品类型
     * @param keyword 关键字
     * @throws PayException
     */
    public com.teltalio.model.response.Response getProductList(Context context, String account,String productType,String keyword) throws PayException {
        return BigPosPayInterface.getProductList(context, this.baseUrl, account,productType,keyword);
    }

    /**
     * 充值
     * @param context 上下文
     * @param customerId 用户ID
     * @param loginId 用户手机号
     * @param cardNo 充值银行卡
     * @param amount 充值金额
     * @param otherParam  拓展参数
     * @param mSecureKey  充值参数secureKey
     * @throws PayException
     */
    public Response rechargeAcountByBankCard(Context context, String customerId, String loginId, String cardNo, String amount,
                                             Bundle otherParam,String mSecureKey) throws PayException {
    	return BigPosPayInterface.rechargeAccountByBankCard(context, this.baseUrl, customerId, loginId, cardNo, amount, otherParam,mSecureKey);
    }


    /**
     * 购买商品
     * @param context 上下文
     * @param customerId 登录用户id
     * @param productId 商品ID
     * @param orderPrice 下单金额
     * @param quantity 数量
     * @param loginId 登录账号Id
     * @throws PayException
     */
    public Response buyProduct(Context context, String customerId, String productId, String orderPrice, int quantity,
                               String loginId) throws PayException {
    	return BigPosPayInterface.buyProduct(context, this.baseUrl, customerId, loginId,productId,orderPrice, quantity);
    }
    /**
     * 查询账户余额
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getAccountBalance(Context context, String customerId) throws PayException {
    	return BigPosPayInterface.queryAccountBalance(context, this.baseUrl, customerId);
    }
    /**
     * 查询银行卡余额
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getCardBalance(Context context, String customerId,String cardNo,String cardSecure,Bundle otherParam) throws PayException {
    	return BigPosPayInterface.queryBankCardBalance(context, this.baseUrl, customerId, cardNo, cardSecure, otherParam);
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
    	return BigPosPayInterface.modifyPayPasswd(context, this.baseUrl, customerId, oldPassword, newPassword);
    }

    /**
     * 转账
     * @param context
     * @param customerId
     * @param payer 转出手机号
     * @param loginId
     * @param amount
     * @return
     * @throws PayException
     */
    public Response deposit(Context context,String customerId,String payer,String loginId ,String amount)
			throws PayException {
    	return BigPosPayInterface.deposit(context, this.baseUrl, customerId,loginId,payer, amount);
    }
    
    /**
     * 交易订单查询
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getOrderList(Context context, String customerId,String loginId, String type,String status,int pageNo,int pageSize)
                  throws PayException {
      return BigPosPayInterface.getOrderList(context, this.baseUrl, customerId,loginId,type,status,pageNo,pageSize);
    }
    
    /**
     * 交易订单查询
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getTicketOrderList(Context context, String customerId,String loginId, String type,String status,int pageNo,int pageSize)
                  throws PayException {
      return BigPosPayInterface.getTicketOrderList(context, this.baseUrl, customerId,loginId,type,status,pageNo,pageSize);
    }
    /**
     * 查询充值银行卡列表
     * @param context 上下文
     * @throws PayException
     */
    public Response getDepositBankcard(Context context, String customerId) throws PayException {
		return BigPosPayInterface.getDepositBankcard(context, this.baseUrl, customerId);
    }
    
    
    /**
     * 帐户流水查询
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getAccountFlowList(Context context, String customerId,String loginId,int pageNo,int pageSize)
                                                                 throws PayException {
    	return BigPosPayInterface.getAccountFlowList(context, this.baseUrl, customerId,loginId,pageNo,pageSize);
    }
    
    
    
    /**
     * 消息提醒
     * @param context 上下文
     * @param customerId 客户编号
     * @throws PayException
     */
    public Response getMessage(Context context, String customerId,String loginId,String type,int pageNo,int pageSize) 
                                         throws PayException {
    	return BigPosPayInterface.getMessage(context, this.baseUrl, customerId,loginId,type,pageNo,pageSize);
    }
    
    /**
     * 充值
     * @param context 上下文
     * @param customerId 用户ID
     * @param loginId 用户手机号
     * @param oper  1,本人充值   2为其他人充值
     * @param cardNo 充值银行卡
     * @param amount 充值金额
     * @param payeeCellNmber  充值手机号
     * @param secureKey 密码
     * @throws PayException
     **/
    public Response rechargeAcountByBindCard(Context context, String customerId, String loginId, String oper, String cardNo, String amount,
    		String payeeCellNmber,String secureKey) throws PayException {
    	return BigPosPayInterface.rechargeAccountByBindCard(context, this.baseUrl, customerId, loginId, oper, cardNo, amount,payeeCellNmber ,secureKey);
    }

    /**根据申请ID获取订单
     */
    public Response getOrderDetail(Context context, String customerId,String orderno) throws PayException {
        return BigPosPayInterface.getOrderDetail(context, this.baseUrl,customerId,orderno);
    }

    /**根据机票获取
     */
    public Response getFlights(Context context, String customerId,String depaCode,String arriCode,String departDate,String cerNo,String cerType) throws PayException {
        return BigPosPayInterface.getFlights(context, this.baseUrl,customerId,depaCode,arriCode,departDate,cerNo,cerType);
    }

    /**
     * 机票预订
     */
    public Response fligtTicketMakeOrder(Context context, String customerId,String productId,String productPrice,
                                         String oilPrice,String airPortPrice,String productType,Date departDate,String depaCode,String arriCode,
                                         Date departTime,Date orderTime,String flightNo,String bunk,String cerType,String cerNo,String cerName,String mobile,
                                         String isInsure,String insurePrice,String email, String customerType,
                                         String unifiedOrderId,String effectTime,String orderSource,String updateUser,String isSign,
                                         String signPerson,String signTime,String isCheckIn,
                                         String orderPrice,String segment,String ticketType,String productNum,String remarks,String ID) throws PayException {

        return BigPosPayInterface.fligtTicketMakeOrder(context,this.baseUrl,customerId,productId,productPrice,oilPrice,airPortPrice,productType,
                departDate,depaCode,arriCode,departTime,orderTime,flightNo,bunk,cerType,cerNo,cerName,mobile,isInsure,insurePrice,email,customerType,
                unifiedOrderId,effectTime,orderSource,updateUser,isSign,signPerson,signTime,isCheckIn,orderPrice,segment,ticketType,
                productNum,remarks,ID);
    }

    /**
     * 机票支付
     */
    public Response fligtTicketPayOrder(Context context, String customerId,String orderNo,String orderPrice,String orderType)throws PayException {
        return BigPosPayInterface.fligtTicketPayOrder(context,this.baseUrl,customerId,orderNo,orderPrice,orderType);
    }

    /**
     * 查询车票
     * fromStationCode 开始站编码  toStationCode 结束站编码  trainDate 乘坐时间
     */
   public Response getTrainTickets(Context context, String customerId, String fromStationCode, String toStationCode, String custType, Date trainDate)throws PayException{
      return BigPosPayInterface.getTrainTickets(context,this.baseUrl,customerId,fromStationCode,toStationCode,custType,trainDate);
   }

    /**
     * 预定
     * orderPrice 订单总价
     */
    public Response trainTicketMakeOrder(Context context, String customerId,String isAllBuy,String mobileNum,Date departDate,String orderPrice,Date departTime,Date arriveTime,
                                         String passengerCodeStr, String passengerIdnoStr,String passengerNameStr,
                                         String seatTypeStr, String trainCode,String fromStationCode,String fromStationName,String toStationCode,String toStationName)throws PayException{
     return BigPosPayInterface.trainTicketMakeOrder(context,this.baseUrl,customerId,isAllBuy,mobileNum,departDate,orderPrice,departTime,arriveTime,passengerCodeStr,passengerIdnoStr,passengerNameStr,seatTypeStr,trainCode,fromStationCode,fromStationName,toStationCode,toStationName);
   }

    /**
     * 支付
     * orderNo 订单号  orderPrice 订单总价
     */
    public Response trainTicketPayOrder(Context context, String customerId,String orderNo,String orderPrice)throws PayException{
     return BigPosPayInterface.trainTicketPayOrder(context,this.baseUrl,customerId,orderNo,orderPrice);
   }
    /*
     * 订单退款
     */
    public Response refundOrder(Context context, String customerId, String uinfId, String loginId) throws PayException{
    	return BigPosPayInterface.refundOrder(context, this.baseUrl, customerId, uinfId, loginId);
    }


     public Response getTrainTicket(Context context, String customerId,String acctNo,String cusName,
                                    String mobileNumber, String productCode, Date depatDate) throws PayException {
        return BigPosPayInterface.getTrainTicket(context, this.baseUrl, customerId,
                acctNo,cusName,mobileNumber,
                productCode, depatDate);
    }

    public com.teltalio.model.response.Response uploadSignData(Context context, String customerId, String orderNo, byte[] data) throws PayException{
    	return BigPosPayInterface.uploadSignData(context, this.baseUrl, customerId, orderNo, data);
    }
    public static String onEncrptPayPasswd(Context context,String customerId, String paypasswd) throws PayException{
    	return BigPosPayInterface.onEncryptPasswd(context, customerId, paypasswd);
    }
    public static String onEncrptBankPasswd(Context context,String customerId, String paypasswd) throws PayException{
    	return BigPosPayInterface.onEncryptBankPasswd(context, customerId, paypasswd);
    }
    public static String onEncrptData(Context context,String customerId, String paypasswd) throws PayException{
    	return BigPosPayInterface.onEncryptData(context, customerId, paypasswd);
    }
    public static String getCustomerProductVersion(Context context, String customerId){
    	return BigPosPayInterface.getCustomerProductVersion(context,customerId);
    }
    
    public Response getProvinces(Context context, String customerId,String agreementId)throws PayException{
    	return BigPosPayInterface.getProvinces(context, this.baseUrl, customerId, agreementId);
    }
    
    public Response getLifeCompanys(Context context, String customerId,String code ,String type,String merchNo)  throws PayException{
    	return BigPosPayInterface.getLifeCompanys(context, this.baseUrl, customerId,code,type,merchNo);
    }
    
    public Response getLifeQueryBills(Context context, String customerId,String orderId ,String payMethod,String merchNo)  throws PayException{
   	 	return BigPosPayInterface.getLifeQueryBills(context, this.baseUrl, customerId,orderId,payMethod,merchNo);
    }
    
    public Response getLifePayOrder(Context context, String customerId,String orderId ,String merch ,String merchType
    							  ,String payAmount)  throws PayException{
        
        return BigPosPayInterface.getLifePayOrder(context, this.baseUrl, customerId,orderId,merch,merchType,payAmount);
    }

    
    public Response reverse(Context context, String customerId,String orderId) throws PayException{
    	return BigPosPayInterface.reverse(context, this.baseUrl, customerId, orderId);
    }
    
    public Response getSystemConfig(Context context)throws PayException {
        return BigPosPayInterface.getSystemConfig(context, this.baseUrl);
    }
    public Response fastPaymentMakeOrder(Context context, String customerId,String cardNumber,String amount)throws PayException {
        return BigPosPayInterface.fastPaymentMakeOrder(context, this.baseUrl, customerId, cardNumber, amount);
    }
    public Response uploadPhoto(Context context, String customerId,byte[] data, String type,PayFileUpLoadListener payFileUpLoadListener)throws PayException {
        return BigPosPayInterface.uploadPhoto(context, this.baseUrl, customerId, data,type,payFileUpLoadListener);
    }

    public Response queryBankName(Context context,String bankCardNo)throws PayException {
        return BigPosPayInterface.queryBankName(context, this.baseUrl, bankCardNo);
    }


    public Response memberConsumeMakeOrder(Context context,String customerId,String amount)throws PayException{
        return BigPosPayInterface.memberConsumeMakeOrder(context, this.baseUrl, customerId,amount);
    }
    public Response queryMemberConsumeOrder(Context context,String customerId,String orderNo)throws PayException{
        return BigPosPayInterface.queryMemberConsumeOrder(context, this.baseUrl, customerId,orderNo);
    }
    public Response updateMemberConsumeOrderStatus(Context context,String customerId,String orderNo,String payType )throws PayException{
        return BigPosPayInterface.updateMemberConsumeOrderStatus(context, this.baseUrl, customerId,orderNo,payType);
    }




    /**
     *
     * @param busi_comp_code 商家代码
     * @param customerId 用户编号
     * @param mallCustomerType 商家类型
     * @param dealSource 接入渠道
     * @param terminal_code 操作员编号
     * @param dealDate YYYYMMDD
     * @param dealTime Hhmmss
     * @param tranLogNum 交易流水
     * @param comRegister 渠道自定义
     * @param condCode 00000
     * @param versionId 版本号
     * @param signMethod 00
     */
    public Response regist(Context context,String busi_comp_code,String customerId,String mallCustomerType,String dealSource,
                           String terminal_code, String dealDate,String dealTime,String tranLogNum,
                           String comRegister,String condCode,String versionId,String signMethod,
                        String trade_code,String trade_code_name,String merchant_code,String merchant_name)
        	                   throws PayException{
    	return BigPosPayInterface.regist(context, this.baseUrl,busi_comp_code,customerId,mallCustomerType,dealSource,
                terminal_code,dealDate,dealTime,tranLogNum,comRegister,
                condCode,versionId,signMethod,
                trade_code,trade_code_name,merchant_code,merchant_name);
    }


    public Response bindBankCard(Context context,String busi_comp_code,String customerId,String dealSource,
                                 String terminal_code, String dealDate,String dealTime,String tranLogNum,
                                 String condCode,String versionId,String signMethod,String trade_code,String merchant_code,
                                 String idcard_type,String idcard_no,String cardNo,String mobile_no,String user_pwd) throws PayException{
        return BigPosPayInterface.bindBankCard(context, this.baseUrl,busi_comp_code, customerId, dealSource,
                 terminal_code,dealDate, dealTime, tranLogNum,
                 condCode, versionId, signMethod, trade_code,merchant_code,
                 idcard_type,idcard_no,cardNo,mobile_no,user_pwd);
    }

    public Response updateCustomerInfo(Context context,
                                    String cus_id,String custom_type,String contact_tel,String address,String gift_type,String gift_time,String gift_way,String fee_type,
                                    String contact_email,String withhold_fee_flag,String invoice_flag,String add_contact_info,String gift_start_time,String gift_end_time,
                                    String open_account_bank,String open_account_bank_name,String account,String gift_priority,String invoice_header,String invoice_member,
                                    String taxpayer_id,String register_addr,String register_tel,String register_bank,String register_bank_account,String invoice_addr,String invoice_tel,
                                    String remark) throws PayException{
        return BigPosPayInterface.updateCustomerInfo(context, this.baseUrl,cus_id,
                                     custom_type,contact_tel,address,gift_type,gift_time,gift_way,fee_type,
                                     contact_email,withhold_fee_flag,invoice_flag,add_contact_info,gift_start_time,gift_end_time,
                                     open_account_bank,open_account_bank_name,account,gift_priority,invoice_header,invoice_member,
                                     taxpayer_id,register_addr,register_tel,register_bank,register_bank_account,invoice_addr,invoice_tel,
                                     remark);
    }

    public Response getCreditInfo(Context context, String customerId,String cardNo)throws PayException{
        return BigPosPayInterface.getCreditInfo(context, this.baseUrl,customerId,cardNo);
    }


    public Response getBanks(Context context)throws PayException{
        return BigPosPayInterface.getBanks(context, this.baseUrl);
    }

    public Response getCustomers(Context context, String tel)throws PayException{
        return BigPosPayInterface.getCustomers(context, this.baseUrl,tel);
    }

    public Response activeCustomer(Context context, String customerId)throws PayException{
        return BigPosPayInterface.activeCustomer(context, this.baseUrl,customerId);
    }

    public Response getAgreement(Context context,String buziType)throws PayException{
        return BigPosPayInterface.getAgreement(context, this.baseUrl,buziType);
    }

    public Response getalljoincustomertype(Context context, String tel, String agreementId)throws PayException{
        return BigPosPayInterface.getalljoincustomertype(context, tel, agreementId);
    }

    public Response mallRegist(Context context,String customerId,String busi_comp_code,String mallCustomerType,String dealDate,String dealTime,
                               String trade_code,String merchant_code,String merchant_name,
                               String tran_source,String shop_score_info,String mobile_num,byte[] photoes) throws PayException{
        return BigPosPayInterface.mallRegist(context,customerId,busi_comp_code,mallCustomerType,dealDate,dealTime,trade_code,merchant_code,merchant_name,tran_source,shop_score_info,mobile_num,photoes);


    }

    public Response addmallproduct(Context context,String customerId,String productName,String categoryId,String categoryName,String costprice,String priceInfo,
                                   String productTag,String productCode,String cashback,String postageId,String promotion,String productPhoto,String salesNum,String productId) throws PayException{
        return BigPosPayInterface.addmallproduct(context,customerId,productName,categoryId,categoryName,costprice,priceInfo,productTag,productCode,cashback,postageId,promotion,productPhoto,salesNum,productId);
    }

    public Response Updatemallproduct(Context context,String customerId,String productId,String productName,String categoryId,String categoryName,String costprice,
                                      String priceInfo,String productTag,String productCode,String createTime,String postageId,String productPhoto,String status) throws PayException{
        return BigPosPayInterface.Updatemallproduct(context,customerId,productId,productName,categoryId,categoryName,costprice,priceInfo,productTag,productCode,createTime,postageId,productPhoto,status);
    }

    public Response sentreview(Context context, String customerId,String mobileNo,String productCode) throws PayException{
        return BigPosPayInterface.sentreview(context,this.baseUrl,customerId,productCode);
    }

    public Response productshelves(Context context,String customerId,String productId,String status) throws PayException{
        return BigPosPayInterface.productshelves(context,this.baseUrl,customerId,productId);
    }

    public Response producttakeshelves(Context context, String customerId,String productId,String status) throws PayException{
        return BigPosPayInterface.producttakeshelves(context,this.baseUrl,customerId,productId);
    }

    public Response productdetial2customer(Context context,String customerId,String productId,String status) throws PayException{
        return BigPosPayInterface.productdetial2customer(context,this.baseUrl,customerId,productId);
    }

    public Response addproductstorage(Context context,String account,String productid,String Instorage,String properties,String extfield1,
                                      String extfield2) throws PayException{
        return BigPosPayInterface.addproductstorage(context,account,productid,Instorage,properties,extfield1,extfield2);
    }

    public Response getProductClassity(Context context, String account) throws PayException{
        return BigPosPayInterface.getProductClassity(context,this.baseUrl);
    }

    public Response addspectemplate(Context context, String account, String productid, String postagetemplate, String remarkinfo)throws PayException{
          return BigPosPayInterface.addspectemplate(context,account,productid,postagetemplate,remarkinfo);
    }

    public Response updatespectemplate(Context context,String account, String productid, String postagetemplate, String status, String remarkinfo)throws PayException{
        return BigPosPayInterface.updatespectemplate(context,account,productid,postagetemplate,status,remarkinfo);
    }

    public Response getcustomerspectemplate(Context context,String account, String productid)throws PayException{
        return BigPosPayInterface.getcustomerspectemplate(context,this.baseUrl,account);
    }

    public Response updatecustomerpostage(Context context,String account, String productid, String priceInfo, String expressfees)throws PayException{
        return BigPosPayInterface.updatecustomerpostage(context,this.baseUrl,account,priceInfo,expressfees);
    }

    public Response getcustomerinfo(Context context,String account, String productid)throws PayException{
        return BigPosPayInterface.getcustomerinfo(context,this.baseUrl,account);
    }

    public com.teltalio.model.response.Response cproductlist(Context context, String account,
                                                         String categoryId,
                                                         String priceOrder,
                                                         String onshelve,
                                                         String auditing,
                                                         String startTime,
                                                         String endTime)throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        return api.cproductlist(categoryId,priceOrder,onshelve,auditing,startTime,endTime);
    }

    public com.teltalio.model.response.Response getWXurl(Context context, String account) throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        return api.getWXurl();
    }

    public com.teltalio.model.response.Response getcustomerphotoes(Context context, String customerId,String productId)throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        return api.getcustomerphotoes(customerId);
    }

    public com.teltalio.model.response.Response updatePhoto(Context context, String customerId,String homeUrl,String photoes,String postUrl,byte[] data) throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        return api.updatePhoto(homeUrl, photoes, postUrl, data);
    }

    public com.teltalio.model.response.Response delcustomerphoto(Context context, String account, String productId, String status)throws PayException{
        MallApi api=new MallApi(context,this.baseUrl);
        return api.delcustomerphoto(account,productId);
    }

    public Response UploadFile(Context context,String customerId,String loginId,byte[] data,String oper,PayFileUpLoadListener payFileUpLoadListener)throws PayException{
        return BigPosPayInterface.UploadFile(context, this.baseUrl, customerId, data, oper, payFileUpLoadListener);
    }

    public Response UploadFacePhotoFile(Context context,String customerId,String loginId,byte[] data,String oper, PayFileUpLoadListener payFileUpLoadListener) throws PayException{
        return BigPosPayInterface.UploadFacePhotoFile(context, this.baseUrl, customerId, data, oper, payFileUpLoadListener);
    }

    public Response UpdateBusinessHourCustomerID(Context context, String business_no, String starttime, String overtime,String pos_sn)throws PayException{

        return BigPosPayInterface.UpdateBusinessHourCustomerID(context, this.baseUrl, pos_sn, starttime, overtime);

    }

    public Response updateCustomerAddress(Context context,String buessno, String posSN, String orderno, String fullName,String mobile,String provinceId,String cityId,String districtId,
                                          String street)throws PayException{
        return BigPosPayInterface.updateCustomerAddress(context,buessno,posSN,orderno,fullName,mobile,provinceId,cityId,districtId,street);
    }

    public Response updatecustomerinfo(Context context,String buessno, String posSN,int status,String reason)throws PayException{
        return BigPosPayInterface.updatecustomerinfo(context, this.baseUrl, posSN, status, reason);
    }

    /// 激活码激活
    public Response CheckActCode(Context context, String buessno, String posSN, String activeCode,String buessName) throws PayException{

        return BigPosPayInterface.CheckActCode(context,this.baseUrl,posSN,activeCode);
    }

    /// 获取拒绝原因列表
    public Response GetRejectReas(Context context, String busiCompCode) throws PayException{

        return BigPosPayInterface.GetRejectReas(context, this.baseUrl, busiCompCode);

    }

	/**
	 * 开启账户充值
	 * @param loginId 用户登录账号
	 * @param sessionId 会话ID
	 * @param cardNo 充值支付卡号
	 * @param amount 充值金额
	 * @param tradeNo 交易流水号
	 * @param payPasswd 支付密码
	 * @param uiListener 消息回调监听
	 */
	public AccountRecharge startAccountRecharge(Context context, ViewGroup layout, String loginId, String sessionId
            , String cardNo, String amount, String tradeNo, String cardType, String payPasswd,BaseUiListener uiListener,String cardName){
        return new AccountRecharge(context, this.baseUrl, layout, sessionId,loginId,"",cardNo,amount,cardType,tradeNo,payPasswd,"",uiListener);
    }
	
	/**
	 * 开启银行卡余额查询
	 * @param uiListener 消息回调监听
	 * @param loginId 用户登录账号
     * @param sessionId  会话ID
     * @param cardNo 银行卡卡号
     * @param cardPasswd 银行卡密码
     */
	public QueryCardBalance startQueryCardBanalce(Context context, ViewGroup layout, String loginId, String sessionId
            , String cardNo
            , String cardPasswd
            , String type
            , String bankName
            , BaseUiListener uiListener){
        return new QueryCardBalance(context, this.baseUrl, layout, sessionId,loginId,"", cardNo,type,cardPasswd,bankName,"",uiListener);
    }
	
	/**
	 * 绑卡充值
	 * @param uiListener 消息回调监听
	 * @param loginId 用户登录账号
     * @param sessionId  会话ID
     * @param bindId 绑定id
     * @param amount 充值金额
	 */
	public BindCardRecharge startBindCardRecharge(Context context,
										         ViewGroup layout,
										         String loginId,
										         String sessionId,
										         String bindId,
										         String amount,
										         BaseUiListener uiListener){
        return new BindCardRecharge(context, layout, sessionId,loginId, "", bindId, amount,uiListener);
    }
	
	/**
	 * 获取输入密码插件
	 * @param loginId 用户登录账号
	 * @param listener 消息回调监听
	 */
	public BaseView getInputPayPasswd(Context context, String loginId,BaseViewListener listener){
		InputPayPasswd view = new InputPayPasswd(context, loginId);
		view.setBaseViewListener(listener);
		view.init();
		return view;
	}
	
	/**
	 * 获取签名插件
	 */
	public BaseView getSignView(Context context,BaseViewListener listener){
		Sign view = new Sign(context);
		view.setBaseViewListener(listener);
		view.init();
		return view;
	}
}
