/*
 * Wraps the actions of one HTTP endpoint, JoinCustomer.ashx under baseUrl, with one method per
 * server action. Most methods build a fresh HashMap with an "action" name plus shared fields,
 * either from addParams (MemberID, AccountID, BusinessAreaID, version) or from addParamsCard
 * (userId, upUserId, requestId). They may pass the map through dealParams and then give it to
 * doPost, whose reply text onParseResponse turns into a UnionResponse. Payment passwords and some
 * request bodies are RSA-encrypted with a per-account key that signIn saves through FileServer,
 * and checkSignIn repeats the sign-in when that key was not updated today. Photo uploads go
 * through the FileUploadControler singleton instead, and an inner listener forwards its callbacks
 * to the caller's PayFileUpLoadListener.
 */
package com.teltalio.pay.http;

import android.content.Context;
import android.text.format.DateUtils;

import com.teltalio.lshq.file.upload.FileUploadControler;
import com.teltalio.model.MemberSignInfo;
import com.teltalio.model.response.UnionResponse;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求接口
 */
public class UnionApi extends Api {

    /**
     * Written by generateFlowID whenever the instance flowid is empty. Because the field is
     * static, the most recently generated value is shared by all UnionApi instances.
     */
    private static String FLOWID = "";
    /**
     * Set by each upload call just before the upload starts. The inner listener reads this field
     * when a callback fires, so callbacks reach whichever listener the latest upload call on this
     * instance stored.
     */
    private PayFileUpLoadListener mPayFileUpLoadListener;
    /**
     * When non-empty, generateFlowID returns this value unchanged instead of making a new
     * timestamp id; it starts as an empty string.
     */
    private String flowid = "";
    /**
     * Adapter installed on the shared FileUploadControler by both upload methods. Every callback
     * checks mPayFileUpLoadListener for null first, so an upload started with a null listener runs
     * silently and reports nothing back.
     */
    private FileUploadControler.UploadListener IcoImgUploadListener = new FileUploadControler.UploadListener() {
        // Passes upload progress through unchanged: the same key and the running byte count.
        @Override
        public void onTransferred(String key, long transferredBytes) {
            if (mPayFileUpLoadListener != null) {
                mPayFileUpLoadListener.onTransferred(key, transferredBytes);
            }
        }

        // Passes the upload key and the total byte size on to the caller before any data is
        // transferred.
        @Override
        public void onStart(String key, long totalBytes) {
            if (mPayFileUpLoadListener != null) {
                mPayFileUpLoadListener.onStart(key, totalBytes);
            }
        }

        // Forwards the transport error message as plain text; no Response object is built on this
        // path.
        @Override
        public void onError(String key, String errorMsg) {
            if (mPayFileUpLoadListener != null) {
                mPayFileUpLoadListener.onError(key, errorMsg);
            }
        }

        // Turns the raw reply body into a Response before handing it on, so the caller gets a
        // parsed object rather than JSON text. The parse happens only when a listener is present.
        @Override
        public void onCompelete(String key, String responseBody) {
            if (mPayFileUpLoadListener != null) {

                Response response= null;
                try {
                    // Throws PayException when the body is not JSON or lacks "flag" or
                    // "errorMessage".
                    response = parseIcoImagUploadPhotoResponse(responseBody);
                } catch (PayException e) {
                    e.printStackTrace();
                    // A parse failure becomes a Response with flag 0 and the exception text, so
                    // onCompelete is handed a non-null Response on both the success and the
                    // failure path.
                    response=new Response();
                    response.flag=0;
                    response.errorMsg=e.getMessage();
                }
                mPayFileUpLoadListener.onCompelete(key, response);
            }
        }
    };

    /**
     * Fixes the endpoint name to JoinCustomer.ashx and creates a new Http client. userAccount and
     * AccountID keep whatever the base class gives them, so checkSignIn, which returns at once
     * when AccountID is empty, does nothing for objects built only this way.
     */
    public UnionApi(Context context, String baseUrl) {
        this.mContext = context;
        this.baseUrl = baseUrl;
        this.ashx = "JoinCustomer.ashx";
        this.http = new Http();
    }

    /**
     * Use this form when sign-in checks or the stored-key methods matter. updateLocalSignInfo
     * files the sign info under the AccountID field set here, and getHomeadvertisingList and
     * modifyPayPasswd send the userAccount set here.
     */
    public UnionApi(Context context, String baseUrl, String userAccount,
                    String AccountID) {
        this(context, baseUrl);
        this.AccountID = AccountID;
        this.userAccount = userAccount;
    }

    /**
     * Stores the flag in the inherited checkSignIn field. checkSignIn() clears this same field
     * before it signs in again.
     */
    public void setCheckSignIn(boolean checkSignIn) {
        this.checkSignIn = checkSignIn;
    }

    /**
     * Writes the four shared fields into the caller's map. put overwrites, so a method that calls
     * this after adding its own MemberID, AccountID, BusinessAreaID or version loses its values,
     * while keys put afterwards win. The version "4.4" matches the default dealParams adds.
     */
    public void addParams(Map<String, Object> param, String memberId,
                          String AccountID, String BusinessAreaID) {
        if (param == null)
            param = new HashMap<String, Object>();
        param.put("BusinessAreaID", BusinessAreaID);
        param.put("MemberID", memberId);
        param.put("AccountID", AccountID);
        param.put("version", "4.4");
    }

    /**
     * @param param   参数
     * @param userId  用户id
     * @param upUserId 上级用户编号
     * @param access_token ：用户登入凭证
     */
    public void addParamsCard(Map<String, Object> param, String userId,
                              String upUserId, String access_token) {
        if (param == null)
            param = new HashMap<String, Object>();
        // The three card fields replace addParams for the card calls. The access_token argument
        // travels under the key "requestId", and no action or version key is added here.
        param.put("userId", userId);
        param.put("upUserId", upUserId);
        param.put("requestId", access_token);
    }

    /**
     * 查询会员信息
     *
     * @param AccountID
     * @param memberId
     * @param BusinessAreaID
     * @param MobilePhone
     * @return
     */
    public com.teltalio.model.response.Response queryMember(String AccountID, String memberId,
                                String BusinessAreaID, String MobilePhone) {

        // Builds the QueryMember request from the shared identity fields plus the phone number,
        // with no encryption involved.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "QueryMember");
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("MobilePhone", MobilePhone);
        return doPost(dealParams(param));
    }

    /**
     * 转账
     *
     * @param AccountID
     * @param memberId
     * @param BusinessAreaID
     * @param pwd
     * @param inAccountId
     * @param money
     * @return
     */
    public com.teltalio.model.response.Response memberTransfer(String AccountID, String memberId,
                                   String BusinessAreaID, String pwd, String inAccountId, String money) {
        // Packs the transfer details into a JSON object and encrypts its text with the account's
        // stored key, so the server receives them only inside the single "Param" field. For
        // example, pwd "p", inAccountId "A2" and money "10" give
        // {"PWD":"p","InAccountID":"A2","Money":"10","FlowID":...} before encryption.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "Transfer");
        addParams(param, memberId, AccountID, BusinessAreaID);
        try {
            JSONObject obj = new JSONObject();
            obj.put("PWD", pwd);
            obj.put("InAccountID", inAccountId);
            obj.put("Money", money);
            // Uses the instance flowid when one is set, otherwise a fresh millisecond timestamp
            // string from generateFlowID.
            obj.put("FlowID", generateFlowID());

            // onEncrptData looks up the sign info stored for this AccountID, so it needs a
            // completed signIn for the same account.
            param.put("Param",
                    onEncrptData(mContext, obj.toString(), AccountID));
        } catch (PayException e) {
            // If encryption fails, the error is only printed, and the request that follows is
            // posted without a "Param" entry.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doPost(dealParams(param));
    }

    /**
     * 获取转账所需的费率等信息
     *
     * @param AccountID
     * @param memberId
     * @param BusinessAreaID
     * @return
     */
    public com.teltalio.model.response.Response getTransferInfo(String AccountID, String memberId,
                                    String BusinessAreaID) {
        // Only the action and the shared identity fields are sent. The reply's content is up to
        // the server.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "GetTransferInfo");
        addParams(param, memberId, AccountID, BusinessAreaID);

        return doPost(dealParams(param));
    }

    /**
     * 绑定银行卡前发送短信
     *
     * @param AccountID
     * @param memberId
     * @param BusinessAreaID
     * @param cardNo
     * @param mobilePhone
     * @return
     */
    public com.teltalio.model.response.Response sendSignCardSMS(String AccountID, String memberId,
                                    String BusinessAreaID, String cardNo, String mobilePhone) {
        // Sends the card number and the holder's phone in clear form next to the shared identity
        // fields, under the action SendSignCardSMS.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "SendSignCardSMS");
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("CardNo", cardNo);// 银行卡号
        param.put("mobilePhone", mobilePhone);// 持卡人手机号
        return doPost(dealParams(param));
    }

    /**
     * @param AccountID
     * @param memberId
     * @param BusinessAreaID
     * @param cardNo
     * @param mobilePhone
     * @param Holder
     * @param VerfyCode
     * @return
     */
    public com.teltalio.model.response.Response signCard(String AccountID, String memberId,
                             String BusinessAreaID, String cardNo, String mobilePhone, String Holder,
                             String VerfyCode) {
        // The VerfyCode sent here is the code the cardholder received after sendSignCardSMS with
        // the same card and phone. The card number and name travel unencrypted.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "SignCard");
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("CardNo", cardNo);//银行卡号
        param.put("mobilePhone", mobilePhone);//持卡人手机号
        param.put("VerfyCode", VerfyCode);//短信动态码
        param.put("Holder", Holder);//持卡人姓名
        return doPost(dealParams(param));
    }

    /**
     * 解绑银行卡
     *
     * @param AccountID
     * @param memberId
     * @param BusinessAreaID
     * @param cardNo
     * @return
     */
    public com.teltalio.model.response.Response UnSignCard(String AccountID, String memberId,
                               String BusinessAreaID, String cardNo) {
        // Identifies the card to unbind by its number only, together with the shared identity
        // fields.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "UnSignCard");
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("CardNo", cardNo);//银行卡号
        return doPost(dealParams(param));
    }

    /**
     * 首页获取数据
     *
     * @param AccountID
     * @param memberId
     * @param BusinessAreaID
     * @param Province
     * @param City
     * @param Latitude
     * @param Longitude
     * @param Page
     * @return
     * @throws PayException
     */
    public com.teltalio.model.response.Response getHomeViewShowData(String AccountID, String memberId,
                                        String BusinessAreaID, String Province, String City,
                                        String Latitude, String Longitude, String Page)
            throws PayException {
        // All location and paging values are passed as strings exactly as given. dealParams keeps
        // the "4.4" version that addParams already added.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "gethomeviewshowdata");
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("Province", Province);
        param.put("City", City);
        param.put("Latitude", Latitude);
        param.put("Longitude", Longitude);
        param.put("Page", Page);
        return doPost(dealParams(param));
    }

    public com.teltalio.model.response.Response getCustomerOfficialAccounts(String CustomerID)
            throws PayException {
        // Sends no member or account fields, only CustomerID. dealParams still adds version "4.4",
        // since nothing else supplies it.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getCustomerOfficialAccounts");
        param.put("CustomerID", CustomerID);
        return doPost(dealParams(param));
    }

    /**
     * 验证交易密码
     *
     * @param BusinessAreaID
     * @param MemberID
     * @param AccountID
     * @param pwd
     * @return
     * @throws Exception
     */
    public com.teltalio.model.response.Response getVerify_Payment_Password(String BusinessAreaID,
                                               String MemberID, String AccountID, String pwd) throws Exception {
        // Sets the identity fields one by one instead of calling addParams, so the version key
        // comes only from dealParams. Any failure of the password encryption, such as missing sign
        // info, is thrown to the caller, not turned into a failure Response.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "CHECKPWD");
        // 1:交易密码2:登录密码
        param.put("PwdType", "1");
        param.put("BusinessAreaID", BusinessAreaID);
        param.put("MemberID", MemberID);
        param.put("AccountID", AccountID);
        // 交易密码
        param.put("Pwd", onEncrptPayPassword(mContext, pwd, AccountID));
        return doPost(dealParams(param));
    }

    /**
     * 更改头像
     *
     * @param data
     * @return
     * @throws PayException
     */
    public Response UploadimgPhotoFile(byte[] data, String dataType,
                                       PayFileUpLoadListener payFileUpLoadListener, String memberId, String accountId,
                                       String businessAreaId)
            throws PayException {
        // Installs the shared adapter on the singleton controller and stores the caller's listener
        // before calling uploadFile, so callbacks that fire as soon as the upload starts already
        // find it. The method returns null; its result arrives only through payFileUpLoadListener.
        FileUploadControler uploadControler = FileUploadControler.getInstance(mContext);
        uploadControler.setUploadListener(IcoImgUploadListener);
        mPayFileUpLoadListener = payFileUpLoadListener;
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, accountId, businessAreaId);
        param.put("action", "updateuserheadphoto");
        // The image bytes go into the same map as the text fields. The upload controller receives
        // the whole map along with dataType.
        param.put("data", data);
        uploadControler.uploadFile(baseUrl, dataType, param);
        return null;
    }

    /**
     * 绵惠卡上传身份证照片
     *
     * @param param   参数
     * @param dataType 数据类型
     * @return
     */
    public Response MianXiKaUploadimgPhotoFile(String param, String dataType,
                                               PayFileUpLoadListener payFileUpLoadListener,
                                               String userId, String upUserId, String access_token)
            throws PayException {

        // Same order of steps as UploadimgPhotoFile, but the payload is a string and the identity
        // comes from the card fields. The return value is null, and results arrive through the
        // listener.
        FileUploadControler uploadControler = FileUploadControler.getInstance(mContext);
        uploadControler.setUploadListener(IcoImgUploadListener);
        mPayFileUpLoadListener = payFileUpLoadListener;
        Map<String, Object> datas = new HashMap<String, Object>();
        addParamsCard(datas, userId, upUserId, access_token);
        // The string payload is sent under "data", the same key the avatar upload uses for raw
        // bytes.
        datas.put("data", param);
        uploadControler.uploadFile(baseUrl, dataType, datas);
        return null;
    }

    /**
     * 绵惠卡上传身份证照片返回参数
     *
     * @param json
     * @return
     */
    Response parseIcoImagUploadPhotoResponse(String json) throws PayException {
        // Reads the upload reply. flag becomes 1 only when the JSON "flag" string equals "0000"
        // and 0 for any other value. getString needs both "flag" and "errorMessage" to be present,
        // while optString returns an empty string when "data" is absent. For example,
        // {"flag":"0000","errorMessage":"ok"} gives flag 1, errorMsg "ok" and data "".
        Response response = new Response();
        try {
            JSONObject obj = new JSONObject(json);
            response.flag = "0000".equals(obj.getString("flag")) ? 1 : 0;
            response.errorMsg = obj.getString("errorMessage");
            response.data = obj.optString("data");
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.log("Api", "返回数据格式有误!" + json);
            // The JSON error is logged together with the full body and rethrown as PayException.
            // The inner listener catches it and turns it into a flag-0 Response.
            throw new PayException("返回数据格式有误!" + json);
        }
    }

    /**
     * 开通业务区域
     *
     * @param BusinessAreaID
     * @param MemberID
     * @return
     * @throws PayException
     */
    public com.teltalio.model.response.Response openBusinessArea(String BusinessAreaID, String MemberID)
            throws PayException {
        // Sends only BusinessAreaID and MemberID, with no AccountID and no addParams, so the
        // version comes from dealParams.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "openBusinessArea");
        param.put("BusinessAreaID", BusinessAreaID);
        param.put("MemberID", MemberID);
        return doPost(dealParams(param));
    }

    /**
     * 提现查询
     *
     * @param BusinessAreaID
     * @param MemberID
     * @param Source
     * @return
     */
    public com.teltalio.model.response.Response getMemberBusinessInfo(String BusinessAreaID,
                                          String MemberID, String Source) {
        // Builds the request by hand without AccountID. Source is passed through as given.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "GetMemberBusinessInfo");
        param.put("BusinessAreaID", BusinessAreaID);
        param.put("MemberID", MemberID);
        param.put("Source", Source);
        return doPost(dealParams(param));
    }

    public com.teltalio.model.response.Response getUserBusinessAreaList(String UserAccount)
            throws PayException {
        // Looks the user up by UserAccount alone; no member, account or area fields are sent.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getUserBusinessAreaList");
        param.put("UserAccount", UserAccount);
        return doPost(dealParams(param));
    }

    /**
     * 获取充值公司列表
     */
    public com.teltalio.model.response.Response getPrepaymentCardCompany(String BusinessAreaID,
                                             String MemberID, String AccountID) {
        // Skips dealParams, but addParams has already put version "4.4", so the request still
        // carries it.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "GetPrepaymentCardCompany");
        return doPost(param);
    }

    /**
     * 获取系统配置
     *
     * @return
     */
    public com.teltalio.model.response.Response getSystemConfig() {
        // The request holds only the action and the version that dealParams adds.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "GetSystemConfig");
        return doPost(dealParams(param));
    }

    /**
     * 获取订单
     *
     * @param userAccount 用户帐号
     * @param type        1 我消费的，2 我承建的
     * @param count
     * @param minId
     * @param maxId
     * @param date
     * @return
     */
    public com.teltalio.model.response.Response getOrders(String userAccount, String type, String count,
                              String minId, String maxId, String date, String memberID,
                              String AccountID, String BusinessAreaID) {
        // The type argument ("1" or "2" per the doc) is sent under the key "PCode". minId and
        // maxId go out as "minID" and "maxID".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getorders");
        addParams(param, memberID, AccountID, BusinessAreaID);
        param.put("userAccount", userAccount);
        param.put("count", count);
        param.put("minID", minId);
        param.put("maxID", maxId);
        param.put("PCode", type);
        param.put("date", date);
        return doPost(dealParams(param));
    }

    /**
     * 第三方获取订单详细信息
     *
     * @param count
     * @param page
     * @param flowType 1 我消费的，2 我承建的
     * @return
     */
    public com.teltalio.model.response.Response getFlows(String count, String page, String flowType,
                             String memberID, String AccountID,
                             String BusinessAreaID) {
        // count and page are sent as given. flowType selects the list kind as described in the doc
        // above.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getOrderFlowList");
        addParams(param, memberID, AccountID, BusinessAreaID);
        param.put("count", count);
        param.put("page", page);
        param.put("moneyType", page);
        param.put("flowType", flowType);
        return doPost(dealParams(param));
    }

    /**
     * 登录.
     *
     * @param AccountID 区域id.
     * @param userAcc   账号.
     * @param pws       密码.
     * @return
     */
    public com.teltalio.model.response.Response login(String AccountID, String userAcc, String pws) {
        // The password is only MD5-hashed. No stored key is read, so this call does not need a
        // prior signIn. The AccountID argument is sent under "BusinessAreaID".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "login");
        param.put("userAccount", userAcc);
        param.put("Passwd", EncrptUtil.getMd5String(pws));
        param.put("BusinessAreaID", AccountID);
        return doPost(dealParams(param));
    }

    public com.teltalio.model.response.Response loginduamxin(String AccountID, String userAcc, String pws) {
        // Uses the same "login" action as login, but sends the third argument unhashed as
        // "VerfyCode" and no "Passwd" key at all.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "login");
        param.put("userAccount", userAcc);
        param.put("VerfyCode", pws);
        param.put("BusinessAreaID", AccountID);
        return doPost(dealParams(param));
    }

    /**
     * 注册.
     *
     * @param userAccount   用户账号.
     * @param loginPassword 登录密码.
     * @param payPassword   支付密码.
     * @param dynamicCode   动态码.
     * @param recommander   推荐人账号.
     * @return
     */
    public com.teltalio.model.response.Response regist(String userAccount, String loginPassword,
                           String payPassword, String dynamicCode, String recommander,
                           String accountID) {

        // Both the login and the pay password are MD5-hashed before sending. The recommender goes
        // under "PromotionID" and accountID under "BusinessAreaID".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "regist");
        param.put("userAccount", userAccount);
        param.put("verfyCode", dynamicCode);
        param.put("Passwd", EncrptUtil.getMd5String(loginPassword));
        param.put("PayPasswd", EncrptUtil.getMd5String(payPassword));
        param.put("PromotionID", recommander);
        param.put("BusinessAreaID", accountID);
        return this.doPost(dealParams(param));
    }

    public com.teltalio.model.response.Response getAgreement(String accountID, String promotionID) {
        // Sends promotionID under the lower-case key "promotionId" and accountID as
        // "BusinessAreaID".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getprotocol");
        param.put("promotionId", promotionID);
        param.put("BusinessAreaID", accountID);
        return doPost(dealParams(param));
    }

    /**
     * 获取验证码
     *
     * @param account        用户账号
     * @param BusinessAreaID 区域ID
     * @param PromotionID    推荐人ID
     * @param SmsType        短信种类
     * @return
     */
    public com.teltalio.model.response.Response getCode(String account, String BusinessAreaID, String PromotionID,
                            String SmsType) {
        // All four arguments are sent as given. SmsType picks the kind of message, and its values
        // are not checked here.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getVerifCode");
        param.put("SmsType", SmsType);
        param.put("UserAccount", account);
        param.put("BusinessAreaID", BusinessAreaID);
        param.put("PromotionID", PromotionID);
        return doPost(dealParams(param));
    }

    /**
     * 会员签到.
     *
     * @param accountID 账号id.
     * @return
     */
    public com.teltalio.model.response.Response signIn(String accountID) {
        // A null accountID returns null without any request. Otherwise the reply's data, when
        // present, must be a JSONObject and is saved as the local sign info. The key that
        // onEncrptData and onEncrptPayPassword need, and the update time needUpdateWorkingKey
        // checks, come from this sign info.
        if (accountID == null) {
            return null;
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "signin");
        param.put("AccountID", accountID);
        com.teltalio.model.response.Response res = doPost(dealParams(param));

        // With no data in the reply, nothing is stored and any earlier local sign info stays as it
        // was.
        if (res.data == null) {
            return res;
        }

        // The cast assumes the parsed data is a JSONObject. Any other type would throw
        // ClassCastException at this point.
        updateLocalSignInfo(new MemberSignInfo((JSONObject) res.data));
        return res;
    }

    private void updateLocalSignInfo(MemberSignInfo info) {
        // Saves under the AccountID field rather than signIn's argument. checkSignIn builds a new
        // UnionApi with the same AccountID before calling signIn, so the two match on that path.
        FileServer server = FileServer.getInstance(mContext);
        server.saveMemberSignInfo(AccountID, info);
    }

    /**
     * 获取短信验证码.
     *
     * @param BusinessAreaID 区域ID.
     * @param memberId       会员ID.
     * @param AccountID      账号ID.
     * @param dealType       交易类型.
     * @return
     */
    public com.teltalio.model.response.Response getVerifCode(String BusinessAreaID, String memberId, String AccountID,
                                 String dealType) {
        // SmsType is fixed to "2" here, and the request goes out without dealParams. The version
        // still comes from addParams.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getdealverfycode");
        param.put("SmsType", "2");
        addParams(param, memberId, AccountID, BusinessAreaID);
        return doPost(param);
    }

    /**
     * 查询充值商品
     *
     * @param userAcc 用户账号,可为空表示匿名充值.
     * @return
     */
    public com.teltalio.model.response.Response getProduct(String userAcc, String code) {
        // userAcc may be empty for an anonymous top-up, per the doc. code is passed through
        // unchanged.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "selectProduct");
        param.put("userAccount", userAcc);
        param.put("code", code);
        return doPost(dealParams(param));
    }

    /**
     * 请求预充值订单.
     *
     * @param money   金额.
     * @param payType 支付类型.
     * @return
     */
    public com.teltalio.model.response.Response getRechargeOrder(String money, String payType,
                                     String memberId, String AccountID,
                                     String BusinessAreaID) {
        // Skips dealParams; addParams has already added the version. Money is sent as the given
        // string, with no check of its format.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "Memberrecharge");
        param.put("Money", money);
        param.put("PayType", payType);
        // 0 表示支付宝支付，非0，表示是银行代码，微信传备注信息
        return doPost(param);
    }

    /**
     * 请求令付订单.
     *
     * @param userAccount 用户账号.
     * @param customerId  客户ID.
     * @param paidMoney   令得金额.
     * @return
     */
    public com.teltalio.model.response.Response fastPaymentOrder(String userAccount, String customerId,
                                     String paidMoney, String memberId, String AccountID,
                                     String BusinessAreaID) throws PayException {
        // The paid amount goes under the lower-case key "money" and the customer under
        // "customerID".
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "fastpaymentrecharge");
        param.put("UserAccount", userAccount);
        param.put("customerID", customerId);
        param.put("money", paidMoney);
        return doPost(dealParams(param));
    }

    /**
     * 添加银行卡.
     *
     * @param bankID   银行卡号.
     * @param bankName 银行名称.
     * @return
     */
    public com.teltalio.model.response.Response addBank(String bankID, String bankName, String memberId,
                            String AccountID, String BusinessAreaID, String CardType, String Code,
                            String VerCode) {
        // Sends card details in clear form: bankID as "CardNumber", plus CardType, Code and
        // VerCode. Unlike bindBank, no encryption is applied.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "BindCard");
        param.put("CardNumber", bankID);
        param.put("BankName", bankName);
        param.put("CardType", CardType);
        param.put("Code", Code);
        param.put("VerCode", VerCode);
        return doPost(param);
    }

    /**
     * 获取已绑银行卡.
     *
     * @param userAcc 账号.
     * @return
     */
    public com.teltalio.model.response.Response getBank(String userAcc, String memberId, String AccountID,
                            String BusinessAreaID) {
        // Adds the account name as "userAccount" next to the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "getbanks");
        param.put("userAccount", userAcc);
        return doPost(dealParams(param));
    }

    /**
     * 删除银行卡.
     *
     * @param bankId 银行卡ID.
     * @return
     */
    public com.teltalio.model.response.Response delBankCard(String bankId, String memberId,
                                String AccountID, String BusinessAreaID) {
        // The card is named by its server ID under the key "ID", not by its card number.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "UnBindCard");
        param.put("ID", bankId);
        return doPost(param);
    }

    /**
     * 获取优惠券列表.
     *
     * @param customerId  商家ID.
     * @param pageIndex   分页页码.
     * @param pageSize    页内个数.
     * @param province    省份.
     * @param citys       城市.
     * @param Longitude   经度.
     * @param Latitude    纬度.
     * @param BusinessID  区域ID.
     * @param MemberID    会员ID.
     * @param AccountID   账号ID.
     * @return
     */
    public com.teltalio.model.response.Response getCouponList(String customerId, String pageIndex,
                                  String pageSize, String province, String citys, String Longitude,
                                  String Latitude, String BusinessID, String MemberID, String AccountID) {
        // BusinessID fills the BusinessAreaID slot of addParams. Paging goes out as "Page" and
        // "Count".
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "Getcoupons");
        param.put("CustomerID", customerId);
        param.put("Page", pageIndex);
        param.put("Count", pageSize);
        param.put("Province", province);
        param.put("City", citys);
        param.put("Longitude", Longitude);
        param.put("Latitude", Latitude);
        return doPost(param);
    }

    /**
     * @param CouponID
     * @param PayPassword
     * @param PayType
     * @return
     */
    public com.teltalio.model.response.Response buyCoupon(String CouponID, String PayPassword,
                              String PayType, String memberId, String AccountID,
                              String BusinessAreaID) {
        // The three fields are joined into one query-style string and encrypted with the account's
        // stored key, and only the encrypted text is sent as "requestParam". For example, PayType
        // "1" and CouponID "7" give "PayType=1&CouponID=7&PayPassword=" followed by the password's
        // MD5.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "buycoupon");
        String params = "PayType=" + PayType + "&CouponID=" + CouponID
                + "&PayPassword=" + EncrptUtil.getMd5String(PayPassword);
        try {
            // If encryption throws, the error is printed and the request is posted without
            // "requestParam".
            param.put("requestParam", onEncrptData(mContext, params, AccountID));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doPost(param);
    }

    /**
     * 获取会员优惠券列表
     *
     * @param CustomerID 商家ID.
     * @param Status     1可用 2已使用 3过期
     */
    public com.teltalio.model.response.Response getMCoupons(String CustomerID, String Page, String Count,
                                String Status, String memberId, String AccountID,
                                String BusinessAreaID) {
        // Status selects the coupon state listed in the doc. Page and Count control paging.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "GetMemberCoupons");
        param.put("Page", Page);
        param.put("CustomerID", CustomerID);
        param.put("Count", Count);
        param.put("Status", Status);
        return doPost(dealParams(param));
    }

    /**
     * 删除会员优惠券
     *
     * @param CouponNumber 优惠券编号
     * @param UserAccount  账号
     * @param Status       优惠券状态
     * @return
     */
    public com.teltalio.model.response.Response delMCoupon(String CouponNumber, String UserAccount,
                               String Status, String memberId, String AccountID,
                               String BusinessAreaID) {
        // Identifies the coupon by CouponNumber and also sends the account name and the coupon
        // status.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, memberId, AccountID, BusinessAreaID);
        param.put("action", "delMemberCoupons");
        param.put("CouponNumber", CouponNumber);
        param.put("UserAccount", UserAccount);
        param.put("Status", Status);
        return doPost(dealParams(param));
    }

    /**
     * @param BusinessAreaID 区域ID
     * @return
     */
    public com.teltalio.model.response.Response getOpenedCities(String BusinessAreaID, String MemberID,
                                    String AccountID) {
        // BusinessAreaID is written twice, by addParams and again below, both times with the same
        // argument, so the sent value does not change.
        Map<String, Object> param = new HashMap<String, Object>();
        com.teltalio.model.response.Response response;
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getOpenedCities");
        param.put("BusinessAreaID", BusinessAreaID);
        response = doPost(dealParams(param));

        return response;
    }

    public com.teltalio.model.response.Response getCityCustomers(String Provice, String City,
                                     String Longitude, String Latitude, String Page, String Count,
                                     String MemberID, String AccountID, String BusinessAreaID) {
        // The location and paging keys are lower case ("provice", "longitude", "page" and so on).
        // The server reads these exact spellings.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getCityCustomers");
        param.put("provice", Provice);
        param.put("city", City);
        param.put("longitude", Longitude);
        param.put("latitude", Latitude);
        param.put("page", Page);
        param.put("count", Count);

        return doPost(param);
    }

    /**
     * 附近列表.
     *
     * @param CustomerID     商家ID.
     * @param Longitude      经度.
     * @param Latitude       纬度.
     * @param Distance       范围.
     * @param PTypeID        一级类型id.
     * @param typeID         二级类型id.
     * @param Page           页码.
     * @param Count          页内个数.
     * @param search         查询条件.
     * @return
     */
    public com.teltalio.model.response.Response getNearbyCustomers(String CustomerID, String Longitude,
                                       String Latitude, String Distance, String PTypeID, String typeID,
                                       String Page, String Count, String MemberID, String AccountID,
                                       String BusinessAreaID, String search) {
        // Distance is sent under the key "radius". Both category levels go out as "PTypeID" and
        // "typeID".
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getNearByCustomers");
        param.put("longitude", Longitude);
        param.put("latitude", Latitude);
        param.put("typeID", typeID);
        param.put("PTypeID", PTypeID);
        param.put("radius", Distance);
        param.put("Page", Page);
        param.put("CustomerID", CustomerID);
        param.put("search", search);
        param.put("Count", Count);
        return doPost(param);
    }

    /**
     * 获取4个商家类型数据列表
     *
     * @return
     */
    public com.teltalio.model.response.Response getCustomerTypeList(String MemberID, String AccountID,
                                        String BusinessAreaID) {
        // Besides the action, only the shared identity fields are sent.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getcustomertypes");
        addParams(param, MemberID, AccountID, BusinessAreaID);
        return doPost(dealParams(param));
    }

    /**
     * 首页推荐
     *
     * @param Latitude       纬度
     * @param Longitude      经度
     * @param BusinessAreaID 区域
     * @param MemberID       会员id
     * @param AccountID      账号
     */
    public com.teltalio.model.response.Response getHomeRecommendStoreList(String Latitude, String Longitude,
                                              String Province, String City, String MemberID,
                                              String AccountID, String BusinessAreaID) {
        // Latitude, Longitude, Province and City are sent with the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getpromotioncustomer");
        param.put("Latitude", Latitude);
        param.put("Province", Province);
        param.put("City", City);
        param.put("Longitude", Longitude);
        return doPost(param);
    }

    /**
     * 首页活动列表
     *
     * @param BusinessAreaID 区域
     * @param MemberID       会员id
     * @param AccountID      账号
     */
    public com.teltalio.model.response.Response getHomeadvertisingList(String BusinessAreaID,
                                           String MemberID, String AccountID) {
        // count is put as the Integer 4, not a string. UserAccount comes from the instance field,
        // so it is only meaningful when the four-argument constructor set it.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getactivity");
        param.put("count", 4);
        param.put("UserAccount", userAccount);
        return doPost(param);
    }

    /**
     * 分享配置
     *
     * @param BusinessAreaID 区域
     * @param MemberID       会员id
     * @param AccountID      账号
     * @param PromotionID    商家id
     */
    public com.teltalio.model.response.Response getConfiguration_Sharing(String BusinessAreaID, String MemberID,
                                             String AccountID, String PromotionID) {
        // Sends a fixed ThirdType of "0" and a RequestFlow id from generateFlowID.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, BusinessAreaID, MemberID, AccountID);
        param.put("action", "getpromotioninfo");
        // The string concatenation turns a null PromotionID into the text "null" rather than
        // leaving the value out.
        param.put("PromotionID", PromotionID + "");//介绍人ID
        param.put("ThirdType", "0");//第三方支付类型，如果是支付宝wap支付需要传【1】，微信wap支付需要传【2】，其他传【0】或为空即可。
        param.put("RequestFlow", generateFlowID());
        return doPost(param);
    }

    /**
     * 获取图片列表
     *
     * @param CustomerID     商家id
     * @param MemberID       会员id
     * @param AccountID      账号
     * @param BusinessAreaID 区域
     */
    public com.teltalio.model.response.Response getCustomerPhotoes(String CustomerID,
                                       String MemberID, String AccountID, String BusinessAreaID) {
        // Sends CustomerID with the shared identity fields and the default version.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "GetCustomerPhotoes");
        param.put("CustomerID", CustomerID);
        return doPost(dealParams(param));
    }

    /**
     * 获取商家主页基本信息
     *
     * @param CustomerID
     * @param Longitude
     * @param Latitude   39.982849
     */
    public String getCustomerInfo(String CustomerID, String Longitude,
                                  String Latitude, String MemberID, String BusinessAreaID) {

        // Returns the raw reply text instead of a parsed Response, or null when the request throws
        // PayException. The action field joins two action names with a comma. The explicit version
        // "3.0" survives dealParams, which only adds a version when none is present.
        String result = null;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "GetCustomerInfo,getcustomerindex");
        param.put("CustomerID", CustomerID);
        param.put("BusinessAreaID", BusinessAreaID);
        param.put("MemberID", MemberID);
        param.put("Longitude", Longitude);
        param.put("latitude", Latitude);
        param.put("RequestFlow", generateFlowID());
        param.put("version", "3.0");
        try {
            Map<String, Object> datas = dealParams(param);
            // baseUrl is changed permanently on this instance. A base "X" becomes
            // "X/JoinCustomer.ashx?", and later calls then find "ashx" and do not append it again.
            if (!baseUrl.contains("ashx"))
                baseUrl += "/" + ashx + "?";
            result = http.doRequest("POST", baseUrl, datas);

        } catch (PayException e) {
            e.printStackTrace();
            LogUtil.log("Api", "接口 ");
        }
        return result;
    }

    /**
     * 获取商家品牌列表
     *
     * @param PTypeID
     * @param TypeID
     * @param MemberID
     * @param AccountID
     * @param BusinessAreaID
     */
    public com.teltalio.model.response.Response getBrands(String PTypeID, String TypeID, String Page,
                              String Count, String MemberID, String AccountID, String BusinessAreaID) {
        // PTypeID, TypeID, Page and Count are sent unchanged. No dealParams is needed, since
        // addParams supplies the version.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "GetBrands");
        param.put("PTypeID", PTypeID);
        param.put("TypeID", TypeID);
        param.put("Page", Page);
        param.put("Count", Count);
        return doPost(param);
    }

    /**
     * 更新用户资料
     *
     * @param Name
     * @param Email
     * @param Ids
     * @param Sex
     * @param BirthDay
     * @param MemberID
     * @param AccountID
     * @param BusinessAreaID
     */
    public com.teltalio.model.response.Response updateUserInfo(String Name, String Email, String Ids, String
                                           Sex,
                                   String BirthDay, String MemberID,
                                   String AccountID, String BusinessAreaID) {
        // Parameter names differ from the keys sent: Ids goes as "IDs" and BirthDay as "Birthday".
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "updateuserinfo");
        param.put("Name", Name);
        param.put("Email", Email);
        param.put("IDs", Ids);
        param.put("Sex", Sex);
        param.put("Birthday", BirthDay);
        return doPost(param);
    }

    /**
     * 获取 用户个人资料
     *
     * @param BusinessAreaID
     * @param MemberID
     * @param Source
     * @param ThirdUserID
     */
    public com.teltalio.model.response.Response getUserInfo(String BusinessAreaID, String MemberID,
                                String Source, String ThirdUserID) {
        // Built without addParams, so AccountID is not sent. Source and ThirdUserID are passed
        // through.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getMemberInfo");
        param.put("BusinessAreaID", BusinessAreaID);
        param.put("MemberID", MemberID);
        param.put("Source", Source);
        param.put("ThirdUserID", ThirdUserID);
        return doPost(dealParams(param));
    }

    /**
     * 获取会员提现配置
     *
     * @param MemberID  用户id
     * @param AccountID 账号id
     */
    public com.teltalio.model.response.Response getJudgment_withdrawal(String MemberID,
                                           String AccountID, String BusinessAreaID) {
        // The identity fields are set by hand rather than with addParams, and the version comes
        // from dealParams.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getdepositproductinfo");
        param.put("MemberID", MemberID);
        param.put("AccountID", AccountID);
        param.put("BusinessAreaID", BusinessAreaID);
        return doPost(dealParams(param));
    }

    /**
     * 获取会员所有可用银行卡
     */
    public com.teltalio.model.response.Response getCards(String MemberID,
                             String AccountID, String BusinessAreaID) {
        // Sends only the action and the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getCards");
        return doPost(param);
    }

    /**
     * 获取商家评论列表
     *
     * @param CustomerID
     * @param page
     * @param count
     */
    public com.teltalio.model.response.Response getCommentes(String CustomerID, int page, int count,
                                 String MemberID, String AccountID, String BusinessAreaID) {
        // page and count are boxed to Integer values in the map. A RequestFlow id from
        // generateFlowID is added.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "GetCommentes");
        param.put("CustomerID", CustomerID);
        param.put("Page", page);
        param.put("Count", count);
        param.put("RequestFlow", generateFlowID());
        return doPost(param);
    }

    /**
     * 绵惠卡查询
     *
     * @param userId
     * @param upUserId
     * @param access_token
     * @return
     */
    public com.teltalio.model.response.Response getCard_Query(String userId, String upUserId,
                                  String access_token) {
        // Carries only the three card fields from addParamsCard and no action key.
        HashMap<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        return doPost(param);
    }

    /**
     * @param userId
     * @param upUserId
     * @param access_token
     * @return
     */
    public com.teltalio.model.response.Response getIdentity_Card_Image_Uploaded(String userId, String upUserId,
                                                    String access_token, String idCardPic) {
        // Adds the picture reference under "idCardPic" to the three card fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("idCardPic", idCardPic);//身份证图片
        return doPost(param);
    }

    /**
     * 推广讨论
     * @param userId
     * @param upUserId
     * @param access_token
     * @param upUserId_
     * @return
     */
    public com.teltalio.model.response.Response getGeneralization(String userId, String upUserId,
                                      String access_token, String upUserId_) {
        // addParamsCard first stores upUserId, and the put below replaces it. With upUserId "A"
        // and upUserId_ "B", the request carries upUserId "B".
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("upUserId", upUserId_);//上级用户编号
        return doPost(param);
    }

    /**
     * 实名认证
     *
     * @param userId
     * @param upUserId
     * @param access_token
     * @param mobilePhone
     * @param idCardName
     * @param idCardNo
     * @param bankCardNo
     * @param idCardPicIndex1
     * @param idCardPicIndex2
     * @param idCardPicIndex3
     * @return
     */
    public com.teltalio.model.response.Response getAuthentication_With_Real_Name(String userId, String upUserId,
                                                     String access_token, String mobilePhone, String idCardName,
                                                     String idCardNo, String bankCardNo, String idCardPicIndex1,
                                                     String idCardPicIndex2, String idCardPicIndex3) {
        // All identity details and the three picture references are sent in clear form next to the
        // card fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("mobilePhone", mobilePhone);//手机号码
        param.put("idCardName", idCardName);//身份证姓名
        param.put("idCardNo", idCardNo);//身份证号
        param.put("bankCardNo", bankCardNo);//银行卡号
        param.put("idCardPicIndex1", idCardPicIndex1);//身份证照片
        param.put("idCardPicIndex2", idCardPicIndex2);//银行卡照片
        param.put("idCardPicIndex3", idCardPicIndex3);//自拍照
        return doPost(param);
    }


    /**
     * 查询关联的银行卡
     */

    public com.teltalio.model.response.Response getRelated_Bank_Cards(String userId, String upUserId, String access_token, String accNoList) {
        // The accNoList argument is sent under the key "bindBankList".
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("bindBankList", accNoList);//列表
        return doPost(param);
    }


    /**
     * 查看绵惠卡支付密码是否设置
     * @param userId
     * @param upUserId
     * @param access_token
     * @param ffcbPayPassword
     * @return
     */

    public com.teltalio.model.response.Response getgetPayment_Password(String userId, String upUserId, String access_token, String ffcbPayPassword) {
        // ffcbPayPassword is sent exactly as given, with no hashing or encryption in this method.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("ffcbPayPassword", ffcbPayPassword);
        return doPost(param);
    }


    /**
     * 开通绵惠卡
     * @param userId
     * @param upUserId
     * @param access_token
     * @return
     */

    public com.teltalio.model.response.Response getOpen_An_Account(String userId, String upUserId ,String access_token) {
        // Carries only the three card fields from addParamsCard.
        HashMap<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        return doPost(param);
    }


    /**
     * 获取绵惠卡信息
     */

    public com.teltalio.model.response.Response getMianXiQia(String userId, String upUserId ,String access_token) {
        // The request holds just userId, upUserId and requestId.
        HashMap<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        return doPost(param);
    }

    /**
     * 查询结果带分页
     * @param userId
     * @param upUserId
     * @param access_token
     * @param queryYear
     * @param queryMonth
     * @param profitType
     * @param pageable
     * @param pageSize
     * @param destPage
     * @return
     */
    public com.teltalio.model.response.Response getResuitls_Page(String userId, String upUserId ,String access_token,String queryYear,
                              String queryMonth,String profitType,String pageable,String pageSize,String destPage) {
        // Paging flags are sent as strings. The caller's pageSize and destPage go out as
        // lower-case "pagesize" and "destpage".
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("queryYear", queryYear);//查询年项
        param.put("queryMonth", queryMonth);//查询月项，可以空
        param.put("profitType", profitType);//收益方类型
        param.put("pageable", pageable);//是否需要进行分页
        param.put("pagesize", pageSize);//当前页数
        param.put("destpage", destPage);//操作当前页，如果没有传值attribute或其中值为NULL按-1处理，即不翻页
        return doPost(param);
    }


    /**
     * 点赞
     * @param userId
     * @param upUserId
     * @param access_token
     * @return
     */
    public com.teltalio.model.response.Response getBravo(String userId, String upUserId ,String access_token) {
        // Sends the card fields plus a "param" key holding an empty string.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("param", "");//这个参数传一个空字符串，不为空
        return doPost(param);
    }


    /**
     *   支 付 赞 赏 2.0
     * @param userId
     * @param upUserId
     * @param access_token
     * @param supportAmount
     * @param SupportAmount
     * @param consumeType
     * @param orgId
     * @return
     */
    public com.teltalio.model.response.Response getBpraise_For_The_Payment(String userId, String upUserId, String access_token, String supportAmount,
                                               String SupportAmount, String consumeType, String orgId) {
        // The argument named SupportAmount fills "payType", and consumeType fills "payChannel".
        // Amounts are passed through unchanged.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("supportAmount", supportAmount);//支付金额
        param.put("payType", SupportAmount);//支付类型
        param.put("payChannel", consumeType);//支付渠道(10-ios,20-android)
        param.put("orgId", orgId);//版本号
        return doPost(param);
    }

    /**
     *  提 现
     * @param userId
     * @param upUserId
     * @param access_token
     * @param takeOutAmount
     * @param password
     * @param orgId
     * @return
     */
    public com.teltalio.model.response.Response getCash_Withdrawals(String userId, String upUserId, String access_token,
                                        String takeOutAmount, String password, String orgId) {
        // The withdrawal password is sent as given, with no MD5 or RSA step here.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("takeOutAmount", takeOutAmount);//提现金额
        param.put("password", password);//密码
        param.put("orgId", orgId);//渠道类型
        return doPost(param);
    }

    /**
     * 查询推广
     * @param userId
     * @param upUserId
     * @param access_token
     * @return
     */
    public com.teltalio.model.response.Response getGeneraLizaTion(String userId, String upUserId ,String access_token) {
        // The request holds only the three card fields.
        HashMap<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        return doPost(param);
    }

    /**
     * 校验交易密码
     * @param userId
     * @param upUserId
     * @param access_token
     * @param ffcbPayPassword
     * @return
     */

    public com.teltalio.model.response.Response getjiaoyanzhifumima(String userId, String upUserId, String access_token, String ffcbPayPassword) {
        // Sends ffcbPayPassword as given next to the card fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("ffcbPayPassword", ffcbPayPassword);
        return doPost(param);
    }



    /**
     * 设置修改支付密码
     * @param userId
     * @param upUserId
     * @param access_token
     * @param ffcbPayPassword
     * @return
     */

    public com.teltalio.model.response.Response getxiugaifumima(String userId, String upUserId, String access_token, String ffcbPayPassword) {
        // Builds the same fields as getjiaoyanzhifumima. The password string is passed through as
        // given.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("ffcbPayPassword", ffcbPayPassword);
        return doPost(param);
    }


    /**
     * 消 费 记 录
     * @param userId
     * @param upUserId
     * @param access_token
     * @param orgId
     * @param consumeAmount
     * @param payOrderNo
     * @param payStatus
     * @return
     */
    public com.teltalio.model.response.Response getMianXiQiaConsumption(String userId, String upUserId, String access_token,
                                            String orgId, String consumeAmount, String payOrderNo, String payStatus) {
        // payOrderNo is sent under the key "payOrderno". Amount and status are passed as strings.
        Map<String, Object> param = new HashMap<String, Object>();
        addParamsCard(param, userId, upUserId, access_token);
        param.put("orgId", orgId);//渠道类型
        param.put("consumeAmount", consumeAmount);//消费金额
        param.put("payOrderno", payOrderNo);//支付宝流水号
        param.put("payStatus", payStatus);//支付结果
        return doPost(param);
    }

    /**
     * 发表评论
     *
     * @param CustomerID
     * @param Content
     */
    public com.teltalio.model.response.Response sendComment(String CustomerID, String Content, String MemberID,
                                String AccountID, String BusinessAreaID) {
        // The comment text goes out as "Content" with the shop's CustomerID.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "SendComment");
        param.put("CustomerID", CustomerID);
        param.put("Content", Content);
        return doPost(param);
    }

    /**
     * 删除评论
     *
     * @param CustomerID
     */
    public com.teltalio.model.response.Response delComment(String CustomerID, String MemberID, String AccountID,
                               String BusinessAreaID) {
        // Names only the CustomerID and the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "DelComment");
        param.put("CustomerID", CustomerID);
        return doPost(param);
    }

    /**
     * 查看其它用户的相关明细记录
     *
     * @param LastestFlowID 已加载最新的流水号id。首次加载传0
     * @param StartDate     查询起始日期，精确到月
     * @param EndDate       查询结束日期，精确到月
     * @param Type          消费确认通知类型。 1：指定微信公众号消费确认通知;2：指定商户消费确认通知
     * @param Size          分页大小，范围1-20
     * @param MoneyFlowType 资金流水类型 1：个人统计流水;2：个人消费流水明细
     * @return
     */
    public com.teltalio.model.response.Response getCreditRecorders(String LastestFlowID, String StartDate,
                                        String EndDate, String Type, String Size, String MoneyFlowType, String MemberID,
                                        String AccountID, String BusinessAreaID) {
        // All paging and filter values are strings. Their ranges, such as Size between 1 and 20,
        // are not checked on the client.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getcreditrecorders");
        param.put("LastestFlowID", LastestFlowID);
        param.put("Type", Type);
        param.put("StartDate", StartDate);
        param.put("EndDate", EndDate);
        param.put("Size", Size);
        param.put("MoneyFlowType", MoneyFlowType);
        return doPost(param);
    }

    public com.teltalio.model.response.Response getActivities(String Page, String Count,
                                  String MemberID, String AccountID, String BusinessAreaID) {
        // Page and Count are passed through as strings with the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getActivities");
        param.put("Page", Page);
        param.put("Count", Count);
        return doPost(param);
    }

    /**
     * 获取广告信息
     */
    public com.teltalio.model.response.Response getAds() {

        // Only the action and the default version are sent.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getads");
        return doPost(dealParams(param));
    }

    /**
     * 获取即时支付订单
     *
     * @param OrderId
     */
    public com.teltalio.model.response.Response getFixPayOrder(String OrderId, String MemberID, String AccountID,
                                   String BusinessAreaID) {
        // The order id is sent under the lower-case key "orderId".
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getOrder");
        param.put("orderId", OrderId);
        return doPost(param);
    }

    /**
     * 即时支付
     *
     * @param orderId
     * @param payPassword
     */
    public com.teltalio.model.response.Response getFixPayment(String orderId, String payPassword,
                                  String CouponIDs, String MemberID, String AccountID, String BusinessAreaID) {
        // The whole request build sits inside the try block. A failed password encryption, for
        // example when no sign info is stored, returns a FAIL UnionResponse carrying the exception
        // message instead of posting.
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            addParams(param, MemberID, AccountID, BusinessAreaID);
            param.put("action", "payOrder");
            param.put("OrderId", orderId);
            // MD5 followed by RSA with the account's stored key, as in onEncrptPayPassword.
            param.put("payPassword", onEncrptPayPassword(mContext, payPassword, AccountID));
            param.put("CouponIDs", CouponIDs);
            return doPost(param);
        } catch (Exception e) {
            // Builds the failure Response inline; it has the same shape getFailResponse produces.
            com.teltalio.model.response.Response response = new UnionResponse();
            response.flag = com.teltalio.model.response.Response.FLAG.FAIL;
            response.errorMessage = e.getMessage();
            return response;
        }
    }

    /**
     * 获取品牌类别列表
     */
    public com.teltalio.model.response.Response getBrandTypeList(String MemberID, String AccountID, String BusinessAreaID) {
        // Sends only the action and the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "getbrandtypes");
        return doPost(dealParams(param));
    }

    /**
     * Hashes the password with MD5 and then RSA-encrypts the hash with the key saved by signIn for
     * accountId. With no stored sign info it throws a plain Exception. It does not check for an
     * empty key, and it does not wrap other errors into PayException the way onEncrptData does.
     */
    public static String onEncrptPayPassword(Context context, String oPayPassword, String accountId) throws Exception {
        String oPwd = EncrptUtil.getMd5String(oPayPassword);
        MemberSignInfo signInfo = FileServer.getInstance(context).getMemberSignInfos(accountId);
        if (signInfo == null) {
            throw new Exception("用户当前的密钥不正确，请重新签到");
        }
        return EncrptUtil.RSAEncode(oPwd, signInfo.getKey());
    }


    /**
     * 修改支付密码
     *
     * @param oPayPasswd 旧的支付密码
     * @param nPayPasswd 新的支付密码
     */
    public com.teltalio.model.response.Response modifyPayPasswd(String oPayPasswd, String nPayPasswd, String MemberID, String AccountID,
                                    String BusinessAreaID) {
        // Both passwords are encrypted before anything is sent. If either encryption fails, a FAIL
        // response is returned and no request is made. UserAccount comes from the instance field.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "modifypaypasswd");
        param.put("UserAccount", userAccount);
        try {
            String oP = onEncrptPayPassword(mContext, oPayPasswd, AccountID);
            String nP = onEncrptPayPassword(mContext, nPayPasswd, AccountID);
            param.put("oldPasswd", oP);
            param.put("newPasswd", nP);
            return doPost(dealParams(param));
        } catch (Exception e) {
            com.teltalio.model.response.Response response = new UnionResponse();
            response.flag = com.teltalio.model.response.Response.FLAG.FAIL;
            response.errorMessage = e.getMessage();
            return response;
        }
    }

    /**
     * 修改登录密码
     *
     * @param oPassword 旧的登录密码密码
     * @param nPassword 新的登录密码密码
     */
    public com.teltalio.model.response.Response modifyLoginPasswd(String oPassword, String nPassword, String MemberID, String AccountID,
                                      String BusinessAreaID) {
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessAreaID);
        param.put("action", "modifyloginpasswd");
        // Login passwords are only MD5-hashed; unlike pay passwords, no stored key is needed.
        param.put("oldPasswd", EncrptUtil.getMd5String(oPassword));
        param.put("newPasswd", EncrptUtil.getMd5String(nPassword));
        return doPost(param);
    }

    /**
     * 获取一级商家类别列表
     *
     * @return
     */
    public com.teltalio.model.response.Response getallcustomertypes() {
        // Only the action and the default version are sent.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "getallcustomertypes");
        return doPost(dealParams(param));
    }

    /**
     * 获取二级商家类别列表
     *
     * @return
     */
    public com.teltalio.model.response.Response getAllSecondCustomerTypes(String BusinessID) {
        Map<String, Object> param = new HashMap<String, Object>();
        // The action name is upper case here. BusinessID is sent as "BusinessAreaID".
        param.put("action", "GETALLSECONDCUSTOMERTYPES");
        param.put("BusinessAreaID", BusinessID);
        return doPost(dealParams(param));
    }

    /**
     * 获取基本设置配置
     *
     * @return
     */
    public com.teltalio.model.response.Response getBusinessAreaSetting(String BusinessID) {
        // Sends the area id and the action, and dealParams adds the version.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("BusinessAreaID", BusinessID);
        param.put("action", "GetBusinessAreaSetting");
        return doPost(dealParams(param));
    }

    /**
     * 重置支付密码
     *
     * @param vercode 验证码
     * @param pwd     新密码
     */
    public com.teltalio.model.response.Response resetPayPasswd(Context mContext, String BusinessID, String vercode, String pwd,
                                   String MemberID, String AccountID) {
        // The Context parameter hides the mContext field, so the key lookup inside
        // onEncrptPayPassword uses the context passed in. An encryption failure returns a FAIL
        // response without posting.
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            addParams(param, MemberID, AccountID, BusinessID);
            param.put("VerfyCode", vercode);
            param.put("NewPassword", onEncrptPayPassword(mContext, pwd, AccountID));
            param.put("action", "resetpaypassword");
            return doPost(param);
        } catch (Exception e) {
            com.teltalio.model.response.Response response = new UnionResponse();
            response.flag = com.teltalio.model.response.Response.FLAG.FAIL;
            response.errorMessage = e.getMessage();
            return response;

        }
    }

    /**
     * 获取商户绑定的银行卡列表
     */
    public com.teltalio.model.response.Response getMBank(String MemberID, String AccountID, String BusinessID) {
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "Querybankcard");
        return doPost(dealParams(param));
    }

    //添加银行卡
    public com.teltalio.model.response.Response bindBank(String MemberID, String AccountID, String BusinessID, String ReqParams) {
        // ReqParams is encrypted as one string with the account's stored key. On PayException the
        // method returns getFailResponse and does not post.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "Bindbankcard");
        addParams(param, MemberID, AccountID, BusinessID);
        String params;
        try {
            params = onEncrptData(mContext, ReqParams, AccountID);
        } catch (PayException e) {
            e.printStackTrace();
            return getFailResponse(e.getMessage());
        }
        param.put("RequestParam", params);
        return doPost(dealParams(param));
    }

    //修改银行卡
    public com.teltalio.model.response.Response changeBank(String MemberID, String AccountID, String BusinessID, String ReqParams) {
        // Same steps as bindBank but with the action Updatebankcard: encrypt ReqParams, fail early
        // on PayException, otherwise post it as "RequestParam".
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("action", "Updatebankcard");
        addParams(param, MemberID, AccountID, BusinessID);
        String params;
        try {
            params = onEncrptData(mContext, ReqParams, AccountID);
        } catch (PayException e) {
            e.printStackTrace();
            return getFailResponse(e.getMessage());
        }
        param.put("RequestParam", params);
        return doPost(dealParams(param));
    }

    /**
     * 重置登入密码
     *
     * @param vercode 验证码
     * @param pwd     新密码
     */
    public com.teltalio.model.response.Response resetloginpassword(Context mContext, String BusinessID, String vercode, String pwd,
                                       String MemberID, String AccountID) {
        // The new login password is MD5-hashed only. Any exception during the build or the post
        // becomes a FAIL response.
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            addParams(param, MemberID, AccountID, BusinessID);
            param.put("VerfyCode", vercode);
            param.put("NewPassword", EncrptUtil.getMd5String(pwd));
            param.put("action", "resetloginpassword");
            return doPost(param);
        } catch (Exception e) {
            com.teltalio.model.response.Response response = new UnionResponse();
            response.flag = com.teltalio.model.response.Response.FLAG.FAIL;
            response.errorMessage = e.getMessage();
            return response;

        }
    }

    /**
     * 验证码验证
     *
     * @param vercode 验证码
     * @param smstype 短信类型.
     */
    public com.teltalio.model.response.Response checkvercode(String BusinessID, String vercode,
                                 String smstype, String MemberID, String AccountID) {
        // Sends the code and SMS type. Exceptions are turned into a FAIL response carrying their
        // message.
        try {
            Map<String, Object> param = new HashMap<String, Object>();
            addParams(param, MemberID, AccountID, BusinessID);
            param.put("VerfyCode", vercode);
            param.put("SmsType", smstype);
            param.put("action", "checkvercode");
            return doPost(param);
        } catch (Exception e) {
            com.teltalio.model.response.Response response = new UnionResponse();
            response.flag = com.teltalio.model.response.Response.FLAG.FAIL;
            response.errorMessage = e.getMessage();
            return response;

        }
    }

    /**
     * 查询指数以及会员今日奖励的指数
     */
    public com.teltalio.model.response.Response queryZhiShu(String MemberID, String AccountID, String BusinessID) {
        // Only the action and the shared identity fields are sent.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "queryZhiShu");
        return doPost(dealParams(param));
    }

    /**
     * 询问当日还能做多少，有能给我奖励多少，应得返利多少
     */
    public com.teltalio.model.response.Response queryTodayReceiveSoloCreditToBalance(String MemberID, String AccountID, String BusinessID) {
        // Same shape as queryZhiShu, with a different action name.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "queryTodayReceiveSoloCreditToBalance");
        return doPost(dealParams(param));
    }

    /**
     * 查询入住状态
     * MemberID
     */
    public com.teltalio.model.response.Response queryCustomer(String MemberID, String AccountID, String BusinessID) {
        // The action is sent in upper case, QUERYCUSTOMER, with the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "QUERYCUSTOMER");
        return doPost(dealParams(param));
    }

    /**
     * 申请入驻
     * MemberID
     */
    public com.teltalio.model.response.Response applyCustomer(String memberID, String accountID, String businessAreaId, String CustomerName, String Address, String TypeID
            , String Provice, String City, String Longitude, String Latitude, String Discount, String Photo, String IDsFontPhoto
            , String IDsBackPhoto, String AccordPhoto) {
        // Location keys go out in lower case ("longitude", "latitude"), while "Provice" keeps the
        // caller's spelling. Photos are passed as strings.
        Map<String, Object> param = new HashMap<>();
        addParams(param, memberID, accountID, businessAreaId);
        param.put("action", "APPLYCUSTOMER");
        param.put("Discount", Discount);
        param.put("CustomerName", CustomerName);
        param.put("TypeID", TypeID);
        param.put("Provice", Provice);
        param.put("City", City);
        param.put("longitude", Longitude);
        param.put("latitude", Latitude);
        param.put("Address", Address);
        param.put("Photo", Photo);
        param.put("IDsFontPhoto", IDsFontPhoto);
        param.put("IDsBackPhoto", IDsBackPhoto);
        param.put("AccordPhoto", AccordPhoto);
        return doPost(dealParams(param));
    }

    /**
     * 查询员工离界埋单申请
     * MinID
     * MaxID
     * pageSize
     */
    public com.teltalio.model.response.Response queryOfflineMakeOrders(String MemberID, String AccountID, String BusinessID,
                                           String MinID, String MaxID, int pageSize) {
        // pageSize is boxed to an Integer, while MinID and MaxID stay strings.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "QUERYMAKEORDERAPPLY");
        param.put("MinID", MinID);
        param.put("MaxID", MaxID);
        param.put("pageSize", pageSize);
        return doPost(dealParams(param));
    }

    /**
     * 查询员工离界埋单申请详情
     * MemberID
     * AccountID
     * OrderID
     */
    public com.teltalio.model.response.Response queryOfflineMakeOrderDetail(String MemberID, String AccountID, String BusinessID
            , String OrderID) {
        // Names the order by OrderID next to the shared identity fields.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "QUERYMAKEORDERDETAIL");
        param.put("OrderID", OrderID);
        return doPost(dealParams(param));
    }

    /**
     * 离界埋单申请处理
     * MemberID
     * AccountID
     * OrderID
     * State
     * Reason
     */
    public com.teltalio.model.response.Response pendOfflineMakeOrder(String MemberID, String AccountID, String BusinessID
            , String OrderID, int State, String Reason) {
        // State is sent as an Integer and Reason as text.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "PENDMAKEORDERAPPLY");
        param.put("State", State);
        param.put("Reason", Reason);
        param.put("OrderID", OrderID);
        return doPost(dealParams(param));
    }

    /**
     * 获取自由限定，产品费率
     *
     * @param pid
     * @param pCode
     * @return
     */
    public com.teltalio.model.response.Response getProductRate(String MemberID, String AccountID, String BusinessID, String pid,
                                   String pCode) {
        // pid goes out as "PID" and pCode as "PCode".
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "getproductrate");
        param.put("PID", pid);
        param.put("PCode", pCode);
        return doPost(dealParams(param));
    }


    /**
     * 查询贡献力，具体记录
     * MemberID
     * AccountID
     * page
     * Count
     */
    public com.teltalio.model.response.Response queryCreditInDetails(String MemberID, String AccountID, String BusinessID
            , int page, int Count) {
        // page and Count are sent as Integer values.
        Map<String, Object> param = new HashMap<String, Object>();
        addParams(param, MemberID, AccountID, BusinessID);
        param.put("action", "queryCreditInDetails");
        param.put("page", page);
        param.put("Count", Count);
        return doPost(dealParams(param));
    }


    /**
     * 对Api的参数进行统一处理.
     *
     * @param parms 参数.
     * @return 字典.
     */
    protected Map<String, Object> dealParams(Map<String, Object> parms) {
        // A null map yields a new empty map without a version key. Otherwise the same map is
        // changed in place and returned.
        if (parms == null) {
            return new HashMap<String, Object>();
        }

        // Keeps a version that is already set. getCustomerInfo's "3.0" stays, while a map with no
        // version gets "4.4".
        if (!parms.containsKey("version")) {
            parms.put("version", "4.4");
        }
        return parms;
    }

    /**
     * The key counts as stale when no sign info is stored or when its update time does not fall on
     * the current day by DateUtils.isToday. checkSignIn passes AccountID as the lookup id.
     */
    private boolean needUpdateWorkingKey(Context context, String memberId) {
        MemberSignInfo signInfo
                = FileServer.getInstance(context).getMemberSignInfos(memberId);

        return signInfo != null
                ? !DateUtils.isToday(signInfo.getUpdateTime()) : true;
    }

    /**
     * Returns null when there is no AccountID, when the stored key was updated today, or when the
     * new sign-in did not come back as FAIL. It returns the failed sign-in response otherwise.
     */
    @Override
    protected com.teltalio.model.response.Response checkSignIn() {
        if (StringUtil.isEmpty(AccountID)) {
            return null;
        }

        if (needUpdateWorkingKey(mContext, AccountID)) {
            // The inherited flag is cleared on this instance before the nested sign-in request is
            // made.
            checkSignIn = false;
            // A separate UnionApi with the same context, URL and identity performs the sign-in, so
            // this instance's own fields and listener are left alone.
            com.teltalio.model.response.Response response = new UnionApi(mContext, baseUrl, userAccount, AccountID).signIn(AccountID);
            if (response.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
                return response;
            }
        }
        return null;
    }

    @Override
    protected com.teltalio.model.response.Response onParseResponse(String responseText) {
        // Parsing is left to UnionResponse.onParse. This method only picks the concrete Response
        // type for this endpoint.
        com.teltalio.model.response.Response result = new UnionResponse();
        result.onParse(responseText);
        return result;
    }

    @Override
    protected com.teltalio.model.response.Response getFailResponse(String message) {
        // Builds the FAIL response that bindBank and changeBank return when encryption fails.
        com.teltalio.model.response.Response response = new UnionResponse();
        response.flag = com.teltalio.model.response.Response.FLAG.FAIL;
        response.errorMessage = message;
        return response;
    }

    /**
     * flag becomes 1 only when msgCode equals "1001". For any other result errorCode takes
     * msgCode, and an empty msgCode becomes "9000". For example, {"msgCode":""} gives flag 0 and
     * errorCode "9000". If msgCode is absent and the flag is not 1, getString throws, and that
     * surfaces as PayException.
     */
    private Response parseResponse(String response) throws PayException {
        Response result = new Response();

        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("msgCode")) {
                result.flag = "1001".equals(obj.getString("msgCode")) ? 1 : 0;

            }

            if (obj.has("failInfo")) {
                result.errorMsg = obj.getString("failInfo");
            }

            if (result.flag != 1) {
                result.errorCode = obj.getString("msgCode");
                if (result.errorCode == null || result.errorCode.length() == 0) {
                    result.errorCode = "9000";
                }
            }

            if (obj.has("flowid")) {
                result.flowId = obj.getString("flowid");
            }

            if (obj.has("ProductVersion")) {
                result.productVersion = obj.getString("ProductVersion");
            }
            // The whole JSON object is kept as data, including the keys already copied into the
            // fields above.
            result.data = obj;

        } catch (JSONException e) {
            LogUtil.log("Api", "返回数据格式有误!" + response);
            throw new PayException("返回数据格式有误!" + response);
        }

        // After a successful parse, errorCode "9001" is raised as PayException instead of being
        // returned.
        if ("9001".equals(result.errorCode)) {
            throw new PayException("签到完成请重新操作");
        }

        return result;
    }

    /**
     * Returns ReqParams unchanged when StringUtil.isEmpty holds for it. Otherwise it RSA-encrypts
     * the text with the stored key for AccountID. Any exception inside the try, including the two
     * PayExceptions thrown there, leaves as a PayException with the message set in the catch.
     */
    static String onEncrptData(Context context, String ReqParams,
                               String AccountID) throws PayException {
        if (StringUtil.isEmpty(ReqParams))
            return ReqParams;

        try {
            MemberSignInfo memberSignInfo = FileServer.getInstance(context)
                    .getMemberSignInfos(AccountID);
            if (memberSignInfo == null) {
                throw new PayException("请先签到");
            }
            String publicKey = memberSignInfo.getKey();
            if (StringUtil.isEmpty(publicKey)) {
                // An empty stored key clears the FileServer config before the failure is raised.
                FileServer.getInstance(context).clearConfig();
                throw new PayException("请重新签到");
            }

            return EncrptUtil.RSAEncode(ReqParams, publicKey);

        } catch (Exception e) {

            throw new PayException("数据加密失败");
        }
    }

    /**
     * Returns the instance flowid when it is non-empty. Otherwise it returns the current time in
     * milliseconds as a string, also saved in the static FLOWID. A clock reading of 1234567890123
     * ms gives "1234567890123".
     */
    protected String generateFlowID() {
        if (!StringUtil.isEmpty(flowid))
            return flowid;
        FLOWID = "" + new Date().getTime();
        return FLOWID;
    }
}
