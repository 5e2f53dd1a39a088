package com.teltalio.union.util;

import android.content.Context;

import com.teltalio.union.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各支付页面的支付方式列表。每项一个 Map: name 显示名称, value 为 "0" 时不显示该支付方式;
 * 可在列表中选择的项还有 ptag、paytag (提交给服务器的支付通道)。
 * 余额支付、免息卡支付按字符串资源 balance、MianXIQue 的开关显示。
 * 调用方会增删返回的列表, 所以每次返回新列表。
 */
public class ListMap_ZHifuShuju {
	private final Context mContext;

	private ListMap_ZHifuShuju(Context context) {
		mContext = context;
	}

	public static ListMap_ZHifuShuju getInstance(Context context) {
		return new ListMap_ZHifuShuju(context);
	}

	private static Map<String, String> item(String name, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("value", value);
		return map;
	}

	private static Map<String, String> item(String name, String value, String ptag, String paytag) {
		Map<String, String> map = item(name, value);
		map.put("ptag", ptag);
		map.put("paytag", paytag);
		return map;
	}

	/**
	 * 商城订单支付: 余额、微信、支付宝、快捷、免息卡 (PayOrderActivity 单选按钮的顺序)
	 */
	public List<Map<String, String>> setlist_suangquan_xiaofei() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(item("余额支付", mContext.getString(R.string.balance)));
		list.add(item("微信支付", "1"));
		list.add(item("支付宝支付", "1"));
		list.add(item("快捷支付", "1"));
		list.add(item("免息卡支付", mContext.getString(R.string.MianXIQue)));
		return list;
	}

	/**
	 * 钱包充值: 微信、支付宝、快捷
	 */
	public List<Map<String, String>> setlist_chongzhi() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(item("微信支付", "1"));
		list.add(item("支付宝支付", "1"));
		list.add(item("快捷支付", "1"));
		return list;
	}

	/**
	 * 收款卡: 只有一项, 显示为 card
	 */
	public List<Map<String, String>> setlistcarad(String card) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(item(card, "1"));
		return list;
	}

	/**
	 * 免息卡相关的付款页: 前六项是页头各支付方式的开关(余额、快捷、一码付、微信扫码、支付宝扫码、免息卡),
	 * 其后是页头下方列表中的 App 支付(微信、支付宝)
	 */
	public List<Map<String, String>> setlist_MianXIQue_xiabanbufen() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(item("余额支付", mContext.getString(R.string.balance)));
		list.add(item("快捷支付", "1"));
		list.add(item("一码付支付", "1"));
		list.add(item("微信扫码支付", "1"));
		list.add(item("支付宝扫码支付", "1"));
		list.add(item("免息卡支付", mContext.getString(R.string.MianXIQue)));
		list.add(item("微信支付", "1", "0", "0"));
		list.add(item("支付宝支付", "1", "0", "1"));
		return list;
	}

	/**
	 * 自营商城的付款页: 与免息卡付款页相同的支付方式
	 */
	public List<Map<String, String>> setlist_MianXIQue_zhiying() {
		return setlist_MianXIQue_xiabanbufen();
	}
}
