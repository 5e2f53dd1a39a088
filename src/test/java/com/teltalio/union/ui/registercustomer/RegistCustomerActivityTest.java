package com.teltalio.union.ui.registercustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.permission.RequestPermissionProcess;
import com.teltalio.union.ui.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Json;
import server.State;

/**
 * 申请入驻成为商户: 查状态, 选二级类别, 上传门店照片, 申请; 之后的状态是审核中
 */
@RunWith(RobolectricTestRunner.class)
public class RegistCustomerActivityTest {

	@Test
	public void applicationIsPendingAfterwards() throws Exception {
		AppRun.login("13900000000", "123456");
		RegistCustomerActivity regist = open();
		assertTrue(AppRun.waitUntil(() -> "申请入驻".equals(((TextView) regist.findViewById(R.id.regist)).getText().toString())));
		((EditText) regist.findViewById(R.id.name)).setText("李四小吃");
		((EditText) regist.findViewById(R.id.discount)).setText("9.5"); // 表单接受小数
		regist.findViewById(R.id.type).performClick();
		AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
		RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
		types.measure(0, 0);
		types.layout(0, 0, 480, 800);
		types.findViewHolderForAdapterPosition(1).itemView.performClick();
		assertEquals("餐饮", ((TextView) regist.findViewById(R.id.type)).getText().toString());
		pickPhoto(regist, regist.findViewById(R.id.photoLLy));
		((CheckBox) regist.findViewById(R.id.chProtocl)).setChecked(true);
		regist.findViewById(R.id.regist).performClick();
		assertTrue(AppRun.waitUntil(() -> "申请已经被提交，请耐心等待审核".equals(dialogText(regist, "AlertDialog"))));

		State st = AppRun.server().state;
		JsonObject apply = Json.find(Json.a(Json.obj(st.data, "account"), "customerApplies"), "MemberID", "M2");
		assertEquals("0", Json.s(apply, "Status"));
		assertEquals("9.05", Json.s(apply.getAsJsonObject("Info"), "Discount")); // 10 - 9.5 / 10
		assertTrue(Json.s(apply.getAsJsonObject("Info"), "CommercialPhoto").startsWith(AppRun.server().base + "/files/"));
		RegistCustomerActivity again = open();
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(again).contains("资料正在审核中,请耐心等待")));
	}

	/** 我的 (第四个标签) 的"入驻商户" */
	private static RegistCustomerActivity open() {
		RequestPermissionProcess.instance = null; // 它记着第一次拿到的 Context: 像新起的进程那样从头来
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		ProfileActivity profile = AppRun.start(ProfileActivity.class);
		AppRun.waitUntil(() -> AppRun.texts(profile).contains("消费者"));
		profile.findViewById(R.id.inTv).performClick();
		return AppRun.start(AppRun.nextStarted(profile));
	}

	/** 点照片框, 从相册选, 裁剪出一张图 (相册和裁剪是别的应用: 交回它们的结果); 等上传完 */
	public static void pickPhoto(Activity activity, View photoBox) {
		RequestPermissionProcess.instance = null; // 它记着第一次拿到的 Context: 像新起的进程那样从头来
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		photoBox.performClick();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo/1")));
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertNotNull(crop);
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(AppRun.waitUntil(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** 界面上那个对话框 (DialogFragment) 里的字 */
	public static String dialogText(FragmentActivity activity, String tag) {
		DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (f == null || f.getView() == null) return null;
		TextView content = f.getView().findViewById(R.id.content);
		return content == null ? null : content.getText().toString();
	}
}
