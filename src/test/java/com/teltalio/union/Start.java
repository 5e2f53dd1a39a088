package com.teltalio.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 程序的启动 (README 的启动命令 mvn -B -q -Pstart test 跑它): 替身服务器, 清单里的 Application,
 * 清单的 MAIN/LAUNCHER 界面; 等启动页结束, 打印正在显示的界面和它的字, 以及当前标签的界面和它的字.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		AppRun.server();
		Activity showing = AppRun.startLauncher();
		print(showing);
		// 启动页结束后启动的界面
		Intent next;
		while (!(showing instanceof TabActivity) && (next = AppRun.nextStarted(showing)) != null
				&& next.getComponent() != null) {
			showing.finish();
			showing = AppRun.start(next);
			print(showing);
		}
		if (showing instanceof TabActivity) {
			// Robolectric 的 TabHost 不启动标签的界面: 像宿主那样按当前标签的 Intent 启动它
			TabActivity tabs = (TabActivity) showing;
			String tag = tabs.getTabHost().getCurrentTabTag();
			Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
			System.out.println("当前标签 " + tag + ":");
			print(AppRun.start(content));
		}
	}

	private static void print(Activity a) {
		System.out.println("== " + a.getClass().getName());
		for (String t : AppRun.texts(a)) {
			System.out.println("   " + t);
		}
	}
}
