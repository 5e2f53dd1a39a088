/*
 * Enumerates bank card kinds: DEBIT, CREDIT and UNKNOW.
 */
package com.teltalio.model.fastpayment;

public enum BankCardType {
	DEBIT, // 0：借记卡
	CREDIT, // 1：信用卡
	UNKNOW
}
