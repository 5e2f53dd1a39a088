/*
 * Holds the card and holder details for a quick-payment pre-order or payment; the caller fills
 * them in field by field and hands them to FastPaymentBean, and isCompelete decides whether they
 * are enough to send.
 */
package com.teltalio.bean;

import com.teltalio.systemdefine.Define;
import com.teltalio.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 生成快捷支付辅助参数
 */
public class FastPaymentMakeOrderParam {
	public Define.BankCardType cardType;
	public String bankCode; // 选择的银行badcode
	public String bankName; // 选择的银行名称
	public String bindId; // bindId （已绑定卡无需填写下面银行卡信息）
	public String ids; // 证件号
	public String mobilePhone; // 手机号
	public Define.AccountType accountType; // 账户类型
	public String cardNumber; // 卡号
	public String cardHolder; // 户主
	public String validate; // 信用卡有效期
	public String cvv2; // 信用卡校验码
	
	public String verfyCode; // 短信验证码
	/**
	 * 是否填写全
	 * @return
	 */
	public boolean isCompelete(){
		// A non-empty bindId points to an already bound card, so it alone is enough and every
		// other field is skipped.
		if (StringUtil.isEmpty(bindId)){
			boolean isCompelete = true;
			isCompelete = isCompelete && StringUtil.isBankCardNumber(cardNumber);
			isCompelete = isCompelete && (!StringUtil.isEmpty(bankCode));
			isCompelete = isCompelete && (!StringUtil.isEmpty(bankName));
			isCompelete = isCompelete && (!StringUtil.isEmpty(cardHolder));
			isCompelete = isCompelete && (!StringUtil.isEmpty(ids));
			isCompelete = isCompelete && (!StringUtil.isEmpty(mobilePhone));
			if (!isCompelete){
				return isCompelete;
			}
			// A credit card also needs a validate that parses as yyMM, for example "2712", and a
			// cvv2 that StringUtil.isCVV2 accepts. A null validate makes parse throw, and the
			// catch turns that into false.
			if (cardType == Define.BankCardType.CREDIT){
				SimpleDateFormat mSdf = new SimpleDateFormat("yyMM");
				boolean isTimeRight = false;
				try {
					mSdf.parse(validate);
					isTimeRight = true;
				} catch (Exception e){
					isTimeRight = false;
				}
				isCompelete = isCompelete && (StringUtil.isCVV2(cvv2) && isTimeRight);
			}
			return isCompelete;
		}
		return true;
	}
}
