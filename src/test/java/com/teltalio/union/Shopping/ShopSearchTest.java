package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.mall.MallActivity;
import com.teltalio.union.ui.nearby.RecommendStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 搜店铺: 搜索页选 "店铺" 输入店名搜索 → RecommendStoreActivity 列出名字含它的商家 (getNearByCustomers 的 search); 没有时提示
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {

	@Test
	public void searchShopsByName() {
		AppRun.login("13800000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		RecommendStoreActivity shops = search(home, "咖啡");
		ListView list = shops.findViewById(R.id.allNotesListList);
		int frame = list.getHeaderViewsCount() + list.getFooterViewsCount();
		assertTrue(AppRun.waitUntil(() -> list.getAdapter().getCount() > frame));
		assertEquals(1, list.getAdapter().getCount() - frame);
		assertNotNull(MallRun.withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "三里屯咖啡"));

		search(home, "火锅");
		assertTrue(MallRun.toast("当前还没有商家"));
	}

	private static RecommendStoreActivity search(Activity home, String words) {
		ShoppingSearchActivity.lanuch(home, "", "1", false);
		ShoppingSearchActivity search = AppRun.start(AppRun.nextStarted(home));
		EditText box = search.findViewById(R.id.search_bt);
		box.setText(words);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent found = AppRun.nextStarted(search);
		assertEquals(RecommendStoreActivity.class.getName(), found.getComponent().getClassName());
		assertEquals(words, found.getStringExtra("searchKey"));
		return AppRun.start(found);
	}
}
