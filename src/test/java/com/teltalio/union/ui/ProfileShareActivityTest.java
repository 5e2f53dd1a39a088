package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.address.PersonCenterActivity;
import com.teltalio.union.permission.RequestPermissionProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 分享推广码: 推广页的二维码是会员的推广地址, 分享内容来自 getpromotioninfo; 朋友圈去编辑页, 好友要微信
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileShareActivityTest {

	@Test
	public void promotionQrCodeAndShareContent() throws Exception {
		AppRun.login("13800000000", "123456");
		RequestPermissionProcess.instance = null; // 它记着第一次拿到的 Context: 像新起的进程那样从头来
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		center.findViewById(R.id.extension).performClick();
		ProfileShareActivity share = AppRun.start(AppRun.nextStarted(center));
		assertEquals(AppRun.server().base + "/union/apppromotion.html?PromotionID=P1&BusinessAreaID=1",
				Scavenger_Payment_ShoppingActivityTest.qrText(share.findViewById(R.id.profile_qr)));

		Intent[] next = new Intent[1];
		assertTrue(AppRun.waitUntil(() -> {
			share.findViewById(R.id.share_circle).performClick();
			return (next[0] = shadowOf(share).getNextStartedActivity()) != null && next[0].getStringExtra("shareText") != null;
		}));
		assertEquals("扫码注册联盟会员, 消费享折扣", next[0].getStringExtra("shareText"));
		assertEquals("邀请你加入联盟商圈", next[0].getStringExtra("contents"));
		SendShareActivity send = AppRun.start(next[0]);
		assertTrue(AppRun.texts(send).toString(), AppRun.texts(send).contains("扫码注册联盟会员, 消费享折扣"));

		share.findViewById(R.id.share_friends).performClick();
		assertEquals("系統未配置分享微信标识", ShadowToast.getTextOfLatestToast());
	}
}
