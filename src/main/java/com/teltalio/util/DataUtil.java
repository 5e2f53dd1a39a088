/*
 * Static conversion helpers that move data between byte arrays, hex text, decimal-digit text,
 * packed BCD, big-endian integers and ISO-8859-1 strings, plus cents formatting, a Luhn
 * check-digit calculator and a dp-to-pixel helper. The array-level hex methods delegate to the
 * per-byte ConverByteToHexString and ConverHexStringToByte, so uppercase two-digit output and byte
 * truncation apply to them too. StringToBCD and BCDToString share two lazily filled static lookup
 * maps, and each undoes the other when both get the same nullPadding flag and digit count. Apart
 * from those maps the methods keep no state.
 */
package com.teltalio.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataUtil {

	public static byte encodeHex(int b) {
		StringBuffer s = new StringBuffer(2);
		int ch = 0x00ff & b;
		String hex = Long.toString(ch, 16);
		if (ch < 0x10)
			s.append("0").append(hex);
		else
			s.append(hex);
		return Byte.parseByte(s.toString());
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 字节数组转换为十六进制字符串(JAVA)
	 * 
	 * @param b
	 * @return
	 */
	public static String byteArr2HexStr(byte[] b) {
		int len = b.length;
		StringBuffer sb = new StringBuffer(len * 2);
		for (int i = 0; i < len; i++) {
			int ch = b[i];
			// Java bytes are signed, so adding 256 maps -1..-128 to 255..128; output is lowercase
			// with a leading zero below 16, e.g. {-1, 10} gives "ff0a".
			while (ch < 0) {
				ch = ch + 256;
			}
			if (ch < 16) {
				sb.append("0");
			}
			sb.append(Integer.toString(ch, 16));
		}
		return sb.toString();
	}

	/**
	 * 十六进制字符串转换自己数组(JAVA)
	 * 
	 * @param s
	 * @return
	 */
	public static byte[] hexStr2ByteArr(String s) {
		byte[] buf = s.getBytes();
		int count = buf.length;
		byte[] bytes = new byte[count / 2];
		// Takes characters in pairs, so the text needs an even number of hex digits; "0aff" yields
		// {10, -1} because the int is truncated to a byte.
		for (int i = 0; i < count; i += 2) {
			String temp = new String(buf, i, 2);
			bytes[i / 2] = (byte) Integer.parseInt(temp, 16);
		}
		return bytes;
	}

	/**
	 * 拦截数据（隔位取字符串存起来）
	 * 
	 * @param str
	 * @return
	 */
	public static String interceptAllStr(String str) {
		if (StringUtil.isEmpty(str))
			return str;
		if (!(str.length() > 0))
			return str;
		StringBuffer result = new StringBuffer();
		// Keeps only characters at odd indexes, e.g. "a1b2" becomes "12".
		for (int i = 0; i < str.length(); i++) {
			if (!(i % 2 == 0)) {
				result.append(str.charAt(i));
			}
		}
		return result.toString();
	}

	/**
	 * 数字转化
	 * 
	 * @param str
	 * @return
	 */
	public static String ConverDStringToHexString(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// Each character must be a decimal digit; it becomes one byte printed as two uppercase
			// hex digits, so "123" becomes "010203".
			byte b = (byte) Integer.parseInt(str.charAt(i) + "");
			sb.append(ConverByteToHexString(b));
		}
		return sb.toString();
	}

	public static String ConverHexStringToDString(String str) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length();) {
			// Each pair is parsed in base 10, not 16, which reverses ConverDStringToHexString:
			// "010203" gives "123", while a pair such as "0A" throws NumberFormatException.
			int iv = Integer.parseInt(str.substring(i, i + 2));
			sb.append(iv);
			i = i + 2;
		}
		return sb.toString();
	}

	// 将字符串每个字符转换为byte数组后再转化为十六进制显示
	private static String ConverStringToByteArray(String src) {
		byte[] b = new byte[src.length()];
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			// The cast keeps only the low 8 bits of the char, and Integer.toHexString sign-extends
			// bytes of 0x80 and above into eight hex digits.
			b[i] = (byte) c;
			sb.append(Integer.toHexString(b[i]) + " ");
		}
		String dst = sb.toString();
		System.err.println("src=" + src + "------dst=" + dst);
		return dst;
	}

	public static String ConverByteHexStringToString(String dst) {
		StringBuilder sb = new StringBuilder();
		String[] arr = dst.split(" ");
		for (int i = 0; i < arr.length; i++) {
			sb.append((char) ConverHexStringToByte(arr[i]));
		}

		System.err.println("src=" + dst + "------dst=" + sb.toString());
		return null;
	}

	public static byte[] ConverHexStringToByteArray(String hexString) {
		// An odd length returns null instead of a partial array; otherwise "0AFF" gives {10, -1}.
		if (hexString.length() % 2 != 0) {
			return null;
		}
		byte[] result = new byte[hexString.length() / 2];
		for (int i = 0; i < result.length; i++) {
			String s = hexString.substring(i * 2, (i + 1) * 2);
			result[i] = ConverHexStringToByte(s);
		}

		return result;
	}

	public static List<Byte> ConverHexStringToListByte(String hexString) {
		if (hexString.length() % 2 != 0) {
			return null;
		}
		List<Byte> result = new ArrayList<Byte>();
		// Same pairing as ConverHexStringToByteArray, but the bytes are boxed into a list; an odd
		// length also returns null.
		for (int i = 0; i < hexString.length() / 2; i++) {
			String s = hexString.substring(i * 2, (i + 1) * 2);
			result.add(ConverHexStringToByte(s));
		}

		return result;
	}

	public static byte ConverHexStringToByte(String val) {
		// Parses in base 16 and keeps the low 8 bits, so "FF" gives -1 and "1FF" also gives -1.
		return Integer.valueOf(val, 16).byteValue();
	}

	/*
	 * 按高位在前的方式将字节数组转换为int
	 */
	public static int ConvertByteArrayToInt(byte[] b, int startIndex) {
		int i = 0;
		// How many bytes are read (up to four) depends on the whole array length, not on the bytes
		// left after startIndex; for {0x12, 0x34, 0x56, 0x78} the result is 0x12345678. Each
		// shifted byte is masked so that sign extension from a negative byte cannot spill into
		// higher bits.
		if (b.length > 3) {
			i = i | (b[startIndex] << 24 & 0xff000000);
			startIndex = startIndex + 1;
		}
		if (b.length > 2) {
			i = i | (b[startIndex] << 16 & 0xff0000);
			startIndex = startIndex + 1;
		}
		if (b.length > 1) {
			i = i | (b[startIndex] << 8 & 0xff00);
			startIndex = startIndex + 1;
		}
		if (b.length > 0) {
			i = i | (b[startIndex] & 0xff);
			startIndex = startIndex + 1;
		}
		return i;
	}

	public byte[] intToByteArray(int i) {
		byte[] b = new byte[4];
		// Low byte first, the reverse of ConvertIntToByteArray: 0x01020304 gives {4, 3, 2, 1}.
		b[0] = (byte) (i & 0xff);
		b[1] = (byte) ((i & 0xff00) >> 8);
		b[2] = (byte) ((i & 0xff0000) >> 16);
		b[3] = (byte) ((i & 0xff000000) >> 24);
		return b;
	}

	/*
	 * 按高位在前的方式将字节数组转换为short
	 */
	public static short ConvertByteArrayToShort(byte[] b) {
		return ConvertByteArrayToShort(b, 0);
	}

	public static short ConvertByteArrayToShort(byte[] b, int startIndex) {
		short i = 0;
		// Reads two bytes big-endian when the array has at least two: {0x01, 0xFF} gives 0x01FF =
		// 511; a one-byte array gives just that byte, unsigned.
		if (b.length > 1) {
			i = (short) (i | (b[startIndex] << 8 & 0xff00));
			startIndex = startIndex + 1;
		}
		if (b.length > 0) {
			i = (short) (i | (b[startIndex] & 0xff));
			startIndex = startIndex + 1;
		}
		return i;
	}

	/*
	 * 按高位在前的方式将字节数组转换为int
	 */
	public static int ConvertByteArrayToInt(byte[] b) {
		return ConvertByteArrayToInt(b, 0);
	}

	/*
	 * 将int按高位在前的方式转换为4字节数组
	 */
	public static byte[] ConvertIntToByteArray(int x) {
		byte[] b = new byte[4];
		// High byte first, so 0x01020304 gives {1, 2, 3, 4}; ConvertByteArrayToInt reads this
		// layout back.
		int a = x >> 24;
		b[0] = (byte) (a & 0xFF);
		a = x >> 16;
		b[1] = (byte) (a & 0xFF);
		a = x >> 8;
		b[2] = (byte) (a & 0xFF);
		a = x >> 0;
		b[3] = (byte) (a & 0xFF);

		return b;
	}

	public static int ConverHexStringToInt(String val) {
		// Truncating to a byte and then masking with 0xFF keeps only the last two hex digits as
		// 0..255, so "FF" gives 255.
		byte data = Integer.valueOf(val, 16).byteValue();
		return data & 0xFF;
	}

	public static String ConverByteToHexString(byte val) {
		// Formatter treats a negative byte as unsigned 8-bit, so -1 prints as "FF" and 10 as "0A".
		return String.format("%02X", val);
	}

	public static String ConverByteToHexString(byte[] data) {
		if (data == null) {
			return "";
		}

		return ConverByteToHexString(data, 0, data.length);
	}

	public static String ConverByteToHexString(byte[] data, int index, int count) {
		if (data == null)
			return "";

		StringBuilder sb = new StringBuilder();

		// The loop also stops at the array end, so a count reaching past it is clamped rather than
		// throwing.
		for (int i = index; i < data.length && i < index + count; i++) {
			sb.append(ConverByteToHexString(data[i]));
		}

		return sb.toString();
	}

	/*
	 * 将byte 数据转换成带空格的strhex
	 */
	public static String ConverByteToLogHexString(byte[] data) {
		if (data == null) {
			return "";
		}

		return ConverByteToLogHexString(data, 0, data.length);
	}

	/*
	 * 将byte 数据转换成带空格的strhex
	 */
	public static String ConverByteToLogHexString(byte[] data, int index, int count) {
		if (data == null)
			return "";

		StringBuilder sb = new StringBuilder();

		for (int i = index; i < data.length && i < index + count; i++) {
			// Every byte, including the last, is followed by a space, e.g. {1, 2} gives "01 02 ".
			sb.append(ConverByteToHexString(data[i]) + " ");
		}

		return sb.toString();
	}

	public static String ConverHexToHexString(String hex) {
		// Keeps the second character of each pair and uppercases the result, so "0a0b" becomes
		// "AB"; null or odd-length input comes back unchanged.
		if (hex != null && hex.length() % 2 == 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < hex.length() / 2; i++) {
				sb.append(hex.charAt((i * 2 + 1)));
			}
			hex = sb.toString().toUpperCase();
		}
		return hex;
	}

	/*
	 * 数组异或 数组长度不一样返回 null
	 */
	public static byte[] bytesOXR(byte[] buff1, byte[] buff2) {
		byte[] result = new byte[buff1.length];
		// Arrays of different lengths return null; otherwise byte i of the result is buff1[i] ^
		// buff2[i].
		if (buff1.length != buff2.length) {
			return null;
		}
		for (int i = 0; i < buff1.length; i++) {
			result[i] = (byte) (buff1[i] ^ buff2[i]);
		}

		return result;
	}

	/*
	 * 将一个byte数据转换成二进制string
	 */
	public static String ConvertByteToBinaryString(byte val) {
		// Masking with 0xFF stops a negative byte from producing a 32-bit pattern; -1 yields the
		// bits 11111111.
		return StringUtil.leftPad("0", Integer.toBinaryString(val & 0xFF), 8);
	}

	/*
	 * 将多个byte数据转换成二进制string
	 */
	public static String ConvertByteToBinaryString(byte[] buff) {
		StringBuilder sb = new StringBuilder();
		int len = buff.length;
		for (int i = 0; i < len; i++) {
			sb.append(ConvertByteToBinaryString(buff[i]) + " ");
		}
		// trim drops the space after the last group, so groups end up separated by single spaces.
		return sb.toString().trim();
	}

	/*
	 * luhn校验
	 */
	public static int doLuhn(String cardCode) {
		try {
			if (StringUtil.isEmpty(cardCode))
				return -1;
			// Doubling starts with the rightmost digit because the input does not yet hold the
			// check digit; the return value is the digit that brings the total to a multiple of
			// 10. For "7992739871" the sum is 67, so the result is 10 - 7 = 3. Empty or non-digit
			// input returns -1, through either the emptiness check or the catch.
			boolean doubleone = true;// 叠算
			int sum = 0;
			for (int i = cardCode.length() - 1; i >= 0; i--) {
				int curr = Integer.parseInt(cardCode.charAt(i) + "");
				if (doubleone)// 叠算：位权值为2
					curr *= 2;
				if (curr > 9) {// 积算：出现两位数，就将两位数个位与十位数相加
					// A doubled digit above 9 has its two digits added, e.g. 8 * 2 = 16 becomes 1
					// + 6 = 7.
					curr = curr % 10 + curr / 10;
				}
				sum += curr;
				doubleone = !doubleone;
			}

			int temp = sum % 10;

			if (temp == 0) {
				return 0;
			} else {
				return 10 - temp;
			}

		} catch (Exception ex) {
			return -1;
		}
	}

	/*
	 * 按照ascii 方式解析数据
	 */
	public static String convertHexToASCIIString(String messageRawData) {
		byte[] messageRawDataBytes = DataUtil.ConverHexStringToByteArray(messageRawData);
		StringBuilder sb = new StringBuilder();
		for (byte b : messageRawDataBytes) {
			// Each byte is cast straight to char, so bytes 0..127 give the matching ASCII
			// characters.
			sb.append((char) b);
		}
		return sb.toString();
	}

	public static byte[] ConvertLongToBytes(long x) {
		byte[] buffer = new byte[8];

		// Big-endian: buffer[0] holds the top 8 bits, and ConvertBytesToLong reads the same order
		// back.
		buffer[0] = (byte) (x >> 56);
		buffer[1] = (byte) (x >> 48);
		buffer[2] = (byte) (x >> 40);
		buffer[3] = (byte) (x >> 32);
		buffer[4] = (byte) (x >> 24);
		buffer[5] = (byte) (x >> 16);
		buffer[6] = (byte) (x >> 8);
		buffer[7] = (byte) (x >> 0);

		return buffer;
	}

	public static long ConvertBytesToLong(byte[] b) {
		long num = 0;
		// Needs at least eight bytes; masking with 0xFFL before shifting keeps negative bytes from
		// setting the higher bits.
		num = num | ((b[0] & 0xFFL) << 56);
		num = num | ((b[1] & 0xFFL) << 48);
		num = num | ((b[2] & 0xFFL) << 40);
		num = num | ((b[3] & 0xFFL) << 32);
		num = num | ((b[4] & 0xFFL) << 24);
		num = num | ((b[5] & 0xFFL) << 16);
		num = num | ((b[6] & 0xFFL) << 8);
		num = num | ((0xFFL & b[7]) << 0);
		return num;
	}

	/**
	 * Filled on first use by GetBcdKey and GetCharKey; only the uppercase letters A-F are keys.
	 */
	private static Map<Byte, Character> bcdKey = null;
	private static Map<Character, Byte> charKey = null;

	private static Map<Byte, Character> GetBcdKey() {
		if (bcdKey == null) {
			bcdKey = new HashMap<Byte, Character>();
			bcdKey.put((byte) 0, '0');
			bcdKey.put((byte) 1, '1');
			bcdKey.put((byte) 2, '2');
			bcdKey.put((byte) 3, '3');
			bcdKey.put((byte) 4, '4');
			bcdKey.put((byte) 5, '5');
			bcdKey.put((byte) 6, '6');
			bcdKey.put((byte) 7, '7');
			bcdKey.put((byte) 8, '8');
			bcdKey.put((byte) 9, '9');
			bcdKey.put((byte) 10, 'A');
			bcdKey.put((byte) 11, 'B');
			bcdKey.put((byte) 12, 'C');
			bcdKey.put((byte) 13, 'D');
			bcdKey.put((byte) 14, 'E');
			bcdKey.put((byte) 15, 'F');
		}

		return bcdKey;
	}

	private static Map<Character, Byte> GetCharKey() {
		if (charKey == null) {
			charKey = new HashMap<Character, Byte>();
			charKey.put('0', (byte) 0);
			charKey.put('1', (byte) 1);
			charKey.put('2', (byte) 2);
			charKey.put('3', (byte) 3);
			charKey.put('4', (byte) 4);
			charKey.put('5', (byte) 5);
			charKey.put('6', (byte) 6);
			charKey.put('7', (byte) 7);
			charKey.put('8', (byte) 8);
			charKey.put('9', (byte) 9);
			charKey.put('A', (byte) 10);
			charKey.put('B', (byte) 11);
			charKey.put('C', (byte) 12);
			charKey.put('D', (byte) 13);
			charKey.put('E', (byte) 14);
			charKey.put('F', (byte) 15);
		}

		return charKey;
	}

	public static byte[] StringToBCD(String pucASCIICode, boolean nullPadding) throws Exception {
		byte[] bPack = null;
		try {
			// With nullPadding the array always has lens / 2 + 1 bytes, so an odd count gets a
			// final high nibble with low nibble 0 ("123" gives {0x12, 0x30}) and an even count
			// gets an extra zero byte ("1234" gives {0x12, 0x34, 0x00}).
			int lens = pucASCIICode.length();
			if (nullPadding)
				bPack = new byte[lens / 2 + 1];
			else {
				if ((lens & 0x1) > 0)
					bPack = new byte[(lens - 1) / 2 + 1];
				else
					bPack = new byte[lens / 2];
			}
			int i;

			Map<Character, Byte> hCharKey = GetCharKey();
			if (nullPadding) {
				int high = 0, low = 0;
				for (i = 0; i < lens - 1; i += 2) {
					high = (hCharKey.get(pucASCIICode.charAt(i)) & 0x0f) << 4;
					low = (hCharKey.get(pucASCIICode.charAt(i + 1)) & 0x0f);
					bPack[i / 2] = (byte) (high | low);
				}
				if (i < lens) {
					high = (hCharKey.get(pucASCIICode.charAt(i)) & 0x0f) << 4;
					bPack[i / 2] = (byte) (high);
				}
			} else {
				// Without nullPadding an odd count puts its first digit in the low nibble of byte
				// 0, so "123" gives {0x01, 0x23}; an even count packs the pairs directly.
				if ((lens & 0x1) > 0) {
					int high = hCharKey.get(pucASCIICode.charAt(0));
					bPack[0] = (byte) (high & 0x0f);
					int low;
					for (i = 1; i < pucASCIICode.length() - 1; i += 2) {
						high = (hCharKey.get(pucASCIICode.charAt(i)) & 0x0f) << 4;
						low = (hCharKey.get(pucASCIICode.charAt(i + 1)) & 0x0f);
						bPack[(i + 1) / 2] = (byte) (high | low);
					}
				} else {
					int high = 0, low = 0;
					for (i = 0; i < lens - 1; i += 2) {
						high = (hCharKey.get(pucASCIICode.charAt(i)) & 0x0f) << 4;
						low = (hCharKey.get(pucASCIICode.charAt(i + 1)) & 0x0f);
						bPack[i / 2] = (byte) (high | low);
					}
				}
			}

		} catch (Exception ex) {
			// A character outside 0-9 and A-F, including lowercase letters, has no map entry, so
			// unboxing the null lookup throws and the failure ends up here as this wrapped
			// exception.
			throw new Exception("StringToBCD 错误 源数据：" + pucASCIICode);
		}

		return bPack;
	}

	private static short ConvertByteToUnShort(byte b) {
		// Maps -1..-128 to 255..128, so the shift by 4 yields a nibble 0..15 that can be used as a
		// map key.
		short s = b;
		if (b < 0) {
			s += 256;
		}
		return s;
	}

	public static Data BCDToString(byte[] pBcd, int startindex, int nLen, boolean nullPadding) {
		Map<Byte, Character> hBcdKey = GetBcdKey();
		StringBuilder sb = new StringBuilder();
		// nLen is a digit count; length ends up as the number of bytes consumed and is returned as
		// bufferLength. With nullPadding, {0x12, 0x30} and nLen 3 give "123" and bufferLength 2.
		int length = nLen / 2;
		short unshort;
		int i = 0;
		Data result = new Data();
		if (nullPadding) {
			for (; i < length; i++) {
				unshort = ConvertByteToUnShort(pBcd[i + startindex]);
				sb.append(hBcdKey.get((byte) (unshort >> 4)));
				sb.append(hBcdKey.get((byte) (unshort & 0x0f)));
			}
			// 处理List 里奇数可能存在的最后一个字节
			if ((nLen & 0x1) > 0) {
				unshort = ConvertByteToUnShort(pBcd[i + startindex]);
				sb.append(hBcdKey.get((byte) (unshort >> 4)));
				length++;
			}
		} else {
			// Without nullPadding an odd count takes only the low nibble of the first byte,
			// matching StringToBCD: {0x01, 0x23} with nLen 3 gives "123" and bufferLength 2.
			if ((nLen & 0x1) > 0) {
				// 处理List 里奇数存在的第一个字节
				unshort = ConvertByteToUnShort(pBcd[0 + startindex]);
				sb.append(hBcdKey.get((byte) (unshort & 0x0f)));
				length++;
			} else {
				unshort = ConvertByteToUnShort(pBcd[0 + startindex]);
				sb.append(hBcdKey.get((byte) (unshort >> 4)));
				sb.append(hBcdKey.get((byte) (unshort & 0x0f)));
			}
			for (i = 1; i < length; i++) {
				unshort = ConvertByteToUnShort(pBcd[i + startindex]);
				sb.append(hBcdKey.get((byte) (unshort >> 4)));
				sb.append(hBcdKey.get((byte) (unshort & 0x0f)));
			}
		}

		result.data = sb.toString();
		result.bufferLength = length;
		return result;
	}

	/**
	 * 将byte 转换成 ASCII
	 * 
	 * @param item
	 * @return
	 */
	public static String ConvertBytesToASCII(byte[] item) {
		try {
			// ISO-8859-1 maps each byte to exactly one char in 0..255, so no byte is dropped or
			// merged.
			return new String(item, "ISO8859-1");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 将byte 转换成 ASCII
	 * 
	 * @param buffer
	 * @param startIndex
	 * @param lens
	 * @return
	 */
	public static String ConvertBytesToASCII(byte[] buffer, int startIndex, int lens) {
		// Returns null for an empty buffer or a range that does not fit inside it, rather than
		// throwing.
		if (buffer == null || buffer.length == 0 || startIndex < 0 || lens <= 0 || startIndex >= buffer.length
				|| buffer.length - startIndex < lens) {
			return null;
		}

		byte[] buff = new byte[lens];
		System.arraycopy(buffer, startIndex, buff, 0, buff.length);

		return ConvertBytesToASCII(buff);
	}

	/**
	 * 金额分转元
	 * 
	 * @param f
	 * @return
	 */
	public static String ConvertF2YStr(int f) {
		// Works on the decimal text of f and inserts a point before the last two digits: 5 gives
		// "0.05", 50 gives "0.50" and 12345 gives "123.45".
		String val = f + "";
		int len = val.length();
		if (len < 3)
			return "0." + (len < 2 ? "0" : "") + val;
		else {
			int index = len - 2;
			return val.substring(0, index) + "." + val.substring(index, len);
		}
	}

	// 原样返回传入的字符串
		public static String changeHexString2CharStringData(String par) {
				return par;
		}
		
		public  static int converByteToInt(byte b) 

		{
		  // Masking gives the unsigned value, so -1 returns 255.
		  return b & 0xFF;
		}
}
