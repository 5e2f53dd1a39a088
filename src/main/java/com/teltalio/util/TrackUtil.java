/*
 * Turns a decrypted card-swipe hex string into three track strings, then reads card fields from
 * track strings. decodeDecriptData cuts the string at the first "A2" and the next "A3". It
 * converts each piece to bytes through DataUtil, decodes those as ASCII and passes the text to
 * decodeTrack. decodeCardInfo reads card number, holder, period and service code, and the two
 * card-number helpers work on the number alone.
 */
package com.teltalio.util;

import java.io.UnsupportedEncodingException;

public class TrackUtil {
	
	/**
	 * 刷卡解密明文数据
	 * @param plainText 传入的明文数据
	 * @return  三个磁道的数据组成的数组
	 */
	public static String[] decodeDecriptData(String  plainText){
		String[]  cardInfoArr = null;
		// 解析刷卡信息
		if(plainText ==  null){
			return null;
		}
		
		// Only the first "A2" counts, and "A3" is searched from two characters after it;
		// "0041A242A343" gives indexA2 4, indexA3 8 and pieces "41", "42", "43".
		int indexA2 = plainText.indexOf("A2");
		int indexA3 = plainText.indexOf("A3", indexA2 + 2);
		
		// A found indexA3 is always at least 4 here, so this rejects a missing marker or an "A2"
		// before position 2, returning null.
		if(indexA2 >= 2 && indexA3>= 4){
			String track1Str = plainText.substring(2, indexA2);
			if(track1Str != null) {
				byte[] bytes = DataUtil.ConverHexStringToByteArray(track1Str);
				try {
					track1Str = new String(bytes, "ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			String track2Str = plainText.substring(indexA2 + 2, indexA3);
			if(track2Str != null) {
				byte[] bytes = DataUtil.ConverHexStringToByteArray(track2Str);
				try {
					track2Str = new String(bytes, "ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			String track3Str = plainText.substring(indexA3 + 2);
			if(track3Str != null) {
				byte[] bytes = DataUtil.ConverHexStringToByteArray(track3Str);
				try {
					track3Str = new String(bytes, "ASCII");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			track1Str = decodeTrack(track1Str);
			
			track2Str = decodeTrack(track2Str);

			track3Str = decodeTrack(track3Str);
			
			cardInfoArr = new String[]{track1Str, track2Str, track3Str};
		}
		
		return cardInfoArr;

	}

	/**
	 * <p>解析磁道数据</p>
	 * @param track  16进制表示的当个磁道数据
	 * @return 解析成字符串的磁道数据
	 */
	public static String decodeTrack(String  track){
		// Empty input and the five listed markers map to an empty track; a null track throws at
		// equals.
		if(track.equals("")||track.equals("F5")||track.equals("F1")||track.equals("F2")||track.equals("F3")||track.equals("F4")){
			return "";
		}
		
		return DataUtil.changeHexString2CharStringData(track);
	}
	
	
	/**
	 * 解析磁道信息
	 * 先按二磁道解析卡号、有效期和服务码，一磁道数据有效时以一磁道的卡号和有效期为准
	 * @param track1 一磁道卡号
	 * @param track2 二磁道卡号
	 * @param track3 三磁道通道
	 * @return 解析之后的数据
	 */
	public static String[] decodeCardInfo(String track1, String track2, String track3) {
		String[] rs = new String[4];
		
		String cardNo = "";
		String cardholder = "";
		String cardPeriod = "";
		String serviceCode = "";
		
		if (StringUtil.isEmpty(cardNo) && !StringUtil.isEmpty(track2) && track2.contains("=")) {
			// Track 2 is read first: "1234=24051019" gives card number "1234", period "2405" and
			// service code "101".
			String[] arr = track2.split("=");
			if (arr.length > 0) {  // 卡号
				cardNo = arr[0];
			}
			if (arr.length > 1 && arr[1].length() >= 4) {  // 二磁有效期
				cardPeriod = arr[1].substring(0, 4);
			}
			if (arr.length > 1 && arr[1].length() >= 7) {  // 二磁服务码
				serviceCode = arr[1].substring(4, 7);
			}
		}
		
		// 一磁
		if (!StringUtil.isEmpty(track1) && track1.startsWith("B") && track1.contains("^")) {
			int index0 = track1.indexOf("B");
			index0 += 1;
			int index1 = track1.indexOf("^");
			if (index1 > index0) {
				cardNo = track1.substring(index0, index1);
			}
			index0 = index1 + 1;
			// With a single "^" this is the same index, so the holder stays empty and the period
			// is read after it.
			index1 = track1.lastIndexOf("^");
			if (index1 > index0) {
				cardholder = track1.substring(index0, index1);
			}
			index0 = index1 + 1;
			if(track1.length() > index0 + 4) {
				cardPeriod = track1.substring(index0, index0 + 4);
			}
		}
		
		rs[0] = cardNo;
		rs[1] = cardholder;
		rs[2] = cardPeriod;
		rs[3] = serviceCode;
		
		return rs;
	}
	
	/**
	 * @Title:getPainFromCardNumber
	 * @Description:截取卡号中的部分数字
	 * @param cardNumber
	 * @return String 
	 */
	public static String getPainFromCardNumber(String cardNumber) {
		if (StringUtil.isEmpty(cardNumber)) {
			return "";
		}
		
		if (cardNumber.length() < 13) {
			return "";
		}
		
		// Keeps the twelve characters ending just before the last one: "1234567890123456" gives
		// "456789012345".
		String pan = cardNumber.substring(cardNumber.length() - 13, cardNumber.length() - 1);
		
		return pan;
	}
	
	/**
	 * @Title:isICCard
	 * @Description:判断是不是IC卡
	 * @param cardNumber
	 * @return boolean 
	 */
	public static boolean isICCard(String cardNumber) {
		// An empty number counts as an IC card; otherwise only a leading "6" or "2" does.
		if (StringUtil.isEmpty(cardNumber)) {
			return true;
		}
		return cardNumber.startsWith("6") || cardNumber.startsWith("2");
	}
}
