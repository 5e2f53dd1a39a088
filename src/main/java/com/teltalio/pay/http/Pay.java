package com.teltalio.pay.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teltalio.bean.BeanListener;
import com.teltalio.lshq.file.upload.FileUploadControler;
import com.teltalio.model.CustomerSignInfo;
import com.teltalio.model.response.AdvertisementResponse;
import com.teltalio.model.response.PayResponse;
import com.teltalio.util.ApplicationUtil;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.FileServer;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Holds the shared fields, the upload listeners, and the request methods that build
// parameter maps for the payment server and parse the responses.
class Pay {

	/**
	 * Used for connectivity checks, the sign-in cache, the upload controller and the Volley queue.
	 * When it is null, doRequest skips its network check and lastDealParam adds nothing.
	 */
	protected Context context;
	private static final String TAG = "Pay";
	/**
	 * When true, request methods skip the network and parse a canned body from createResponse or
	 * inline JSON instead. Because the field is static, it switches every instance at once.
	 */
	protected static boolean DEBUG = false;
	/**
	 * Volley timeout in milliseconds (20 seconds), used only by the retry policy built in
	 * getRequest. The synchronous Http client takes its timeout from setTimeOut instead.
	 */
	private static final int TIMEOUT = 20000;
	/**
	 * The caller's upload listener. Each upload method overwrites it, so callbacks from any of the
	 * three internal relays reach only the listener passed to the latest upload.
	 */
	private PayFileUpLoadListener mPayFileUpLoadListener;
	/**
	 * baseurl 地址 后"Deal.ashx"
	 */


	protected String customerId = "";
	/**
	 * Last time-based flow id produced by generateFlowID. It is static, so all instances share the
	 * value written by whichever instance generated an id last.
	 */
	private static String FLOWID = "";
	/**
	 * Number of reverse() attempts in the current reversal. An entry that finds it at 3 resets it
	 * and throws, so one reversal sends at most three requests.
	 */
	private int reverseCount = 0;
	/**
	 * Number of querydealresult attempts, capped at three in the same way as reverseCount. It
	 * returns to 0 on a 1001 reply or when the cap is hit.
	 */
	private int querydealCount = 0;
	/**
	 * Flow id of the last recharge or activation request, read back from the parameter map after
	 * doRequest has filled it. querydealresult sends it as DealFlowID, and reverse sends it as
	 * oldflowid.
	 */
	private String reverseFlowID = "" ;
	/**
	 * Handler path that doRequest and doRequestNoADD append when the target URL does not already
	 * contain ashx.
	 */
	protected String ashx = "Deal.ashx";
	/**
	 * Server root that doRequest extends with the handler path. It is assigned by the private
	 * constructor.
	 */
	protected String baseUrl = "";
	/**
	 * Synchronous client used by doRequest and doRequestNoADD. It is created in the private
	 * constructor, which every other constructor chains to.
	 */
	private Http http;
	/**
	 * Caller-fixed flow id from setFlowId. While it is non-empty, generateFlowID returns it for
	 * every request instead of a timestamp; reverse() clears it.
	 */
	private String flowid = "";

	/**
	 * 上传照片的回调，完成时解析上传结果
	 */
	private FileUploadControler.UploadListener uploadListener = new FileUploadControler.UploadListener() {
		// Progress, start and error events are passed unchanged to mPayFileUpLoadListener, which
		// is whichever listener the latest upload call registered. Events that arrive while it is
		// null are dropped.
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

		// Completion is relayed only when a caller listener is set. The raw server text is parsed
		// first, so the caller receives a Response rather than a string.
		@Override
		public void onCompelete(String file, String result) {
			if (mPayFileUpLoadListener != null) {
				Response response;
				// A PayException from parsing becomes a Response with flag 0 and the exception
				// message. The caller's onCompelete then still fires, instead of the exception
				// propagating out of this callback.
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
		// Relay for face-photo uploads started by UploadFacePhotoFile. Its three progress
		// callbacks behave exactly like those of uploadListener.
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

		// parsefaceUploadPhotoResponse reads flag and errorMessage with getString, so a reply
		// missing either key ends in the catch below as a flag 0 Response.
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
		// Relay for head-image uploads started by UploadimgPhotoFile. Progress, start and error
		// events are passed through unchanged.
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
				// Here data becomes the text of the reply's data field rather than a JSONObject. A
				// parse error becomes a flag 0 Response, as in the other two relays.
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

	/**
	 * Raw body of the most recent micropay call, kept on the instance after parsing.
	 */
	String res = null;
	/**
	 * Volley queue created on the first doPostJava call that finds the network alive, then reused
	 * for later posts.
	 */
	private RequestQueue mRequestQueue = null;
	/**
	 * Tag placed on every Volley request so the queued requests can be addressed as one group, for
	 * example with the queue's cancelAll.
	 */
	private final String RequestTag = "Request";
	/**
	 * Retry policy built lazily by the first getRequest call and shared by every Volley request
	 * this instance creates.
	 */
	private RetryPolicy mRetryPolicy = null;

	/**
	 * Every other constructor chains here, so each instance gets exactly one Http client. context
	 * stays null until a wrapping constructor sets it.
	 */
	private Pay(String baseUrl) {
		this.baseUrl = baseUrl;
		http = new Http();
	}

	/**
	 * The chained call runs first, so http exists before context is stored.
	 */
	Pay(Context context, String baseUrl) {
		this(baseUrl);
		this.context = context;
	}

	/**
	 * Returns this so it can be chained. Passing an empty string restores time-based ids in
	 * generateFlowID.
	 */
	Pay setFlowId(String flowid) {
		this.flowid = flowid;
		return this;
	}

	/**
	 * With a non-empty customerId, construction may perform a network sign-in through init and can
	 * therefore throw PayException. An empty or null id skips that step and leaves customerId as
	 * the empty string.
	 */
	Pay(Context context, String baseUrl, String customerId) throws PayException {
		this(context, baseUrl);
		if (!StringUtil.isEmpty(customerId)) {
			init(context, customerId);
		}
	}

	/**
	 * Only the synchronous Http client is affected. Volley posts keep using TIMEOUT.
	 */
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
		// The id and context are stored first because sign(context) reads customerId to choose the
		// account it signs in.
		this.customerId = customerId;
		this.context = context;
		LogUtil.log("PAY", "customerId init....");
		CustomerSignInfo customerSignInfo = FileServer.getInstance(context).getCustomerSignInfo(customerId);
		// Sign-in runs when nothing is cached for this id, or when the cached update time is not
		// today according to DateUtils.isToday. A record written earlier the same day skips the
		// network entirely.
		if (customerSignInfo == null || !DateUtils.isToday(customerSignInfo.getUpdateTime())) {
			sign(context);
		}
	}

	/**
	 * Reads only the cached sign-in record, with no network request, and returns null when nothing
	 * was stored for this id.
	 */
	public static String getCustomerProductVersion(Context context, String customerId) {
		CustomerSignInfo customerSignInfo = FileServer.getInstance(context).getCustomerSignInfo(customerId);
		if (customerSignInfo != null) {
			return customerSignInfo.getProductVer();
		}
		return null;
	}

	void regsitAgreement(BeanListener beanListener) {
		// Results arrive asynchronously through beanListener via doPostJava. In DEBUG mode a
		// canned body is built and discarded, so the listener gets no callback.
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, String> keyValues = new HashMap<String, String>();
			// The map holds only tcType. doPostJava posts it without an action key and without the
			// addParams fields.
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
			// Only the serial number is posted, with no action key and none of the common fields
			// that doRequest would add.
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
			// The serial number is sent under dcvrMbSerialnumber. The page number and size are
			// turned into text because this Volley map holds only String values.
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
			// A request is sent only when both content and modulus are non-empty. Otherwise the
			// method returns without posting, and beanListener gets no callback.
			if (!StringUtil.isEmpty(content) && !StringUtil.isEmpty(modulus)) {
				String encrptContent = "";
				try {
					// The public key is assembled in the XML RSAKeyValue form from the given
					// modulus and a fixed exponent, and passed as the key argument of
					// EncrptUtil.RSAEncode.
					String xmlString = "<RSAKeyValue><Modulus>" + modulus + "</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
					encrptContent = EncrptUtil.RSAEncode(content,xmlString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If RSAEncode throws, the trace is printed and encryptRequestParm goes out as an
				// empty string.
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
			// RoleType is put as the Integer 1 next to the string fields. The map is typed
			// Map<String, Object> so mixed value types are accepted.
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "QuerySingleThirdParty");
			keyValues.put("ThirdUserID", thirdUserId);
			keyValues.put("ThiredType", thiredType);
			keyValues.put("RoleType", 1);
			returnString = doRequest(baseUrl, keyValues);
		}
		// parseUppercaseResponse reads MsgCode, FailInfo and FlowID rather than the lower-case
		// keys that parseResponse expects.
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
			// The card number is sent as roleID with roleType 1, the same pairing used by the
			// other relation calls.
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
			// thirdUserId is sent as ThirdUserID next to roleID and source; roleType is the
			// Integer 1.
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
			// byte_authcode is sent unchanged as Authcode and promotionId as promotionID. Null
			// arguments go into the map as they are, because nothing is checked first.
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
			// The customerId argument is sent here, not the instance field set by sign-in.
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
			// roleType is the string "1" here, unlike the Integer 1 used by relationSendSmscode
			// and unRelation.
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
			// The given customerId and phone are sent as CustomerID and Phone, and the reply is
			// judged by parseUppercaseResponse.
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
			// Pid and PCode are forwarded as given; no argument is checked before the request.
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
		// This method has no DEBUG branch and no argument checks, so it reaches doRequest even in
		// DEBUG mode.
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
			// All six values go straight into the map, with the code argument under the lower-case
			// key code. No value is checked on the client.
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
			// Amount, phone, customer and product id are sent with no client-side checks, and
			// parseUppercaseResponse judges the reply.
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
			// getPromotionReport and getPromotionMemberReport send the same two fields and differ
			// only in action. Both parse with parseResponse, which keeps the whole reply as data.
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
			// The reply goes to parseResponsePromotion, which decides success only from a flag of
			// 0000 and takes its message from errorMessage rather than failInfo.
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
			// Page and Size go in as Integer objects here, whereas getPrmotionProfit converts them
			// to strings first.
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
			// Same request shape as getPrmotionMember under a different action, with the two
			// paging numbers already turned into text.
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
			// The settle date is forwarded as SettleDate without checks, and parseResponse leaves
			// the whole reply in data.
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
			// This is the only request here sent through doRequestNoADD. It therefore builds the
			// flowId, MAC and Version fields itself, and the version is 3.0 instead of the 4.4
			// that addParams writes.
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "GetReport");
			keyValues.put("CustomerID", customerId);
			keyValues.put("Month", date);
			// generateFlowID returns the fixed flowid when one is set; otherwise it returns the
			// current epoch milliseconds as text.
			keyValues.put("flowId", generateFlowID());
			keyValues.put("MAC", getMac());
			keyValues.put("Version", "3.0");
			// doRequestNoADD skips addParams, so no LastTimeDeal field is attached and the three
			// fields above are the only common ones sent.
			returnString = doRequestNoADD(baseUrl, keyValues);
		}
		// parseMallResponse treats only a flag of 0000 as success and never looks at msgCode.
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
			// All six arguments are forwarded as strings, and parseMallResponse's flag check
			// decides success.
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
			// Only the customer id is sent; the reply is judged by its flag field through
			// parseMallResponse.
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
			// Looks up an order by AuthCode for the given customer. parseResponse leaves the whole
			// reply as data, so callers read the server's own keys.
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
			// SecKey is produced by PayInterface.onEncryptData from the customer id and key. The
			// app and merchant credentials go into the map as given, with version 2.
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
			// The secret key is sent in the same way as in setWeiXinBind, also with version 2.
			keyValues.put("action", "GetWeiXinBind");
			keyValues.put("CustomerID", customerId);
			keyValues.put("SecKey", PayInterface.onEncryptData(context, customerId, key));
			keyValues.put("version", "2");
			returnString = doRequest(baseUrl, keyValues);
		}
		// getWeiXinBindResponse keeps only APPID, APPKey, MID and MKEY from the reply.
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
			// Only CustomerID is sent; success is judged by parseMallResponse.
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
			// Flowid is sent as TerminalFlowID together with DealTime, and the reply is parsed
			// with hisenceParseOrderDetailResponse.
			Map<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("action", "queryorderbyflowid");
			keyValues.put("CustomerID", customerId);
			keyValues.put("TerminalFlowID", Flowid);
			keyValues.put("DealTime", dealTime);
			returnString = doRequest(baseUrl, keyValues);
		}
		return hisenceParseOrderDetailResponse(returnString);
	}

	/**
	 * 取消充值订单
	 * @param UserAccount 用户帐号
	 * @param OrderID 订单
	 * @return
	 * @throws PayException
	 */
	Response cancelMemberRechargeOrder(String UserAccount,String OrderID) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			// UserAccount and OrderID are forwarded without checks.
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "CancelMemberRechargeOrder");
			params.put("UserAccount", UserAccount);
			params.put("OrderID",OrderID);
			
			responseBody = doRequest(baseUrl, params);
		}
		// In DEBUG mode the canned body has msgCode but no flag key. parseMallResponse therefore
		// returns flag 0 with errorCode 9000 for it.
		return parseMallResponse(responseBody);
	}
	
	/**
	 * 完成订单
	 * @param CustomerID 会员卡姓名，
	 * @param MemberTicketID 订单号ID
	 * @return
	 * @throws PayException 
	 */
	Response processMemberTicket(String CustomerID,String MemberTicketID) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			// CustomerID and MemberTicketID are forwarded without checks, and the reply is judged
			// by its flag.
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "processmemberticket");
			params.put("CustomerID", CustomerID);
			params.put("MemberTicketID",MemberTicketID);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseMallResponse(responseBody);
	}
	
	/**
	 * 
	 * @param CustomerID 会员卡姓名，
	 * @param pageIndex  第几页
	 * @param pageSize   每页条数
	 * @return
	 * @throws PayException
	 */
	Response getreleaseticketlist(String CustomerID,String pageIndex,String pageSize,String TicketType) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			// Paging arguments arrive already as strings and are sent unchanged, together with
			// TicketType.
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "getreleaseticketlist");
			params.put("CustomerID", CustomerID);
			params.put("pageIndex",pageIndex);
			params.put("pageSize",pageSize);
			params.put("TicketType",TicketType);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseMallResponse(responseBody);
	}
	
	/**
	 *  储值卡消费记录
	 * @param CustomerID 用户名
	 * @param pageIndex  第几页
	 * @param pageSize   每页条数
	 * @param MemberMobilePhone 注册时填的电话
	 * @return
	 * @throws PayException
	 */
	Response getSvchis(String CustomerID,String pageIndex,String pageSize,String MemberMobilePhone,String TimeType) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			// Paging values, MemberMobilePhone and TimeType are passed through as given.
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "getSvchis");
			params.put("CustomerID", CustomerID);
			params.put("pageIndex",pageIndex);
			params.put("pageSize",pageSize);
			params.put("MemberMobilePhone",MemberMobilePhone);
			params.put("TimeType",TimeType);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseMallResponse(responseBody);
	}

	/**
	 * 商家订单查询
	 * @param CustomerID
	 * @param dealTime
	 * @return
	 * @throws PayException
	 */
	Response getHsRequestOrderInfo(String CustomerID,String dealTime) throws PayException{
		String responseBody = null;
		if (DEBUG) {
			try {
				// The DEBUG body carries an empty retLt, so parseOrderListResponse yields total 0
				// and an empty list.
				JSONObject obj = new JSONObject();
				JSONArray companyLt = new JSONArray();
				obj.put("retLt", companyLt);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			Map<String,Object> params =  new HashMap<String,Object>();
			params.put("action", "orderquery");
			params.put("CustomerID", CustomerID);
			params.put("dealTime",dealTime);
			
			responseBody = doRequest(baseUrl, params);
		}
		return parseOrderListResponse(responseBody);
	}

	/**
	 * 获取签到信息
	 * @param customerId 用户名
	 * @throws 签到时由于网络或其他原因造成的异常
	 */
	void sign(Context context, String customerId) throws PayException{
		// customerId is replaced before signing, so later requests on this instance use the new id
		// even when sign throws.
		this.customerId = customerId;
		sign(context);
	}
	
	/**
	 * 获取签到信息
	 * @throws 签到时由于网络或其他原因造成的异常
	 */
	void sign(Context context) throws PayException{
		// An empty id is rejected before any request, because the server sign-in is keyed on
		// CustomerID.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "签到时,用户名不能为空" + customerId);
			throw new PayException("签到时,用户名不能为空");
		}
		String url = baseUrl;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "signin");
		params.put("CustomerID", customerId);
		
		// doRequest adds flowId, MAC, Version and possibly LastTimeDeal to this map before
		// posting.
		String responseBody = doRequest(url, params);
		Response response = parseSignResponse(responseBody, customerId);
		// Any reply other than msgCode 1001 (or flag 0000) ends here with an exception, and
		// nothing is cached.
		if (response == null || response.flag != 1) {
			throw new PayException("签到失败");
		}
		// The whole reply JSON becomes a CustomerSignInfo stored under customerId. init and
		// onEncrptData read this record later.
		CustomerSignInfo info = new CustomerSignInfo((JSONObject)response.data);
		FileServer.getInstance(context).saveCustomerSignInfo(customerId, info);//保存签到信息
	}
	
	/** 
	 * 登录系统
	 * @param customerId 用户名
	 * @param password 登录密码
	 * @return 登录是否成功
	 * @throws PayException 在登录是发生的错误
	 */
	Response login(Context context, String customerId, String password) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "登录时,用户名不能为空");
			throw new PayException("登录时,用户名不能为空");
		}
		
		if (StringUtil.isEmpty(password)) {
			LogUtil.log("Pay", "登录时,登录密码不能为空!");
			throw new PayException("登录时,登录密码不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			// The DEBUG body carries msgCode 1001, so both parseLoginResponse and
			// parseSignResponse accept it and a sign-in record is cached from it.
			responseBody = "{\"failInfo\":\"\",\"msgCode\":\"1001\",\"userNum\":\"13000000000\",\"userName\":\"testuser\",\"userId\":\"\",\"userStatus\":3,\"money\":\"112695.980\",\"Email\":\"user@mail.example\",\"SNID\":\"0A13110410000001\"}";
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "login");
			
			// The password is MD5-hashed and wrapped with CustomerID in a JSON string sent as the
			// single Param field. A JSONException while building it is only printed, and Param
			// then carries whatever keys were already set.
			JSONObject json = new JSONObject();
			try {
				json.put("CustomerID", customerId);
				json.put("Pwd", EncrptUtil.getMd5String(password));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("Param", json.toString());
			responseBody = doRequest(url, params);
		}
		// On success the login reply is parsed a second time by parseSignResponse and cached as
		// the sign-in record, so no separate signin request is sent.
		Response response = parseLoginResponse(responseBody);
		if (response != null && response.flag == 1) {
			// 登录成功后解析签到信息
			Response signResponse = parseSignResponse(responseBody, customerId);
			if (signResponse == null || signResponse.flag != 1) {
				throw new PayException("签到失败");
			}
			// customerId changes only after the sign-in data parsed, so a failed login keeps the
			// previous id.
			this.customerId = customerId;
			
			CustomerSignInfo info = new CustomerSignInfo((JSONObject)signResponse.data);
			FileServer.getInstance(context).saveCustomerSignInfo(customerId, info);//保存签到信息
		}
		return response;
	}
	
	/** 
	 * 免密码登录系统
	 * @param customerId 用户名
	 * @param loginPassword 登录密码
	 * @param IsNoPassword 是否免密码
	 * @return 登录是否成功
	 * @throws PayException 在登录是发生的错误
	 */
	Response noPwdLogin(Context context, String customerId, String loginPassword, String IsNoPassword) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "登录时,用户名不能为空");
			throw new PayException("登录时,用户名不能为空");
		}
		
		String responseBody = null;
		if (DEBUG) {
			responseBody = "{\"failInfo\":\"\",\"msgCode\":\"1001\",\"userNum\":\"13000000000\",\"userName\":\"testuser\",\"userId\":\"\",\"userStatus\":3,\"money\":\"112695.980\",\"Email\":\"user@mail.example\",\"SNID\":\"0A13110410000001\"}";
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			// Unlike login, CustomerID and IsNoPassword are sent as top-level fields and no
			// password is sent.
			params.put("action", "login");
			params.put("CustomerID", customerId);
			params.put("IsNoPassword", IsNoPassword);
			
			responseBody = doRequest(url, params);
		}
		// Success handling is the same as in login: the reply is cached as the sign-in record, and
		// customerId changes only after that step succeeds.
		Response response = parseLoginResponse(responseBody);
		if (response != null && response.flag == 1) {
			// 登录成功后解析签到信息
			Response signResponse = parseSignResponse(responseBody, customerId);
			if (signResponse == null || signResponse.flag != 1) {
				throw new PayException("签到失败");
			}
			this.customerId = customerId;
			
			CustomerSignInfo info = new CustomerSignInfo((JSONObject)signResponse.data);
			FileServer.getInstance(context).saveCustomerSignInfo(customerId, info);//保存签到信息
		}
		return response;
	}
	
	/** 
	 * 登录大POS系统
	 * @return 登录是否成功
	 * @throws PayException 在登录时发生的错误
	 */
	Response loginBigPos(String posSer) throws PayException{
		// This method has no DEBUG branch and no argument check; the reader serial is the only
		// caller-supplied field.
		String url = baseUrl;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "loginbyposser");
		params.put("PosSer", posSer);
		// addParams runs here and again inside doRequest. The second pass rewrites flowId, MAC and
		// Version on the same map.
		String response = doRequest(url, addParams(params));
		return parseLoginResponse(response);
	}
	
	/**
	 * Adds the markers parseResponse treats as success: msgCode 1001 gives flag 1, and the empty
	 * failInfo gives an empty errorMsg. parseMallResponse reads flag instead, so it reports this
	 * same body as failure with errorCode 9000.
	 */
	private String createResponse(JSONObject obj) throws JSONException{
		obj.put("failInfo", "");
		obj.put("msgCode", "1001");
		
		return obj.toString();
	}
	
	/**
	 * Adds the same markers as createResponse; getAgreement uses it for its DEBUG body.
	 */
	private String agreement(JSONObject obj) throws JSONException{
		obj.put("failInfo", "");
		obj.put("msgCode", "1001");
		
		return obj.toString();
	}
	/** 
	 * 更改登录密码
	 * @param oldpasswd 原密码
	 * @param newpasswd 新密码
	 * @return 是否成功
	 * @throws PayException 在修改密码时发生的错误
	 */
	Response modifyLoginPasswd(String oldpasswd, String newpasswd) throws PayException{
		// Requires a customerId already set by the constructor, sign or login. Each failed check
		// throws before any request is built.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "修改密码,用户名不能为空");
			throw new PayException("修改密码,用户名不能为空");
		}
		if (StringUtil.isEmpty(oldpasswd)) {
			LogUtil.log("Pay", "旧密码不正确!");
			throw new PayException("旧密码不正确!");
		}
		if (StringUtil.isEmpty(newpasswd)) {
			LogUtil.log("Pay", "新密码不正确!");
			throw new PayException("新密码不正确!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "changepwd");
			params.put("CustomerID", customerId);
			// Both the old and the new password are MD5-hashed before they are sent.
			params.put("oldLoginPassword", EncrptUtil.getMd5String(oldpasswd));
			params.put("loginPassword", EncrptUtil.getMd5String(newpasswd));
	
			responseBody = doRequest(url, params);
		}
		return parseResponse(responseBody);
	}
	/** 
	 * 更改支付密码
	 * @param oldpasswd 原密码
	 * @param newpasswd 新密码
	 * @return 是否成功
	 * @throws PayException 在修改密码时发生的错误
	 */
	Response modifyPayPasswd(String oldpasswd, String newpasswd) throws PayException{
		// Same preconditions as modifyLoginPasswd, checked in the same order: account, old
		// password, new password.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "修改密码,用户名不能为空");
			throw new PayException("修改密码,用户名不能为空");
		}
		if (StringUtil.isEmpty(oldpasswd)) {
			LogUtil.log("Pay", "旧密码不正确!");
			throw new PayException("旧密码不正确!");
		}
		if (StringUtil.isEmpty(newpasswd)) {
			LogUtil.log("Pay", "新密码不正确!");
			throw new PayException("新密码不正确!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				responseBody =  createResponse(obj);
			} catch (Exception e) {
			}
		}else{
			String url = baseUrl;
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "changepaypwd");
			params.put("CustomerID", customerId);
			params.put("oldLoginPassword", oldpasswd);
			params.put("loginPassword", newpasswd);
	
			responseBody = doRequest(url, params);
		}
		return parseResponse(responseBody);
	}
	
	/** 
	 * 查询电子账户余额
	 * @return 电子账户余额
	 * @throws PayException 在查询余额时所发生的错误
	 */
	Response queryAccountBalance() throws PayException{
		// Requires a signed-in customerId. In DEBUG mode a fixed balance is returned without
		// contacting the server.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "用户名不能为空!");
			throw new PayException("用户名不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				// The canned 920.20 is stored as a double, so parseAccountBalance's optString
				// returns "920.2" as the balance.
				obj.put("money", 920.20);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "validquery");
			
			params.put("CustomerID", customerId);
			responseBody = doRequest(url, params);
		}
		
		// parseAccountBalance keeps only money, renamed to balance, and BusinessAreaMoney.
		return parseAccountBalance(responseBody);
	}
	/** 
	 * 查询银行卡信息
	 * @return 银行卡信息
	 * @throws PayException 在查询余额时所发生的错误
	 */
	Response queryCardInfo(String pid) throws PayException{
		// Needs a signed-in customerId. PID selects the product whose card information is
		// requested.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "用户名不能为空!");
			throw new PayException("用户名不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("money", 920.20);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getdepositproductinfo");
			
			params.put("CustomerID", customerId);
			params.put("PID", pid);
			responseBody = doRequest(url, params);
		}
		
		// The reply is kept whole by parseResponse rather than mapped to client-side names.
		return parseResponse(responseBody);
	}

	/** 
	 * 查询银行卡余额
	 * @return 银行卡余额
	 * @throws PayException 在查询余额时所发生的错误
	 */
	Response queryBankCardBalance(String password, String pid, Bundle b) throws PayException{
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		
		// An empty pid is rejected with a "not available" message before any request is built.
		if (StringUtil.isEmpty(pid)) {
			LogUtil.log("Pay", "该功能未开放!");
			throw new PayException("该功能未开放!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("money", 920.20);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "bankcardquery");
			params.put("CustomerID", customerId);
			params.put("PID", pid);
			params.put("password", password);
			// Adds the track, IC and reader fields from the Bundle. The Bundle must not be null,
			// because dealCardParams reads from it directly.
			dealCardParams(params, b);
			responseBody = doRequest(url, params);
		}
		
		// parseCardBalance maps money to cardBalance and BackICData to backICData, and always sets
		// cardNumber to an empty string.
		return parseCardBalance(responseBody);
	}
	
	/** 
	 * 查询商品列表信息
	 * @return 商品列表
	 * @throws PayException 在查询时所发生的错误
	 */
	com.teltalio.model.response.Response getProductList(String PType, String operatorKind) throws PayException{
		// Needs a signed-in customerId. PType and operatorKind select the product list.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				JSONArray array = new JSONArray();
				// DEBUG builds five sample products, P000000 to P000004, priced 10, 20, 30, 40 and
				// 50.
				for (int i = 0; i < 5; i++) {
					JSONObject product = new JSONObject();
					product.put("PID", "P00000" + i);
					product.put("paName", "产品充值" + (i + 1) * 10);
					product.put("Price", (i + 1) * 10);
					array.put(product);
				}
				obj.put("retLt", array);
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getproductdetail");
			
			// operatorKind is sent under MenuCode.
			params.put("PType", PType);
			params.put("MenuCode", operatorKind);
			params.put("CustomerID", customerId);
			
			responseBody = doRequest(url, params);
		}
		
		// The reply goes through the PayResponse model rather than this package's Response, which
		// explains the different return type.
		return parsePhoneProductsResponse(responseBody);
	}
	
	/** 
	 * 创建公共缴费订单
	 * @return 是否成功
	 * @throws PayException 在主动缴费时发生的错误
	 */
	Response GamePayOrder(String pid, String orderId, String password, String money) throws PayException{
		// All four arguments must be non-empty. They are checked in order and the first failure
		// throws.
		if (StringUtil.isEmpty(pid)) {
			LogUtil.log("Pay", "产品ID不能为空!");
			throw new PayException("产品ID不能为空!");
		}
		if (StringUtil.isEmpty(orderId)) {
			LogUtil.log("Pay", "订单编号不能为空!");
			throw new PayException("订单编号不能为空!");
		}
		if (StringUtil.isEmpty(password)) {
			LogUtil.log("Pay", " 缴费密码不能为空!");
			throw new PayException(" 缴费密码不能为空!");
		}
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "缴费金额不能为空!");
			throw new PayException("缴费金额不能为空!");
		}
		
		String responseBody = null;
		if (DEBUG) {
			JSONObject obj = new JSONObject();
			JSONArray companyLt = new JSONArray();
			
			// The DEBUG loop re-serialises the growing companys array on every pass, so the final
			// body holds ten entries. A JSON error stops the loop early.
			for (int i = 0; i < 10; i++) {
				try {
					JSONObject company = new JSONObject();
					company.put("companyCode", "0000001");
					company.put("target", "AD00001");
					companyLt.put(company);
					obj.put("companys", companyLt);
					responseBody =  createResponse(obj);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}else{
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			// Sends the same action and fields as getLifePayOrder.
			params.put("action", "publicservicepayorder");
			params.put("CustomerID", customerId);
			params.put("pid", pid);
			params.put("orderId", orderId);
			params.put("payPasswd", password);
			params.put("money", money);
			
			responseBody = doRequest(url, params);
		}
		return parseResponse(responseBody);
	}
	
	/** 
	 * 购买产品
	 * @return 是否成功
	 * @throws PayException 在购买商品时发生的错误
	 */
	Response buyProduct(String password, String target, String pid, int amount) throws PayException{
		// Requires a signed-in customerId, a payment password, a product id and a target number,
		// checked in that order.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		
		if (StringUtil.isEmpty(password)) {
			LogUtil.log("Pay", "支付密码不能为空!");
			throw new PayException("支付密码不能为空!");
		}
		
		if (StringUtil.isEmpty(pid)) {
			LogUtil.log("Pay", "产品错误!");
			throw new PayException("产品错误!");
		}
		
		if (StringUtil.isEmpty(target)) {
			LogUtil.log("Pay", "充值号码不能为空");
			throw new PayException("充值号码不能为空");
		}
		
		String responseBody = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("customerID", "C0000001");
				obj.put("customerName", "demo");
				obj.put("consumeType", "消费");
				obj.put("orderNum", "0000002");
				obj.put("date", "2013/1/6 16:38:00");
				obj.put("realMoney", "2599.00");
				obj.put("target", "13000000001");
				responseBody =  createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			String url = baseUrl;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "productrecharge");
			// MAC is set here and again by addParams inside doRequest; both write the same fixed
			// text from getMac.
			params.put("MAC", getMac());
			
			params.put("CustomerID", customerId);
			params.put("payPassword", password);
			params.put("Target", target);
			params.put("PID", pid);
			// amount is converted to text, so for example 3 is sent as "3".
			params.put("amount", "" + amount);
			responseBody = doRequest(url, params);
		}
		
		// parseBuyProductResponse renames consumeType to dealType, orderNum to flowId, date to
		// createTime and realMoney to money.
		return parseBuyProductResponse(responseBody);
	}

    /**
     * 主动冲正，超时重试，最多三次
     *
     * @param pid
     * @param password
     * @param money
     * @param bundle
     * @return
     * @throws PayException
     */
    Response querydealresult(String pid, String password, String money, Bundle bundle) throws PayException {
        // The cap is checked on entry. Entries finding the counter at 0, 1 and 2 each proceed and
        // increment it, and the fourth consecutive entry resets it to 0 and throws.
        if (querydealCount == 3) {
            querydealCount = 0;
            throw new PayException("冲正失败,请联系运营商!");
        } else {
            LogUtil.log("Pay", "querydealresult" + "第" + querydealCount + "次");
            querydealCount++;
        }

        // The attempt is counted before these checks run, so a rejected argument still uses one of
        // the three attempts.
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(pid)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "充值金额不能为空");
            throw new PayException("充值金额不能为空");
        }
        String result = null;
        if (DEBUG) {
            JSONObject object;
            try {
                object = new JSONObject("{\"flowid\":\"1411642382197\",\"failInfo\":\"\",\"msgCode\":\"1001\",\"BackICData\":\"910A782E0D954091F7C230309F36020121\",\"orderId\":\"080A21200006\",\"orderNum\":\"000036\",\"customerID\":\"826100048140002\",\"terminalID\":\"91000083\",\"cardNo\":\"6212260200009085230\",\"consumeType\":\"000000\",\"date\":\"2014/9/25 18:52:05\",\"money\":\"53.0\",\"assignNo\":\"411569\",\"banNo\":\"000001\",\"customerName\":\"测试商户(刷卡器)\",\"productContent\":\"消费\",\"acquirer\":\"00000000000\",\"cardIssuers\":\"00000000000\",\"refNo\":\"979818      \",\"internalCustomerID\":\"C041408260000D\"}");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // The query repeats the recharge's PID, amount and card data and adds reverseFlowID as
            // DealFlowID, so the server can match the earlier transaction.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "querydealresult");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            //密码可空
            map.put("password", password);
            //类型 与刷卡 一致
            map.put("PID", pid);
            //金额 与刷卡 一致
            map.put("rechargeSum", money);
            //订单号 与刷卡 一致
            map.put("DealFlowID", reverseFlowID);
            //卡片参数
            dealCardParams(map, bundle);
            String url = baseUrl;
            try {
                result = doRequest(url, map);
            } catch (PayException e) {
                // 506: 超时，再次冲正
                if (e.getStatus() == 506) {
                    LogUtil.log("Pay", "querydealresult超时" + "第" + querydealCount + "次");
                    // The retry is a recursive call, so it runs the counter check at the top again
                    // and stops after the third attempt.
                    return querydealresult(pid, password, money, bundle);
                }
                throw e;
            }
        }
        // querydealResponse may re-enter querydealresult when the server answers msgCode 33,
        // sharing the same attempt counter.
        return querydealResponse(parseResponse(result),  pid,  password,  money,bundle);
    }

    /**
     * msgCode 为 33 时重新冲正
     *
     * @param response
     * @return
     * @throws PayException
     */
    private Response querydealResponse(Response response,  String pid, String password, String money, Bundle bundle) throws PayException {
        // data is the JSONObject that parseResponse stored. Code 1001 ends the cycle and resets
        // the counter; code 33 triggers another query; any other code returns the reply unchanged.
        LogUtil.log("Pay", "response:" + response);
        JSONObject data = (JSONObject) response.data;
        String msgCode = (String) data.opt("msgCode");
        LogUtil.log("Pay", "msgCode:" + msgCode);
        if (msgCode.equals("1001")) {
            querydealCount = 0;
            return response;
        } else if (msgCode.equals("33")) {
            //重新冲正
            LogUtil.log("Pay", "再次进入querydealresult:" + pid + "," + money + "," + bundle + "," + reverseFlowID);
            return querydealresult(   pid,   password,   money,   bundle);
        } else {
            return response;
        }
    }

    /**
     * 充值接口
     *
     * @param pid
     * @param password   可为空
     * @param money      充值的金额
     * @return
     * @throws PayException
     */
    Response rechargeAccountByBankCard(String pid, String password, String money, Bundle bundle) throws PayException {
        // Needs a signed-in customerId, a pid and an amount; the password may be empty.
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }

        if (StringUtil.isEmpty(pid)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }

        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "充值金额不能为空");
            throw new PayException("充值金额不能为空");
        }
        String result = null;
        if (DEBUG) {
            JSONObject object;
            try {
                object = new JSONObject("{\"flowid\":\"1411642382197\",\"failInfo\":\"\",\"msgCode\":\"1001\",\"BackICData\":\"910A782E0D954091F7C230309F36020121\",\"orderId\":\"080A21200006\",\"orderNum\":\"000036\",\"customerID\":\"826100048140002\",\"terminalID\":\"91000083\",\"cardNo\":\"6212260200009085230\",\"consumeType\":\"000000\",\"date\":\"2014/9/25 18:52:05\",\"money\":\"53.0\",\"assignNo\":\"411569\",\"banNo\":\"000001\",\"customerName\":\"测试商户(刷卡器)\",\"productContent\":\"消费\",\"acquirer\":\"00000000000\",\"cardIssuers\":\"00000000000\",\"refNo\":\"979818      \",\"internalCustomerID\":\"C041408260000D\"}");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // querydealresult later sends the same PID, rechargeSum and card data together with
            // the recorded flow id, when this call's outcome is unknown.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "recharge");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            //密码可空
            map.put("password", password);
            //类型 与刷卡 一致
            map.put("PID", pid);
            //金额 与刷卡 一致
            map.put("rechargeSum", money);
            //卡片参数
            dealCardParams(map, bundle);
            String url = baseUrl;
            // doRequest passes this same map to addParams, which writes flowId into it before
            // posting. Reading it back afterwards yields the id the server received.
            try {
                result = doRequest(url, map);
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
            } catch (PayException e) {
                // This also runs on failure. addParams has already written flowId unless doRequest
                // threw its offline PayException before reaching it.
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
                // A 506 status leaves the outcome unknown. Instead of failing, the result is
                // queried with querydealresult.
                if (e.getStatus() == 506) {
                    return querydealresult(pid, password, money, bundle);
                }
                throw e;
            }
        }
        return parserRechargeAcountByBankCardResponse(result);
    }

    /**
     * 激活接口
     *
     * @param password
     * @param money
     * @param bundle
     * @return
     */
    Response activecustomer(String password, String money, Bundle bundle) throws PayException {
        // Follows the same flow as rechargeAccountByBankCard, but sends no PID.
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "充值金额不能为空");
            throw new PayException("充值金额不能为空");
        }
        String result = null;
        if (DEBUG) {
            JSONObject object;
            try {
                object = new JSONObject("{\"flowid\":\"1411642382197\",\"failInfo\":\"\",\"msgCode\":\"1001\",\"BackICData\":\"910A782E0D954091F7C230309F36020121\",\"orderId\":\"080A21200006\",\"orderNum\":\"000036\",\"customerID\":\"826100048140002\",\"terminalID\":\"91000083\",\"cardNo\":\"6212260200009085230\",\"consumeType\":\"000000\",\"date\":\"2014/9/25 18:52:05\",\"money\":\"53.0\",\"assignNo\":\"411569\",\"banNo\":\"000001\",\"customerName\":\"测试商户(刷卡器)\",\"productContent\":\"消费\",\"acquirer\":\"00000000000\",\"cardIssuers\":\"00000000000\",\"refNo\":\"979818      \",\"internalCustomerID\":\"C041408260000D\"}");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "activecustomer");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            //密码可空
            map.put("password", password);
            //金额 与刷卡 一致
            map.put("rechargeSum", money);
            //卡片参数
            dealCardParams(map, bundle);
            String url = baseUrl;
            LogUtil.log("Pay", "请求activecustomer。。。");

            try {
                result = doRequest(url, map);
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
                LogUtil.log("Pay", "响应 activecustomer。。。");
            } catch (PayException e) {
                LogUtil.log("Pay", "响应" + "   " + e.getMessage());
                if (map.containsKey("flowId")) {
                    reverseFlowID = map.get("flowId").toString();
                }
                // On a 506 status the activation result is queried through querydealresult, with a
                // null pid.
                if (e.getStatus() == 506) {
                    return querydealresult(null, password, money, bundle);
                }
                throw e;
            }
        }
        // The activation reply is mapped by the same parser as a bank-card recharge.
        return parserRechargeAcountByBankCardResponse(result);
    }

    /**
     * deposit接口 提现
     *
     * @param pid
     * @param password
     * @param money
     * @param thirdUserId
     * @param withdrawalType
     * @return
     */
    Response deposit(String pid, String password, String money, String thirdUserId, String withdrawalType) throws PayException {
        // Needs a signed-in customerId, a password and an amount; each failed check throws before
        // any request.
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(password)) {
            LogUtil.log("Pay", "支付密码不能为空");
            throw new PayException("支付密码不能为空");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }
        String result = null;
        if (DEBUG) {
            try {
                JSONObject object = new JSONObject();
                object.put("customerID", "22222222222");
                object.put("customerName", "tester");
                object.put("cardNumber", "6228480010713509619");
                object.put("consumeType", "消费");
                object.put("orderNum", "0000002");
                object.put("date", "2013/1/6 16:38:00");
                object.put("realMoney", "2599.00");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // thirdUserID, roleType 1 and withdrawalType are sent with the amount. No flow id is
            // recorded here, so a failure is not followed by a result query.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "deposit");
            map.put("MAC", getMac());
            //customerid
            map.put("CustomerID", customerId);
            map.put("password", password);
            map.put("PID", pid);
            map.put("money", money);
            map.put("thirdUserID", thirdUserId);
            map.put("roleType", 1);
            map.put("withdrawalType", withdrawalType);
            String url = baseUrl;
            result = doRequest(url, map);
        }
        // parseDepositResponse reads the order number from orderNums and the fee from ShouXu.
        return parseDepositResponse(result);
    }

    /**
     * 快充接口
     *
     * @param pid
     * @param money
     * @return
     */
    Response AutoDeposit(String pid, String money) throws PayException {
        // Needs a signed-in customerId and an amount; pid is sent as given.
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "当前账户不支持该功能");
            throw new PayException("当前账户不支持该功能");
        }
        String result = null;
        if (DEBUG) {
            try {
                JSONObject object = new JSONObject();
                object.put("customerID", "22222222222");
                object.put("customerName", "tester");
                object.put("cardNumber", "6228480010713509619");
                object.put("consumeType", "消费");
                object.put("orderNum", "0000002");
                object.put("date", "2013/1/6 16:38:00");
                object.put("realMoney", "2599.00");
                result = createResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "AutoDeposit");
            map.put("MAC", getMac());
            map.put("CustomerID", customerId);
            map.put("PID", pid);
            map.put("money", money);
            String url = baseUrl;
            result = doRequest(url, map);
        }
        return parseDepositResponse(result);
    }

    /**
     * 订单查询
     *
     * @param orderType
     * @param beginTime
     * @param endTime
     * @param orderPage 查询的页数
     * @param pageCount 每页订单数
     * @return
     */
    Response getOrderList(String orderType, String beginTime, String endTime, int orderPage, int pageCount, String costumeType) throws PayException {
        // orderPage counts from 1. Zero or negative page numbers and page sizes are rejected
        // before any request.
        if (orderPage <= 0) {
            LogUtil.log("Pay", "订单查询,需要查询页数");
            throw new PayException("订单查询,需要查询页数");
        }
        if (pageCount <= 0) {
            LogUtil.log("Pay", "订单查询,每页订单数不能小于0");
            throw new PayException("订单查询,每页订单数不能小于0");
        }
        String result = null;

        if (DEBUG) {

            try {
                JSONObject src = new JSONObject();
                JSONArray array = new JSONArray();

                // DEBUG returns pageCount rows with total pageCount * 2 + 1; for pageCount 10 that
                // is total 21, so paging code sees more than one page.
                for (int i = 0; i < pageCount; i++) {
                    JSONObject json = new JSONObject();
                    json.put("orderNum", "22222222222" + i);
                    json.put("orderState", "1");
                    json.put("statusName", "处理成功");
                    json.put("State", "0");
                    json.put("ToCardNumber", "62284800107135096191");
                    json.put("pCode", "P10000011");
                    json.put("paName", "手机充值1");
                    json.put("money", "20.00");
                    json.put("orderTime", "2014-03-06 11:25:00");
                    array.put(json);
                }

                src.put("retLt", array);
                src.put("total", pageCount * 2 + 1);
                result = createResponse(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // costumeType is sent as CosumeType, and the page number and size are sent as text.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "orderquery");
            map.put("CustomerID", customerId);
            map.put("oType", orderType);
            map.put("startTime", beginTime);
            map.put("endTime", endTime);
            map.put("CosumeType", costumeType);
            map.put("orderPage", orderPage + "");
            map.put("pageCount", pageCount + "");

            String url = baseUrl;

            result = doRequest(url, map);

        }
        return parseOrderListResponse(result);
    }
    /**
     * 订单查询，按 code 过滤
     *
     * @param orderType
     * @param beginTime
     * @param endTime
     * @param orderPage
     * @param pageCount
     * @return
     */
    Response getOrderRecordList(String orderType, String beginTime, String endTime, int orderPage, int pageCount, String costumeType, String code) throws PayException {
        // Same checks and request as getOrderList, with an added code filter.
        if (orderPage <= 0) {
            LogUtil.log("Pay", "订单查询,需要查询页数");
            throw new PayException("订单查询,需要查询页数");
        }
        if (pageCount <= 0) {
            LogUtil.log("Pay", "订单查询,每页订单数不能小于0");
            throw new PayException("订单查询,每页订单数不能小于0");
        }
        String result = null;

        if (DEBUG) {

            try {
                JSONObject src = new JSONObject();
                JSONArray array = new JSONArray();

                for (int i = 0; i < pageCount; i++) {
                    JSONObject json = new JSONObject();
                    json.put("orderNum", "22222222222" + i);
                    json.put("orderState", "1");
                    json.put("statusName", "处理成功");
                    json.put("State", "0");
                    json.put("ToCardNumber", "62284800107135096191");
                    json.put("pCode", "P10000011");
                    json.put("paName", "手机充值1");
                    json.put("money", "20.00");
                    json.put("orderTime", "2014-03-06 11:25:00");
                    array.put(json);
                }

                src.put("retLt", array);
                src.put("total", pageCount * 2 + 1);
                result = createResponse(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "orderquery");
            map.put("CustomerID", customerId);
            map.put("oType", orderType);
            map.put("code", code);
            map.put("startTime", beginTime);
            map.put("endTime", endTime);
            map.put("CosumeType", costumeType);
            map.put("orderPage", orderPage + "");
            map.put("pageCount", pageCount + "");

            String url = baseUrl;
            result = doRequest(url, map);

        }
        return parseOrderListResponse(result);
    }

    Response getTicketOrderList(String code, String beginTime, String endTime, int orderPage, int pageCount) throws PayException {

        if (orderPage <= 0) {
            LogUtil.log("Pay", "订单查询,需要查询页数");
            throw new PayException("订单查询,需要查询页数");
        }
        if (pageCount <= 0) {
            LogUtil.log("Pay", "订单查询,每页订单数不能小于0");
            throw new PayException("订单查询,每页订单数不能小于0");
        }
        String result = null;

        if (DEBUG) {

            try {
                JSONObject src = new JSONObject();
                JSONArray array = new JSONArray();

                for (int i = 0; i < pageCount; i++) {
                    JSONObject json = new JSONObject();
                    json.put("orderNum", "22222222222" + i);
                    json.put("orderState", "1");
                    json.put("statusName", "处理成功");
                    json.put("State", "0");
                    json.put("ToCardNumber", "62284800107135096191");
                    json.put("pCode", "P10000011");
                    json.put("paName", "手机充值1");
                    json.put("money", "20.00");
                    json.put("orderTime", "2014-03-06 11:25:00");
                    array.put(json);
                }

                src.put("retLt", array);
                src.put("total", pageCount * 2 + 1);
                result = createResponse(src);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "orderquery");
            map.put("CustomerID", customerId);
            map.put("code", code);
            // oType is fixed to "1", and no consume type is sent.
            map.put("oType", "1");
            map.put("startTime", beginTime);
            map.put("endTime", endTime);
            map.put("orderPage", orderPage + "");
            map.put("pageCount", pageCount + "");

            String url = baseUrl;
            result = doRequest(url, map);
        }
        return parseOrderListResponse(result);
    }

	/**
	 * 账户收支明细
	 * @param type 交易类型
	 * @param currentPage 当前页数
	 * @param pageCount 每页订单数
	 * @return 响应
	 * @throws PayException
	 */
	Response getAccountFlowList(String type, int currentPage, int pageCount)
			throws PayException {

		// currentPage counts from 1. Zero or negative page numbers and sizes are rejected.
		if (currentPage <= 0) {
			LogUtil.log("Pay", "账户收支明细查询,需要查询页数");
			throw new PayException("账户收支明细查询,需要查询页数");
		}

		if (pageCount <= 0) {
			LogUtil.log("Pay", "账户收支明细查询,每页订单数不能小于0");
			throw new PayException("账户收支明细查询,每页订单数不能小于0");
		}

		String s = null;

		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				for (int i = 0; i < pageCount; i++) {
					JSONObject jo = new JSONObject();
					jo.put("OrderID", "22222222222" + i);
					jo.put("paName", "手机充值");
					// Even rows get a due amount and odd rows a receive amount, so
					// parseFlowResponse sees both directions.
					if (i % 2 == 0)
						jo.put("due", "20.00");
					else
						jo.put("receive", "20.00");

					jo.put("orderTime", "2014-03-06 11:25:00");
					list.put(jo);
				}
				res.put("retLt", list);
				res.put("total", pageCount * 2 + 1);// 返回的total大于实际返回的条数
				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			// type is sent as oType, and paging numbers are sent as text.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "tradeDetail");
			params.put("CustomerID", customerId);
			params.put("oType", type);
			params.put("orderPage", "" + currentPage);
			params.put("pageCount", "" + pageCount);
			s = doRequest(baseUrl, params);
		}

		// parseFlowResponse folds receive and due into one money value plus a direction flag.
		return parseFlowResponse(s);
	}

	/**
	 * 获取充值账户信息
	 * @return 响应
	 * @throws PayException
	 */
	Response getDepositBankcard() throws PayException {

		// Needs a signed-in customerId.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("bankName", "中国农业银行");
				res.put("bankcard1", "6228******9619");
				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "bankcard");
			params.put("CustomerID", customerId);
			s = doRequest(baseUrl, params);
		}

		// parseDepositBankcard keeps only bankcard1, as cardNumber, and always sets bankName to an
		// empty string.
		return parseDepositBankcard(s);
	}

	/**
	 * 消息查询
	 * @param type 消息类型
	 * @param lastMessgeTime 上一条消息的时间
	 * @param currentPage 当前页数
	 * @param pageCount 每页订单数
	 * @return 响应
	 * @throws PayException
	 */
	Response getMessage(String type, String lastMessgeTime, int currentPage,
			int pageCount) throws PayException {

		// Needs a signed-in customerId; the type and paging values are not checked.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		String s = null;

		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				// The DEBUG body has ten messages and no total key, so the parsed data lacks
				// total.
				for (int i = 0; i < 10; i++) {
					JSONObject jo = new JSONObject();
					jo.put("title", "忘记密码,肿么办？");
					jo.put("content", "凉拌吧,放点醋,放点辣椒,味道倍儿棒");
					jo.put("releaseTime", "2014-03-08 17:32:00");
					list.put(jo);
				}
				res.put("retLt", list);

				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "messagequery");
			params.put("CustomerID", customerId);
			params.put("lastMessageTime", lastMessgeTime);
			params.put("orderPage", "" + currentPage);
			params.put("pageCount", "" + pageCount);
			// pType carries the message type, and cType is fixed to "1".
			params.put("pType", type);
			params.put("cType", "1");
			s = doRequest(baseUrl, params);

		}

		// parseMessageResponse renames releaseTime to createDate.
		return parseMessageResponse(s);
	}

	/**
	 * 查询订单状态
	 * @param orderId 订单id
	 * @return 返回对应的订单详情
	 * @throws PayException
	 */
	Response getOrderDetail(String orderId) throws PayException {

		// Needs a signed-in customerId and a non-empty order id.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(orderId)) {
			LogUtil.log("Pay", "订单号不能为空!");
			throw new PayException("订单号不能为空!");
		}

		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("paName", "消费");
				res.put("orderNum", orderId);
				res.put("orderTime", "2013/1/6 16:38:00");
				res.put("money", "2599.00");
				res.put("target", "13900000000");
				res.put("statusName", "处理成功");
				res.put("ToCardNumber", "22222******2222");
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action",
					"orderstatequery");
			params.put("orderId", orderId);
			params.put("CustomerID", customerId);
			s = doRequest(baseUrl, params);
		}

		// parseOrderDetailResponse adds extra fields when pCode marks a train, flight or credit
		// order.
		return parseOrderDetailResponse(s);
	}

	/**
	 * 查询航班信息
	 * @param productId 产品ID
	 * @param from 出发机场 
	 * @param to 到达机场
	 * @param time 出发日期
	 * @param seatClass 舱位类型(选填)
	 * @return 返回航班信息列表
	 * @throws PayException
	 */
	Response getFlights(String productId, String from, String to, String time,
			String seatClass) throws PayException {
		// Station, date and product checks throw in order; seatClass is only checked for logging.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(from)) {
			LogUtil.log("Pay", "出发机场不能为空!");
			throw new PayException("出发机场不能为空!");
		}
		if (StringUtil.isEmpty(to)) {
			LogUtil.log("Pay", "到达机场不能为空!");
			throw new PayException("到达机场不能为空!");
		}
		if (StringUtil.isEmpty(time)) {
			LogUtil.log("Pay", "出发日期不能为空!");
			throw new PayException("出发日期不能为空!");
		}
		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空！");
			throw new PayException("产品ID不能为空！");
		}
		// An empty seatClass is only logged. The request still goes out, with cabintype empty or
		// null.
		if (StringUtil.isEmpty(seatClass)) {
			LogUtil.log("Pay", "舱位类型不能为空!");
		}
		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				// DEBUG builds ten copies of one flight, each with three cabins.
				for (int i = 0; i < 10; i++) {
					JSONObject flight = new JSONObject();
					flight.put("ArrTerm", "T2");
					flight.put("DptTerm", "T3");
					flight.put("YPrice", "1130.00");
					flight.put("Mileage", "");
					flight.put("Oil", "120.00");
					flight.put("PlanType", "320");
					flight.put("Meal", "");
					flight.put("Aircraft", "");
					flight.put("direct", "");
					flight.put("AirportFee", "50.00");
					flight.put("ArrTime", "0905");
					flight.put("DptTime", "0650");
					flight.put("DptAirport", "PEKS");
					flight.put("ArrAirport", "SHA");
					flight.put("Carrier", "HO");
					flight.put("Code", "HO1252");
					JSONArray cabins = new JSONArray();

					JSONObject c18 = new JSONObject();
					c18.put("Code", "F");
					c18.put("Status", "5");
					c18.put("Price", "3050.00");
					cabins.put(c18);

					JSONObject c22 = new JSONObject();
					c22.put("Code", "A");
					c22.put("Status", "A");
					c22.put("Price", "1020.00");
					cabins.put(c22);

					JSONObject c26 = new JSONObject();
					c26.put("Code", "B");
					c26.put("Status", "9");
					c26.put("Price", "960.00");
					cabins.put(c26);
					flight.put("Cabins", cabins);
					list.put(flight);
				}
				res.put("retLt", list);
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {
			// from is sent as DptAirport and to as ArrAirport.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action",
					"queryticketflights");
			params.put("CustomerID", customerId);
			params.put("pid", productId);
			params.put("ArrAirport", to);
			params.put("DptAirport", from);
			params.put("time", time);
			params.put("cabintype", seatClass);
			s = doRequest(baseUrl, params);
		}
		// parseFlightsResponse wraps the retLt list under flights.
		return parseFlightsResponse(s);

	}

	/**
	 * 飞机票下单
	 * @param productId 产品ID
	 * @param flightNo 航班号
	 * @param cabinCode 舱位代码
	 * @param arrAirport 到达机场
	 * @param arrTerm 到达航站楼
	 * @param arrTime 到达时间
	 * @param dptAirport 出发机场
	 * @param dptTerm 出发航站楼
	 * @param dptTime 出发时间
	 * @param dptDate 出发日期
	 * @param oilFee 燃油费
	 * @param osiMobile 联系手机
	 * @param policyContent 政策内容
	 * @param airportFee 机场建设费
	 * @param routes 航程
	 * @param passengers 出行人信息
	 * @param officeId
	 * @param policyId
	 * @param price 价格
	 * @param isChild 是否儿童
	 * @param yPrice
	 * @param companyCode 航空公司代码
	 * @param companyNameBref 航空公司简称
	 * @param mileage 里程
	 * @param discount 折扣
	 * @param planeType 机型
	 * @param planeTypeName 机型名称
	 * @param dptCode 出发城市代码
	 * @param arrCode 到达城市代码
	 * @param isNeedRt
	 * @param proxyFee 代理费
	 * @param priceSource 价格来源
	 * @param deliverPrice
	 * @param policyText
	 * @return 返回响应
	 * @throws PayException
	 */
	Response fligtTicketMakeOrder(String productId, String flightNo,
			String cabinCode, String arrAirport, String arrTerm, Date arrTime,
			String dptAirport, String dptTerm, Date dptTime, Date dptDate,
			String oilFee, String osiMobile, String policyContent,
			String airportFee, String routes, String passengers,
			String officeId, String policyId, String price, String isChild,
			String yPrice, String companyCode, String companyNameBref,
			String mileage, String discount, String planeType,
			String planeTypeName, String dptCode, String arrCode,
			String isNeedRt, String proxyFee, String priceSource,
			String deliverPrice, String policyText) throws PayException {

		// Only the account and productId are checked; the other fields go to the server as given.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空！");
			throw new PayException("产品ID不能为空！");
		}
		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("orderNum", "F0000001");
				res.put("money", "2800.00");
				res.put("orderTime", "2014-07-04 11:25:00");
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {
			// time and dpttime both carry the departure as yyyy-MM-dd HH:mm, arrtime uses the same
			// pattern, and date carries dptDate as yyyy-MM-dd. All three Date arguments must be
			// non-null in this branch, because format is called on each.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "ticketmakeorder");
			params.put("CustomerID", customerId);
			params.put("time", df1.format(dptTime));
			params.put("pid", productId);
			params.put("flightno", flightNo);
			params.put("cabincode", cabinCode);
			params.put("arrairport", arrAirport);
			params.put("arrterm", arrTerm);
			params.put("arrtime", df1.format(arrTime));
			params.put("dptairport", dptAirport);
			params.put("dptterm", dptTerm);
			params.put("dpttime", df1.format(dptTime));
			params.put("date", df.format(dptDate));
			params.put("oilfee", oilFee);
			params.put("osimobile", osiMobile);
			params.put("policycontent", policyContent);
			params.put("airportfee", airportFee);
			params.put("routes", routes);
			params.put("passengers", passengers);
			params.put("officeid", officeId);
			params.put("policyid", policyId);
			params.put("price", price);
			params.put("ischild", isChild);
			params.put("yprice", yPrice);
			params.put("companycode", companyCode);
			params.put("companynamebref", companyNameBref);
			params.put("mileage", mileage);
			params.put("discount", discount);
			params.put("planetype", planeType);
			params.put("planetypename", planeTypeName);
			params.put("dptcode", dptCode);
			params.put("arrcode", arrCode);
			params.put("isneedrt", isNeedRt);
			params.put("proxyfee", proxyFee);
			params.put("pricesource", priceSource);
			params.put("deliverprice", deliverPrice);
			params.put("policytext", policyText);

			s = doRequest(baseUrl, params);
		}

		// parseFlightTicketMakeOrderResponse exposes orderNum as orderId and copies FanRun.
		return parseFlightTicketMakeOrderResponse(s);
	}

	/**
	 * 飞机票支付订单
	 * @param productId 产品ID
	 * @param orderId 订单ID
	 * @param payPswd 支付密码
	 * @return 响应
	 * @throws PayException
	 */
	Response fligtTicketPayOrder(String productId, String orderId,
			String payPswd) throws PayException {

		// Needs a signed-in customerId, productId, orderId and payment password, checked in that
		// order.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空！");
			throw new PayException("产品ID不能为空！");
		}

		if (StringUtil.isEmpty(orderId)) {
			LogUtil.log("Pay", "订单ID不能为空！");
			throw new PayException("订单ID不能为空！");
		}

		if (StringUtil.isEmpty(payPswd)) {
			LogUtil.log("Pay", "支付密码不能为空！");
			throw new PayException("支付密码不能为空！");
		}

		String s = null;
		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				res.put("orderNum", "F0000001");
				res.put("money", "2800.00");
				res.put("orderTime", "2014-07-04 11:25:00");
				s = createResponse(res);
			} catch (Exception e) {
			}
		} else {
			SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "ticketpayorder");
			params.put("CustomerID", customerId);
			params.put("orderId", orderId);
			params.put("payPasswd", payPswd);

			s = doRequest(baseUrl, params);
		}

		// The payment reply is kept whole by parseResponse.
		return parseResponse(s);
	}

	/**
	 * 查询车次
	 * @param productId 产品ID
	 * @param startStation 出发车站
	 * @param endStation 到达车站
	 * @param date 出发日期
	 * @return 车次列表
	 * @throws PayException
	 */
	Response getTrainTickets(String productId, String startStation,
			String endStation, Date date) throws PayException {

		// The account, both stations, the date and productId are required, and are checked in that
		// order.
		String s = null;
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(startStation)) {
			LogUtil.log("Pay", "出发车站不能为空!");
			throw new PayException("出发车站不能为空!");
		}

		if (StringUtil.isEmpty(endStation)) {
			LogUtil.log("Pay", "到达车站不能为空!");
			throw new PayException("到达车站不能为空!");
		}

		if (date == null) {
			LogUtil.log("Pay", "出发日期不能为空!");
			throw new PayException("出发日期不能为空!");
		}

		if (StringUtil.isEmpty(productId)) {
			LogUtil.log("Pay", "产品ID不能为空!");
			throw new PayException("产品ID不能为空!");
		}

		if (DEBUG) {
			try {
				JSONObject res = new JSONObject();
				JSONArray list = new JSONArray();
				for (int i = 0; i < 10; i++) {
					JSONObject jo = new JSONObject();
					jo.put("TrainCode", "T8");
					jo.put("StartStation", "成都");
					jo.put("StartTime", "07:00");
					jo.put("EndStation", "北京西");
					jo.put("EndTime", "15:00");
					jo.put("DstStation", "成都");
					jo.put("DstTime", "07:00");
					jo.put("ArriveStation", "北京西");
					jo.put("ArriveTime", "15:00");
					jo.put("CostTime", "160");

					JSONArray seats = new JSONArray();
					for (int j = 0; j < 3; j++) {
						JSONObject seat = new JSONObject();
						seat.put("SeatType", "" + (j + 1));
						seat.put("Prices", "" + (j + 1));
						seat.put("MoreTicket", j);
						seats.put(seat);
					}
					jo.put("Seats", seats);
					list.put(jo);
				}
				res.put("retLt", list);

				s = createResponse(res);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "querytrainnums");
			params.put("CustomerID", customerId);
			params.put("DptStation", startStation);
			params.put("ArrStation", endStation);
			// The date is reduced to its day as yyyy-MM-dd; any time of day is dropped.
			params.put("time", df.format(date));
			params.put("PID", productId);
			s = doRequest(baseUrl, params);
		}

		// parseTrainTicketsResponse renames TrainCode to Code and DstStation and DstTime to
		// FromStation and FromTime.
		return parseTrainTicketsResponse(s);
	}

    /**
     * Same checks as getTrainTickets, plus a required trainCode.
     */
    Response getTrainTicket(String productId, String from, String to, Date date, String trainCode) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(from)) {
            LogUtil.log("Pay", "出发车站不能为空!");
            throw new PayException("出发车站不能为空!");
        }
        if (StringUtil.isEmpty(to)) {
            LogUtil.log("Pay", "到达车站不能为空!");
            throw new PayException("到达车站不能为空!");
        }
        if (date == null) {
            LogUtil.log("Pay", "出发日期不能为空!");
            throw new PayException("出发日期不能为空!");
        }
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(trainCode)) {
            LogUtil.log("Pay", "车次不能为空!");
            throw new PayException("车次不能为空!");
        }
        String responseStr = null;
        if (DEBUG) {
            // offline test data
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("TrainCode", "T8");
                debugData.put("StartStation", "成都");
                debugData.put("StartTime", "07:00");
                debugData.put("EndStation", "北京西");
                debugData.put("EndTime", "15:00");
                debugData.put("FromStation", "成都");
                debugData.put("FromTime", "07:00");
                debugData.put("CostTime", "160");
                debugData.put("ArriveStation", "北京西");
                debugData.put("ArriveTime", "15:00");
                JSONArray tickets = new JSONArray();
                for (int i = 0; i < 3; i++) {
                    JSONObject t = new JSONObject();
                    t.put("Type", "" + (i + 1));
                    t.put("Price", "" + (i + 1));
                    t.put("MoreTicket", i);
                    tickets.put(t);
                }
                debugData.put("Seats", tickets);

                JSONArray stations = new JSONArray();
                for (int i = 0; i < 20; i++) {
                    JSONObject s = new JSONObject();
                    s.put("Arrtime", "08:00");
                    s.put("CostTime", "当日");
                    s.put("Name", "绵阳");
                    s.put("Distance", "200");
                    s.put("Interval", "5");
                    s.put("No", "" + i);
                    s.put("StartTime", "08:05");
                    stations.put(s);
                }

                debugData.put("Stations", stations);

                responseStr = createResponse(debugData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "querytrainnum");
            params.put("CustomerID", customerId);
            params.put("DptStation", from);
            params.put("ArrStation", to);
            // The date is sent as yyyy-MM-dd, together with the train code.
            params.put("time", sdf.format(date));
            params.put("PID", productId);
            params.put("TrainCode", trainCode);
            responseStr = doRequest(baseUrl, params);
        }
        // parseTrainTicketResponse also returns the Stations list for the single train.
        return parseTrainTicketResponse(responseStr);
    }

    Response trainTicketMakeOrder(String productId, String startStation, Date startTime, String arriveStation,
                                  Date arriveTime, Date date, String trainCode, String passengers,
                                  String contactPeople, String contactMobile, String contactAddress,
                                  String contactMail, String seatType, String price, String money) throws PayException {
        // Checks the account, both stations, the date, productId and trainCode. The two Date times
        // are not checked, but are formatted below.
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(startStation)) {
            LogUtil.log("Pay", "出发车站不能为空!");
            throw new PayException("出发车站不能为空!");
        }
        if (StringUtil.isEmpty(arriveStation)) {
            LogUtil.log("Pay", "到达车站不能为空!");
            throw new PayException("到达车站不能为空!");
        }
        if (date == null) {
            LogUtil.log("Pay", "出发日期不能为空!");
            throw new PayException("出发日期不能为空!");
        }
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(trainCode)) {
            LogUtil.log("Pay", "车次不能为空!");
            throw new PayException("车次不能为空!");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("orderNum", "F0000001");
                debugData.put("money", "2800.00");
                debugData.put("orderTime", "2014-07-04 11:25:00");
                responseStr = createResponse(debugData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // StartTime and ArriveTime keep only hours and minutes as HH:mm, while time keeps only
            // the day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "trainticketmakeorder");
            params.put("CustomerID", customerId);
            params.put("StartStation", startStation);
            params.put("StartTime", sdfTime.format(startTime));
            params.put("ArriveStation", arriveStation);
            params.put("ArriveTime", sdfTime.format(arriveTime));
            params.put("time", sdf.format(date));
            params.put("PID", productId);
            params.put("TrainCode", trainCode);
            // Passengers are URL-encoded before they enter the map.
            params.put("Passengers", URLEncoder.encode(passengers));
            // ContactAddress is URL-encoded as well. Empty contact fields become empty strings, so
            // none of the four contact values is null in the map.
            params.put("ContactAddress", StringUtil.isEmpty(contactAddress) ? "" : URLEncoder.encode(contactAddress));
            params.put("ContactMail", StringUtil.isEmpty(contactMail) ? "" : contactMail);
            params.put("ContactName", StringUtil.isEmpty(contactPeople) ? "" : contactPeople);
            params.put("ContactMobile", StringUtil.isEmpty(contactMobile) ? "" : contactMobile);
            params.put("SeatType", seatType);
            params.put("Money", money);
            params.put("TicketPrice", price);
            responseStr = doRequest(baseUrl, params);
        }
        return parseTrainTicketMakeOrderResponse(responseStr);
    }

    /**
     * On success the reply's orderNum is exposed as orderId, along with the name, money and fee
     * fields.
     */
    private Response parseTrainTicketMakeOrderResponse(String responseStr) throws PayException {
        Response response = parseResponse(responseStr);
        if (response.flag == 1) {
            try {
                JSONObject response_data = new JSONObject();

                JSONObject data = new JSONObject(responseStr);
                response_data.put("customerName", data.optString("customerName"));
                response_data.put("customerID", data.optString("customerID"));
                response_data.put("orderTime", data.optString("orderTime"));
                response_data.put("orderId", data.optString("orderNum"));
                response_data.put("orderName", data.optString("orderName"));
                response_data.put("money", data.optString("money"));
                response_data.put("fee", data.optString("fee"));

                response.data = response_data;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + responseStr);
                throw new PayException("返回数据格式有误!" + responseStr);
            }
        }
        return response;
    }

    /**
     * Needs a signed-in customerId, an order id and a payment password.
     */
    Response trainTicketPayOrder(String orderId, String payPasswd) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单ID不能为空！");
            throw new PayException("订单ID不能为空！");
        }
        if (StringUtil.isEmpty(payPasswd)) {
            LogUtil.log("Pay", "支付密码不能为空！");
            throw new PayException("支付密码不能为空！");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("orderNum", "F0000001");
                debugData.put("money", "2800.00");
                debugData.put("orderTime", "2014-07-04 11:25:00");
                responseStr = createResponse(debugData);
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "trainticketpayorder");
            params.put("CustomerID", customerId);
            params.put("orderId", orderId);
            params.put("payPasswd", payPasswd);
            responseStr = doRequest(baseUrl, params);
        }
        return parseResponse(responseStr);
    }

    /**
     * Uses the same checks and fields as trainTicketPayOrder, under the refundorder action.
     */
    Response refundOrder(String orderId, String payPasswd) throws PayException {
        if (StringUtil.isEmpty(customerId)) {
            LogUtil.log("Pay", "账户不能为空!");
            throw new PayException("账户不能为空!");
        }
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单ID不能为空！");
            throw new PayException("订单ID不能为空！");
        }
        if (StringUtil.isEmpty(payPasswd)) {
            LogUtil.log("Pay", "支付密码不能为空！");
            throw new PayException("支付密码不能为空！");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                JSONObject debugData = new JSONObject();
                debugData.put("orderNum", "F0000001");
                debugData.put("money", "2800.00");
                debugData.put("orderTime", "2014-07-04 11:25:00");
                responseStr = createResponse(debugData);
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "refundorder");
            params.put("CustomerID", customerId);
            params.put("orderId", orderId);
            params.put("payPasswd", payPasswd);
            responseStr = doRequest(baseUrl, params);
        }
        return parseResponse(responseStr);
    }

    /**
     * Only productId is checked, so an unset customerId is sent as the empty string.
     */
    Response getProvinces(String productId) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        String responseStr = null;
        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("pid", "0");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicequerycitys");
            params.put("CustomerID", customerId);
            params.put("pid", productId);
            responseStr = doRequest(baseUrl, params);
        }
        return parseProvincesResponse(responseStr);
    }

    /**
     * Requires productId, province and city.
     */
    Response getLifeCompanys(String productId, String province, String city) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(province)) {
            LogUtil.log("Pay", " 省 不能为空!");
            throw new PayException(" 省 不能为空!");
        }
        if (StringUtil.isEmpty(city)) {
            LogUtil.log("Pay", "城市名不能为空!");
            throw new PayException("城市名不能为空!");
        }
        String responseStr = null;

        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("CustomerID", customerId);
                    o.put("province", "北京");
                    o.put("city", "北京");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicequerycompanys");
            params.put("CustomerID", customerId);
            // Province and city are URL-encoded before they enter the map.
            params.put("province", URLEncoder.encode(province));
            params.put("city", URLEncoder.encode(city));
            params.put("pid", productId);
            responseStr = doRequest(baseUrl, params);
        }
        return parseLifeCompanysResponse(responseStr);
    }

    /**
     * Requires productId, companyCode and target.
     */
    Response getLifeQueryBills(String productId, String companyCode, String target) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(companyCode)) {
            LogUtil.log("Pay", " 缴费单位不能为空!");
            throw new PayException(" 缴费单位不能为空!");
        }
        if (StringUtil.isEmpty(target)) {
            LogUtil.log("Pay", "客户编号不能为空!");
            throw new PayException("客户编号不能为空!");
        }
        String responseStr = null;

        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("companyCode", "0000001");
                    o.put("target", "AD00001");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicequerybills");
            params.put("companyCode", companyCode);
            // target is URL-encoded, while companyCode is sent as given.
            params.put("target", URLEncoder.encode(target));
            params.put("CustomerID", customerId);
            params.put("pid", productId);
            responseStr = doRequest(baseUrl, params);
        }
        return parseQueryBillsResponse(responseStr);
    }

    /**
     * Same checks and request fields as GamePayOrder.
     */
    Response getLifePayOrder(String productId, String orderId, String payPassword, String money) throws PayException {
        if (StringUtil.isEmpty(productId)) {
            LogUtil.log("Pay", "产品ID不能为空!");
            throw new PayException("产品ID不能为空!");
        }
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单编号不能为空!");
            throw new PayException("订单编号不能为空!");
        }
        if (StringUtil.isEmpty(payPassword)) {
            LogUtil.log("Pay", " 缴费密码不能为空!");
            throw new PayException(" 缴费密码不能为空!");
        }
        if (StringUtil.isEmpty(money)) {
            LogUtil.log("Pay", "缴费金额不能为空!");
            throw new PayException("缴费金额不能为空!");
        }
        String responseStr = null;

        if (DEBUG) {
            JSONObject results = new JSONObject();
            JSONArray companys = new JSONArray();
            for (int i = 0; i < 10; i++) {
                try {
                    JSONObject o = new JSONObject();
                    o.put("companyCode", "0000001");
                    o.put("target", "AD00001");
                    companys.put(o);
                    results.put("companys", companys);
                    responseStr = createResponse(results);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "publicservicepayorder");
            params.put("CustomerID", customerId);
            params.put("pid", productId);
            params.put("orderId", orderId);
            params.put("payPasswd", payPassword);
            params.put("money", money);
            responseStr = doRequest(baseUrl, params);
        }
        return parseResponse(responseStr);
    }

    /**
     * Requires an order id and non-null signature bytes.
     */
    com.teltalio.model.response.Response uploadSignData(String orderId, byte[] data) throws PayException {
        if (StringUtil.isEmpty(orderId)) {
            LogUtil.log("Pay", "订单ID不能为空!");
            throw new PayException("订单ID不能为空!");
        }
        if (data == null) {
            LogUtil.log("Pay", "签名数据不能为空！");
            throw new PayException("签名数据不能为空！");
        }
        String responseStr = null;
        if (DEBUG) {
            try {
                responseStr = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "uploadsigndata");
            params.put("CustomerID", customerId);
            params.put("orderId", orderId);
            params.put("data", data);
            responseStr = doRequest(baseUrl, params);
        }
        // The reply is parsed by PayResponse.onParse rather than parseResponse, so the 9001
        // re-sign step in parseResponse does not run here.
        PayResponse response = new PayResponse();
        response.onParse(responseStr);
        return response;
    }

    /**
     * Sends a fixed CustomerID value rather than the instance field, and checks nothing before the
     * request.
     */
    Response getSystemConfig() throws PayException {
        String responseStr = null;
        if (DEBUG) {
            try {
                responseStr = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getSystemConfig");
            params.put("CustomerID", "useraccount");
            responseStr = doRequest(baseUrl, params);
        }
        return parseSystemConfigResponse(responseStr);
    }

    Response fastPaymentMakeOrder(String productID, String money) throws PayException {
        String responseStr = null;
        if (DEBUG) {
            try {
                responseStr = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentrecharge");
            params.put("CustomerID", customerId);
            params.put("pid", productID);
            params.put("money", money);
            responseStr = doRequest(baseUrl, params);
        }
        // parseFastPaymentRechargeResponse starts from the order-detail fields and then adds the
        // payment-channel fields.
        return parseFastPaymentRechargeResponse(responseStr);
    }

    // remembers the flow to reverse, then runs the reversal
    Response reverse(String flowID) throws PayException {
        reverseFlowID = flowID;
        return reverse();
    }

	/**
	 * Clearing the fixed flow id gives the reversal request its own timestamp flowId, while
	 * oldflowid names the transaction to undo.
	 */
	Response reverse() throws PayException {
		setFlowId("");
		// Three-attempt cap: entries that find reverseCount at 0, 1 and 2 send a request, and the
		// fourth entry resets it to 0 and throws.
		if (reverseCount == 3) {
			reverseCount = 0;
			throw new PayException("冲正失败,请联系运营商!");
		}
		reverseCount++;
		String json = null;
		if (DEBUG) {
			try {
				json = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "reverse");

			params.put("CustomerID", customerId);

			// reverseFlowID must already hold the target id, set by reverse(String) or by a
			// recharge, activation or bind-card recharge.
			params.put("oldflowid", reverseFlowID);
			String url = baseUrl;
			LogUtil.log("Pay", "请求reverse。。。");
			try {
				json = doRequest(url, params);
			} catch (PayException e) {
				// A 506 status retries by recursion; the counter check at the top bounds the
				// retries.
				if(e.getStatus() == 506){
					return reverse();
				}
				throw e;
			}
		}

		// The result is always reported as flag 0, because the original transaction failed. Only
		// errorMsg tells whether the reversal itself succeeded, and the counter is reset for the
		// next reversal.
		Response response = parseResponse(json);
		if(response.flag == 0){
			response.errorMsg = "交易失败,冲正失败!" + response.errorMsg;
		}else{
			response.errorMsg = "交易失败,冲正成功!";
		}
		response.flag = 0;
		reverseCount = 0;
		return response;
	}

	/**
	 * Mutates and returns the given map, creating a new one only when it is null. It adds flowId,
	 * MAC, Version 4.4 and LastTimeDeal when available. rechargeAccountByBankCard and similar
	 * callers rely on reading flowId back from their own map.
	 */
	private Map<String, Object> addParams(Map<String, Object> params) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		params.put("flowId", generateFlowID());
		params.put("MAC", getMac());
		params.put("Version", "4.4");
		// This runs last, so LastTimeDeal is added only after the standard fields.
		lastDealParam(params);
		return params;
	}

	/**
	 * Maps Bundle keys to request fields: Track1 to Track3 become T1 to T3, Track becomes ICData,
	 * SN becomes POSSerial, and ICCardSerial and Random keep their names. IsICCard becomes ISIC
	 * "1" or "0".
	 */
	private Map<String, Object> dealCardParams(Map<String, Object> params,
			Bundle data) {
		if (params == null) {
			params = new HashMap<String, Object>();
		}
		String t1 = data.getString("Track1");
		String t2 = data.getString("Track2");
		String t3 = data.getString("Track3");
		// Missing tracks and IC data become empty strings. SN, ICCardSerial and Random are not
		// defaulted, so they stay null when absent.
		if (t1 == null) {
			t1 = "";
		}
		if (t2 == null) {
			t2 = "";
		}
		if (t3 == null) {
			t3 = "";
		}
		String ICData = data.getString("Track");
		if (ICData == null) {
			ICData = "";
		}
		String SN = data.getString("SN");
		// Bundle.getBoolean yields false for a missing key, so a Bundle without IsICCard gives
		// ISIC "0".
		boolean isiccard = data.getBoolean("IsICCard");
		String icCardSerial = data.getString("ICCardSerial");
		String mac = data.getString("Random");
		params.put("T1", t1);
		params.put("T2", t2);
		params.put("T3", t3);
		params.put("ICData", ICData);
		params.put("ISIC", isiccard ? "1" : "0");
		params.put("POSSerial", SN);
		params.put("ICCardSerial", icCardSerial);
		params.put("Random", mac);
		return params;
	}

	/**
	 * Without a context nothing is added. Otherwise the value from FileServer.usedLastDealData is
	 * sent as LastTimeDeal when it is non-empty.
	 */
	private void lastDealParam(Map<String, Object> params) {
		if (context != null) {
			String lastDeal = FileServer.getInstance(context).usedLastDealData();
			if (!TextUtils.isEmpty(lastDeal)) {
				params.put("LastTimeDeal", lastDeal);
			}
		}
	}

	/**
	 * A fixed flowid wins. Otherwise the id is the current Date in milliseconds as decimal text,
	 * so two calls in the same millisecond get the same id.
	 */
	private String generateFlowID() {
		if(!StringUtil.isEmpty(flowid)){
			return flowid;
		}
		// The generated id is also stored in the static FLOWID, which all instances share.
		FLOWID = "" + new Date().getTime();
		return FLOWID;
	}

	/**
	 * The customerId parameter is not read here. On success data becomes the full reply object,
	 * which sign and login pass to CustomerSignInfo.
	 */
	Response parseSignResponse(String json, String customerId) throws PayException{
		Response response = parseResponse(json);
		if(response.flag == 1){
			try {
				response.data = new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * On success, selected server keys are copied into a new object under client-side names;
	 * optString yields an empty string for any missing key.
	 */
	private Response parseLoginResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
                data.put("DeviceModel", netData.optString("DeviceModel"));
                data.put("Email", netData.optString("Email"));
                data.put("IsPromotion", netData.optString("IsPromotion"));
                data.put("P2PAccountID", netData.optString("P2PAccountID"));
                data.put("PromotionID", netData.optString("PromotionID"));
                data.put("SNID", netData.optString("SNID"));
                data.put("Type", netData.optString("Type"));
				// money becomes balance, userId becomes customerID, userName becomes customerName
				// and userNum becomes mobilePhone.
				data.put("balance", netData.optString("money"));
				data.put("customerID", netData.optString("userId"));
				data.put("customerName", netData.optString("userName"));
				data.put("mobilePhone", netData.optString("userNum"));
				// userStatus is read with optInt, so a missing or non-numeric value becomes "0".
				data.put("status", "" + netData.optInt("userStatus"));
                data.put("IsOpenMall", "" + netData.optString("IsOpenMall"));
                data.put("BusinessAreaID", "" + netData.optString("BusinessAreaID"));
                data.put("AccountID", netData.optString("AccountID"));
                data.put("PosType", netData.optString("PosType"));
                data.put("CanBindWX", netData.optString("CanBindWX"));
                // ActiveStatus is filled from the server key ActiveStatu.
                data.put("ActiveStatus", netData.optString("ActiveStatu"));
                data.put("ResginTime", netData.optString("ResginTime"));
                data.put("ShortName", netData.optString("ShortName"));
                // PromotionInfo is copied as a nested object. When it is absent, optJSONObject
                // returns null and JSONObject.put leaves the key out.
                data.put("PromotionInfo", netData.optJSONObject("PromotionInfo"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * Turns retLt into a list of pid and pName pairs.
	 */
	private Response parseProductsResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netProducts = netData.optJSONArray("retLt");
				JSONArray products = new JSONArray();
				// A missing list or non-object entries are skipped, so the result is an empty
				// array rather than an error.
				for (int i = 0; netProducts != null && i < netProducts.length(); i++) {
					JSONObject product = new JSONObject();
					JSONObject netProduct = netProducts.optJSONObject(i);
					if (netProduct != null) {
						product.put("pid", netProduct.optString("PID"));
						product.put("pName", netProduct.optString("paName"));
						products.put(product);
					}
				}
				response.data = products;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * On success the recharge reply is remapped for the receipt.
	 */
	private Response parserRechargeAcountByBankCardResponse(String json)
			throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();

				// The server's internalCustomerID becomes customerID, while the server's
				// customerID becomes customerNumber. orderNum becomes flowId, and acquirer and
				// cardIssuers become the two institution fields.
				data.put("customerID", netData.optString("internalCustomerID"));
				data.put("customerName", netData.optString("customerName"));
				data.put("customerNumber", netData.optString("customerID"));
				data.put("terminalNumber", netData.optString("terminalID"));
				data.put("cardNumber", netData.optString("cardNo"));
				data.put("dealType", netData.optString("productContent"));
				data.put("flowId", netData.optString("orderNum"));
				data.put("orderId", netData.optString("orderId"));
				data.put("singleInstitution", netData.optString("acquirer"));
				data.put("issueCardInstitution", netData.optString("cardIssuers"));
				data.put("createTime", netData.optString("date"));
				data.put("money", netData.optString("money"));
				data.put("batchNumber", netData.optString("banNo"));
				data.put("grantNumber", netData.optString("assignNo"));
				data.put("referenceNumber", netData.optString("refNo"));
                // The remaining fields keep their server names, except BackICData, which becomes
                // backICData.
                data.put("backICData", netData.optString("BackICData"));
                data.put("CardDate", netData.optString("CardDate"));
                data.put("DepositPID", netData.optString("DepositPID"));
                data.put("DepositMoney", netData.optString("DepositMoney"));
                data.put("JoinMemberID", netData.optString("JoinMemberID"));
                data.put("TotalMoney", netData.optString("TotalMoney"));
                data.put("UCashCredit", netData.optString("UCashCredit"));
                data.put("USoloCredit", netData.optString("USoloCredit"));
                data.put("RCashCredit", netData.optString("RCashCredit"));
                data.put("RSoloCredit", netData.optString("RSoloCredit"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

    private com.teltalio.model.response.Response parsePhoneProductsResponse(String json) throws PayException {
        com.teltalio.model.response.Response response = new PayResponse();
        response.onParse(json);
        // PayResponse.onParse sets flag and data. Success is compared with FLAG.SUCCESS rather
        // than the integer 1.
        if (response.flag.equals(com.teltalio.model.response.Response.FLAG.SUCCESS)) {
            try {
                // data is expected to be the parsed reply object that holds retLt.
                JSONObject netData = (JSONObject) response.data;
                JSONArray netProducts = netData.optJSONArray("retLt");
                JSONArray products = new JSONArray();
                for (int i = 0; netProducts != null && i < netProducts.length(); i++) {
                    JSONObject product = new JSONObject();
                    JSONObject netProduct = netProducts.optJSONObject(i);
                    if (netProduct != null) {
                        product.put("pid", netProduct.optString("PID"));
                        product.put("pName", netProduct.optString("paName"));
                        product.put("ApplyID", netProduct.optString("ApplyID"));
                        // optDouble yields NaN when Price is missing or not numeric.
                        // JSONObject.put rejects NaN with a JSONException, which surfaces as
                        // PayException.
                        product.put("price", netProduct.optDouble("Price"));
                        product.put("code", netProduct.optString("Code"));
                        products.put(product);
                    }
                }
                response.data = products;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return response;
    }

	/**
	 * Renames consumeType to dealType, orderNum to flowId, date to createTime and realMoney to
	 * money.
	 */
	private Response parseBuyProductResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netProduct = new JSONObject(json);
				JSONObject product = new JSONObject();
				product.put("customerID", netProduct.optString("customerID"));
				product.put("customerName", netProduct.optString("customerName"));
				product.put("dealType", netProduct.optString("consumeType"));
				product.put("flowId", netProduct.optString("orderNum"));
				product.put("createTime", netProduct.optString("date"));
				product.put("money", netProduct.optString("realMoney"));
				product.put("target", netProduct.optString("target"));
				response.data = product;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseAccountBalance(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
				// Only two fields survive: money, renamed to balance, and BusinessAreaMoney.
				data.put("balance", netData.optString("money"));
				data.put("BusinessAreaMoney", netData.optString("BusinessAreaMoney"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * Builds card details under lower-case names from the capitalised server keys.
	 */
	private Response parseCardInfo(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
				data.put("accountBanlance",
						netData.optString("AccountBanlance"));
				data.put("bankCardNumber", netData.optString("BankCardNumber"));
				data.put("depositAbleMoney", netData.optString("DepositAbleMoney"));
				data.put("settleTime", netData.optString("SettleTime"));
				data.put("MinFree", netData.optString("MinFree"));

				// RateInfo is read with getJSONObject, so a reply without a RateInfo object fails
				// with PayException even when flag is 1.
				data.put("RateInfo", netData.getJSONObject("RateInfo"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseCardBalance(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject data = new JSONObject();
				JSONObject netData = new JSONObject(json);
				// cardNumber is always set to an empty string; only the balance and the IC data
				// come from the reply.
				data.put("cardNumber", "");
				data.put("cardBalance", netData.optString("money"));
                data.put("backICData", netData.optString("BackICData"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * On success, the deposit reply is remapped for display.
	 */
	private Response parseDepositResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();
				data.put("customerID", netData.optString("customerID"));
				data.put("customerName", netData.optString("customerName"));
				data.put("dealType", netData.optString("consumeType"));
				// The order number is read from orderNums, and the fee from ShouXu is stored as
				// free.
				data.put("flowId", netData.optString("orderNums"));
				data.put("createTime", netData.optString("date"));
				data.put("money", netData.optString("realMoney"));
				data.put("free", netData.optString("ShouXu"));
				data.put("cardNumber", netData.optString("ToCardNumber"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * Produces data of the form total plus list.
	 */
	private Response parseOrderListResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();

				// total defaults to 0 when missing. A missing retLt gives an empty list, and null
				// entries are skipped.
				int total = netData.optInt("total");
				JSONArray netOrders = netData.optJSONArray("retLt");
				JSONArray orders = new JSONArray();

				for (int i = 0; netOrders != null && i < netOrders.length(); i++) {
					JSONObject order = new JSONObject();
					JSONObject netOrder = netOrders.optJSONObject(i);
					if (netOrder != null) {
						order.put("customerID",
								netOrder.optString("customerId"));
						order.put("customerName",
								netOrder.optString("customerName"));
						order.put("orderId", netOrder.optString("orderNum"));
						order.put("statusName",
								netOrder.optString("statusName"));
						order.put("status", netOrder.optString("State"));
						order.put("cardNumber",
								netOrder.optString("ToCardNumber"));
						order.put("target", netOrder.optString("Target"));
						order.put("code", netOrder.optString("pCode"));
						order.put("orderName", netOrder.optString("paName"));
						order.put("money", netOrder.optString("money"));
						order.put("orderTime", netOrder.optString("orderTime"));
                        // Each order keeps signUrl next to renamed fields such as pCode, which
                        // becomes code, and paName, which becomes orderName.
                        order.put("signUrl", netOrder.optString("signUrl"));
						orders.put(order);
					}
				}
				data.put("total", total);
				data.put("list", orders);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseDepositBankcard(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONObject data = new JSONObject();
				// bankName is always set to an empty string; only bankcard1 is used, as
				// cardNumber.
				data.put("bankName", "");
				data.put("cardNumber", netData.optString("bankcard1"));
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * Produces total plus a list whose rows carry a single money value and a direction type.
	 */
	private Response parseFlowResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netFlows = netData.optJSONArray("retLt");
				JSONObject data = new JSONObject();
				int total = netData.optInt("total");
				JSONArray flows = new JSONArray();
				for (int i = 0; netFlows != null && i < netFlows.length(); i++) {
					JSONObject flow = new JSONObject();
					JSONObject netFlow = netFlows.optJSONObject(i);
					if (netFlow != null) {
						flow.put("flowId", netFlow.optString("OrderID"));
						flow.put("flowName", netFlow.optString("paName"));

						String receive = netFlow.optString("receive");
						String due = netFlow.optString("due");
						double inMoney = 0;
						double outMoney = 0;
						if (!StringUtil.isEmpty(receive)) {
							try {
								inMoney = Double.parseDouble(receive);
							} catch (Exception e) {
							}
						}
						if (!StringUtil.isEmpty(due)) {
							try {
								outMoney = Double.parseDouble(due);
							} catch (Exception e) {
							}
						}
						// A positive receive wins. Receive "20.00" with due "" gives money "20.0"
						// and type "1"; receive "" with due "15.5" gives money "15.5" and type
						// "0". Amounts that fail to parse count as 0.
						if (inMoney > 0) {
							outMoney = inMoney;
						}
						flow.put("money", "" + outMoney);
						flow.put("type", (inMoney > 0 ? 1 : 0) + "");
						flow.put("orderTime", netFlow.optString("orderTime"));
						flows.put(flow);
					}
				}
				data.put("total", total);
				data.put("list", flows);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	/**
	 * Reads the list key rather than retLt and keeps Name and Code for each entry.
	 */
	private Response parsePrepaymentCardCompany(String json)
			throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netCardCompanys = netData.optJSONArray("list");
				JSONObject data = new JSONObject();
				JSONArray cardCompanys = new JSONArray();
				for (int i = 0; netCardCompanys != null
						&& i < netCardCompanys.length(); i++) {
					JSONObject cardCompany = new JSONObject();
					JSONObject netCardCompany = netCardCompanys
							.optJSONObject(i);
					if (netCardCompany != null) {
						cardCompany.put("Name", netCardCompany.optString("Name"));
						cardCompany.put("Code", netCardCompany.optString("Code"));
						cardCompanys.put(cardCompany);
					}
				}
				data.put("list", cardCompanys);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

	private Response parseMessageResponse(String json) throws PayException {
		Response response = parseResponse(json);
		if (response.flag == 1) {
			try {
				JSONObject netData = new JSONObject(json);
				JSONArray netMessages = netData.optJSONArray("retLt");
				JSONObject data = new JSONObject();
				JSONArray messages = new JSONArray();
				for (int i = 0; netMessages != null && i < netMessages.length(); i++) {
					JSONObject message = new JSONObject();
					JSONObject netMessage = netMessages.optJSONObject(i);
					if (netMessage != null) {
						message.put("title", netMessage.optString("title"));
						message.put("content", netMessage.optString("content"));
						message.put("createDate", netMessage.optString("releaseTime"));
						messages.put(message);
					}
				}
				// total is copied with opt. When the server omits it, put receives null and the
				// key is left out.
				data.put("total", netData.opt("total"));
				data.put("list", messages);
				response.data = data;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!"+json);
				throw new PayException("返回数据格式有误!"+json);
			}
		}
		return response;
	}

    /**
     * 协议请求内容
     */
    private Response AgreementResponse(String content) throws PayException {
	// On success data becomes the plain text of the content field, not a JSONObject.
	Response r = parseResponse(content);

	if (r.flag == 1) {
	    try {
		JSONObject j = new JSONObject(content);
		r.data = j.optString("content");
	    } catch (JSONException e) {
		e.printStackTrace();
		LogUtil.log("Pay", "返回数据格式有误!" + content);
		throw new PayException("返回数据格式有误!" + content);
	    }
	}

	return r;
    }
    /**
     * Builds order details under client-side names, then adds fields for some product codes.
     */
    private Response parseOrderDetailResponse(String content) throws PayException {
        Response r = parseResponse(content);
        
        if (r.flag == 1) {
            try {
                JSONObject src = new JSONObject(content);
                JSONObject dest = new JSONObject();
                dest.put("orderName", src.optString("paName"));
                dest.put("orderId", src.optString("orderNum"));
                dest.put("orderTime", src.optString("orderTime"));
                // InputMoney keeps its name, while Money becomes money, State becomes status and
                // orderState becomes state.
                dest.put("InputMoney", src.optString("InputMoney"));
                dest.put("money", src.optString("Money"));
                dest.put("cardNumber", src.optString("ToCardNumber"));
                dest.put("target", src.optString("Target"));
                dest.put("status", src.optString("State")); 
                dest.put("state", src.optString("orderState")); 
                dest.put("statusName", src.optString("statusName")); 
         	dest.put("fee", src.optString("fee")); 
         	
         	dest.put("credit", src.optString("credit")); 
         	dest.put("signUrl", src.optString("signUrl")); 
         	
                dest.put("JOINMemberID", src.optString("JOINMemberID")); 
                dest.put("SoloCredit", src.optString("SoloCredit"));
                
                // pCode selects the extra fields: 15 adds train details, 14 adds flight details,
                // 13 copies credit and SoloCredit, and 2147483647 adds orderType and description.
                // Any other code adds nothing more.
                String code = src.optString("pCode");
                dest.put("code",code); 
                if (code.equals("15")){
                    this.ParseTrainTicketOrderDetail(dest,src);
                }
                else if(code.equals("14")){
                    this.ParseFlightTicketOrderDetail(dest,src);
                }else if(code.equals("13")){
                	dest.put("credit", src.optString("credit")); 
                    dest.put("SoloCredit", src.optString("SoloCredit"));
                }else if(code.equals("2147483647")){
                	dest.put("orderType", src.optString("orderType")); 
                    dest.put("description", src.optString("description"));
                }

                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }
        
        return r;
    }
    /**
     * Copies the order fields under their server names. The pCode handling matches
     * parseOrderDetailResponse.
     */
    private Response hisenceParseOrderDetailResponse(String content) throws PayException {
        Response r = parseResponse(content);
        
        if (r.flag == 1) {
            try {
                JSONObject src = new JSONObject(content);
                JSONObject dest = new JSONObject();
                dest.put("OrderName", src.optString("OrderName"));
                dest.put("OrderID", src.optString("OrderID"));
                dest.put("PayTime", src.optString("PayTime"));
                dest.put("Money", src.optString("Money"));
                dest.put("BankNumber", src.optString("BankNumber"));
                dest.put("SettlementTime", src.optString("SettlementTime"));
                dest.put("FinancelStatus", src.optString("FinancelStatus"));
                dest.put("CustomerName", src.optString("CustomerName")); 
                dest.put("CustomerID", src.optString("CustomerID")); 
                dest.put("flowid", src.optString("flowid")); 
                dest.put("TerminalFlowID", src.optString("TerminalFlowID")); 

                dest.put("PosSerial", src.optString("PosSerial")); 
                dest.put("PosType", src.optString("PosType")); 
                dest.put("Code", src.optString("Code"));
 
                String code = src.optString("pCode");
                dest.put("code",code); 
                if (code.equals("15")){
                    this.ParseTrainTicketOrderDetail(dest,src);
                }
                else if(code.equals("14")){
                    this.ParseFlightTicketOrderDetail(dest,src);
                }else if(code.equals("13")){
                	dest.put("credit", src.optString("credit")); 
                    dest.put("SoloCredit", src.optString("SoloCredit"));
                }else if(code.equals("2147483647")){
                	dest.put("orderType", src.optString("orderType")); 
                    dest.put("description", src.optString("description"));
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }
        
        return r;
    }
	/**
	 * 获取绑定信息
	 */
	private Response getWeiXinBindResponse(String content) throws PayException {
		// On success only APPID, APPKey, MID and MKEY are kept.
		Response r = parseResponse(content);
		if (r.flag == 1) {
			try {
				JSONObject src = new JSONObject(content);
				JSONObject dest = new JSONObject();
				dest.put("APPID", src.optString("APPID"));
				dest.put("APPKey", src.optString("APPKey"));
				dest.put("MID", src.optString("MID"));
				dest.put("MKEY", src.optString("MKEY"));
				r.data = dest;
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.log("Pay", "返回数据格式有误!" + content);
					throw new PayException("返回数据格式有误!" + content);
				}
	
			}
			return r;
		}
    
    /**
     * Adds flight order fields to dest in place. A missing passengers array yields null, and the
     * key is then left out.
     */
    private void ParseFlightTicketOrderDetail(JSONObject dest,JSONObject src) throws JSONException{
        dest.put("flightNo", src.optString("flightNo")); 
        dest.put("companyNameBref", src.optString("companyNameBref")); 
        dest.put("planeType", src.optString("planeType")); 
        dest.put("flightNo", src.optString("flightNo")); 
        dest.put("dptTime", src.optString("dptTime")); 
        dest.put("arrTime", src.optString("arrTime")); 
        dest.put("ticketStatus", src.optString("ticketStatus")); 
        dest.put("contactMobile", src.optString("contactMobile")); 
        dest.put("passengers", src.optJSONArray("passengers"));
    }
    /**
     * Adds the train order fields in the same way, again leaving passengers out when it is absent.
     */
    private void ParseTrainTicketOrderDetail(JSONObject dest,JSONObject src) throws JSONException{
        dest.put("trainCode", src.optString("trainCode")); 
        dest.put("date", src.optString("date")); 
        dest.put("seatType", src.optString("seatType")); 
        dest.put("dptStation", src.optString("dptStation")); 
        dest.put("arrStation", src.optString("arrStation")); 
        dest.put("dptTime", src.optString("dptTime")); 
        dest.put("arrTime", src.optString("arrTime")); 
        dest.put("ticketStatus", src.optString("ticketStatus")); 
        dest.put("contactMobile", src.optString("contactMobile")); 
        dest.put("passengers", src.optJSONArray("passengers"));
    }
    /**
     * 
     * 查询航班返回
     */
    private Response parseFlightsResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content);  
                // fails with JSONException when msgCode is missing
                j.getString("msgCode"); 
                // retLt is wrapped under flights; when it is missing, flights is absent from data.
                JSONArray src = j.optJSONArray("retLt");
                	JSONObject obj = new JSONObject();
                	obj.put("flights", src);
                	r.data = obj;
                 
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 机票下单返回信息
     */
    private Response parseFlightTicketMakeOrderResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    dest.put("customerName", j.optString("customerName"));
                    dest.put("customerID", j.optString("customerID"));
                    dest.put("orderTime", j.optString("orderTime"));
                    dest.put("orderId", j.optString("orderNum"));
                    dest.put("orderName", j.optString("orderName"));
                    dest.put("money", j.optString("money"));
                    // FanRun is copied as is, next to the standard order fields, with orderNum
                    // exposed as orderId.
                    dest.put("FanRun", j.optString("FanRun"));
                 
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    
    /**
     * 
     * 查询车次返回
     */
    private Response parseTrainTicketsResponse(String content) throws PayException {
        // data becomes an array of trains. A missing retLt or non-object entries give fewer items
        // rather than an error.
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content); 
                JSONArray src = j.optJSONArray("retLt");
                JSONArray dest = new JSONArray();
                for (int i = 0; src != null && i < src.length(); i++) {
                    JSONObject item = new JSONObject();
                    JSONObject itemSrc = src.optJSONObject(i);
                    if (itemSrc != null) {
                        item.put("Code", itemSrc.optString("TrainCode"));
                        item.put("StartStation", itemSrc.optString("StartStation"));
                        item.put("EndStation", itemSrc.optString("EndStation"));
                        item.put("StartTime", itemSrc.optString("StartTime"));
                        item.put("EndTime", itemSrc.optString("EndTime"));
                        // DstStation and DstTime are renamed FromStation and FromTime, matching
                        // the single-train parser.
                        item.put("FromStation", itemSrc.optString("DstStation"));
                        item.put("FromTime", itemSrc.optString("DstTime"));
                        item.put("ArriveStation", itemSrc.optString("ArriveStation"));
                        item.put("ArriveTime", itemSrc.optString("ArriveTime"));
                        item.put("CostTime", itemSrc.optString("CostTime"));
                        JSONArray seats = new JSONArray();
                        JSONArray iseats = itemSrc.optJSONArray("Seats");
                        // Each seat is reduced to Type, More and Prices. Prices keeps the server's
                        // value type via opt, while More becomes text.
                        if (iseats != null && iseats.length() >= 0) {
                            for (int j1 = 0; j1 <iseats.length(); j1++) {
                                JSONObject is =  iseats.optJSONObject(j1);
                                JSONObject iseat = new JSONObject();
                                iseat.put("Type", is.optString("SeatType"));
                                iseat.put("More", is.optString("MoreTicket"));
                                iseat.put("Prices", is.opt("Prices"));
                                seats.put(iseat);
                            }
                        }
                        item.put("Seats", seats);
                        dest.put(item);
                    }
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 查询车次返回
     */
    private Response parseTrainTicketResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject src = new JSONObject(content); 
                JSONObject dest = new JSONObject();
                dest.put("Code", src.optString("TrainCode"));
                dest.put("StartStation", src.optString("StartStation"));
                dest.put("EndStation", src.optString("EndStation"));
                dest.put("StartTime", src.optString("StartTime"));
                dest.put("EndTime", src.optString("EndTime"));
                dest.put("FromStation", src.optString("DstStation"));
                dest.put("FromTime", src.optString("DstTime"));
                dest.put("ArriveStation", src.optString("ArriveStation"));
                dest.put("ArriveTime", src.optString("ArriveTime"));
                dest.put("CostTime", src.optString("CostTime"));
                JSONArray seats = new JSONArray();
                JSONArray iseats = src.optJSONArray("Seats");
                if (iseats != null && iseats.length() >= 0) {
                    for (int i = 0; i <iseats.length(); i++) {
                        JSONObject is =  iseats.optJSONObject(i);
                        JSONObject item = new JSONObject();
                        item.put("Type", is.optString("SeatType"));
                        item.put("More", is.optString("MoreTicket"));
                        item.put("Prices", is.opt("Prices"));
                        seats.put(item);
                    }
                }
                dest.put("Seats", seats);
                
                JSONArray stations = new JSONArray();
                // Stations are copied key by key, with the same names as in the reply.
                JSONArray iStations = src.optJSONArray("Stations");
                if (iStations != null && iStations.length() >= 0) {
                    for (int i = 0; i <iStations.length(); i++) {
                        JSONObject st =  iStations.optJSONObject(i);
                        JSONObject item = new JSONObject();
                        item.put("Arrtime", st.optString("Arrtime"));
                        item.put("CostTime", st.optString("CostTime"));
                        item.put("Name", st.optString("Name"));
                        item.put("Distance", st.optString("Distance"));
                        item.put("Interval", st.optString("Interval"));
                        item.put("No", st.optString("No"));
                        item.put("StartTime", st.optString("StartTime"));
                        stations.put(item);
                    }
                }
                dest.put("Stations", stations);
                
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 查询省返回
     */
    private Response parseProvincesResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content); 
                // The list is read from reLt, and each entry keeps name and its cities value as
                // sent.
                JSONArray src = j.optJSONArray("reLt");
                JSONArray dest = new JSONArray();
                for (int i = 0; src != null && i < src.length(); i++) {
                    JSONObject item = null;
                    JSONObject itemSrc = src.optJSONObject(i);
                    if (itemSrc != null) {
                        item = new JSONObject();
                        item.put("name", itemSrc.optString("name"));
                        item.put("cities", itemSrc.opt("cities"));
                        dest.put(item);
                    }
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 查询生活返回
     */
    private Response parseLifeCompanysResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject j = new JSONObject(content); 
                // Also reads reLt and keeps code and name for each company.
                JSONArray src = j.optJSONArray("reLt");
                JSONArray dest = new JSONArray();
                for (int i = 0; src != null && i < src.length(); i++) {
                    JSONObject item = new JSONObject();
                    JSONObject itemSrc  = src.optJSONObject(i);
                    if (itemSrc != null) { 
                        item.put("code", itemSrc.optString("code"));
                        item.put("name", itemSrc.optString("name"));
                        dest.put(item);
                    }
                }
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    } 
    /**
     * 
     * 生活缴费查询日志
     */
    private Response parseQueryBillsResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    // Keeps the order id and three bill fields from the reply.
                    dest.put("orderId", j.optString("orderId"));
                    dest.put("RechargeTargetName", j.optString("RechargeTargetName"));
                    dest.put("BillDate", j.optString("BillDate"));
                    dest.put("BillMoney", j.optString("BillMoney"));
                 
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    /**
     * 
     * 生活缴费查询日志
     */
    private Response parsePayOrderResponse(String content) throws PayException {
        // Same mapping as parseQueryBillsResponse.
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    dest.put("orderId", j.optString("orderId"));
                    dest.put("RechargeTargetName", j.optString("RechargeTargetName"));
                    dest.put("BillDate", j.optString("BillDate"));
                    dest.put("BillMoney", j.optString("BillMoney"));
                 
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    
    
    /**
     * 获取系统配置信息
     */
    private Response parseSystemConfigResponse(String content) throws PayException {
        Response r = parseResponse(content);

        if (r.flag == 1) {
            try {
                JSONObject dest = new JSONObject();
                JSONObject j = new JSONObject(content); 
                    // Copies six configuration strings under their server names; a missing key
                    // gives an empty string.
                    dest.put("Name", j.optString("Name"));
                    dest.put("About", j.optString("About"));
                    dest.put("Android", j.optString("Android"));
                    dest.put("IOS", j.optString("IOS"));
                    dest.put("YuEBao", j.optString("YuEBao"));
                    dest.put("OPCURL", j.optString("OPCURL"));
                r.data = dest;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }

        return r;
    }
    

    /**
     * 快速充值
     */
    private Response parseFastPaymentRechargeResponse(String content) throws PayException {
        Response r = parseOrderDetailResponse(content);
        
        if (r.flag == 1) {
            try {
                // dest is the object already placed in r.data by parseOrderDetailResponse, so
                // adding to it updates the returned response in place.
                JSONObject dest = (JSONObject) r.data;
                JSONObject src = new JSONObject(content);
                dest.put("Tag", src.optString("channelName"));
                dest.put("AngencyID", src.optString("angencyId"));
                dest.put("AngencyName", src.optString("angencyName"));
         	dest.put("AngencyKey", src.optString("angencyKey"));
                dest.put("BackUrl", src.optString("backUrl"));
                dest.put("Verfify", src.optString("verify"));
                dest.put("BackOrderID", src.optString("backOrderId"));
                dest.put("PlatID", src.optString("platId"));
                dest.put("PostUrl", src.optString("PostUrl"));
                dest.put("PostData", src.optString("PostData"));
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + content);
                throw new PayException("返回数据格式有误!" + content);
            }
        }
        
        return r;
    }

    /**
     * 返回结果无标准头
     */
    private Response parseNoActionResponse(String content) throws PayException {
	// Used for Volley replies, which carry retcode and retmsg instead of msgCode.
	Response r = new Response();

	try {
	    JSONObject j = new JSONObject(content);
	    // retcode 000000 maps to flag 0 and any other retcode to 1, the reverse of the msgCode
	    // mapping; getRequest routes flag 0 to onCompelete. Without a retcode key, flag keeps the
	    // value Response starts with.
	    if (j.has("retcode")) {
		r.flag = "000000".equals(j.optString("retcode")) ? 0 : 1;
	    }
	    if (j.has("retmsg")) {
		r.errorMsg = j.optString("retmsg");
	    }
	    r.data = j;
	} catch (JSONException e) {

	    LogUtil.log("Pay", "返回数据格式有误!" + content);
	    throw new PayException("返回数据格式有误!" + content);
	}
	if ("9001".equals(r.errorCode)) {
	    sign(context);
	    throw new PayException("签到完成请重新操作");
	}
	return r;
    }
    
    /**
     * 返回结果为大写标准头
     */
    private Response parseUppercaseResponse(String content) throws PayException {
	Response r = new Response();

	try {
	    JSONObject j = new JSONObject(content);
	    // Uses capitalised keys: MsgCode 1001 gives flag 1, and a flag key, when present, then
	    // overrides with 1 for 0000 and 0 otherwise.
	    if (j.has("MsgCode")) {
			r.flag = "1001".equals(j.optString("MsgCode")) ? 1 : 0;
	    }
	    if (j.has("flag")) {
			r.flag = "0000".equals(j.optString("flag")) ? 1 : 0;
	    }
	    if (j.has("FailInfo")) {
		r.errorMsg = j.optString("FailInfo");
	    }
	    // When flag is not 1, errorCode is MsgCode, or 9000 when MsgCode is empty or missing.
	    if (r.flag != 1) {
		r.errorCode = j.optString("MsgCode");
		if (r.errorCode == null || r.errorCode.length() == 0) {
		    r.errorCode = "9000";
		}
	    }
	    if (j.has("FlowID")) {
		r.flowId = j.optString("FlowID");
	    }
	    if (j.has("ProductVersion")) {
		r.productVersion = j.optString("ProductVersion");
	    }
	    r.data = j;
	} catch (JSONException e) {

	    LogUtil.log("Pay", "返回数据格式有误!" + content);
	    throw new PayException("返回数据格式有误!" + content);
	}
	// As in parseResponse, code 9001 triggers a sign-in and then throws, so the caller has to
	// repeat the request.
	if ("9001".equals(r.errorCode)) {
	    sign(context);
	    throw new PayException("签到完成请重新操作");
	}
	return r;
    } 

	/**
	 * Standard reply reader. msgCode 1001 gives flag 1 and any other msgCode gives 0; a flag key,
	 * when present, then overrides with 1 for 0000 and 0 otherwise. For example, msgCode 1001 with
	 * flag 0001 ends with flag 0.
	 */
	private Response parseResponse(String result) throws PayException {
		Response response = new Response();
		try {
			JSONObject jObject = new JSONObject(result);
			if (jObject.has("msgCode")) {
				response.flag = "1001".equals(jObject.optString("msgCode")) ? 1
						: 0;
			}

			if (jObject.has("flag")) {
				response.flag = "0000".equals(jObject.optString("flag")) ? 1
						: 0;
			}

			if (jObject.has("failInfo")) {
				response.errorMsg = jObject.optString("failInfo");
			}

			// When the result is not success, errorCode takes msgCode, or 9000 when msgCode is
			// empty or missing.
			if (response.flag != 1) {
				response.errorCode = jObject.optString("msgCode");
				if (response.errorCode == null || response.errorCode.length() == 0) {
					response.errorCode = "9000";
				}
			}

			// The lower-case flowid and ProductVersion are copied when present. data is always the
			// whole parsed reply.
			if (jObject.has("flowid")) {
				response.flowId = jObject.optString("flowid");
			}

			if (jObject.has("ProductVersion")) {
				response.productVersion = jObject.optString("ProductVersion");
			}

			response.data = jObject;
		} catch (JSONException e) {
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}

		//重新签到登陆
		if ("9001".equals(response.errorCode)) {
			// Code 9001 triggers a fresh sign-in and then throws; the original request is not
			// retried here, and the caller has to send it again.
			sign(context);
			throw new PayException("签到完成请重新操作");
		}
		return response;
	}

	private Response parseResponsePromotion(String result) throws PayException {
		Response response = new Response();
		try {
			JSONObject jObject = new JSONObject(result);
			// Success depends only on a flag of 0000; msgCode supplies errorCode on failure, with
			// 9000 as the fallback.
			if (jObject.has("flag")) {
				response.flag = "0000".equals(jObject.optString("flag")) ? 1
						: 0;
			}

			if (response.flag != 1) {
				response.errorCode = jObject.optString("msgCode");
				if (response.errorCode == null || response.errorCode.length() == 0) {
					response.errorCode = "9000";
				}
			}

			if (jObject.has("errorMessage")) {
				response.errorMsg = jObject.optString("errorMessage");
			}

			response.data = jObject;
		} catch (JSONException e) {
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}

		//重新签到登陆
		if ("9001".equals(response.errorCode)) {
			sign(context);
			throw new PayException("签到完成请重新操作");
		}
		return response;
	}

	/**
	 * 绑定银行卡刷卡充值
	 *
	 */
	Response rechargeAccountByBindCard(String PID, String POSSerial, String T2,
			String T3, String password, String rechargeSum) throws PayException {
		// Requires a signed-in customerId, track 2 data, a PID and an amount, checked in that
		// order.
		if (StringUtil.isEmpty(customerId)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}

		if (StringUtil.isEmpty(T2)) {
			LogUtil.log("Pay", "刷卡错误");
			throw new PayException("刷卡错误");
		}

		if (StringUtil.isEmpty(PID)) {
			LogUtil.log("Pay", "当前账户不支持该功能");
			throw new PayException("当前账户不支持该功能");
		}

		if (StringUtil.isEmpty(rechargeSum)) {
			LogUtil.log("Pay", "充值金额不能为空");
			throw new PayException("充值金额不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("internalCustomerID", "C0000001");
				obj.put("customerName", "testuser");
				obj.put("customerID", "22222222222");
				obj.put("terminalID", "222222222");
				obj.put("cardNo", "6200000000000000000");
				obj.put("productContent", "消费");
				obj.put("orderNum", "0000002");
				obj.put("acquirer", "0000002");
				obj.put("cardIssuers", "0000002");
				obj.put("banNo", "0000002");
				obj.put("assignNo", "0000002");
				obj.put("refNo", "0000002");
				obj.put("date", "2013/1/6 16:38:00");
				obj.put("money", "2599.00");

				result = createResponse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "recharge");
			params.put("MAC", getMac());
			params.put("CustomerID", customerId);
			params.put("password", password);
			params.put("PID", PID);
			params.put("rechargeSum", rechargeSum);
			params.put("T2", T2);
			params.put("T3", T3);
			params.put("POSSerial", POSSerial);
			// As in rechargeAccountByBankCard, flowId is read back from the map that addParams
			// filled, on both success and failure.
			try {
				result = doRequest(baseUrl, params);
				if (params.containsKey("flowId")) {
					reverseFlowID = params.get("flowId").toString();
				}
			} catch (PayException e) {
				if (params.containsKey("flowId")) {
					reverseFlowID = params.get("flowId").toString();
				}
				// 结果未知时查询交易结果
				if (e.getStatus() == 506) {
					// For the result query, the card data is rebuilt as a Bundle. Absent Track1
					// and Track keys become empty strings, and ISIC becomes "0".
					Bundle cardData = new Bundle();
					cardData.putString("Track2", T2);
					cardData.putString("Track3", T3);
					cardData.putString("SN", POSSerial);
					return querydealresult(PID, password, rechargeSum, cardData);
				}
				throw e;
			}
		}
		return parserRechargeAcountByBankCardResponse(result);
	}

	/**
	 * 上传照片<br>
	 * action=uploadphoto<br>
	 * CustomerID<br>
	 * data 2进制数据<br>
	 * type 照片类型<br>
	 */
	Response uploadPhoto(String type, byte[] data, String filePath, PayFileUpLoadListener mPayFileUpLoadListener) throws PayException {
		// Null or empty data is rejected before anything is sent.
		if (data == null || data.length <= 0) {
			LogUtil.log("Pay", "不能上传空数据");
			throw new PayException("不能上传空数据");
		}

		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler fileUploadControler = FileUploadControler.getInstance(context);
			// Completion goes through uploadListener, which parses with parseUploadPhotoResponse.
			fileUploadControler.setUploadListener(uploadListener);

			// The caller's listener replaces any earlier one, so only this upload's listener
			// receives later events.
			this.mPayFileUpLoadListener = mPayFileUpLoadListener;

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "uploadphoto");
			// Sends a fixed CustomerID value rather than the instance field.
			params.put("CustomerID", "1111");
			params.put("type", type);
			params.put("data", data);
			// The parameters include the addParams fields. The method returns null at once, and
			// the outcome arrives through the listener.
			fileUploadControler.uploadFile(baseUrl, filePath, addParams(params));
		}
		return null;
	}

	/**
	 * On success data holds only the uploaded file's name.
	 */
	Response parseUploadPhotoResponse(String result) throws PayException {
		Response response = parseResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject obj = new JSONObject();
				JSONObject source = new JSONObject(result);
				obj.put("name", source.optString("name"));
				response.data = obj;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	/**
	 * 根据关键字搜索银行名称<br>
	 * action=searchbank<br>
	 * bankName 银行名称
	 */
	Response queryBankName(String keyWord) throws PayException {
		// An empty keyword is rejected; a fixed CustomerID value is sent with the bank name.
		if (StringUtil.isEmpty(keyWord)) {
			LogUtil.log("Pay", "搜索关键字不能为空");
			throw new PayException("搜索关键字不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "searchbank");
			params.put("CustomerID", "1111");
			params.put("bankName", keyWord);

			result = doRequest(baseUrl, params);
		}

		return parseQueryBankNameResponse(result);
	}

	/**
	 * parseOrderDetailResponse is used only for the status check. Its data is then replaced by an
	 * array built from the reply's data list.
	 */
	Response parseQRCodeQuery(String result) throws PayException {
		Response response = parseOrderDetailResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject(result);
				JSONArray infos = source.optJSONArray("data");
				JSONArray values = new JSONArray();

				for (int i = 0; infos != null && i < infos.length(); i++) {
					JSONObject info = new JSONObject();
					JSONObject item = infos.optJSONObject(i);
					if (item == null) {
						continue;
					}
					info.put("State", item.optString("State"));
					info.put("RechTarget", item.optString("RechTarget"));
					info.put("customerId", item.optString("customerId"));
					info.put("customerName", item.optString("customerName"));
					info.put("OrderID", item.optString("OrderID"));
					info.put("paName", item.optString("paName"));
					info.put("ShouXu", item.optString("ShouXu"));
					info.put("Money", item.optString("Money"));
					info.put("orderTime", item.optString("orderTime"));

					values.put(info);
				}
				response.data = values;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	Response parseQueryBankNameResponse(String result) throws PayException {
		Response response = parseOrderDetailResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject(result);
				JSONArray infos = source.optJSONArray("retLt");
				JSONArray values = new JSONArray();

				for (int i = 0; infos != null && i < infos.length(); i++) {
					JSONObject info = new JSONObject();
					JSONObject item = infos.optJSONObject(i);
					if (item == null) {
						continue;
					}
					info.put("BankName", item.optString("BankName"));
					// TogetherLineNumber is exposed as UnionNumber.
					info.put("UnionNumber", item.optString("TogetherLineNumber"));

					values.put(info);
				}
				response.data = values;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	/**
	 * 创建订单，生成订单编号<br>
	 * action=joinmemberconsumemakeorder<br>
	 * customerID 账户ID号<br>
	 */
	Response memberConsumeMakeOrder(String money) throws PayException {
		// Requires an amount and sends the instance customerId.
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "订单金额不能为空");
			throw new PayException("订单金额不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "joinmemberconsumemakeorder");
			params.put("CustomerID", customerId);
			params.put("money", money);

			result = doRequest(baseUrl, params);
		}

		return parseMemberConsumeMakeOrderResponse(result);
	}

	Response parseMemberConsumeMakeOrderResponse(String result)
			throws PayException {
		// Status is taken from parseOrderDetailResponse, and data is then replaced with the five
		// order fields.
		Response response = parseOrderDetailResponse(result);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject();
				JSONObject result2 = new JSONObject(result);
				source.put("OrderID", result2.optString("OrderID"));
				source.put("DueMoney", result2.optString("DueMoney"));
				source.put("PaidMoney", result2.optString("PaidMoney"));
				source.put("Status", result2.optString("Status"));
				source.put("EntryTime", result2.optString("EntryTime"));
				response.data = source;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + result);
				throw new PayException("返回数据格式有误!" + result);
			}
		}
		return response;
	}

	/**
	 * 查询订单<br>
	 * action=queryjoinmemberconsumeorder<br>
	 * customerID 账户ID号<br>
	 *
	 * @param OrderID 个人订单编号
	 */
	Response queryMemberConsumeOrder(String OrderID) throws PayException {
		// The order id is required and is sent with the instance customerId.
		if (StringUtil.isEmpty(OrderID)) {
			LogUtil.log("Pay", "订单编号不能为空");
			throw new PayException("订单编号不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "queryjoinmemberconsumeorder");
			params.put("CustomerID", customerId);
			params.put("OrderID", OrderID);

			result = doRequest(baseUrl, params);
		}
		return parseMemberConsumeMakeOrderResponse(result);
	}

	/**
	 * 更新订单的状态<br>
	 * action=joinmemberconsumeupdatestatus<br>
	 * customerID 账户ID号<br>
	 *
	 * @param OrderID 个人订单编号
	 * @param Status  订单状态
	 */
	Response updateMemberConsumeOrderStatus(String OrderID, String Status)
			throws PayException {
		// The order id is required; Status is sent unchecked.
		if (StringUtil.isEmpty(OrderID)) {
			LogUtil.log("Pay", "订单编号不能为空");
			throw new PayException("订单编号不能为空");
		}

		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "joinmemberconsumeupdatestatus");
			params.put("CustomerID", customerId);
			params.put("OrderID", OrderID);
			params.put("Status", Status);

			result = doRequest(baseUrl, params);
		}
		return parseMemberConsumeMakeOrderResponse(result);
	}

	/**
	 * 注册
	 */
	Response regist(String POSSerial, String customerName, String password,
			String contactPhone, String ids, String promotionMobilePhone,
			String holdCardPhoto, String idFontPhoto, String idBackPhoto,
			String TogetherPhoto, String legalName, String startDate,
			String endDate, String LegalContactAddress, String CheckCode,
			String DCode) throws PayException {
		// This method has no argument checks.
		String result = null;

		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "regist2");
			params.put("POSSerial", POSSerial);
			// contactPhone is sent both as userAccount and as contactPhone.
			params.put("userAccount", contactPhone);
			params.put("customerName", customerName);
			// The password is MD5-hashed before sending.
			params.put("loginPasswd", EncrptUtil.getMd5String(password));
			params.put("contactPhone", contactPhone);
			params.put("ids", ids);
			params.put("promotionMobilePhone", promotionMobilePhone);
			params.put("holdCardPhoto", holdCardPhoto);
			params.put("idFontPhoto", idFontPhoto);
			params.put("idBackPhoto", idBackPhoto);
			params.put("TogetherPhoto", TogetherPhoto);
			params.put("legalName", legalName);
			params.put("LegalContactAddress", LegalContactAddress);
			params.put("StartDate", startDate);
			params.put("EndDate", endDate);
			params.put("CheckCode", CheckCode);
			params.put("DCode", DCode);

			result = doRequest(baseUrl, params);
		}

		// parseCustomerInfoResponse keeps the id, name, phone, ID number, status and three photo
		// names.
		return parseCustomerInfoResponse(result);
	}

	private Response parseCustomerInfoResponse(String str) throws PayException {
		Response response = parseResponse(str);
		if (response.flag == 1) {
			try {
				JSONObject source = new JSONObject();
				JSONObject result = new JSONObject(str);
				source.put("CustomerID", result.optString("CustomerID"));
				source.put("CustomerName", result.optString("CustomerName"));
				source.put("MobilePhone", result.optString("MobilePhone"));
				source.put("IDs", result.optString("IDs"));
				source.put("Status", result.optString("Status"));
				source.put("HoldIDsPhoto", result.optString("HoldIDsPhoto"));
				source.put("IDsFontPhoto", result.optString("IDsFontPhoto"));
				source.put("IDsBackPhoto", result.optString("IDsBackPhoto"));
				response.data = source;
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + str);
				throw new PayException("返回数据格式有误!" + str);
			}
		}
		return response;
	}

	/**
	 * 绑定银行卡
	 */
	Response bindBankCard(String CustomerID, String BankCardNumber,
			String CardHolderName, String CardHolderIDs, String AccountType,
			String CardHolderMobilePhone, String Province, String City,
			String bankName, String bankAllName, String fenHangName,
			String zhiHangName, String togetherLineNumber,
			String bankCardFontPhoto, String bankCardBackPhoto,
			String holdBankCardPhoto) throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "bindbankcard");
			params.put("CustomerID", CustomerID);
			// Card number, holder name, holder ID and holder phone are RSA-encrypted with the key
			// cached for CustomerID. If nothing is cached for that id, onEncrptData throws
			// PayException.
			params.put("BankCardNumber", onEncrptData(context, BankCardNumber,
					CustomerID));
			params.put("CardHolderName", onEncrptData(context, CardHolderName,
					CustomerID));
			params.put("CardHolderIDs", onEncrptData(context, CardHolderIDs,
					CustomerID));
			params.put("CardHolderMobilePhone", onEncrptData(context, CardHolderMobilePhone,
					CustomerID));
			params.put("Province", Province);
			params.put("City", City);
			params.put("BankName", bankName);
			params.put("BankAllName", bankAllName);
			params.put("FenHangName", fenHangName);
			params.put("ZhiHangName", zhiHangName);

			params.put("AccountType", AccountType);
			params.put("TogetherLineNumber", togetherLineNumber);
			params.put("BankCardFontPhoto", bankCardFontPhoto);
			params.put("BankCardBackPhoto", bankCardBackPhoto);
			params.put("HoldBankCardPhoto", holdBankCardPhoto);

			result = doRequest(baseUrl, params);
		}
		return parseResponse(result);
	}

	/**
	 * 获取基本信息
	 */
	Response getCreditInfo(String customerID) throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getcreditinfo");
			params.put("CustomerID", customerId);
			params.put("CustomerID", customerID);

			result = doRequest(baseUrl, params);
		}
		// On success, parseCreditInfoResponse returns a two-element JSONObject array.
		return parseCreditInfoResponse(result);
	}

	private Response parseCreditInfoResponse(String str) throws PayException {
		Response response = parseResponse(str);
		if (response.flag == 1) {
			try {
				JSONObject result = null;
				JSONObject customerObj = new JSONObject();
				JSONObject bankCardObj = new JSONObject();

				result = new JSONObject(str);
				customerObj = result.optJSONObject("Customer");
				bankCardObj = result.optJSONObject("BankCard");

				// data is {Customer, BankCard}; either element is null when its key is missing
				// from the reply.
				response.data = new JSONObject[]{customerObj, bankCardObj};

			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.log("Pay", "返回数据格式有误!" + str);
				throw new PayException("返回数据格式有误!" + str);
			}
		}
		return response;
	}

	/**
	 * 更新基本信息
	 */
	Response updateCreditInfo(String customerID, String customerName,
			String LegalName, String contactPhone, String ids, String StartDate,
			String EndDate, String LegalContactAddress, String holdCardPhoto,
			String idFontPhoto, String idBackPhoto, String togetherPhoto,
			String bankCardNumber, String CardHolderName,
			String CardHolderIDs, String AccountType,
			String CardHolderMobilePhone, String Province, String City,
			String bankName, String bankAllName, String fenHangName,
			String zhiHangName, String togetherLineNumber, String bankCardFontPhoto
			, String bankCardBackPhoto, String holdBackPhoto) throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecreditinfo");
			params.put("CustomerID", contactPhone);
			params.put("CustomerID", customerID);
			params.put("customerName", customerName);

			params.put("contactPhone", contactPhone);
			params.put("ids", ids);

			params.put("holdCardPhoto", holdCardPhoto);
			params.put("idFontPhoto", idFontPhoto);
			params.put("idBackPhoto", idBackPhoto);

			//银行卡信息
			params.put("BankCardNumber", onEncrptData(context, bankCardNumber, customerID));
			// The card fields are encrypted with the key cached for customerID, as in
			// bindBankCard.
			params.put("CardHolderName", onEncrptData(context, CardHolderName, customerID));
			params.put("CardHolderIDs", onEncrptData(context, CardHolderIDs, customerID));
			params.put("CardHolderMobilePhone", onEncrptData(context, CardHolderMobilePhone, customerID));
			params.put("Province", Province);
			params.put("City", City);
			params.put("BankName", bankName);
			params.put("BankAllName", bankAllName);
			params.put("FenHangName", fenHangName);
			params.put("ZhiHangName", zhiHangName);
			params.put("AccountType", AccountType);
			params.put("TogetherLineNumber", togetherLineNumber);
			params.put("BankCardFontPhoto", bankCardFontPhoto);
			params.put("BankCardBackPhoto", bankCardBackPhoto);

			params.put("togetherPhoto", togetherPhoto);
			params.put("LegalName", LegalName);
			params.put("StartDate", StartDate);
			params.put("EndDate", EndDate);
			params.put("LegalContactAddress", LegalContactAddress);
			params.put("HoldBankCardPhoto", holdBackPhoto);

			result = doRequest(baseUrl, params);
		}

		return parseResponse(result);
	}

	/**
	 * Sends only the action; parsegetBanksResponse keeps Name and Code.
	 */
	Response getBanks() throws PayException {
		String result = null;
		if (DEBUG) {
			try {
				result = createResponse(new JSONObject());
			} catch (Exception e) {

			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getbanks");
			result = doRequest(baseUrl, params);
		}

		return parsegetBanksResponse(result);
	}

    /**
     * 快捷支付获取银行
     * 
     * @param accoundId
     * @param orderId
     * @return
     * @throws PayException
     */
    Response getFastPayMentSupportBanks(String accoundId, String orderId)
            throws PayException {
        // AccountID and OrderID are forwarded as given.
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentquerysupportbanks");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            json = doRequest(baseUrl, params);
        }
        return parseGetFastPayMentSupportBankResponse(json);
    }

    private Response parseGetFastPayMentSupportBankResponse(String json)
            throws PayException {
        Response result = parseResponse(json);
        if (result.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray bankList = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; bankList != null && i < bankList.length(); i++) {
                    JSONObject temp = new JSONObject();
                    JSONObject bankObject = bankList.optJSONObject(i);
                    if (bankObject == null) {
                        continue;
                    }
                    // Entries that are not objects are skipped; each bank keeps Code, Name and
                    // Type.
                    temp.put("Code", bankObject.optString("Code"));
                    temp.put("Name", bankObject.optString("Name"));
                    temp.put("Type", bankObject.optString("Type"));
                    array.put(temp);
                }
                result.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return result;
    }

    /**
     * 查询用户快捷支付绑定银行列表
     * 
     * @return
     * @throws PayException
     */
    Response getFastPayMentUserBindBankCards(String accoundId, String orderId)
            throws PayException {
        // DEBUG returns three sample cards with ids 0 to 2.
        String json = null;
        if (DEBUG) {
            try {
                JSONObject json2 = new JSONObject();
                JSONArray retLt = new JSONArray();
                for (int i = 0; i < 3; i++) {
                    JSONObject bank = new JSONObject();
                    bank.put("ID", i);
                    bank.put("BankName", "中国银行");
                    bank.put("CardNumber", "622848******981" + i);
                    retLt.put(bank);
                }
                json2.put("retLt", retLt);
                json = createResponse(json2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentqueryuserbindbanks");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            json = doRequest(baseUrl, params);
        }
        return parseGetFastPayMentUserBindBankCards(json);
    }

    private Response parseGetFastPayMentUserBindBankCards(String json)
            throws PayException {
        Response result = parseResponse(json);
        if (result.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray bankList = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; bankList != null && i < bankList.length(); i++) {
                    JSONObject temp = new JSONObject();
                    JSONObject bankObject = bankList.optJSONObject(i);
                    if (bankObject == null) {
                        continue;
                    }
                    // BankName, CardNumber and ID are renamed to lower-case keys.
                    temp.put("bankName", bankObject.optString("BankName"));
                    temp.put("cardNumber", bankObject.optString("CardNumber"));
                    temp.put("id", bankObject.optString("ID"));
                    array.put(temp);
                }
                result.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return result;
    }

    /**
     * 登记预付单（未绑卡）
     * 
     * @param accoundId
     * @param orderId
     * @param bindId
     * @param bankCode
     * @param cardNumber
     * @param cardHolder
     * @param cvv2
     * @param months
     * @param ids
     * @param accountType
     * @param cardType
     * @param mobile
     * @return
     * @throws PayException
     */
    Response fastPayMentRechargPrePayOrder(String accoundId, String orderId,
            String bindId, String bankCode, String cardNumber,
            String cardHolder, String cvv2, String months, String ids,
            String accountType, String cardType, String mobile)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("BankCode", bankCode);
            params1.put("CardNumber", cardNumber);
            params1.put("CardHolder", cardHolder);
            params1.put("BindID", bindId);
            params1.put("AccountType", accountType);
            params1.put("CardType", cardType);
            params1.put("Mobile", mobile);
            params1.put("IDs", ids);
            params1.put("Cvv2", cvv2);
            params1.put("Validate", months);
            // The card details are first joined into one string by Http.dealParams.
            String RequestParamsStr = Http.dealParams(params1);
            // The map is then cleared and reused for the outer request.
            params1.clear();
            params1.put("action", "fastpaymentchannelmakeorder");
            params1.put("AccountID", accoundId);
            params1.put("OrderID", orderId);
            // The joined string is RSA-encrypted with the current customerId's cached key and sent
            // as RequestParam.
            params1.put("RequestParam",
                    onEncrptData(context, RequestParamsStr, customerId));
            json = doRequest(baseUrl, params1);
        }

        return parseResponse(json);
    }

    /**
     * 快捷支付 充值支付
     * 
     * @param verifyCode
     * @return
     * @throws PayException
     */
    Response fastPayMentRechargPayOrder(String accoundId, String orderId,
            String bindId, String bankCode, String cardNumber,
            String cardHolder, String cvv2, String months, String ids,
            String accountType, String cardType, String mobile,
            String verifyCode) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            // Same two-stage build as fastPayMentRechargPrePayOrder, with VerifyCode added to the
            // encrypted part.
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("BankCode", bankCode);
            params1.put("CardNumber", cardNumber);
            params1.put("CardHolder", cardHolder);
            params1.put("BindID", bindId);
            params1.put("AccountType", accountType);
            params1.put("CardType", cardType);
            params1.put("Mobile", mobile);
            params1.put("IDs", ids);
            params1.put("Cvv2", cvv2);
            params1.put("VerifyCode", verifyCode);
            params1.put("Validate", months);
            String RequestParamsStr = Http.dealParams(params1);
            params1.clear();
            params1.put("action", "fastPaymentpayorder");
            params1.put("AccountID", accoundId);
            params1.put("OrderID", orderId);
            params1.put("RequestParam",
                    onEncrptData(context, RequestParamsStr, customerId));
            json = doRequest(baseUrl, params1);
        }
        // The reply is read as order details.
        return parseOrderDetailResponse(json);
    }

    /**
     * 发送快捷支付短信验证码
     * 
     * @param accoundId
     * @param orderId
     * @return
     * @throws PayException
     */
    Response fastPaymentSendSms(String accoundId, String orderId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentsendsms");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            // AccountID and OrderID are sent with no checks, and parseResponse keeps the reply
            // whole.
            json = doRequest(baseUrl, params);
        }
        return parseResponse(json);
    }

    /**
     * 解除已绑卡
     * 
     * @param accoundId
     * @param orderId
     * @param bindId
     * @return
     * @throws PayException
     */
    Response fastPaymentUnBindBankCard(String accoundId, String orderId,
            String bindId) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentunbindbankcard");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            // bindId is sent under the lower-case key bindId.
            params.put("bindId", bindId);
            json = doRequest(baseUrl, params);
        }
        return parseResponse(json);
    }

    /**
     * 查询订单支付信息
     * 
     * @param accoundId
     * @param orderId
     * @return
     * @throws PayException
     */
    Response fastPaymentQueryOrder(String accoundId, String orderId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "fastpaymentqueryorder");
            params.put("AccountID", accoundId);
            params.put("OrderID", orderId);
            // The order payment state is read with parseOrderDetailResponse.
            json = doRequest(baseUrl, params);
        }
        return parseOrderDetailResponse(json);
    }

    /**
     * 获取协议
     * 
     * @throws PayException
     */
    Response getAgreement() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = agreement(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getprotocol");
            json = doRequest(baseUrl, params);
        }
        // On success data is the text of the content field.
        return AgreementResponse(json);
    }

    /**
     * 利用商户公钥加密数据
     */
    static String onEncrptData(Context context, String s, String customerID)
            throws PayException {
        // An empty or null input is returned unchanged without encryption.
        if (StringUtil.isEmpty(s)) {
            return s;
        }
        try {
            // The key comes from the sign-in record cached for customerID. A missing record raises
            // an exception inside the try.
            return EncrptUtil.RSAEncode(s, FileServer.getInstance(context)
                    .getCustomerSignInfo(customerID).getKey());
        } catch (Exception e) {
            // Any failure, including a missing cached record, becomes this PayException; the
            // original cause is not kept.
            throw new PayException("数据加密失败");
        }
    }

    /**
     * Closes the Http client; Volley requests on mRequestQueue are not touched.
     */
    public void cancel() {
        if (http != null) {
            http.close();
        }
    }

    /**
     * Sends the getallcustomertypes action with the given customer id.
     */
    Response getalljoincustomertype(String customerId) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getallcustomertypes");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseResponse(json);

    }

    Response mallRegist(String name, String type, String area1, String area2,
            String area, String street, String detail_address,
            String longitudeStr, String latitudeStr, byte[] buff)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "openmall");
            // The customer id goes under the lower-case key customerID; the image bytes go under
            // data.
            params.put("customerID", customerId);
            params.put("name", name);
            params.put("typeID", type);
            params.put("prov", area1);
            params.put("city", area2);
            params.put("area", area);
            params.put("street", street);
            params.put("Longitude", longitudeStr);
            params.put("DetailedAddress", detail_address);
            params.put("Latitude", latitudeStr);
            params.put("data", buff);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * Uses the instance customerId; success is judged by flag through parseMallResponse.
     */
    Response getcustomerinfo() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getcustomerinfo");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * Sends only the action, with no customer id.
     */
    Response getallcustomertypes() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getallcustomertypes");
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * money is sent as ExpressMoney and amount as ExpressAmount.
     */
    Response updatecustomerpostage(String money, String amount)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "updatecustomerpostage");
            params.put("CustomerID", customerId);
            params.put("ExpressMoney", money);
            params.put("ExpressAmount", amount);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * json2 is sent as Speces without inspection.
     */
    Response addspectemplate(String name, String json2) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "addspectemplate");
            params.put("CustomerID", customerId);
            params.put("TemplateName", name);
            params.put("Speces", json2);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * Same fields as addspectemplate plus the template id.
     */
    Response updatespectemplate(String id, String name, String json2)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "updatespectemplate");
            params.put("CustomerID", customerId);
            params.put("TemplateID", id);
            params.put("TemplateName", name);
            params.put("Speces", json2);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * Lists templates for the instance customerId.
     */
    Response getcustomerspectemplate() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getcustomerspectemplate");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * Sends only the action pt.
     */
    Response getProductClassity() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "pt");
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * id is sent as PID and dpid as DetailPID.
     */
    Response addproductstorage(String id, String dpid, String count,
            String status) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "addproductstorage");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            params.put("DetailPID", dpid);
            params.put("Count", count);
            params.put("Status", status);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * Sends only the customer and product id.
     */
    Response productdetial2customer(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "productdetial2customer");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * producttakeshelves and productshelves send identical fields and differ only in action.
     */
    Response producttakeshelves(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "producttakeshelves");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response productshelves(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "productshelves");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * All twelve values are forwarded as given; productParams goes under the key params.
     */
    Response addmallproduct(String name, String type, String price,
            String storageCount, String showPhotoesNames,
            String introPhotoesNames, String facePhoto, String description,
            String details, String productParams, String publish,
            String productAddress) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "addmallproduct");
            params.put("CustomerID", customerId);
            params.put("PName", name);
            params.put("PType", type);
            params.put("Price", price);
            params.put("StorageCount", storageCount);
            params.put("ShowPhotoesNames", showPhotoesNames);
            params.put("IntroPhotoesNames", introPhotoesNames);
            params.put("FacePhoto", facePhoto);
            params.put("Description", description);
            params.put("Details", details);
            params.put("params", productParams);
            params.put("Publish", publish);
            params.put("ProductAddress", productAddress);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    Response Updatemallproduct(String name, String typeId, String expressCost,
            String expressAmount, String price, String unit,
            String storageCount, String showPhotoesNames,
            String introPhotoesNames, String facePhoto, String description)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "Updatemallproduct");
            // The customer id goes under the lower-case key customerID.
            params.put("customerID", customerId);
            params.put("PName", name);
            params.put("PTypeID", typeId);
            params.put("Price", price);
            params.put("ExpressCost", expressCost);
            params.put("ExpressAmount", expressAmount);
            params.put("Unit", unit);
            params.put("StorageCount", storageCount);
            params.put("ShowPhotoesNames", showPhotoesNames);
            params.put("IntroPhotoesNames", introPhotoesNames);
            params.put("FacePhoto", facePhoto);
            params.put("Description", description);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    /**
     * Sends the product id for the sentreview action.
     */
    Response sentreview(String id) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "sentreview");
            params.put("CustomerID", customerId);
            params.put("PID", id);
            json = doRequest(baseUrl, params);
        }
        return parseMallResponse(json);
    }

    com.teltalio.model.response.Response getAds(String groupType, String areaId)
            throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "GetADList");
            params.put("CustomerID", customerId);
            params.put("AdType", groupType);
            params.put("BusinessAreaID", areaId);
            json = doRequest(baseUrl, params);
        }
        // The reply is parsed by AdvertisementResponse rather than this package's Response.
        com.teltalio.model.response.Response mallResponse = new AdvertisementResponse();
        mallResponse.onParse(json);

        return mallResponse;
    }

    /**
     * On success data holds only paName, renamed to orderName.
     */
    private Response Agreement(String json) throws PayException {
        Response result = parseResponse(json);
        if (result.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONObject temp = new JSONObject();
                temp.put("orderName", object.optString("paName"));
                result.data = temp;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return result;
    }

    /**
     * Status comes from parseOrderDetailResponse; data is then replaced by the Name and Code list.
     */
    Response parsegetBanksResponse(String json) throws PayException {
        Response baseResponse = parseOrderDetailResponse(json);
        if (baseResponse.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray retLt = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; retLt != null && i < retLt.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject object2 = retLt.optJSONObject(i);
                    if (object2 != null) {
                        jsonObject.put("Name", object2.optString("Name"));
                        jsonObject.put("Code", object2.optString("Code"));
                        array.put(jsonObject);
                    }
                }
                baseResponse.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return baseResponse;
    }

    Response getCustomers(String mobilePhone) throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("action", "getcustomers");
            params.put("MobilePhone", mobilePhone);
            json = doRequest(baseUrl, params);
        }
        return parseGetCustomersResponse(json);
    }

    /**
     * Keeps CustomerID and CustomerName for each customer in retLt.
     */
    Response parseGetCustomersResponse(String json) throws PayException {
        Response baseResponse = parseOrderDetailResponse(json);
        if (baseResponse.flag == 1) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray retLt = object.optJSONArray("retLt");
                JSONArray array = new JSONArray();
                for (int i = 0; retLt != null && i < retLt.length(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject object2 = retLt.optJSONObject(i);
                    if (object2 != null) {
                        jsonObject.put("CustomerID",
                                object2.optString("CustomerID"));
                        jsonObject.put("CustomerName",
                                object2.optString("CustomerName"));
                        array.put(jsonObject);
                    }
                }
                baseResponse.data = array;
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtil.log("Pay", "返回数据格式有误!" + json);
                throw new PayException("返回数据格式有误!" + json);
            }
        }
        return baseResponse;
    }

    Response activeCustomer() throws PayException {
        String json = null;
        if (DEBUG) {
            try {
                json = createResponse(new JSONObject());
            } catch (Exception e) {
            }
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            // The action is spelled activiecustomer here.
            params.put("action", "activiecustomer");
            params.put("CustomerID", customerId);
            json = doRequest(baseUrl, params);
        }
        return parseCustomerInfoResponse(json);
    }

	Response cproductlist(String status, String pageSize, String pageIndex,
			String sortType) throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			// The paging and sort values are forwarded as given, in PascalCase keys.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "cproductlist");
			params.put("CustomerID", customerId);
			params.put("status", status);
			params.put("PageSize", pageSize);
			params.put("PageIndex", pageIndex);
			params.put("SortType", sortType);

			response = doRequest(baseUrl, params);
		}
		return parseMallResponse(response);
	}

	Response UploadFile(byte[] b, String FileIDS,
			PayFileUpLoadListener payFileUpLoadListener) throws PayException {
		if ((b == null) || (b.length <= 0)) {
			LogUtil.log("Pay", "不能上传空数据");
			throw new PayException("不能上传空数据");
		}
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler controler = FileUploadControler
					.getInstance(context);
			// Completion is parsed through uploadListener, as in uploadPhoto.
			controler.setUploadListener(uploadListener);
			this.mPayFileUpLoadListener = payFileUpLoadListener;

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "uploadphoto");
			params.put("CustomerID", customerId);
			params.put("Type", "OfflineProduct");
			params.put("data", b);
			// addParams mutates and returns the same map, so the reassignment keeps the same
			// object.
			params = addParams(params);
			controler.uploadFile(baseUrl, FileIDS, params);
		}

		return null;
	}

	Response UploadFacePhotoFile(byte[] b, String FileIDS,
			PayFileUpLoadListener payFileUpLoadListener) throws PayException {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler controler = FileUploadControler
					.getInstance(context);
			// Unlike UploadFile, this method has no empty-data check; completion goes through
			// faceUploadListener.
			controler.setUploadListener(faceUploadListener);
			this.mPayFileUpLoadListener = payFileUpLoadListener;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecustomerfacephoto");
			params.put("CustomerID", customerId);
			params.put("data", b);
			params = addParams(params);

			controler.uploadFile(baseUrl, FileIDS, params);
		}
		return null;
	}

	Response UploadimgPhotoFile(byte[] b, String FileIDS,
			PayFileUpLoadListener payFileUpLoadListener) throws PayException {
		if (DEBUG) {
			try {
				createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			FileUploadControler controler = FileUploadControler
					.getInstance(context);
			controler.setUploadListener(IcoImgUploadListener);
			this.mPayFileUpLoadListener = payFileUpLoadListener;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updateuserheadphoto");
			// The customer id is sent as UserAccount for this action.
			params.put("UserAccount", customerId);
			params.put("data", b);
			params = addParams(params);
			controler.uploadFile(baseUrl, FileIDS, params);
		}
		return null;
	}

	Response parseIcoImagUploadPhotoResponse(String result)
			throws PayException {
		Response response = new Response();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// Both keys are read with getString, so a missing flag or errorMessage throws and
			// becomes PayException.
			response.flag = "0000".equals(jsonObject.getString("flag")) ? 1 : 0;
			response.errorMsg = jsonObject.getString("errorMessage");
			response.data = jsonObject.optString("data");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}
		return response;
	}

	Response parsefaceUploadPhotoResponse(String result) throws PayException {
		Response response = new Response();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			response.flag = "0000".equals(jsonObject.getString("flag")) ? 1 : 0;
			response.errorMsg = jsonObject.getString("errorMessage");
			// data is the nested data object, or null when it is absent or not an object.
			response.data = jsonObject.optJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.log("Pay", "返回数据格式有误!" + result);
			throw new PayException("返回数据格式有误!" + result);
		}
		return response;
	}

	Response updateCustomerAddress(String prove, String city, String area,
			String street, String customerAddress, String Longitude,
			String Latitude) throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecustomerinfo");
			params.put("CustomerID", this.customerId);
			// UpdateType 5 sends the address set together with the coordinates.
			params.put("UpdateType", "5");
			params.put("customerAddress", customerAddress);
			params.put("prove", prove);
			params.put("city", city);
			params.put("area", area);
			params.put("street", street);
			params.put("Longitude", Longitude);
			params.put("Latitude", Latitude);

			response = doRequest(this.baseUrl, params);
		}
		return parseMallResponse(response);
	}

	Response UpdateBusinessHourCustomerID(String ct, String ot)
			throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "updatecustomerinfo");
			params.put("CustomerID", this.customerId);
			// UpdateType 4 carries the business start and end times.
			params.put("UpdateType", "4");
			params.put("CommercialStartTime", ct);
			params.put("CommercialEndTime", ot);

			response = doRequest(this.baseUrl, params);
		}
		return parseMallResponse(response);
	}

	Response updatecustomerinfo(int updateType, String value)
			throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			// getKeyStr names the field for the value. For example, updateType 3 sends the value
			// as MobilePhone with UpdateType "3".
			String key = getKeyStr(updateType);
			Map params = new HashMap();
			params.put("action", "updatecustomerinfo");
			params.put("CustomerID", this.customerId);
			params.put("UpdateType", updateType + "");
			params.put(key, value);

			response = doRequest(this.baseUrl, params);
		}
		return parseMallResponse(response);
	}

	private Response parseMallResponse(String result) throws PayException {
		Response response = new Response();
		try {
			JSONObject jsonObject = new JSONObject(result);
			// Success depends only on flag: 0000 gives flag 1. Anything else gives 0 and keeps the
			// flag text as errorCode, or 9000 when flag is missing or empty.
			response.errorCode = jsonObject.optString("flag");
			if ("0000".equals(response.errorCode)) {
				response.flag = 1;
			} else {
				response.flag = 0;
				if (StringUtil.isEmpty(response.errorCode)) {
					response.errorCode = "9000";
				}
			}
			// errorMsg comes from errorMessage. Unlike parseResponse, code 9001 does not trigger a
			// sign-in here.
			response.errorMsg = jsonObject.optString("errorMessage");
			response.data = jsonObject;
		} catch (JSONException e) {
			LogUtil.log("Pay", "返回数据格式有误!" + response);
			throw new PayException("返回数据格式有误!" + response);
		}
		return response;
	}

	Response CheckActCode(String phoneNumber, String dCode)
			throws PayException {
		// Only the phone number is checked; dCode is sent as given.
		if (StringUtil.isEmpty(phoneNumber)) {
			LogUtil.log("Pay", "手机号不能为空!");
			throw new PayException("手机号不能为空!");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "CheckActCode");
		params.put("PhoneNumber", phoneNumber);
		params.put("DCode", dCode);

		return parseResponse(doRequest(this.baseUrl, params));
	}

	Response GetRejectReas(String customerNo) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "GetRejectReas");
		params.put("CustomerID", customerNo);
		// Sends only the customer number, and the reply is kept whole.
		return parseResponse(doRequest(this.baseUrl, params));
	}

	Response micropay(String customerNo, String pid, String money,
			String authcode, String phone) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "micropay");
		params.put("CustomerID", customerNo);
		params.put("pid", pid);
		params.put("money", money);

		params.put("authcode", authcode);
		params.put("Phone", phone);
		// The raw body is kept in res before it is parsed.
		this.res = doRequest(this.baseUrl, params);
		return parseResponse(this.res);
	}

	Response queryMicropay(String customerNo, String code) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "querymicropay");
		params.put("CustomerID", customerNo);
		// code is sent as orderid.
		params.put("orderid", code);
		return parseResponse(doRequest(this.baseUrl, params));
	}

	private void doPostJava(String url, final Map<String, String> params,
			final BeanListener listener) {
		// Without a network connection, the listener's onError is called with a message and
		// nothing is queued.
		if (ApplicationUtil.NetWorkIsAlive(this.context)) {
			if (listener != null) {
				listener.onStart("");
			}
			// getRequest builds a form POST whose body comes from params via getParams.
			Request request = getRequest(Request.Method.POST, url, params, listener);
			request.setTag(RequestTag);
			// The queue is created lazily on the first post and reused afterwards.
			if (this.mRequestQueue == null) {
				this.mRequestQueue = Volley.newRequestQueue(this.context);
			}
			this.mRequestQueue.add(request);
		} else if (listener != null) {
			listener.onError("", "", "当前无网络，请检查网络设置!");
		}
	}

	private Request<String> getRequest(int method, String url,
			final Map<String, String> params, final BeanListener listener) {
		Request result = null;
		// Only POST is handled, and doPostJava passes only POST.
		if (method == Request.Method.POST) {
			result = new StringRequest(method, url,
					new com.android.volley.Response.Listener<String>() {
						public void onResponse(String response) {
							LogUtil.log("Pay", response.toString());
							com.teltalio.pay.http.Response response_obj = null;
							try {
								// A parse failure reports onError with the message; response_obj
								// then stays null and no second callback fires.
								response_obj = Pay.this
										.parseNoActionResponse(response);
							} catch (Exception e) {
								e.printStackTrace();
								if (listener != null) {
									listener.onError("", "", e.getMessage());
								}
							}
							// flag 0, which comes from a retcode of 000000, goes to onCompelete,
							// and any other flag to onError with the error code and message.
							if (listener != null && response_obj != null)
								if (response_obj.flag == 0)
									listener.onCompelete("", response_obj);
								else
									listener.onError("",
											response_obj.errorCode,
											response_obj.errorMsg);
						}
					}, new com.android.volley.Response.ErrorListener() {
						// Volley failures such as timeouts are passed on with the error message
						// used as both code and message.
						public void onErrorResponse(VolleyError error) {
							if (listener != null) {
								listener.onError("", error.getMessage(),
										error.getMessage());
							}
						}
					}) {
				// Volley form-encodes this map into the request body.
				protected Map<String, String> getParams()
						throws AuthFailureError {
					return Pay.dealPostParams(params);
				}

				// Every Volley post carries the header client_tag 4.
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("client_tag", "4");
					return headers;
				}
			};
		}
		// DefaultRetryPolicy with the 20000 ms timeout, zero retries and backoff 1.0 allows one
		// attempt per request.
		if (this.mRetryPolicy == null) {
			this.mRetryPolicy = new DefaultRetryPolicy(TIMEOUT, 0, 1.0F);
		}
		result.setRetryPolicy(this.mRetryPolicy);
		return result;
	}

	private static Map<String, String> dealPostParams(
			Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		// Only logs the joined form. For example, a map of a=1 and b=2 logs "a=1&b=2" in HashMap
		// iteration order.
		if (!params.isEmpty()) {
			Set<String> keys = params.keySet();
			int index = 0;
			for (String key : keys) {
				if (index == 0)
					builder.append(key + "=" + params.get(key));
				else {
					builder.append("&" + key + "=" + params.get(key));
				}
				index++;
			}
		}
		LogUtil.log("Pay", builder.toString());
		// The same map is returned unchanged for Volley to encode.
		return params == null ? new HashMap() : params;
	}

	protected String doRequest(String url, Map<String, Object> params)
			throws PayException {
		// The network check runs only when context is set; offline it throws PayException(9000)
		// before addParams.
		if ((this.context != null)
				&& (!ApplicationUtil.NetWorkIsAlive(this.context))) {
			throw new PayException(9000);
		}
		// A URL without ashx gets the handler path. For example, base B becomes "B/Deal.ashx?",
		// while a URL already containing ashx is used as is.
		if (!url.contains("ashx"))
			url = url + "/" + this.ashx + "?";
		// addParams mutates the caller's map, so callers can read flowId back after this call.
		params = addParams(params);
		return this.http.doRequest("POST", url, params);
	}

	/**
	 * Same connectivity check and URL handling as doRequest, but without addParams, so the caller
	 * supplies any common fields.
	 */
	protected String doRequestNoADD(String url, Map<String, Object> params)
			throws PayException {
		if ((this.context != null)
				&& (!ApplicationUtil.NetWorkIsAlive(this.context))) {
			throw new PayException(9000);
		}
		if (!url.contains("ashx"))
			url = url + "/" + this.ashx + "?";
		return this.http.doRequest("POST", url, params);
	}

	com.teltalio.model.response.Response yuebaoaccountin(String customerNo,
			String pwd, String money) throws PayException {
		// Account, password and amount must be non-empty, and are checked in that order.
		if (StringUtil.isEmpty(customerNo)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(pwd)) {
			LogUtil.log("Pay", "支付密码不能为空");
			throw new PayException("支付密码不能为空");
		}
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "金额不能为空");
			throw new PayException("金额不能为空");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Pwd", pwd);
		params.put("Money", money);
		params.put("action", "yuebaoaccountin");

		// The reply goes through PayResponse.onParse, so parseResponse's 9001 re-sign step does
		// not run.
		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response yuebaoaccountout(String customerNo,
			String pwd, String money) throws PayException {
		// Uses the same checks and fields as yuebaoaccountin, under the yuebaoaccountout action.
		if (StringUtil.isEmpty(customerNo)) {
			LogUtil.log("Pay", "账户不能为空!");
			throw new PayException("账户不能为空!");
		}
		if (StringUtil.isEmpty(pwd)) {
			LogUtil.log("Pay", "支付密码不能为空");
			throw new PayException("支付密码不能为空");
		}
		if (StringUtil.isEmpty(money)) {
			LogUtil.log("Pay", "金额不能为空");
			throw new PayException("金额不能为空");
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Pwd", pwd);
		params.put("Money", money);
		params.put("action", "yuebaoaccountout");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getyuebaoaccountdetails(String customerNo,
			String Count, String type, String Day, String HistoryDay)
			throws PayException {
		// No argument is checked; all five are forwarded as given.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Count", Count);
		params.put("type", type);
		params.put("Day", Day);
		params.put("HistoryDay", HistoryDay);
		params.put("action", "getyuebaoaccountdetails");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getyuebaoratehistory(String customerNo,
			String Day) throws PayException {
		// Only the customer number and Day are sent, plus MAC.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("Day", Day);
		params.put("action", "getyuebaoratehistory");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response yuebaoaccountinfo(String customerNo)
			throws PayException {
		// Sends the customer number and MAC only.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("action", "yuebaoaccountinfo");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getcustomeractiveinfo(String customerNo)
			throws PayException {
		// Same fields as yuebaoaccountinfo under a different action.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CustomerID", customerNo);
		params.put("action", "getcustomeractiveinfo");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getactivecustomercheck(String customerNo,
			String CVV2, String MobilePhone, String OrderID, String VerfyCode,
			String BankCardFontPhoto, String BankCardBackPhoto,
			String BankCardNumber, String CardDate) throws PayException {
		// All card and verification fields are forwarded without checks, with the photo names as
		// given.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CVV2", CVV2);
		params.put("VerfyCode", VerfyCode);
		params.put("MobilePhone", MobilePhone);
		params.put("OrderID", OrderID);
		params.put("CustomerID", customerNo);
		params.put("BankCardFontPhoto", BankCardFontPhoto);
		params.put("BankCardBackPhoto", BankCardBackPhoto);
		params.put("BankCardNumber", BankCardNumber);
		params.put("CardDate", CardDate);
		params.put("action", "activecustomercheck");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response getbankcardauthentication(
			String customerNo, String CVV2, String MobilePhone, String OrderID,
			String UserName, String UserIDs, String BankCardNumber,
			String CardDate, String VerfyCode, String bankCardFontPhoto,
			String bankCardBackPhoto) throws PayException {
		// Forwards the holder identity and card fields for bank-card authentication.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("CVV2", CVV2);
		params.put("MobilePhone", MobilePhone);
		params.put("OrderID", OrderID);
		params.put("CustomerID", customerNo);
		params.put("UserName", UserName);
		params.put("UserIDs", UserIDs);
		params.put("BankCardNumber", BankCardNumber);
		params.put("CardDate", CardDate);
		params.put("VerfyCode", VerfyCode);
		params.put("BankCardFontPhoto", bankCardFontPhoto);
		params.put("BankCardBackPhoto", bankCardBackPhoto);
		params.put("action", "bankcardauthentication");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	Response getBankcardAuthenticationList(String customerNo, String page,
			String count) throws PayException {
		String response = null;
		if (DEBUG) {
			try {
				response = createResponse(new JSONObject());
			} catch (Exception e) {
			}
		} else {
			// Page and Count are forwarded as given.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("action", "getauthenticatedbankcards");
			params.put("CustomerID", customerNo);
			params.put("Page", page);
			params.put("Count", count);

			response = doRequest(this.baseUrl, params);
		}
		return parseResponse(response);
	}

	com.teltalio.model.response.Response getverfycode(String customerNo,
			String MobilePhone) throws PayException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("MAC", getMac());
		params.put("MobilePhone", MobilePhone);
		params.put("CustomerID", customerNo);
		// SMSType is fixed to "3" for this request.
		params.put("SMSType", "3");
		params.put("action", "getverfycode");

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	com.teltalio.model.response.Response requestProcess(String customerNo,
			String pid, String process) throws PayException {
		// No action key is put here, so apart from the three given fields only the addParams
		// fields are sent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("CustomerID", customerNo);
		params.put("pid", pid);
		params.put("Process", process);

		String res = doRequest(this.baseUrl, params);
		PayResponse ret_obj = new PayResponse();
		ret_obj.onParse(res);
		return ret_obj;
	}

	static String EncriptBankPasswd(Context context, String str, String customerId)
			throws PayException {
		// The bank password is RSA-encrypted with the customer's cached key and no hashing.
		return onEncrptData(context, str, customerId);
	}

	static String EncriptPayPasswd(Context context, String str, String customerId)
			throws PayException {
		// The pay password is MD5-hashed first, then RSA-encrypted with the customer's cached key.
		return onEncrptData(context, EncrptUtil.getMd5String(str), customerId);
	}

	// Maps an update type to the request key carrying its value
	private String getKeyStr(int modId) {
		String Str = "";
		// Only types 1, 2, 3, 5 and 7 have keys. Any other type, including 4 and 6, yields an
		// empty key, so updatecustomerinfo sends the value under an empty name.
		switch (modId) {
		case 1:
			Str = "CustomerName";
			break;
		case 2:
			Str = "CustomerType";
			break;
		case 3:
			Str = "MobilePhone";
			break;
		case 5:
			Str = "customerAddress";
			break;
		case 7:
			Str = "ReturnAddress";
			break;
		default:
			break;
		}
		return Str;
	}

	private String getMac() {
		// Returns the same fixed text on every call, so every request that sets MAC carries the
		// same value.
		return "ceshimac";
	}
}
