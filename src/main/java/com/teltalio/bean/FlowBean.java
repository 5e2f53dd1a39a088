/*
 * Fetches a page of account flow records through a UnionApi that is created on first use, and
 * reports the result to the listener under the caller's tag. getFlows copies its query arguments
 * into fields and then runs one reused CustomerAsyncTask that reads those fields, so each call's
 * latest values are the ones sent. On success, the reply's list and total become a List of Flow
 * passed to onCompelete. A failed reply, or an exception while fetching, goes to onError. stop
 * also cancels the UnionApi if one was made.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.model.order.Flow;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 流水
 */
public class FlowBean extends BeanBase {
	private String tag = "FlowBean";
	
	private UnionApi api = null;
	
	/**
	 * 获取流水的任务
	 */
	private CustomerAsyncTask mGetFlowTask;
	
	// 查询条件
	String BussinessID;
	String AccountID;
	String MemberID;
	String FlowType;
	
	int mCount,mPage;
	
	String requestTag;
	
	/**
	 * 
	 * @param context
	 * @param listener
	 * @param url
	 */
	public FlowBean(Context context, BeanListener listener, String url) {
		super(context, listener, "", url);
	}
	
	/**
	 * 获取流水列表
	 */
	public void getFlows(final String tag, final int count, final int page, final String flowType, final String memberID, final String accountID, final String bussinessID) {
		mCount = count;
		mPage = page;
		FlowType = flowType;
		MemberID = memberID;
		AccountID = accountID;
		BussinessID = bussinessID;
		requestTag = tag;
		// The task is built once and reads the fields set above, not the parameters, which is why
		// every call must store them first.
		if (mGetFlowTask == null) {
			mGetFlowTask = new CustomerAsyncTask(mContext) {
				
				Response res = null;

				@Override
				public void doInBack() {
					res = null;
					try {
						// count and page are sent as decimal strings, for example 20 becomes "20".
						res = getApi().getFlows(mCount + "", mPage + "", FlowType, MemberID, AccountID, BussinessID);
					} catch (Exception e) {
						LogUtil.log(FlowBean.this.tag, e.getMessage());
					}
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					// res is still null here when getApi().getFlows threw, so listeners get
					// onError with a null code and a null message.
					if (res == null) {
						if (listener != null) {
							listener.onError(requestTag, null, null);
						}
						return;
					}

					try {
						if (res.flag == Response.FLAG.SUCCESS) {
							JSONObject json = (JSONObject) res.data;
							List<Flow> lists = Flow.getFlows(json.optJSONArray("list"), json.optInt("total"));
							res.data = lists;

							if (listener != null) {
								listener.onCompelete(requestTag, res.data);
							}
						} else {
							if (listener != null) {
								listener.onError(requestTag, res.errorCode, res.errorMessage);
							}
						}
					} catch (Exception e) {
						LogUtil.log(FlowBean.this.tag, e.getMessage());
					}
				}
			};
		}
		mGetFlowTask.excute();
	}
	
	@Override
	public void stop() {
		super.stop();
		
		if (api != null) {
			api.cancel();
		}
	}
	
	private UnionApi getApi() {
		if (api == null)
			api = new UnionApi(this.mContext, this.url);
		return api;
	}
}
