package com.teltalio.union.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;
import com.teltalio.union.ui.mall.MallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Json;

/**
 * 自营商城收货地址: 新增 (省, 市, 区三级选择)
 */
@RunWith(RobolectricTestRunner.class)
public class NewAddressActivityTest {

	@Test
	public void addAnAddressWithTheRegionPickers() {
		AppRun.login("13900000000", "123456");
		Activity home = AppRun.start(MallActivity.class);
		NewAddressActivity.lanuch(home);
		NewAddressActivity list = AppRun.start(AppRun.nextStarted(home));
		list.findViewById(R.id.newadd).performClick();
		NewAddressInfoActivity edit = AppRun.start(AppRun.nextStarted(list));
		edit.findViewById(R.id.dainji).performClick();
		Activity province = AppRun.start(AppRun.nextStarted(edit));
		pick(province, "北京市");
		Activity city = AppRun.start(AppRun.nextStarted(province));
		pick(city, "北京市");
		pick(AppRun.start(AppRun.nextStarted(city)), "东城区");

		((TextView) edit.findViewById(R.id.xingming)).setText("李四");
		((TextView) edit.findViewById(R.id.shoujihao)).setText("13900000000");
		((EditText) edit.findViewById(R.id.xiangxidizhi)).setText("王府井大街1号");
		edit.findViewById(R.id.wancheng).performClick();
		assertTrue(MallRun.toast("添加成功"));
		JsonObject added = null;
		for (JsonObject a : Json.objects(Json.a(Json.obj(AppRun.server().state.data, "mall"), "newAddresses"))) {
			if (Json.s(a, "userId").equals("M2")) added = a;
		}
		assertEquals("北京市北京市东城区王府井大街1号", Json.s(added, "address"));
		assertEquals("110101", Json.s(added, "countyId"));
	}

	/** 地区列表里点这一项 */
	static void pick(Activity picker, String name) {
		ListView list = picker.findViewById(R.id.list);
		int[] at = {-1};
		AppRun.waitUntil(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getItem(i).toString().contains(name)) at[0] = i;
			}
			return at[0] >= 0;
		});
		list.performItemClick(null, at[0], at[0]);
		AppRun.waitUntil(() -> picker.isFinishing());
	}
}
