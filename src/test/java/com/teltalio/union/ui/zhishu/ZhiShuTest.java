package com.teltalio.union.ui.zhishu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * 每日奖励: 商城标签打开时问今天由单独积分转入余额的金额 (queryTodayReceiveSoloCreditToBalance), 大于 0 时弹框
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiShuTest {

	/** 登录后打开商城标签, 等每日奖励弹出来 */
	private static ActivityController<MallActivity> mallWithReward() {
		MainActivity main = AppRun.start(AppRun.login("13800000000", "123456"));
		// 一天只问一次, 记在单例的 SharedPreferencesUtil 里 (它留着前面测试的): 像新的一天那样清掉
		com.teltalio.union.util.SharedPreferencesUtil.getInstance(main).putSP("ZhiShu", "");
		Intent mallTab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("TAG1")).getContentAsIntent();
		ActivityController<MallActivity> mall = Robolectric.buildActivity(MallActivity.class, mallTab).setup();
		assertTrue(AppRun.waitUntil(() -> mall.get().getSupportFragmentManager().findFragmentByTag("ZhiShu") != null));
		return mall;
	}

	/** 弹框上的金额 */
	private static String shownAmount(MallActivity mall) {
		DialogFragment popup = (DialogFragment) mall.getSupportFragmentManager().findFragmentByTag("ZhiShu");
		AppRun.waitUntil(() -> popup.getView() != null);
		return ((TextView) popup.getView().findViewById(R.id.zhishu_amount)).getText().toString();
	}

	@Test
	public void todaysRewardIsShownInThePopup() {
		// 单独积分 30 × 商圈转入比例 1%
		assertEquals("¥0.30", shownAmount(mallWithReward().get()));
	}

	@Test
	public void thePopupKeepsItsAmountWhenAndroidRecreatesIt() {
		ActivityController<MallActivity> mall = mallWithReward();
		// 商城页自己的数据也到了 (它的任务回到已销毁的界面时会碰到解绑的控件)
		assertTrue(AppRun.waitUntil(() -> ((RecyclerView) mall.get().findViewById(R.id.recyclerView)).getAdapter() != null));
		mall.recreate(); // 如转屏: Android 用无参构造重建弹框
		assertEquals("¥0.30", shownAmount(mall.get()));
	}
}
