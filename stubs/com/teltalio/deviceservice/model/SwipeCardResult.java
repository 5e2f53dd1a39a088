// Stand-in for the POS device service's SwipeCardResult: a card as the reader read it (tracks, number, IC data,
// how it was read) and the PIN pad's result, or null when the PIN is to be typed in the app.
package com.teltalio.deviceservice.model;

import com.teltalio.deviceservice.define.CardProcessType;
import com.teltalio.deviceservice.define.ReadCardType;

public class SwipeCardResult {

	private final ReadCardType readCardType;
	private final CardInfo info;
	private final InputPinResult pinInfo;

	public SwipeCardResult(ReadCardType readCardType, CardInfo info, InputPinResult pinInfo) {
		this.readCardType = readCardType;
		this.info = info;
		this.pinInfo = pinInfo;
	}

	public CardInfo getInfo() {
		return info;
	}

	public ReadCardType getReadCardType() {
		return readCardType;
	}

	public InputPinResult getPinInfo() {
		return pinInfo;
	}

	/** 卡片信息 */
	public static class CardInfo {
		private final String no;
		private final String t1;
		private final String t2;
		private final String t3;
		private final String cardSerial;
		private final String field55;
		private final CardProcessType cardProcessType;

		public CardInfo(String no, String t1, String t2, String t3, String cardSerial, String field55,
				CardProcessType cardProcessType) {
			this.no = no;
			this.t1 = t1;
			this.t2 = t2;
			this.t3 = t3;
			this.cardSerial = cardSerial;
			this.field55 = field55;
			this.cardProcessType = cardProcessType;
		}

		public String getNo() {
			return no;
		}

		public String getT1() {
			return t1;
		}

		public String getT2() {
			return t2;
		}

		public String getT3() {
			return t3;
		}

		public String getCardSerial() {
			return cardSerial;
		}

		public String getField55() {
			return field55;
		}

		public CardProcessType getCardProcessType() {
			return cardProcessType;
		}
	}
}
