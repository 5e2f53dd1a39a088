/*
 * Builds and sends this app's server calls. Each public method fills a string map with an action
 * name or with the card-service fields, then hands it to doPost or doPostCard. Those run the call
 * through a CustomerAsyncTask, wrap the returned Response in an ApiResponse and pass it to the
 * caller's ApiListener through onStart and onCompelete. One shared instance, made by getInstance,
 * holds the context, a Volley queue for the GET and POST request builders, the current AccountID
 * and a static network flag. Calls that send a payment password or bank data first encrypt it with
 * a key from sign-in data that signIn saved, so a successful sign-in for that account must come
 * first; without it, the call reports through onError and posts nothing. Request ids come from
 * generateFlowID, and two parsers turn raw JSON into ApiResponse objects.
 */
package com.teltalio.union.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teltalio.model.MemberSignInfo;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MianXiKaApi;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.PayFileUpLoadListener;
import com.teltalio.pay.http.PayInterface;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.BaseViewListener;
import com.teltalio.payplugin.ui.pay.InputPayPasswd;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：主要处理了客户端的一些业务逻辑的处理
 */
public class Api {
	/**
	 * The one shared instance. The first getInstance call creates it and every later call reuses
	 * it, so the Context given on that first call is the one kept for good.
	 */
	private static Api instance;
	
	/**
	 * Context passed to FileServer lookups, to each CustomerAsyncTask and to the UnionApi objects
	 * that doPost and doPostCard build.
	 */
	private Context mContext;

	/**
	 * Static network flag, re-read from UnionApplication on every getInstance call. Only
	 * getSystemConfig checks it; when it is false, that method skips its HTTP call.
	 */
	private static boolean netWorkisAlive;

	/**
	 * Twenty seconds in milliseconds. It is the initial socket timeout given to the Volley retry
	 * policy.
	 */
	private static final int TIMEOUT = 20 * 1000;

	private final String RequestTag = "Request";

	/**
	 * Holds the last id that generateFlowID made from the clock. The field is static, so every
	 * holder of the instance sees the same value.
	 */
	private static String FLOWID = "";

	/**
	 * Volley queue created in the constructor. doGet adds requests to it, and requests from
	 * getRequest and getRequestCard are meant to be run by it.
	 */
	private RequestQueue mRequestQueue = null;

	/**
	 * Account from the most recent getInstance call. updateLocalSignInfo saves sign-in data under
	 * it, and the one-argument onEncrptPayPassword reads the key with it. A later getInstance call
	 * with another account therefore changes both without any other call.
	 */
	protected String AccountID;

	/**
	 * Requests that cancel() walks through, cancels and then clears.
	 */
	private List<Request> mRequestCache = null;//请求request缓存队列

	/**
	 * Built once with TIMEOUT and zero retries. A request that gets no answer within 20 seconds
	 * fails straight away instead of being resent. Every request made by getRequest and
	 * getRequestCard shares this policy.
	 */
	private RetryPolicy mRetryPolicy = null;//request 出现异常 重试策略

	/**
	 * When true, getBank, getCustomerTypeList and getBrandTypeList answer at once with 100
	 * generated entries instead of calling the server.
	 */
	private boolean DEBUG = false;
	
	/**
	 * Given to each UnionApi that doPost and doPostCard build, through setCheckSignIn. It is read
	 * when each task builds its UnionApi, so a change only affects calls that have not yet reached
	 * that point.
	 */
	private boolean checkSignIn = false;

	private static final String TAG = "Api";

	/**
	 * 手机客户端的流水号，非空时优先使用
	 */
	private String flowid = "";

	/**
	 * Private, so instances come only from getInstance. It sets up the Volley queue, the no-retry
	 * policy and the empty request list that cancel() works on.
	 */
	private Api(Context context) {
		mContext = context;
        mRequestQueue = Volley.newRequestQueue(context);
        mRetryPolicy = new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		mRequestCache = new ArrayList<Request>();
	}

	/**
	 * Returns the shared instance and creates it with this context only on the first call. Every
	 * call overwrites AccountID and re-reads the network state. So the account passed most
	 * recently is the one signIn stores under and the one the one-argument onEncrptPayPassword
	 * uses.
	 */
	public static Api getInstance(Context context,	String AccountID) {
		if (instance == null) {
			instance = new Api(context);
		}
		instance.AccountID = AccountID;
		netWorkisAlive = UnionApplication.NetWorkIsAlive(context);
		return instance;
	}

	/**
	 * Only calls whose task has not yet built its UnionApi pick up the new value.
	 */
	public void setCheckSignIn(boolean checkSignIn){
		this.checkSignIn = checkSignIn;
	}

	/**
	 * Adds the member, account and business-area fields that the action-based calls share, plus
	 * version 4.4. It writes into the caller's map, so any key the caller puts afterwards replaces
	 * the value set here.
	 */
	public void addParams(Map<String ,String> params,String memberID,String AccountID,String BusinessAreaID){
		if(params == null){
			params = new HashMap<String ,String>();
		}
		params.put("BusinessAreaID",BusinessAreaID);
		params.put("MemberID",memberID);
		params.put("AccountID",AccountID);
		params.put("version", "4.4");
	}

	/**
	 * @param params
	 * @param userId
	 * @param upUserId
	 */
	public void addParamsCard(Map<String ,String> params,String userId,String upUserId,String requestId){
		if(params == null){
			params = new HashMap<String ,String>();
		}
		// Fills the card-service fields. userId and upUserId go in as given. requestId is built
		// from generateFlowID followed by userId, not from the requestId argument: a clock reading
		// of 1234567890123 and userId U01 give 1234567890123U01. Version 4.4 is added as well.
		params.put("userId",userId);
		params.put("upUserId",upUserId);
		params.put("requestId",generateFlowID()+userId);
		params.put("version", "4.4");
	}

	/**
	 * 产生手机客户端的流水号
	 * 格式：系统时间
	 * @return
	 */
	private String generateFlowID() {
		// A non-empty flowid wins and is returned unchanged. Otherwise the current time in
		// milliseconds since the epoch becomes the id and is also stored in FLOWID. Two calls
		// within the same millisecond return the same id.
		if (! StringUtil.isEmpty(flowid)) {
			return flowid;
		}

		FLOWID = "" + new Date().getTime();
		return FLOWID;
	}

	/**
	 * 獲取系統配置信息
	 * @return
	 */
	public ApiResponse getSystemConfig(Context context) throws PayException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetSystemConfig");
		// dealPostParams only logs the map when UnionApplication.DEBUG is set, then returns it, so
		// the same map is what gets posted.
		Map<String, String> request = dealPostParams(params);
		String result = "";
		// This call waits for its result instead of using a listener. If the network flag is
		// false, or Http.doRequest throws, result stays an empty string. onParseResponse cannot
		// parse an empty string, so it returns flag 0 with its generic error text instead of an
		// exception.
		if (netWorkisAlive) {
			try {
				result = Http.doRequest("POST", UnionApplication.baseUrl, request, context);
			} catch (PayException e) {
				e.printStackTrace();
			}
		}
		return onParseResponse(result);
	}

	/**
	 * 用戶登錄
	 * @param account 賬號
	 * @param password 密碼
	 * @param listener 結果回調
	 */
	public void login(String account, String password, String BusinessAreaID, final ApiListener listener) {
		// The server gets only the MD5 digest of the password. Login does not need stored sign-in
		// data, unlike the payment and bank calls further down.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "login");
		params.put("userAccount", account);
		//登錄密碼用MD5加密
		params.put("Passwd", EncrptUtil.getMd5String(password));
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("version", "4.4");
		// Each login carries a fresh RequestFlow id, a millisecond timestamp unless flowid has
		// been set.
		params.put("RequestFlow", generateFlowID() );
		doPost(UnionApplication.baseUrl, params, listener);
	}
	/**
	 * 用戶短信驗證碼登錄
	 * @param account 賬號
	 * @param password 驗證碼
	 * @param listener 結果回調
	 */
	public void loginduamxin(String account, String password, String BusinessAreaID, final ApiListener listener) {
		// Uses the same login action as login, but sends the SMS code as VerfyCode and adds
		// neither Passwd nor RequestFlow.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "login");
		params.put("userAccount", account);
		params.put("VerfyCode", password);
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("version", "3.0");
		doPost(UnionApplication.baseUrl, params, listener);
	}


	/**
	 * 用戶註冊
	 * @param account 賬號
	 * @param password 密碼
	 * @param listener 結果回調
	 */
	public void regist(String account, String password,String code,String user,
					   final ApiListener listener,String BusinessAreaID) {
		// Registers with the SMS code and the MD5 digest of the password. PromotionID carries the
		// user argument exactly as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "regist");
		params.put("userAccount", account);
		params.put("verfyCode", code);
		//登錄密碼用MD5加密
		params.put("Passwd", EncrptUtil.getMd5String(password));
		params.put("PromotionID", user);
		params.put("BusinessAreaID", BusinessAreaID);

		doPost(UnionApplication.baseUrl, params, listener);
	}
	/**
	 * 獲取驗證碼
	 * @param account 賬號
	 * @param listener 結果回調
	 */
	public void getCode(String account,String user,String SmsType,final ApiListener listener,String BusinessAreaID) {
		// Asks the server for an SMS code. PromotionID, SmsType and BusinessAreaID are passed
		// through untouched.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getVerifCode");
		params.put("userAccount", account);
		params.put("PromotionID", user);
		params.put("SmsType", SmsType);
		params.put("BusinessAreaID", BusinessAreaID);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 签到，并把返回的签到信息保存到本地
	 * @param userAccount
	 */
	public void signIn(String userAccount) {
		// Posts the lowercase signin action. The listener here acts only on a successful reply, so
		// errors and failed sign-ins are dropped without telling anyone.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "signin");
		params.put("AccountID", userAccount);
		params.put("AccountID", userAccount);
		doPost(UnionApplication.baseUrl, params, new ApiListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(Object errorMsg) {
			}

			@Override
			public void onCompelete(Object result) {
				// Unless the reply is an ApiResponse with flag 1 and a JSONObject in data, the
				// stored sign-in data stays as it was.
				if (!(result instanceof ApiResponse)) {
					return;
				}
				ApiResponse response = (ApiResponse) result;
				if (response.flag != 1 || !(response.data instanceof JSONObject)) {
					return;
				}
				MemberSignInfo sign = new MemberSignInfo((JSONObject) response.data);
				// The saved record supplies the RSA key that onEncrptBankInfo and every
				// onEncrptPayPassword overload read. Payment and bank calls for this account
				// therefore depend on this step having succeeded.
				updateLocalSignInfo(sign);
			}
		});
	}

	/**
	 * 更新本地签到信息
	 * @param sign
	 */
	private void updateLocalSignInfo(MemberSignInfo sign){
    	// Saves under the AccountID field, which the last getInstance call set, not under the
    	// userAccount that signIn sent.
    	FileServer.getInstance(mContext).saveMemberSignInfo(AccountID, sign);
    }
	/**
	 * 签到
	 * @param userAccount
	 * @param listener
	 */
	public void signIn(String userAccount,ApiListener listener) {
		// Sends the SignIn action and hands the result straight to the caller. Unlike the
		// one-argument overload it stores nothing, so the encrypting calls never see a key from
		// it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "SignIn");
		params.put("AccountID", userAccount);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 实名认证时获取验证码
	 * @param userAccount 账号
	 * @param listener 结果回调
	 */
	public void getVerifCode(String userAccount, final ApiListener listener) {
		// Asks for a verification code for real-name checks; only the action and UserAccount are
		// sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getdealverfycode");
		params.put("UserAccount", userAccount);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 查询产品
	 * @param userAccount
	 * @param code
	 * @param listener
	 */
	public void getProduct(String userAccount, String code, final ApiListener listener) {
		// Looks up a product by code for the given user account.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "selectProduct");
		params.put("userAccount", userAccount);
		params.put("code", code);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取预付卡组织
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getPrepaymentCardCompany (String BusinessAreaID,  final ApiListener listener){
		// Queries prepayment card companies for one business area.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetPrepaymentCardCompany");
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("version", "3.0");
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 充值
	 * @param businessAreaID 业务ID
	 * @param member memebr
	 * @param accountID 账号
	 * @param payType 支付方式
	 * @param cardNo 卡号
	 * @param password 密码
	 * @param listener 结果回调
	 */
	public void getRechargeOrder(String businessAreaID ,String member ,String accountID,String Money, String payType, String cardNo, String password,
			final ApiListener listener) {
		// Builds the recharge order; Money and CardNo are forwarded as the caller's strings.
		Map<String,String> params = new HashMap<>();
		params.put("action", "memberrecharge");
		params.put("Money", Money);
		params.put("BusinessAreaID", businessAreaID);
		params.put("MemberID", member);
		params.put("AccountID", accountID);
		params.put("PayType", payType);
		params.put("CardNo", cardNo);
		// pwd is sent only when a password is given. It is first MD5-digested, then RSA-encrypted
		// with the key saved for accountID. If that account has no sign-in data, the exception
		// text goes to onError and the recharge is never posted.
		if (! StringUtil.isEmpty(password)) {
			try {
				params.put("pwd", onEncrptPayPassword(password,accountID));
			} catch (Exception e) {
				if(listener != null){
					listener.onError(e.getMessage());
				}
				return;
			}
		}
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 快捷支付
	 * @param userAccount 用户账号
	 * @param customerID 商家id
	 * @param money 付款金额
	 * @param listener
	 */
	public void fastPaymentOrder(String userAccount,String customerID,String money,
			final ApiListener listener) throws PayException {
		// Sends the amount and merchant id as given. No password is involved, so stored sign-in
		// data is not needed.
		Map<String,String> params = new HashMap<>();
		params.put("action", "fastpaymentrecharge");
		params.put("UserAccount", userAccount);
		params.put("customerID", customerID);
		params.put("money", money);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 提现
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param pwd
	 * @param listener
	 */
	public void getWithdraw(String memberID,String accountID,String BusinessAreaID,String pwd,
			final  ApiListener listener) {
		Map<String ,String > params = new HashMap<>();
		// addParams runs first, so the action and RequestParam put after it sit beside the common
		// fields in the same map.
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "Withdrawals");
		try {
			// pwd is RSA-encrypted as it is, with no MD5 step, using the key saved for accountID.
			// A missing key sends the error text to onError and returns before anything is posted.
			params.put("RequestParam", onEncrptBankInfo(pwd,accountID));
		} catch (Exception e) {
			if(listener != null){
				listener.onError(e.getMessage());
			}
			return;
		}
		Log.i(TAG, "" + UnionApplication.baseUrl);
		doPost(UnionApplication.baseUrl , params, listener);
	}

	/**
	 * 分享配置信息
	 * @param memberID (会员ID)
	 * @param accountID (账户ID)
	 * @param BusinessAreaID (商圈账户ID)
	 * @param type //推广类型  1会员前台个人中心首页分享 2商圈前台个人中心首页分享
	 * @param listener
	 */
	public void  getConfiguration_Sharing (String memberID,String accountID,String BusinessAreaID,String type,
			final  ApiListener listener) {
		// PromotionID takes type as text, so type 1 becomes "1" and a null type becomes "null".
		// ThirdType is fixed at "0". Unlike most calls here, this one goes to newAdvertisementUrl.
		Map params = new HashMap<>();
		addParams(params, memberID	, accountID, BusinessAreaID);
		params.put("action", "getpromotioninfo");
		params.put("PromotionID", ""+type);
		params.put("ThirdType","0");
		Log.i("aasdaa",""+UnionApplication.newAdvertisementUrl);
		doPost(UnionApplication.newAdvertisementUrl , params, listener);
	}

	/**
	 * 查询绑定银行卡
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getMBank(String memberID, String accountID,String BusinessAreaID,
			final ApiListener listener) {
		// Lists the member's bound bank cards using only the common fields and the action.
		Map<String, String > params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "Querybankcard");
		doPost(UnionApplication.baseUrl, params, listener);
	}


	/**
	 * 查询 校验码生成配置
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param source（数字货币标识）
	 * @param listener
	 */
	public void getAuthCodeConfig(String memberID, String accountID, String BusinessAreaID,String source,
			final ApiListener listener) {
		// Goes through doPostCard with baseUrl, so a plain UnionApi handles it unless baseUrl
		// equals dealUrl. source is turned into text, so null becomes "null".
		Map<String, String > params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "AuthCodeConfig");
		params.put("source",""+source);
		doPostCard(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * I币充值
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param pwd (充值密码)
	 * @param fee (手续费)
	 * @param listener
	 */
	public void getIcinRecharge(String memberID, String accountID, String BusinessAreaID, String pwd, String fee, Context context,
			final ApiListener listener) {
		// Raw Map, so the string-converted values and the common fields share one untyped map.
		Map params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "IcoinRecharge");
		// Uses the Context-taking encryption overload with the context passed in here, not
		// mContext. If encryption fails, the stack trace is printed, onError gets the message and
		// the post is skipped.
		try {
			//用户密码
			params.put("PWD", ""+ onEncrptPayPassword(context,accountID,pwd));
		} catch (Exception e) {
			e.printStackTrace();
			if(listener != null){
				listener.onError(e.getMessage());
			}
			return;
		}
		// Fee is added only after the password step has succeeded.
		params.put("Fee", ""+fee);
		doPost(UnionApplication.baseUrl, params, listener);

	}

	/**
	 * 用户信息和关系互换
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getUserInformation(String memberID, String accountID, String BusinessAreaID, String roleID, String roleType, String source,
			final ApiListener listener) {
		// Queries the relation for one role. roleID, roleType and source are sent as text, each
		// null becoming "null".
		Map params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "Queryrelation");
		params.put("roleID", "" + roleID);
		params.put("roleType", ""+roleType);
		params.put("source", ""+source);
		doPostCard(UnionApplication.baseUrl, params, listener);
	}
	/**
	 * 判断是否允许提现接口
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getJudgment_withdrawal(String memberID, String accountID, String BusinessAreaID, String roleID, String roleType, String source,
			final ApiListener listener) {
		// Sends the common fields and the getdepositproductinfo action through doPostCard to
		// baseUrl, the same request as the four-argument overload further down.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "getdepositproductinfo");
		doPostCard(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 信息和关系互换  解绑
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getUnRelation(String memberID, String accountID, String BusinessAreaID,String roleID,String roleType,String source,String thirdUserID,
			final ApiListener listener) {
		// Same role fields as the relation query plus ThirdUserID, under the UnRelation action.
		Map params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "UnRelation");
		params.put("roleID", "" + roleID);
		params.put("roleType", ""+roleType);
		params.put("source", ""+source);
		params.put("ThirdUserID", ""+thirdUserID);
		doPostCard(UnionApplication.baseUrl, params, listener);
	}


	/**
	 * 绑定关系
	 * @param memberID  会员ID（MemberID）
	 * @param accountID  账户ID（AccountID）
	 * @param BusinessAreaID  商圈账户ID（BusinessAreaID）
	 * @param appid  第三方appid（AppID）
	 * @param source  第三方授权类型（Source）
	 * @param authcode  第三方授权码（authCode）
	 * @param roleID 会员或商户关系ID（roleID）
	 * @param roleType 1.用户  2.商户（roleType）
	 * @param promotionID 会员或商户关系ID（promotionID）
	 * @param phone 手机号（phone）
	 * @param phonecode 短信验证码（phonecode）
	 * @param listener
	 */
	public void  getBindRelation (String memberID,String accountID ,String BusinessAreaID,String appid,String source,
			String authcode,String roleID,String roleType,String promotionID,String phone,String phonecode,
			final ApiListener listener) {
		// Every field here is converted with an empty-string prefix, so each key is present even
		// for a null argument, which is sent as "null".
		Map params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "BindRelation");
		params.put("appid", ""+appid);
		params.put("source", ""+source);
		params.put("Authcode", ""+authcode);
		params.put("roleID", ""+roleID);
		params.put("roleType", ""+roleType);
		params.put("promotionID", ""+promotionID);
		params.put("phone", ""+phone);
		params.put("phonecode", ""+phonecode);
		doPostCard(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 绑定关系之前发送短信验证码接口
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param phone  手机号（phone）
	 * @param roleType  1.用户  2.商户（roleType）
	 * @param roleID  会员或商户关系ID（roleID）
	 * @param listener
	 */
	public void  getRelationSendSmscode (String memberID,String accountID ,String BusinessAreaID,String phone,String roleType,String roleID,
			final ApiListener listener) {
		// Sends phone, roleID and roleType with the common fields to ask for an SMS code tied to a
		// relation.
		Map params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "RelationSendSmscode");
		params.put("phone", ""+phone);
		params.put("roleID", ""+roleID);
		params.put("roleType", ""+roleType);
		doPostCard(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 首页查询
	 * @param listener
	 */
	public void getCard_Query(final String userId, final String upUserId, final String requestId,
			final ApiListener listener) {
		// The card-service calls from here on share one pattern. addParamsCard fills the common
		// card fields, any extra fields are put after them, and doPostCard posts to a card URL
		// held by UnionApplication. This one posts only the common fields to baseUrlCard.
		HashMap<String, String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		doPostCard(UnionApplication.baseUrlCard, params, listener);
	}

	/**
	 * 获取各种协议  协议配置查询 treatyconfig/query 协议类型 tcType
	 * @param listener
	 */
	public void treatyconfig_query(final String userId, final String upUserId, final String requestId,
			final String tcType,final ApiListener listener) {
		// tcType picks the agreement type; it is sent as text.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("tcType",""+tcType);
		doPostCard(UnionApplication.baseUrlCard_treatyconfig_query, params, listener);

	}
	/**
	 * 身份证图像上传接口
	 * @param listener
	 */
	public void getIdentity_Card_Image_Uploaded(final String userId, final String upUserId, final String requestId,
			final String idCardPic,final ApiListener listener) {
		// idCardPic is forwarded untouched as a string, with no encoding step here.
		Map<String,String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("idCardPic",idCardPic);
		doPostCard(UnionApplication.baseUrlCard_Identity_Card_Image_Uploaded, params, listener);
	}
	/**
	 * 推广接口
	 * @param listener
	 */
	public void getGeneralization(final String userId, final String upUserId, final String requestId,
			final String upUserIdParam,final ApiListener listener) {
		Map<String,String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		// Overwrites the upUserId that addParamsCard just wrote, so upUserIdParam is the value the
		// server receives.
		params.put("upUserId",upUserIdParam);
		doPostCard(UnionApplication.baseUrlCard_Authentication_Generalization, params, listener);
	}
	/**
	 * 注册 实名认证接口
	 * @param mobilePhone  手机号
	 * @param idCardName  真实姓名
	 * @param idCardNo    身份证号
	 * @param bankCardNo  银行卡号
	 * @param idCardPicIndex1  国徽（身份证安全图片索引）
	 * @param idCardPicIndex2  人脸  (人脸安全图片索引)
	 * @param idCardPicIndex3   签名图  签名安全图片索引
	 * @param listener
	 */
	public void getAuthentication_With_Real_Name(final String userId, final String upUserId, final String requestId,
			final String mobilePhone,final String idCardName, final String idCardNo, final String bankCardNo, final String idCardPicIndex1
			, final String idCardPicIndex2, final String idCardPicIndex3, final ApiListener listener) {
		// Values go in as given with no string conversion, so a null argument becomes a null map
		// entry rather than the text "null".
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("mobilePhone",mobilePhone);
		params.put("idCardName",idCardName);
		params.put("idCardNo",idCardNo);
		params.put("bankCardNo",bankCardNo);
		params.put("idCardPicIndex1",idCardPicIndex1);
		params.put("idCardPicIndex2",idCardPicIndex2);
		params.put("idCardPicIndex3",idCardPicIndex3);
		doPostCard(UnionApplication.baseUrlCard_Authentication_With_Real_Name, params, listener);
	}
	/**
	 * 关联银行卡接口
	 * @param bindBankList  储蓄卡
	 * @param verificationCode   验证码
	 * @param listener
	 */
	public void getRelated_Bank_Cards(final String userId, final String upUserId, final String requestId,
			final String bindBankList,final String verificationCode,final ApiListener listener) {
		// bindBankList and verificationCode are forwarded as the caller's strings.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("bindBankList",bindBankList);
		params.put("verificationCode",verificationCode);
		doPostCard(UnionApplication.baseUrlCard_Related_Bank_Cards, params, listener);
	}
	/**
	 * 支付密码
	 * @param ffcbPayPassword  支付密码
	 * @param listener
	 */
	public void getgetPayment_Password(final String userId, final String upUserId, final String requestId,
			final String ffcbPayPassword,final ApiListener listener) {
		// Adds ffcbPayPassword to the common card fields and posts to the payment-password URL.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ffcbPayPassword",ffcbPayPassword);
		doPostCard(UnionApplication.baseUrlCard_Payment_Password, params, listener);
	}
	/**
	 * 开户接口
	 * @param listener
	 */
	public void getOpen_An_Account(final String userId, final String upUserId, final String requestId,
			final ApiListener listener) {
		// Opens an account using only the common card fields.
		HashMap<String, String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		doPostCard(UnionApplication.baseUrlCard_Open_An_Account, params, listener);
	}

	/**
	 * 查 认证费用
	 * @param listener
	 */
	public void getqueryRealnameFee (final String userId, final String upUserId, final String requestId,
			final ApiListener listener) {
		// item is fixed at "08" for this fee query.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("item","08");
		doPostCard(UnionApplication.baseUrlCard_queryRealnameFee, params, listener);
	}

	/**
	 * 查免息券
	 * @param listener
	 */
	public void getMianXiQia(final String userId, final String upUserId, final String requestId,
			final ApiListener listener) {
		// Queries interest-free coupons using only the common card fields.
		HashMap<String, String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		doPostCard(UnionApplication.baseUrlCard_MianXiQia, params, listener);
	}

	/**
	 * 查询盈利
	 * @param queryYear
	 * @param queryMonth
	 * @param profitType
	 * @param pageable
	 * @param pagesize
	 * @param destpage
	 * @param listener
	 */
	public void getResuitls_Page(final String userId, final String upUserId, final String requestId,
			final String queryYear, final String queryMonth, final String profitType,
			final String pageable, final String pagesize, final String destpage,
			final ApiListener listener) {
		// Paging is left to the caller: pageable, pagesize and destpage are forwarded as strings.
		// The order queries further down instead fix the page size.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("queryYear",queryYear);
		params.put("queryMonth",queryMonth);
		params.put("profitType",profitType);
		params.put("pageable",pageable);
		params.put("pagesize",pagesize);
		params.put("destpage",destpage);
		doPostCard(UnionApplication.baseUrlCard_Resuitls_Page, params, listener);
	}
	/**
	 * 盈利汇总查询
	 * @param listener
	 */
	public void getBravo(final String userId, final String upUserId, final String requestId,
			final ApiListener listener) {
		// param is sent as an empty string so that the key is present in the request.
		Map<String,String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("param","");
		doPostCard(UnionApplication.baseUrlCard_Bravo, params, listener);
	}

	/**
	 * 数字货币二维码查询接口
	 * @param userId
	 * @param upUserId
	 * @param requestId
	 * @param ubMobile
	 * @param listener
	 */
	public void getqueryuserinfo(final String userId, final String upUserId, final String requestId,
			final String ubMobile,final ApiListener listener) {
		// ubMobile is turned into text, so a null number is sent as "null".
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ubMobile",""+ubMobile);
		doPostCard(UnionApplication.baseUrlCard_shuzihuobi, params, listener);
	}
	/**
	 * 用户盈利收入流水接口
	 * @param pagesize  每页记录条数
	 * @param destpage  目标页
	 * @param listener
	 */
	public void getquerypage(final String userId, final String upUserId, final String requestId,
			final String pagesize, final String destpage,final String dccKey,final ApiListener listener) {
		// Page size, target page and dccKey are all turned into text before being posted.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("pagesize",""+pagesize);
		params.put("destpage",""+destpage);
		params.put("dccKey",""+dccKey);
		doPostCard(UnionApplication.baseUrlCard_shuzihuobi_bili, params, listener);
	}
	/**
	 * 用户点赞受理
	 * @param supportAmount 点赞金额
	 * @param listener
	 */
	public void getBpraise_For_The_Payment(final String userId, final String upUserId, final String requestId,
			final String supportAmount, final String payType, final String payChannel,
			final String orgId, final String pwd, final String param,
			final ApiListener listener) {
		// Payment fields for the like-payment are forwarded as given, with no extra processing
		// here.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("supportAmount",supportAmount);
		params.put("payType",payType);
		params.put("payChannel",payChannel);
		params.put("orgId",orgId);
		params.put("pwd",pwd);
		params.put("param",param);
		doPostCard(UnionApplication.baseUrlCard_Bpraise_For_The_Payment, params, listener);
	}


	/**
	 * 提现
	 * @param takeOutAmount  提现金额
	 * @param password  金额密码
	 * @param orgId  商户编号
	 * @param listener
	 */
	public void getCash_Withdrawals(final String userId, final String upUserId, final String requestId,
			final String takeOutAmount, final String password, final String orgId,
			final ApiListener listener) {
		// Amount, password and merchant id are posted with the common card fields.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("takeOutAmount",takeOutAmount);
		params.put("password",password);
		params.put("orgId",orgId);
		doPostCard(UnionApplication.baseUrlCard_Cash_Withdrawals, params, listener);
	}
	/**
	 * 赚钱
	 * @param listener
	 */
	public void getGeneraLizaTion(final String userId, final String upUserId, final String requestId,
			final ApiListener listener) {
		// Posts only the common card fields to the generalization URL.
		HashMap<String, String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		doPostCard(UnionApplication.baseUrlCard_Cash_GeneraLizaTion, params, listener);
	}

	/**
	 * 支付密码校验
	 * @param ffcbPayPassword  支付密码
	 * @param listener
	 */
	public void getjiaoyanzhifumima(final String userId, final String upUserId, final String requestId,
			final String ffcbPayPassword, final ApiListener listener) {
		// Checks a payment password; the value is forwarded as given.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ffcbPayPassword",ffcbPayPassword);
		doPostCard(UnionApplication.baseUrlCard_Cash_jiaoyanzhifumima, params, listener);
	}

	/**
	 * 修改支付密码
	 * @param ffcbPayPassword  支付密码
	 * @param listener
	 */
	public void getxiugaifumima(final String userId, final String upUserId, final String requestId,
			final String ffcbPayPassword, final ApiListener listener) {
		// Sets a new payment password; the value is forwarded as given.
		Map<String,String> params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ffcbPayPassword",ffcbPayPassword);
		doPostCard(UnionApplication.baseUrlCard_Cash_xiugaifumima, params, listener);
	}

	/**
	 * 免息券消费下单接口
	 * @param userId (交易用户ID)  7R
	 * @param upUserId (用户合作机构ID)  7R
	 * @param requestId (请求流水号)  20R
	 * @param orgId (商户编号)   20R
	 * @param consumeAmount (交易金额，单位为分)   20R
	 * @param payOrderno (业务系统支付单号)   20R
	 * @param payStatus (支付单据状态(10:待支付;20:支付中;30:支付成功; 40:支付失败;50:已关闭))   20R
	 * @param listener
	 *
	 */
	public void getMianXiQiaConsumption(final String userId, final String upUserId, final String requestId,
			final String orgId, final String consumeAmount, final String payOrderno,
			final String payStatus, final ApiListener listener) {
		// consumeAmount, payOrderno and payStatus are forwarded as the caller's strings.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("orgId",orgId);
		params.put("consumeAmount",consumeAmount);
		params.put("payOrderno",payOrderno);
		params.put("payStatus",payStatus);
		// Logs the target URL at info level before posting.
		Log.i("api","UnionApplication.baseUrlCard_Cash_MianXiQiaConsumption="+UnionApplication.baseUrlCard_Cash_MianXiQiaConsumption);
		doPostCard(UnionApplication.baseUrlCard_Cash_MianXiQiaConsumption, params, listener);
	}
	/**
	 * 实名认证费用支付
	 * @param realNamePayAmount （金额）
	 * @param payType  支付类型
	 * @param payChannel  支付渠道
	 * @param orgId(业务机构)
	 * @param pwd(安全码)
	 * @param param(业务名称)
	 * @param listener
	 */
	public void getReal_Name_Certification_Fee(final String userId, final String upUserId, final String requestId,
			final String realNamePayAmount, final String payType, final String payChannel,
			final String orgId, final String pwd, final String param,
			final ApiListener listener) {
		// Same payment fields as the like-payment call, with realNamePayAmount as the amount key.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("realNamePayAmount",realNamePayAmount);
		params.put("payType",payType);
		params.put("payChannel",payChannel);
		params.put("orgId",orgId);
		params.put("pwd",pwd);
		params.put("param",param);
		doPostCard(UnionApplication.baseUrlCard_Real_Name_Certification_Fee, params, listener);
	}

	/**
	 * 商城下单
	 * @param userId
	 * @param upUserId
	 * @param requestId
	 * @param realPayAmount（交易总额）
	 * @param payType(支付类型)
	 * @param payChannel（支付渠道）
	 * @param orgId （商户编号）
	 * @param ordersOrderNoList（订单 单号）
	 * @param useIntegralFlag(是否使用积分）
	 * @param pwd（支付密码）
	 * @param param（生成支付参数）
	 * @param listener
	 */
	public void makeMallsOrder(final String userId, final String upUserId, final String requestId,
			final String realPayAmount, final String payType, final String payChannel,
			final String orgId, final String ordersOrderNoList, final String useIntegralFlag,
			final String pwd, final String param,final String bussinessId,final String clientType,
			final ApiListener listener) {
		// Carries the same payment fields as the real-name fee call plus ordersOrderNoList,
		// useIntegralFlag, bussinessId and clientType.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ordersOrderNoList",ordersOrderNoList);
		params.put("realPayAmount",realPayAmount);
		params.put("useIntegralFlag",useIntegralFlag);
		params.put("payType",payType);
		params.put("payChannel",payChannel);
		params.put("orgId",orgId);
		params.put("pwd",pwd);
		params.put("param",param);
		params.put("bussinessId",bussinessId);
		params.put("clientType",clientType);
		doPostCard(UnionApplication.baseUrlCard_Real_Name_makeMallsOrder, params, listener);
	}

	/**
	 * 注册时获取验证码
	 * @param mobilePhone  手机号
	 * @param listener
	 */
	public void getGet_SMS_Verifier(final String userId, final String upUserId, final String requestId,
			final String mobilePhone,final ApiListener listener) {
		// Asks for a registration SMS code for mobilePhone.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("mobilePhone",mobilePhone);
		doPostCard(UnionApplication.baseUrlCard_getGet_SMS_Verifier, params, listener);
	}

	/**
	 * 找回支付密码接口
	 * @param userId (交易用户ID)  7R
	 * @param upUserId (用户合作机构ID)  7R
	 * @param requestId (请求流水号)  20R
	 * @param verificationCode (验证码)   5R
	 * @param mobilePhone (手机号码)   20R
	 * @param ffcbPayPassword (支付密码)   20R
	 * @param listener
	 */
	public void getGetresetpassword(final String userId, final String upUserId, final String requestId,
			final String verificationCode, final String mobilePhone, final String ffcbPayPassword,
			final ApiListener listener) {
		// Resets the payment password using the SMS code and phone number; all three values are
		// forwarded as given.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("verificationCode",verificationCode);
		params.put("mobilePhone",mobilePhone);
		params.put("ffcbPayPassword",ffcbPayPassword);
		doPostCard(UnionApplication.baseUrlCard_getGet_tresetpassword, params, listener);
	}
	/**
	 * 验证短信是否有效
	 * @param userId (交易用户ID)  7R
	 * @param upUserId (用户合作机构ID)  7R
	 * @param requestId (请求流水号)  20R
	 * @param verificationCode (验证码)   5R
	 * @param mobilePhone (手机号码)   20R
	 * @param listener
	 */
	public void getVerify_SMS_Verifier(final String userId, final String upUserId, final String requestId,
			final String verificationCode, final String mobilePhone,final ApiListener listener) {
		// Checks an SMS code. Unlike its neighbours, it posts to baseUrlgetVerify_SMS_Verifier.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("verificationCode",verificationCode);
		params.put("mobilePhone",mobilePhone);
		doPostCard(UnionApplication.baseUrlgetVerify_SMS_Verifier, params, listener);
	}
	/**
	 * 用戶所有订单查询
	 *
	 * @param userId (交易用户ID)  7R
	 * @param upUserId (用户合作机构ID)  7R
	 * @param requestId (请求流水号)  20R
	 * @param orderStatus (订单状态; 10待付款、20已付款/待发货、25 已付款/待确认、30已发货、40已签收、50交易成功) 20R
	 *  @param destpage (目标页) 20R
	 * @param listener
	 */
	public void getorder_for_goods(final String userId, final String upUserId, final String requestId,
			final String orderStatus, final String destpage, final ApiListener listener) {
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("orderStatus",orderStatus);
		params.put("pageable","true");   //分页标志 true（分页）、false（不分页） 20R
		params.put("destpage",destpage);
		// Page size is fixed at 10, so destpage "3" asks for page 3 at ten orders per page.
		params.put("pagesize","10");
		doPostCard(UnionApplication.baseUrlCard_getorder_for_goods, params, listener);
	}
	/**
	 * 消费记录页面
	 *
	 * @param destpage (目标页) 20R
	 * @param listener
	 */
	public void getqueryunsettledbill(final String userId, final String upUserId, final String requestId,
			final String destpage, final ApiListener listener) {
		// Same fixed paging as the order list, with no status filter.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("pageable","true");   //分页标志 true（分页）、false（不分页） 20R
		params.put("destpage",destpage);
		params.put("pagesize","10");
		doPostCard(UnionApplication.baseUrlCard_getqueryunsettledbill, params, listener);
	}
	/**
	 * 订单详情
	 *
	 * @param ordersOrderNo (订单号) 20R
	 * @param listener
	 */
	public void getorder_for_goods_info(final String userId, final String upUserId, final String requestId
			,final String ordersOrderNo,final ApiListener listener) {
		// Fetches one order by its number.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ordersOrderNo",ordersOrderNo);
		doPostCard(UnionApplication.baseUrlCard_getorder_for_goods_info, params, listener);
	}
	/**
	 * 确认收货
	 *
	 * @param ordersOrderNo (订单号) 20R
	 * @param listener
	 */
	public void confirmMallsReceiptOrder(final String userId, final String upUserId, final String requestId
			,final String ordersOrderNo,final ApiListener listener) {
		// Confirms receipt of one order.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ordersOrderNo",ordersOrderNo);
		doPostCard(UnionApplication.baseUrlCard_confirmMallsReceiptOrder, params, listener);
	}


	/**
	 * 取消订单
	 *
	 * @param ordersOrderNo (订单号) 20R
	 * @param listener
	 */
	public void cancelOrdersOrder(final String userId, final String upUserId, final String requestId
			,final String ordersOrderNo,final ApiListener listener) {
		// Cancels one order by its number.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ordersOrderNo",ordersOrderNo);
		doPostCard(UnionApplication.baseUrlCard_cancelOrdersOrder, params, listener);
	}

	/**
	 *物流详情
	 *
	 * @param ordersOrderNo (订单号) 20R
	 * @param listener
	 */
	public void getorder_for_baseUrlCard_LogisticsMsgDetail(final String userId, final String upUserId, final String requestId
			,final String ordersOrderNo,final ApiListener listener) {
		// Fetches logistics details for one order.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("ordersOrderNo",ordersOrderNo);
		doPostCard(UnionApplication.baseUrlCard_LogisticsMsgDetail, params, listener);
	}

	/**
	 *收货地址列表查询
	 *
	 * @param listener
	 */
	public void Query_receiving_address_list(final String userId, final String upUserId, final String requestId
			,final ApiListener listener) {
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		// Paging is switched off, yet page 1 and size 10 are still sent so that the keys are
		// present.
		params.put("pageable","false");             //分页标志 true（分页）、false（不分页） 20R
		params.put("pagesize","10");
		params.put("destpage","1");
		doPostCard(UnionApplication.baseUrlCard_Query_receiving_address_list, params, listener);
	}
	/**
	 *地址 列表删除
	 *
	 * @param addressId (收货地址ID)
	 * @param listener
	 */
	public void delMallsAddrList(final String userId, final String upUserId, final String requestId
			,final String addressId,final ApiListener listener) {
		// Deletes one address. addressId is sent as text, so null becomes "null".
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("addressId",""+addressId);
		doPostCard(UnionApplication.baseUrlCard_delMallsAddrLis, params, listener);
	}
	/**
	 *地址 详情
	 *
	 * @param addressId (收货地址ID)
	 * @param listener
	 */
	public void queryMallsAddrDetail(final String userId, final String upUserId, final String requestId
			,final String addressId,final ApiListener listener) {
		// Fetches one address by id, converted to text the same way.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("addressId",""+addressId);
		doPostCard(UnionApplication.baseUrlCard_queryMallsAddrDetail, params, listener);
	}

	/**
	 *地址查询省市区接口
	 *
	 * @param parentId （上级区域ID）
	 * @param listener
	 */
	public void Query_Area(final String userId, final String upUserId, final String requestId
			,final String parentId,final ApiListener listener) {
		// Lists areas under parentId; pass the id returned for the level above to walk down a
		// level.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("parentId",""+parentId);
		doPostCard(UnionApplication.baseUrlCard_Query_Area, params, listener);
	}

	/**
	 *新增地址
	 *
	 * @param userId, (交易用户ID)   7R
	 * @param upUserId, (用户合作机构ID) 7R
	 * @param requestId,(请求流水号） 20R
	 * @param provinceId, (省Id) 20R
	 * @param cityId, (市Id) 20R
	 * @param countyId, (区/县Id) 20R
	 * @param detailAddress, (详细地址) 20R
	 * @param mobilePhone, (联系电话) 20R
	 * @param isDefault, (是否默认地址；0：是；1：否) 20R
	 * @param listener
	 */

	public void addMallsAddrList(final String userId, final String upUserId, final String requestId
			,final String provinceId,final String cityId,final String countyId,final String detailAddress, final String username,
			final String mobilePhone,final String isDefault, final ApiListener listener) {
		// Every field is turned into text, so each key is present and a null value is sent as
		// "null".
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("provinceId",""+provinceId);
		params.put("cityId",""+cityId);
		params.put("countyId",""+countyId);
		params.put("detailAddress",""+detailAddress);
		params.put("username",""+username);
		params.put("mobilePhone",""+mobilePhone);
		params.put("isDefault",""+isDefault);
		doPostCard(UnionApplication.baseUrlCard_addMallsAddrList, params, listener);
	}


	/**
	 *修改地址
	 *
	 * @param userId, (交易用户ID)   7R
	 * @param upUserId, (用户合作机构ID) 7R
	 * @param requestId,(请求流水号） 20R
	 * @param addressId,(收货地址序列号ID)     20R
	 * @param provinceId, (省Id) 20R
	 * @param cityId, (市Id) 20R
	 * @param countyId, (区/县Id) 20R
	 * @param detailAddress, (详细地址) 20R
	 * @param mobilePhone, (联系电话) 20R
	 * @param isDefault, (是否默认地址；0：是；1：否) 20R
	 * @param listener
	 */
	public void updateMallsAddrList(final String userId, final String upUserId, final String requestId
			,final String addressId,final String provinceId, final String cityId,
			final String countyId,final String detailAddress, final String username,
			final String mobilePhone,final String isDefault, final ApiListener listener) {
		// Same fields as addMallsAddrList plus addressId, which names the address to change.
		Map params = new HashMap<>();
		addParamsCard(params,userId,upUserId,requestId);
		params.put("addressId",""+addressId);
		params.put("provinceId",""+provinceId);
		params.put("cityId",""+cityId);
		params.put("countyId",""+countyId);
		params.put("detailAddress",""+detailAddress);
		params.put("username",""+username);
		params.put("mobilePhone",""+mobilePhone);
		params.put("isDefault",""+isDefault);
		doPostCard(UnionApplication.baseUrlCard_updateMallsAddrList, params, listener);
	}

	/**
	 * 判断是否允许提现接口
	 *
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getJudgment_withdrawal(String memberID, String accountID, String BusinessAreaID,
			final ApiListener listener) {
		// Goes through doPostCard to baseUrl with only the common fields and the action.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "getdepositproductinfo");
		doPostCard(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 绑定银行卡  Bindbankcard
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param pwd  卡信息
	 * @param listener
	 */
	public void bindBank(String memberID, String accountID, String BusinessAreaID, String pwd, final ApiListener listener) {
		// action is put before addParams, which is harmless because addParams writes different
		// keys.
		Map<String ,String> params = new HashMap<>();
		params.put("action", "Bindbankcard");
		addParams(params, memberID, accountID, BusinessAreaID);
		String requestParam;
		try {
			// Encrypts the card data with the key saved for accountID before anything is posted.
			// If that fails, onError gets the message and the method returns.
			requestParam = onEncrptBankInfo(pwd,accountID);
		} catch (Exception e) {
			if(listener != null){
				listener.onError(e.getMessage());
			}
			return;
		}
		Log.i("aasd","RequestParam="+requestParam);
		params.put("RequestParam", requestParam);
		// Sent through doPost, unlike the SMS-code call for bank cards, which uses doPostCard.
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 绑定银行卡  bindbankcard  新绑卡
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param pwd  卡信息
	 * @param listener
	 */
	public void bindBank_new(String memberID, String accountID, String BusinessAreaID, String pwd, final ApiListener listener) {
		// Lowercase bindbankcard action; encrypted the same way as bindBank, without the logging
		// step.
		Map<String ,String> params = new HashMap<>();
		params.put("action", "bindbankcard");
		addParams(params, memberID, accountID, BusinessAreaID);
		try {
			params.put("RequestParam", onEncrptBankInfo(pwd,accountID));
		} catch (Exception e) {
			if(listener != null){
				listener.onError(e.getMessage());
			}
			return;
		}
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 绑卡短信验证码
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param CardNumber  卡号
	 * @param Phone  手机号
	 * @param listener
	 */
	public void bankcardauthenticationsmscode(String memberID, String accountID, String BusinessAreaID,String CardNumber,
			String Phone, final ApiListener listener) {
		// CardNumber and Phone are sent as given, through doPostCard to baseUrl.
		Map<String ,String> params = new HashMap<>();
		params.put("action", "bankcardauthenticationsmscode");
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("CardNumber", CardNumber);
		params.put("Phone", Phone);
		doPostCard(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 绑卡设置
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param BussinessTypes  业务类型
	 * @param CardType   卡类型（C:储蓄卡，I:信用卡，P:预付卡）
	 * @param IsAdd   0:默认 1.地址设置
	 * @param listener
	 */
	public void bindBank_setcardbuss(String memberID, String accountID, String BusinessAreaID,String BussinessTypes,String CardType,
			String IsAdd, String CardNumber, final ApiListener listener) {
		// Sets which business types a card serves. CardType and IsAdd are forwarded as the
		// caller's strings.
		Map<String ,String> params = new HashMap<>();
		params.put("action", "setcardbuss");
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("BussinessTypes", BussinessTypes);
		params.put("CardType", CardType);
		params.put("IsAdd", IsAdd);
		params.put("CardNumber", CardNumber);
		doPost(UnionApplication.baseUrl, params, listener);
	}


	/**
	 * 联行号查询
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param BankName  银行名称
	 * @param BankCode  银行编码
	 * @param Province  省
	 * @param City  市
	 * @param listener
	 */
	public void querybanklinenumber(String memberID, String accountID, String BusinessAreaID,String BankName, String BankCode,
			String Province,String City,
			final ApiListener listener) {
		// Posted to dealUrl, so doPostCard handles it with MianXiKaApi. FlowID is a fresh
		// generateFlowID value.
		Map<String ,String> params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "querybanklinenumber");
		params.put("BankName", BankName );
		params.put("BankCode", BankCode);
		params.put("Province", Province);
		params.put("City", City);
		params.put("FlowID",generateFlowID());
		doPostCard(UnionApplication.dealUrl, params, listener);
	}


	/**
	 * 查询绑定的银行卡
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void querybindcard(String memberID, String accountID, String BusinessAreaID,
			final ApiListener listener) {
		Map<String ,String> params = new HashMap<>();
		// Fills the card fields with memberID as userId and accountID as upUserId. AccountID and
		// FlowID are then added, each FlowID coming from its own generateFlowID call.
		addParamsCard(params, memberID, accountID, BusinessAreaID);
		params.put("AccountID", accountID );
		params.put("FlowID",generateFlowID());
		params.put("action", "querybindcard");

		// dealUrl again, so the reply goes through MianXiKaApi.
		doPostCard(UnionApplication.dealUrl, params, listener);
	}


	/**
	 * 换绑银行卡
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param RequestParam  银行卡信息
	 * @param listener
	 */
	public void changeBank(String memberID, String accountID, String BusinessAreaID, String RequestParam,
			final ApiListener listener) {
		// The caller's card data is RSA-encrypted with the key saved for accountID. If that fails,
		// onError gets the message and nothing is posted.
		Map<String ,String> params = new HashMap<>();
		params.put("action", "Updatebankcard");
		addParams(params, memberID, accountID, BusinessAreaID);
		try {
			params.put("RequestParam", onEncrptBankInfo(RequestParam,accountID));
		} catch (Exception e) {
			if(listener != null){
				listener.onError(e.getMessage());
			}
			return;
		}
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取订单
	 *
	 * @param listener
	 */
	public void getOrders( String memberID,final String accountID,
			String BusinessAreaID, String CustomerID,
			String count, String minID, String maxID, String date,
			final ApiListener listener) {
		// count, minID, maxID and date are forwarded untouched, so the window of orders returned
		// is whatever those strings describe.
		Map<String ,String> params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "Getorders");
		params.put("count", count);
		params.put("minID", minID);
		params.put("maxID", maxID);
		params.put("date", date);
		params.put("CustomerID", CustomerID);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 添加银行卡
	 * @param CardNumber
	 * @param bankName
	 * @param listener
	 */
	public void addBank(String memberID,final String accountID,
			String BusinessAreaID, String CardNumber,
			String bankName, String CardType, String Code, String VerCode,
			final ApiListener listener) {
		// Binds a card with its number, bank name, card type and the two code fields, all sent as
		// given.
		Map<String ,String> params = new HashMap<>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "BindCard");
		params.put("CardNumber", CardNumber);
		params.put("BankName", bankName);
		params.put("CardType", CardType);
		params.put("Code", Code);
		params.put("VerCode", VerCode);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取系统支持的银行
	 * @param userAccount
	 * @param listener
	 */
	public void getBank(String userAccount,final ApiListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getbanks");
		params.put("userAccount", userAccount);
		// With DEBUG on, the listener gets a flag-1 ApiResponse holding 100 generated bank entries
		// at once, with no onStart and no server call. Otherwise the getbanks action is posted.
		if(DEBUG){
			ApiResponse result  =new ApiResponse();
			result.flag = 1;
			result.data = new JSONArray();
			for(int i = 0 ;i < 100 ;i++){
				JSONObject obj = new JSONObject();
				try{
					obj.put("Name", "中国银行"+i);
					obj.put("CODE","ZGBK"+i);
				}catch(Exception ex){

				}
				((JSONArray)result.data).put(obj);
			}
			listener.onCompelete(result);
		}else{
			doPost(UnionApplication.baseUrl, params, listener);
		}
	}

	/**
	 * 删除银行卡
	 * @param id
	 * @param listener
	 */
	public void delBankCard(String memberID,final String accountID,
			String BusinessAreaID,  final String id,
			final ApiListener listener) {
		// ID names the bound card to remove.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "UnBindCard");//解除银行卡绑定
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("ID", id);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 删除无卡快捷支付银行卡
	 * @param memberID
	 * @param accountId
	 * @param businessAreaID
	 * @param cardNumber
	 * @param listener
	 */
	public void removebankcard(String memberID , String accountId , String businessAreaID ,
			String cardNumber , ApiListener listener){
		// Removes a quick-pay card by its number.
		Map<String ,String> params = new HashMap<>();
		params.put("action", "removebankcard");//删除无卡快捷支付银行卡
		addParams(params,memberID,accountId,businessAreaID);
		params.put("CardNumber",cardNumber);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 查询可用购物劵或优惠劵
	 * @param CustomerID
	 * @param listener
	 */
	public void getCouponList(String memberID,final String accountID,
			String BusinessAreaID,
			final String CustomerID,final String page ,
			final String count, final String province,
			final String city, final String longitude,
			final String latitude, final ApiListener listener) {
		// Location and paging values are forwarded as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "Getcoupons");
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("CustomerID", CustomerID);
		params.put("Page", page);
		params.put("Count", count);
		params.put("Province", province);
		params.put("City", city);
		params.put("Longitude", longitude);
		params.put("Latitude", latitude);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 查询用户所有购物劵或优惠劵
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param CustomerID
	 * @param page
	 * @param count
	 * @param listener
	 */
	public void getMCoupons(String memberID,final String accountID,
			String BusinessAreaID,
			final String CustomerID,final String page ,
			final String count,String Status, final ApiListener listener) {
		// Status filters the member's coupons; Page and Count page the result.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "GetMemberCoupons");//获取用户所有购物劵或优惠劵
		params.put("Page", page);
		params.put("CustomerID", CustomerID);
		params.put("Count", count);
		params.put("Status",Status);
		doPost(UnionApplication.baseUrl, params, listener);
	}


	/**
	 * @param CouponNumber 优惠券来自订单号
	 * @param UserAccount 用户账号
	 * @param Status(0正常 1删除)
	 * @param listener
	 */
	public void delMCoupon(String CouponNumber,final String UserAccount,  String Status, final ApiListener listener) {
		// Status is sent as given; the existing doc lists its values.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "delMemberCoupons");
		params.put("CouponNumber", CouponNumber);
		params.put("UserAccount", UserAccount);
		params.put("Status", Status);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取已经开通服务的城市
	 * @param listener
	 */
	public void getOpenedCities(final ApiListener listener) {
		// No user fields are sent, only the action.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getOpenedCities");
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 显示附近的店铺
	 * @param userAccount
	 * @param longitude
	 * @param latitude
	 * @param radius
	 * @param listener
	 */
	public void getNearbyCustomers(String userAccount, String longitude,
			String latitude, String radius, String typeId,
			final ApiListener listener,String BusinessAreaID) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getNearByCustomers");
		params.put("UserAccount", userAccount);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("typeID", typeId);
		params.put("BusinessAreaID",BusinessAreaID);
		// An empty radius is left out. A non-empty one must be all digits: "500" is sent, but
		// "5.5" fails isDigitsOnly, and the method returns without calling any listener method.
		if (! TextUtils.isEmpty(radius)) {
			if (! TextUtils.isDigitsOnly(radius)) {
				return;
			}
			params.put("radius", radius);
		}
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取客户类型列表
	 * @param listener
	 */
	public void getCustomerTypeList(final ApiListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getcustomertypes");
		// When no user is logged in, UserAccount is sent as an empty string.
		params.put("UserAccount",UnionApplication.isLogin() ? UnionApplication.getCurrentUser().getUserAccount() : "");
		//判断 是否是debug模式
		if(DEBUG){
			ApiResponse result  =new ApiResponse();
			result.flag = 1;
			result.data = new JSONArray();
			for(int i = 0 ;i < 100 ;i++){
				JSONObject obj = new JSONObject();
				try{
					obj.put("typeName", "餐饮"+i);
					obj.put("typeID","CT0114120400001"+i);
				}catch(Exception ex){

				}
				((JSONArray)result.data).put(obj);
			}
			listener.onCompelete(result);
		}else{
			doPost(UnionApplication.baseUrl, params, listener);
		}
	}

	/**
	 * 获取客户相册
	 * @param customerID
	 * @param listener
	 */
	public void getCustomerPhotoes(String customerID, final ApiListener listener) {
		// Fetches the photo list for one customer.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetCustomerPhotos");
		params.put("CustomerID", customerID);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取客户信息
	 * @param CustomerID
	 * @param listener
	 */
	public void getCustomerInfo(String memberID,String BusinessAreaID,
			String CustomerID,String Longitude,String latitude,final ApiListener listener) {
		// version 3.0 is put here, but doPost later sets version to 4.4 on the same map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetCustomerInfo");
		params.put("MemberID", memberID);
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("CustomerID", CustomerID);
		params.put("Longitude", Longitude);
		params.put("latitude", latitude);
		params.put("version", "3.0");
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 取消未付款的充值订单
	 * @param orderID
	 * @param listener
	 */
	public void cancelMemberRechargeOrder(String memberID,String accountID,
			String BusinessAreaID, String orderID, final ApiListener listener) {
		// OrderID names the unpaid recharge order to cancel.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "CancelMemberRechargeOrder");
		params.put("OrderID", orderID);//订单ID
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 取消支付订单
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param OfflineOrderID
	 * @param listener
	 */
	public void cancelpayorder(String memberID , String accountID , String BusinessAreaID ,
			String OfflineOrderID , ApiListener listener){
		// Goes to mallUrl rather than baseUrl, with a fresh RequestFlow id.
		Map<String ,String> params = new HashMap<>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "cancelpayorder");
		params.put("OfflineOrderID",OfflineOrderID);
		params.put("RequestFlow", generateFlowID() );
		doPost(UnionApplication.mallUrl, params, listener);
	}

	/**
	 * 获取品牌列表
	 * @param userAccount 用户名
	 * @param listener 回调
	 * @param typeID
	 */
	public void getBrands(String userAccount, String typeID,final ApiListener listener) {
		// typeID narrows the brand list to one type.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "GetBrands");
		params.put("UserAccount", userAccount);
		params.put("TypeID", typeID);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 更新用户信息
	 * @param listener 结果回调
	 */
	public void updateUserInfo(String memberID,String accountID,
			String BusinessAreaID, String Name,
			String Email, String IDs, String Sex, String birthday,
			final ApiListener listener) {
		// All profile fields are forwarded as given; Birthday takes the birthday argument.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "Updateuserinfo");//更新用户信息
		params.put("Name", Name);
		params.put("Email", Email);
		params.put("IDs", IDs);
		params.put("Sex", Sex);
		params.put("Birthday", birthday);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 上传用户头像
	 * @param Photo
	 * @param data
	 * @param listener
	 */
	public void sendbyte(String Photo,final byte [] data,String dataType,
            PayFileUpLoadListener listener) {
        // Uploads through PayInterface with member and business-area ids taken from
        // UnionApplication. A PayException is only printed, so in that case this method itself
        // gives the listener nothing.
        try {
			PayInterface.UploadImg(mContext,UnionApplication.baseUrl,data,dataType,
				listener, UnionApplication.getMemberID(),
				UnionApplication.getBusinessAreaAccountID(),Photo);
        } catch (com.teltalio.pay.http.PayException e) {
            e.printStackTrace();
        }
    }
	/**
	 * 身份证图像上传
	 * @param Photo
	 * @param data
	 * @param dataType
	 * @param listener
	 */
	public void sendbyteCard(String Photo,final String data,String dataType,
							PayFileUpLoadListener listener) {
		// Same upload flow, but data is a String and the target is the identity-card image URL.
		try {
			PayInterface.MianXiKa_UploadImg(mContext,UnionApplication.baseUrlCard_Identity_Card_Image_Uploaded,data,dataType,
					listener, UnionApplication.getMemberID(),
					UnionApplication.getBusinessAreaAccountID(),Photo);
		} catch (com.teltalio.pay.http.PayException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取用户信息（含银行卡信息）
	 *
	 * @param memberID
	 * @param thirdUserId
	 * @param source
	 * @param BusinessAreaID
	 */
	public void getUserInfo(String memberID, String thirdUserId,
			String source, String BusinessAreaID, final ApiListener listener) {
		// Reads member info for one third-party source. version 3.0 is overwritten with 4.4 by
		// doPost.
		Map<String, String> params = new HashMap<>();
		params.put("action", "getMemberInfo");
		params.put("BusinessAreaID", BusinessAreaID);
		params.put("MemberID", memberID);
		params.put("Source", source);
		params.put("ThirdUserID", thirdUserId);
		params.put("version", "3.0");
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 根据用户获取相应的卡
	 * @param listener 结果回调
	 */
	public void getCards(String memberID,String accountID,
			String BusinessAreaID,final ApiListener listener) {
		// Lists cards for the member through the common fields.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "getCards");
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 查询用户拥有的商家卡
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getCards_MerCard(String memberID, String accountID , String BusinessAreaID ,
			ApiListener listener ){
		// Lists merchant cards the member holds.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "allMerCard");
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 查询用户拥有的储蓄卡
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param listener
	 */
	public void getCards_allBankCard(String memberID, String accountID , String BusinessAreaID ,
			ApiListener listener ){
		// Lists debit cards the member holds.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "allBankCard");
		doPost(UnionApplication.baseUrl, params, listener);
	}
	/*----评论----*/

	/**
	 * 获取评论
	 * @param CustomerID
	 * @param page 当前页
	 * @param count 大小
	 * @param listener
	 */
	public void getCommentes(final String memberID,final String accountID,
			final String BusinessAreaID,
			final String CustomerID, String page, String count, final ApiListener listener) {
		// Page and Count page through comments for one customer.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "GetCommentes");//获取评论
		params.put("CustomerID", CustomerID);
		params.put("Page", page);
		params.put("Count", count);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 发送评论
	 * @param CustomerID
	 * @param content
	 * @param listener
	 */
	public void sendComment(final String memberID, final String accountID,
			final String BusinessAreaID,
			final String CustomerID, final String content, final ApiListener listener) {
		try {
			Map<String, String> params = new HashMap<String, String>();
			addParams(params, memberID, accountID, BusinessAreaID);
			params.put("action", "SendComment");
			params.put("CustomerID", CustomerID);
			// Content is URL-encoded as UTF-8 before posting, so "a b&c" becomes "a+b%26c".
			params.put("Content", URLEncoder.encode(content, "utf8"));
			doPost(UnionApplication.baseUrl, params, listener);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Encoding errors reach the listener with a fixed prefix before the exception text.
			listener.onError("发送失败!" + e.getMessage());
		}
	}

	/**
	 * 删除评论
	 * @param CustomerID
	 * @param listener
	 */
	public void delComment(final String memberID, final String accountID,
			final String BusinessAreaID,
			final String CustomerID, final ApiListener listener) {
		// Deletes the member's comment for one customer.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "DelComment");
		params.put("CustomerID", CustomerID);
		doPost(UnionApplication.baseUrl, params, listener);
	}


	/*----获取交易流水-----*/

	/**
	 * 获取交易流水
	 * @param memberID
	 * @param accountID
	 * @param BusinessAreaID
	 * @param LastestFlowID
	 * @param StartDate
	 * @param EndDate
	 * @param Type
	 * @param Size
	 * @param MoneyFlowType
	 * @param listener
	 */
	public void getCreditRecorders(final String memberID,final String accountID,
			final String BusinessAreaID,
			final String LastestFlowID, String StartDate, String EndDate,
			String Type, String Size, String MoneyFlowType, final ApiListener listener) {
		// LastestFlowID, dates, Type, Size and MoneyFlowType are forwarded untouched to page
		// through the transaction list.
		Map<String, String> params = new HashMap<String, String>();
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("action", "Getcreditrecorders");//获取交易流水
		params.put("LastestFlowID", LastestFlowID);
		params.put("Type", Type);
		params.put("StartDate", StartDate);
		params.put("EndDate", EndDate);
		params.put("Size", Size);
		params.put("MoneyFlowType", MoneyFlowType);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/*-------活动-----*/

	/**
	 * 获取活动
	 * @param listener
	 */
	public void getActivities(String memberID,String accountID,
			String BusinessAreaID,String Page,String Count,final ApiListener listener) {
		// Page and Count page through the activity list.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getActivities");//获取活动
		addParams(params, memberID, accountID, BusinessAreaID);
		params.put("Page", Page);//页号
		params.put("Count", Count);//页大小
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取广告信息
	 * @param listener
	 */
	public void getAds(final ApiListener listener) {
		// Fetches ads with only the action.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getads");
		doPost(UnionApplication.baseUrl, params, listener);
	}


	/*----固定支付------*/

	/**
	 *获取订单详情
	 * @param orderID
	 * @param listener
	 */
	public void getFixPayOrder(String userAccount,String orderID,final ApiListener listener) {
		// Fetches one fixed-payment order by id.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getOrder");
		params.put("userAccount", userAccount);
		params.put("orderId",orderID);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 支付订单
	 * @param userAccount
	 * @param orderID
	 * @param listener
	 */
	public void getFixPayment(String userAccount,String orderID,
			String password, String couponIds, final ApiListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "payOrder");
		params.put("orderId", orderID);
		params.put("userAccount", userAccount);
		try {
			// Uses the one-argument encryption, which reads the key for the AccountID field rather
			// than for userAccount. A missing key sends the error to onError and stops before
			// posting.
			params.put("payPassword", onEncrptPayPassword(password));
		} catch (Exception e) {
			if(listener != null){
				listener.onError(e.getMessage());
			}
			return;
		}
		params.put("CouponIDs", couponIds);
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 获取品牌类别列表
	 * @param listener
	 */
	public void getBrandTypeList(final ApiListener listener) {
		// Same as getCustomerTypeList but for brand types, including the DEBUG shortcut.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getbrandtypes");
		params.put("UserAccount",UnionApplication.isLogin() ? UnionApplication.getCurrentUser().getUserAccount() : "");
		//判断 是否是debug模式
		if(DEBUG){
			ApiResponse result  = new ApiResponse();
			result.flag = 1;
			result.data = new JSONArray();
			for(int i = 0 ;i < 100 ;i++){
				JSONObject obj = new JSONObject();
				try{
					obj.put("typeName", "餐饮"+i);
					obj.put("typeID", "CT0114120400001"+i);
				}catch(Exception ex){

				}
				((JSONArray)result.data).put(obj);
			}
			listener.onCompelete(result);
		}else{
			doPost(UnionApplication.baseUrl, params, listener);
		}
	}


	/**
	 * 加密银行卡等信息
	 * @param data
	 * @return
	 * @throws Exception
	 */
	private String onEncrptBankInfo(String data, String accountID) throws Exception{
		//签到信息中的密钥
		MemberSignInfo wk = FileServer.getInstance(mContext).getMemberSignInfos(accountID);
		// RSA-encrypts the raw data with no digest step. A missing sign-in record throws, asking
		// the user to sign in again, and each caller turns that into onError.
		if (wk == null){
			throw new Exception("用户当前的密钥不正确，请重新签到");
		}
		Log.i(TAG, " wk.getData()="  + wk.getKey());
		return EncrptUtil.RSAEncode(data, wk.getKey());
	}

	/**
	 * 加密支付密码
	 * @param pwd
	 * @return
	 * @throws Exception
	 */
	private String onEncrptPayPassword(String pwd) throws Exception{
		//密码摘要
		String dis = EncrptUtil.getMd5String(pwd);
		//签到信息中的密钥
		MemberSignInfo wk = FileServer.getInstance(mContext).getMemberSignInfos(AccountID);
		// MD5 first, then RSA with the key saved for the AccountID field. The exception text on a
		// missing record matches the other encryptors.
		if (wk == null) {
			throw new Exception("用户当前的密钥不正确，请重新签到");
		}
		return EncrptUtil.RSAEncode(dis, wk.getKey());
	}

	/**
	 * 加密
	 * @param context
	 * @param data
	 * @return
	 * @throws Exception
	 */
	private String onEncrptPayPassword(Context context,String accountID, String data) throws Exception{
		//密码摘要
		String dis = EncrptUtil.getMd5String(data);
		//签到信息中的密钥
		MemberSignInfo wk = FileServer.getInstance(context).getMemberSignInfos(accountID);
		// Same MD5-then-RSA steps, but reads the sign-in record through the given context for the
		// given account.
		if (wk == null){
			throw new Exception("用户当前的密钥不正确，请重新签到");
		}
		return EncrptUtil.RSAEncode(dis,wk.getKey());
	}

	/**
	 * 加密
	 * @param pwd 密码
	 * @param accountID 账户ID
	 * @return
	 * @throws Exception
	 */
	private String onEncrptPayPassword(String pwd , String accountID ) throws Exception{
		//密码摘要
		String dis = EncrptUtil.getMd5String(pwd);
		//签到信息中的密钥
		MemberSignInfo wk = FileServer.getInstance(mContext).getMemberSignInfos(accountID);
		// Same steps with mContext and an explicit account id. The recharge and pay-password calls
		// use this overload.
		if (wk == null){
			throw new Exception("用户当前的密钥不正确，请重新签到");
		}
		return EncrptUtil.RSAEncode(dis,wk.getKey());
	}

	/**
	 * 用户修改支付密码
	 * @param oldPWD （旧的支付密码）
	 * @param newPWD （新的支付密码）
	 */
	public void modifyPayPasswd(Context c,String memberID,String accountID,
			String BusinessAreaID,String oldPWD, String newPWD,
			final ApiListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "modifypaypasswd");
		// Both passwords must encrypt before anything is posted. If either fails, onError gets the
		// message and the old password stays unchanged on the server.
		try {
			//旧的支付密码
			params.put("oldPasswd", onEncrptPayPassword(oldPWD,accountID));
			//新的支付密码
			params.put("newPasswd", onEncrptPayPassword(newPWD,accountID));
		} catch (Exception e) {
			if(listener != null){
				listener.onError(e.getMessage());
			}
			return;
		}
		doPost(UnionApplication.baseUrl, params, listener);
	}

	/**
	 * 用户修改登录密码
	 * @param oldPwd 旧的用户密码（md5）
	 * @param newPwd 新的用户密码（md5）
	 * @param listener 结果回调
	 */
	public void modifyLoginPasswd(Context c,String memberID,String accountID,
			String BusinessAreaID,String oldPwd,
			String newPwd, final ApiListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		addParams(params,memberID,accountID,BusinessAreaID);
		params.put("action", "modifyloginpasswd");
		// Only MD5 digests are sent, so this works without stored sign-in data.
		params.put("oldPasswd", EncrptUtil.getMd5String(oldPwd));
		params.put("newPasswd", EncrptUtil.getMd5String(newPwd));
		doPost(UnionApplication.baseUrl, params, listener);
	}

///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 取消网络请求
	 */
	public void cancel(){
		// Only Volley requests held in mRequestCache are cancelled. Work started by doPost and
		// doPostCard runs through CustomerAsyncTask objects and is not in this list.
		for(Request req : mRequestCache){
			req.cancel();
		}
		mRequestCache.clear();
	}

	/**
	 * Get方式请求
	 * @param url
	 */
	private void doGet(String url, Map<String, String> params, final ApiListener listener){
		Request<String> request = getRequest(Request.Method.GET,url,
				params,listener);
		// onStart fires before the request is queued, so the listener sees it ahead of any result.
		listener.onStart();
		mRequestQueue.add(request);
		LogUtil.log(TAG, request.toString());
	}

	/**
	 * Post方式请求
	 * @param url
	 * @param params
	 * @param listener
	 */
	private void doPost(String url, Map<String, String> params, final ApiListener listener){
		// Every request sent through here carries version 4.4. This replaces any version a caller
		// put in, and it changes the caller's own map.
		params.put("version", "4.4");
		// The task overrides three hooks. onPrepare signals onStart, doInBack runs the request and
		// keeps the Response in res, and onPosExcute turns res into an ApiResponse for
		// onCompelete.
		new CustomerAsyncTask(mContext) {
			Response res;
			@Override
			public void onPrepare() {
				super.onPrepare();
				if(listener != null){
					listener.onStart();
				}
			}

			private UnionApi getApi(String url){
				// A new UnionApi is built for each call from the current user account and
				// business-area id, with the checkSignIn flag applied.
				UnionApi sub = new UnionApi(mContext, url, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
				sub.setCheckSignIn(checkSignIn);
				return sub;
			}
			@Override
			public void doInBack() {
				// Copies the string map into the Map<String, Object> shape that UnionApi.doPost
				// takes.
				Map<String, Object> tmpRequest = new HashMap<String, Object>(params.size());
				for(String param : params.keySet()){
					tmpRequest.put(param, params.get(param));
				}
				res = getApi(url).doPost(tmpRequest);
			}
			@Override
			public void onPosExcute() {
				super.onPosExcute();
				ApiResponse result = new ApiResponse();
				// Response.FLAG.SUCCESS becomes flag 1 and any other flag becomes 0; the error
				// code, message and data are copied as they are.
				result.flag = res.flag == Response.FLAG.SUCCESS ? 1 : 0;
				result.errorCode = res.errorCode;
				result.errorMessage = res.errorMessage;
				result.data = res.data;
				if(listener != null){
					listener.onCompelete(result);
				}
			}
		}.excute();
	}

	/**
	 * Post方式请求
	 * @param url
	 * @param params
	 * @param listener
	 */
	private void doPostCard(String url, Map<String, String> params, final ApiListener listener){
		// Logs the target URL, then adds version 4.4 to the caller's map the same way doPost does.
		Log.i("aasd","url="+url);
		params.put("version", "4.4");
		new CustomerAsyncTask(mContext) {
			Response res;
			@Override
			public void onPrepare() {
				super.onPrepare();
				if(listener != null){
					listener.onStart();
				}
			}

			private UnionApi getApi(String url){
				// Deal.ashx 回 MianXiKaResponse 的样子 {MsgCode, FailInfo, Data}
				UnionApi sub = url.equals(UnionApplication.dealUrl) ? new MianXiKaApi(mContext, url, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID())
						: new UnionApi(mContext, url, UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaAccountID());
				sub.setCheckSignIn(checkSignIn);
				return sub;
			}

			@Override
			public void doInBack() {
				// Same string-to-object copy as doPost.
				Map<String, Object> tmpRequest = new HashMap<String, Object>(params.size());
				for(String param : params.keySet()){
					tmpRequest.put(param, params.get(param));
				}
				res = getApi(url).doPost(tmpRequest);
			}
			@Override
			public void onPosExcute() {
				super.onPosExcute();
				ApiResponse result = new ApiResponse();
				// Results are turned into an ApiResponse the same way as in doPost, whichever Api
				// class handled them.
				result.flag = res.flag == Response.FLAG.SUCCESS ? 1 : 0;
				result.errorCode = res.errorCode;
				result.errorMessage = res.errorMessage;
				result.data = res.data;
				if(listener != null){
					listener.onCompelete(result);
				}
			}
		}.excute();
	}

	/**
	 * 解析JSON
	 * @param param
	 * @return
	 */
	private static ApiResponse onParseResponse(String param){
		// Reads flag and errorMessage, then data from the data object or, if there is no data key,
		// from the list array. {"flag":1,"list":[...]} gives a JSONArray. A data key holding an
		// array yields null.
		ApiResponse result = new ApiResponse();
		try{
			JSONObject obj = new JSONObject(param);
			result.flag = obj.optInt("flag");
			result.errorMessage = obj.optString("errorMessage");
			if(obj.has("data")){
				result.data = obj.optJSONObject("data");
			}else{
				result.data = obj.optJSONArray("list");
			}
		}catch(Exception ex){
			result.flag = 0;
			LogUtil.log(TAG, ""+ex);
			result.errorMessage = "服务器返回的数据错误!";
		}
		return result;
	}

	/**
	 * 解析JSON
	 * @param param
	 * @return
	 */
	public static ApiResponse onParseResponseCard(String param){
		// Reads the card-style reply. retmsg becomes errorMessage, and only the paydata, orderid,
		// status and flowid keys are copied into a new data object.
		ApiResponse result = new ApiResponse();
		try{
			JSONObject obj = new JSONObject(param);
			JSONObject data = new JSONObject();
			result.errorMessage = obj.optString("retmsg");
			if(obj.has("retcode")){
				String retcode = obj.optString("retcode");
				// retcode "000000" sets flag 0 and any other present retcode sets flag 1. With no
				// retcode, flag keeps the ApiResponse default.
				if (!StringUtil.isEmpty(retcode) && retcode.equals("000000")){
					result.flag = 0 ;
				}else{
					result.flag = 1;
				}
			}
			if(obj.has("paydata")){
				data.put("paydata", obj.optString("paydata"));
			}
			if(obj.has("orderid")){
				data.put("orderid", obj.optString("orderid"));
			}
			if(obj.has("status")){
				data.put("status", obj.optInt("status"));
			}
			if(obj.has("flowid")){
				data.put("flowid", obj.optString("flowid"));
			}
			result.data = data;
		}catch(Exception ex){
			result.flag = 0;
			LogUtil.log(TAG, ""+ex);
			result.errorMessage = "服务器返回的数据错误!";
		}
		return result;
	}





	/**
	 * 处理请求参数
	 * @param params
	 * @return
	 */
	private static Map<String, String> dealPostParams(Map<String, String> params){
		// In debug mode it logs the map as key=value pairs joined by &, so {a=1, b=2} logs as
		// a=1&b=2 in HashMap order. It then returns the same map.
		if (UnionApplication.DEBUG) {
			StringBuilder string = new StringBuilder();
			if (!(params.isEmpty())) {
				Set<String> keys = params.keySet();
				int i = 0;
				for (String key: keys) {
					if (i == 0) {
						string.append(key + "=" + params.get(key));
					} else {
						string.append("&" + key + "=" + params.get(key));
					}
					i++;
				}
			}
			LogUtil.log(TAG, string.toString());
		}
		if(params == null){
			params = new HashMap<String, String>();
		}
		return params;
	}
	/**
	 * 处理请求参数
	 * @param params
	 * @return
	 */
	private static String dealGetParams(Map<String, String> params){

		// Joins the map into key=value pairs separated by &, with values written as they are. An
		// empty map gives an empty string.
		StringBuilder string = new StringBuilder();
		if (!(params.isEmpty())) {
			Set<String> keys = params.keySet();
			int i = 0;
			for (String key: keys) {
				if (i == 0) {
					string.append(key + "=" + params.get(key));
				} else {
					string.append("&" + key + "=" + params.get(key));
				}
				i++;
			}
		}
		// The string is logged on every call, not only in debug mode.
		LogUtil.log(TAG, string.toString());

		return string.toString();
	}

	/**
	 * 获取Request
	 * @param method
	 * @param url
	 * @param params
	 * @param listener
	 * @return
	 */
	private Request<String> getRequest(int method, String url, final Map<String, String> params, final ApiListener listener){
		// Builds a Volley StringRequest that parses its reply with onParseResponse and sends the
		// resulting ApiResponse to the listener.
		Request<String> request;
		if(method == Request.Method.POST){
			request = new StringRequest(method, url, new com.android.volley.Response.Listener<String>(){
				@Override
				public void onResponse(String response) {
					LogUtil.log(TAG, response.toString());
					LogUtil.log(TAG,"aasd"+response.toString());
					ApiResponse result = onParseResponse(response);
					if(listener != null){
						listener.onCompelete(result);
					}
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					String message = dealErrorMsg(err.getMessage());
					if(listener != null){
						listener.onError(message);
					}
				}
			}){
				// Volley calls getParams to build the form body of a POST, so the params map
				// becomes the request body here.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return dealPostParams(params);
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Every POST made here carries the header client_tag with value 4.
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("client_tag", "4");
					return headers;
				}
			};
		}else{
			// GET puts the query straight after the URL with no separator added, so the URL must
			// already end where the query should begin.
			url = url + dealGetParams(params);

			request = new StringRequest(Request.Method.GET,url , new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					LogUtil.log(TAG, response.toString());
					ApiResponse result = onParseResponse(response);
					listener.onCompelete(result);
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					String message = dealErrorMsg(err.getMessage());
					listener.onError(message);
				}
			});
		}

		// Both branches share the no-retry, 20-second policy from the constructor.
		request.setRetryPolicy(mRetryPolicy );
		return request;
	}

	/**
	 * 获取Request
	 * @param method
	 * @param url
	 * @param params
	 * @param listener
	 * @return
	 */
	private Request<String> getRequestCard(int method, String url, final Map<String, String> params, final ApiListener listener){
		// Same as getRequest except that the listener gets the raw response string instead of a
		// parsed ApiResponse, so onCompelete receives a String on this path.
		Request<String> request;
		if(method == Request.Method.POST){
			request = new StringRequest(method, url, new com.android.volley.Response.Listener<String>(){
				@Override
				public void onResponse(String response) {
					LogUtil.log(TAG, response.toString());
					LogUtil.log(TAG,"aasd"+response.toString());
					if(listener != null){
						listener.onCompelete(response.toString());
					}
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					String message = dealErrorMsg(err.getMessage());
					if(listener != null){
						listener.onError(message);
					}
				}
			}){
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return dealPostParams(params);
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("client_tag", "4");
					return headers;
				}
			};
		}else{
			url = url + dealGetParams(params);

			request = new StringRequest(Request.Method.GET,url , new com.android.volley.Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					LogUtil.log(TAG, response.toString());
					listener.onCompelete(response.toString());
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError err) {
					String message = dealErrorMsg(err.getMessage());
					listener.onError(message);
				}
			});
		}

		request.setRetryPolicy(mRetryPolicy );
		return request;
	}

	/**
	 * 错误提示返回
	 * @param msg
	 * @return
	 */
	private String dealErrorMsg(String msg){
		LogUtil.log(TAG, msg);
		// Empty messages and socket failures are replaced by a generic retry-later message; any
		// other message passes through unchanged.
		if(TextUtils.isEmpty(msg) || msg.contains("SocketException")){
			msg = "网络开小差，请重新加载!";
		}
		return msg;
	}

	/**
	 * Creates the pay-password input view, attaches the listener before init, and returns it as a
	 * BaseView.
	 */
	public static BaseView getInputPayPasswd(Context context, BaseViewListener listener){
		InputPayPasswd result = new InputPayPasswd(context);
		result.setBaseViewListener(listener);
		result.init();
		return result;
	}

	/**
	 * Returns false whatever context is passed.
	 */
	private boolean needUpdateWorkingKey(Context context){
		return false;
	}

}
