package com.teltalio.union.Shopping;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltalio.model.mall.CommodiType;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 商品分类 (pt): 第一级分类和它们的商品数, 第一个分类选中
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTypeActivityTest {

	@Test
	public void firstLevelTypesAreListedAndTheFirstIsSelected() {
		AppRun.login("13800000000", "123456");
		Activity market = AppRun.start(MarketActivity.class);
		ShoppingTypeActivity types = AppRun.start(new Intent(market, ShoppingTypeActivity.class));
		ListView parents = types.findViewById(R.id.product_type_list);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) parents.getAdapter();
		AppRun.waitUntil(() -> adapter.getWrappedAdapter().getCount() == 1);
		CommodiType tea = (CommodiType) adapter.getWrappedAdapter().getItem(0);
		assertEquals("茶饮", tea.getTypeName());
		assertEquals("2", tea.getNubs());
		assertEquals("茶饮", ((TextView) types.findViewById(R.id.selectedType)).getText().toString());
	}
}
