package com.teltalio.union.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.teltalio.union.MyViewpageActivity;
import com.teltalio.union.ui.nearby.CustomerOverlay;
import com.teltalio.union.ui.nearby.NearbyTest;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.UnionActivity;
import com.teltalio.union.ui.UnionHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 商户详情: 资料, 相册, 评论, 附近商家, 电话和地址
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoTest {

	/** 首页定位之后打开的商户详情 */
	static CustomerInfoActivity openCustomer(String customerId) {
		UnionActivity home = UnionHomeTest.openHome();
		assertTrue(AppRun.waitUntil(() -> UnionHomeTest.shownTexts(home).contains("老北京炸酱面馆")));
		CustomerInfoActivity.launch(home, customerId);
		return AppRun.start(AppRun.nextStarted(home));
	}

	static List<String> shown(CustomerInfoActivity info) {
		return AppRun.laidOutTexts(info, info.findViewById(R.id.customer_content));
	}

	@Test
	public void detailShowsInfoCommentsAndNearbyMerchants() {
		CustomerInfoActivity info = openCustomer("C1");
		assertTrue(AppRun.waitUntil(() -> shown(info).contains("王府井百货")));
		List<String> texts = shown(info);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("老北京炸酱面馆", "北京市东城区南池子大街8号", "01065250001",
				"相册2张", "评价(1)", "李四", "0.86km", "三里屯咖啡")));
		assertEquals(1, texts.stream().filter("老北京炸酱面馆"::equals).count()); // 附近商家里没有它自己

		info.findViewById(R.id.item_phone).performClick();
		assertEquals("tel:01065250001", shadowOf(info).getNextStartedActivity().getDataString());
	}

	@Test
	public void addressOpensTheMerchantOnTheMapAndNavigationNeedsBaiduMaps() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		CustomerInfoActivity info = openCustomer("C4");
		assertTrue(AppRun.waitUntil(() -> shown(info).contains("北京市朝阳区三里屯路19号")));
		info.findViewById(R.id.item_address).performClick();
		CustomerBaiDuMapActivity map = AppRun.start(AppRun.nextStarted(info));
		MapView mapView = map.findViewById(R.id.mMapView);
		CustomerOverlay[] overlay = new CustomerOverlay[1];
		assertTrue(AppRun.waitUntil(() -> (overlay[0] = NearbyTest.customers(mapView)) != null && overlay[0].popupView != null
				&& ((ListView) overlay[0].popupView.findViewById(R.id.listview)).getCount() == 1));
		View popup = overlay[0].popupView;
		assertEquals("三里屯咖啡", ((TextView) popup.findViewById(R.id.customer_name)).getText().toString());

		popup.findViewById(R.id.goThere).performClick();
		assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void photoWallOpensTheFullScreenPager() {
		CustomerInfoActivity info = openCustomer("C2");
		assertTrue(AppRun.waitUntil(() -> shown(info).contains("相册2张")));
		info.findViewById(R.id.customer_logo).performClick();
		PictureWallActivity wall = AppRun.start(AppRun.nextStarted(info));
		GridView grid = wall.findViewById(R.id.multi_photo_grid);
		assertEquals(2, grid.getAdapter().getCount());

		grid.getAdapter().getView(1, null, grid).performClick();
		MyViewpageActivity pager = AppRun.start(AppRun.nextStarted(wall));
		TextView index = pager.findViewById(R.id.index_tv);
		assertEquals("2/2", index.getText().toString());
		((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(0);
		assertEquals("1/2", index.getText().toString());
	}
}
