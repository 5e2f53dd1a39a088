package com.teltalio.payplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.teltalio.deviceservice.PosService;
import com.teltalio.deviceservice.define.CardProcessType;
import com.teltalio.deviceservice.define.ReadCardType;
import com.teltalio.deviceservice.model.InputPinResult;
import com.teltalio.deviceservice.model.SwipeCardResult;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.BaseViewListener;
import com.teltalio.payplugin.ui.bindcardrecharge.BindCardRechargeOrder;
import com.teltalio.payplugin.ui.pay.AccountRechargeOrder;
import com.teltalio.payplugin.view.DrawView;
import com.teltalio.union.AppRun;
import com.teltalio.union.application.UnionApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import server.Json;
import server.StandInServer;
import server.State;

/**
 * 支付插件的开始 (PayManager): 刷卡充值, 查卡余额, 绑卡充值, 签名和支付密码, 对着替身服务器的 Deal.ashx
 */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

	static final String CARD = "6212260200009085230";

	@Test
	public void swipeRechargeMovesTheMoneySignsUploadsAndPrints() {
		StandInServer server = AppRun.server();
		ViewGroup group = screen();
		double before = Json.d(row(server, "cards", "CardNo", CARD), "Balance");
		String flow = "F" + System.nanoTime();
		Object[] result = new Object[1];
		PosService.setCard(card(ReadCardType.Mag, CARD, "123456"));
		PayManager.getInstance(UnionApplication.dealUrl).startAccountRecharge(group.getContext(), group, "联盟测试商户", "C001",
				"P01", "12.5", "KSN01", "POS", "充值", flow, r -> result[0] = r);
		assertTrue(AppRun.waitUntil(() -> "电子签名".equals(header(group))));
		JsonObject deal = row(server, "deals", "flowid", flow);
		assertEquals("paid", Json.s(deal, "State"));
		assertEquals(before - 12.5, Json.d(row(server, "cards", "CardNo", CARD), "Balance"), 0.001);

		sign(group);
		assertTrue(AppRun.waitUntil(() -> result[0] != null && deal.has("SignUrl")));
		AccountRechargeOrder order = (AccountRechargeOrder) result[0];
		assertEquals(Json.s(deal, "orderId"), order.orderId);
		assertEquals("12.50", order.money);
		assertEquals("621226******5230", order.cardNumber);
		byte[] png = server.state.uploads.get(Json.s(deal, "SignUrl").substring(server.base.length()));
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);
	}

	@Test
	public void queryCardBalanceShowsTheBalanceOfTheSwipedCard() {
		StandInServer server = AppRun.server();
		ViewGroup group = screen();
		PosService.setCard(card(ReadCardType.Mag, CARD, "123456"));
		PayManager.getInstance(UnionApplication.dealUrl).startQueryCardBanalce(group.getContext(), group, "联盟测试商户",
				"C001", "P01", "KSN01", "POS", "查询", "Q" + System.nanoTime(), r -> {
				});
		String balance = Json.s(row(server, "cards", "CardNo", CARD), "Balance");
		assertTrue(AppRun.waitUntil(() -> texts(group).stream().anyMatch(t -> t.endsWith(balance))));
		assertTrue(texts(group).stream().anyMatch(t -> t.endsWith(CARD)));
	}

	@Test
	public void bindCardRechargeMovesTheMoneyOfTheSwipedCardWithThePinTypedOnThePad() throws Exception {
		StandInServer server = AppRun.server();
		String other = "6228480010000000018";
		JsonObject customer = row(server, "customers", "CustomerID", "C001");
		double credited = Json.d(customer, "Balance");
		double first = Json.d(row(server, "cards", "CardNo", CARD), "Balance"), second = Json.d(row(server, "cards", "CardNo", other), "Balance");
		Object[] result = new Object[1];
		ViewGroup group = bindCardRecharge(CARD, "20", "123456", result);
		assertEquals("付款成功", header(group));
		group.findViewById(R.id.confirm).performClick();
		sign(group);
		assertEquals("20.00", ((BindCardRechargeOrder) result[0]).money);

		assertEquals("付款成功", header(bindCardRecharge(other, "7.5", "654321", new Object[1])));
		// 密码错: 服务器的错误码和消息, 钱不动
		group = bindCardRecharge(other, "5", "000000", new Object[1]);
		assertTrue(texts(group).toString(), texts(group).contains("错误码:55,\n失败消息:密码错误"));
		assertEquals(first - 20, Json.d(row(server, "cards", "CardNo", CARD), "Balance"), 0.001);
		assertEquals(second - 7.5, Json.d(row(server, "cards", "CardNo", other), "Balance"), 0.001);
		assertEquals(credited + 27.5, Json.d(customer, "Balance"), 0.001);
	}

	@Test
	public void bindCardRechargeWhoseBankAnswersLateIsLookedUp() throws Exception {
		// 发卡行的应答迟到的卡: 查交易结果 (querydealresult) 得到付款成功
		String late = "6222020200001234567";
		double before = Json.d(row(AppRun.server(), "cards", "CardNo", late), "Balance");
		assertEquals("付款成功", header(bindCardRecharge(late, "9", "123456", new Object[1])));
		assertEquals(before - 9, Json.d(row(AppRun.server(), "cards", "CardNo", late), "Balance"), 0.001);
	}

	/** README 的样子绑卡充值: 先签到, 刷卡器读出这张卡, 在插件的密码键盘上输密码; 等到付款成功或错误页 */
	private static ViewGroup bindCardRecharge(String cardNo, String yuan, String pin, Object[] result) throws Exception {
		ViewGroup group = screen();
		PayManager manager = PayManager.getInstance(UnionApplication.dealUrl);
		manager.signIn(group.getContext(), "C001");
		PosService.setCard(card(ReadCardType.Mag, cardNo, null));
		manager.startBindCardRecharge(group.getContext(), group, "联盟测试商户", "C001", "P01", yuan, r -> result[0] = r);
		typePin(group, pin);
		AppRun.waitUntil(() -> "付款成功".equals(header(group)) || texts(group).stream().anyMatch(t -> t.startsWith("错误码")));
		return group;
	}

	@Test
	public void signViewAndPayPasswordAsAnotherProgramTakesThem() throws Exception {
		StandInServer server = AppRun.server();
		ViewGroup group = screen();
		PayManager manager = PayManager.getInstance(UnionApplication.dealUrl);
		Object[] taken = new Object[2];
		BaseView signView = manager.getSignView(group.getContext(), listener(taken, 0));
		group.addView(signView.getContentView());
		sign(group);
		assertTrue(taken[0] instanceof Bitmap);

		group.removeAllViews();
		manager.signIn(group.getContext(), "C001");
		BaseView input = manager.getInputPayPasswd(group.getContext(), "C001", listener(taken, 1));
		group.addView(input.getContentView());
		typePin(group, "123456");
		assertEquals(State.md5("123456"), server.state.decrypt((String) taken[1]));
	}

	// ---- 插件界面的小工具, 规则测试也用 ----

	static ViewGroup screen() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout group = new FrameLayout(activity);
		activity.setContentView(group);
		return group;
	}

	/** 刷卡器上的卡; pin 为 null 时刷卡器不给密码, 插件用自己的密码键盘 */
	static SwipeCardResult card(ReadCardType type, String no, String pin) {
		return new SwipeCardResult(type, new SwipeCardResult.CardInfo(no, "", no + "=4912", "", "", "", CardProcessType.BankCard),
				pin == null ? null : new InputPinResult(pin, "R1"));
	}

	static JsonObject row(StandInServer server, String list, String key, String value) {
		return Json.find(Json.a(Json.obj(server.state.data, "payment"), list), key, value);
	}

	static String header(ViewGroup group) {
		View v = group.findViewWithTag("tvHeaderCenter");
		return v == null ? null : ((TextView) v).getText().toString();
	}

	static List<String> texts(ViewGroup group) {
		return AppRun.texts((Activity) group.getContext());
	}

	/** 在签名板上写一笔, 按确定 (签名板的 surface 像手机上那样先建好) */
	static void sign(ViewGroup group) {
		AppRun.waitUntil(() -> group.findViewById(R.id.drawView) != null && group.findViewById(R.id.drawView).getWidth() > 0);
		DrawView draw = group.findViewById(R.id.drawView);
		for (SurfaceHolder.Callback c : shadowOf(draw).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(draw.getHolder());
		long t = SystemClock.uptimeMillis();
		float[][] stroke = { { 10, 10 }, { 200, 120 }, { 700, 300 } };
		for (int i = 0; i < stroke.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			draw.dispatchTouchEvent(MotionEvent.obtain(t, t, action, stroke[i][0], stroke[i][1], 0));
		}
		group.findViewById(R.id.ok).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 在插件的密码键盘上输密码, 按确定 */
	static void typePin(ViewGroup group, String pin) throws InterruptedException {
		AppRun.waitUntil(() -> group.getTouchables().stream().anyMatch(v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())));
		for (char c : pin.toCharArray()) click(group, String.valueOf(c));
		click(group, "确定");
	}

	static void click(ViewGroup group, String key) throws InterruptedException {
		// 键盘的确定键一秒内只认一次 (MoreClickUtil 全应用共用, 按的是真时间): 像会员那样, 离上一次确定一秒以上再按
		if ("确定".equals(key)) Thread.sleep(1001);
		for (View v : group.getTouchables()) {
			if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("没有键 " + key);
	}

	static BaseViewListener listener(Object[] taken, int i) {
		return new BaseViewListener() {
			public void onError(Object o) {
				taken[i] = "错误: " + o;
			}

			public void onCompelete(Object o) {
				taken[i] = o;
			}

			public void onCancel(Object o) {
				taken[i] = "取消";
			}
		};
	}
}
