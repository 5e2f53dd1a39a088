/*
 * Static entry points for the P2P lending and wealth-management calls. Each method creates a new
 * P2PNetwork from the given context and base URL and returns that object's Response. All but
 * P2PApplyLoanV194 call the P2PNetwork method of the same name, passing their other arguments in
 * declaration order. P2PApplyLoanV194 picks between two P2PNetwork methods by the value of
 * matterType. The class has no fields, so calls share no state here and need no set order, and no
 * PayException is caught.
 */
package com.teltalio.pay.http;

import android.content.Context;

/**
 * //P2P服务接口文件
 */

public class P2PNetworkInterface {
	// //////////////////////////////////////////P2P借贷接口/////////////////////////////////////////

	// P2P会员登录接口
	public static Response P2PLogin(Context context, String baseUrl,
			String userAccount, String loginPwd) throws PayException {
		// A new P2PNetwork is built per call, so nothing from one call, not even the context or
		// base URL, is kept for the next.
		return new P2PNetwork(context, baseUrl).P2PLogin(userAccount, loginPwd);

	}

	/**
	 * All seventeen registration values are Strings passed by position, so swapping two still
	 * compiles; keep this order in step with P2PRegist on P2PNetwork. Both mType and mType1 are
	 * forwarded.
	 */
	public static Response P2PRegist(Context context, String baseUrl,
			String platMemberID, String mType, String accountName, String loginPwd, String repwd, String phoneNumber,
			String checkCode, String province, String city, String industry, String isMarried, String incomeMoney, String realName, String userAccountId, String birthday, String registNumber, String mType1) throws PayException {
		return new P2PNetwork(context, baseUrl).P2PRegist(platMemberID, mType, accountName, loginPwd, repwd, phoneNumber,
				checkCode, province, city, industry, isMarried, incomeMoney, realName, userAccountId, birthday, registNumber, mType1);

	}

	// P2P理财产品列表
	public static Response P2PProductList(Context context, String baseUrl,
			String pageIndex, String pageSize, String status)
			throws PayException {
		// Paging and status stay Strings; nothing here parses or range-checks them before they are
		// forwarded.
		return new P2PNetwork(context, baseUrl).P2PProductList(pageIndex,
				pageSize, status);
	}

	// P2P理财产品详情
	public static Response P2PProductDetail(Context context,
			String baseUrl, String loanId) throws PayException {
		// Looked up by loan id alone; no member id is sent from here.
		return new P2PNetwork(context, baseUrl)
				.P2PProductDetail(loanId);
	}

	// P2P统计会员基本资料信息接口
	public static Response P2PMemberInformation(Context context,
			String baseUrl, String memberId) throws PayException {
		return new P2PNetwork(context, baseUrl)
				.P2PMemberInformation(memberId);
	}

	// P2P会员信息汇总接口
	public static Response P2PLoanCountNotes(Context context, String baseUrl,
			String memberId) throws PayException {
		// Takes the same single memberId as the member-information call above but reaches a
		// different P2PNetwork method.
		return new P2PNetwork(context, baseUrl)
				.P2PLoanCountNotes(memberId);
	}

	// P2P理财记录列表接口
	public static Response P2PBidNotes(Context context, String baseUrl,
			String loanId, String Page, String PageCount)
			throws PayException {
		// Bid records are listed per loan, not per member; Page and PageCount go through as given.
		return new P2PNetwork(context, baseUrl)
				.P2PBidNotes(loanId, Page, PageCount);
	}

	// P2P我的理财列表接口
	public static Response P2PInvestNotes(Context context, String baseUrl,
			String memberId, String zwt_Page, String zwt_Page_Count,
			String stautus) throws PayException {
		// The status value keeps the parameter name stautus and is forwarded last.
		return new P2PNetwork(context, baseUrl).P2PInvestNotes(memberId,
				zwt_Page, zwt_Page_Count, stautus);
	}

	// P2P我的贷款列表接口
	public static Response P2PLoanNotes(Context context, String baseUrl,
			String memberId, String zwt_Page, String zwt_Page_Count)
			throws PayException {
		return new P2PNetwork(context, baseUrl).P2PLoanNotes(memberId,
				zwt_Page, zwt_Page_Count);
	}

	// P2P我的贷款列表接口
	public static Response P2PLoanNotesV194(Context context, String baseUrl,
			String memberId, String zwt_Page, String zwt_Page_Count)
			throws PayException {
		// Same parameters as P2PLoanNotes; only the P2PNetwork method reached differs, so callers
		// choose the variant by name.
		return new P2PNetwork(context, baseUrl).P2PLoanNotesV194(memberId,
				zwt_Page, zwt_Page_Count);
	}

	// P2P资金明细接口
	public static Response P2PAccountCapital(Context context, String baseUrl,
			String memberId) throws PayException {
		return new P2PNetwork(context, baseUrl)
				.P2PAccountCapital(memberId);
	}

	// P2P用户资金流向查询
	public static Response P2PAccountBalance(Context context, String baseUrl,
			String memberId) throws PayException {
		// Has the same single-memberId shape as the capital-detail call above and differs only in
		// the target method.
		return new P2PNetwork(context, baseUrl)
				.P2PAccountBalance(memberId);
	}

	// P2P满标计提收益接口
	public static Response P2PCertainBid(Context context, String baseUrl,
			String memberId, String loanId, String money, String payPwd)
			throws PayException {
		// Argument order is memberId, loanId, money, payPwd; the amount is a String and is not
		// checked here.
		return new P2PNetwork(context, baseUrl)
				.P2PCertainBid(memberId, loanId,money, payPwd);
	}

	// P2P申请借款接口
	public static Response P2PApplyLoan(Context context, String baseUrl,
			String memberId, String payPwd, String loanTittle,
			String loanMoney, String desc, String financeLimit, String totalTerm,
			String payType, String loanRate, String matterType,
			String matterName, String matterDes, String matterImg) throws PayException {
		// Thirteen Strings are forwarded in declaration order, from the payment password through
		// the matterType to matterImg fields.
		return new P2PNetwork(context, baseUrl).P2PApplyLoan(memberId,
				payPwd,loanTittle, loanMoney, desc, financeLimit, totalTerm, payType, loanRate,
				matterType, matterName, matterDes, matterImg);
	}

	// P2P用户获取自动投标参数接口
	public static Response P2PGetAutomaticBid(Context context, String baseUrl,
			String memberId) throws PayException {
		return new P2PNetwork(context, baseUrl)
				.P2PGetAutomaticBid(memberId);
	}

	// P2P用户保存自动投标参数接口
	public static Response P2PSaveAutomaticBid(Context context,
			String baseUrl, String memberId, String balance,
			String minRate, String repayType, String minLimit, String maxLimit,
			String mrt, String statuts, String mar) throws PayException {
		// Nine Strings, memberId first, forwarded positionally; none is parsed or range-checked in
		// this method.
		return new P2PNetwork(context, baseUrl).P2PSaveAutomaticBid(memberId,
				balance, minRate, repayType, minLimit, maxLimit,mrt, statuts, mar);
	}

	// P2P用户充值接口
	public static Response P2PCapitalIn(Context context, String baseUrl,
			String memberId, String money, String payPwd)
			throws PayException {
		// Deposit and the withdrawal below share the shape memberId, money, payPwd; only the
		// P2PNetwork method reached differs.
		return new P2PNetwork(context, baseUrl).P2PCapitalIn(memberId, money,
				payPwd);
	}

	// P2P用户提现接口
	public static Response P2PCapitalOut(Context context, String baseUrl,
			String memberId, String money, String payPwd)
			throws PayException {
		return new P2PNetwork(context, baseUrl).P2PCapitalOut(memberId,
				money, payPwd);
	}

	// P2P理财详细资料接口
	public static Response P2PInvestDetail(Context context, String baseUrl,
			String memberId, String dateType, String Page, String PageCount)
			throws PayException {
		// dateType and the paging pair follow memberId as Strings.
		return new P2PNetwork(context, baseUrl).P2PInvestDetail(memberId,
				dateType, Page, PageCount);
	}

	// P2P设置会员个人基本资料
	public static Response P2PSetOneselfInformation(Context context,
			String baseUrl, String memberId, String username, String age,
			String province, String city, String industry,
			String isMarried, String incomeMoney) throws PayException {
		// This eight-argument overload and the twelve-argument one further down are told apart
		// only by count, since every parameter is a String. Here the second and third values are
		// username and age; there they are registNumber and birthday.
		return new P2PNetwork(context, baseUrl).P2PSetOneselfInformation(
				memberId, username, age, province, city,
				industry, isMarried, incomeMoney);
	}

	// P2P还款记录列表分页
	public static Response P2PRepaymentNotesList(Context context,
			String baseUrl, String memberId, String type,
			String pageIndex, String pageSize) throws PayException {
		// type and the paging pair follow memberId in that order.
		return new P2PNetwork(context, baseUrl).P2PRepaymentNotesList(
				memberId, type, pageIndex, pageSize);
	}

	// P2P交易记录列表分页
	public static Response P2PTradeNotesList(Context context, String baseUrl,
			String memberId, String PageIndex, String PageSize,
			String oType, String status) throws PayException {
		// Argument order is memberId, PageIndex, PageSize, oType, status.
		return new P2PNetwork(context, baseUrl).P2PTradeNotesList(memberId,
				PageIndex, PageSize, oType, status);
	}

	// P2P用户修改密码接口
	public static Response P2PChangePassword(Context context, String baseUrl,
			String memberId, String userAccount, String oldPassword,
			String newPassword, String repeatPwd) throws PayException {
		// newPassword and repeatPwd are both forwarded; this method does not compare them.
		return new P2PNetwork(context, baseUrl).P2PChangePassword(memberId,
				userAccount, oldPassword, newPassword, repeatPwd);
	}

	// P2P获取验证码
	public static Response P2PGetVerificationCode(Context context,
			String baseUrl, String phoneNumber) throws PayException {
		// Needs only the phone number; no member id is sent from here.
		return new P2PNetwork(context, baseUrl)
				.P2PGetVerificationCode(phoneNumber);
	}

	// P2P上传照片
	public static Response P2PUpdataPhoto(Context context, String baseUrl,
			byte[] Photo) throws PayException {
		// The photo bytes are handed on as the same array reference, with no null or size check in
		// this method.
		return new P2PNetwork(context, baseUrl).P2PUpdataPhoto(Photo);
	}
	// P2P偿还贷款
	public static Response P2PRepayment(Context context, String baseUrl,
			String memberId, String loanId, String term,
			String payMoney) throws PayException {
		// Argument order is memberId, loanId, term, payMoney.
		return new P2PNetwork(context, baseUrl).P2PRepayment(memberId,
				loanId, term, payMoney);
	}

	// P2P获取银行卡列表
	public static Response P2PGetBankCard(Context context, String baseUrl,
			String memberId, String pType) throws PayException {
		// pType is forwarded unchanged after memberId.
		return new P2PNetwork(context, baseUrl).P2PGetBankCard(memberId,
				pType);
	}

	// 绑定银行卡
	public static Response P2PBindingBankCard(Context context,
			String baseUrl, String memberId, String accountType,
			String bankCode, String bankCardNumber, String accountName, String accountUserID,
			String accountBankName, String accountSubBankName, String province, String city, String mobileNumber)
			throws PayException {
		// Eleven Strings from memberId to mobileNumber, forwarded positionally; no bank or account
		// field is validated here.
		return new P2PNetwork(context, baseUrl).P2PBindingBankCard(memberId,
				accountType, bankCode, bankCardNumber, accountName, accountUserID, accountBankName,
				accountSubBankName, province, city, mobileNumber);
	}

	// 变更绑定银行卡
	public static Response P2PAlterBankCard(Context context, String baseUrl,
			String memberId, String bankCardId, String accountType,
			String bankCode, String bankCardNumber, String accountName, String accountUserID,
			String accountBankName, String accountSubBankName, String province, String city,
			String mobileNumber)
			throws PayException {
		// Takes the same fields as binding, plus bankCardId right after memberId.
		return new P2PNetwork(context, baseUrl).P2PAlterBankCard(memberId,
				bankCardId, accountType, bankCode, bankCardNumber, accountName, accountUserID,
				accountBankName, accountSubBankName, province, city, mobileNumber);
	}

	// 变更绑定银行卡 V1.94
	public static Response P2PAlterBankCardV194(Context context, String baseUrl,
			String memberId, String payPwd, String accountType,
			String bankCode, String bankCardNumber, String accountName, String accountUserID,
			String accountBankName, String accountSubBankName, String province, String city,
			String mobileNumber)
			throws PayException {
		// Where P2PAlterBankCard takes bankCardId, this variant takes payPwd in the same position;
		// the other eleven values match.
		return new P2PNetwork(context, baseUrl).P2PAlterBankCardV194(memberId,
				payPwd, accountType, bankCode, bankCardNumber, accountName, accountUserID,
				accountBankName, accountSubBankName, province, city, mobileNumber);
	}

	// 理财下定单接口
	public static Response P2PPlaceAnOrder(Context context,
			String baseUrl, String memberId, String bankCardId, String Money)
			throws PayException {
		// Money is a String passed after memberId and bankCardId.
		return new P2PNetwork(context, baseUrl).P2PPlaceAnOrder(memberId,
				bankCardId, Money);
	}

	// 订单支付接口
	public static Response P2PPay(Context context,
			String baseUrl, String memberId, String OrderId, String verfication, String password)
			throws PayException {
		// OrderId, verfication and password are forwarded in that order after memberId.
		return new P2PNetwork(context, baseUrl).P2PPay(memberId,
				OrderId, verfication, password);
	}

	//融资下定单查询接口
	public static Response P2PGetMoney(Context context,
			String baseUrl, String memberId, String bankCardId, String money, String password)
			throws PayException {
		// Argument order is memberId, bankCardId, money, password.
		return new P2PNetwork(context, baseUrl).P2PGetMoney(memberId,
				bankCardId, money, password);
	}

	public static Response P2PGetCode(Context context,
			String baseUrl, String memberId, String orderId)
			throws PayException {
		return new P2PNetwork(context, baseUrl).P2PGetCode(memberId,
				orderId);
	}

	public static Response P2PDelBankCard(Context context,
			String baseUrl, String memberId, String bankCardId)
			throws PayException {
		return new P2PNetwork(context, baseUrl).P2PDelBankCard(memberId,
				bankCardId);
	}

	public static Response P2PGetSchemes(Context context,
			String baseUrl, String memberId)
			throws PayException {
		return new P2PNetwork(context, baseUrl).P2PGetSchemes(memberId);
	}

	// P2P申请借款接口
	public static Response P2PApplyLoanV194(Context context, String baseUrl,
			String memberId, String payPwd, String schemeID,
			String loanMoney, String desc, String matterType, String loanType, String matterDes,
			String matterImg, String marketValue,String buyDate, String model,
			String CarYear, String HouseOwnerShip) throws PayException {

		// Only the exact string 1 takes this branch. Because equals is called on the literal, a
		// null matterType raises nothing and goes to the car branch, as do 2 and an empty string.
		// Both branches forward the same fourteen values in the same order.
		if("1".equals(matterType)) {//房贷 房子地址，涵盖面积，产权信息
			return new P2PNetwork(context, baseUrl).P2PApplyLoanHouse(memberId,
					payPwd,schemeID, loanMoney, desc, matterType, loanType, matterDes, matterImg, marketValue,
					buyDate, model, CarYear, HouseOwnerShip);
		}else {//信贷 车种，颜色，型号等
			// Every value other than 1 ends here, so an unrecognized matterType is handled as the
			// car case.
			return new P2PNetwork(context, baseUrl).P2PApplyLoanCar(memberId,
					payPwd,schemeID, loanMoney, desc, matterType, loanType, matterDes, matterImg, marketValue,
					buyDate, model, CarYear, HouseOwnerShip);
		}



	}

	public static Response P2PGetLoanMemberInfo(Context context, String baseUrl,
			String loanId) throws PayException {
		// Keyed by loanId, not by a member id.
		return new P2PNetwork(context, baseUrl)
				.P2PGetLoanMemberInfo(loanId);
	}

	public static Response P2PSetOneselfInformation(Context context,
			String baseUrl, String memberId, String registNumber, String birthday,
			String province, String city, String industry,
			String isMarried, String incomeMoney, String realName,
			String userAccountID, String education, String originProvince) throws PayException {
		// Twelve Strings in declaration order; the comment on the eight-argument overload explains
		// how the two are told apart.
		return new P2PNetwork(context, baseUrl).P2PSetOneselfInformation(
				memberId, registNumber, birthday, province, city,
				industry, isMarried, incomeMoney, realName, userAccountID, education, originProvince);
	}

	// 行情信息
	public static Response P2PGetSiteStatistic(Context context, String baseUrl,
			String memberId) throws PayException {
		return new P2PNetwork(context, baseUrl)
				.P2PGetSiteStatistic(memberId);
	}

	// 首页理财产品列表 v1.94
	public static Response P2PProductListV194(Context context, String baseUrl,
			String memberId, String pageIndex, String pageSize,
			String remark, String gateID, String isTop) throws PayException {
		// After memberId come pageIndex, pageSize, remark, gateID and isTop, in that order.
		return new P2PNetwork(context, baseUrl).P2PProductListV194(memberId,
				pageIndex, pageSize, remark, gateID, isTop);
	}

	// P2P获取贷款类型
	public static Response P2PGetLoanCate(Context context,
			String baseUrl, String memberId) throws PayException {
		return new P2PNetwork(context, baseUrl)
				.P2PGetLoanCate(memberId);
	}

	// P2P获取驳回原因
	public static Response P2PGetRejectReason(Context context, String baseUrl,
			String loanId) throws PayException {
		// Like the loan-member lookup, this is keyed by loanId alone.
		return new P2PNetwork(context, baseUrl)
				.P2PGetRejectReason(loanId);
	}

	// P2P找回支付密码验证码
	public static Response P2PVerfiCodeM(Context context, String baseUrl,
			String memberId) throws PayException {
		return new P2PNetwork(context, baseUrl)
				.P2PVerfiCodeM(memberId);
	}

	// P2P找回支付密码
	public static Response P2PRePayPWD(Context context, String baseUrl,
			String memberId, String verifyCode, String password) throws PayException {
		// Argument order is memberId, verifyCode, password.
		return new P2PNetwork(context, baseUrl)
				.P2PRePayPWD(memberId, verifyCode, password);
	}

	// P2P实名认证接口
	public static Response P2PRealNameCheck(Context context, String baseUrl,
			String memberId) throws PayException {
		return new P2PNetwork(context, baseUrl)
				.P2PRealNameCheck(memberId);
	}

	// P2P获取协议
	public static Response P2PgetAgreement(Context context, String baseUrl)
			throws PayException {
		// This is the only call that needs nothing beyond the context and base URL.
		return new P2PNetwork(context, baseUrl)
				.P2PgetAgreement();
	}
}
