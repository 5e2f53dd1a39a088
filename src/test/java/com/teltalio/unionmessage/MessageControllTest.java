package com.teltalio.unionmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.JsonParser;
import com.teltalio.message.MessageModel;
import com.teltalio.message.MessageType;
import com.teltalio.union.AppRun;
import com.teltalio.union.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.State;

/**
 * 推送消息: 主界面通过插件管理取消息插件 "MS" (AndroidDeviceJar.ashx 的 config 和 DOWNLOAD), 插件登录后把服务器上
 * 会员的消息交给 MessageManager, unionmessage 把它变成系统通知
 */
@RunWith(RobolectricTestRunner.class)
public class MessageControllTest {

	private static boolean notified(NotificationManager nm, String text) {
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
		}
		return false;
	}

	/** 服务器上给 M1 的消息 (各是 Msg 的内容), 会员登录后主界面的消息插件取走它们; 返回通知管理 */
	private static NotificationManager deliverToM1(String... msgs) {
		// 消息控制是单例: 同一个测试 JVM 里前面的测试可能已经建过它 (带着那时的界面) 并连上了插件; 像新进程那样重来
		MessageControll old = MessageControll.getInstance(RuntimeEnvironment.getApplication());
		old.loginOut();
		old.release();
		State st = AppRun.server().state;
		synchronized (st) {
			for (String msg : msgs) {
				st.data.getAsJsonArray("messages").add(JsonParser.parseString("{\"MemberID\":\"M1\",\"Type\":1,\"Msg\":" + msg + "}"));
			}
		}
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AppRun.login("13800000000", "123456")).setup();
		// 插件下好后, 会员回到主界面时消息插件登录
		AppRun.waitUntil(() -> MessageControll.getInstance(main.get()).isReady());
		main.pause().resume();
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static final String PROMOTION = "{\"Type\":\"4\",\"Msg\":\"推广成功\",\"ObjType\":4,\"Obj\":{\"MobilePhone\":\"13700005678\"}}";

	@Test
	public void theMembersMessageBecomesANotification() {
		NotificationManager nm = deliverToM1(PROMOTION);
		assertTrue(AppRun.waitUntil(() -> notified(nm, "尾号(5678)已推广成为会员")));
	}

	@Test
	public void aTransferDoesNotReplaceThePromotionNotification() {
		NotificationManager nm = deliverToM1(PROMOTION, "{\"Type\":\"5\",\"Msg\":\"转账\",\"ObjType\":5,"
				+ "\"Obj\":{\"MemberInfo\":{\"MobilePhone\":\"13900004321\"}}}");
		assertTrue(AppRun.waitUntil(() -> notified(nm, "收到一笔来自尾号4321的转账信息")));
		assertTrue(notified(nm, "尾号(5678)已推广成为会员"));
	}

	/** 消息写成 JSON 再读回来, 类型不变 (ObjType 是类型的值, 不是它在枚举里的位置) */
	@Test
	public void aMessageReadsBackAsItsOwnType() {
		MessageModel promotion = new MessageModel(MessageModel.create(MessageType.Promotion, null).getJSONObject());
		assertEquals(MessageType.Promotion, promotion.messageType);
	}
}
