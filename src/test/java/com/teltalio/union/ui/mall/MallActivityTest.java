package com.teltalio.union.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.Shopping.New_Shopping_WebNEW_Info_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * M1 商城首页: 推荐, 分类和专区来自新商城; 点商品打开它的网页
 */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

	@Test
	public void homeShowsCatalogAndAreasAndOpensTheProductPage() {
		AppRun.login("13800000000", "123456");
		MallActivity mall = AppRun.start(MallActivity.class);
		AppRun.waitUntil(() -> AppRun.texts(mall).contains("茶叶"));
		assertTrue(AppRun.texts(mall).containsAll(List.of("茶叶", "日用百货", "全部分类", "新品专区", "每周上新")));
		// 往下滑到活动楼层
		((RecyclerView) mall.findViewById(R.id.recyclerView)).scrollToPosition(3);
		AppRun.waitUntil(() -> AppRun.texts(mall).contains("手工香皂"));
		assertTrue(AppRun.texts(mall).toString(), AppRun.texts(mall).containsAll(List.of("返券好货", "手工香皂", "￥12.50元", "送价值1.25元优惠券")));

		MallRun.click(mall, "手工香皂");
		Intent web = AppRun.nextStarted(mall);
		assertEquals(New_Shopping_WebNEW_Info_Activity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		assertTrue(url, url.endsWith("/shopping/product?pid=502"));
		assertTrue(MallRun.fetch(url).contains("￥12.50"));
	}
}
