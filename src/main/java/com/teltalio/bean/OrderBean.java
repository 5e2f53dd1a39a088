/*
 * Requests one month of orders from the server through UnionApi and passes the parsed Order list
 * to the BeanListener. getList signals onStart, copies its arguments into fields, makes sure
 * orderCaches has an entry for the month, and runs the one shared background task. onPosExcute
 * either parses the JSON array into orders or forwards the error code and message.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.db.DBManager;
import com.teltalio.model.Order;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class OrderBean extends BeanBase {
	private String tag = "OrderBean";

	private UnionApi api = null;
	private CustomerAsyncTask mGetAdvertisingTask = null;
	private String MemberID;
	private String AccountID;
	private String PCode;
	private Date date;
	private String minID;
	private String maxID;
	private int count;
	private String bussinessID;
	private DBManager dm;
	/**
	 * This one pattern formats both the month sent in the request and the cache keys, so any two
	 * days in the same calendar month give the same yyyy-MM text.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
	private Map<String, List<Order>> orderCaches = new HashMap<String, List<Order>>();
	private boolean isRefursh = true;

	public OrderBean(Context context, BeanListener listener, String userAccount, String url) {
		super(context, listener, userAccount, url);
		dm = DBManager.getInstance(context);
	}

	/**
	 * date must be non-null, because it is formatted here for the cache and again later when the
	 * task builds the request.
	 */
	public void getList(boolean isRefursh, String pCode,Date date, int count, String memberID, String accountID,String bussinessID) {
		if (listener != null) {
			listener.onStart("");
		}
		this.date = date;
		this.count = count;
		this.isRefursh = isRefursh;
		this.MemberID = memberID;
		this.AccountID = accountID;
		this.PCode=pCode;
		this.bussinessID=bussinessID;
		getOrderCacheByDate(date);// 初始化缓存
		initTask();
		mGetAdvertisingTask.excute();

	}

	private void initTask() {
		LogUtil.log(tag, "initTask()");
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {

					res = getApi().getOrders(userAccount,
							PCode, "" + count, minID, maxID,
							sf.format(date), MemberID, AccountID,bussinessID);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					LogUtil.log(tag, "res.flag : " + res.flag);
					try {
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							JSONArray jsonArray = (JSONArray) res.data;
							List<Order> orders = new ArrayList<Order>();
							// A missing or empty array leaves orders as an empty list, so the
							// listener gets zero orders rather than an error.
							if (jsonArray != null && jsonArray.length() > 0) {
								orders = Order.onParseResponse(jsonArray);
								LogUtil.log(tag,"jsonArray.length: " + jsonArray.length());
							}
							LogUtil.log(tag, "orders.size: " + orders.size());
							if (listener != null) {

								listener.onCompelete("", orders);

							}
						} else {
							LogUtil.log(tag, "获取数据失败");
							if (listener != null) {
								listener.onError(tag, res.errorCode,
										res.errorMessage);
							}
						}
					} catch (Exception e) {
						LogUtil.log(tag, e.getMessage());
						// Cast or parse failures are also reported through onError, using whatever
						// error code and message the response carries.
						if (listener != null) {
							listener.onError(tag, res.errorCode,
									res.errorMessage);
						}
					}
				}
			};
		}
	}

	/**
	 * Returns the list stored for the month of key, and on the first lookup for a month creates
	 * and stores an empty list; dates in the same month share one list.
	 */
	private List<Order> getOrderCacheByDate(Date key) {
		String skey = sf.format(key);
		if (orderCaches.containsKey(skey)) {
			return orderCaches.get(skey);
		}

		List<Order> order = new ArrayList<Order>();
		orderCaches.put(skey, order);
		return order;
	}

	/**
	 * Replaces any list already stored under key's month.
	 */
	private void putOrderToCacheByDate(Date key, List<Order> val) {
		String skey = sf.format(key);
		orderCaches.put(skey, val);
	}

	@Override
	public void stop() {
		super.stop();
		if (api != null) {
			api.cancel();
		}
	}

	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}
		return api;
	}

}
