package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.teltalio.dao.OpenedCities;
import com.teltalio.db.DBManager;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * 选城市: 开通的城市 (存进 SQLite 的 opendcity), 选一个城市回到首页
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Test
	public void chosenOpenedCityBecomesTheHomeCity() {
		UnionActivity home = UnionHomeTest.openHome();
		TextView city = home.findViewById(R.id.location);
		assertTrue(AppRun.waitUntil(() -> "北京".equals(city.getText().toString())));
		city.performClick();
		ShadowActivity.IntentForResult toCities = shadowOf(home).getNextStartedActivityForResult();
		LocationActivity location = AppRun.start(toCities.intent);
		ExpandableListView list = location.findViewById(R.id.location_openedcities_list);
		ExpandableListAdapter cities = list.getExpandableListAdapter();
		assertTrue(AppRun.waitUntil(() -> cities.getGroupCount() == 3));
		assertEquals(3, OpenedCities.getCities(DBManager.getInstance(location)).size());

		TextView tangshan = (TextView) cities.getChildView(1, 1, false, null, list);
		assertEquals("唐山", tangshan.getText().toString());
		tangshan.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
		assertEquals("唐山市", UnionApplication.onGetLocationAdrress().getCity());

		shadowOf(home).receiveResult(toCities.intent, Activity.RESULT_OK, null);
		home.onPause();
		home.onResume();
		assertEquals("唐山", city.getText().toString());
		// 唐山没有促销商家: 等唐山的首页数据换下北京的
		assertTrue(AppRun.waitUntil(() -> UnionHomeTest.shownTexts(home).contains("美食")
				&& !UnionHomeTest.shownTexts(home).contains("老北京炸酱面馆")));

		// 再选定位到的城市
		LocationActivity again = AppRun.start(toCities.intent);
		TextView gps = again.findViewById(R.id.location_gpslocation);
		assertTrue(AppRun.waitUntil(() -> "北京市-北京市".equals(gps.getText().toString())));
		gps.performClick();
		assertEquals("北京市", UnionApplication.onGetLocationAdrress().getCity());
	}
}
