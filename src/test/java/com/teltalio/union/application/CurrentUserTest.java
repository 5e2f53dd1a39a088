package com.teltalio.union.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teltalio.union.enity.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 登录返回的会员信息: 解析, 保存, 以及当前商圈 (BAInfo) 优先于会员本身的编号
 */
@RunWith(RobolectricTestRunner.class)
public class CurrentUserTest {

	@Test
	public void businessAreaInfoComesBeforeTheMembersOwn() throws Exception {
		assertNull(User.onParseResponse(new JSONObject("{\"Name\":\"x\"}")));

		JSONObject login = new JSONObject("{\"UserAccount\":\"13800000000\",\"MemberID\":\"M0\",\"AccountID\":\"A0\","
				+ "\"BusinessAreaID\":\"0\",\"BAInfo\":{\"BusinessAreaID\":\"7\",\"AccountID\":\"A7\",\"MemberID\":\"M7\"}}");
		UnionApplication.onSaveCurrentUser(User.onParseResponse(login), login);

		assertEquals("13800000000", UnionApplication.getCurrentUser().getUserAccount());
		assertEquals("M7", UnionApplication.getMemberID());
		assertEquals("A7", UnionApplication.getBusinessAreaAccountID());
		assertEquals("7", UnionApplication.getBusinessAreaID());
	}
}
