package com.teltalio.union.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BusinessAreaAccount;
import com.teltalio.union.ui.FindPWDActivityTest;
import com.teltalio.union.ui.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * 选择或开通商圈: 设置页的 "切换账户" 取会员的商圈列表 (getUserBusinessAreaList) 打开选择页;
 * 开通另一个商圈 (openBusinessArea), 选中它后取会员在该商圈的信息 (GetMemberBusinessInfo), 回到主界面
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSelectBusinessAreaTest {

	/** 会员登录后, 设置页 "切换账户" 打开的选择页 */
	@SuppressWarnings("unchecked")
	static LoginSelectBusinessArea openFromSettings(String phone) throws Exception {
		MainActivity main = AppRun.start(AppRun.login(phone, "123456"));
		// 设置页 getBusnessAreaList 的做法: 取列表, 按它启动选择页
		Response res = new UnionApi(RuntimeEnvironment.getApplication(), UnionApplication.baseUrl)
				.getUserBusinessAreaList(UnionApplication.getUserAccount());
		LoginSelectBusinessArea.lanuch(main, "SystemSettingActivity",
				(ArrayList<BusinessAreaAccount>) BusinessAreaAccount.getList((JSONArray) res.data));
		return AppRun.start(AppRun.nextStarted(main));
	}

	/** 列表里这个商圈的行 */
	static int indexOf(ListView list, String businessAreaID) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (businessAreaID.equals(((BusinessAreaAccount) list.getAdapter().getItem(i)).getBusinessAreaID())) return i;
		}
		return -1;
	}

	@Test
	public void openAnotherBusinessAreaAndSwitchToIt() throws Exception {
		LoginSelectBusinessArea page = openFromSettings("13900000000");
		ListView list = page.findViewById(R.id.list_businessArea);
		int star = indexOf(list, "2");
		View item = list.getAdapter().getView(star, null, list);
		assertEquals("星河商圈", ((TextView) item.findViewById(R.id.baName)).getText().toString());
		assertEquals(View.VISIBLE, item.findViewById(R.id.isOpenBA).getVisibility());

		item.findViewById(R.id.isOpenBA).performClick();
		assertTrue(AppRun.waitUntil(() -> "开通成功".equals(ShadowToast.getTextOfLatestToast())));
		String account = ((BusinessAreaAccount) list.getAdapter().getItem(star)).getAccountID();
		assertEquals(account, AppRun.server().state.memberByPhone("13900000000").getAsJsonArray("OpenedAreas")
				.get(0).getAsJsonObject().get("AccountID").getAsString());

		shadowOf(list).performItemClick(star);
		Intent next = AppRun.nextStarted(page);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", UnionApplication.getBusinessAreaID());
		assertEquals(account, UnionApplication.getBusinessAreaAccountID());
		assertTrue(AppRun.waitUntil(() -> "2".equals(UnionApplication.getCurrentUser().getBAInfo().getBusinessAreaID())));
		assertEquals(account, UnionApplication.getCurrentUser().getBAInfo().getAccountID());
	}

	@Test
	public void aTapOnAnAreaNotOpenedKeepsTheCurrentOne() throws Exception {
		LoginSelectBusinessArea page = openFromSettings(FindPWDActivityTest.newMember());
		ListView list = page.findViewById(R.id.list_businessArea);
		int star = indexOf(list, "2");
		shadowOf(list).performItemClick(star);
		assertEquals("请先开通商圈功能", ShadowToast.getTextOfLatestToast());
		assertEquals("1", UnionApplication.getBusinessAreaID());

		// 开通以后点它, 换到它
		list.getAdapter().getView(star, null, list).findViewById(R.id.isOpenBA).performClick();
		assertTrue(AppRun.waitUntil(() -> "开通成功".equals(ShadowToast.getTextOfLatestToast())));
		shadowOf(list).performItemClick(star);
		assertEquals(MainActivity.class.getName(), AppRun.nextStarted(page).getComponent().getClassName());
	}
}
