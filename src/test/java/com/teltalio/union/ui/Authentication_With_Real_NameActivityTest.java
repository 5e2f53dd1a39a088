package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.enity.MianXiQia_Register_InFO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import server.Json;
import server.State;

/**
 * 实名认证: 从相册选三张身份证照片 (uploadimg), 填姓名和身份证号, 提交 (dorealnameauth), 等审核
 */
@RunWith(RobolectricTestRunner.class)
public class Authentication_With_Real_NameActivityTest {

	@Test
	public void threePhotosThenTheAuthIsPendingAudit() {
		AppRun.login("13800000000", "123456");
		State st = AppRun.server().state;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		MianXiQia_Register_InFO progress = new MianXiQia_Register_InFO();
		progress.setAuthStatus("00");
		Authentication_With_Real_NameActivity page = AppRun.start(new Intent(RuntimeEnvironment.getApplication(),
				Authentication_With_Real_NameActivity.class).putExtra("MianXiQia_Register_InFO", progress));
		ProfileActivityTest.drain(page);
		int before = Json.a(st.data.getAsJsonObject("account"), "realNameImages").size();
		int[] slots = { R.id.rout, R.id.rout1, R.id.rout2 };
		int[] shown = { R.id.headImg, R.id.headImg1, R.id.headImg2 };
		for (int i = 0; i < slots.length; i++) {
			ImageView slot = page.findViewById(shown[i]);
			Drawable empty = slot.getDrawable();
			page.findViewById(slots[i]).performClick();
			View pick = new View(page); // 弹出的 "从相册选择"
			pick.setId(R.id.btn_pick_photo);
			page.onClick(pick);
			Intent gallery = AppRun.nextStarted(page);
			Uri photo = Uri.parse("content://media/external/images/media/" + (i + 1));
			shadowOf(page.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
			shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
			int uploaded = before + i + 1;
			// 等照片显示在格子里 (回答已到界面), 不只是服务器存下
			AppRun.waitUntil(() -> Json.a(st.data.getAsJsonObject("account"), "realNameImages").size() == uploaded && slot.getDrawable() != empty);
		}
		((EditText) page.findViewById(R.id.nameedit)).setText("张三");
		((EditText) page.findViewById(R.id.shenfenzhengedit)).setText("11010519491231002X");
		page.findViewById(R.id.upload_ziliao).performClick();
		Intent next = AppRun.nextStarted(page);
		assertEquals(Pending_AuditActivity.class.getName(), next.getComponent().getClassName());
		JsonObject card = Json.find(st.data.getAsJsonObject("account").getAsJsonArray("freeCards"), "MemberID", "M1");
		assertEquals("11010519491231002X", card.get("idCardNo").getAsString());
	}
}
