package com.teltalio.union.Shopping;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teltalio.model.mall.Address;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;
import com.teltalio.union.application.UnionApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import com.teltalio.union.AppRun;

import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.Json;

/**
 * 商城测试共用: 取网页 (WebView 会取的), 按字找界面上的控件, 读替身服务器里的会员和商城状态
 */
public final class MallRun {

	private MallRun() {
	}

	/** 取一个网页的 HTML, 和 WebView 取到的一样 */
	public static String fetch(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(url, e);
		}
	}

	/** 界面上写着这些字的控件 (第一个); 没有时 null */
	public static View withText(View root, String text) {
		if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** 点写着这些字的控件, 或接着点击的外层 */
	public static void click(Activity activity, String text) {
		View v = withText(activity.getWindow().getDecorView(), text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
	}

	/** 等到界面弹出这条提示 */
	public static boolean toast(String text) {
		return AppRun.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static JsonObject member(String phone) {
		return AppRun.server().state.memberByPhone(phone);
	}

	public static double balance(String phone) {
		return Json.d(member(phone), "Balance");
	}

	/** 商城状态里某个数组中 key 为 value 的对象 */
	public static JsonObject find(String array, String key, String value) {
		return Json.find(Json.a(Json.obj(AppRun.server().state.data, "mall"), array), key, value);
	}

	/** 商品详情立即购买后确认订单页的下单调用 (buynow2), 收货地址是会员的第一个 */
	public static JSONObject buyNow(Activity home, String detailPid, int count) {
		MallApi api = new MallApi(home, UnionApplication.mallUrl);
		Response list = api.getAddressList(home, "A1");
		String rid;
		if (((JSONArray) list.data).length() == 0) {
			Address a = new Address();
			a.setContactName("张三");
			a.setContactPhone("13800000000");
			a.setAddress("北京市东城区王府井大街 1 号");
			rid = ((JSONObject) api.addAddress(home, "A1", a).data).optString("ReceiveGoodsID");
		} else {
			rid = ((JSONArray) list.data).optJSONObject(0).optString("ReceiveGoodsID");
		}
		return (JSONObject) api.makeOrderFromProduct(home, "A1", detailPid, "" + count, "", "", "", "0", rid, false, "", "").data;
	}

}
