/*
 * Parses a recharge reply into public string fields used for the slip, the card step and the
 * automatic transfer. Values come from optString, so an absent key gives an empty string, and
 * several JSON keys differ from the field names.
 */
package com.teltalio.payplugin.ui.pay;

import com.teltalio.payplugin.ui.Order;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

public class AccountRechargeOrder extends Order {
	public String customerID;
	public String customerName;
	public String customerNumber;
	public String terminalNumber;
	public String cardNumber;
	public String dealType;
	public String singleInstitution;
	public String issueCardInstitution;
	public String createTime;
	public String flowId;
	public String money;
	public String batchNumber;
	public String grantNumber;
	public String referenceNumber;
	public String BackICData;
	public String PrintName;
	
	public String DepositPID;
	public String DepositMoney;

	public String totalMoney;

	// 会员积分信息
	public String memberId;
	public String useCash;
	public String gainCash;
	public String useShop;
	public String gainShop;

	public AccountRechargeOrder(JSONObject obj) {
		super(obj);
		// The full number is kept only in this local, while the field holds a masked form.
		String fullCardNumber = obj.optString("cardNumber");
		customerID = obj.optString("customerID");
		customerName = obj.optString("customerName");
		customerNumber = obj.optString("customerNumber");
		terminalNumber = obj.optString("terminalNumber");
		try {
			// Keeps the first six and last four digits: 1234567890123456 becomes 123456******3456.
			// A number shorter than six throws and is kept as it is, and six to nine digits
			// overlap, so 12345678 gives 123456******5678.
			cardNumber = fullCardNumber.substring(0, 6) + "******"
					+ fullCardNumber.substring(fullCardNumber.length() - 4, fullCardNumber.length());
		}catch(Exception e) {
			cardNumber = fullCardNumber;
		}
		dealType = obj.optString("dealType");
		singleInstitution = obj.optString("singleInstitution");
		issueCardInstitution = obj.optString("issueCardInstitution");
		createTime = obj.optString("createTime");
		flowId = obj.optString("flowId");
		money = obj.optString("money");
		batchNumber = obj.optString("batchNumber");
		grantNumber = obj.optString("grantNumber");
		referenceNumber = obj.optString("referenceNumber");
		BackICData = obj.optString("backICData");
		PrintName = obj.optString("PrintName");
		// Without a PrintName, the slip shows customerName.
		if(StringUtil.isEmpty(PrintName)){
			PrintName = customerName;
		}
		
		//D0提现
		DepositPID = obj.optString("DepositPID");
		DepositMoney = obj.optString("DepositMoney");

		totalMoney = obj.optString("TotalMoney");
		// 会员积分
		memberId = obj.optString("JoinMemberID");
		// These four point values print only when memberId, read from JoinMemberID, is non-empty.
		useCash = obj.optString("UCashCredit");
		gainCash = obj.optString("RCashCredit");
		useShop = obj.optString("USoloCredit");
		gainShop = obj.optString("RSoloCredit");

	}

}
