/*
 * Runs the card-swipe recharge flow. After the card is read and the PIN entered, doRecharge packs
 * the card data into a JSON object on the ProcessAction and passes the PIN to the static listener.
 * payEnd then reads the shared response: flag 0 takes the failure path, and any other flag is
 * parsed into an AccountRechargeOrder whose BackICData goes to doDealResponse. onDealCompelete
 * prints a receipt on success, or starts a background reversal when the card-side step fails after
 * a flag 1 response. isReverse is reset by each new attempt and blocks payEnd and repeat reversals
 * once a reversal starts.
 */
package com.teltalio.payplugin.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalio.deviceservice.model.PrintTask;
import com.teltalio.deviceservice.model.print.PrintItem;
import com.teltalio.deviceservice.model.print.PrintItemType;
import com.teltalio.model.ProcessAction;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.Response;
import com.teltalio.payplugin.PayManager;
import com.teltalio.payplugin.task.CustomerAsyncTask;
import com.teltalio.payplugin.ui.pay.AccountRechargeOrder;
import com.teltalio.payplugin.ui.pay.PayError;
import com.teltalio.payplugin.ui.pay.PaySucess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipView extends SwipeBaseUI {
	private final String TAG = "AccountRechargeActivity";
	private boolean isReverse = false;
	private boolean needPrintTicket = true;
	protected Response response;
	/**
	 * Static, so setListener on any instance replaces the listener used by every SwipView;
	 * doRecharge calls it without a null check, so setListener must run before the PIN step
	 * completes.
	 */
	private static SwipViewInterface mListener;

	public SwipView(Context ctx, String url, ViewGroup parent, String userAccount,
					String customerName, String pName, String pid, String amount, String deviceModel,
					String ksn, String dealName, SwipViewInterface mSwipViewInterface, ProcessAction mAction) {
		super(ctx, url, parent, mSwipViewInterface, userAccount, amount, customerName, deviceModel, ksn, dealName);
		this.pid = pid;
		this.pName = pName;
		this.mSwipViewInterface = mSwipViewInterface;
		this.mAction = mAction;
	}

	protected void payEnd() {
		// Once a reversal has begun, a late payEnd must not run doDealResponse over the reversal
		// result.
		if (isReverse == true) {
			return;
		}
		// Flag 0 is the rejected case: there is no order, so no IC data is sent back.
		if (response.flag==0) {
			cancelProgress();
			doDealResponse(false, null);
		} else {
			order = new AccountRechargeOrder((JSONObject)response.data);
			doDealResponse(true, ((AccountRechargeOrder)order).BackICData);
		}
	}

	@Override
	protected void onDealCompelete(boolean result) {
		cancelProgress();
		// A flag 0 response always shows the error screen, whatever result is. A true result
		// prints; a false result with flag 1 reverses; any other false case only clears the
		// progress.
		if (response != null && response.flag == 0) {
			removeView();
			addView(getPayError(response.errorCode, response.errorMsg));
		} else {
			if (result) {
				onPrintUseDefault();
			}else if (response != null && response.flag == 1) {
				reverse();
			}
		}
	}

	/**
	 * 冲正
	 */
	private void reverse() {
		if (isReverse == true) {
			return ;
		}
		// Set before the task starts, so a second call during the reversal returns at the check
		// above.
		isReverse = true;
		showProgress("交易失败,正在冲正...");
		CustomerAsyncTask task = new CustomerAsyncTask(mContext) {
			Response res = null;
			@Override
			public void doInBack() {
				try {
					// Reverses by the flowId of the response being undone; runs in doInBack, not
					// on the UI thread.
					res = PayManager.getInstance(url).reverse(mContext, userAccount, response.flowId);
				} catch (PayException e) {
					e.printStackTrace();
					// A PayException becomes a flag 0 Response carrying the exception message, so
					// onPosExcute always has a non-null res to show.
					res = new Response();
					this.res.flag = 0;
					this.res.errorMsg = e.getMessage();
				}
			}

			@Override
			public void onPosExcute() {
				// Replaces the shared response, so later reads see the reversal outcome, not the
				// failed charge.
				response = res;
				cancelProgress();
				removeView();
				// The error screen is shown after every reversal, using the reversal response's
				// code and message.
				BaseView pError = getPayError(response.errorCode,
						response.errorMsg);
				addView(pError);
			}
		};
		task.excute();
	}

	/**
	 * 刷卡并输入密码完成
	 */
	@Override
	protected void onInputPasswdCompelete() {
		doRecharge();
	}


	private void doRecharge() {
		showProgress("正在交易,请勿拔掉设备和卡片...");
		// Clears the previous attempt, so onDealCompelete cannot act on a stale response and a new
		// reversal is allowed.
		response = null;
		isReverse = false;
		JSONObject object = new JSONObject();
		// If any get or put throws, the remaining fields are skipped, but the partly filled object
		// is still set on mAction.
		try {
			object.put("ISIC",params.getBoolean("IsICCard"));
			object.put("IC55",params.getString("Track"));
			object.put("T2",params.getString("Track2"));
			object.put("ICCardSerial",params.getString("ICCardSerial"));
			object.put("Random","");
			object.put("T1",params.getString("Track1"));
			object.put("T3",params.getString("Track3"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mAction.setValue(object);
		mListener.SwipeCompelete(passwd);

	}

	public void doResponse(Object result) {
	}

	@Override
	protected void upladTicketSucess() {
		super.upladTicketSucess();
	}

	@Override
	protected PrintTask getPrintContent() {
		// Needs payEnd's success branch to have set this.order, or the cast and field reads fail.
		AccountRechargeOrder order = (AccountRechargeOrder)this.order;
		PrintTask task = new PrintTask();
		List<PrintItem> items = new ArrayList<PrintItem>();
		task.setPrintItems(items);
		// Items print in the order they are added.
		items.add(new PrintItem(PrintItemType.TITLE, "银联签购单"));
		items.add(new PrintItem("商户名称", order.PrintName));
		items.add(new PrintItem("商户编号", order.customerNumber));
		items.add(new PrintItem("终端编号", order.terminalNumber));
		items.add(new PrintItem("会员号", order.customerID));
		items.add(new PrintItem(PrintItemType.LINE));
		items.add(new PrintItem("银行卡号", order.cardNumber));
		items.add(new PrintItem("交易类型", order.dealType));
		items.add(new PrintItem("流水号", order.flowId));
		items.add(new PrintItem("收单机号", order.singleInstitution));
		items.add(new PrintItem("发卡机号", order.issueCardInstitution));
		items.add(new PrintItem("交易时间", order.createTime));
		items.add(new PrintItem("使用现金积分", order.useCash));
		items.add(new PrintItem("获得现金积分", order.gainCash));
		items.add(new PrintItem("使用购物积分", order.useShop));
		items.add(new PrintItem("获得购物积分", order.gainShop));
		items.add(new PrintItem("交易金额", order.money));

		items.add(new PrintItem("批次号", order.batchNumber));
		items.add(new PrintItem("授权号", order.grantNumber));
		items.add(new PrintItem("参考号", order.referenceNumber));
		items.add(new PrintItem(PrintItemType.TIP, "持卡人签名"));
		items.add(new PrintItem(PrintItemType.LINE));
		items.add(new PrintItem(PrintItemType.SIGNAREA));
		items.add(new PrintItem(PrintItemType.LINE));
		items.add(new PrintItem(PrintItemType.TIP,"本人确认以上交易, 同意将其计入本卡账户。"));
		items.add(new PrintItem(PrintItemType.TIP,"本人同意对商家账户进行充值, 用于支付本终端服务内容。"));
		return task;
	}

	/**
	 * 支付错误
	 * @param errorCode
	 * @param errorMsg
	 * @return
	 */
	private BaseView getPayError(final String errorCode, final String errorMsg) {

		// Complete and cancel both return through doBack; the redo callback starts a new swipe.
		BaseView pError = new PayError(mContext);
		pError.setBaseViewListener(new BaseViewListener() {

			@Override
			public void onError(Object type) {
				showErrorMsg(type.toString());
			}

			@Override
			public void onCompelete(Object data) {
				doBack();
			}

			@Override
			public void onCancel(Object data) {
				doBack();
			}
		});
		PayError p = ((PayError)pError);
		p.setBaseViewSubListener(new BaseViewSubListener() {

			@Override
			public void onReDo() {
				onReSwipCard();
			}
		});
		// For example, code 05 with message "Declined" shows as "错误码:05," and then "失败消息:Declined"
		// on the next line.
		p.setErrorMsg("错误码:" + errorCode + ",\n失败消息:" + errorMsg);
		pError.init();
		return pError;

	}

	/**
	 * 支付成功
	 */
	private BaseView getPaySucess(AccountRechargeOrder order) {
		// Besides building the view, this changes the header text through the view tagged
		// tvHeaderCenter in the content view's parent.
		BaseView pSucess = new PaySucess(mContext);
		pSucess.setBaseViewListener(new BaseViewListener() {

			@Override
			public void onError(Object type) {
				showErrorMsg(type.toString());
			}

			@Override
			public void onCompelete(Object data) {
				doBack();
			}

			@Override
			public void onCancel(Object data) {
				doBack();
			}
		});
		((TextView)((View)getContentView().getParent()).findViewWithTag("tvHeaderCenter")).setText("付款成功");
		((PaySucess)pSucess).setOrder(order);
		pSucess.init();
		return pSucess;
	}

	private ProcessAction mAction;
	private String pid;
	private String pName;
	private SwipViewInterface mSwipViewInterface = null;
	private String PIN ;

	public interface SwipViewInterface {
		public void finish(Object result);

		public void SwipeCompelete(String PIN);
	}

	public void setListener(SwipViewInterface mSwipViewInterface) {
		// Writes the static field, so the listener is shared by all instances.
		this.mListener = mSwipViewInterface;
	}
}
