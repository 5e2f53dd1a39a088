/*
 * Evaluates arithmetic strings of decimal numbers joined by + - * /; sizeyunsuan also resolves one
 * parenthesized group. yunsuanjibie splits the text into alternating operand and operator tokens,
 * then reduces them one operator per round, handling multiplication and division before addition
 * and subtraction. Each of the four helpers parses both operands with Double.parseDouble, converts
 * them with BigDecimal.valueOf and returns the result as a string, so results carry BigDecimal
 * scales such as "64.00".
 */
package com.teltalio.union.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class TestSHU {

	public static String addBigDecimal(String a, String b) {
		double c1=Double.parseDouble(a);
		double c2=0;
		try{
			c2=Double.parseDouble(b);
		}catch(Exception e){
			c2=0;
		}
		BigDecimal a1=BigDecimal.valueOf(c1);
		BigDecimal b1=BigDecimal.valueOf(c2);
		return a1.add(b1)+"";
	}

	public static String reduceBigDecimal(String a, String b) {
		double c1=Double.parseDouble(a);
		double c2=Double.parseDouble(b);
		BigDecimal a1=BigDecimal.valueOf(c1);
		BigDecimal b1=BigDecimal.valueOf(c2);
		return a1.subtract(b1)+"";
	}

	public static String multipliedString(String a, String b) {
		double c1=Double.parseDouble(a);
		double c2=Double.parseDouble(b);
		BigDecimal a1=BigDecimal.valueOf(c1);
		BigDecimal b1=BigDecimal.valueOf(c2);
		return a1.multiply(b1)+"";
	}

	public static String divideString(String a, String b) {
		double c1=Double.parseDouble(a);
		double c2=Double.parseDouble(b);
		BigDecimal a1=BigDecimal.valueOf(c1);
		BigDecimal b1=BigDecimal.valueOf(c2);
		// DECIMAL128 caps quotients at 34 significant digits, so a non-terminating result such as
		// 1/3 does not throw, but a zero divisor still throws ArithmeticException.
		return a1.divide(b1, MathContext.DECIMAL128)+"";
	}

	public static String yunsuanjibie(String a) {
		// 计算运算符的个数
		int h = 0;
		for (int i = 0; i < a.length(); i++) {
			if (a.charAt(i) == '+' || a.charAt(i) == '-' || a.charAt(i) == '*'
					|| a.charAt(i) == '/')
				h++;
		}
		int h1 = 0, h0 = 0;
		String[] f = new String[h * 2 + 1];
		// 把数字和运算符分别存储在数组中 扫一遍，将数字全都拆分出来，将符号单独存储，数字与符号间隔存储在数组中
		for (int j = 0; j < a.length(); j++) {
			if (a.charAt(j) == '+' || a.charAt(j) == '-' || a.charAt(j) == '*'
					|| a.charAt(j) == '/') {
				f[h1] = a.substring(h0, j);// 截取数字字符串，存入数组
				h1++;
				f[h1] = a.charAt(j) + "";// 存入运算符号
				h1++;
				h0 = j + 1;
			}
		}
		f[h1] = a.substring(h0, a.length());

		String z = f[0];
		// Each round reduces exactly one operator: the leftmost * or / if any remain, otherwise
		// the leftmost + or -. The result overwrites the operator's slot and both operands become
		// "p", so later searches step outward past "p" to reach the nearest live values. For
		// "1.4+2*32", round one gives [1.4,+,p,64.00,p], round two gives [p,65.40,p,p,p], and z is
		// "65.40".
		while (h > 0) // 每轮从前往后各计算一次乘除和一次加减，已用过的位置标记为"p"
		{
			boolean m = false;
			for (int i = 0; i < f.length; i++) {
				if ((f[i].equals("*") || f[i].equals("/"))) {
					int u = i - 1, b = i + 1;
					while ((u > -1 && f[u].equals("p")))
						u--;
					while ((b < f.length && f[b].equals("p")))
						b++;
					if (f[i].equals("*"))
					{
						f[i] = multipliedString(f[u], f[b]) + ""; // 将乘积赋值给乘法位置
						f[u] = "p";
						f[b] = "p";
					} else {
						f[i] = divideString(f[u], f[b]) + ""; // 除法运算也是
						f[u] = "p";
						f[b] = "p";
					}
					h--;
					m = true;
					break;
				}
			}
			for (int i = 0; !m && i < f.length; i++) {
				if ((f[i].equals("+") || f[i].equals("-"))) {
					int u = i - 1, b = i + 1;
					while ((u > -1 && f[u].equals("p")))
						u--;
					while ((b < f.length && f[b].equals("p")))
						b++;
					if (f[i].equals("+")) {
						f[i] = addBigDecimal(f[u], f[b]) + "";
						f[u] = "p";
						f[b] = "p";
					} else {
						f[i] = reduceBigDecimal(f[u], f[b]) + "";
						f[u] = "p";
						f[b] = "p";
					}
					h--;
					break;
				}
			}
			for (int i = 0; i < f.length; i++) {
				if (!f[i].equals("p")) {
					z = f[i];
					break;
				}
			}
		}
		return z;
	}

	public static String sizeyunsuan(String a) {
		// 从前向后扫一遍，找出第一个右括号及其前面最近的左括号，调用yunsuanjibie计算括号内的部分，将结果放回原位置
		int h1 = 0, h0 = 0;// h0为左括号的位置，h1为右括号的位置
		for (int i = 0; i < a.length(); i++) {
			if (a.charAt(i) == '(')
				h0 = i;
			if (a.charAt(i) == ')') {
				h1 = i;
				break;
			}
		}
		// h1 stays 0 when there is no ')', so the whole string is treated as flat; it is evaluated
		// twice, once only for printing.
		if (h1 == 0) {
			System.out.println(yunsuanjibie(a));
			return yunsuanjibie(a);
		}
		// Only the first innermost group is replaced and the rest is returned unevaluated, so
		// "2*(1+3)" becomes "2*4.0".
		String c = a.substring(0, h0)
				+ yunsuanjibie(a.substring(h0 + 1, h1))
				+ a.substring(h1 + 1, a.length());
		return c;
	}

	public static void main(String[] args) {
		sizeyunsuan("1.4" + "+2*32");
	}
}
