package com.teltalio.union.permission.topview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeView;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.UnionActivity;
import com.teltalio.union.util.Update;
import com.teltalio.union.util.UpdatecontrollerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知栏: 联盟首页 (标签 2) 的功能区顶上滚动显示 "新版本已下好" 和 "定位权限没开"; 点新版本那条弹出安装的对话框.
 * 功能区是首页数据 (gethomeviewshowdata, MerchantHandler) 里的 Type 3 一节.
 */
@RunWith(RobolectricTestRunner.class)
public class TopViewTest {

	private static MarqueeView marquee(View v) {
		if (v instanceof MarqueeView) return (MarqueeView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				MarqueeView m = marquee(((ViewGroup) v).getChildAt(i));
				if (m != null) return m;
			}
		}
		return null;
	}

	private static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) out.add(((TextView) v).getText().toString());
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private static List<TextView> notices(UnionActivity home) {
		List<TextView> out = new ArrayList<>();
		MarqueeView m = marquee(home.getWindow().getDecorView());
		for (int i = 0; m != null && i < m.getChildCount(); i++) out.add(m.getChildAt(i).findViewById(R.id.topHint));
		return out;
	}

	@Test
	public void updateReadyAndLocationOffAreNoticedAndTheUpdateOffersInstall() throws Exception {
		UpdatecontrollerTest.phoneWithSdCardOnMobileData();
		MainActivity main = AppRun.start(AppRun.login("13800000000", "123456"));
		UpdatecontrollerTest.agreeToDownload();
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

		UnionActivity home = AppRun.start(shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TAG2")).getContentAsIntent());
		assertTrue(AppRun.waitUntil(() -> notices(home).size() >= 2));
		List<String> texts = new ArrayList<>();
		for (TextView t : notices(home)) texts.add(t.getText().toString());
		assertEquals("应用存在新版本,点击安装", texts.get(0));
		assertTrue(texts.toString(), texts.contains("前往授权管理中开启定位权限"));

		notices(home).get(0).performClick();
		assertTrue(AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof com.teltalio.union.view.CommomDialog)));
		Dialog install = ShadowDialog.getLatestDialog();
		assertTrue(Update.UpdateVerion.get().needInstall());
		assertTrue(texts(install.getWindow().getDecorView(), new ArrayList<>()).contains("发现新版本, 是否更新?"));
	}

	/** 两条通知时点一条的 "关闭": 只剩另一条, 不再滚动; 过一会再点剩下那条的 "关闭": 通知栏收起 */
	@Test
	public void closingOneOfTwoNoticesLeavesTheOther() {
		AppRun.setStatic(Update.UpdateVerion.class, "instance", null); // 没有下好的新版本
		MainActivity main = AppRun.start(AppRun.login("13800000000", "123456"));
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		// 通知也关了
		main.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OP_POST_NOTIFICATION, main.getApplicationInfo().uid,
				main.getPackageName(), AppOpsManager.MODE_IGNORED);
		UnionActivity home = AppRun.start(shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TAG2")).getContentAsIntent());
		assertTrue(AppRun.waitUntil(() -> notices(home).size() == 2));
		String other = notices(home).get(1).getText().toString();
		marquee(home.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.cancel).performClick();
		assertEquals(1, notices(home).size());
		assertEquals(other, notices(home).get(0).getText().toString());
		assertFalse(marquee(home.getWindow().getDecorView()).isFlipping());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // 两次点击之间, 界面重新布局
		marquee(home.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.cancel).performClick();
		assertFalse(marquee(home.getWindow().getDecorView()).isShown());
	}
}
