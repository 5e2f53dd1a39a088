package com.teltalio.union.ui.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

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
 * 商城首页: 推荐商品, 分类和专区来自新商城; 点商品打开它的网页
 */
@RunWith(RobolectricTestRunner.class)
public class MallActivityTest {

	@Test
	public void homeShowsCatalogAndAreasAndOpensTheProductPage() {
		AppRun.login("13800000000", "123456");
		MallActivity mall = AppRun.start(MallActivity.class);
		// 滑过第一行的推荐商品
		RecyclerView rows = mall.findViewById(R.id.recyclerView);
		AppRun.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
		rows.scrollToPosition(1);
		AppRun.waitUntil(() -> AppRun.texts(mall).contains("茶叶"));
		assertTrue(AppRun.texts(mall).containsAll(List.of("茶叶", "日用百货", "全部分类")));
		rows.scrollToPosition(2);
		AppRun.waitUntil(() -> AppRun.texts(mall).contains("新品专区"));
		assertTrue(AppRun.texts(mall).containsAll(List.of("新品专区", "每周上新")));
		// 往下滑到活动楼层
		rows.scrollToPosition(3);
		AppRun.waitUntil(() -> AppRun.texts(mall).contains("手工香皂"));
		assertTrue(AppRun.texts(mall).toString(), AppRun.texts(mall).containsAll(List.of("返券好货", "手工香皂", "￥12.50元", "送价值1.25元优惠券")));

		MallRun.click(mall, "手工香皂");
		Intent web = AppRun.nextStarted(mall);
		assertEquals(New_Shopping_WebNEW_Info_Activity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("url");
		assertTrue(url, url.endsWith("/shopping/product?pid=502"));
		assertTrue(MallRun.fetch(url).contains("￥12.50"));
	}

	@Test
	public void theFirstRowShowsTheRecommendedProducts() {
		AppRun.login("13800000000", "123456");
		MallActivity mall = AppRun.start(MallActivity.class);
		RecyclerView rows = mall.findViewById(R.id.recyclerView);
		AppRun.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null
				&& MallRun.withText(rows.findViewHolderForAdapterPosition(0).itemView, "云南普洱茶") != null);
		View banner = rows.findViewHolderForAdapterPosition(0).itemView;
		assertNotNull(MallRun.withText(banner, "￥88.00元"));
		MallRun.click(mall, "云南普洱茶"); // 第一行的
		assertTrue(AppRun.nextStarted(mall).getStringExtra("url").endsWith("/shopping/product?pid=501"));
	}
}
