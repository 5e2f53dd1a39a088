package com.teltalio.pay.http;

import android.content.Context;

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
 * The methods are package-private, so only types in com.teltalio.pay.http can call them. Each call
 * waits for Http.doRequest to return its reply string. Validation failures and replies that are
 * not valid JSON reach the caller as PayException rather than as a Response with flag 0.
 */
public class P2PNetwork {



	private static final String TAG = "P2PNetwork";
	/**
	 * This field is static and not final, so setting it switches every instance at once. When it
	 * is true, request methods build no map, send nothing and parse the canned JSON literal in
	 * their DEBUG branch.
	 */
	private static boolean DEBUG = false;
	/**
	 * Holds the most recent flow ID produced by generateFlowID. Because it is static, all
	 * instances overwrite the same value, and it reflects whichever request was stamped last.
	 */
	private static String FLOWID = "";
	private int reverseCount = 0;
	private String userAccount;
	/**
	 * Only lastDealParam reads this field. A null Context is accepted and simply leaves
	 * LastTimeDeal out of every request.
	 */
	private Context context;
	/**
	 * Created once in the constructor and reused for every POST this instance sends.
	 */
	private Http http;
	/**
	 * Every operation posts to this same URL. Operations are told apart by the action or Action
	 * entry in the parameter map, not by the path.
	 */
	private String baseUrl;

	private String reverseFlowID = "";

	/**
	 * 网络初始化
	 * 
	 * @param context
	 */
	public P2PNetwork(Context context, String baseUrl) {
		// Neither argument is checked here. baseUrl is used as given on each request, and context
		// may be null.
		this.context = context;
		this.baseUrl = baseUrl;
		http = new Http();
	}

	/**
	 * 登录
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PLogin(String userAccount, String loginPwd) throws PayException {
		// Starts empty and is replaced before parsing, either by the canned DEBUG reply or by the
		// server's reply string.
		String returnData = "";
		// Checks run in order and stop at the first failure, so an empty account is reported even
		// when the password is also empty.
		if (StringUtil.isEmpty(userAccount)) {
			LogUtil.log(TAG, "登录时,用户名不能为空");
			throw new PayException("登录时,用户名不能为空");
		}

		if (StringUtil.isEmpty(loginPwd)) {
			LogUtil.log(TAG, "登录时,登录密码不能为空!");
			throw new PayException("登录时,登录密码不能为空!");
		}

		// With DEBUG set, the reply is a fixed literal, so any credentials that pass validation
		// produce the same parsed Response.
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\",\"Data\":{\"MemberId\":\"A071501290000001\",\"MemberName\":\"testuser\",\"AccountType\":1,\"Age\":20,\"Balance\":12345.000,\"Freeze\":112695.980,\"Province\":\"北京市\",\"City\":\"北京市\",\"Industry\":\"金融\",\"IsMarried\":0,\"IncomeMoney\":100000.00}}";
		} else {
			// urlFlag is just a local alias of baseUrl; every request method posts to that same
			// address.
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "Login");
			map.put("UserAccount", userAccount);
			// Only the MD5 digest produced by EncrptUtil goes into the map; the plain password is
			// not placed in any parameter.
			map.put("Password", EncrptUtil.getMd5String(loginPwd));
			// addParams adds entries to this same map and returns it, allocating a new map only
			// for null input. The reassignment keeps map pointing at the object that carries the
			// extra entries.
			map = addParams(map);
			// The reply string is handed to parseResponse as it is. parseResponse turns any reply
			// that is not a JSON object into a PayException.
			returnData = http.doRequest("POST", urlFlag, map);
		}
		// Passing "data" copies the reply's data member, whatever its JSON type, into
		// Response.data. The value is null when that member is absent.
		return parseResponse(returnData, "data");
	}

	/**
	 * 注册
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PRegist(String platMemberID, String mType, String accountName,
			String loginPwd, String repwd, String phoneNumber, String checkCode, String age,
			String province, String city, String industry, String isMarried,
			String incomeMoney, String extra13, String extra14)
					throws PayException {
		// There are two overloads of this method, distinguished by argument count. This one takes
		// 15 strings and sends Age; the 17-argument one sends identity fields instead.
		String returnData = "";

		if (StringUtil.isEmpty(platMemberID)) {
			LogUtil.log(TAG, "平台会员ID不能为空");
			throw new PayException("平台会员ID不能为空");
		}

		if (StringUtil.isEmpty(mType)) {
			LogUtil.log(TAG, "平台会员类型不能为空");
			throw new PayException("平台会员类型不能为空");
		}

		if (StringUtil.isEmpty(accountName)) {
			LogUtil.log(TAG, "注册账户名称不能为空");
			throw new PayException("注册账户名称不能为空");
		}

		if (StringUtil.isEmpty(loginPwd)) {
			LogUtil.log(TAG, "登录密码不能为空");
			throw new PayException("登录密码不能为空");
		}

		// loginPwd is known to be non-empty here, so calling equals on it cannot fail. A null or
		// different repwd throws the mismatch message: loginPwd "abc" with repwd "abd" gives false
		// and stops before any request.
		if (!loginPwd.equals(repwd)) {
			LogUtil.log(TAG, "输入的两次密码不相同");
			throw new PayException("输入的两次密码不相同");
		}

		if (StringUtil.isEmpty(phoneNumber)) {
			LogUtil.log(TAG, "手机号不能为空");
			throw new PayException("手机号不能为空");
		}

		if (StringUtil.isEmpty(checkCode)) {
			LogUtil.log(TAG, "短信验证码不能为空");
			throw new PayException("短信验证码不能为空");
		}

		// The canned reply has only flag and errorMessage, so Response.data stays null even though
		// "data" is requested.
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// The action string is sent exactly as spelled, and the other P2PRegist overload uses
			// the same value.
			map.put("action", "Regesit");
			map.put("platMemberID", platMemberID);
			map.put("MType", mType);
			map.put("AccountName", accountName);
			map.put("phoneNumber", phoneNumber);
			map.put("checkCode", checkCode);
			map.put("Password", EncrptUtil.getMd5String(loginPwd));
			// Optional profile fields are not validated and go into the map as given, including
			// null. extra13 and extra14 are not placed in the map at all.
			map.put("Age", age);
			map.put("Province", province);
			map.put("City", city);
			map.put("Industry", industry);
			map.put("IsMarried", isMarried);
			map.put("IncomeMoney", incomeMoney);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取标的列表
	 * 
	 * @param pageIndex
	 *            分页查询的页数
	 * @param pageSize
	 *            分页查询一页的大小
	 * @param status
	 *            标的的竞标状态
	 * @return
	 * @throws PayException
	 */
	Response P2PProductList(String pageIndex, String pageSize, String status)
			throws PayException {
		// No argument is validated here. Paging values go under the short keys pi and ps, and the
		// bid status under status, without any range check.
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "loanlist_fb");
			map.put("pi", pageIndex);
			map.put("ps", pageSize);
			map.put("status", status);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取标的信息
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PProductDetail(String loanId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"data\":{\"Name\":\"我想买车,贷款\",\"LoanId\":\"P2P_184746095adf0\",\"MemberId\":\"A071501290000001\",\"TenderTime\":\"2015/1/14 18:47:46\",\"LoanMoney\":200000.000,\"YieldRate\":0,\"LoanExpect\":12,\"RepaymentType\":1,\"ArLoanMoney\":33332.000}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "loandetail_fb");
			// The loan ID is sent under the lower-case key loanId. The bid, repayment and
			// rejection calls use LoanID instead, so each action keeps its own key spelling.
			map.put("loanId", loanId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取个人信息
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PMemberInformation(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"data\":{\"MemberId\":\"A071501290000001\",\"MemberName\":\"测试张三P2P\",\"Age\":20,\"IsMarried\":0,\"Provice\":\"北京市\",\"City\":\"北京市\",\"Industry\":\"金融\",\"IncomeOfYear\":500000,\"PhoneNumber\":\"13900000000\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "baseinfo");
			// This group of queries identifies the member by the short key mid. Other methods send
			// the same argument as P2PMemberID, MID or MemberID.
			map.put("mid", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取交易记录统计
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PLoanCountNotes(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"data\":{\"MemberId\":\"A071501290000001\",\"MemberName\":\"测试张三P2P\",\"Total\":1,\"FaBu\":2,\"FangKuan\":3,\"Complate\":4,\"YuQi\":5}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Same request shape as P2PMemberInformation; only the action value differs.
			map.put("action", "Statistic");
			map.put("mid", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取投标笔数
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PBidNotes(String loanId, String pageIndex, String pageSize)
			throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"LoanId\":\"P2P_184746095adf0\",\"Name\":\"我想买车,贷款\",\"INVID\":\"123\",\"InvestMoney\":16666.000,\"Status\":0,\"InvestTime\":\"2015/1/29\",\"FootMoney\":200.00,\"Remark\":\"看好\",\"MemberId\":\"A071501290000001\",\"MemberName\":\"张三\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Lists bids for one loan, keyed by loanId and paged by pi and ps. P2PInvestNotes
			// below lists bids by member instead.
			map.put("action", "investlist_loan");
			map.put("loanId", loanId);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取会员投标笔数
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PInvestNotes(String memberId, String pageIndex, String pageSize,
			String stautus) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"LoanId\":\"P2P_184746095adf0\",\"Name\":\"我想买车,贷款\",\"INVID\":\"123\",\"InvestMoney\":16666.000,\"Status\":0,\"InvestTime\":\"2015/1/29\",\"FootMoney\":200.00,\"Remark\":\"看好\",\"MemberId\":\"A071501290000001\",\"MemberName\":\"张三\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "investlist_member");
			map.put("mid", memberId);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);
			// The parameter is named stautus but is sent under status, the same key P2PProductList
			// uses.
			map.put("status", stautus);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取贷款笔数
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PLoanNotes(String memberId, String pageIndex, String pageSize)
			throws PayException {
		String returnData = "";
		if (DEBUG) {
			// 测试数据
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"LoanId\":\"P2P_184746095adf0\",\"Name\":\"我想买车,贷款\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":0.16,\"LoanExpect\":12,\"Images\":\"\",\"SubmitTime\":\"2015/1/14 18:47:46\",\"Status\":6}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "loanrecard");
			// Sends the member under memberId. P2PLoanNotesV194 posts the same loanrecard action
			// with the member under P2PMemberID and otherwise matches this method.
			map.put("memberId", memberId);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}
	
	/**
	 * 1.9.4获取贷款笔数
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PLoanNotesV194(String memberId, String pageIndex, String pageSize)
			throws PayException {
		String returnData = "";
		if (DEBUG) {
			// 测试数据
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"LoanId\":\"P2P_184746095adf0\",\"Name\":\"我想买车,贷款\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":0.16,\"LoanExpect\":12,\"Images\":\"\",\"SubmitTime\":\"2015/1/14 18:47:46\",\"Status\":6}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "loanrecard");
			map.put("P2PMemberID", memberId);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}


	/**
	 * 获取资金账户统计
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PAccountCapital(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"data\":{\"Total\":10000,\"Balance\":10000,\"Freeze\":10000,\"FootMoney\":10000,\"LoanMoney\":200000.000,\"InvestMoney\":10000,\"Accrual\":10000,\"SettleFootMoney\":1070800.000,\"SettleInvestMoney\":1070800.000,\"SettleAccrual\":1070800.000,\"TotalLoanMoney\":10000,\"LoanAccrual\":10000,\"LoanMoney\":10000}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "accountinfo");
			map.put("mid", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取余额
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PAccountBalance(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"data\":{\"MemberId\":\"A071501290000001\",\"MemberName\":\"测试张三P2P\",\"Balance\":\"1201221121.11\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "balance");
			map.put("mid", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}


	/**
	 * 账户转入
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PCapitalIn(String memberId, String money, String payPwd)
			throws PayException {
		String returnData = "";

		// Only the amount and the password are checked. memberId is sent as given, and the amount
		// is not parsed, so any non-empty string reaches the server unchanged.
		if (StringUtil.isEmpty(money)) {
			LogUtil.log(TAG, "转入金额不能为空");
			throw new PayException("转入金额不能为空");
		}

		if (StringUtil.isEmpty(payPwd)) {
			LogUtil.log(TAG, "商户支付密码不能为空");
			throw new PayException("商户支付密码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"转入成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// This method and P2PCapitalOut send identical fields and differ only in the action
			// value.
			map.put("action", "SysMoneyToP2p");
			map.put("P2PMemberID", memberId);
			map.put("Money", money);
			// The pay password is hashed the same way as the login password before it is sent.
			map.put("Password", EncrptUtil.getMd5String(payPwd));

			map = addParams(map);

			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 账户转出
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PCapitalOut(String memberId, String money, String payPwd)
			throws PayException {
		String returnData = "";

		if (StringUtil.isEmpty(money)) {
			LogUtil.log(TAG, "转出金额不能为空");
			throw new PayException("转出金额不能为空");
		}

		if (StringUtil.isEmpty(payPwd)) {
			LogUtil.log(TAG, "理财支付密码不能为空");
			throw new PayException("理财支付密码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"转入成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "P2pMoneyToSys");
			map.put("P2PMemberID", memberId);
			map.put("Money", money);
			map.put("Password", EncrptUtil.getMd5String(payPwd));

			map = addParams(map);

			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/** 
	 * 投标处理
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PCertainBid(String memberId, String loanId, String money,
			String payPwd) throws PayException {
		String returnData = "";
		if (StringUtil.isEmpty(money)) {
			LogUtil.log(TAG, "投标金额不能为空");
			throw new PayException("投标金额不能为空");
		}

		if (StringUtil.isEmpty(payPwd)) {
			LogUtil.log(TAG, "支付密码不能为空");
			throw new PayException("支付密码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"购买成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Unlike the balance transfers, a bid also names the loan under LoanID.
			map.put("action", "InvestLoan");
			map.put("P2PMemberID", memberId);
			map.put("Money", money);
			map.put("LoanID", loanId);
			map.put("Password", EncrptUtil.getMd5String(payPwd));

			map = addParams(map);

			returnData = http.doRequest("POST", urlFlag, map);
		}
		// Passing null means no data member is read, so callers get only flag, errorCode and
		// errorMsg.
		return parseResponse(returnData, null);
	}


	/**
	 * 开始借款
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PApplyLoan(String memberId, String payPwd, String loanTittle,
			String loanMoney, String desc, String financeLimit,
			String totalTerm, String payType, String loanRate,
			String matterType, String matterName, String matterDes,
			String matterImg) throws PayException {
		String returnData = "";

		// Validation order, not parameter order, decides which message the caller sees. The order
		// is: title, amount, description, repayment type, funding period, term count, rate,
		// collateral type, item name, then pay password.
		if (StringUtil.isEmpty(loanTittle)) {
			LogUtil.log(TAG, "借款标题不能为空");
			throw new PayException("借款标题不能为空");
		}
		if (StringUtil.isEmpty(loanMoney)) {
			LogUtil.log(TAG, "借款金额不能为空");
			throw new PayException("借款金额不能为空");
		}
		if (StringUtil.isEmpty(desc)) {
			LogUtil.log(TAG, "借款描述不能为空");
			throw new PayException("借款描述不能为空");
		}
		if (StringUtil.isEmpty(payType)) {
			LogUtil.log(TAG, "还款方式不能为空");
			throw new PayException("还款方式不能为空");
		}
		if (StringUtil.isEmpty(financeLimit)) {
			LogUtil.log(TAG, "筹标期限不能为空");
			throw new PayException("筹标期限不能为空");
		}
		if (StringUtil.isEmpty(totalTerm)) {
			LogUtil.log(TAG, "还款期数不能为空");
			throw new PayException("还款期数不能为空");
		}
		if (StringUtil.isEmpty(loanRate)) {
			LogUtil.log(TAG, "年利率不能为空");
			throw new PayException("年利率不能为空");
		}
		// 抵押物
		if (StringUtil.isEmpty(matterType)) {
			LogUtil.log(TAG, "抵押物不能为空");
			throw new PayException("抵押物不能为空");
		}

		if (StringUtil.isEmpty(matterName)) {
			LogUtil.log(TAG, "物品名称不能为空");
			throw new PayException("物品名称不能为空");
		}

		if (StringUtil.isEmpty(payPwd)) {
			LogUtil.log(TAG, "支付密码不能为空");
			throw new PayException("支付密码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"申请成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "RequestLoan");
			map.put("P2PMemberID", memberId);
			map.put("Password", EncrptUtil.getMd5String(payPwd));
			map.put("LoanTittle", loanTittle);
			map.put("LoanMoney", loanMoney);
			map.put("Desc", desc);
			map.put("FinanceLimit", financeLimit);
			map.put("TotalTerm", totalTerm);
			map.put("PayType", payType);
			map.put("LoanRate", loanRate);
			map.put("MatterType", matterType);
			map.put("MatterName", matterName);
			// matterDes and matterImg are optional. They are left out only when null, so an empty
			// string is still sent as an empty value.
			if (matterDes != null) {
				map.put("MatterDes", matterDes);
			}
			if (matterImg != null) {
				map.put("MatterImg", matterImg);
			}
			map = addParams(map);

			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}

	/**
	 * 获取自动投标设置
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PGetAutomaticBid(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"data\":{\"mid\":\"A23116556454511455\",\"account\":10000,\"mr\":0.16,\"rt\":1,\"Minlimit\":2000.000,\"Maxlimit\":10000,\"Mrt\":2,\"Status\":1}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "loadAutoBid");
			map.put("mid", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 设置自动投标参数
	 * 
	 * @param memberId
	 *            注册时候的用户ID
	 * @param balance
	 *            余额设置
	 * @param minRate
	 *            最小年利率(%)
	 * @param repayType
	 *            还款方式
	 * @param minLimit
	 *            最小投标金额
	 * @param maxLimit
	 *            最大投标金额
	 * @param mrt
	 *            最大期限
	 * @param statuts
	 *            投标开关
	 * @param mar
	 * @return
	 * @throws PayException
	 */
	Response P2PSaveAutomaticBid(String memberId, String balance,
			String minRate, String repayType, String minLimit, String maxLimit,
			String mrt, String statuts, String mar) throws PayException {
		String returnData = "";

		// Both limits must be non-empty before they are parsed below, so the comparison never
		// receives an empty string.
		if (StringUtil.isEmpty(minLimit)) {
			LogUtil.log(TAG, "最小投标金额不能为空");
			throw new PayException("最小投标金额不能为空");
		}
		if (StringUtil.isEmpty(maxLimit)) {
			LogUtil.log(TAG, "最大投标金额不能为空");
			throw new PayException("最大投标金额不能为空");
		}
		// Float.valueOf parses both strings, and a non-numeric value throws NumberFormatException,
		// which is not a PayException. For example, minLimit "2000" with maxLimit "1000" gives
		// 1000 < 2000 and throws, while equal limits such as "2000" and "2000" pass.
		if (Float.valueOf(maxLimit) < Float.valueOf(minLimit)) {
			LogUtil.log(TAG, "最大投标金额不能小于最小投标金额");
			throw new PayException("最大投标金额不能小于最小投标金额");
		}
		// The remaining checks run only after the limits compare correctly, so an inverted range
		// is reported before a missing repayment type.
		if (StringUtil.isEmpty(repayType)) {
			LogUtil.log(TAG, "还款方式不能为空");
			throw new PayException("还款方式不能为空");
		}
		if (StringUtil.isEmpty(mrt)) {
			LogUtil.log(TAG, "最大借款期数不能为空");
			throw new PayException("最大借款期数不能为空");
		}
		if (StringUtil.isEmpty(minRate)) {
			LogUtil.log(TAG, "最小年利率不能为空");
			throw new PayException("最小年利率不能为空");
		}
		if (StringUtil.isEmpty(balance)) {
			LogUtil.log(TAG, "余额设置不能为空");
			throw new PayException("余额设置不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"设置成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "insertAutoBid");
			// balance is sent under account and repayType under rt. These short keys mirror the
			// fields in the canned loadAutoBid reply of P2PGetAutomaticBid.
			map.put("account", balance);
			map.put("mr", minRate);
			map.put("Minlimit", minLimit);
			map.put("Maxlimit", maxLimit);
			map.put("Mrt", mrt);
			// statuts and mar are not validated and may be sent as null or empty.
			map.put("Status", statuts);
			map.put("mid", memberId);
			map.put("rt", repayType);
			map.put("mar", mar);

			map = addParams(map);

			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}

	/**
	 * 查询投资流水
	 * 
	 * @param memberId
	 * @param dateType
	 *            类型
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws PayException
	 */
	Response P2PInvestDetail(String memberId, String dateType,
			String pageIndex, String pageSize) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"LoanId\":\"P2P_184746095adf0\",\"Name\":\"我想买车,贷款\",\"INVID\":\"I061501310000002\",\"InvestMoney\":200000.000,\"MemberId\":A071501290000001,\"MemberName\":\"张三\",\"FootMoney\":21416.000,\"Status\":\"1\",\"Remark\":\"\",\"InvestTime\":\"2015/1/31 15:27:51\",\"FootTime\":\"2015/3/31 15:27:51\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "flow");
			map.put("mid", memberId);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);
			// dateType travels under the key type, and no value check is done on it here.
			map.put("type", dateType);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 设置个人信息
	 * 
	 * @param memberId
	 * @param username
	 * @param age
	 * @param province
	 * @param city
	 * @param industry
	 * @param isMarried
	 * @param incomeMoney
	 * @return
	 * @throws PayException
	 */
	Response P2PSetOneselfInformation(String memberId, String username,
			String age, String province, String city, String industry,
			String isMarried, String incomeMoney) throws PayException {
		String returnData = "";

		// Only the name is required; the other profile fields are sent as given. A twelve-argument
		// overload posts the same ModifyMember action with a different set of fields.
		if (StringUtil.isEmpty(username)) {
			LogUtil.log(TAG, "姓名不能为空");
			throw new PayException("姓名不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"修改成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "ModifyMember");
			map.put("P2PMemberID", memberId);
			map.put("AccountName", username);
			map.put("Age", age);
			map.put("Province", province);
			map.put("City", city);
			map.put("Industry", industry);
			map.put("IsMarried", isMarried);
			map.put("IncomeMoney", incomeMoney);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}

	/**
	 * 查询还款纪录
	 * 
	 * @param memberId
	 * @param type
	 *            记录类型
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws PayException
	 */
	Response P2PRepaymentNotesList(String memberId, String type,
			String pageIndex, String pageSize) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"LoanId\":\"P2P_184746095adf0\",\"Name\":\"我想买车,贷款\",\"LoanMoney\":200000.000,\"MemberId\":\"M0140411000002\",\"LoanExpect\":12,\"CurrentTerm\":1,\"ReTime\":\"2015/1/14\",\"ReMoney\":100.000,\"ReAccrual\":0.000,\"ReAddAccrual\":0.000}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "stage");
			map.put("mid", memberId);
			// No argument is checked here. The record type goes under rType, and paging uses the
			// same pi and ps keys as the other list queries.
			map.put("rType", type);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取交易列表
	 * 
	 * @param memberId
	 * @param pageIndex
	 * @param pageSize
	 * @param oType
	 *            订单类型
	 * @param status
	 *            交易状态
	 * @return
	 * @throws PayException
	 */
	Response P2PTradeNotesList(String memberId, String pageIndex,
			String pageSize, String oType, String status) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"OrderId\":\"P0715013100001\",\"LoanId\":\"L0715013100001\",\"OrderMoney\":200000.000,\"ShowXu\":10.0,\"MemberId\":A071501290000001,\"Status\":1,\"DealType\":0,\"FinanceStatus\":0,\"OrderType\":1,\"OrderTime\":\"2015/1/31 15:09:01\",\"Remark\":\"\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "order");
			map.put("mid", memberId);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);
			// oType and status are both sent even when they are null or empty.
			map.put("oType", oType);
			map.put("status", status);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 修改支付密码和登录密码
	 * 
	 * @param memberId
	 *            注册的时候用户id
	 * @param userAccount
	 *            账户名称
	 * @param oldPassword
	 *            原始密码
	 * @param newPassword
	 *            新密码密码
	 * @param repeatPwd
	 *            确认密码
	 * @return
	 * @throws PayException
	 */
	Response P2PChangePassword(String memberId, String userAccount,
			String oldPassword, String newPassword, String repeatPwd)
					throws PayException {
		String returnData = "";

		if (StringUtil.isEmpty(oldPassword)) {
			LogUtil.log(TAG, "原始密码不能为空");
			throw new PayException("原始密码不能为空");
		}

		if (StringUtil.isEmpty(newPassword)) {
			LogUtil.log(TAG, "新密码密码不能为空");
			throw new PayException("新密码密码不能为空");
		}

		if (StringUtil.isEmpty(repeatPwd)) {
			LogUtil.log(TAG, "确认密码不能为空");
			throw new PayException("确认密码不能为空");
		}

		// All three passwords are non-empty by this point, so equals is called on a non-null
		// value. repeatPwd is used only for this comparison and is not sent.
		if (!newPassword.equals(repeatPwd)) {
			LogUtil.log(TAG, "两次密码输入不一致");
			throw new PayException("两次密码输入不一致");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"修改成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "ModifyPassword");
			map.put("P2PMemberID", memberId);
			map.put("AccountName", userAccount);
			// Both the old and the new password are sent only as MD5 digests.
			map.put("oldPassword", EncrptUtil.getMd5String(oldPassword));
			map.put("newPassword", EncrptUtil.getMd5String(newPassword));

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param phoneNumber
	 * @return
	 * @throws PayException
	 */
	Response P2PGetVerificationCode(String phoneNumber) throws PayException {
		String returnData = "";

		if (StringUtil.isEmpty(phoneNumber)) {
			LogUtil.log(TAG, "请输入手机号");
			throw new PayException("请输入手机号");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"转入成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// The action is spelled verficode as sent. The reply's data is not kept, because
			// parseResponse receives null.
			map.put("action", "verficode");
			map.put("PhoneNumber", phoneNumber);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, null);
	}

	/**
	 * 
	 * 更新头像
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PUpdataPhoto(byte[] bitmapByte) throws PayException {
		String returnData = "";

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"转入成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "updimg");
			// The raw image bytes go into the map as a byte-array value; how they are encoded in
			// the POST is left to Http.doRequest.
			map.put("data", bitmapByte);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 还款
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PRepayment(String memberId, String loanId, String term,
			String payMoney) throws PayException {
		String returnData = "";

		// Only the amount is checked. memberId, loanId and term are sent as given, and the amount
		// is not compared with any due value here.
		if (StringUtil.isEmpty(payMoney)) {
			LogUtil.log(TAG, "还款金额不能为空");
			throw new PayException("还款金额不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"还款成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Unlike the other money-moving calls here, repayment sends no password.
			map.put("action", "RepaymentLoan");
			map.put("mid", memberId);
			map.put("LoanID", loanId);
			map.put("Term", term);
			map.put("PayMoney", payMoney);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, null);
	}

	/**
	 * 获取银行卡列表
	 * 
	 * @param pType
	 *            状态
	 * @return
	 * @throws PayException
	 */
	Response P2PGetBankCard(String memberId, String pType) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"获取成功\",\"data\":{\"MID\":\"AP3243242534545345345\",\"Status\":\"1\",\"Cards\":[{\"AccountType\":\"1\",\"BankCardID\":\"123456789\",\"BankName\":\"中国工商银行\",\"BankCode\":\"1001\",\"BankCardNumber\":\"622202022222222211225412235\",\"AccountName\":\"哈哈哈\",\"AccountUserID\":\"22011452144554444520\",\"BankSubName\":\"工商银行上地分行\",\"Province\":\"北京市\",\"City\":\"北京市\",\"MobileNumber\":\"13888888888\",\"EntryTime\":\"2015/1/31 15:09:01\"}]}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// The bank-card, recharge and withdrawal methods use a capitalised Action key and MID
			// for the member. Map keys are case-sensitive, so Action and action would be distinct
			// entries.
			map.put("Action", "GetBankCardList");
			map.put("MID", memberId);
			map.put("Status", pType);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 绑定银行卡
	 * 
	 * @param memberId
	 *            注册的时候的id
	 * @param accountType
	 *            账户类型
	 * @param bankCode
	 *            当然银行卡所属的银行简码
	 * @param bankCardNumber
	 *            银行卡卡号
	 * @param accountName
	 *            账户名称
	 * @param accountUserID
	 *            身份证号
	 * @param accountBankName
	 *            分行名
	 * @param accountSubBankName
	 *            支行名称
	 * @param province
	 *            省
	 * @param city
	 *            市
	 * @param mobileNumber
	 *            在银行预留的电话号码
	 * @return
	 * @throws PayException
	 */
	Response P2PBindingBankCard(String memberId, String accountType,
			String bankCode, String bankCardNumber, String accountName,
			String accountUserID, String accountBankName,
			String accountSubBankName, String province, String city,
			String mobileNumber) throws PayException {
		String returnData = "";

		// Bank name and sub-branch name are the only card fields left unchecked. The other
		// required fields are tested in this order, and the first empty one is reported.
		if (StringUtil.isEmpty(accountType)) {
			LogUtil.log(TAG, "银行账户类型不能为空");
			throw new PayException("银行账户类型不能为空");
		}
		if (StringUtil.isEmpty(bankCode)) {
			LogUtil.log(TAG, "当然银行卡所属的银行简码不能为空");
			throw new PayException("当然银行卡所属的银行简码不能为空");
		}
		if (StringUtil.isEmpty(bankCardNumber)) {
			LogUtil.log(TAG, "银行卡号不能为空");
			throw new PayException("银行卡号不能为空");
		}
		if (StringUtil.isEmpty(accountName)) {
			LogUtil.log(TAG, "账户名称不能为空");
			throw new PayException("账户名称不能为空");
		}
		if (StringUtil.isEmpty(accountUserID)) {
			LogUtil.log(TAG, "身份证号不能为空");
			throw new PayException("身份证号不能为空");
		}
		if (StringUtil.isEmpty(province)) {
			LogUtil.log(TAG, "开户支行所在省不能为空");
			throw new PayException("开户支行所在省不能为空");
		}
		if (StringUtil.isEmpty(city)) {
			LogUtil.log(TAG, "开户支行所在市不能为空");
			throw new PayException("开户支行所在市不能为空");
		}
		if (StringUtil.isEmpty(mobileNumber)) {
			LogUtil.log(TAG, "电话号码不能为空");
			throw new PayException("电话号码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\",\"data\":{\"MID\":\"AP23523435351001\",\"BankCardID\":\"201415646513215646123\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "BindBankCard");
			map.put("MID", memberId);
			map.put("AccountType", accountType);
			map.put("BankCode", bankCode);
			map.put("BankCardNumber", bankCardNumber);
			map.put("AccountName", accountName);
			map.put("AccountUserID", accountUserID);
			// accountBankName is sent under BankFenName, not under a key matching the parameter
			// name.
			map.put("BankFenName", accountBankName);
			map.put("BankSubName", accountSubBankName);
			map.put("Province", province);
			map.put("City", city);
			map.put("MobileNumber", mobileNumber);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 修改银行卡信息
	 * 
	 * @param memberId
	 *            注册使用的id
	 * @param bankCardId
	 *            请求绑定银行卡列表时获取到的银行卡id
	 * @param accountType
	 *            账户类型
	 * @param bankCode
	 *            当然银行卡所属的银行简码
	 * @param bankCardNumber
	 *            银行卡卡号
	 * @param accountName
	 *            账户名称
	 * @param accountUserID
	 *            身份证号
	 * @param accountBankName
	 *            分行名
	 * @param accountSubBankName
	 *            支行名称
	 * @param province
	 *            省
	 * @param city
	 *            市
	 * @param mobileNumber
	 *            在银行预留的电话号码
	 * @return
	 * @throws PayException
	 */
	Response P2PAlterBankCard(String memberId, String bankCardId,
			String accountType, String bankCode, String bankCardNumber,
			String accountName, String accountUserID, String accountBankName,
			String accountSubBankName, String province, String city,
			String mobileNumber) throws PayException {
		String returnData = "";

		if (StringUtil.isEmpty(accountType)) {
			LogUtil.log(TAG, "银行账户类型不能为空");
			throw new PayException("银行账户类型不能为空");
		}
		if (StringUtil.isEmpty(bankCode)) {
			LogUtil.log(TAG, "当然银行卡所属的银行简码不能为空");
			throw new PayException("当然银行卡所属的银行简码不能为空");
		}
		if (StringUtil.isEmpty(bankCardNumber)) {
			LogUtil.log(TAG, "银行卡号不能为空");
			throw new PayException("银行卡号不能为空");
		}
		if (StringUtil.isEmpty(accountName)) {
			LogUtil.log(TAG, "账户名称不能为空");
			throw new PayException("账户名称不能为空");
		}
		if (StringUtil.isEmpty(accountUserID)) {
			LogUtil.log(TAG, "身份证号不能为空");
			throw new PayException("身份证号不能为空");
		}
		if (StringUtil.isEmpty(province)) {
			LogUtil.log(TAG, "开户支行所在省不能为空");
			throw new PayException("开户支行所在省不能为空");
		}
		if (StringUtil.isEmpty(city)) {
			LogUtil.log(TAG, "开户支行所在市不能为空");
			throw new PayException("开户支行所在市不能为空");
		}
		if (StringUtil.isEmpty(mobileNumber)) {
			LogUtil.log(TAG, "电话号码不能为空");
			throw new PayException("电话号码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\",\"data\":{\"MID\":\"AP23523435351001\",\"BankCardID\":\"201415646513215646123\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "ModifyBankCard");
			map.put("MID", memberId);
			// bankCardId identifies the card to change but is not validated, so an empty ID still
			// reaches the server.
			map.put("BankCardID", bankCardId);
			map.put("AccountType", accountType);
			map.put("BankCode", bankCode);
			map.put("BankCardNumber", bankCardNumber);
			map.put("AccountName", accountName);
			map.put("AccountUserID", accountUserID);
			map.put("BankFenName", accountBankName);
			map.put("BankSubName", accountSubBankName);
			map.put("Province", province);
			map.put("City", city);
			map.put("MobileNumber", mobileNumber);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}
	/**
	 * 修改银行卡信息 1.9.4
	 * 
	 * @param memberId
	 *            注册使用的id
	 * @return
	 * @throws PayException
	 */
	Response P2PAlterBankCardV194(String memberId, String payPwd,
			String accountType, String bankCode, String bankCardNumber,
			String accountName, String accountUserID, String accountBankName,
			String accountSubBankName, String province, String city,
			String mobileNumber) throws PayException {
		String returnData = "";

		if (StringUtil.isEmpty(accountType)) {
			LogUtil.log(TAG, "银行账户类型不能为空");
			throw new PayException("银行账户类型不能为空");
		}
		// This variant replaces the card ID with the pay password. The password is required, sent
		// as an MD5 digest under payPassword, and posted with the same ModifyBankCard action.
		if (StringUtil.isEmpty(payPwd)) {
			LogUtil.log(TAG, "支付密码不能为空");
			throw new PayException("支付密码不能为空");
		}
		if (StringUtil.isEmpty(bankCode)) {
			LogUtil.log(TAG, "当然银行卡所属的银行简码不能为空");
			throw new PayException("当然银行卡所属的银行简码不能为空");
		}
		if (StringUtil.isEmpty(bankCardNumber)) {
			LogUtil.log(TAG, "银行卡号不能为空");
			throw new PayException("银行卡号不能为空");
		}
		if (StringUtil.isEmpty(accountName)) {
			LogUtil.log(TAG, "账户名称不能为空");
			throw new PayException("账户名称不能为空");
		}
		if (StringUtil.isEmpty(accountUserID)) {
			LogUtil.log(TAG, "身份证号不能为空");
			throw new PayException("身份证号不能为空");
		}
		if (StringUtil.isEmpty(province)) {
			LogUtil.log(TAG, "开户支行所在省不能为空");
			throw new PayException("开户支行所在省不能为空");
		}
		if (StringUtil.isEmpty(city)) {
			LogUtil.log(TAG, "开户支行所在市不能为空");
			throw new PayException("开户支行所在市不能为空");
		}
		if (StringUtil.isEmpty(mobileNumber)) {
			LogUtil.log(TAG, "电话号码不能为空");
			throw new PayException("电话号码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\",\"data\":{\"MID\":\"AP23523435351001\",\"BankCardID\":\"201415646513215646123\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "ModifyBankCard");
			map.put("MID", memberId);
			map.put("payPassword", EncrptUtil.getMd5String(payPwd));
			map.put("AccountType", accountType);
			map.put("BankCode", bankCode);
			map.put("BankCardNumber", bankCardNumber);
			map.put("AccountName", accountName);
			map.put("AccountUserID", accountUserID);
			map.put("BankFenName", accountBankName);
			map.put("BankSubName", accountSubBankName);
			map.put("Province", province);
			map.put("City", city);
			map.put("MobileNumber", mobileNumber);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 解绑银行卡
	 * 
	 * @param memberId
	 *            注册的时候的id
	 * @param bankCardId
	 *            请求绑定银行卡列表时获取到的银行卡id
	 * @return
	 * @throws PayException
	 */
	Response P2PDelBankCard(String memberId, String bankCardId)
			throws PayException {
		String returnData = "";

		// No argument is checked here. Both IDs go to the server as given, and only success or
		// failure is parsed.
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "UnBindBankCard");
			map.put("MID", memberId);
			map.put("BankCardID", bankCardId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}

	/**
	 * 充值
	 * 
	 * @param memberId
	 *            注册使用的id
	 * @param bankCardId
	 *            银行卡Id
	 * @param money
	 *            充值金额
	 * @return
	 * @throws PayException
	 */
	Response P2PPlaceAnOrder(String memberId, String bankCardId, String money)
			throws PayException {
		String returnData = "";

		// The card check runs before the amount check, so a request with neither a card nor an
		// amount reports the card first.
		if (StringUtil.isEmpty(bankCardId)) {
			LogUtil.log(TAG, "请完善银行卡信息");
			throw new PayException("请完善银行卡信息");
		}

		if (StringUtil.isEmpty(money)) {
			LogUtil.log(TAG, "金额不能为空");
			throw new PayException("金额不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\",\"data\":{\"MID\":\"AP23523435351001\",\"OrderID\":\"201415646513215646123\",\"BankCardID\":\"201415646513215646123\",\"Money\":\"1000.00\",\"Shouxu\":\"10.00\",\"DateTime\":\"2015/1/31 15:09:01\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "AccountRecharge");
			map.put("MID", memberId);
			map.put("BankCardID", bankCardId);
			map.put("Money", money);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		// The canned reply shows the data member carrying an OrderID. That is the kind of value
		// P2PGetCode and P2PPay take as orderId.
		return parseResponse(returnData, "data");
	}

	/**
	 * 支付
	 * 
	 * @param memberId
	 *            注册id
	 * @param orderId
	 *            充值订单Id
	 * @param verfiCode
	 *            手机验证码
	 * @param password
	 *            密码
	 * @return
	 * @throws PayException
	 */
	Response P2PPay(String memberId, String orderId, String verfiCode,
			String password) throws PayException {
		String returnData = "";

		// memberId and orderId are not checked; only the SMS code and the password must be
		// non-empty.
		if (StringUtil.isEmpty(verfiCode)) {
			LogUtil.log(TAG, "手机验证码不能为空");
			throw new PayException("手机验证码不能为空");
		}

		if (StringUtil.isEmpty(password)) {
			LogUtil.log(TAG, "密码不能为空");
			throw new PayException("密码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\",\"data\":{\"MID\":\"AP23523435351001\",\"OrderID\":\"201415646513215646123\",\"OrderStatus\":\"1\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "PayRechargeOrder");
			map.put("MID", memberId);
			map.put("OrderID", orderId);
			// The verification code is sent as typed, while the password on the next line is
			// hashed.
			map.put("VerfiCode", verfiCode);
			map.put("PayPwd", EncrptUtil.getMd5String(password));

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 提现
	 * 
	 * @param memberId
	 * @param bankCardId
	 * @param money
	 * @return
	 * @throws PayException
	 */
	Response P2PGetMoney(String memberId, String bankCardId, String money,
			String password) throws PayException {
		String returnData = "";

		// Withdrawal requires the card, the amount and the pay password, checked in that order.
		// The password is hashed under PayPwd, as in P2PPay.
		if (StringUtil.isEmpty(bankCardId)) {
			LogUtil.log(TAG, "请完善银行卡信息");
			throw new PayException("请完善银行卡信息");
		}

		if (StringUtil.isEmpty(money)) {
			LogUtil.log(TAG, "金额不能为空");
			throw new PayException("金额不能为空");
		}

		if (StringUtil.isEmpty(password)) {
			LogUtil.log(TAG, "密码不能为空");
			throw new PayException("密码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\",\"data\":{\"MID\":\"AP23523435351001\",\"OrderID\":\"201415646513215646123\",\"BankCardID\":\"111111111111111\",\"Money\":\"1000.00\",\"Shouxu\":\"10.00\",\"DateTime\":\"2015/1/31 15:09:01\"}}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "AccountDeposit");
			map.put("MID", memberId);
			map.put("BankCardID", bankCardId);
			map.put("Money", money);
			map.put("PayPwd", EncrptUtil.getMd5String(password));

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取充值订单的验证码
	 * 
	 * @param memberId
	 * @param orderId
	 * @return
	 * @throws PayException
	 */
	Response P2PGetCode(String memberId, String orderId) throws PayException {
		String returnData = "";

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Sends only the member and order IDs, and the reply is parsed for success and message
			// only.
			map.put("Action", "SendOrderVerfiCode");
			map.put("MID", memberId);
			map.put("OrderID", orderId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}

	/**
	 * 处理返回的数据 转化成 Response类
	 * 
	 * @param returnData
	 * @param object
	 * @return
	 * @throws PayException
	 */
	private Response parseResponse(String returnData, String object)
			throws PayException {
		// Any reply that is not a JSON object, including an empty string, raises JSONException,
		// which is turned into PayException below.
		try {
			JSONObject jsonObject = new JSONObject(returnData);
			Response response = new Response();
			// optString returns an empty string when flag is missing, so a reply without a flag
			// counts as a failure.
			response.errorCode = jsonObject.optString("flag");
			// Success is the exact string 0000: {"flag":"0000"} gives flag 1, while
			// {"flag":"1001"} or a missing flag gives 0. errorCode keeps the raw value in both
			// cases.
			if (StringUtil.isEmpty(response.errorCode)
					|| !response.errorCode.equals("0000")) {
				response.flag = 0;
			} else {
				response.flag = 1;
			}
			// errorMessage is copied for both outcomes and is an empty string when absent.
			response.errorMsg = jsonObject.optString("errorMessage");

			// 设置获取返回参数
			if (object != null) {
				// opt returns the member as it is (JSONObject, JSONArray, string or number), or
				// null when it is missing.
				response.data = jsonObject.opt(object);
			}
			return response;
		} catch (JSONException e) {
			// 返回数据不是JSONObject类型，抛出自定义异常
			e.printStackTrace();
			// The JSONException is printed and then replaced by a PayException carrying only a
			// fixed message. The parse detail is not attached to the thrown exception.
			throw new PayException("返回的数据不是正确的格式");
		}
	}

	/**
	 * Adds the entries every live request carries: a fresh RequestFlow, the MAC from getMac and,
	 * through lastDealParam, LastTimeDeal. These are put after the caller's entries, so a caller
	 * value under any of these keys is overwritten. A null map is replaced by a new HashMap, which
	 * is why callers reassign the return value.
	 */
	private Map<String, Object> addParams(Map<String, Object> map) {
		if (map == null) {
			map = new HashMap<String, Object>();
		}

		// A new flow ID is generated for every request; generateFlowID covers the same-millisecond
		// case.
		map.put("RequestFlow", generateFlowID());

		// 为请求参数添加MAC参数
		map.put("MAC", getMac());
		lastDealParam(map);
		return map;
	}

	private String getMac() {
		return "ceshimac";
	}

	private void lastDealParam(Map<String, Object> map) {
		// Without a Context the FileServer instance cannot be obtained, so the key is left out
		// rather than sent empty.
		if (context != null) {
			// The value is fetched on every request and is put even if it is null or empty.
			String lastDealId = FileServer.getInstance(context)
					.usedLastDealData();
			map.put("LastTimeDeal", lastDealId);
		}
	}

	/**
	 * Uses the current time in milliseconds as a decimal string; a clock reading of 1500 ms yields
	 * "1500". Two calls within the same millisecond return the same ID, and each call also stores
	 * the value in the shared static FLOWID.
	 */
	private String generateFlowID() {
		Date date = new Date();
		long times = date.getTime();
		FLOWID = times + "";
		return FLOWID;
	}

	/**
	 * 获取贷款方案列表
	 * 
	 * @param memberId
	 * @return
	 * @throws PayException
	 */
	Response P2PGetSchemes(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"OrderId\":\"P0715013100001\",\"LoanId\":\"L0715013100001\",\"OrderMoney\":200000.000,\"ShowXu\":10.0,\"MemberId\":A071501290000001,\"Status\":1,\"DealType\":0,\"FinanceStatus\":0,\"OrderType\":1,\"OrderTime\":\"2015/1/31 15:09:01\",\"Remark\":\"\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Uses the capitalised Action key with the member sent as P2PMemberID; no argument is
			// checked.
			map.put("Action", "GetLoanScheme");
			map.put("P2PMemberID", memberId);
			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取贷款者的基础信息
	 * 
	 * @param loanId
	 *            标的id
	 * @return
	 * @throws PayException
	 */
	Response P2PGetLoanMemberInfo(String loanId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = null; 
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Identifies the loan by LoanID; no argument is checked.
			map.put("action", "GetLoanMemberInfo");
			map.put("LoanID", loanId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取平台信息
	 * 
	 * @param memberId
	 * @return
	 * @throws PayException
	 */
	Response P2PGetSiteStatistic(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = null; 
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// GetSiteStatistic and GetLoanRecomment below share this shape. Each sends only the
			// member as P2PMemberID and reads the data member.
			map.put("Action", "GetSiteStatistic");
			map.put("P2PMemberID", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取推荐的标信息接口
	 * 
	 * @param memberId
	 * @return
	 * @throws PayException
	 */
	Response P2PGetLoanRecomment(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = null; 
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("Action", "GetLoanRecomment");
			map.put("P2PMemberID", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 注册
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PRegist(String platMemberID, String mType, String accountName,
			String loginPwd, String repwd, String phoneNumber, String checkCode, 
			String province, String city, String industry, String isMarried,
			String incomeMoney, String RealName, String userAccountId,
			String birthday ,String RegistNumber,String mType1) throws PayException {
		// This 17-argument overload validates the same fields as the 15-argument one, with a
		// shorter message for the name. It sends RealName, UserAccountID, Birthday, RegistNumber
		// and MIType in place of Age.
		String returnData = "";

		if (StringUtil.isEmpty(platMemberID)) {
			LogUtil.log(TAG, "平台会员ID不能为空");
			throw new PayException("平台会员ID不能为空");
		}

		if (StringUtil.isEmpty(mType)) {
			LogUtil.log(TAG, "平台会员类型不能为空");
			throw new PayException("平台会员类型不能为空");
		}

		if (StringUtil.isEmpty(accountName)) {
			LogUtil.log(TAG, "名称不能为空");
			throw new PayException("名称不能为空");
		}

		if (StringUtil.isEmpty(loginPwd)) {
			LogUtil.log(TAG, "登录密码不能为空");
			throw new PayException("登录密码不能为空");
		}

		if (!loginPwd.equals(repwd)) {
			LogUtil.log(TAG, "输入的两次密码不相同");
			throw new PayException("输入的两次密码不相同");
		}

		if (StringUtil.isEmpty(phoneNumber)) {
			LogUtil.log(TAG, "手机号不能为空");
			throw new PayException("手机号不能为空");
		}

		if (StringUtil.isEmpty(checkCode)) {
			LogUtil.log(TAG, "短信验证码不能为空");
			throw new PayException("短信验证码不能为空");
		}

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"1001\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "Regesit");
			map.put("platMemberID", platMemberID);
			map.put("MType", mType);
			map.put("AccountName", accountName);
			map.put("phoneNumber", phoneNumber);
			map.put("checkCode", checkCode);
			map.put("Password", EncrptUtil.getMd5String(loginPwd));
			map.put("Province", province);
			map.put("City", city);
			map.put("Industry", industry);
			map.put("IsMarried", isMarried);
			map.put("IncomeMoney", incomeMoney);
			map.put("RealName", RealName);
			map.put("UserAccountID", userAccountId);
			map.put("Birthday", birthday);
			
			map.put("RegistNumber", RegistNumber);
			// mType1 is sent under MIType, separate from mType, which goes under MType.
			map.put("MIType", mType1);
			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}


	/**
	 * 汽车贷款申请
	 * 
	 * 
	 * @param brand 款式/品牌
	 * @param mileage 行驶里程
	 * @return
	 * @throws PayException
	 */
	Response P2PApplyLoanCar(String memberId, String payPwd, String schemeID, String LoanMoney,
			String Desc, String MatterType, String LoanType,
			String MatterDes, String MatterImg, String MarketValue,
			String BuyDate, String model ,String brand , String mileage) throws PayException {

		// The car details are checked before anything else, so an empty brand is reported ahead of
		// the shared checks in P2PApplyLoanV194.
		if (StringUtil.isEmpty(brand)) {
			LogUtil.log(TAG, "品牌不能为空");
			throw new PayException("品牌不能为空");
		}
		if (StringUtil.isEmpty(mileage)) {
			LogUtil.log(TAG, "行驶里程不能为空");
			throw new PayException("行驶里程不能为空");
		}

		// The car fields are placed into a fresh map. P2PApplyLoanV194 then adds the common fields
		// to that map and sends it, so all of them travel in one request.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Brand", brand);
		map.put("Mileage", mileage);
		return P2PApplyLoanV194(memberId, payPwd, schemeID, LoanMoney, Desc, MatterType, 
				LoanType, MatterDes, MatterImg, MarketValue, BuyDate, model,map);
	}

	/**
	 * 房屋抵押贷款申请
	 * 
	 * 
	 * @param houseAddress 房屋地址
	 * @param houseSize 房屋面积
	 * @return
	 * @throws PayException
	 */
	Response P2PApplyLoanHouse(String memberId, String payPwd, String schemeID, String LoanMoney,
			String Desc, String MatterType, String LoanType,
			String MatterDes, String MatterImg, String MarketValue,
			String BuyDate, String model, String houseAddress , String houseSize) throws PayException {

		// No house field is checked, so a null address or size is put into the map and sent as
		// given.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("HAddress", houseAddress);
		map.put("HSize", houseSize);
		return P2PApplyLoanV194(memberId, payPwd, schemeID, LoanMoney, Desc, MatterType, LoanType, MatterDes, MatterImg, MarketValue, BuyDate, model,map);
	}


	/**
	 * 
	 * 申请贷款通用部分
	 * 
	 * @param memberId
	 * @param payPwd
	 * @param schemeID
	 * @param LoanMoney
	 * @param Desc
	 * @param MatterType
	 * @param LoanType
	 * @param MatterDes
	 * @param MatterImg
	 * @param MarketValue
	 * @param BuyDate
	 * @param model
	 * @param map
	 * @return
	 * @throws PayException
	 */
	private Response P2PApplyLoanV194(String memberId, String payPwd,
			String schemeID, String loanMoney, String desc, String matterType,
			String loanType, String matterDes, String matterImg,
			String marketValue, String buyDate, String model, Map<String, Object> map ) throws PayException {

		// The caller's map already holds the product-specific fields. The common fields are put on
		// top, so a caller entry under one of these keys would be replaced.
		String returnData = "";

		// Only scheme, amount, description and loan type are required. matterType and payPwd are
		// passed on without a check.
		if (StringUtil.isEmpty(schemeID)) {
			LogUtil.log(TAG, "还款方案不能为空");
			throw new PayException("还款方案不能为空");
		}
		if (StringUtil.isEmpty(loanMoney)) {
			LogUtil.log(TAG, "借款金额不能为空");
			throw new PayException("借款金额不能为空");
		}
		if (StringUtil.isEmpty(desc)) {
			LogUtil.log(TAG, "借款描述不能为空");
			throw new PayException("借款描述不能为空");
		}

		if (StringUtil.isEmpty(loanType)) {
			LogUtil.log(TAG, "贷款类型不能为空");
			throw new PayException("贷款类型不能为空");
		}

		// In DEBUG mode the seeded map is not used, and the canned success reply is parsed
		// instead.
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"申请成功\"}";
		} else {
			String urlFlag = baseUrl;
			// Uses the same RequestLoan action as P2PApplyLoan, but identifies the plan by
			// SchemeID instead of sending title, term, rate and repayment fields.
			map.put("action", "RequestLoan");
			map.put("P2PMemberID", memberId);
			map.put("Password", EncrptUtil.getMd5String(payPwd));
			map.put("LoanMoney", loanMoney);
			map.put("Desc", desc);
			map.put("MatterType", matterType);
			map.put("LoanType", loanType);
			map.put("SchemeID", schemeID);
			// Each optional field is added only when non-null, so an empty string is still sent.
			if (matterDes != null) {
				map.put("MatterDes", matterDes);
			}
			if (matterImg != null) {
				map.put("MatterImg", matterImg);
			}
			if (marketValue != null) {
				map.put("MarketValue", marketValue);
			}
			if (buyDate != null) {
				map.put("BuyDate", buyDate);
			}
			if (model != null) {
				map.put("Model", model);
			}

			map = addParams(map);

			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}
	/**
	 * 我要贷款的---修改信息
	 * 
	 * @param memberId
	 * @return
	 * @throws PayException
	 */
	Response P2PSetOneselfInformation(String memberId, String RegistNumber,
			String Birthday, String Province, String City,
			String Industry, String IsMarried, String IncomeMoney, String RealName, String UserAccountID, String Education
			, String OriginProvince) throws PayException {
		String returnData = "";

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"修改成功\"}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			// Uses the same ModifyMember action as the eight-argument overload, but nothing is
			// validated. Every field, including RealName and UserAccountID, is sent as given.
			map.put("action", "ModifyMember");
			map.put("P2PMemberID", memberId);
			map.put("RegistNumber", RegistNumber); 
			map.put("Birthday", Birthday);
			map.put("Province", Province);
			map.put("City", City);
			map.put("Industry", Industry);
			map.put("IsMarried", IsMarried);
			map.put("IncomeMoney", IncomeMoney);
			map.put("RealName", RealName);
			map.put("UserAccountID", UserAccountID);
			map.put("Education", Education);
			map.put("OriginProvince", OriginProvince);
			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, null);
	}


	/**
	 * 
	 * 
	 * 获取标的列表
	 * @param memberId
	 * @param pageIndex
	 * @param pageSize
	 * @param remark
	 * @param GateID
	 * @param IsTop
	 * @return
	 * @throws PayException
	 */
	Response P2PProductListV194(String memberId, String pageIndex, String pageSize,
			String remark, String GateID, String IsTop)
					throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "loanlist_fb");
			map.put("P2PMemberID", memberId);
			map.put("pi", pageIndex);
			map.put("ps", pageSize);
			// remark is sent under status, the key P2PProductList uses for the bid status. IsTop
			// and GateID are additional entries sent as given.
			map.put("status", remark);
			map.put("IsTop", IsTop);
			map.put("GateID", GateID);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);

		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取顶部分类信息
	 * 
	 * @param memberId
	 *            注册时候的用户ID
	 * @return
	 * @throws PayException
	 */
	Response P2PGetLoanCate(String memberId) throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "GetLoanCate");
			map.put("P2PMemberID", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取贷款拒绝原因列表
	 * 
	 * @param loanId
	 *            标的id
	 * @return
	 * @throws PayException
	 */
	Response P2PGetRejectReason(String loanId) throws PayException {
		String returnData = "";

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "GetRejectReason");
			// Looks up the loan by LoanID, and the reason list is read from the reply's data
			// member.
			map.put("LoanID", loanId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取修改密码验证码
	 * 
	 * @param memberId
	 * @return
	 * @throws PayException
	 */
	Response P2PVerfiCodeM(String memberId) throws PayException {
		String returnData = "";

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "VerfiCodeM");
			// This call and the password-reset and real-name calls below identify the member under
			// MemberID, yet another spelling of the member key.
			map.put("MemberID", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, null);
	}

	/**
	 * 更改密码
	 * 
	 * @param memberId
	 * @param verifyCode
	 *            验证码
	 * @param password
	 *            新密码
	 * @return
	 * @throws PayException
	 */
	Response P2PRePayPWD(String memberId, String verifyCode, String password)
			throws PayException {
		String returnData = "";
		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "RePayPWD");
			map.put("MemberID", memberId);
			map.put("VC", verifyCode);
			// The new password is hashed under NPWD, and the code is sent as VC. Neither value is
			// checked for emptiness here.
			map.put("NPWD", EncrptUtil.getMd5String(password));

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, null);
	}

	/**
	 * 实名信息检测
	 * 
	 * @param memberId
	 * @return
	 * @throws PayException
	 */
	Response P2PRealNameCheck(String memberId) throws PayException {
		String returnData = "";

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "RealNameCheck");
			map.put("MemberID", memberId);

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		return parseResponse(returnData, "data");
	}

	/**
	 * 获取借款协议
	 * 
	 * @return
	 * @throws PayException
	 */
	Response P2PgetAgreement() throws PayException {
		String returnData = "";

		if (DEBUG) {
			returnData = 
					"{\"flag\":\"0000\",\"errorMessage\":\"请求完成\",\"list\":[{\"Name\":\"我想买车,贷款\",\"MemberId\":\"A071501290000001\",\"MainImage\":\"default.jpg\",\"LoanMoney\":200000.000,\"LoanAccrualRate\":\"0.16\",\"LoanExpect\":355,\"ArLoanMoney\":55300.000,\"Status\":6,\"LoanID\":\"P2P_184746095adf0\"}]}";
		} else {
			String urlFlag = baseUrl;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("action", "getprotocol");
			// No member is sent, so apart from the entries addParams adds, the request is the same
			// on every call.
			map.put("promotiontype", "manproto");

			map = addParams(map);
			returnData = http.doRequest("POST", urlFlag, map);
		}
		// The agreement reply uses a different success code and nested content, so
		// AgreementResponse parses it instead of parseResponse.
		return AgreementResponse(returnData);
	}
	
	/**
	 * Parses the agreement reply, where success is flag "1" rather than "0000" as in
	 * parseResponse. On success, the content string inside the data object becomes Response.data.
	 * For example, {"flag":"1","data":{"content":"text"}} gives flag 1 and data "text", while
	 * {"flag":"0000"} gives flag 0 here.
	 */
	private Response AgreementResponse(String returnData) throws PayException {
		  try {
		   Response response = new Response();
		   JSONObject jsonObject = new JSONObject(returnData);
		   
		   response.errorCode = jsonObject.optString("flag");
		   if (StringUtil.isEmpty(response.errorCode)
		     || !response.errorCode.equals("1")) {
		    response.flag = 0;
		   } else {
		    response.flag = 1;
		   }
		   
		   response.errorMsg = jsonObject.optString("errorMessage");
		   // data is read only on success, so a failed reply leaves Response.data null.
		   if(response.flag == 1){
			   // optString returns an empty string when content is missing from the data object.
			   JSONObject jobj1 = jsonObject.optJSONObject("data");
			   response.data = jobj1.optString("content");
		   }
		   
		   return response;
		  } catch (JSONException e) {
		   // 返回数据不是JSONObject类型，抛出自定义异常
		   e.printStackTrace();
		   // Same handling as in parseResponse: the parse error is printed and replaced by a
		   // PayException with a fixed message.
		   throw new PayException("返回的数据不是正确的格式");
		  }
		 }
}
