/*
 * Turns a JSON payload into a MianXiQiaNotify and builds a notification whose tap target depends
 * on keywords in its getMobilePhone text. It passes that notification to ShowViewControll with the
 * last known application state, then forwards the raw payload to any callbacks. Any exception
 * along the way, such as a null or non-JSONObject payload, is swallowed, so the message is dropped
 * with no display and no callbacks.
 */
package com.teltalio.unionmessage.process;

import android.content.Context;
import android.content.Intent;

import com.teltalio.message.MessageType;
import com.teltalio.union.enity.MianXiQiaNotify;
import com.teltalio.union.ui.Borrowing_Results_PageActivity;
import com.teltalio.union.ui.MianxiqiaActivity;
import com.teltalio.union.ui.My_PromtionActivity;
import com.teltalio.union.ui.Pending_AuditActivity;
import com.teltalio.unionmessage.AppliactionState;
import com.teltalio.unionmessage.view.ShowObj;
import com.teltalio.util.LogUtil;

import org.json.JSONObject;

/**
 * 免息卡消息处理，根据消息内容选择打开的界面
 */
public class MianxiqiaMessageProcess extends MessageProcessBase {
	private static String TAG = "OrderMessageProcess";
	private int ID = 0;
	/**
	 * Assumed to be background until the state manager reports otherwise through onStateChanged.
	 */
	private AppliactionState status = AppliactionState.ApplicationInBackOrClose;
	public MianxiqiaMessageProcess(Context context) {
		super(context);
		// Base id reserved for this class; getShowObj post-increments it, so successive
		// notifications get base, base+1 and so on.
		ID = ShowViewControll.getInstance().getProcessId(MianxiqiaMessageProcess.class.getSimpleName());
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.Mianxiqia;
	}

	@Override
	public void processMesage(Object data) {
		try {
			LogUtil.log(TAG, "---------------"+data.toString());
			MianXiQiaNotify mianXiQiaNotify = new MianXiQiaNotify((JSONObject)data);
			ShowViewControll.getInstance().showView(mContext,getShowObj(mianXiQiaNotify,mContext),status);
			if(callBacks!=null && callBacks.size()>0){
				notifyCallBack(data);
				return;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onStateChanged(AppliactionState newState) {
		status = newState;
	}
	
	private ShowObj getShowObj(MianXiQiaNotify mianxiqia,Context context){
		Intent intent;
		// Keywords are tested in order and the first hit wins, so text containing both the first
		// and the fourth keyword opens My_PromtionActivity.
		if(mianxiqia.getMobilePhone().contains("点赞")){
			intent = new Intent(context,My_PromtionActivity.class);
		}else if(mianxiqia.getMobilePhone().contains("分润")){
			intent = new Intent(context,Borrowing_Results_PageActivity.class);
		}else if(mianxiqia.getMobilePhone().contains("客户")){
			intent = new Intent(context,My_PromtionActivity.class);
		}else if(mianxiqia.getMobilePhone().contains("成功")){
			intent = new Intent(context,Pending_AuditActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("tag","5");
			intent.putExtra("pay",mianxiqia.getMobilePhone());
		
		}else if(mianxiqia.getMobilePhone().contains("失败")){
			intent = new Intent(context,Pending_AuditActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("tag","5");
			intent.putExtra("pay",mianxiqia.getMobilePhone());
		}else {
			intent = new Intent(context,MianxiqiaActivity.class);
		}
		intent.putExtra("Notifycation", "Notifycation");
		// setFlags replaces earlier flags, so every intent leaves here with
		// FLAG_ACTIVITY_SINGLE_TOP alone, including the branches that added REORDER_TO_FRONT.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ShowObj so = new ShowObj(ID++,"你有一条推广信息待查看","你有一条推广信息待查看","" +mianxiqia.getMobilePhone(),intent,mianxiqia);
		return so;
	}
}
