/*
 * Runs a card balance query on top of the swipe flow in SwipeBaseUI. Once password entry
 * completes, doQuery shows a progress message, calls PayManager.getCardBalance on a background
 * task and hands the outcome to doDealResponse. onDealCompelete then swaps the current view for a
 * QueryCardSucess page built from the parsed order, or for a PayError page carrying the error code
 * and message. The shared response field links these steps, so it is reset before each query and
 * read again when the deal completes.
 */
package com.teltalio.payplugin.ui.querycardbalance;

import android.content.Context;
import android.view.ViewGroup;

import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.Response;
import com.teltalio.payplugin.PayManager;
import com.teltalio.payplugin.task.CustomerAsyncTask;
import com.teltalio.payplugin.ui.BaseUiListener;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.BaseViewListener;
import com.teltalio.payplugin.ui.BaseViewSubListener;
import com.teltalio.payplugin.ui.SwipeBaseUI;
import com.teltalio.payplugin.ui.pay.PayError;

import org.json.JSONObject;

/*
 * this class is to query the balance of a swiped card
 */
public class QueryCardBalance extends SwipeBaseUI{
	private final String TAG="QueryCardBalanceActivity";
	private String pName;
	private String pid;
	private Response response = null;
	public QueryCardBalance(Context context, ViewGroup viewContainer,
			BaseUiListener listener) {
		super(context, viewContainer, listener);
	}
	
	public QueryCardBalance(Context context,
			String url,
			ViewGroup viewContainer,
			BaseUiListener listener, 
			String userAccount, 
			String amount, 
			String customerName, 
		    String deviceModel, 
		    String ksn, 
		    String dealName,
		    String flowId){
		super(context, url, viewContainer, listener, userAccount, amount, customerName, deviceModel, ksn, dealName,flowId);
	}
	
	public QueryCardBalance(Context context, 
			String url, 
			ViewGroup viewContainer,
			String userAccount, 
			String customerName, 
			String pName, 
			String pid,
			String deviceModel, 
			String ksn, 
			String dealName, 
			String flowId,
			BaseUiListener listener){
		// Passes an empty amount; pid is used later as an argument to getCardBalance.
		this(context, url, viewContainer, listener, userAccount,"", customerName, deviceModel, ksn, dealName, flowId);
		this.pid=pid;
		this.pName=pName;
	}
	/*
	 * generate a success page
	 */
	private BaseView getQuerySucess(QueryCardBalanceOrder order){
		BaseView querySucess=new QueryCardSucess(mContext);
		querySucess.setBaseViewListener(new BaseViewListener() {
			
			@Override
			public void onError(Object obj) {
				showErrorMsg(obj.toString());
			}
			
			@Override
			public void onCompelete(Object obj) {
				// Completion and cancel on the result page both leave the flow through doBack.
				doBack();
			}
			
			@Override
			public void onCancel(Object obj) {
				doBack();
			}
		});
		((QueryCardSucess)querySucess).setOrder(order);
		querySucess.init();
		return querySucess;
	}
	/*
	 * generate a error page
	 */
	private BaseView getQueryError(String errCode,String errMsg){
		BaseView payError=new PayError(mContext);
		payError.setBaseViewListener(new BaseViewListener() {
			
			@Override
			public void onError(Object obj) {
				showErrorMsg(obj.toString());
			}

			@Override
			public void onCompelete(Object obj) {
				doBack();
			}
			
			@Override
			public void onCancel(Object obj) {
				doBack();
			}
		});
		((PayError)payError).setBaseViewSubListener(new BaseViewSubListener() {
			
			@Override
			public void onReDo() {
				// Redo on the error page restarts the card swipe instead of leaving the flow.
				onReSwipCard();
			}
		});
		((PayError)payError).setErrorMsg("错误码:"+errCode+",\n错误消息:"+errMsg);
		payError.init();
		return payError;
	}
	
	private void doQuery(){
		
		showProgress("正在查询，请稍等...");
		// Cleared so a result from an earlier query cannot carry over into this one.
		response = null;
		CustomerAsyncTask task = new CustomerAsyncTask(mContext){

			@Override
			public void doInBack() {
				try {					
					response=PayManager.getInstance(url)
							.getCardBalance(mContext,userAccount,pid,passwd,flowId,params);
				} catch (PayException e) {
					e.printStackTrace();
					response=new Response();
					response.flag=0;
					response.errorMsg=e.getMessage();
				}

			}

			@Override
			public void onPosExcute() {
				super.onPosExcute();

				// flag 0 marks failure; otherwise data is cast to a JSONObject, and its backICData
				// goes to doDealResponse with the success flag.
				if(response.flag==0)
				{
					cancelProgress();
					doDealResponse(false, "");
				}else{
					order=new QueryCardBalanceOrder((JSONObject)response.data);
					doDealResponse(true, ((QueryCardBalanceOrder)order).backICData);
				}
			}
		};
		task.excute();
	}

	
	@Override
	protected void onDestroy(){
	  super.onDestroy();
		 
	}


	@Override
	protected void onInputPasswdCompelete() {
		doQuery();
	}


	@Override
	protected void onDealCompelete(boolean sucess) {
		// The outcome is taken from response.flag, not from the sucess argument.
		if(response.flag==0){
			cancelProgress();
		    removeView();
			addView(getQueryError(response.errorCode,response.errorMsg));
		}else{
			((QueryCardBalanceOrder)order).cardNumber=cardNumber;
			cancelProgress();
			removeView();
			addView(getQuerySucess(((QueryCardBalanceOrder)order)));
		}
	}
}
