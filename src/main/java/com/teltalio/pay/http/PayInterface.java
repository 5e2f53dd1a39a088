package com.teltalio.pay.http;

import android.content.Context;
import android.os.Bundle;

import com.teltalio.bean.BeanListener;

import java.util.Date;

public class PayInterface {

    public static Response getsettledetail(Context context, String account, String date, String merchantId) throws PayException {
        return new Pay(context, account).getsettledetail(date, merchantId);
    }

    public static void regsitAgreement(Context context, String account, BeanListener listener){
        Pay pay = new Pay(context, account);
        pay.regsitAgreement(listener);
    }

    public static void getWriteOffKey(Context context, String account, String timeStamp, BeanListener listener){
        Pay pay = new Pay(context, account);
        pay.getWriteOffKey(timeStamp, listener);
    }

    public static void getWriteOffRecord(Context context, String account, String pk, String startDate, String endDate, String keyValue, int pageNo, int pageSize, BeanListener listener){
        Pay pay = new Pay(context, account);
        pay.getWriteOffRecord(pk, startDate, endDate, pageNo, pageSize, keyValue, listener);
    }

    public static void writeOffVeraction(Context context, String account, String pk, String couponCode, String key, BeanListener listener){
        Pay pay = new Pay(context, account);
        pay.writeOffVeraction(pk, couponCode, key, listener);
    }

    public static Response querySingleThirdParty(Context context, String account, String orderId, String paytype) throws PayException {
        return new Pay(context, account).querySingleThirdParty(orderId, paytype);
    }

    public static Response unRelation(Context context, String account, String relation, String card, String verifyCode) throws PayException {
        return new Pay(context, account).unRelation(relation, card, verifyCode);
    }

    public static Response relationSendSmscode(Context context, String account, String relation, String card) throws PayException {
        return new Pay(context, account).relationSendSmscode(relation, card);
    }

    public static Response bindRelation(Context context, String account, String relation, String phone, String carId, String userName, String cardId, String card, String verifyCode) throws PayException {
        return new Pay(context, account).bindRelation(relation, phone, carId, userName, cardId, card, verifyCode);
    }

    public static Response getAuthConfig(Context context, String account, String flowIds, String agentInfo) throws PayException {
        return new Pay(context, account).getAuthConfig(flowIds, agentInfo);
    }

    public static Response queryRelation(Context context, String account, String relationId, String encCardId) throws PayException {
        return new Pay(context, account).queryRelation(relationId, encCardId);
    }

    public static Response getMainScanConfig(Context context, String account, String flowIds, String transType, String payType) throws PayException {
        return new Pay(context, account).getMainScanConfig(flowIds, transType, payType);
    }

    public static Response qcodepaysendsms(Context context, String account, String phone, String customerid) throws PayException {
        return new Pay(context, account).qcodepaysendsms(phone, customerid);
    }

    public static Response verifyqcodepaycode(Context context, String account, String phone, String customerphone, String verifyCode, String amount, String orderId, String memberId) throws PayException {
        return new Pay(context, account).verifyqcodepaycode(phone, customerphone, verifyCode, amount, orderId, memberId);
    }

    public static Response memberpay(Context context, String account, String memberId, String amount, String extra, String productInfor) throws PayException {
        return new Pay(context, account).memberpay(memberId, amount, extra, productInfor);
    }

    public static Response getPromotionReport(Context context, String account, String pkId, String date) throws PayException {
        return new Pay(context, account).getPromotionReport(pkId, date);
    }

    public static Response getPromotionMemberReport(Context context, String account, String pkId, String date) throws PayException {
        return new Pay(context, account).getPromotionMemberReport(pkId, date);
    }

    public static Response getPromotionProfitReport(Context context, String account, String pkId, String date) throws PayException {
        return new Pay(context, account).getPromotionProfitReport(pkId, date);
    }

    public static Response getPrmotionMember(Context context, String account, String date, String pkId, int pageNo, int pageSize) throws PayException {
        return new Pay(context, account).getPrmotionMember(date, pkId, pageNo, pageSize);
    }

    public static Response getPrmotionProfit(Context context, String account, String date, String pkId, int pageNo, int pageSize) throws PayException {
        return new Pay(context, account).getPrmotionProfit(date, pkId, pageNo, pageSize);
    }

    public static Response GetReport(Context context, String account, String sessionId, String merchantId) throws PayException {
        return new Pay(context, account).GetReport(sessionId, merchantId);
    }

    public static Response Trading_Order(Context context, String account, String extra, String flowId, String payType, String sessionId, String summary, String transAmt) throws PayException {
        return new Pay(context, account).Trading_Order(extra, flowId, payType, sessionId, summary, transAmt);
    }

    public static Response Merchant_Account_Information(Context context, String account, String sessionId) throws PayException {
        return new Pay(context, account).Merchant_Account_Information(sessionId);
    }

    public static Response QRCodeQuery(Context context, String account, String orderNo, String sessionId) throws PayException
    {
        return new Pay(context, account).QRCodeQuery(orderNo, sessionId);
    }

    public static Response setWeiXinBind(Context context, String account, String areaId, String channelId, String driverId, String gender, String nickname, String openId) throws PayException {
        return new Pay(context, account).setWeiXinBind(areaId, channelId, driverId, gender, nickname, openId);
    }

    public static Response getWeiXinBind(Context context, String account, String openId, String driverId) throws PayException {
        return new Pay(context, account).getWeiXinBind(openId, driverId);
    }

    public static Response totalPayMentMoney(Context context, String account, String areaId) throws PayException {
        return new Pay(context, account).totalPayMentMoney(areaId);

    }
    public static Response hisenceQueryOrder(Context context, String account, String orderCode, String memberId, String orderDate, String flowId) throws PayException {
        return new Pay(context, account).setFlowId(flowId).hisenceQueryOrder(orderCode, memberId, orderDate);
    }

    public static Response cancelMemberRechargeOrder(Context context, String account, String payCode, String customerPhone) throws PayException {
        return new Pay(context, account).cancelMemberRechargeOrder(payCode, customerPhone);
    }

    public static Response processMemberTicket(Context context, String account, String customerId, String ticketId) throws PayException {
        return new Pay(context, account).processMemberTicket(customerId, ticketId);
    }

    public static Response getSvchis(Context context, String account, String startDate, String endDate, String mechantCode, String customerId, String sessionId) throws PayException {
        return new Pay(context, account).getSvchis( startDate, endDate, mechantCode, customerId, sessionId);
    }

    public static Response getreleaseticketlist(Context context, String account, String userId, String pageIndex, String pageSize, String sessionId) throws PayException {
        return new Pay(context, account).getreleaseticketlist(userId, pageIndex, pageSize, sessionId);
    }

    public static void signIn(Context context, String sessionId, String date) throws PayException {
        new Pay(context, sessionId).sign(context, date);
    }

    public static String getCustomerProductVersion(Context context, String merchandId) {
        return Pay.getCustomerProductVersion(context, merchandId);
    }

    public static Response login(Context context, String account, String pwd, String language) throws PayException {
        return new Pay(context, account).login(context, pwd, language);
    }

    public static Response noPwdLogin(Context context, String account, String devId, String aream, String language) throws PayException {
        return new Pay(context, account).noPwdLogin(context, devId, aream, language);
    }

    public static Response loginBigPos(Context context, String account, String deviceId) throws PayException {
        return new Pay(context, account).loginBigPos(deviceId);
    }

    public static com.teltalio.model.response.Response getProductList(Context context, String account, String session, String customerid, String productClass) throws PayException {
        return new Pay(context, account, session).getProductList(customerid, productClass);
    }


    public static Response queryAccountBalance(Context context, String account, String sessionId) throws PayException {
        return new Pay(context, account, sessionId).queryAccountBalance();
    }

    public static Response queryCardInfo(Context context, String account, String sessionId, String cardNo) throws PayException {
        return new Pay(context, account, sessionId).queryCardInfo(cardNo);
    }

    public static Response rechargeAccountByBankCard(Context context, String account, String sessionId, String cardId, String productId, String source, String remark, Bundle extras) throws PayException {
        return new Pay(context, account, sessionId).setFlowId(remark).rechargeAccountByBankCard(cardId, productId, source, extras);
    }

    public static Response activecustomer(Context context, String account, String sessionId, String cardNo, String bankName, Bundle extras) throws PayException {
        return new Pay(context, account, sessionId).activecustomer(cardNo, bankName, extras);
    }

    public static Response buyProduct(Context context, String account, String sessionId, String productId, String remark, String amount, int vscale) throws PayException {
        return new Pay(context, account, sessionId).buyProduct(productId, remark, amount, vscale);
    }

    public static Response queryBankCardBalance(Context context, String account, String sessionId, String cardNo, String bankName, String flowId, Bundle extras) throws PayException {
        return new Pay(context, account, sessionId).setFlowId(flowId).queryBankCardBalance(bankName, cardNo, extras);
    }

    public static Response modifyLoginPasswd(Context context, String account, String sessionId, String oldPasswd, String newPasswd) throws PayException {
        return new Pay(context, account, sessionId).modifyLoginPasswd(oldPasswd, newPasswd);
    }

    public static Response modifyPayPasswd(Context context, String account, String sessionId, String cardNo, String bankName) throws PayException {
        return new Pay(context, account, sessionId).modifyPayPasswd(cardNo, bankName);
    }

    public static Response deposit(Context context, String account, String sessionId, String bankName, String cardNo, String accName, String money, String branch) throws PayException {
        return new Pay(context, account, sessionId).deposit(cardNo, bankName, accName, money, branch);
    }

    public static Response AutoDeposit(Context context, String account, String sessionId, String Outguid, String refNo) throws PayException {
        return new Pay(context, account, sessionId).AutoDeposit(Outguid, refNo);
    }

    public static Response getOrderList(Context context, String account, String sessionId, String startDate, String endDate, String orderType, int pageNo, int pageSize, String userAgent) throws PayException {
        return new Pay(context, account, sessionId).getOrderList(startDate, endDate, orderType, pageNo, pageSize, userAgent);
    }

    public static Response getOrderRecordList(Context context, String account, String sessionId, String startDate, String endDate, String orderType, int pageNo, int pageSize, String assocMerchant, String productClass) throws PayException {
        return new Pay(context, account, sessionId).getOrderRecordList(startDate, endDate, orderType, pageNo, pageSize, assocMerchant, productClass);
    }

    public static Response getTicketOrderList(Context context, String account, String session, String id, String remark, String date, int pageNo, int pageSize) throws PayException {
        return new Pay(context, account, session).getTicketOrderList(id, remark, date, pageNo, pageSize);
    }

    public static Response getDepositBankcard(Context context, String account, String sessionId) throws PayException {
        return new Pay(context, account, sessionId).getDepositBankcard();
    }

    public static Response getAccountFlowList(Context context, String account, String sessionId, String accNo, int pageNo, int pageSize) throws PayException {
        return new Pay(context, account, sessionId).getAccountFlowList(accNo, pageNo, pageSize);
    }

    public static Response getMessage(Context context, String account, String sessionId, String type, String regionId, int pageNo, int pageSize) throws PayException {
        return new Pay(context, account, sessionId).getMessage(type, regionId, pageNo, pageSize);
    }

    public static Response getOrderDetail(Context context, String account, String sessionId, String orderNo) throws PayException {
        return new Pay(context, account, sessionId).getOrderDetail(orderNo);
    }

    public static Response getFlights(Context context, String account, String sessionId, String deptCode, String arrivCode, String deptDate, String cabin, String mobile) throws PayException {
        return new Pay(context, account, sessionId).getFlights(deptCode, arrivCode, deptDate, cabin, mobile);
    }

    public static Response fligtTicketMakeOrder(Context context, String account, String sessionId, String nbFlightID, String nbLastName, String nbFirstName, String nbSex, String nbNumber, Date departDate, String nbDepCity, String nbArrCity, Date departTime, Date arriveTime, String nbSeatClass, String nbAirlineCode, String nbDiscount, String nbTax, String nbOil, String nbUserName, String nbFare, String nbFuel, String nbBirthDate, String nbPhone, String nbIsShuter, String nbEmail, String nbMobile, String nbNeedSeat, String nbMealType, String nbPayType, String nbPayAccount, String nbMealRequest, String nbTravelCardNumber, String nbIsInsurance, String nbOrderPrice, String nbLinkMehtod, String nbEndDate, String nbCheckInPerson) throws PayException {
        return new Pay(context, account, sessionId).fligtTicketMakeOrder(nbFlightID, nbLastName, nbFirstName, nbSex, nbNumber, departDate, nbDepCity, nbArrCity, departTime, arriveTime, nbSeatClass, nbAirlineCode, nbDiscount, nbTax, nbOil, nbUserName, nbFare, nbFuel, nbBirthDate, nbPhone, nbIsShuter, nbEmail, nbMobile, nbNeedSeat, nbMealType, nbPayType, nbPayAccount, nbMealRequest, nbTravelCardNumber, nbIsInsurance, nbOrderPrice, nbLinkMehtod, nbEndDate, nbCheckInPerson);
    }

    public static Response fligtTicketPayOrder(Context context, String account, String sessionId, String billno, String paymentId, String epayUserid) throws PayException {
        return new Pay(context, account, sessionId).fligtTicketPayOrder(billno, paymentId, epayUserid);
    }

    public static com.teltalio.model.response.Response uploadSignData(Context context, String account, String sessionId, String orderId, byte[] image) throws PayException {
        return new Pay(context, account, sessionId).uploadSignData(orderId, image);
    }

    public static Response rechargeAccountByBindCard(Context context, String account, String sessionId, String id, String amt, String oclient, String clientName, String sign, String bindid) throws PayException {
        return new Pay(context, account, sessionId).rechargeAccountByBindCard(id, amt, clientName, sign, oclient, bindid);
    }

    public static Response getTrainTickets(Context context, String account, String sessionId, String fromStation, String toStation, String trainCode, Date date) throws PayException {
        return new Pay(context, account, sessionId).getTrainTickets(fromStation, toStation, trainCode, date);
    }

    public static Response getProvinces(Context context, String account, String sessionId, String countryId) throws PayException {
        return new Pay(context, account, sessionId).getProvinces(countryId);
    }

    public static Response getLifeCompanys(Context context, String account, String sessionId, String industryType, String provinceId, String cityId) throws PayException {
        return new Pay(context, account, sessionId).getLifeCompanys(industryType, provinceId, cityId);
    }

    public static Response getLifeQueryBills(Context context, String account, String sessionId, String company, String customerNo, String serverNo) throws PayException {
        return new Pay(context, account, sessionId).getLifeQueryBills(company, customerNo, serverNo);
    }

    public static Response getLifePayOrder(Context context, String account, String sessionId, String orderInfo, String merchantId, String price, String serverId) throws PayException {
        return new Pay(context, account, sessionId).getLifePayOrder(orderInfo, merchantId, price, serverId);
    }

    public static com.teltalio.model.response.Response yuebaoaccountin(Context context, String account, String sessionId, String amount, String merchantId, String payType) throws PayException {
        return new Pay(context, account, sessionId).yuebaoaccountin(amount, merchantId, payType);
    }

    public static com.teltalio.model.response.Response yuebaoaccountout(Context context, String account, String sessionId, String amount, String merchantId, String payType) throws PayException
    {
        return new Pay(context, account, sessionId).yuebaoaccountout(amount, merchantId, payType);
    }

    public static com.teltalio.model.response.Response getyuebaoaccountdetails(Context context, String account, String sessionId, String startDate, String endDate, String merchantId, String pageSize, String pageIndex) throws PayException
    {
        return new Pay(context, account, sessionId).getyuebaoaccountdetails(startDate, endDate, merchantId, pageSize, pageIndex);
    }

    public static com.teltalio.model.response.Response getyuebaoratehistory(Context context, String account, String sessionId, String pageSize, String pageIndex) throws PayException
    {
        return new Pay(context, account, sessionId).getyuebaoratehistory(pageSize, pageIndex);
    }

    public static com.teltalio.model.response.Response yuebaoaccountinfo(Context context, String account, String sessionId, String remark) throws PayException
    {
        return new Pay(context, account, sessionId).yuebaoaccountinfo(remark);
    }

    public static com.teltalio.model.response.Response getcustomeractiveinfo(Context context, String account, String sessionId, String remark) throws PayException
    {
        return new Pay(context, account, sessionId).getcustomeractiveinfo(remark);
    }

    public static com.teltalio.model.response.Response getactivecustomercheck(Context context, String account, String sessionId, String customerId, String customerName, String cardNo, String customerTel, String cardType, String bankCardNo, String bankName, String cvn, String extra) throws PayException
    {
        return new Pay(context, account, sessionId).getactivecustomercheck(customerId, customerName, cardNo, customerTel, cardType, bankCardNo, bankName, cvn, extra);
    }

    public static com.teltalio.model.response.Response getbankcardauthentication(Context context, String account, String sessionId, String customerId, String customerName, String cardNo, String rege, String customerAgent, String customerTel, String cardType, String bankCardNo, String bankName, String cvn, String extra) throws PayException
    {
        return new Pay(context, account, sessionId).getbankcardauthentication(customerId, customerName, cardNo, rege, customerAgent, customerTel, cardType, bankCardNo, bankName, cvn, extra);
    }
    public static Response getBankcardAuthenticationList(Context context, String account, String sessionId, String status, String pageSize, String pageIndex) throws PayException{
        return new Pay(context, account, sessionId).getBankcardAuthenticationList(status, pageSize, pageIndex);
    }

    public static com.teltalio.model.response.Response getverfycode(Context context, String account, String sessionId, String phone, String extra) throws PayException
    {
        return new Pay(context, account, sessionId).getverfycode(phone, extra);
    }

    public static Response getTrainTicket(Context context, String account, String sessionId, String p1, String p2, String p3, String p4, Date p5) throws PayException {
        return new Pay(context, account, sessionId).getTrainTicket(p1, p3, p4, p5, p2);
    }

    public static Response trainTicketMakeOrder(Context context, String account, String sessionId, String p1, String p2, Date p3, String p4, Date p5, Date p6, String p7, String p8, String p9, String p10, String p11, String p12, String p13, String p14, String p15) throws PayException {
        return new Pay(context, account, sessionId).trainTicketMakeOrder(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15);
    }

    public static Response trainTicketPayOrder(Context context, String account, String sessionId, String p1, String p2) throws PayException {
        return new Pay(context, account, sessionId).trainTicketPayOrder(p1, p2);
    }

    public static Response refundOrder(Context context, String account, String sessionId, String p1, String p2) throws PayException {
        return new Pay(context, account, sessionId).refundOrder(p1, p2);
    }

    public static String onEncryptPasswd(Context context, String sessionId, String account) throws PayException {
        return Pay.EncriptPayPasswd(context, account, sessionId);
    }

    public static String onEncryptBankPasswd(Context context, String sessionId, String passwd) throws PayException {
        return Pay.EncriptBankPasswd(context, passwd, sessionId);
    }

    public static Response reverse(Context context, String account, String sessionId, String bankId) throws PayException {
        return new Pay(context, account, sessionId).reverse(bankId);
    }

    public static Response getSystemConfig(Context context, String account) throws PayException {
        return new Pay(context, account).getSystemConfig();
    }

    public static Response fastPaymentMakeOrder(Context context, String account, String sessionId, String deviceId, String bankId) throws PayException {
        return new Pay(context, account, sessionId).fastPaymentMakeOrder(deviceId, bankId);
    }

    public static Response uploadPhoto(Context context, String account, String sessionId, byte[] data, String fileType, PayFileUpLoadListener listener) throws PayException {
        return new Pay(context, account).uploadPhoto(sessionId, data, fileType, listener);
    }

    public static Response queryBankName(Context context, String account, String bankName) throws PayException {
        return new Pay(context, account).queryBankName(bankName);
    }

    public static Response memberConsumeMakeOrder(Context context, String account, String sessionId, String cardNo) throws PayException {
        return new Pay(context, account, sessionId).memberConsumeMakeOrder(cardNo);
    }

    public static Response queryMemberConsumeOrder(Context context, String account, String sessionId, String cardNo) throws PayException {
        return new Pay(context, account, sessionId).queryMemberConsumeOrder(cardNo);
    }

    public static Response updateMemberConsumeOrderStatus(Context context, String account, String sessionId, String cardNo, String type) throws PayException {
        return new Pay(context, account, sessionId).updateMemberConsumeOrderStatus(cardNo, type);
    }

    public static Response regist(Context context,
        String account,
        String merchantName,
        String merchantType,
        String applyName,
        String applyIdType,
        String applyIdNumber,
        String applyIdPhoto,
        String applyPhoto,
        String cardNo,
        String customerName,
        String customerPhoneNumber,
        String phoneNumber,
        String password,
        String email,
        String province,
        String city,
        String address) throws PayException {
        return new Pay(context, account).regist(merchantName, merchantType, applyName, applyIdType, applyIdNumber, applyIdPhoto, applyPhoto, cardNo, customerName, customerPhoneNumber, phoneNumber, password, email, province, city, address);
    }

    public static Response bindBankCard(Context context
        , String account
        , String sessionId
        , String accNo
        , String accName
        , String certType
        , String certId
        , String mobile
        , String phone
        , String cvv2
        , String validDate
        , String noCardPayResIds
        , String productId
        , String orderId
        , String totalAmount
        , String userName
        , String outNoCardPayResIds
        , String bankName
        , String bankCode) throws PayException {
        try {
            signIn(context, account, sessionId);
        } catch (Exception e) {
            throw new PayException("绑定银行卡失败");
        }
        return new Pay(context, account, sessionId).bindBankCard(accNo, accName, certType, certId, mobile, phone, cvv2, validDate, noCardPayResIds, productId, orderId, totalAmount, userName, outNoCardPayResIds, bankName, bankCode);
    }

    public static Response updateCustomerInfo(Context context
            , String account
            , String sessionId
            , String customerName
            , String cardNo
            , String regPlat
            , String province
            , String city
            , String district
            , String address
            , String zipCode
            , String contactName
            , String contactPhone
            , String companyName
            , String orgCode
            , String orgId
            , String bankName
            , String bankCardNo
            , String bankAccName
            , String extRegPlat
            , String taxRegPlat
            , String accountRegPlat
            , String mobile
            , String managerName
            , String managerId
            , String mail
            , String legalName
            , String legalId
            , String legalPhone
            , String remark) throws PayException {

        return new Pay(context
                , account
                , sessionId).updateCreditInfo(customerName
                                        , cardNo
                                        , regPlat
                                        , province
                                        , city
                                        , district
                                        , address
                                        , zipCode
                                        , contactName
                                        , contactPhone
                                        , companyName
                                        , orgCode
                                        , orgId
                                        , bankName
                                        , bankCardNo
                                        , bankAccName
                                        , extRegPlat
                                        , taxRegPlat
                                        , accountRegPlat
                                        , mobile
                                        , managerName
                                        , managerId
                                        , mail
                                        , legalName
                                        , legalId
                                        , legalPhone
                                        , remark);
    }

    public static Response getCreditInfo(Context context
        , String account
        , String sessionId
        , String merchantId) throws PayException {
        return new Pay(context, account, sessionId).getCreditInfo(merchantId);
    }

    public static Response getBanks(Context context, String account) throws PayException {
        return new Pay(context, account).getBanks();
    }

    public static Response getCustomers(Context context, String account, String merchantId) throws PayException {
        return new Pay(context, account).getCustomers(merchantId);
    }


    public static Response activeCustomer(Context context, String account, String customerName) throws PayException {
        return new Pay(context, account, customerName).activeCustomer();
    }

    public static Response getFastPayMentSupportBanks(Context context, String account, String sessionId, String customerId, String payType) throws PayException {
        return new Pay(context, account, sessionId).getFastPayMentSupportBanks(customerId, payType);
    }

    public static Response fastPayMentRechargPrePayOrder(Context context, String account, String sessionId, String merchantId, String amount, String accNo, String bankId, String accName, String certId, String phone, String cvv2, String validDate, String exOrderNo, String payType, String remark) throws PayException {
        return new Pay(context, account, sessionId).fastPayMentRechargPrePayOrder(merchantId, amount, accNo, bankId, accName, certId, phone, cvv2, validDate, exOrderNo, payType, remark);
    }

    public static Response fastPayMentRechargPayOrder(Context context, String account, String sessionId, String orderId, String amount, String cardNo, String bankName, String cardName, String certId, String phone, String cvv2, String validTime, String smsCode, String merchantId, String payType, String remark) throws PayException {
        return new Pay(context, account, sessionId).fastPayMentRechargPayOrder(orderId, amount, cardNo, bankName, cardName, certId, phone, cvv2, validTime, smsCode, merchantId, payType, remark);
    }

    public static Response getFastPayMentUserBindBankCards(Context context, String account, String sessionId, String customerId, String rechargeType) throws PayException {
        return new Pay(context, account, sessionId).getFastPayMentUserBindBankCards(customerId, rechargeType);
    }

    public static Response fastpayMentSendSms(Context context, String account, String sessionId, String accName, String certId) throws PayException {
        return new Pay(context, account, sessionId).fastPaymentSendSms(accName, certId);
    }

    public static Response fastPaymentUnBindBankCard(Context context, String account, String sessionId, String accountName, String credentialId, String aid) throws PayException {
        return new Pay(context, account, sessionId).fastPaymentUnBindBankCard(accountName, credentialId, aid);
    }

    public static Response fastPaymentQueryOrder(Context context, String account, String sessionId, String outOrderId, String customerId) throws PayException {
        return new Pay(context, account, sessionId).fastPaymentQueryOrder(outOrderId, customerId);
    }

    public static  Response getAgreement(Context context, String account, String sessionId) throws PayException {
        return new Pay(context, account, sessionId).getAgreement();
    }

    public static String onEncryptData(Context context, String sessionId, String data) throws PayException {
        return Pay.onEncrptData(context, data, sessionId);
    }

    public static com.teltalio.model.response.Response getAds(Context context, String account, String sessionId, String result, String bankcard) throws PayException {
        return new Pay(context, account, sessionId).getAds(result, bankcard);
    }

    public static Response addproductstorage(Context context, String sessionId, String account, String productId, String brand, String name, String category) throws PayException {
        return new Pay(context, sessionId, account).addproductstorage(productId, brand, name, category);
    }

    public static Response productdetial2customer(Context context, String sessionId, String account, String productId) throws PayException {
        return new Pay(context, sessionId, account).productdetial2customer(productId);
    }

    public static Response producttakeshelves(Context context, String sessionId, String account, String productId) throws PayException {
        return new Pay(context, sessionId, account).producttakeshelves(productId);
    }

    public static Response productshelves(Context context, String sessionId, String account, String productId) throws PayException {
        return new Pay(context, sessionId, account).productshelves(productId);
    }

    public static Response sentreview(Context context, String sessionId, String account, String customerId) throws PayException {
        return new Pay(context, sessionId, account).sentreview(customerId);
    }

    public static Response Updatemallproduct(Context context, String sessionId, String account, String productId, String brand, String name, String category, String expiry, String salesPrice, String description, String status, String stock, String specs, String imageUrl) throws PayException {
        return new Pay(context, sessionId, account).Updatemallproduct(productId, brand, name, category, expiry, salesPrice, description, status, stock, specs, imageUrl);
    }

    public static Response addmallproduct(Context context, String account, String sessionId, String file, String customerId, String data, String brand, String name, String category, String expiry, String salesPrice, String description, String status, String stock, String specs) throws PayException {
        return new Pay(context, account, sessionId).addmallproduct(file, customerId, data, brand, name, category, expiry, salesPrice, description, status, stock, specs);
    }

    public static Response mallRegist(Context context, String account, String sessionId, String merchantId, String data, String catagory, String expiry
            , String brand, String customerType, String customerId, String address, String phone, byte[] file) throws PayException {
        return new Pay(context, account, sessionId).mallRegist(merchantId, data, catagory, expiry, brand, customerType, customerId, address, phone, file);
    }

    public static Response getalljoincustomertype(Context context, String account, String customerId) throws PayException {
        return new Pay(context, account).getalljoincustomertype(customerId);
    }


    public static Response getProductClassity(Context context, String account) throws PayException {
        return new Pay(context, account).getProductClassity();
    }

    public static Response addspectemplate(Context context, String account, String sessionId, String customerId, String checkSpec) throws PayException {
        return new Pay(context, account, sessionId).addspectemplate(customerId, checkSpec);
    }

    public static Response updatespectemplate(Context context, String account, String sessionId, String customerId, String productId, String checkSpec) throws PayException {
        return new Pay(context, account, sessionId).updatespectemplate(customerId, productId, checkSpec);
    }

    public static Response getcustomerspectemplate(Context context, String account, String sessionId) throws PayException {
        return new Pay(context, account, sessionId).getcustomerspectemplate();
    }

    public static Response updatecustomerinfo(Context context, String account, String sessionId, int autoRelease, String postage) throws PayException {
        return new Pay(context, account, sessionId).updatecustomerinfo(autoRelease, postage);
    }


    public static Response UpdateBusinessHourCustomerID(Context context, String account, String sessionId, String workTime, String sendTime) throws PayException {
        return new Pay(context, account, sessionId).UpdateBusinessHourCustomerID(workTime, sendTime);
    }

    public static Response updateCustomerAddress(Context context, String account, String sessionId, String province, String city, String area, String address, String street, String postal, String tel) throws PayException {
        return new Pay(context, account, sessionId).updateCustomerAddress(province, city, area, address, street, postal, tel);
    }

    public static Response UploadFacePhotoFile(Context context, String account, String sessionId, byte[] data, String fileName, PayFileUpLoadListener listener) throws PayException {
        return new Pay(context, account, sessionId).UploadFacePhotoFile(data, fileName, listener);
    }

    public static Response UploadImg(Context context, String account, byte[] data, String accname, PayFileUpLoadListener listener, String fileName,String merchantId,String sessionId) throws PayException {
        return new UnionApi(context, account).UploadimgPhotoFile(data, accname, listener, fileName, merchantId, sessionId);
    }

    public static Response MianXiKa_UploadImg(Context context, String account, String customerAgenId, String filetype, PayFileUpLoadListener listener, String fileName,String merchantId,String sessionId) throws PayException {
        return new UnionApi(context, account).MianXiKaUploadimgPhotoFile(customerAgenId, filetype, listener, fileName, merchantId, sessionId);
    }

    public static Response UploadFile(Context context, String account, String sessionId, byte[] data, String fileName, PayFileUpLoadListener listener) throws PayException {
        return new Pay(context, account, sessionId).UploadFile(data, fileName, listener);
    }

    public static Response cproductlist(Context context, String account, String sessionId, String users, String productName, String account_token, String fileName) throws PayException {
        return new Pay(context, account, sessionId).cproductlist(users, productName, account_token, fileName);
    }

    public static Response getcustomerinfo(Context context, String account, String sessionId) throws PayException {
        return new Pay(context, account, sessionId).getcustomerinfo();
    }

    public static Response updatecustomerpostage(Context context, String account, String sessionId, String postageValue, String customerValue) throws PayException {
        return new Pay(context, account, sessionId).updatecustomerpostage(postageValue, customerValue);
    }

    public static Response CheckActCode(Context context, String account, String actcode, String postageValue) throws PayException {
        return new Pay(context, account).CheckActCode(actcode, postageValue);
    }


    public static Response GetRejectReas(Context context, String account, String actcode) throws PayException {
        return new Pay(context, account).GetRejectReas(actcode);
    }



    public static Response micropay(Context context, String account, String authcode, String money, String out_trade_no, String goodsName, String userName) throws PayException {
        return new Pay(context, account).micropay(authcode, money, out_trade_no, goodsName, userName);
    }

    public static Response queryMicropay(Context context, String account, String authcode, String money) throws PayException {
        return new Pay(context, account).queryMicropay(authcode, money);
    }

    public static Response offlineMakeOder(Context context, String account, String sessionId, String cardNo, String amount, String customername) throws PayException {
        return new Pay(context, account).offlineMakeOder(sessionId, cardNo, amount, customername);
    }


    public static com.teltalio.model.response.Response requestProcess(Context context, String account, String accName, String certId, String amount) throws PayException {
        return new Pay(context, account).requestProcess(accName, certId, amount);
    }

    public static boolean isSignIn(Context context, String account) {

        return false;
    }
}
