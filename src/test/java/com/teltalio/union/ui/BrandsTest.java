package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * 品牌街: 全部品牌, 再按品牌类型筛
 */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest {

	static List<String> shown(BrandsActivity brands) {
		return AppRun.laidOutTexts(brands, brands.findViewById(R.id.bradndListList));
	}

	@Test
	public void brandStreetListsBrandsThenOneType() {
		UnionActivity home = UnionHomeTest.openHome();
		assertTrue(AppRun.waitUntil(() -> UnionHomeTest.shownTexts(home).contains("品牌街")));
		home.findViewById(R.id.brandstreet).performClick();
		BrandsActivity brands = AppRun.start(AppRun.nextStarted(home));
		assertTrue(AppRun.waitUntil(() -> shown(brands).containsAll(Arrays.asList("全聚德", "星巴克", "王府井"))));

		brands.findViewById(R.id.ly_title).performClick();
		assertTrue(AppRun.waitUntil(() -> brands.typeConditionPopupWindow != null && brands.typeConditionPopupWindow.isShowing()));
		View types = brands.typeConditionPopupWindow.getContentView();
		ListView first = types.findViewById(R.id.first_class);
		assertEquals(3, first.getAdapter().getCount()); // 全部, 美食, 购物
		first.performItemClick(null, 2, 2);
		ListView second = types.findViewById(R.id.secondary);
		second.performItemClick(null, 0, 0);
		assertTrue(AppRun.waitUntil(() -> !shown(brands).contains("全聚德") && shown(brands).contains("王府井百货"))); // 列表先清空, 再等应答
		List<String> texts = shown(brands);
		assertTrue(texts.toString(), texts.contains("王府井") && texts.contains("王府井百货") && !texts.contains("星巴克"));
	}
}
