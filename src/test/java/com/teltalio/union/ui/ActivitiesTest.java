package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.view.View;

import com.teltalio.union.AppRun;
import com.teltalio.union.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 商家活动: 活动列表, 新开始的在前, 带发起的商家
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	@Test
	public void activitiesListNewestFirstWithTheirMerchants() {
		AppRun.login("13800000000", "123456");
		ActivityActivity activities = AppRun.start(ActivityActivity.class);
		ExpandableListView list = activities.findViewById(R.id.activity_list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertTrue(AppRun.waitUntil(() -> adapter.getGroupCount() == 2));
		View first = adapter.getGroupView(0, false, null, list);
		assertEquals("三里屯咖啡买一送一", ((TextView) first.findViewById(R.id.activity_name)).getText().toString());
		assertEquals("三里屯咖啡", ((TextView) first.findViewById(R.id.activity_tvauthor)).getText().toString());
		View second = adapter.getGroupView(1, false, null, list);
		assertEquals("王府井百货周年庆", ((TextView) second.findViewById(R.id.activity_name)).getText().toString());
	}
}
