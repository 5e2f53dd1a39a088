/*
 * Shows a transfer notification for a JSON payload parsed as a TransferMeessage, naming the sender
 * by StringUtil.mobilePhoneEnd4 of its member phone, then forwards the raw payload to any
 * callbacks. The tap target follows the last reported application state.
 */
package com.teltalio.unionmessage.process;

import android.content.Context;
import android.content.Intent;

import com.teltalio.message.MessageType;
import com.teltalio.union.enity.TransferMeessage;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.union.ui.OrderLogActivity;
import com.teltalio.unionmessage.AppliactionState;
import com.teltalio.unionmessage.view.ShowObj;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * @ClassName: TransferMessageProcess 
 * @Description: 转账消息处理
 */
public class TransferMessageProcess extends MessageProcessBase {
	private static String TAG = "TransferMessageProcess";
	private int ID = 0;
	/**
	 * Starts as ApplicationInBackOrClose, so until a state change arrives, messages go to the
	 * window display.
	 */
	private AppliactionState status = AppliactionState.ApplicationInBackOrClose;
	public TransferMessageProcess(Context context) {
		super(context);
		ID = ShowViewControll.getInstance().getProcessId(TransferMessageProcess.class.getSimpleName());
	}

	@Override
	public MessageType getMessageType() {
		// Callbacks therefore receive transfer payloads tagged as Promotion, the same type
		// PromotionMessageProcess reports.
		return MessageType.Promotion;
	}

	@Override
	public void processMesage(Object data) {
		LogUtil.log(TAG, "---------------"+data.toString());
		// A payload that is not a JSONObject throws ClassCastException to the caller before
		// display.
		TransferMeessage transferMessage = new TransferMeessage((JSONObject)data);
		ShowViewControll.getInstance().showView(mContext,getShowObj(transferMessage,mContext),status);
		if(callBacks!=null && callBacks.size()>0){
			notifyCallBack(data);
			return;
		}
	}

	@Override
	public void onStateChanged(AppliactionState newState) {
		status = newState;
	}
	
	private ShowObj getShowObj(TransferMeessage transferMessage,Context context){
		Intent intent;
		// In the ApplicationInFound state the tap opens OrderLogActivity with no Notifycation
		// extra; every other state opens MainActivity with that extra.
		if(status==AppliactionState.ApplicationInFound){
			intent = new Intent(context,OrderLogActivity.class);
		}else{
			intent = new Intent(context,MainActivity.class);
			intent.putExtra("Notifycation", "Notifycation");
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ShowObj so = new ShowObj(ID++,"收到一笔转账信息","收到一笔转账信息","收到一笔来自尾号"+ StringUtil.mobilePhoneEnd4(transferMessage.getMemberInfo().getMobilePhone()) + "的转账信息",intent,transferMessage);
		return so;
	}
}
