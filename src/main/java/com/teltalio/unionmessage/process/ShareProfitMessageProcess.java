/*
 * Shows a profit-share notification for a JSON payload parsed as a PromotionProfitNotify, opening
 * Promotin_ClassificationActivity on tap, then forwards the raw payload to any callbacks. The text
 * pulls from three nested objects of the parsed message: the member's phone, the order amount and
 * the flow amount.
 */
package com.teltalio.unionmessage.process;

import android.content.Context;
import android.content.Intent;

import com.teltalio.message.MessageType;
import com.teltalio.union.enity.PromotionProfitNotify;
import com.teltalio.union.ui.Promotin_ClassificationActivity;
import com.teltalio.unionmessage.AppliactionState;
import com.teltalio.unionmessage.view.ShowObj;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * 
 * @ClassName: ShareProfitMessageProcess 
 * @Description: 分润消息处理
 */
public class ShareProfitMessageProcess extends MessageProcessBase{
	private static String TAG = "OrderMessageProcess";
	private int ID = 0;
	private AppliactionState status = AppliactionState.ApplicationInBackOrClose;
	public ShareProfitMessageProcess(Context context) {
		super(context);
		ID = ShowViewControll.getInstance().getProcessId(ShareProfitMessageProcess.class.getSimpleName());
	}

	@Override
	public MessageType getMessageType() {
		return MessageType.ShareProfit;
	}

	@Override
	public void processMesage(Object data) {
		LogUtil.log(TAG, "---------------"+data.toString());
		// There is no exception handling, so a non-JSONObject payload, or a null member, order or
		// flow when the text is built, throws to the caller before display or callbacks.
		PromotionProfitNotify promotionProfitNotify = new PromotionProfitNotify((JSONObject)data);
		ShowViewControll.getInstance().showView(mContext,getShowObj(promotionProfitNotify,mContext),status);
		if(callBacks!=null && callBacks.size()>0){
			notifyCallBack(data);
			return;
		}
	}

	@Override
	public void onStateChanged(AppliactionState newState) {
		status = newState;
	}
	
	private ShowObj getShowObj(PromotionProfitNotify promotionProfitNotify,Context context){
		Intent intent = new Intent(context,Promotin_ClassificationActivity.class);
		intent.putExtra("Notifycation", "Notifycation");
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With an order money of 100 and a flow money of 5, the content ends ...消费100元,您获得5元分润
		// after the phone part. The amounts are concatenated as returned, with no formatting.
		ShowObj so = new ShowObj(ID++,"你有一条分润信息待查看","你有一条分润信息待查看","尾号(" + StringUtil.mobilePhoneEnd4(promotionProfitNotify.getMember().getMobilePhone()) + "),消费"+promotionProfitNotify.getOrder().getMoney()+"元,您获得"+promotionProfitNotify.getFlow().getMoney()+"元分润",intent,promotionProfitNotify);
		return so;
	}
}
