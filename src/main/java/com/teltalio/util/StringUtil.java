/*
 * Provides static checks for user-entered values: numeric passwords, card numbers and CVV, ID
 * numbers, phone numbers and card expiry. It also masks values for display, formats money, cuts
 * strings around a delimiter, and supplies Android input filters. Most checks return false, or
 * return the input unchanged, for null or empty input. isUnionLoginPasswd instead throws an
 * Exception whose message gives the reason. Card checks hand the check-digit arithmetic to
 * DataUtil.doLuhn, and formatBankCardNumber masks only numbers that pass that check. The only
 * shared state is the static weight and validate arrays and the single lengthfilter instance.
 */
package com.teltalio.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.widget.EditText;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() <= 0;
	}

	/**
	 * Accepts exactly six characters that Integer.parseInt can read. For example, "123456" passes,
	 * "12a456" fails on parsing, and "12345" fails on length.
	 */
	public static boolean isPayPasswd(String value){
		boolean result = false;
		if(value!=null&&value.length()==6){
			result = true;
		}else{
			return result;
		}
		if(result){
			try{
				Integer.parseInt(value);
			}catch(Exception ex){
				result = false;
				return result;
			}
		}
		return result;
	}

	/**
	 * Returns true or throws, never returns false. A null or empty value, a length outside 6 to
	 * 14, or any character other than an ASCII letter or digit raises an Exception carrying a
	 * display message, so callers must catch it to learn the reason.
	 */
	public static boolean isUnionLoginPasswd(String str) throws Exception {
		if (isEmpty(str))
			throw new Exception("登录密码不能为空");
		if (str.length() < 6 || str.length() > 14)
			throw new Exception("登录密码为6-14位的数字或字母组合");
		for (int iter = 0; iter < str.length(); iter++) {
			char ch = str.charAt(iter);
			if ('0' <= ch && ch <= '9' || 'a' <= ch && ch <= 'z' || 'A' <= ch && ch <= 'Z')
				continue;
			throw new Exception("登录密码为6-14位的数字或字母组合");
		}
		return true;
	}


	/**
	 * Applies the same rule as isPayPasswd: six characters that parse as an int.
	 */
	public static boolean isLoginPasswd(String value){
		boolean result = false;
		if(value!=null&&value.length()==6)
			result = true;
		else
			return result;
		if(result){
			try{
				Integer.parseInt(value);
			}catch(Exception ex){
				result = false;
				return result;
			}
		}
		return result;
	}

	/**
	 * Treats the last character as the check digit and compares it with DataUtil.doLuhn over every
	 * preceding character. Any exception, such as a non-digit last character failing parseInt, is
	 * swallowed and yields false. At least two characters are needed so that there is a body to
	 * check.
	 */
	public static boolean isBankCardNumber(String value) {
		boolean result = false;
		try {
			if (isEmpty(value)) {
				LogUtil.log("StringUtil", "isEmpty");
				return false;
			}
			int len = value.length();
			if (len < 2) {
				LogUtil.log("StringUtil", "len < 2");
				return false;
			}
			char last = value.charAt(len - 1);
			int num = DataUtil.doLuhn(value.substring(0, len - 1));
			if (num == Integer.parseInt(last + "")) {
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Accepts exactly three characters that Integer.parseInt can read.
	 */
	public static boolean isCVV2(String value) {
		if (isEmpty(value))
			return false;
		if (value.length() != 3)
			return false;
		try {
			Integer.parseInt(value);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Holds one multiplier per position for the first 17 characters in isIDs. The weighted sum
	 * modulo 11 indexes validate, so weight must keep 17 entries and validate 11.
	 */
	private static int[] weight = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static char[] validate = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * Accepts 15-character values with no further check. An 18-character value needs a
	 * 17-character body that parses as a long, a substring that parses as a date, and a matching
	 * last character.
	 */
	public static boolean isIDs(String value) {
		if (isEmpty(value))
			return false;
		int len = value.length();

		if (len == 15)
			return true;

		if (len != 18) {
			return false;
		}
		String code = value.substring(0, len - 1);

		try {
			Long.parseLong(code);
		} catch (Exception e) {
			return false;
		}

		String brithdayStr = value.substring(6, 13);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			sdf.parse(brithdayStr);
		} catch (ParseException e1) {
			e1.printStackTrace();
			return false;
		}

		boolean result = false;
		try {
			char last = value.charAt(len - 1);
			int num = 0;
			for (int iter = 0; iter < len - 1; iter++) {
				num += Integer.parseInt(value.charAt(iter) + "") * weight[iter];
			}
			// The sum is non-negative, so i lies in 0 to 10 and always indexes validate. For
			// example, a sum of 200 gives 200 % 11 = 2, which expects 'X'.
			int i = num % 11;

			if (last == validate[i])
				result = true;
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Keeps the character at each odd index and upper-cases the result, so "3132" becomes "12".
	 * Odd-length input is returned unchanged.
	 */
	public static String converHexToHexString(String hex) {
		if (hex.length() % 2 != 0)
			return hex;
		StringBuilder strB = new StringBuilder();
		for (int iter = 0; iter < hex.length() / 2; iter++) {
			strB.append(hex.charAt(iter * 2 + 1));
		}
		return strB.toString().toUpperCase();
	}

	/**
	 * Prepends ch (len - str.length()) times, so leftPad("0", "42", 5) gives "00042". An empty ch
	 * or str, or a str already len long, is returned as is.
	 */
	public static String leftPad(String ch, String str, int len) {
		if (isEmpty(ch))
			return str;
		if (isEmpty(str))
			return str;
		if (str.length() >= len)
			return str;
		StringBuilder strB = new StringBuilder();
		for (int i = 0; i < len - str.length(); i++) {
			strB.append(ch);
		}
		strB.append(str);
		return strB.toString();
	}

	/**
	 * Mirrors leftPad but appends: rightPad("0", "42", 5) gives "42000".
	 */
	public static String rightPad(String ch, String str, int len) {
		if (isEmpty(ch))
			return str;
		if (isEmpty(str))
			return str;
		if (str.length() >= len)
			return str;
		StringBuilder strB = new StringBuilder();
		strB.append(str);
		for (int i = 0; i < len - str.length(); i++) {
			strB.append(ch);
		}
		return strB.toString();
	}

	/**
	 * Checks only the leading "1" and a length of 11; the characters are not checked for digits.
	 */
	public static boolean isPhoneNumber(String value) {
		if (isEmpty(value))
			return false;
		if (!value.startsWith("1"))
			return false;
		return value.length() == 11;

	}
	
	/**
	 * Groups thousands with commas, forces scale decimals and prefixes "¥ ". For example, "1234.5"
	 * with scale 2 gives "¥ 1,234.50". With scale 0 the pattern has no fraction, so ".00" is
	 * appended. Non-numeric input throws NumberFormatException from Double.parseDouble.
	 */
	public static String formatMoney(String str, int scale) {
		if (TextUtils.isEmpty(str))
			return str;
		double value = Double.parseDouble(str);
		NumberFormat formatter;
		if (scale == 0) {
			formatter = new DecimalFormat("###,###");
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append("###,###.");
			for (int iter = 0; iter < scale; iter++) {
				buffer.append("0");
			}
			formatter = new DecimalFormat(buffer.toString());
		}
		String result = formatter.format(value);
		if (result.indexOf(".") == -1) {
			result = "¥ " + result + ".00";
		} else
			result = "¥ " + result;
		return result;
	}
	
	/**
	 * The # pattern drops a zero integer part, so 0.5 with scale 2 formats as ".50". The
	 * startsWith check turns that into "0.50".
	 */
	public static String formatMoneyNoFlag(final float number, final int scale) {  
	    NumberFormat formatter;  
	    if (scale == 0) {  
	        formatter = new DecimalFormat("###,###");  
	    } else {  
	        StringBuffer buffer = new StringBuffer();  
	        buffer.append("###,###.");  
	        for (int iter = 0; iter < scale; iter++) {  
	            buffer.append("0");  
	        }  
	        formatter = new DecimalFormat(buffer.toString());  
	    }
	    String result = formatter.format(number);  
		if(result.endsWith("."))
			result+="00";
		if(result.startsWith("."))
			result="0"+result;
		return result;
	} 
	
	/**
	 * Unlike the float overload, appends ".00" whenever the output has no point, which is the
	 * scale 0 case: 1234 gives "1,234.00".
	 */
	public static String formatMoneyNoFlag(final double number, final int scale) {  
	    NumberFormat formatter;  
	    if (scale == 0) {  
	        formatter = new DecimalFormat("###,###");  
	    } else {  
	        StringBuffer buffer = new StringBuffer();  
	        buffer.append("###,###.");  
	        for (int iter = 0; iter < scale; iter++) {  
	            buffer.append("0");  
	        }  
	        formatter = new DecimalFormat(buffer.toString());  
	    }
	    String result = formatter.format(number);  
		if(result.indexOf(".")==-1)
			result+=".00";
		if(result.startsWith("."))
			result="0"+result;
		return result;
	}
	/**
	 * The "0." pattern has no grouping and always shows an integer digit, so "1234.5" with scale 2
	 * gives "1234.50" and "0.5" gives "0.50".
	 */
	public static String formatMoneyNoFlag(String str, int scale) {
		if (TextUtils.isEmpty(str))
			return str;
		StringBuffer buffer = new StringBuffer();
		buffer.append("0.");
		for (int iter = 0; iter < scale; iter++) {
			buffer.append("0");
		}
		double value = Double.parseDouble(str);
		DecimalFormat decimalFormat = new DecimalFormat(buffer.toString());
		return decimalFormat.format(value);
	}

	/**
	 * 将银行卡格式化,显示前六后四
	 */
	public static String formatBankCardNumber(String bankCardNumber) {
		// Keeps the first six and last four characters around six asterisks whatever the length.
		// Input that fails the check-digit test is returned unmasked.
		if (!StringUtil.isBankCardNumber(bankCardNumber)) {
			return bankCardNumber;
		}
		String face = bankCardNumber.substring(0, 6);
		String endLater = bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length());
		return face + "******" + endLater;
	}

	/**
	 * 格式化银行卡后四位
	 */
	public static String formatBankCardNumber4End(String bankCardNumber) {
		// Returns "" for null or empty input. Values of four characters or fewer come back
		// unmasked.
		if (isEmpty(bankCardNumber)) {
			return "";
		}
		if (bankCardNumber.length() > 4) {
			String endLater = bankCardNumber.substring(bankCardNumber.length() - 4, bankCardNumber.length());
			return "**** **** **** " + endLater;
		}
		return bankCardNumber;
	}

	/**
	 * Keeps only 0-9, a-f and A-F, so "12 ab-ZZ" becomes "12ab".
	 */
	public static String removeNotHexCharFromString(String source) {
		if (isEmpty(source))
			return source;
		StringBuilder strB = new StringBuilder();
		for (int iter = 0; iter < source.length(); iter++) {
			char ch = source.charAt(iter);
			if ('0' <= ch && ch <= '9' || 'a' <= ch && ch <= 'f' || 'A' <= ch && ch <= 'F')
				strB.append(ch);
		}
		return strB.toString();
	}

	/**
	 * 处理应答需要进行二次签发
	 */
	public static boolean dealResponseNeedSecondIssuance(String response) {
		if (isEmpty(response))
			return false;
		return false;
	}
	
	public static boolean isInstallByread(String packageName) {
		return new File("/data/data/" + packageName).exists();
	}

	/**
	 * 字符串中不含“=”时，将第一个“D”替换为“=”
	 */
	public static String ReplaceSTtring(String str) {
		// Returns str unchanged if it already contains '=' or has no 'D'. Otherwise the first 'D'
		// becomes '=', so "1234D5678" becomes "1234=5678". A null str throws NullPointerException.
		if (str.contains("=")) {
			return str;
		}
		int i = str.lastIndexOf("D");
		if (i == -1) {
			return str;
		} else {
			str = str.replaceFirst("D", "=");
		}

		return str;

	}
	
	/**
	 * Reads date as two month digits then two year digits, despite the local names: str1/year1
	 * hold the month and month1 holds the year. currMonth holds the current two-digit year. The
	 * value passes when its year is at least the current year and its month is at most 12, and
	 * either the year is later or the month is at least the current month. The current month is
	 * time.month + 1 because Time months are 0-based. Non-digit input throws from Integer.valueOf.
	 */
	public static boolean isValidDate(String date){
		Time time = new Time("GMT+8");
		time.setToNow();
		int month = time.month;
		String year = String.valueOf(time.year);
		int currMonth = Integer.valueOf(year.substring(2, year.length()));
		if(date!=null&&date.length() ==4){
			String str1 = date.substring(0, 2);
			int month1 = Integer.valueOf(date.substring(2, date.length()));
			int year1 = Integer.valueOf(str1);
			if(month1>=currMonth&&month1<=99){
				if(year1<=12&&(month1>currMonth||year1>=month+1)){
					return true;
				}
			}
		}
		return false;
	}

	
/**
 * Asks PackageManager for every installed package with flags 0 and tests for an exact package-name
 * match.
 */
public static boolean isAvilible(Context context,String packageName){    
	    final PackageManager packageManager = context.getPackageManager();    
	    //获取手机安装的应用的信息    
	    final List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);    
	    //存储所有已安装程序的包名    
	    List<String> pName = new ArrayList<String>();    
	    //从pinfo中将包名字逐一取出，压入pName list中    
	    if(pinfo != null){    
	        for(int i = 0; i < pinfo.size(); i++){    
	            String pn = pinfo.get(i).packageName;    
	            pName.add(pn);    
	        }    
	    }    
	    //判断pName中是否有目标程序的包名，有TRUE，没有FALSE    
	    return pName.contains(packageName);    
	}  
	
	
  /**
   * Keeps the first three and last four of an 11-character value, so "13800001234" gives
   * "138****1234". Any other length, or null, gives "".
   */
  public static String mobilePhoneAddSymbol(String phone){
	  if(phone!=null&&phone.length() == 11){
		  return phone.substring(0, 3)+"****"+phone.substring(7, 11);
	  }else{
	  return "";
	  }
  }
  
  /**
   * Gives "***" plus the last four characters, for 11-character input only.
   */
  public static String mobilePhoneAddSymbol4(String phone){
	  if(phone!=null&&phone.length() == 11){
		  return "***"+phone.substring(7, 11);
	  }else{
	  return "";
	  }
  }
  
  public static String mobilePhoneEnd4(String phone){
	  if(phone!=null&&phone.length() == 11){
		  return phone.substring(7, 11);
	  }else{
	  return "";
	  }
  }
  
  /**
   * Keeps the first six and last four of an 18-character value around "****"; any other length
   * gives "".
   */
  public static String IDsAddSymbol(String ids){
	  if(ids!=null&&ids.length() == 18){
		  return ids.substring(0, 6)+"****"+ids.substring(ids.length() - 4, ids.length());
	  }else{
	  return "";
	  }
  }

	/**
	 * Returns the text before the first occurrence of start, so ("abc=def", "=") gives "abc".
	 * Input without start is returned whole.
	 */
	public static String interceptStringStart(String str, String start) {
		if (isEmpty(str))
			return str;
		if (!str.contains(start))
			return str;
		int index = str.indexOf(start);
		return str.substring(0, index);
	}

	/**
	 * Fills _length bytes from Math.random and renders them through
	 * DataUtil.ConverByteToHexString.
	 */
	public static String getHexString(int _length) {
		byte[] randomTemp = new byte[_length];
		for (int iter = 0; iter < _length; iter++) {
			int rand = (int) (Math.random() * 255.0);
			randomTemp[iter] = (byte) rand;
		}

		return DataUtil.ConverByteToHexString(randomTemp);
	}

	/**
	 * Removes one trailing chart if present; other input, including null, is returned unchanged.
	 */
	public static String InterceptStr(String ticketNumber, char chart) {
		String str = "";
		if (ticketNumber != null && ticketNumber.length() > 0) {
			if (ticketNumber.charAt(ticketNumber.length() - 1) == chart) {

				str = ticketNumber.substring(0, ticketNumber.length() - 1);
				return str;
			}
		}
		return ticketNumber;
	}

	/**
	 * Formats the current date as "yy.MM" and returns the two-digit year before the point.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String nowYear() {
		SimpleDateFormat format = new SimpleDateFormat("yy.MM");
		String date = format.format(new Date());
		String str = date.substring(0, date.indexOf("."));
		return str;
	}

	@SuppressLint("SimpleDateFormat")
	public static String nowMonth() {
		SimpleDateFormat format = new SimpleDateFormat("yy.MM");
		String date = format.format(new Date());
		String str = date.substring(date.indexOf(".") + 1, date.length());
		return str;
	}

	/**
	 * Returns the part before the first point, so "12.50" gives "12". Input without a point gives
	 * "", not the whole string.
	 */
	public static String interceptMoneyInt(String money) {
		if (!money.contains("."))
			return "";
		int indexOf = money.indexOf(".");
		money = money.substring(0, indexOf);
		return money;
	}

	/**
	 * Returns the fraction with its point, so "12.50" gives ".50", and "" when there is no point.
	 */
	public static String interceptMoneyFloat(String money) {
		if (!money.contains("."))
			return "";
		money = money.substring(money.indexOf("."), money.length());
		return money;
	}

	public static String interceptPointInt(String money) {
		if (!money.contains("."))
			return "";
		int indexOf = money.indexOf(".");
		money = money.substring(0, indexOf);
		return money;
	}

	/**
	 * Returns the fraction without its point, so "12.50" gives "50".
	 */
	public static String interceptPointFloat(String money) {
		if (!money.contains("."))
			return "";
		money = money.substring(money.indexOf(".") + 1, money.length());
		return money;
	}

	/**
	 * Inserts str one character past the end of the first interceptStr, clamped to the source
	 * length. For example, ("a=bc", "X", "=") gives pos 3 and "a=bXc".
	 */
	public static String stringAddStr(String source, String str, String interceptStr) {
		if (isEmpty(source))
			return source;

		int indexOf = source.indexOf(interceptStr);
		if (indexOf < 0)
			return source;
		int pos = Math.min(indexOf + interceptStr.length() + 1, source.length());
		String string = source.substring(0, pos) + str
				+ source.substring(pos, source.length());

		return string;
	}

	/**
	 * Returns the text from one character after the first match onward, so ("ab=cd", "=") gives
	 * "cd".
	 */
	public static String interceptStringEnd(String str, String start) {
		if (isEmpty(str))
			return str;
		if (!str.contains(start))
			return str;
		int indexOf = str.indexOf(start);
		return str.substring(indexOf + 1, str.length());
	}

	/**
	 * Limits the field to two digits after its first point. When dest already has at least two
	 * fraction digits and the edit lands after the point, the incoming text is cut by (fraction
	 * length - 1). For example, with dest "1.23" the diff is 1, so one more typed digit is
	 * dropped. With "1.2" the diff is 0 and the digit is accepted. An empty source (a deletion)
	 * and a null return both leave the edit unchanged.
	 */
	public static InputFilter lengthfilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start,
				int end, Spanned dest, int dstart, int dend) {
			if ("".equals(source.toString())) { // 如果键入的是删除动作
				return null;
			} else {
				String dValue = dest.toString();

				String[] splitArray = dValue.split("\\.");

				if (splitArray.length > 1) {
					String dotValue = splitArray[1];
					int diff = dotValue.length() + 1 - 2;
					if (diff > 0 && dstart > dValue.indexOf(".")) {
						return source.subSequence(start, Math.max(start, end - diff));
					}
				}
			}
			return null;
		}
	};
	
	
	/**
	 * Strips trailing zeros after the point, and the point itself when nothing remains. "12.500"
	 * gives "12.5", "12.00" gives "12", and null or empty becomes "0". A point at index 0 is
	 * skipped by the index > 0 test.
	 */
	public static String removeEnd0(String str){
		if(isEmpty(str)){
			str = "0";
		}
		int index = str.indexOf(".");
		if(index>0){
			for (int i = str.length()-1; i > 0; i--) {
				if((i)<index){
					return str;
				}
				if((i)==index){
					return str.substring(0, index);
				}
				char ch = str.charAt(i);
				if(ch!='0'){
					return str.substring(0, i+1);
				}
			}
		}
		return str;
	}
	
	/**
	 * 不允许输入特殊字符
	 * @param ed
	 */
	public static void setEditTextInhibitInputSpeChat(EditText ed) {
		// Rejects the whole inserted chunk by returning "" if any character of it is in the set;
		// returning null keeps the input as typed.
		InputFilter filter = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String speChat="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
				 Pattern pattern = Pattern.compile(speChat);
				 Matcher matcher = pattern.matcher(source.toString());
				 if(matcher.find()){
					return "";
				 }
				 return null;
			}
		};
		// setFilters replaces every filter already on the view, including any length limit.
		ed.setFilters(new InputFilter[]{filter});
	}
	/**
	 * 不允许输入特殊字符和数字
	 * @param ed
	 */
	public static void setEditTextInhibitInputSpeChatNumber(EditText ed) {
		// Uses the same rejection rule as setEditTextInhibitInputSpeChat, with ASCII digits added
		// to the set.
		InputFilter filter = new InputFilter() {
			
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				String speChat="[`~!@#$%^&*()+=|{}'&:;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？1234567890\"#@%\"]";
				 Pattern pattern = Pattern.compile(speChat);
				 Matcher matcher = pattern.matcher(source.toString());
				 if(matcher.find()){
					return "";
				 }
				 return null;
			}
		};
		ed.setFilters(new InputFilter[]{filter});
	}


}
