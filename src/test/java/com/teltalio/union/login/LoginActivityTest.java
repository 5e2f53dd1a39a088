package com.teltalio.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.FindPWDActivityTest;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.util.FileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 手机号加密码登录: 密码以 MD5 上送, 返回的会员信息 (含 BAInfo) 被保存, 签到取回的密钥存下, 回到主界面
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void passwordLoginSavesTheMemberAndItsSignKeyAndReturnsToMain() {
		Intent main = AppRun.login("13800000000", "123456");

		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13800000000", UnionApplication.getCurrentUser().getUserAccount());
		assertEquals("M1", UnionApplication.getMemberID());
		assertEquals("A1", UnionApplication.getBusinessAreaAccountID());
		// 签到回的是服务器的 RSA 公钥, 付款时用它加密支付密码
		FileServer files = FileServer.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(AppRun.waitUntil(() -> files.getMemberSignInfos("A1") != null));
		assertTrue(files.getMemberSignInfos("A1").getKey().startsWith("<RSAKeyValue><Modulus>"));
	}

	@Test
	public void withNoAreaSetTheMemberChoosesOneOfHisAreas() {
		UnionApplication.BusinessAreaID = ""; // 没有设定商圈的应用 (新的进程里又是 strings 的值)
		String phone = FindPWDActivityTest.newMember();
		LoginActivity login = AppRun.submitLogin(phone, "123456");
		// 登录回的会员不带商圈: 取会员的商圈列表, 让他选
		LoginSelectBusinessArea page = AppRun.start(AppRun.nextStarted(login));
		ListView list = page.findViewById(R.id.list_businessArea);
		shadowOf(list).performItemClick(LoginSelectBusinessAreaTest.indexOf(list, "1"));

		assertEquals(MainActivity.class.getName(), AppRun.nextStarted(page).getComponent().getClassName());
		assertEquals("1", UnionApplication.getBusinessAreaID());
		String account = AppRun.server().state.memberByPhone(phone).get("AccountID").getAsString();
		assertTrue(AppRun.waitUntil(() -> UnionApplication.getCurrentUser().getBAInfo() != null));
		assertEquals(account, UnionApplication.getCurrentUser().getBAInfo().getAccountID());
	}
}
