/*
 * Loads a product's info, parameters and detail products through MallApi, each on a background
 * task that is built on first use and reused. All three requests read the pid field, which is set
 * by the five-argument constructor or by the two-argument getDetailProducts. Each result goes to
 * onResponse with the tag that was set on the task just before it ran.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class ProductBean extends BeanBase {
	private CustomerAsyncTask getInfoTask = null;
	private CustomerAsyncTask getParamsTask = null;
	private CustomerAsyncTask getDetailProductTask = null;

	private String pid;

	public ProductBean(Context context, BeanListener listener) {
		super(context, listener);
	}

	public ProductBean(Context context, BeanListener listener, String user) {
		super(context, listener, user);
	}

	public ProductBean(Context context, BeanListener listener, String user,
			String url) {
		super(context, listener, user, url);
	}

	/**
	 * Chains to the four-argument constructor, then fixes the product id used by every request.
	 */
	public ProductBean(Context context, BeanListener listener, String user,
			String url, String pid) {
		this(context, listener, user, url);
		this.pid = pid;
	}

	// 获取信息
	public void getInfo(final String tag) {
		if (getInfoTask == null) {
			getInfoTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getMallApi().getProductInfo(mContext, userAccount,
							pid);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}

		getInfoTask.setTag(tag);
		getInfoTask.excute();
	}

	// 获取参数
	public void getParams(final String tag) {
		if (getParamsTask == null) {
			getParamsTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getMallApi().getProductParams(mContext, userAccount,
							pid);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}

		getParamsTask.setTag(tag);
		getParamsTask.excute();
	}

	/**
	 * Both getDetailProducts overloads share getDetailProductTask, so whichever runs first builds
	 * the task that the other then reuses.
	 */
	public void getDetailProducts(final String tag) {
		if (getDetailProductTask == null) {
			getDetailProductTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					res = getMallApi().getDetailProducts(mContext, userAccount,
							pid);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}

		getDetailProductTask.setTag(tag);
		getDetailProductTask.excute();
	}

	public void getDetailProducts(final String tag, String pid) {
		// The new id replaces the one from the constructor and stays for later getInfo and
		// getParams calls as well.
		this.pid = pid;
		if (getDetailProductTask == null) {
			getDetailProductTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				@Override
				public void doInBack() {
					// The qualified name reads the field rather than the pid parameter, so a
					// reused task sees the latest id.
					res = getMallApi().getDetailProducts(mContext, userAccount,
							ProductBean.this.pid);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}

		getDetailProductTask.setTag(tag);
		getDetailProductTask.excute();
	}

	/**
	 * Creates a fresh MallApi for each request.
	 */
	private MallApi getMallApi() {
		return new MallApi(mContext, url);
	}
}
