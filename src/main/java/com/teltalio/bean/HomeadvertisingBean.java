/*
 * Fetches the home advertising list for a business area, member and account through a lazily
 * created UnionApi, parses it into HomeAdvertising objects and passes them to listener.onCompelete
 * with an empty tag. getList stores the three IDs in fields that the single reused task reads when
 * it runs. Failed responses go to onError with the class-name tag, and exceptions during handling
 * are only logged. No request tag or onStart is involved.
 */
package com.teltalio.bean;

import android.content.Context;

import com.teltalio.db.DBManager;
import com.teltalio.model.HomeAdvertising;
import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.util.LogUtil;

import java.util.List;

import org.json.JSONArray;

public class HomeadvertisingBean extends BeanBase {
	
	String tag = HomeadvertisingBean.class.getSimpleName();
	
	private CustomerAsyncTask mGetAdvertisingTask;
	
	private UnionApi api = null;


	private DBManager dm;
	private String BusinessAreaID;
	private String MemberID;
	private String AccountID;
	public HomeadvertisingBean(Context context, BeanListener listener,
			String userAccount, String url) {
		super(context, listener,userAccount, url);
		dm = DBManager.getInstance(context);
	}
	
	/**
	 * The IDs must be stored before the task runs, because the task reads the fields rather than
	 * these arguments.
	 */
	public void getList(boolean reload, String BusinessAreaID,String MemberID , String AccountID) {
		this.BusinessAreaID =BusinessAreaID;
		this.MemberID = MemberID;
		this.AccountID = AccountID;
		initTask();
		if (reload) {
			mGetAdvertisingTask.excute();
		} else {
			mGetAdvertisingTask.excute();
		}
	}
	
	
	//商家列表
	private void initTask() {
		LogUtil.log(tag,"initTask()");
		if (mGetAdvertisingTask == null) {
			mGetAdvertisingTask = new CustomerAsyncTask(mContext) {
				Response res = null;

				public void doInBack() {
					LogUtil.log(tag,"initTask() ");
					res = getApi().getHomeadvertisingList(BusinessAreaID, MemberID, AccountID);
					LogUtil.log(tag,"res: " + res);
				};

				public void onPosExcute() {
					super.onPosExcute();
					try{
						LogUtil.log(tag,"res.flag " + res.flag);
						if (res.flag.equals(Response.FLAG.SUCCESS)) {
							LogUtil.log(tag, res.data.toString());
							List<HomeAdvertising> list = HomeAdvertising.getList((JSONArray) res.data);
								listener.onCompelete("", list);
						} else {
							LogUtil.log(tag,"访问失败");
							if (listener != null) {
								LogUtil.log(tag,"访问失败  res.errorCode" + res.errorCode + "   res.errorMessage:" + res.errorMessage);
								listener.onError(tag,res.errorCode, res.errorMessage);
							}
						}
					}catch(Exception e){
						LogUtil.log(tag,e.getMessage());
					}
				};
			};
		}
	}
	
	
	public void stop(){
		super.stop();
		if(api != null)
			api.cancel();
	}

	private UnionApi getApi() {
		if (api == null) {
			api = new UnionApi(mContext, url);
		}
		return api;
	}
	
}
