package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.teltalio.model.City;
import com.teltalio.model.Province;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * 开户行的省市选择: 省份来自 assets/pc, 选省再选市, 两者一起返回
 */
@RunWith(RobolectricTestRunner.class)
public class ProvinceCityPickerTest {

	private static void click(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.list);
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() <= position); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		list.measure(0, 0);
		list.layout(0, 0, 1080, 100000);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void provinceThenCityComeBackTogether() {
		ProviceActivity provinces = Robolectric.buildActivity(ProviceActivity.class).setup().get();
		click(provinces, 4);
		ShadowActivity.IntentForResult toCities = shadowOf(provinces).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), toCities.intent.getComponent().getClassName());

		CityActivity cities = Robolectric.buildActivity(CityActivity.class, toCities.intent).setup().get();
		click(cities, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		Intent chosen = shadowOf(cities).getResultIntent();
		assertEquals("唐山市", ((City) chosen.getSerializableExtra("city")).getName());

		shadowOf(provinces).receiveResult(toCities.intent, Activity.RESULT_OK, chosen);
		Intent result = shadowOf(provinces).getResultIntent();
		assertEquals("河北省", ((Province) result.getSerializableExtra("province")).getName());
		assertEquals("唐山市", ((City) result.getSerializableExtra("city")).getName());
	}
}
