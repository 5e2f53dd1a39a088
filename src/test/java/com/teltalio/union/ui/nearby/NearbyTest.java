package com.teltalio.union.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.teltalio.dao.Coupons;
import com.teltalio.dao.NearlyTypePicture;
import com.teltalio.db.DBManager;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.ui.UnionActivity;
import com.teltalio.union.ui.UnionHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 附近商家列表: 定位点周围 5 公里内由近到远, 按地址搜索; 以及距离筛选的规则
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	/** 首页功能格 "周边" 打开的附近商家 */
	static NearbyActivity openNearby() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		UnionActivity home = UnionHomeTest.openHome();
		assertTrue(AppRun.waitUntil(() -> UnionHomeTest.shownTexts(home).contains("周边")));
		home.findViewById(R.id.surrounding).performClick();
		return AppRun.start(AppRun.nextStarted(home));
	}

	/** 列表摆开后的字 */
	static List<String> rows(NearbyActivity nearby) {
		return AppRun.laidOutTexts(nearby, nearby.findViewById(R.id.allNotesListList));
	}

	@Test
	public void listsMerchantsNearTheFixThenAroundASearchedAddress() {
		NearbyActivity nearby = openNearby();
		assertTrue(AppRun.waitUntil(() -> rows(nearby).contains("三里屯咖啡")));
		List<String> shown = rows(nearby);
		assertTrue(shown.toString(), shown.indexOf("老北京炸酱面馆") < shown.indexOf("王府井百货")
				&& shown.indexOf("王府井百货") < shown.indexOf("天坛足疗") && shown.contains("1.50km"));
		assertTrue(shown.toString(), shown.contains("当前：北京市东城区东长安街"));

		nearby.findViewById(R.id.header_nearby_sousuo).performClick();
		((EditText) nearby.findViewById(R.id.search_et)).setText("王府井大街");
		nearby.findViewById(R.id.search_bt).performClick();
		assertTrue(AppRun.waitUntil(() -> rows(nearby).contains("当前：王府井大街")));
		assertTrue(AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing())); // 地址解析回来了, "正在搜索地址..." 关掉
		assertTrue(rows(nearby).contains("老北京炸酱面馆"));
	}

	@Test
	public void distanceChoiceFiltersByRealDistance() {
		NearbyActivity nearby = openNearby();
		assertTrue(AppRun.waitUntil(() -> rows(nearby).contains("三里屯咖啡")));
		assertFalse(rows(nearby).contains("颐和园快捷酒店")); // 9.6 公里外

		nearby.findViewById(R.id.nearby_juli_lout).performClick();
		ListView choices = nearby.mPopupWindow.getContentView().findViewById(R.id.list);
		assertEquals("1公里", choices.getAdapter().getItem(0));
		choices.getAdapter().getView(0, null, choices).performClick();
		assertTrue(AppRun.waitUntil(() -> !rows(nearby).contains("三里屯咖啡") && rows(nearby).contains("王府井百货")));
		List<String> shown = rows(nearby);
		assertTrue(shown.toString(), shown.contains("老北京炸酱面馆") && shown.contains("王府井百货") && !shown.contains("天坛足疗"));
	}

	@Test
	public void mapShowsNearbyMerchantsAndATappedOnesCoupons() {
		NearbyActivity nearby = openNearby();
		assertTrue(AppRun.waitUntil(() -> rows(nearby).contains("三里屯咖啡")));
		nearby.findViewById(R.id.header_nearby_dingwei).performClick();
		NearbyBaiDuMapActivity map = AppRun.start(AppRun.nextStarted(nearby));
		MapView mapView = map.findViewById(R.id.mMapView);
		assertTrue(AppRun.waitUntil(() -> customers(mapView) != null && titles(customers(mapView)).size() == 4));
		assertEquals(Arrays.asList("老北京炸酱面馆", "王府井百货", "天坛足疗", "三里屯咖啡"), titles(customers(mapView)));

		customers(mapView).onTap(0); // 点地图上的第一个商家
		View popup = customers(mapView).popupView;
		ListView coupons = popup.findViewById(R.id.listview);
		assertTrue(AppRun.waitUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getCount() == 1));
		assertEquals("炸酱面10元代金券", ((TextView) coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.customer_info)).getText());
		assertEquals(1, Coupons.getCoupons("13800000000", "北京市", "北京市", DBManager.getInstance(map)).size());
	}

	@Test
	public void typeChoiceCachesTheTypeSpriteAndFiltersByType() {
		NearbyActivity nearby = openNearby();
		assertTrue(AppRun.waitUntil(() -> rows(nearby).contains("三里屯咖啡")));
		nearby.findViewById(R.id.nearby_quanbufenlei_lout).performClick();
		assertTrue(AppRun.waitUntil(() -> nearby.typeConditionPopupWindow != null && nearby.typeConditionPopupWindow.isShowing()));
		String sprite = AppRun.server().base + AppRun.server().state.uploads.keySet().stream()
				.filter(path -> path.endsWith("/types.png")).findFirst().get();
		assertTrue(sprite, NearlyTypePicture.isExist(sprite, DBManager.getInstance(nearby)));

		View types = nearby.typeConditionPopupWindow.getContentView();
		((ListView) types.findViewById(R.id.first_class)).performItemClick(null, 1, 1); // 美食
		((ListView) types.findViewById(R.id.secondary)).performItemClick(null, 2, 2); // 咖啡
		assertTrue(AppRun.waitUntil(() -> !rows(nearby).contains("老北京炸酱面馆") && rows(nearby).contains("三里屯咖啡")));
		List<String> shown = rows(nearby);
		assertTrue(shown.toString(), shown.contains("三里屯咖啡") && !shown.contains("王府井百货"));
	}

	static List<String> rows(RecommendStoreActivity stores) {
		return AppRun.laidOutTexts(stores, stores.findViewById(R.id.allNotesListList));
	}

	@Test
	public void allMerchantsThenSearchedOnes() {
		UnionActivity home = UnionHomeTest.openHome();
		assertTrue(AppRun.waitUntil(() -> UnionHomeTest.shownTexts(home).contains("推荐商户")));
		home.findViewById(R.id.main_cart).performClick();
		RecommendStoreActivity all = AppRun.start(AppRun.nextStarted(home));
		assertTrue(AppRun.waitUntil(() -> rows(all).contains("颐和园快捷酒店")));
		List<String> shown = rows(all);
		assertTrue(shown.toString(), shown.indexOf("老北京炸酱面馆") < shown.indexOf("颐和园快捷酒店") && shown.contains("天坛足疗"));

		RecommendStoreActivity.lanuch(home, "咖啡");
		RecommendStoreActivity found = AppRun.start(AppRun.nextStarted(home));
		assertTrue(AppRun.waitUntil(() -> rows(found).contains("三里屯咖啡")));
		assertFalse(rows(found).contains("老北京炸酱面馆"));
	}

	/** 地图上商家标注的标题 */
	static List<String> titles(CustomerOverlay overlay) {
		List<String> out = new ArrayList<>();
		try {
			for (int i = 0; ; i++) out.add(overlay.getItem(i).getTitle());
		} catch (IndexOutOfBoundsException end) {
			return out;
		}
	}

	public static CustomerOverlay customers(MapView mapView) {
		for (Overlay o : mapView.getOverlays()) {
			if (o instanceof CustomerOverlay) return (CustomerOverlay) o;
		}
		return null;
	}
}
