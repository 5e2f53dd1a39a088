/*
 * Requests commodity type lists from MallApi on background tasks and reports each result through
 * onResponse under the caller's tag. getList and getTypeList take the same eight arguments and
 * store them in one set of shared fields. They differ only in the MallApi call: getCommodity_type
 * versus getCustomerCommodity_type. Each task is built on the first call and reused afterwards.
 */
package com.teltalio.bean.union;

import android.content.Context;

import com.teltalio.bean.BeanBase;
import com.teltalio.bean.BeanListener;
import com.teltalio.bean.CustomerAsyncTask;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.MallApi;

public class ProductTypeBean extends BeanBase{
	private CustomerAsyncTask getListTask=null;
	private CustomerAsyncTask getTypeListTask=null;
	

	/**
	 * These fields are shared by both list methods; a call to either one overwrites the values the
	 * other last stored.
	 */
	private String mAccountId = "";
	private String mMemberId = "";
	private String mBusinessAreaID ;//商圈ID
	private String mCustomerID = "";
	private String mParentId = "";
	private String mPage = "";
	private String mCount = "";
	public ProductTypeBean(Context context, BeanListener listener) {
		super(context, listener);
	}
	public ProductTypeBean(Context context, BeanListener listener,String user) {
		super(context, listener,user);
	}
	public ProductTypeBean(Context context, BeanListener listener,String user,String url) {
		super(context, listener,user,url);
	}
	public void getList(final String tag,String mAccountId,String mMemberId,
			String mBusinessAreaID,String mParentId,String mPage,String mCount,String mCustomerID){
		this.mAccountId = mAccountId;
		this.mMemberId = mMemberId;
		this.mBusinessAreaID = mBusinessAreaID;
		
		this.mParentId = mParentId;
		this.mPage = mPage;
		this.mCount = mCount;
		this.mCustomerID = mCustomerID;
		if(getListTask==null){
			getListTask = new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					// Every argument is read as ProductTypeBean.this.x because the method
					// parameters share the field names. Bare names would capture the first call's
					// arguments in the reused task, while the fields hold the latest ones.
					res=getMallApi().getCommodity_type(mContext,
							ProductTypeBean.this.mAccountId,
							ProductTypeBean.this.mMemberId,
							ProductTypeBean.this.mBusinessAreaID,
							ProductTypeBean.this.mParentId,
							ProductTypeBean.this.mPage,
							ProductTypeBean.this.mCount,
							ProductTypeBean.this.mCustomerID);
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}
		// The tag is set on each call, so onResponse reports under the latest caller's tag even
		// though the task object is reused.
		getListTask.setTag(tag);
		getListTask.excute();
	}
	
	public void getTypeList(final String tag,String mAccountId,String mMemberId,
			String mBusinessAreaID,String mParentId,String mPage,String mCount,String mCustomerID){
		this.mAccountId = mAccountId;
		this.mMemberId = mMemberId;
		this.mBusinessAreaID = mBusinessAreaID;
		
		this.mParentId = mParentId;
		this.mPage = mPage;
		this.mCount = mCount;
		this.mCustomerID = mCustomerID;
		if(getTypeListTask==null){
			getTypeListTask = new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					// Reads the same fields as getList, but sends them through
					// getCustomerCommodity_type instead.
					res=getMallApi().getCustomerCommodity_type(mContext,
							ProductTypeBean.this.mAccountId,
							ProductTypeBean.this.mMemberId,
							ProductTypeBean.this.mBusinessAreaID,
							ProductTypeBean.this.mParentId,
							ProductTypeBean.this.mPage,
							ProductTypeBean.this.mCount,
							ProductTypeBean.this.mCustomerID);
				}
				@Override
				public void onPosExcute() {
					super.onPosExcute();
					onResponse(getTag(), res);
				}
			};
		}
		getTypeListTask.setTag(tag);
		getTypeListTask.excute();
	}
	
	private MallApi getMallApi(){
		return new MallApi(mContext, url);
	}
}
