package com.teltalio.pay.http;

import android.content.Context;
import android.text.format.DateUtils;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.teltalio.bean.BeanListener;
import com.teltalio.lshq.file.upload.FileUploadControler;
import com.teltalio.model.CustomerSignInfo;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

// Holds the shared fields, the upload listeners, and the request methods that build
// parameter maps for the payment server and parse the responses.
class Pay {

	protected Context context;
	private static final String TAG = "Pay";
	protected static boolean DEBUG = false;
	private static final int TIMEOUT = 20000;
	private PayFileUpLoadListener mPayFileUpLoadListener;
	/**
	 * baseurl 地址 后"Deal.ashx"
	 */


	protected String customerId = "";
	private static String FLOWID = "";
	private int reverseCount = 0;
	private int querydealCount = 0;
	private String reverseFlowID = "" ;
	protected String ashx = "Deal.ashx";
	protected String baseUrl = "";
	private Http http;
	private String flowid = "";

	/**
	 * 上传照片的回调，完成时解析上传结果
	 */
	private FileUploadControler.UploadListener uploadListener = new FileUploadControler.UploadListener() {
		@Override
		public void onTransferred(String file, long transferred) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onTransferred(file, transferred);
			}
		}

		@Override
		public void onStart(String file, long size) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onStart(file, size);
			}
		}

		@Override
		public void onError(String file, String error) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onError(file, error);
			}
		}

		@Override
		public void onCompelete(String file, String result) {
			if (mPayFileUpLoadListener != null) {
				Response response;
				try {
					response = parseUploadPhotoResponse(result);
				} catch (PayException e) {
					e.printStackTrace();
					response = new Response();
					response.flag = 0;
					response.errorMsg = e.getMessage();
				}
				mPayFileUpLoadListener.onCompelete(file, response);
			}
		}
	};

	/**
	 * 上传人脸照片的回调
	 */
	private FileUploadControler.UploadListener faceUploadListener = new FileUploadControler.UploadListener() {
		@Override
		public void onTransferred(String file, long transferred) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onTransferred(file, transferred);
			}
		}

		@Override
		public void onStart(String file, long size) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onStart(file, size);
			}
		}

		@Override
		public void onError(String file, String error) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onError(file, error);
			}
		}

		@Override
		public void onCompelete(String file, String result) {
			if (mPayFileUpLoadListener != null) {
				Response response;
				try {
					response = parsefaceUploadPhotoResponse(result);
				} catch (PayException e) {
					e.printStackTrace();
					response = new Response();
					response.flag = 0;
					response.errorMsg = e.getMessage();
				}
				mPayFileUpLoadListener.onCompelete(file, response);
			}
		}
	};

	/**
	 * 上传图标图片的回调
	 */
	private FileUploadControler.UploadListener IcoImgUploadListener = new FileUploadControler.UploadListener() {
		@Override
		public void onTransferred(String file, long transferred) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onTransferred(file, transferred);
			}
		}

		@Override
		public void onStart(String file, long size) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onStart(file, size);
			}
		}

		@Override
		public void onError(String file, String error) {
			if (mPayFileUpLoadListener != null) {
				mPayFileUpLoadListener.onError(file, error);
			}
		}

		@Override
		public void onCompelete(String file, String result) {
			if (mPayFileUpLoadListener != null) {
				Response response;
				try {
					response = parseIcoImagUploadPhotoResponse(result);
				} catch (PayException e) {
					e.printStackTrace();
					response = new Response();
					response.flag = 0;
					response.errorMsg = e.getMessage();
				}
				mPayFileUpLoadListener.onCompelete(file, response);
			}
		}
	};

	String res = null;
	private RequestQueue mRequestQueue = null;
	private final String RequestTag = "Request";
	private RetryPolicy mRetryPolicy = null;

	private Pay(String baseUrl) {
		this.baseUrl = baseUrl;
		http = new Http();
	}

	Pay(Context context, String baseUrl) {
		this(baseUrl);
		this.context = context;
	}

	Pay setFlowId(String flowid) {
		this.flowid = flowid;
		return this;
	}

	Pay(Context context, String baseUrl, String customerId) throws PayException {
		this(context, baseUrl);
		if (!StringUtil.isEmpty(customerId)) {
			init(context, customerId);
		}
	}

	public void setTimeOut(int timeOut) {
		Http http = this.http;
		if (http != null) {
			http.setTimeOut(timeOut);
		}
	}

	/**
	 * 本地没有签到信息或今天尚未签到时重新签到
	 */
	private void init(Context context, String customerId) throws PayException {
		this.customerId = customerId;
		this.context = context;
		LogUtil.log("PAY", "customerId init....");
		CustomerSignInfo customerSignInfo = FileServer.getInstance(context).getCustomerSignInfo(customerId);
		if (customerSignInfo == null || !DateUtils.isToday(customerSignInfo.getUpdateTime())) {
			sign(context);
		}
	}

	public static String getCustomerProductVersion(Context context, String customerId) {
		CustomerSignInfo customerSignInfo = FileServer.getInstance(context).getCustomerSignInfo(customerId);
		if (customerSignInfo != null) {
			return customerSignInfo.getProductVer();
		}
		return null;
	}

	void regsitAgreement(BeanListener beanListener) {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("tcType", "1020");
			doPostJava(baseUrl, keyValues, beanListener);
		}
	}

	void getWriteOffKey(String mbSerialNumber, BeanListener beanListener) {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("mbSerialNumber", mbSerialNumber);
			doPostJava(baseUrl, keyValues, beanListener);
		}
	}

	void getWriteOffRecord(String mbSerialNumber, String startTime, String endTime, int destpage, int pageSize, String status, BeanListener beanListener) {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("dcvrMbSerialnumber", mbSerialNumber);
			keyValues.put("startDcvrAddDate", startTime);
			keyValues.put("endDcvrAddDate", endTime);
			keyValues.put("dcvrMbSerialnumber", mbSerialNumber);
			keyValues.put("dcvrTradeStatus", status);
			keyValues.put("destpage", "" + destpage);
			keyValues.put("pagesize", "" + pageSize);
			doPostJava(baseUrl, keyValues, beanListener);
		}
	}

	void writeOffVeraction(String encryptResult,String content,String modulus , BeanListener beanListener) {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, String> keyValues = new HashMap<String, String>();
			keyValues.put("mbSerialNumber", encryptResult);
			if (!StringUtil.isEmpty(content) && !StringUtil.isEmpty(modulus)) {
				String encrptContent = "";
				try {
					String xmlString = "<RSAKeyValue><Modulus>" + modulus + "</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
					encrptContent = EncrptUtil.RSAEncode(content,xmlString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				keyValues.put("encryptRequestParm", encrptContent);
				doPostJava(baseUrl, keyValues, beanListener);
			}
		}
	}

	/**
	 * 兼容旧的查询单笔余额
	 */
	Response querySingleThirdParty(String thirdUserId, String thiredType) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "QuerySingleThirdParty");
			keyValues.put("ThirdUserID", thirdUserId);
			keyValues.put("ThiredType", thiredType);
			keyValues.put("RoleType", 1);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 会员关联-发送短信
	 */
	Response relationSendSmscode(String cardNumber, String phone) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "RelationSendSmscode");
			keyValues.put("roleID", cardNumber);
			keyValues.put("phone", phone);
			keyValues.put("roleType", 1);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 会员关联解绑
	 */
	Response unRelation(String roleID, String source, String thirdUserId) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<>();
			keyValues.put("action", "UnRelation");
			keyValues.put("roleID", roleID);
			keyValues.put("source", source);
			keyValues.put("ThirdUserID", thirdUserId);
			keyValues.put("roleType", 1);

			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 会员关联绑定
	 */
	Response bindRelation(String aPPId, String source, String byte_authcode, String roleID, String phone, String phonecode,String promotionId) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "BindRelation");
			keyValues.put("appid", aPPId);
			keyValues.put("roleID", roleID);
			keyValues.put("source", source);
			keyValues.put("Authcode", byte_authcode);
			keyValues.put("roleType", 1);
			keyValues.put("phone", phone);
			keyValues.put("phonecode", phonecode);
			keyValues.put("promotionID",promotionId);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 获取授权配置
	 */
	Response getAuthConfig(String customerId, String source) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<>();
			keyValues.put("action", "authcodeconfig");
			keyValues.put("CustomerID", customerId);
			keyValues.put("source", source);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 查询用户的关联信息
	 */
	Response queryRelation(String cardNumber, String source) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "Queryrelation");
			keyValues.put("roleID", cardNumber);
			keyValues.put("roleType", "1");
			keyValues.put("source", source );
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 验证会员密码的时候需要发送短信的用户
	 */
	Response qcodepaysendsms(String customerId, String phone) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<>();
			keyValues.put("action", "qcodepaysendsms");
			keyValues.put("CustomerID", customerId);
			keyValues.put("Phone", phone);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 主扫配置
	 */
	Response getMainScanConfig(String customerId, String pid, String PCode) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "qcodeconfig");
			keyValues.put("CustomerID", customerId);
			keyValues.put("Pid", pid);
			keyValues.put("PCode", PCode);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 离线下单
	 */
	Response offlineMakeOder(String customerId, String amount, String phone, String photo) throws PayException {
		Map<String, Object> keyValues = new HashMap<String, Object>();
		keyValues.put("action", "offlineMakeorder");
		keyValues.put("CustomerID", customerId);
		keyValues.put("Amount", amount);
		keyValues.put("Phone", phone);
		keyValues.put("Photo", photo);
		String returnString = doRequest(baseUrl, keyValues);
		return parseResponse(returnString);
	}

	/**
	 * 验证密码
	 */
	Response verifyqcodepaycode(String phone, String amount, String customerId, String promotionID, String code, String pid) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "verifyqcodepaycode");
			keyValues.put("PromotionID", promotionID);
			keyValues.put("Amount", amount);
			keyValues.put("Phone", phone);
			keyValues.put("CustomerID", customerId);
			keyValues.put("Pid", pid);
			keyValues.put("code", code);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 会员支付
	 */
	Response memberpay(String phone, String amount, String customerId, String pid) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "memberpay");
			keyValues.put("Amount", amount);
			keyValues.put("Phone", phone);
			keyValues.put("CustomerID", customerId);
			keyValues.put("Pid", pid);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseUppercaseResponse(returnString);
	}

	/**
	 * 营销记录
	 */
	Response getPromotionReport(String promotionId, String date) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getPromotionReport");
			keyValues.put("PromotionID", promotionId);
			keyValues.put("Date", date);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponse(returnString);
	}

	/**
	 * 会员明细
	 */
	Response getPromotionMemberReport(String promotionId, String date) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getPromotionMemberReport");
			keyValues.put("PromotionID", promotionId);
			keyValues.put("Date", date);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponse(returnString);
	}

	/**
	 * 会员收益记录
	 */
	Response getPromotionProfitReport(String promotionId, String date) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getPromotionProfitReport");
			keyValues.put("PromotionID", promotionId);
			keyValues.put("Date", date);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponsePromotion(returnString);
	}

	/**
	 * 会员列表
	 */
	Response getPrmotionMember(String promotionId, String date, int Page, int Size) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getPromotionMember");
			keyValues.put("PromotionID", promotionId);
			keyValues.put("Date", date);
			keyValues.put("Page", Page);
			keyValues.put("Size", Size);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponse(returnString);
	}

	/**
	 * 会员收益
	 */
	Response getPrmotionProfit(String promotionId, String date, int Page, int Size) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getPromotionProfit");
			keyValues.put("PromotionID", promotionId);
			keyValues.put("Date", date);
			keyValues.put("Page", Page + "");
			keyValues.put("Size", Size + "");
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponse(returnString);
	}

	/**
	 * 结算明细
	 */
	Response getsettledetail(String customerId, String settleDate) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getsettledetail");
			keyValues.put("CustomerID", customerId);
			keyValues.put("SettleDate", settleDate);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponse(returnString);
	}

	/**
	 * 交易流水报表
	 */
	Response GetReport(String customerId, String date) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "GetReport");
			keyValues.put("CustomerID", customerId);
			keyValues.put("Month", date);
			keyValues.put("flowId", generateFlowID());
			keyValues.put("MAC", getMac());
			keyValues.put("Version", "3.0");
			returnString = doRequestNoADD(baseUrl, keyValues);
		}
		return parseMallResponse(returnString);
	}

	/**
	 * 交易订单
	 */
	Response Trading_Order(String customerId, String page, String count, String consumeType, String code, String date) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getorders");
			keyValues.put("CustomerID", customerId);
			keyValues.put("Page", page);
			keyValues.put("Count", count);
			keyValues.put("ConsumeType", consumeType);
			keyValues.put("Code", code);
			keyValues.put("Date", date);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseMallResponse(returnString);
	}

	/**
	 * 商户账号信息
	 */
	Response Merchant_Account_Information(String customerId) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getselfinfo");
			keyValues.put("CustomerID", customerId);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseMallResponse(returnString);
	}

	/**
	 * 扫码查询
	 */
	Response QRCodeQuery(String customerId, String authCode) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "QueryOrderByAuCode");
			keyValues.put("AuthCode", authCode);
			keyValues.put("CustomerID", customerId);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponse(returnString);
	}

	/**
	 * 设置微信绑定
	 */
	Response setWeiXinBind(String customerId, String key, String appId, String appKey, String mid, String mKey) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "SetWeiXinBind");
			keyValues.put("SecKey", PayInterface.onEncryptData(context, customerId, key));
			keyValues.put("CustomerID", customerId);
			keyValues.put("APPID", appId);
			keyValues.put("APPKey", appKey);
			keyValues.put("MID", mid);
			keyValues.put("MKEY", mKey);
			keyValues.put("version","2");
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseResponse(returnString);
	}

	/**
	 * 获取微信绑定
	 */
	Response getWeiXinBind(String customerId, String key) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "GetWeiXinBind");
			keyValues.put("CustomerID", customerId);
			keyValues.put("SecKey", PayInterface.onEncryptData(context, customerId, key));
			keyValues.put("version", "2");
			returnString = doRequest(baseUrl, keyValues);
		}
		return getWeiXinBindResponse(returnString);
	}

	/**
	 * 获取月交易总额
	 */
	Response totalPayMentMoney(String CustomerID) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "getmonthpaymoney");
			keyValues.put("CustomerID", CustomerID);
			returnString = doRequest(baseUrl, keyValues);
		}
		return parseMallResponse(returnString);
	}

	/**
	 * 按终端流水号查询订单
	 */
	Response hisenceQueryOrder(String customerId, String Flowid, String dealTime) throws PayException {
		String returnString;
		if (DEBUG) {
			returnString = null;
			try {
				returnString = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "queryorderbyflowid");
			keyValues.put("CustomerID", customerId);
			keyValues.put("TerminalFlowID", Flowid);
			keyValues.put("DealTime", dealTime);
			returnString = doRequest(baseUrl, keyValues);
		}
		return hisenceParseOrderDetailResponse(returnString);
	}
}
