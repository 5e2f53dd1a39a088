/*
 * Static entry points that turn one-line calls into calls on a client object. Most methods build a
 * new Pay from the Android Context and base URL, forward the remaining arguments to the Pay method
 * of the same or a similar name, and return what it gives back. The class holds no fields, so
 * nothing is shared or cached between calls. Where the customer id belongs to the instance, the
 * three-argument Pay constructor takes it; elsewhere it travels as an ordinary argument. A few
 * calls attach a flow id through setFlowId first, bindBankCard signs in before binding, and some
 * methods deliver results through a BeanListener instead of a return value.
 */
package com.teltalio.pay.http;

import android.content.Context;
import android.os.Bundle;

import com.teltalio.bean.BeanListener;

import java.util.Date;

/**
 * Has only static methods and no state. Callers pass the context and base URL again on every call,
 * and no client object is kept from one call to the next.
 */
public class PayInterface {

    /**
     * Uses the two-argument Pay constructor, so the customer id is passed with the settle date as
     * a method argument rather than stored on the instance. Any PayException from Pay reaches the
     * caller unchanged because nothing is caught here.
     */
    public static Response getsettledetail(Context context, String baseUrl, String customerId, String settleDate) throws PayException {
        return new Pay(context, baseUrl).getsettledetail(customerId, settleDate);
    }

    /**
     * Returns nothing and declares no checked exception, unlike the Response-returning methods.
     * Whatever the agreement call produces can reach the caller only through the BeanListener.
     */
    public static void regsitAgreement(Context context, String baseUrl, BeanListener listener){
        Pay pay = new Pay(context, baseUrl);
        pay.regsitAgreement(listener);
    }

    /**
     * Uses the same listener pattern as regsitAgreement: the serial number is forwarded unchanged,
     * and any outcome arrives through the listener rather than a return value.
     */
    public static void getWriteOffKey(Context context, String baseUrl, String mbSerialNumber, BeanListener listener){
        Pay pay = new Pay(context, baseUrl);
        pay.getWriteOffKey(mbSerialNumber, listener);
    }

    /**
     * The argument order changes on the way through. Here status comes right after the two dates,
     * but Pay.getWriteOffRecord receives pageNo and pageSize first and status last. Status has the
     * same String type as startDate and endDate, so a misplaced argument among those three would
     * still compile.
     */
    public static void getWriteOffRecord(Context context, String baseUrl, String mbSerialNumber, String startDate, String endDate, String status, int pageNo, int pageSize, BeanListener listener){
        Pay pay = new Pay(context, baseUrl);
        pay.getWriteOffRecord(mbSerialNumber, startDate, endDate, pageNo, pageSize, status, listener);
    }

    /**
     * Passes the three String values in the same order to the listener-based write-off call. No
     * encoding or checking happens in this layer.
     */
    public static void writeOffVeraction(Context context, String baseUrl, String encryptResult, String content, String modulus, BeanListener listener){
        Pay pay = new Pay(context, baseUrl);
        pay.writeOffVeraction(encryptResult, content, modulus, listener);
    }

    /**
     * thirdUserId and thiredType go to Pay in this order. The method only creates the client and
     * passes back its Response.
     */
    public static Response querySingleThirdParty(Context context, String baseUrl, String thirdUserId, String thiredType) throws PayException {
        return new Pay(context, baseUrl).querySingleThirdParty(thirdUserId, thiredType);
    }

    /**
     * The argument order roleId, source, thirdUserId matches Pay's. All three are Strings, so the
     * compiler cannot catch a swapped pair.
     */
    public static Response unRelation(Context context, String baseUrl, String roleId, String source, String thirdUserId) throws PayException {
        return new Pay(context, baseUrl).unRelation(roleId, source, thirdUserId);
    }

    /**
     * Each call gets its own Pay. This SMS step and a later bindRelation therefore share no object
     * created here, and the caller must carry values such as the phone number into the second
     * call.
     */
    public static Response relationSendSmscode(Context context, String baseUrl, String cardNumber, String phone) throws PayException {
        return new Pay(context, baseUrl).relationSendSmscode(cardNumber, phone);
    }

    /**
     * Forwards seven String arguments in the same order with no checks. A swap between, for
     * example, phone and phonecode would compile and reach Pay unnoticed.
     */
    public static Response bindRelation(Context context, String baseUrl, String appId, String source, String authCode, String roleId, String phone, String phonecode, String promotionId) throws PayException {
        return new Pay(context, baseUrl).bindRelation(appId, source, authCode, roleId, phone, phonecode, promotionId);
    }

    /**
     * Passes customerId as an argument with the two-argument constructor, the same pattern as
     * getsettledetail.
     */
    public static Response getAuthConfig(Context context, String baseUrl, String customerId, String source) throws PayException {
        return new Pay(context, baseUrl).getAuthConfig(customerId, source);
    }

    public static Response queryRelation(Context context, String baseUrl, String cardNumber, String source) throws PayException {
        return new Pay(context, baseUrl).queryRelation(cardNumber, source);
    }

    /**
     * Forwards customerId, pid and pCode in the order received.
     */
    public static Response getMainScanConfig(Context context, String baseUrl, String customerId, String pid, String pCode) throws PayException {
        return new Pay(context, baseUrl).getMainScanConfig(customerId, pid, pCode);
    }

    /**
     * Passes customerId before phone to qcodepaysendsms, keeping the facade's order.
     */
    public static Response qcodepaysendsms(Context context, String baseUrl, String customerId, String phone) throws PayException {
        return new Pay(context, baseUrl).qcodepaysendsms(customerId, phone);
    }

    /**
     * The code checked here comes from the caller. No value from qcodepaysendsms is kept by this
     * class between the two calls.
     */
    public static Response verifyqcodepaycode(Context context, String baseUrl, String phone, String amount, String customerId, String promotionId, String code, String pid) throws PayException {
        return new Pay(context, baseUrl).verifyqcodepaycode(phone, amount, customerId, promotionId, code, pid);
    }

    /**
     * The amount stays a String. Nothing here parses or validates it, so any format rules belong
     * to Pay.memberpay or what it calls.
     */
    public static Response memberpay(Context context, String baseUrl, String phone, String amount, String customerId, String pid) throws PayException {
        return new Pay(context, baseUrl).memberpay(phone, amount, customerId, pid);
    }

    /**
     * The promotion report calls on these lines share the shape promotionId then date, each on a
     * fresh Pay built without a customer id.
     */
    public static Response getPromotionReport(Context context, String baseUrl, String promotionId, String date) throws PayException {
        return new Pay(context, baseUrl).getPromotionReport(promotionId, date);
    }

    public static Response getPromotionMemberReport(Context context, String baseUrl, String promotionId, String date) throws PayException {
        return new Pay(context, baseUrl).getPromotionMemberReport(promotionId, date);
    }

    public static Response getPromotionProfitReport(Context context, String baseUrl, String promotionId, String date) throws PayException {
        return new Pay(context, baseUrl).getPromotionProfitReport(promotionId, date);
    }

    /**
     * Paging values are ints here, unlike the String page and count taken by Trading_Order and
     * getSvchis.
     */
    public static Response getPrmotionMember(Context context, String baseUrl, String promotionId, String date, int pageNo, int pageSize) throws PayException {
        return new Pay(context, baseUrl).getPrmotionMember(promotionId, date, pageNo, pageSize);
    }

    public static Response getPrmotionProfit(Context context, String baseUrl, String promotionId, String date, int pageNo, int pageSize) throws PayException {
        return new Pay(context, baseUrl).getPrmotionProfit(promotionId, date, pageNo, pageSize);
    }

    /**
     * Forwards customerId and date unchanged to GetReport.
     */
    public static Response GetReport(Context context, String baseUrl, String customerId, String date) throws PayException {
        return new Pay(context, baseUrl).GetReport(customerId, date);
    }

    /**
     * All six arguments, including page and count, pass through as Strings in the order received.
     */
    public static Response Trading_Order(Context context, String baseUrl, String customerId, String page, String count, String consumeType, String code, String date) throws PayException {
        return new Pay(context, baseUrl).Trading_Order(customerId, page, count, consumeType, code, date);
    }

    /**
     * Needs only the customer id, given as a method argument rather than through the constructor.
     */
    public static Response Merchant_Account_Information(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl).Merchant_Account_Information(customerId);
    }

    /**
     * Forwards customerId and authCode unchanged to QRCodeQuery.
     */
    public static Response QRCodeQuery(Context context, String baseUrl, String customerId, String authCode) throws PayException
    {
        return new Pay(context, baseUrl).QRCodeQuery(customerId, authCode);
    }

    /**
     * Forwards the six binding values in order. key, appId, appKey, mid and mKey are all Strings,
     * so their positions must match Pay.setWeiXinBind exactly.
     */
    public static Response setWeiXinBind(Context context, String baseUrl, String customerId, String key, String appId, String appKey, String mid, String mKey) throws PayException {
        return new Pay(context, baseUrl).setWeiXinBind(customerId, key, appId, appKey, mid, mKey);
    }

    /**
     * Takes the same customerId and key as setWeiXinBind but no binding values.
     */
    public static Response getWeiXinBind(Context context, String baseUrl, String customerId, String key) throws PayException {
        return new Pay(context, baseUrl).getWeiXinBind(customerId, key);
    }

    /**
     * Builds the client without a customer id and passes customerId to totalPayMentMoney.
     */
    public static Response totalPayMentMoney(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl).totalPayMentMoney(customerId);

    }
    /**
     * The query method has no flow-id parameter, so setFlowId is the only way flowId reaches Pay
     * here. The chain calls setFlowId on the new object first and then runs the query on what it
     * returns.
     */
    public static Response hisenceQueryOrder(Context context, String baseUrl, String customerId, String terminalFlowId, String dealTime, String flowId) throws PayException {
        return new Pay(context, baseUrl).setFlowId(flowId).hisenceQueryOrder(customerId, terminalFlowId, dealTime);
    }

    /**
     * Forwards userAccount and orderId in the order received.
     */
    public static Response cancelMemberRechargeOrder(Context context, String baseUrl, String userAccount, String orderId) throws PayException {
        return new Pay(context, baseUrl).cancelMemberRechargeOrder(userAccount, orderId);
    }

    /**
     * Forwards customerId and memberTicketId to processMemberTicket.
     */
    public static Response processMemberTicket(Context context, String baseUrl, String customerId, String memberTicketId) throws PayException {
        return new Pay(context, baseUrl).processMemberTicket(customerId, memberTicketId);
    }

    /**
     * All paging and filter values are Strings and keep the facade's order: pageIndex, pageSize,
     * memberMobilePhone, timeType.
     */
    public static Response getSvchis(Context context, String baseUrl, String customerId, String pageIndex, String pageSize, String memberMobilePhone, String timeType) throws PayException {
        return new Pay(context, baseUrl).getSvchis( customerId, pageIndex, pageSize, memberMobilePhone, timeType);
    }

    /**
     * Follows the getSvchis pattern with ticketType as the filter.
     */
    public static Response getreleaseticketlist(Context context, String baseUrl, String customerId, String pageIndex, String pageSize, String ticketType) throws PayException {
        return new Pay(context, baseUrl).getreleaseticketlist(customerId, pageIndex, pageSize, ticketType);
    }

    /**
     * Discards whatever Pay.sign gives back, so the caller learns of failure only through a thrown
     * PayException. The context goes both to the constructor and to sign.
     */
    public static void signIn(Context context, String baseUrl, String customerId) throws PayException {
        new Pay(context, baseUrl).sign(context, customerId);
    }

    /**
     * Calls a static method on Pay. No base URL is taken and no Pay instance is built in this
     * method.
     */
    public static String getCustomerProductVersion(Context context, String customerId) {
        return Pay.getCustomerProductVersion(context, customerId);
    }

    /**
     * Passes the context again to login as well as to the constructor. The customer id goes as an
     * argument, not into the instance.
     */
    public static Response login(Context context, String baseUrl, String customerId, String password) throws PayException {
        return new Pay(context, baseUrl).login(context, customerId, password);
    }

    /**
     * Forwards isNoPassword as a String after the password, in the same order as the parameters.
     */
    public static Response noPwdLogin(Context context, String baseUrl, String customerId, String loginPassword, String isNoPassword) throws PayException {
        return new Pay(context, baseUrl).noPwdLogin(context, customerId, loginPassword, isNoPassword);
    }

    /**
     * Needs only a device id. Neither a customer id nor a password is passed.
     */
    public static Response loginBigPos(Context context, String baseUrl, String deviceId) throws PayException {
        return new Pay(context, baseUrl).loginBigPos(deviceId);
    }

    /**
     * Returns the Response class from com.teltalio.model.response, not the Response used by most
     * methods here, so callers must import the matching type. It uses the three-argument
     * constructor, so customerId lives on the Pay instance and is not repeated in the call.
     */
    public static com.teltalio.model.response.Response getProductList(Context context, String baseUrl, String customerId, String pType, String operatorKind) throws PayException {
        return new Pay(context, baseUrl, customerId).getProductList(pType, operatorKind);
    }


    /**
     * Needs no method arguments because the customer id was given to the constructor.
     */
    public static Response queryAccountBalance(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl, customerId).queryAccountBalance();
    }

    /**
     * Forwards pid to queryCardInfo on a customer-bound Pay.
     */
    public static Response queryCardInfo(Context context, String baseUrl, String customerId, String pid) throws PayException {
        return new Pay(context, baseUrl, customerId).queryCardInfo(pid);
    }

    /**
     * Sets flowId on the new Pay first, then calls the recharge method on the returned object. The
     * Bundle of extras is passed through untouched.
     */
    public static Response rechargeAccountByBankCard(Context context, String baseUrl, String customerId, String pid, String password, String money, String flowId, Bundle extras) throws PayException {
        return new Pay(context, baseUrl, customerId).setFlowId(flowId).rechargeAccountByBankCard(pid, password, money, extras);
    }

    /**
     * Differs from activeCustomer further down only in letter case, and takes password, money and
     * extras where that one takes none. The two names are easy to confuse when editing.
     */
    public static Response activecustomer(Context context, String baseUrl, String customerId, String password, String money, Bundle extras) throws PayException {
        return new Pay(context, baseUrl, customerId).activecustomer(password, money, extras);
    }

    /**
     * amount is an int here, while most money values in this class are Strings.
     */
    public static Response buyProduct(Context context, String baseUrl, String customerId, String password, String target, String pid, int amount) throws PayException {
        return new Pay(context, baseUrl, customerId).buyProduct(password, target, pid, amount);
    }

    /**
     * The facade takes pid before password, but Pay.queryBankCardBalance receives password first.
     * For example, queryBankCardBalance(ctx, url, "c1", "P9", "pw", "f1", b) becomes new Pay(ctx,
     * url, "c1").setFlowId("f1").queryBankCardBalance("pw", "P9", b). Both are Strings, so the
     * swap is invisible to the compiler.
     */
    public static Response queryBankCardBalance(Context context, String baseUrl, String customerId, String pid, String password, String flowId, Bundle extras) throws PayException {
        return new Pay(context, baseUrl, customerId).setFlowId(flowId).queryBankCardBalance(password, pid, extras);
    }

    /**
     * oldPasswd and newPasswd keep their order. They share a type, so reversing them would compile
     * and send the values in the wrong roles.
     */
    public static Response modifyLoginPasswd(Context context, String baseUrl, String customerId, String oldPasswd, String newPasswd) throws PayException {
        return new Pay(context, baseUrl, customerId).modifyLoginPasswd(oldPasswd, newPasswd);
    }

    /**
     * Same shape as modifyLoginPasswd, calling the pay-password method instead.
     */
    public static Response modifyPayPasswd(Context context, String baseUrl, String customerId, String oldPasswd, String newPasswd) throws PayException {
        return new Pay(context, baseUrl, customerId).modifyPayPasswd(oldPasswd, newPasswd);
    }

    /**
     * Reorders again: the facade takes password before pid, while Pay.deposit receives pid first.
     * money, thirdUserId and withdrawalType keep their relative order at the end.
     */
    public static Response deposit(Context context, String baseUrl, String customerId, String password, String pid, String money, String thirdUserId, String withdrawalType) throws PayException {
        return new Pay(context, baseUrl, customerId).deposit(pid, password, money, thirdUserId, withdrawalType);
    }

    /**
     * Takes no password, unlike deposit, and forwards pid and money in the same order.
     */
    public static Response AutoDeposit(Context context, String baseUrl, String customerId, String pid, String money) throws PayException {
        return new Pay(context, baseUrl, customerId).AutoDeposit(pid, money);
    }

    /**
     * beginTime and endTime stay Strings; only the paging values are ints. All are forwarded in
     * the facade's order.
     */
    public static Response getOrderList(Context context, String baseUrl, String customerId, String orderType, String beginTime, String endTime, int pageNo, int pageSize, String costumeType) throws PayException {
        return new Pay(context, baseUrl, customerId).getOrderList(orderType, beginTime, endTime, pageNo, pageSize, costumeType);
    }

    /**
     * Matches getOrderList and adds code as the last argument.
     */
    public static Response getOrderRecordList(Context context, String baseUrl, String customerId, String orderType, String beginTime, String endTime, int pageNo, int pageSize, String costumeType, String code) throws PayException {
        return new Pay(context, baseUrl, customerId).getOrderRecordList(orderType, beginTime, endTime, pageNo, pageSize, costumeType, code);
    }

    /**
     * Forwards code first, followed by the time range and paging values, matching the facade
     * order.
     */
    public static Response getTicketOrderList(Context context, String baseUrl, String customerId, String code, String beginTime, String endTime, int pageNo, int pageSize) throws PayException {
        return new Pay(context, baseUrl, customerId).getTicketOrderList(code, beginTime, endTime, pageNo, pageSize);
    }

    /**
     * Needs no method arguments because the customer id is on the instance.
     */
    public static Response getDepositBankcard(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl, customerId).getDepositBankcard();
    }

    /**
     * Forwards type and the int paging values in order.
     */
    public static Response getAccountFlowList(Context context, String baseUrl, String customerId, String type, int pageNo, int pageSize) throws PayException {
        return new Pay(context, baseUrl, customerId).getAccountFlowList(type, pageNo, pageSize);
    }

    /**
     * Passes lastMessgeTime as a String between type and the paging ints.
     */
    public static Response getMessage(Context context, String baseUrl, String customerId, String type, String lastMessgeTime, int pageNo, int pageSize) throws PayException {
        return new Pay(context, baseUrl, customerId).getMessage(type, lastMessgeTime, pageNo, pageSize);
    }

    /**
     * Forwards orderNo to getOrderDetail on a customer-bound Pay.
     */
    public static Response getOrderDetail(Context context, String baseUrl, String customerId, String orderNo) throws PayException {
        return new Pay(context, baseUrl, customerId).getOrderDetail(orderNo);
    }

    /**
     * Forwards productId, from, to, time and seatClass unchanged. time is a String here, while the
     * train methods take Date.
     */
    public static Response getFlights(Context context, String baseUrl, String customerId, String productId, String from, String to, String time, String seatClass) throws PayException {
        return new Pay(context, baseUrl, customerId).getFlights(productId, from, to, time, seatClass);
    }

    /**
     * Forwards 34 values in the same order as received. Only arrTime, dptTime and dptDate are
     * Date; every other value is a String, so the compiler catches a misplaced Date but not two
     * swapped Strings.
     */
    public static Response fligtTicketMakeOrder(Context context, String baseUrl, String customerId, String productId, String flightNo, String cabinCode, String arrAirport, String arrTerm, Date arrTime, String dptAirport, String dptTerm, Date dptTime, Date dptDate, String oilFee, String osiMobile, String policyContent, String airportFee, String routes, String passengers, String officeId, String policyId, String price, String isChild, String yPrice, String companyCode, String companyNameBref, String mileage, String discount, String planeType, String planeTypeName, String dptCode, String arrCode, String isNeedRt, String proxyFee, String priceSource, String deliverPrice, String policyText) throws PayException {
        return new Pay(context, baseUrl, customerId).fligtTicketMakeOrder(productId, flightNo, cabinCode, arrAirport, arrTerm, arrTime, dptAirport, dptTerm, dptTime, dptDate, oilFee, osiMobile, policyContent, airportFee, routes, passengers, officeId, policyId, price, isChild, yPrice, companyCode, companyNameBref, mileage, discount, planeType, planeTypeName, dptCode, arrCode, isNeedRt, proxyFee, priceSource, deliverPrice, policyText);
    }

    /**
     * Takes the order id and pay password after productId, in the order Pay expects.
     */
    public static Response fligtTicketPayOrder(Context context, String baseUrl, String customerId, String productId, String orderId, String payPswd) throws PayException {
        return new Pay(context, baseUrl, customerId).fligtTicketPayOrder(productId, orderId, payPswd);
    }

    /**
     * Passes the byte array as given, with no copying or size check here, and returns the
     * model-package Response type.
     */
    public static com.teltalio.model.response.Response uploadSignData(Context context, String baseUrl, String customerId, String orderId, byte[] image) throws PayException {
        return new Pay(context, baseUrl, customerId).uploadSignData(orderId, image);
    }

    /**
     * The password moves position: the facade takes pid, posSerial, password, track2, track3,
     * rechargeSum, while Pay gets pid, posSerial, track2, track3, password, rechargeSum. Given
     * ("P", "S", "pw", "t2", "t3", "100"), Pay receives ("P", "S", "t2", "t3", "pw", "100").
     */
    public static Response rechargeAccountByBindCard(Context context, String baseUrl, String customerId, String pid, String posSerial, String password, String track2, String track3, String rechargeSum) throws PayException {
        return new Pay(context, baseUrl, customerId).rechargeAccountByBindCard(pid, posSerial, track2, track3, password, rechargeSum);
    }

    /**
     * The travel date is a Date here. Any conversion to a text form happens inside Pay, not in
     * this class.
     */
    public static Response getTrainTickets(Context context, String baseUrl, String customerId, String productId, String startStation, String endStation, Date date) throws PayException {
        return new Pay(context, baseUrl, customerId).getTrainTickets(productId, startStation, endStation, date);
    }

    /**
     * getProvinces, getLifeCompanys, getLifeQueryBills and getLifePayOrder each build their own
     * Pay. Nothing links them inside this class, so any value one needs from another's result must
     * be passed in by the caller.
     */
    public static Response getProvinces(Context context, String baseUrl, String customerId, String productId) throws PayException {
        return new Pay(context, baseUrl, customerId).getProvinces(productId);
    }

    public static Response getLifeCompanys(Context context, String baseUrl, String customerId, String productId, String province, String city) throws PayException {
        return new Pay(context, baseUrl, customerId).getLifeCompanys(productId, province, city);
    }

    /**
     * Forwards productId, companyCode and target in the order received.
     */
    public static Response getLifeQueryBills(Context context, String baseUrl, String customerId, String productId, String companyCode, String target) throws PayException {
        return new Pay(context, baseUrl, customerId).getLifeQueryBills(productId, companyCode, target);
    }

    /**
     * Passes the money as a String after the pay password, matching the facade order.
     */
    public static Response getLifePayOrder(Context context, String baseUrl, String customerId, String productId, String orderId, String payPassword, String money) throws PayException {
        return new Pay(context, baseUrl, customerId).getLifePayOrder(productId, orderId, payPassword, money);
    }

    /**
     * The yuebao methods take a customerNo in addition to the customerId fixed on the instance,
     * and return the model-package Response type.
     */
    public static com.teltalio.model.response.Response yuebaoaccountin(Context context, String baseUrl, String customerId, String customerNo, String pwd, String money) throws PayException {
        return new Pay(context, baseUrl, customerId).yuebaoaccountin(customerNo, pwd, money);
    }

    /**
     * Mirrors yuebaoaccountin with the same three arguments in the same order.
     */
    public static com.teltalio.model.response.Response yuebaoaccountout(Context context, String baseUrl, String customerId, String customerNo, String pwd, String money) throws PayException
    {
        return new Pay(context, baseUrl, customerId).yuebaoaccountout(customerNo, pwd, money);
    }

    /**
     * Forwards customerNo, count, type, day and historyDay as Strings in the order received.
     */
    public static com.teltalio.model.response.Response getyuebaoaccountdetails(Context context, String baseUrl, String customerId, String customerNo, String count, String type, String day, String historyDay) throws PayException
    {
        return new Pay(context, baseUrl, customerId).getyuebaoaccountdetails(customerNo, count, type, day, historyDay);
    }

    /**
     * Forwards customerNo and day to getyuebaoratehistory.
     */
    public static com.teltalio.model.response.Response getyuebaoratehistory(Context context, String baseUrl, String customerId, String customerNo, String day) throws PayException
    {
        return new Pay(context, baseUrl, customerId).getyuebaoratehistory(customerNo, day);
    }

    /**
     * Needs only customerNo beyond the customer id already given to the constructor.
     */
    public static com.teltalio.model.response.Response yuebaoaccountinfo(Context context, String baseUrl, String customerId, String customerNo) throws PayException
    {
        return new Pay(context, baseUrl, customerId).yuebaoaccountinfo(customerNo);
    }

    /**
     * Same shape as yuebaoaccountinfo, calling getcustomeractiveinfo instead.
     */
    public static com.teltalio.model.response.Response getcustomeractiveinfo(Context context, String baseUrl, String customerId, String customerNo) throws PayException
    {
        return new Pay(context, baseUrl, customerId).getcustomeractiveinfo(customerNo);
    }

    /**
     * Forwards nine String values, including the card photos, in the order received.
     */
    public static com.teltalio.model.response.Response getactivecustomercheck(Context context, String baseUrl, String customerId, String customerNo, String cvv2, String mobilePhone, String orderId, String verfyCode, String bankCardFontPhoto, String bankCardBackPhoto, String bankCardNumber, String cardDate) throws PayException
    {
        return new Pay(context, baseUrl, customerId).getactivecustomercheck(customerNo, cvv2, mobilePhone, orderId, verfyCode, bankCardFontPhoto, bankCardBackPhoto, bankCardNumber, cardDate);
    }

    /**
     * Forwards eleven Strings in the order received, so their positions must match
     * Pay.getbankcardauthentication exactly. Note that verfyCode comes after cardDate here but
     * after orderId in getactivecustomercheck.
     */
    public static com.teltalio.model.response.Response getbankcardauthentication(Context context, String baseUrl, String customerId, String customerNo, String cvv2, String mobilePhone, String orderId, String userName, String userIDs, String bankCardNumber, String cardDate, String verfyCode, String bankCardFontPhoto, String bankCardBackPhoto) throws PayException
    {
        return new Pay(context, baseUrl, customerId).getbankcardauthentication(customerNo, cvv2, mobilePhone, orderId, userName, userIDs, bankCardNumber, cardDate, verfyCode, bankCardFontPhoto, bankCardBackPhoto);
    }
    /**
     * Returns this package's Response rather than the model-package type used by its neighbours.
     * page and count are Strings.
     */
    public static Response getBankcardAuthenticationList(Context context, String baseUrl, String customerId, String customerNo, String page, String count) throws PayException{
        return new Pay(context, baseUrl, customerId).getBankcardAuthenticationList(customerNo, page, count);
    }

    /**
     * Forwards customerNo and mobilePhone to getverfycode.
     */
    public static com.teltalio.model.response.Response getverfycode(Context context, String baseUrl, String customerId, String customerNo, String mobilePhone) throws PayException
    {
        return new Pay(context, baseUrl, customerId).getverfycode(customerNo, mobilePhone);
    }

    /**
     * Moves trainCode from second to last: the facade takes trainCode, from, to, date, while Pay
     * gets from, to, date, trainCode. For example, ("G1", "A", "B", d) becomes
     * getTrainTicket(productId, "A", "B", d, "G1").
     */
    public static Response getTrainTicket(Context context, String baseUrl, String customerId, String productId, String trainCode, String from, String to, Date date) throws PayException {
        return new Pay(context, baseUrl, customerId).getTrainTicket(productId, from, to, date, trainCode);
    }

    /**
     * Forwards fifteen values in the order received. startTime, arriveTime and date are Date; the
     * rest are Strings.
     */
    public static Response trainTicketMakeOrder(Context context, String baseUrl, String customerId, String productId, String startStation, Date startTime, String arriveStation, Date arriveTime, Date date, String trainCode, String passengers, String contactPeople, String contactMobile, String contactAddress, String contactMail, String seatType, String price, String money) throws PayException {
        return new Pay(context, baseUrl, customerId).trainTicketMakeOrder(productId, startStation, startTime, arriveStation, arriveTime, date, trainCode, passengers, contactPeople, contactMobile, contactAddress, contactMail, seatType, price, money);
    }

    /**
     * Takes only the order id and pay password beyond the customer id on the instance.
     */
    public static Response trainTicketPayOrder(Context context, String baseUrl, String customerId, String orderId, String payPasswd) throws PayException {
        return new Pay(context, baseUrl, customerId).trainTicketPayOrder(orderId, payPasswd);
    }

    /**
     * Has the same shape as trainTicketPayOrder, calling refundOrder instead.
     */
    public static Response refundOrder(Context context, String baseUrl, String customerId, String orderId, String payPasswd) throws PayException {
        return new Pay(context, baseUrl, customerId).refundOrder(orderId, payPasswd);
    }

    /**
     * Reverses the argument order: the facade takes customerId then passwd, while
     * Pay.EncriptPayPasswd receives passwd then customerId. The method is static on Pay, so no
     * base URL or instance is involved.
     */
    public static String onEncryptPasswd(Context context, String customerId, String passwd) throws PayException {
        return Pay.EncriptPayPasswd(context, passwd, customerId);
    }

    /**
     * Reverses the arguments in the same way as onEncryptPasswd, calling the bank-password
     * variant.
     */
    public static String onEncryptBankPasswd(Context context, String customerId, String passwd) throws PayException {
        return Pay.EncriptBankPasswd(context, passwd, customerId);
    }

    /**
     * Passes flowId as an ordinary argument to reverse rather than through setFlowId as the
     * recharge and balance calls do.
     */
    public static Response reverse(Context context, String baseUrl, String customerId, String flowId) throws PayException {
        return new Pay(context, baseUrl, customerId).reverse(flowId);
    }

    /**
     * Needs neither a customer id nor any other argument beyond the context and base URL.
     */
    public static Response getSystemConfig(Context context, String baseUrl) throws PayException {
        return new Pay(context, baseUrl).getSystemConfig();
    }

    /**
     * Passes productId and money as Strings to fastPaymentMakeOrder.
     */
    public static Response fastPaymentMakeOrder(Context context, String baseUrl, String customerId, String productId, String money) throws PayException {
        return new Pay(context, baseUrl, customerId).fastPaymentMakeOrder(productId, money);
    }

    /**
     * Takes a listener and also returns a Response. data and filePath both go to Pay, which
     * decides how to use them.
     */
    public static Response uploadPhoto(Context context, String baseUrl, String type, byte[] data, String filePath, PayFileUpLoadListener listener) throws PayException {
        return new Pay(context, baseUrl).uploadPhoto(type, data, filePath, listener);
    }

    /**
     * Forwards keyWord unchanged to queryBankName.
     */
    public static Response queryBankName(Context context, String baseUrl, String keyWord) throws PayException {
        return new Pay(context, baseUrl).queryBankName(keyWord);
    }

    /**
     * memberConsumeMakeOrder, queryMemberConsumeOrder and updateMemberConsumeOrderStatus each use
     * a new customer-bound Pay. The caller must carry the orderId from one call to the next.
     */
    public static Response memberConsumeMakeOrder(Context context, String baseUrl, String customerId, String money) throws PayException {
        return new Pay(context, baseUrl, customerId).memberConsumeMakeOrder(money);
    }

    public static Response queryMemberConsumeOrder(Context context, String baseUrl, String customerId, String orderId) throws PayException {
        return new Pay(context, baseUrl, customerId).queryMemberConsumeOrder(orderId);
    }

    /**
     * Passes status as a String with no check against any fixed set of values here.
     */
    public static Response updateMemberConsumeOrderStatus(Context context, String baseUrl, String customerId, String orderId, String status) throws PayException {
        return new Pay(context, baseUrl, customerId).updateMemberConsumeOrderStatus(orderId, status);
    }

    /**
     * Uses the two-argument constructor because no customer id exists yet. The sixteen String
     * fields are forwarded in the order received.
     */
    public static Response regist(Context context,
        String baseUrl,
        String posSerial,
        String customerName,
        String password,
        String contactPhone,
        String ids,
        String promotionMobilePhone,
        String holdCardPhoto,
        String idFontPhoto,
        String idBackPhoto,
        String togetherPhoto,
        String legalName,
        String startDate,
        String endDate,
        String legalContactAddress,
        String checkCode,
        String dCode) throws PayException {
        return new Pay(context, baseUrl).regist(posSerial, customerName, password, contactPhone, ids, promotionMobilePhone, holdCardPhoto, idFontPhoto, idBackPhoto, togetherPhoto, legalName, startDate, endDate, legalContactAddress, checkCode, dCode);
    }

    /**
     * Binding takes two Pay instances: signIn builds one to sign in, and a second one performs the
     * bind.
     */
    public static Response bindBankCard(Context context
        , String baseUrl
        , String customerId
        , String bindCustomerId
        , String bankCardNumber
        , String cardHolderName
        , String cardHolderIds
        , String accountType
        , String cardHolderMobilePhone
        , String province
        , String city
        , String bankName
        , String bankAllName
        , String fenHangName
        , String zhiHangName
        , String togetherLineNumber
        , String bankCardFontPhoto
        , String bankCardBackPhoto
        , String holdBankCardPhoto) throws PayException {
        // Sign-in runs before the bind call. If it fails, the bind is never attempted.
        try {
            signIn(context, baseUrl, customerId);
        } catch (Exception e) {
            // The catch takes any Exception, runtime ones included, and throws a new PayException
            // whose fixed message means "binding bank card failed". The caught exception e is not
            // passed to it.
            throw new PayException("绑定银行卡失败");
        }
        // bindCustomerId is forwarded separately from the customerId given to the constructor; the
        // fifteen values after it keep the facade's order.
        return new Pay(context, baseUrl, customerId).bindBankCard(bindCustomerId, bankCardNumber, cardHolderName, cardHolderIds, accountType, cardHolderMobilePhone, province, city, bankName, bankAllName, fenHangName, zhiHangName, togetherLineNumber, bankCardFontPhoto, bankCardBackPhoto, holdBankCardPhoto);
    }

    /**
     * Not to be confused with updatecustomerinfo further down, whose name differs only in letter
     * case.
     */
    public static Response updateCustomerInfo(Context context
            , String baseUrl
            , String customerId
            , String creditCustomerId
            , String customerName
            , String legalName
            , String contactPhone
            , String ids
            , String startDate
            , String endDate
            , String legalContactAddress
            , String holdCardPhoto
            , String idFontPhoto
            , String idBackPhoto
            , String togetherPhoto
            , String bankCardNumber
            , String cardHolderName
            , String cardHolderIds
            , String accountType
            , String cardHolderMobilePhone
            , String province
            , String city
            , String bankName
            , String bankAllName
            , String fenHangName
            , String zhiHangName
            , String togetherLineNumber
            , String bankCardFontPhoto
            , String bankCardBackPhoto
            , String holdBackPhoto) throws PayException {

        // The facade name says customer info, but the call goes to Pay.updateCreditInfo.
        // creditCustomerId leads, and the remaining twenty-six Strings follow in the order
        // received, ending with holdBackPhoto.
        return new Pay(context
                , baseUrl
                , customerId).updateCreditInfo(creditCustomerId
                                        , customerName
                                        , legalName
                                        , contactPhone
                                        , ids
                                        , startDate
                                        , endDate
                                        , legalContactAddress
                                        , holdCardPhoto
                                        , idFontPhoto
                                        , idBackPhoto
                                        , togetherPhoto
                                        , bankCardNumber
                                        , cardHolderName
                                        , cardHolderIds
                                        , accountType
                                        , cardHolderMobilePhone
                                        , province
                                        , city
                                        , bankName
                                        , bankAllName
                                        , fenHangName
                                        , zhiHangName
                                        , togetherLineNumber
                                        , bankCardFontPhoto
                                        , bankCardBackPhoto
                                        , holdBackPhoto);
    }

    /**
     * Forwards merchantId to getCreditInfo on a customer-bound Pay.
     */
    public static Response getCreditInfo(Context context
        , String baseUrl
        , String customerId
        , String merchantId) throws PayException {
        return new Pay(context, baseUrl, customerId).getCreditInfo(merchantId);
    }

    /**
     * Needs only the context and base URL.
     */
    public static Response getBanks(Context context, String baseUrl) throws PayException {
        return new Pay(context, baseUrl).getBanks();
    }

    /**
     * Looks up by mobile phone, with no customer id involved.
     */
    public static Response getCustomers(Context context, String baseUrl, String mobilePhone) throws PayException {
        return new Pay(context, baseUrl).getCustomers(mobilePhone);
    }


    /**
     * Takes no arguments beyond the constructor's and is separate from activecustomer further up.
     */
    public static Response activeCustomer(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl, customerId).activeCustomer();
    }

    /**
     * accoundId and orderId lead every fast-payment call from here to fastPaymentQueryOrder, each
     * on a new customer-bound Pay.
     */
    public static Response getFastPayMentSupportBanks(Context context, String baseUrl, String customerId, String accoundId, String orderId) throws PayException {
        return new Pay(context, baseUrl, customerId).getFastPayMentSupportBanks(accoundId, orderId);
    }

    /**
     * Forwards twelve Strings in the order received. cvv2, months and ids are passed as received,
     * with no checking in this layer.
     */
    public static Response fastPayMentRechargPrePayOrder(Context context, String baseUrl, String customerId, String accoundId, String orderId, String bindId, String bankCode, String cardNumber, String cardHolder, String cvv2, String months, String ids, String accountType, String cardType, String mobile) throws PayException {
        return new Pay(context, baseUrl, customerId).fastPayMentRechargPrePayOrder(accoundId, orderId, bindId, bankCode, cardNumber, cardHolder, cvv2, months, ids, accountType, cardType, mobile);
    }

    /**
     * Takes the same arguments as the pre-pay call plus verifyCode at the end, in the same order.
     */
    public static Response fastPayMentRechargPayOrder(Context context, String baseUrl, String customerId, String accoundId, String orderId, String bindId, String bankCode, String cardNumber, String cardHolder, String cvv2, String months, String ids, String accountType, String cardType, String mobile, String verifyCode) throws PayException {
        return new Pay(context, baseUrl, customerId).fastPayMentRechargPayOrder(accoundId, orderId, bindId, bankCode, cardNumber, cardHolder, cvv2, months, ids, accountType, cardType, mobile, verifyCode);
    }

    /**
     * Forwards accoundId and orderId to getFastPayMentUserBindBankCards.
     */
    public static Response getFastPayMentUserBindBankCards(Context context, String baseUrl, String customerId, String accoundId, String orderId) throws PayException {
        return new Pay(context, baseUrl, customerId).getFastPayMentUserBindBankCards(accoundId, orderId);
    }

    /**
     * The facade name fastpayMentSendSms differs in case from the Pay method fastPaymentSendSms it
     * calls.
     */
    public static Response fastpayMentSendSms(Context context, String baseUrl, String customerId, String accoundId, String orderId) throws PayException {
        return new Pay(context, baseUrl, customerId).fastPaymentSendSms(accoundId, orderId);
    }

    /**
     * Adds bindId after accoundId and orderId.
     */
    public static Response fastPaymentUnBindBankCard(Context context, String baseUrl, String customerId, String accoundId, String orderId, String bindId) throws PayException {
        return new Pay(context, baseUrl, customerId).fastPaymentUnBindBankCard(accoundId, orderId, bindId);
    }

    /**
     * Forwards accoundId and orderId to fastPaymentQueryOrder.
     */
    public static Response fastPaymentQueryOrder(Context context, String baseUrl, String customerId, String accoundId, String orderId) throws PayException {
        return new Pay(context, baseUrl, customerId).fastPaymentQueryOrder(accoundId, orderId);
    }

    /**
     * Needs no method arguments because the customer id is on the instance.
     */
    public static  Response getAgreement(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl, customerId).getAgreement();
    }

    /**
     * Reverses the arguments like the password helpers: data and customerId become (data,
     * customerId) for Pay.onEncrptData.
     */
    public static String onEncryptData(Context context, String customerId, String data) throws PayException {
        return Pay.onEncrptData(context, data, customerId);
    }

    /**
     * Returns the model-package Response type and forwards groupType and areaId.
     */
    public static com.teltalio.model.response.Response getAds(Context context, String baseUrl, String customerId, String groupType, String areaId) throws PayException {
        return new Pay(context, baseUrl, customerId).getAds(groupType, areaId);
    }

    /**
     * Forwards productId, detailPid, count and status as Strings in the order received.
     */
    public static Response addproductstorage(Context context, String baseUrl, String customerId, String productId, String detailPid, String count, String status) throws PayException {
        return new Pay(context, baseUrl, customerId).addproductstorage(productId, detailPid, count, status);
    }

    /**
     * productdetial2customer, producttakeshelves, productshelves and sentreview all take one
     * productId on a customer-bound Pay.
     */
    public static Response productdetial2customer(Context context, String baseUrl, String customerId, String productId) throws PayException {
        return new Pay(context, baseUrl, customerId).productdetial2customer(productId);
    }

    public static Response producttakeshelves(Context context, String baseUrl, String customerId, String productId) throws PayException {
        return new Pay(context, baseUrl, customerId).producttakeshelves(productId);
    }

    public static Response productshelves(Context context, String baseUrl, String customerId, String productId) throws PayException {
        return new Pay(context, baseUrl, customerId).productshelves(productId);
    }

    public static Response sentreview(Context context, String baseUrl, String customerId, String productId) throws PayException {
        return new Pay(context, baseUrl, customerId).sentreview(productId);
    }

    /**
     * Forwards eleven Strings in the order received, from name to description.
     */
    public static Response Updatemallproduct(Context context, String baseUrl, String customerId, String name, String typeId, String expressCost, String expressAmount, String price, String unit, String storageCount, String showPhotoesNames, String introPhotoesNames, String facePhoto, String description) throws PayException {
        return new Pay(context, baseUrl, customerId).Updatemallproduct(name, typeId, expressCost, expressAmount, price, unit, storageCount, showPhotoesNames, introPhotoesNames, facePhoto, description);
    }

    /**
     * Forwards twelve Strings in the order received, from name to productAddress.
     */
    public static Response addmallproduct(Context context, String baseUrl, String customerId, String name, String type, String price, String storageCount, String showPhotoesNames, String introPhotoesNames, String facePhoto, String description, String details, String productParams, String publish, String productAddress) throws PayException {
        return new Pay(context, baseUrl, customerId).addmallproduct(name, type, price, storageCount, showPhotoesNames, introPhotoesNames, facePhoto, description, details, productParams, publish, productAddress);
    }

    /**
     * The file bytes are passed as given. longitude and latitude stay Strings here.
     */
    public static Response mallRegist(Context context, String baseUrl, String customerId, String name, String type, String province, String city
            , String area, String street, String detailAddress, String longitude, String latitude, byte[] file) throws PayException {
        return new Pay(context, baseUrl, customerId).mallRegist(name, type, province, city, area, street, detailAddress, longitude, latitude, file);
    }

    /**
     * Uses the two-argument constructor and passes customerId to the method instead.
     */
    public static Response getalljoincustomertype(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl).getalljoincustomertype(customerId);
    }


    /**
     * Needs only the context and base URL.
     */
    public static Response getProductClassity(Context context, String baseUrl) throws PayException {
        return new Pay(context, baseUrl).getProductClassity();
    }

    /**
     * addspectemplate and updatespectemplate differ only in the leading id taken by the update.
     */
    public static Response addspectemplate(Context context, String baseUrl, String customerId, String name, String checkSpec) throws PayException {
        return new Pay(context, baseUrl, customerId).addspectemplate(name, checkSpec);
    }

    public static Response updatespectemplate(Context context, String baseUrl, String customerId, String id, String name, String checkSpec) throws PayException {
        return new Pay(context, baseUrl, customerId).updatespectemplate(id, name, checkSpec);
    }

    /**
     * Needs no method arguments because the customer id is on the instance.
     */
    public static Response getcustomerspectemplate(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl, customerId).getcustomerspectemplate();
    }

    /**
     * updateType is an int selecting what value means. This layer applies no range check.
     */
    public static Response updatecustomerinfo(Context context, String baseUrl, String customerId, int updateType, String value) throws PayException {
        return new Pay(context, baseUrl, customerId).updatecustomerinfo(updateType, value);
    }


    /**
     * Forwards startTime and endTime as Strings.
     */
    public static Response UpdateBusinessHourCustomerID(Context context, String baseUrl, String customerId, String startTime, String endTime) throws PayException {
        return new Pay(context, baseUrl, customerId).UpdateBusinessHourCustomerID(startTime, endTime);
    }

    /**
     * Forwards seven address Strings in the order received.
     */
    public static Response updateCustomerAddress(Context context, String baseUrl, String customerId, String province, String city, String area, String street, String customerAddress, String longitude, String latitude) throws PayException {
        return new Pay(context, baseUrl, customerId).updateCustomerAddress(province, city, area, street, customerAddress, longitude, latitude);
    }

    /**
     * Takes a listener and also returns a Response. data and fileName are passed in that order.
     */
    public static Response UploadFacePhotoFile(Context context, String baseUrl, String customerId, byte[] data, String fileName, PayFileUpLoadListener listener) throws PayException {
        return new Pay(context, baseUrl, customerId).UploadFacePhotoFile(data, fileName, listener);
    }

    /**
     * Builds a UnionApi instead of a Pay and calls UploadimgPhotoFile, with the arguments in the
     * same order they arrive.
     */
    public static Response UploadImg(Context context, String baseUrl, byte[] data, String dataType, PayFileUpLoadListener listener, String memberId,String accountId,String businessAreaId) throws PayException {
        return new UnionApi(context, baseUrl).UploadimgPhotoFile(data, dataType, listener, memberId, accountId, businessAreaId);
    }

    /**
     * Also goes through UnionApi, but data is a String here rather than the byte array taken by
     * UploadImg.
     */
    public static Response MianXiKa_UploadImg(Context context, String baseUrl, String data, String dataType, PayFileUpLoadListener listener, String userId,String upUserId,String accessToken) throws PayException {
        return new UnionApi(context, baseUrl).MianXiKaUploadimgPhotoFile(data, dataType, listener, userId, upUserId, accessToken);
    }

    /**
     * Same shape as UploadFacePhotoFile, calling UploadFile instead.
     */
    public static Response UploadFile(Context context, String baseUrl, String customerId, byte[] data, String fileName, PayFileUpLoadListener listener) throws PayException {
        return new Pay(context, baseUrl, customerId).UploadFile(data, fileName, listener);
    }

    /**
     * pageSize comes before pageIndex, and both are Strings, so swapping them would compile.
     */
    public static Response cproductlist(Context context, String baseUrl, String customerId, String status, String pageSize, String pageIndex, String sortType) throws PayException {
        return new Pay(context, baseUrl, customerId).cproductlist(status, pageSize, pageIndex, sortType);
    }

    public static Response getcustomerinfo(Context context, String baseUrl, String customerId) throws PayException {
        return new Pay(context, baseUrl, customerId).getcustomerinfo();
    }

    /**
     * Forwards money and amount as Strings in the order received.
     */
    public static Response updatecustomerpostage(Context context, String baseUrl, String customerId, String money, String amount) throws PayException {
        return new Pay(context, baseUrl, customerId).updatecustomerpostage(money, amount);
    }

    /**
     * No customer id is involved; phoneNumber and dCode are forwarded in order.
     */
    public static Response CheckActCode(Context context, String baseUrl, String phoneNumber, String dCode) throws PayException {
        return new Pay(context, baseUrl).CheckActCode(phoneNumber, dCode);
    }


    /**
     * Passes customerNo to GetRejectReas on a Pay built without a customer id.
     */
    public static Response GetRejectReas(Context context, String baseUrl, String customerNo) throws PayException {
        return new Pay(context, baseUrl).GetRejectReas(customerNo);
    }



    /**
     * customerNo goes to micropay as an argument. The money and authcode Strings are forwarded
     * unchanged.
     */
    public static Response micropay(Context context, String baseUrl, String customerNo, String pid, String money, String authcode, String phone) throws PayException {
        return new Pay(context, baseUrl).micropay(customerNo, pid, money, authcode, phone);
    }

    /**
     * Forwards customerNo and code to queryMicropay.
     */
    public static Response queryMicropay(Context context, String baseUrl, String customerNo, String code) throws PayException {
        return new Pay(context, baseUrl).queryMicropay(customerNo, code);
    }

    /**
     * photo is a String here, not bytes, and goes with customerId, amount and phone.
     */
    public static Response offlineMakeOder(Context context, String baseUrl, String customerId, String amount, String phone, String photo) throws PayException {
        return new Pay(context, baseUrl).offlineMakeOder(customerId, amount, phone, photo);
    }


    /**
     * Returns the model-package Response type and forwards customerNo, pid and process in order.
     */
    public static com.teltalio.model.response.Response requestProcess(Context context, String baseUrl, String customerNo, String pid, String process) throws PayException {
        return new Pay(context, baseUrl).requestProcess(customerNo, pid, process);
    }

    public static boolean isSignIn(Context context, String account) {

        return false;
    }
}
