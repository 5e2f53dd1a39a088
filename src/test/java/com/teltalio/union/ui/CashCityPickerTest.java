package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * 提现卡的开户地: 省份来自 assets/pc, 选省再选市, 记入提现卡页
 */
@RunWith(RobolectricTestRunner.class)
public class CashCityPickerTest {

	/** 点列表的第 position 行 (行的 tag 是它的省或市) */
	static void choose(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.list);
		assertTrue(AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position));
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void cashCardProvinceAndCityAreRemembered() {
		Provice_Cash_Activity provinces = AppRun.start(Provice_Cash_Activity.class);
		choose(provinces, 4);
		ShadowActivity.IntentForResult toCities = shadowOf(provinces).getNextStartedActivityForResult();
		CityA_Cash_ctivity cities = AppRun.start(toCities.intent);
		choose(cities, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		assertEquals("河北省", My_Cash_Card_Activity.Cash_Provice);
		assertEquals("唐山市", My_Cash_Card_Activity.Cash_City);
	}
}
