package com.teltalio.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CalendarView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.teltalio.model.order.Flow;
import com.teltalio.union.AppRun;
import com.teltalio.union.R;
import com.teltalio.union.address.Bill;
import com.teltalio.union.address.PersonCenterActivity;
import com.teltalio.union.view.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import server.State;

/**
 * 账单和流水: 账单列出服务器记下的会员资金流水; 积分记录按日历选的日期查
 */
@RunWith(RobolectricTestRunner.class)
public class OrderLogActivityTest {

	@Test
	public void billListsTheMembersFlowsNewestFirst() {
		AppRun.login("13900000000", "123456");
		State st = AppRun.server().state;
		JsonObject m = st.memberByPhone("13900000000");
		st.addFlow(m, "71", 33.3, "钱包充值");
		st.addFlow(m, "19", -1.2, "商城消费");

		PersonCenterActivity center = AppRun.start(PersonCenterActivity.class);
		center.findViewById(R.id.bill1).performClick();
		OrderLogActivity bill = AppRun.start(AppRun.nextStarted(center));
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(bill).contains("钱包充值")));
		List<String> texts = AppRun.texts(bill);
		int spend = texts.indexOf("商城消费"), income = texts.indexOf("钱包充值");
		assertTrue(texts.toString(), spend >= 0 && spend < income);
		assertEquals("-1.20", texts.get(spend + 2));
		assertEquals("+33.30", texts.get(income + 2));

		// 账单汇总的订单流水: 支出一栏只有支出
		Bill bills = AppRun.start(Bill.class);
		bills.findViewById(R.id.orderlog2).performClick();
		OrderFlowActivity tabs = AppRun.start(AppRun.nextStarted(bills));
		ListView out = tabs.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OrderFlowOutFrament)
				.findFirst().get().getView().findViewById(R.id.allNotesListList);
		assertTrue(AppRun.waitUntil(() -> out.getAdapter().getCount() > 2));
		Flow first = (Flow) out.getAdapter().getItem(1);
		assertEquals("商城消费", first.getFlowName());
		for (int i = 1; i < out.getAdapter().getCount() - 1; i++) assertEquals(Flow.TYPE_OUT, ((Flow) out.getAdapter().getItem(i)).getFlowType());
	}

	@Test
	public void creditLogShowsTheRecordsBetweenTheChosenDates() throws Exception {
		AppRun.login("13800000000", "123456");
		Bill bills = AppRun.start(Bill.class);
		bills.findViewById(R.id.profile_og).performClick();
		CreditLogActivity log = AppRun.start(AppRun.nextStarted(bills));
		assertTrue(AppRun.waitUntil(() -> "没有数据".equals(ShadowToast.getTextOfLatestToast())));

		log.findViewById(R.id.header_right_tv).performClick();
		android.view.View pop = shadowOf(log.getApplication()).getLatestPopupWindow().getContentView();
		chooseDate(log, pop.findViewById(R.id.tv_starttime), 2026, 10, 1);
		chooseDate(log, pop.findViewById(R.id.tv_endtime), 2026, 10, 30);
		pop.findViewById(R.id.tv_ok).performClick();
		assertTrue(AppRun.waitUntil(() -> AppRun.texts(log).contains("积分抵扣(积分)")));
		List<String> texts = AppRun.texts(log);
		assertTrue(texts.toString(), texts.contains("消费送积分(积分)") && texts.contains("-5") && !texts.contains("8"));
	}

	/** 点日期框, 在日历上点那一天 (CalendarView 的监听, 像点了一样), 结果交回积分记录 */
	private static void chooseDate(Activity log, android.view.View field, int year, int month, int day) throws Exception {
		field.performClick();
		Intent open = shadowOf(log).getNextStartedActivityForResult().intent;
		CalendarActivity calendar = AppRun.start(open);
		CalendarView view = calendar.findViewById(R.id.calendar);
		Object delegate = field(view, "mDelegate");
		CalendarView.OnDateChangeListener l = (CalendarView.OnDateChangeListener) field(delegate, "mOnDateChangeListener");
		l.onSelectedDayChange(view, year, month, day);
		assertTrue(calendar.isFinishing());
		shadowOf(log).receiveResult(open, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
	}

	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// 在父类里
			}
		}
		throw new NoSuchFieldException(name);
	}
}
