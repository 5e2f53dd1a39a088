/*
 * Shows a fixed new-order-for-review notification for a JSON payload parsed as a PromotionNotify,
 * opening MainActivity on tap, then forwards the raw payload to any callbacks. The parsed object
 * is attached to the ShowObj, but none of its fields reach the text.
 */
package com.teltalio.unionmessage.process;

import android.content.Context;
import android.content.Intent;

import com.teltalio.message.MessageType;
import com.teltalio.union.enity.PromotionNotify;
import com.teltalio.union.ui.MainActivity;
import com.teltalio.unionmessage.AppliactionState;
import com.teltalio.unionmessage.view.ShowObj;
import com.teltalio.util.LogUtil;

import org.json.JSONObject;

/**
 * 待审核订单消息处理
 */
public class PendingOrderMessageProcess extends MessageProcessBase {
	private static String TAG = "OrderMessageProcess";
	private int ID = 0;
	private AppliactionState status = AppliactionState.ApplicationInBackOrClose;
	public PendingOrderMessageProcess(Context context) {
		super(context);
		ID = ShowViewControll.getInstance().getProcessId(PendingOrderMessageProcess.class.getSimpleName());
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.PendOrder;
	}

	@Override
	public void processMesage(Object data) {
		// There is no try block here, so a null payload or one that is not a JSONObject throws to
		// the caller before anything is shown.
		LogUtil.log(TAG, "---------------"+data.toString());
		PromotionNotify promotionNotify = new PromotionNotify((JSONObject)data);
		ShowViewControll.getInstance().showView(mContext,getShowObj(promotionNotify,mContext),status);
		if(callBacks!=null && callBacks.size()>0){
			notifyCallBack(data);
			return;
		}
	}

	@Override
	public void onStateChanged(AppliactionState newState) {
		status = newState;
	}
	
	private ShowObj getShowObj(PromotionNotify promotionNotify,Context context){
		Intent intent = new Intent(context,MainActivity.class);
		intent.putExtra("Notifycation", "Notifycation");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// ID++ returns the current id and then advances it, giving each notification from this
		// instance its own id.
		ShowObj so = new ShowObj(ID++,"订单申请","订单申请","有一笔新的订单需要审核",intent,promotionNotify);
		return so;
	}
}
