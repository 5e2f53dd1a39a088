package com.teltalio.pay.http;

import android.content.Context;

/**
 * //P2P服务接口文件
 */

public class P2PNetworkInterface {
	// //////////////////////////////////////////P2P借贷接口/////////////////////////////////////////

	// P2P会员登录接口
	public static Response P2PLogin(Context context, String loginType,
			String bankCard, String pin) throws PayException {
		return new P2PNetwork(context, loginType).P2PLogin(bankCard, pin);

	}

	public static Response P2PRegist(Context context, String loginType,
			String bankCard, String pin, String MobilePhone, String MemberLevel, String TrueName, String IDNumber,
			String hkType, String IdStartYear, String IdStartMonth, String IdStartDay, String IdEndYear, String IdEndMonth, String IdEndDay, String Sex, String Price, String CardType, String IsShade) throws PayException {
		return new P2PNetwork(context, loginType).P2PRegist(bankCard, pin, MobilePhone, MemberLevel, TrueName, IDNumber,
				hkType, IdStartYear, IdStartMonth, IdStartDay, IdEndYear, IdEndMonth, IdEndDay, Sex, Price, CardType, IsShade);

	}

	// P2P理财产品列表
	public static Response P2PProductList(Context context, String loginType,
			String dowhat, String productstatic, String classid)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PProductList(dowhat,
				productstatic, classid);
	}

	// P2P理财产品详情
	public static Response P2PProductDetail(Context context,
			String loginType, String productId) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PProductDetail(productId);
	}

	// P2P统计会员基本资料信息接口
	public static Response P2PMemberInformation(Context context,
			String loginType, String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PMemberInformation(LoginName);
	}

	// P2P会员信息汇总接口
	public static Response P2PLoanCountNotes(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PLoanCountNotes(LoginName);
	}

	// P2P理财记录列表接口
	public static Response P2PBidNotes(Context context, String loginType,
			String LoginName, String Page, String PageCount)
			throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PBidNotes(LoginName, Page, PageCount);
	}

	// P2P我的理财列表接口
	public static Response P2PInvestNotes(Context context, String loginType,
			String LoginName, String zwt_Page, String zwt_Page_Count,
			String zwt_productstatic) throws PayException {
		return new P2PNetwork(context, loginType).P2PInvestNotes(LoginName,
				zwt_Page, zwt_Page_Count, zwt_productstatic);
	}

	// P2P我的贷款列表接口
	public static Response P2PLoanNotes(Context context, String loginType,
			String LoginName, String zwt_Page, String zwt_Page_Count)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PLoanNotes(LoginName,
				zwt_Page, zwt_Page_Count);
	}

	// P2P我的贷款列表接口
	public static Response P2PLoanNotesV194(Context context, String loginType,
			String LoginName, String zwt_Page, String zwt_Page_Count)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PLoanNotesV194(LoginName,
				zwt_Page, zwt_Page_Count);
	}

	// P2P资金明细接口
	public static Response P2PAccountCapital(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PAccountCapital(LoginName);
	}

	// P2P用户资金流向查询
	public static Response P2PAccountBalance(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PAccountBalance(LoginName);
	}

	// P2P满标计提收益接口
	public static Response P2PCertainBid(Context context, String loginType,
			String dowhat, String productstatic, String productid, String zwt_loginName)
			throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PCertainBid(dowhat, productstatic,productid, zwt_loginName);
	}

	// P2P申请借款接口
	public static Response P2PApplyLoan(Context context, String loginType,
			String LoginName, String Money, String zwt_ExpireTime,
			String TermCount, String Price, String Purpose, String ImageUrl,
			String zwt_NhCode, String zwt_YearCount, String zwt_AheadRepayment,
			String zwt_Month, String refund, String Extra) throws PayException {
		return new P2PNetwork(context, loginType).P2PApplyLoan(LoginName,
				Money,zwt_ExpireTime, TermCount, Price, Purpose, ImageUrl, zwt_NhCode, zwt_YearCount,
				zwt_AheadRepayment, zwt_Month, refund, Extra);
	}

	// P2P用户获取自动投标参数接口
	public static Response P2PGetAutomaticBid(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PGetAutomaticBid(LoginName);
	}

	// P2P用户保存自动投标参数接口
	public static Response P2PSaveAutomaticBid(Context context,
			String loginType, String LoginName, String StartTime,
			String EndTime, String PriceStart, String PriceEnd, String AmountToReserve,
			String TimeLimitStart, String TimeLimitEnd, String IsOpen) throws PayException {
		return new P2PNetwork(context, loginType).P2PSaveAutomaticBid(LoginName,
				StartTime, EndTime, PriceStart, PriceEnd, AmountToReserve,TimeLimitStart, TimeLimitEnd, IsOpen);
	}

	// P2P用户充值接口
	public static Response P2PCapitalIn(Context context, String loginType,
			String LoginName, String Price, String Remark)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PCapitalIn(LoginName, Price,
				Remark);
	}

	// P2P用户提现接口
	public static Response P2PCapitalOut(Context context, String loginType,
			String LoginName, String Price, String Remark)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PCapitalOut(LoginName,
				Price, Remark);
	}

	// P2P理财详细资料接口
	public static Response P2PInvestDetail(Context context, String loginType,
			String LoginName, String RePayTime, String Page, String PageCount)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PInvestDetail(LoginName,
				RePayTime, Page, PageCount);
	}

	// P2P设置会员个人基本资料
	public static Response P2PSetOneselfInformation(Context context,
			String loginType, String LoginName, String official, String Email,
			String Address, String ContactPhone, String MobilePhone,
			String EmergencyName, String EmergencyPhone) throws PayException {
		return new P2PNetwork(context, loginType).P2PSetOneselfInformation(
				LoginName, official, Email, Address, ContactPhone,
				MobilePhone, EmergencyName, EmergencyPhone);
	}

	// P2P还款记录列表分页
	public static Response P2PRepaymentNotesList(Context context,
			String loginType, String LoginName, String PageIndex,
			String PageSize, String state) throws PayException {
		return new P2PNetwork(context, loginType).P2PRepaymentNotesList(
				LoginName, PageIndex, PageSize, state);
	}

	// P2P交易记录列表分页
	public static Response P2PTradeNotesList(Context context, String loginType,
			String LoginName, String PageIndex, String PageSize,
			String BeginTime, String EndTime) throws PayException {
		return new P2PNetwork(context, loginType).P2PTradeNotesList(LoginName,
				PageIndex, PageSize, BeginTime, EndTime);
	}

	// P2P用户修改密码接口
	public static Response P2PChangePassword(Context context, String loginType,
			String LoginName, String OldPassword, String NewPassword,
			String NewPasswordAgain, String VeryCode) throws PayException {
		return new P2PNetwork(context, loginType).P2PChangePassword(LoginName,
				OldPassword, NewPassword, NewPasswordAgain, VeryCode);
	}

	// P2P获取验证码
	public static Response P2PGetVerificationCode(Context context,
			String loginType, String customerid) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PGetVerificationCode(customerid);
	}

	// P2P上传照片
	public static Response P2PUpdataPhoto(Context context, String loginType,
			byte[] Photo) throws PayException {
		return new P2PNetwork(context, loginType).P2PUpdataPhoto(Photo);
	}
	// P2P偿还贷款
	public static Response P2PRepayment(Context context, String loginType,
			String RepaymentId, String LoginName, String Zwt_Order_Id,
			String Price) throws PayException {
		return new P2PNetwork(context, loginType).P2PRepayment(RepaymentId,
				LoginName, Zwt_Order_Id, Price);
	}

	// P2P获取银行卡列表
	public static Response P2PGetBankCard(Context context, String loginType,
			String LoginName, String BankCardType) throws PayException {
		return new P2PNetwork(context, loginType).P2PGetBankCard(LoginName,
				BankCardType);
	}

	// 绑定银行卡
	public static Response P2PBindingBankCard(Context context,
			String loginType, String LoginName, String BandType,
			String RealName, String BandNo, String CardType, String PhoneNo,
			String BandName, String City, String OpenAcBank, String IsDefault, String isFT)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PBindingBankCard(LoginName,
				BandType, RealName, BandNo, CardType, PhoneNo, BandName,
				City, OpenAcBank, IsDefault, isFT);
	}

	// 变更绑定银行卡
	public static Response P2PAlterBankCard(Context context, String loginType,
			String LoginName, String OlderBankCard, String BindNo,
			String BandName, String CardType, String OpenAcBank, String City,
			String BandType, String RealName, String PhoneNo, String IsDefault,
			String isFT)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PAlterBankCard(LoginName,
				OlderBankCard, BindNo, BandName, CardType, OpenAcBank, City,
				BandType, RealName, PhoneNo, IsDefault, isFT);
	}

	// 变更绑定银行卡 V1.94
	public static Response P2PAlterBankCardV194(Context context, String loginType,
			String LoginName, String OlderBankCard, String BindNo,
			String BandName, String CardType, String OpenAcBank, String City,
			String BandType, String RealName, String PhoneNo, String IsDefault,
			String isFT)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PAlterBankCardV194(LoginName,
				OlderBankCard, BindNo, BandName, CardType, OpenAcBank, City,
				BandType, RealName, PhoneNo, IsDefault, isFT);
	}

	// 理财下定单接口
	public static Response P2PPlaceAnOrder(Context context,
			String loginType, String LoginName, String OrderId, String Money)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PPlaceAnOrder(LoginName,
				OrderId, Money);
	}

	// 订单支付接口
	public static Response P2PPay(Context context,
			String loginType, String LoginName, String OrderId, String verfication, String insVerifCode)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PPay(LoginName,
				OrderId, verfication, insVerifCode);
	}

	//融资下定单查询接口
	public static Response P2PGetMoney(Context context,
			String loginType, String LoginName, String OrderId, String Price, String token)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PGetMoney(LoginName,
				OrderId, Price, token);
	}

	public static Response P2PGetCode(Context context,
			String loginType, String LoginName, String Mobile)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PGetCode(LoginName,
				Mobile);
	}

	public static Response P2PDelBankCard(Context context,
			String loginType, String LoginName, String BandNo)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PDelBankCard(LoginName,
				BandNo);
	}

	public static Response P2PGetSchemes(Context context,
			String loginType, String LoginName)
			throws PayException {
		return new P2PNetwork(context, loginType).P2PGetSchemes(LoginName);
	}

	// P2P申请借款接口
	public static Response P2PApplyLoanV194(Context context, String loginType,
			String LoginName, String Money, String zwt_ExpireTime,
			String TermCount, String Price, String TypeCode, String SubTypeCode, String zwt_NhCode,
			String CarBrand, String HouseSite,String CarType, String HouseArea,
			String CarYear, String HouseOwnerShip) throws PayException {

		if("1".equals(TypeCode)) {//房贷 房子地址，涵盖面积，产权信息
			return new P2PNetwork(context, loginType).P2PApplyLoanHouse(LoginName,
					Money,zwt_ExpireTime, TermCount, Price, TypeCode, SubTypeCode, zwt_NhCode, CarBrand, HouseSite,
					CarType, HouseArea, CarYear, HouseOwnerShip);
		}else {//信贷 车种，颜色，型号等
			return new P2PNetwork(context, loginType).P2PApplyLoanCar(LoginName,
					Money,zwt_ExpireTime, TermCount, Price, TypeCode, SubTypeCode, zwt_NhCode, CarBrand, HouseSite,
					CarType, HouseArea, CarYear, HouseOwnerShip);
		}



	}

	public static Response P2PGetLoanMemberInfo(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PGetLoanMemberInfo(LoginName);
	}

	public static Response P2PSetOneselfInformation(Context context,
			String loginType, String LoginName, String official, String Email,
			String Address, String ContactPhone, String MobilePhone,
			String EmergencyName, String EmergencyPhone, String Occupation,
			String Income, String MothersMaidenName, String IfFriends) throws PayException {
		return new P2PNetwork(context, loginType).P2PSetOneselfInformation(
				LoginName, official, Email, Address, ContactPhone,
				MobilePhone, EmergencyName, EmergencyPhone, Occupation, Income, MothersMaidenName, IfFriends);
	}

	// 行情信息
	public static Response P2PGetSiteStatistic(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PGetSiteStatistic(LoginName);
	}

	// 首页理财产品列表 v1.94
	public static Response P2PProductListV194(Context context, String loginType,
			String dataType, String productstatic, String Page,
			String PageCount, String LoanType, String Kk) throws PayException {
		return new P2PNetwork(context, loginType).P2PProductListV194(dataType,
				productstatic, Page, PageCount, LoanType, Kk);
	}

	// P2P获取贷款类型
	public static Response P2PGetLoanCate(Context context,
			String loginType, String dowhat) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PGetLoanCate(dowhat);
	}

	// P2P获取驳回原因
	public static Response P2PGetRejectReason(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PGetRejectReason(LoginName);
	}

	// P2P找回支付密码验证码
	public static Response P2PVerfiCodeM(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PVerfiCodeM(LoginName);
	}

	// P2P找回支付密码
	public static Response P2PRePayPWD(Context context, String loginType,
			String LoginName, String newPwd, String verfication) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PRePayPWD(LoginName, newPwd, verfication);
	}

	// P2P实名认证接口
	public static Response P2PRealNameCheck(Context context, String loginType,
			String LoginName) throws PayException {
		return new P2PNetwork(context, loginType)
				.P2PRealNameCheck(LoginName);
	}

	// P2P获取协议
	public static Response P2PgetAgreement(Context context, String loginName)
			throws PayException {
		return new P2PNetwork(context, loginName)
				.P2PgetAgreement();
	}
}
