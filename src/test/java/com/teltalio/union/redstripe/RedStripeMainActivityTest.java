package com.teltalio.union.redstripe;

import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 红条商品: 平台的红条商品列表
 */
@RunWith(RobolectricTestRunner.class)
public class RedStripeMainActivityTest {

	@Test
	public void listsThePlatformProducts() {
		AppRun.login("13800000000", "123456");
		RedStripeMainActivity main = AppRun.start(RedStripeMainActivity.class);
		ListView list = main.findViewById(R.id.allNotesListList);
		int at = list.getHeaderViewsCount();
		// 没有数据时列表也有一行 (占位), 要等到商品那一行
		AppRun.waitUntil(() -> list.getAdapter().getCount() > at + 1 && MallRun.withText(list.getAdapter().getView(at + 1, null, list), "竹编茶盘") != null);
		// 第一行是横幅, 商品从第二行起 (一行两件)
		assertNotNull(MallRun.withText(list.getAdapter().getView(at + 1, null, list), "竹编茶盘"));
	}
}
