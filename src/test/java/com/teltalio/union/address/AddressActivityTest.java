package com.teltalio.union.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.teltalio.model.mall.Address;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.MallRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 商圈商城收货地址: 新增, 列表, 打开编辑页删除
 */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

	@Test
	public void addListAndDeleteAnAddress() {
		AppRun.login("13900000000", "123456");
		Activity count = AppRun.start(Address_CountActivity.class);
		// 地址管理的第一页, 按它的 Intent 启动
		AddressActivity list = AppRun.start(new Intent(count, AddressActivity.class));
		list.findViewById(R.id.addbtn).performClick();
		NewAddress add = AppRun.start(AppRun.nextStarted(list));
		type(add, R.id.addressName, "家");
		type(add, R.id.Name, "李四");
		type(add, R.id.Phone, "13900000000");
		type(add, R.id.postcode, "200030");
		type(add, R.id.area, "上海市徐汇区");
		type(add, R.id.street, "漕河泾街道");
		type(add, R.id.goodsAddress, "宜山路 100 号");
		add.findViewById(R.id.head_address_add).performClick();
		AppRun.waitUntil(add::isFinishing);
		String id = ((Address) shadowOf(add).getResultIntent().getSerializableExtra("address")).getId();
		assertEquals("宜山路 100 号", MallRun.find("addresses", "ReceiveGoodsID", id).get("ReceiGoodsAddress").getAsString());

		AddressActivity again = AppRun.start(new Intent(count, AddressActivity.class));
		ListView rows = again.findViewById(R.id.allNotesListList);
		AppRun.waitUntil(() -> rows.getAdapter().getCount() > 1);
		int at = rows.getAdapter().getCount() - 1;
		rows.performItemClick(null, at, at);
		Intent edit = AppRun.nextStarted(again);
		assertEquals(id, ((Address) edit.getSerializableExtra("address")).getId());
		Activity editor = AppRun.start(edit);
		assertNotNull(MallRun.find("addresses", "ReceiveGoodsID", id));
		editor.findViewById(R.id.del).performClick();
		AppRun.waitUntil(() -> MallRun.find("addresses", "ReceiveGoodsID", id) == null);
		assertNull(MallRun.find("addresses", "ReceiveGoodsID", id));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

}
