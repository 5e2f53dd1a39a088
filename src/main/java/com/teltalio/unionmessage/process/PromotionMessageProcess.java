/*
 * Shows a promotion-success notification built from a JSON payload parsed as a PromotionNotify,
 * opening MainActivity on tap, then forwards the raw payload to any callbacks. The text names the
 * member by StringUtil.mobilePhoneEnd4 of its phone.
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
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * @ClassName: PromotionMessageProcess 
 * @Description: 推广客户成功消息处理
 */
public class PromotionMessageProcess extends MessageProcessBase {
	/**
	 * Same log tag as MianxiqiaMessageProcess and PendingOrderMessageProcess, so log lines from
	 * the three classes look alike.
	 */
	private static String TAG = "OrderMessageProcess";
	private int ID = 0;
	private AppliactionState status = AppliactionState.ApplicationInBackOrClose;
	public PromotionMessageProcess(Context context) {
		super(context);
		ID = ShowViewControll.getInstance().getProcessId(PromotionMessageProcess.class.getSimpleName());
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.Promotion;
	}

	@Override
	public void processMesage(Object data) {
		LogUtil.log(TAG, "---------------"+data.toString());
		// A payload that is not a JSONObject throws ClassCastException to the caller, and nothing
		// is shown or forwarded.
		PromotionNotify promotionNotify = new PromotionNotify((JSONObject)data);
		ShowViewControll.getInstance().showView(mContext,getShowObj(promotionNotify,mContext),status);
		if(callBacks!=null && callBacks.size()>0){
			notifyCallBack(data);
			return;
		}
	}

	@Override
	public void onStateChanged(AppliactionState newState) {
		// Read by showView on the next message; it starts as ApplicationInBackOrClose.
		status = newState;
	}
	
	private ShowObj getShowObj(PromotionNotify promotionNotify,Context context){
		Intent intent = new Intent(context,MainActivity.class);
		intent.putExtra("Notifycation", "Notifycation");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ShowObj so = new ShowObj(ID++,"你有一条推广信息待查看","你有一条推广信息待查看","尾号(" + StringUtil.mobilePhoneEnd4(promotionNotify.getMobilePhone()) + ")已推广成为会员",intent,promotionNotify);
		return so;
	}
}
