package com.teltalio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * 登录密码的规则 (注册、登录时检查) 和 MD5 (每个密码上送前都经过它)
 */
public class PasswordRulesTest {

	@Test
	public void loginPasswordIsSixToFourteenLettersOrDigits() throws Exception {
		assertTrue(StringUtil.isUnionLoginPasswd("abc123"));
		assertTrue(StringUtil.isUnionLoginPasswd("A1234567890bcd"));
		for (String bad : new String[] { "", "abc12", "abc1234567890de", "abc 123", "abc_123" }) {
			try {
				StringUtil.isUnionLoginPasswd(bad);
				fail("accepted: " + bad);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void md5IsUppercaseHex() {
		assertEquals("E10ADC3949BA59ABBE56E057F20F883E", EncrptUtil.getMd5String("123456"));
		assertEquals("D41D8CD98F00B204E9800998ECF8427E", EncrptUtil.getMd5String(""));
	}
}
