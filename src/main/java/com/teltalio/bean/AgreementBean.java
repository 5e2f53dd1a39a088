/*
 * Fetches agreement text for a business area and promotion through UnionApi on a background task
 * and gives one string field of the JSON reply to the listener. getList and getpayList send the
 * same getAgreement request but read different keys: "content" for the general agreement and
 * "PayProtocol" for the payment one. Both store the IDs in shared fields before running, so each
 * task uses the latest arguments. One lazily created UnionApi is shared, which lets stop() cancel
 * the request in flight.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.db.DBManager;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import org.json.JSONObject;

public class AgreementBean extends BeanBase {

	private CustomerAsyncTask mGetAdvertisingTask;
	private CustomerAsyncTask mGetPayTask;

	String promotionId;
	String tag="AgreementBean";
	private UnionApi api = null;
	private String mBusinessAreaID;

	private DBManager dm;

	public AgreementBean(Context mContext, BeanListener listener, String userAccount, String url) {
		super(mContext, listener, userAccount, url);
		dm=DBManager.getInstance(mContext);
	}

	/**
	 * Stores the IDs before building the task because the task body reads these fields when it
	 * runs, not when it is created.
	 */
	public void getList(boolean isRefursh,String promotionId, String mBusinessAreaID) {
		this.promotionId=promotionId;
		this.mBusinessAreaID=mBusinessAreaID;
		initTask();
		mGetAdvertisingTask.excute();

	}
	private  void initTask(){
		LogUtil.log(tag, "initTask()");
		if(mGetAdvertisingTask==null){
			mGetAdvertisingTask=new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res=getApi().getAgreement(mBusinessAreaID,promotionId);
					LogUtil.log(tag, "res: "+res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try{
						LogUtil.log(tag, "res.flag "+res.flag);
						if(res.flag.equals(Response.FLAG.SUCCESS)){
							LogUtil.log(tag,res.data.toString());
							// Re-parses through the string form, so this works whether data holds
							// a JSONObject or JSON text; a missing "content" key makes getString
							// throw, which ends in the catch and is only logged.
							JSONObject jsonObject = new JSONObject(res.data.toString());
							String content=jsonObject.getString("content");
							LogUtil.log(tag,"content :"+content);
							if(listener!=null) {
								listener.onCompelete("",content);
							}
						}else{
							LogUtil.log(tag,"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
							if(listener!=null){
								LogUtil.log(tag,"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd  res.errorCode"+res.errorCode+"   res.errorMessage:"+ res.errorMessage);
								// Passes this bean's tag, while the success path passes an empty
								// tag.
								listener.onError(tag, res.errorCode, res.errorMessage);
							}
						}
					}catch(Exception e){
						LogUtil.log(tag, e.getMessage());
					}
				}



			};
		}
	}

	/**
	 * Same flow as getList but with its own task, so a payment agreement request does not stop a
	 * pending general agreement request.
	 */
	public void getpayList(boolean isRefursh,String promotionId, String mBusinessAreaID) {
		this.promotionId=promotionId;
		this.mBusinessAreaID=mBusinessAreaID;
		initPayTask();
		mGetPayTask.excute();

	}
	private  void initPayTask(){
		LogUtil.log(tag, "initTask()");
		if(mGetPayTask==null){
			mGetPayTask=new CustomerAsyncTask(mContext) {
				Response res=null;
				@Override
				public void doInBack() {
					LogUtil.log(tag, "initTask()");
					res=getApi().getAgreement(mBusinessAreaID,promotionId);
					LogUtil.log(tag, "res: "+res);
				}

				@Override
				public void onPosExcute() {
					super.onPosExcute();
					try{
						LogUtil.log(tag, "res.flag "+res.flag);
						if(res.flag.equals(Response.FLAG.SUCCESS)){
							LogUtil.log(tag,res.data.toString());
							JSONObject jsonObject = new JSONObject(res.data.toString());
							// Reads the payment protocol text from the same getAgreement reply.
							String content=jsonObject.getString("PayProtocol");
							LogUtil.log(tag,"content :"+content);
							if(listener!=null) {
								listener.onCompelete("",content);
							}
						}else{
							LogUtil.log(tag,"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd");
							if(listener!=null){
								LogUtil.log(tag,"\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd  res.errorCode"+res.errorCode+"   res.errorMessage:"+ res.errorMessage);
								listener.onError(tag, res.errorCode, res.errorMessage);
							}
						}
					}catch(Exception e){
						LogUtil.log(tag, e.getMessage());
					}
				}



			};
		}
	}

	@Override
	public void stop() {
		super.stop();
		if(api!=null){
			api.cancel();
		}
	}
	/**
	 * Creates one UnionApi bound to the context and base url on first use; both tasks reuse it.
	 */
	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}
		return api;
	}

}
