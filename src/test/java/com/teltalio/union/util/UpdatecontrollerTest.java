package com.teltalio.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.SystemSettingActivity;
import com.teltalio.union.view.CommomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 版本更新: 主界面取版本文件 (/apk/JoinCustomer1.version), 服务器上有新版本, 在移动网络下问过后用
 * FileDownloaderControl 下载安装包; 设置页提示安装, 点击发出安装的 Intent
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatecontrollerTest {

	/** 像手机上那样: SD 卡在 (公共的 Download 目录在它里面), 有存储权限, 用的是移动网络 */
	public static void phoneWithSdCardOnMobileData() {
		AppRun.server();
		AppRun.setStatic(Update.UpdateVerion.class, "instance", null); // 新装的应用: 进程里没有前一个测试留下的下载状态
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0,
						true, NetworkInfo.State.CONNECTED));
	}

	/** 主界面启动后问 "是否下载新的版本", 答是, 等安装包下好 */
	public static void agreeToDownload() {
		assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
		assertTrue(AppRun.waitUntil(() -> Update.UpdateVerion.get().isOk()));
	}

	@Test
	public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
		phoneWithSdCardOnMobileData();
		AppRun.start(MainActivity.class);
		agreeToDownload();

		assertEquals("2.0", Update.UpdateVerion.get().ver.getVersion());
		assertEquals("联盟 2.0 安装包", new String(Files.readAllBytes(Update.UpdateVerion.get().getVersionFile().toPath()),
				StandardCharsets.UTF_8));

		SystemSettingActivity settings = AppRun.start(SystemSettingActivity.class);
		TextView version = settings.findViewById(R.id.systemsetting_version);
		assertEquals(" 新版本:2.0 点击安装", version.getText().toString());
		version.performClick();
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
