package com.teltalio.union.Shopping;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 商圈商城首页 (getShoppingHomeData): 商品楼层
 */
@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

	@Test
	public void homeListsTheProducts() {
		AppRun.login("13800000000", "123456");
		MarketActivity market = AppRun.start(MarketActivity.class);
		ListView list = market.findViewById(R.id.marketList);
		AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (MallRun.withText(row, "铁观音") != null) shown.append("铁观音");
			if (MallRun.withText(row, "竹编茶盘") != null) shown.append("竹编茶盘");
		}
		assertTrue(shown.toString(), shown.toString().contains("铁观音") && shown.toString().contains("竹编茶盘"));
	}
}
