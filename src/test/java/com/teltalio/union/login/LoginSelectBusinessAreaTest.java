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
import com.teltalio.union.ui.MainActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * S5 选择或开通商圈: 设置页的 "切换账户" 取会员的商圈列表 (getUserBusinessAreaList) 打开选择页;
 * 开通另一个商圈 (openBusinessArea), 选中它后取会员在该商圈的信息 (GetMemberBusinessInfo), 回到主界面
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSelectBusinessAreaTest {

	@Test
	@SuppressWarnings("unchecked")
	public void openAnotherBusinessAreaAndSwitchToIt() throws Exception {
		MainActivity main = AppRun.start(AppRun.login("13900000000", "123456"));
		// 设置页 getBusnessAreaList 的做法: 取列表, 按它启动选择页
		Response res = new UnionApi(RuntimeEnvironment.getApplication(), UnionApplication.baseUrl)
				.getUserBusinessAreaList(UnionApplication.getUserAccount());
		LoginSelectBusinessArea.lanuch(main, "SystemSettingActivity",
				(ArrayList<BusinessAreaAccount>) BusinessAreaAccount.getList((JSONArray) res.data));
		LoginSelectBusinessArea page = AppRun.start(AppRun.nextStarted(main));

		ListView list = page.findViewById(R.id.list_businessArea);
		int star = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("2".equals(((BusinessAreaAccount) list.getAdapter().getItem(i)).getBusinessAreaID())) star = i;
		}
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
}
