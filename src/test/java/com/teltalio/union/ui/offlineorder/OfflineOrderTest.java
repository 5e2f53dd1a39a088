package com.teltalio.union.ui.offlineorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltalio.union.AlertDialog;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.ui.ProfileActivity;
import com.teltalio.union.ui.registercustomer.RegistCustomerActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.Json;

/**
 * 线下做单: 商户 (13600000000) 给会员做单, 会员 (13900000000) 在待审核列表里看到并通过
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineOrderTest {

	@Test
	public void merchantsOrderIsApprovedByTheMember() throws Exception {
		AppRun.login("13600000000", "123456");
		RequestPermissionProcess.instance = null; // 它记着第一次拿到的 Context: 像新起的进程那样从头来
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ProfileActivity profile = AppRun.start(ProfileActivity.class);
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(profile).contains("联盟商家")));
		profile.findViewById(R.id.makeOrder).performClick();
		OfflineOrder order = AppRun.start(AppRun.nextStarted(profile));
		((EditText) order.findViewById(R.id.phone)).setText("13900000000");
		assertTrue(AppRun.waitUntil(() -> {
			((EditText) order.findViewById(R.id.amount)).setText("200");
			return "1.20".equals(((TextView) order.findViewById(R.id.shouxu)).getText().toString());
		}));
		RegistCustomerActivityTest.pickPhoto(order, order.findViewById(R.id.photoLLy));
		order.findViewById(R.id.regist).performClick();
		assertTrue(AppRun.waitUntil(() -> "申请已经被提交,正在处理".equals(RegistCustomerActivityTest.dialogText(order, "AlertDialog"))));

		AppRun.login("13900000000", "123456");
		ProfileActivity member = AppRun.start(ProfileActivity.class);
		member.findViewById(R.id.pendOfflineOrder).performClick();
		OfflineOrderPendListActivity list = AppRun.start(AppRun.nextStarted(member));
		RecyclerView rv = list.findViewById(R.id.list_rv);
		assertTrue(AppRun.waitUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null));
		assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("王五便利店 线下消费"));
		rv.findViewHolderForAdapterPosition(0).itemView.performClick();
		OfflineOrderPendDetailActivity detail = AppRun.start(shadowOf(list).getNextStartedActivityForResult().intent);
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(detail).contains("待审核")));
		assertEquals("200.00", ((TextView) detail.findViewById(R.id.InputMoney)).getText().toString());
		// 应用的绑定 (OfflineOrderPendDetailActivity_ViewBinding) 把"通过"接在 R.id.ok 上: 只有它一个通过的按钮
		assertTrue(AppRun.texts(detail).toString(), AppRun.texts(detail).containsAll(List.of("驳回", "确定")) && !AppRun.texts(detail).contains("通过"));
		detail.findViewById(R.id.ok).performClick();
		assertTrue(AppRun.waitUntil(() -> "操作成功".equals(RegistCustomerActivityTest.dialogText(detail, "AlertDialog"))));
		JsonObject stored = Json.objects(Json.a(Json.obj(AppRun.server().state.data, "account2"), "offlineOrders")).get(0);
		assertEquals("4", Json.s(stored, "Status"));
	}

	/** 提示框开着时界面重建 (转屏): 不崩; 重建出的空提示框关掉, 留下界面重新弹的那个 */
	@Test
	public void anOpenAlertOutlivesARotation() {
		AppRun.login("13600000000", "123456");
		ActivityController<OfflineOrder> order = Robolectric.buildActivity(OfflineOrder.class).setup();
		String text = "还未入驻成为商户,请升级成为商户后再提单";
		assertTrue(AppRun.waitUntil(() -> text.equals(RegistCustomerActivityTest.dialogText(order.get(), "AlertDialog"))));
		order.recreate();
		assertTrue(AppRun.waitUntil(() -> order.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof AlertDialog).count() == 1));
		assertEquals(text, RegistCustomerActivityTest.dialogText(order.get(), "AlertDialog"));
	}
}
