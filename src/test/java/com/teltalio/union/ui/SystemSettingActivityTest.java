package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.util.FileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 设置: 签到 (signin), 清除图片缓存, 关于 (asset 页), 快捷设置, 退出登录
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

	@Test
	public void signInClearCacheAboutShortcutAndLogOut() {
		AppRun.login("13900000000", "123456");
		SystemSettingActivity settings = AppRun.start(SystemSettingActivity.class);
		FileServer files = FileServer.getInstance(settings);
		AppRun.waitUntil(() -> files.getMemberSignInfos("A2") != null);
		long signedAt = files.getMemberSignInfos("A2").getUpdateTime();

		settings.findViewById(R.id.systemsetting_signin).performClick();
		assertTrue(FindPWDActivityTest.toast("签到成功!"));
		assertTrue(files.getMemberSignInfos("A2").getUpdateTime() > signedAt);

		settings.findViewById(R.id.systemsetting_clearcache).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(FindPWDActivityTest.toast("缓存已清除"));

		settings.findViewById(R.id.systemsetting_about).performClick();
		AboutActivity about = AppRun.start(AppRun.nextStarted(settings));
		assertEquals("file:///android_asset/about.html", shadowOf((WebView) about.findViewById(R.id.web_about)).getLastLoadedUrl());

		settings.findViewById(R.id.shortcut).performClick();
		assertEquals(SystemSetting_ShortcutActivity.class.getName(), AppRun.nextStarted(settings).getComponent().getClassName());

		settings.findViewById(R.id.systemsetting_exit).performClick();
		AppRun.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null);
		DialogFragment confirm = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment");
		confirm.getDialog().findViewById(R.id.ok).performClick();
		Intent next = AppRun.nextStarted(settings);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNull(UnionApplication.getCurrentUser());
	}

	/** 确认框开着时界面重建 (转屏): 不崩, 重建出的空确认框关掉 */
	@Test
	public void anOpenConfirmOutlivesARotation() {
		AppRun.login("13900000000", "123456");
		ActivityController<SystemSettingActivity> settings = Robolectric.buildActivity(SystemSettingActivity.class).setup();
		settings.get().findViewById(R.id.systemsetting_exit).performClick();
		assertTrue(AppRun.waitUntil(() -> settings.get().getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") != null));
		settings.recreate();
		assertTrue(AppRun.waitUntil(() -> settings.get().getSupportFragmentManager().findFragmentByTag("ConfirmDialogFragment") == null));
	}
}
