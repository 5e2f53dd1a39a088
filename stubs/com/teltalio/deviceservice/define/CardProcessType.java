// Stand-in for the POS device service's CardProcessType: how a read card is processed.
package com.teltalio.deviceservice.define;

public enum CardProcessType {
	/** 银行卡 */
	BankCard,
	/** 自有卡，按磁条卡处理 */
	ZYCard
}
