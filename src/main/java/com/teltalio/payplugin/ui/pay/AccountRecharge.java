/*
 * Runs a bank-card recharge after the card is swiped. Once the password is entered, doRecharge
 * sends the request on a background task and stores the reply in the shared response field. payEnd
 * then either reports failure or parses an AccountRechargeOrder and hands its IC data to
 * doDealResponse. onDealCompelete turns the outcome into an error view, a receipt print or a
 * reversal. isReverse keeps a reversal from running twice and makes payEnd drop replies that
 * arrive after one has begun, and getPrintContent builds a two-copy slip from the order and caches
 * it.
 */
package com.teltalio.payplugin.ui.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalio.deviceservice.model.PrintTask;
import com.teltalio.deviceservice.model.print.PrintItem;
import com.teltalio.deviceservice.model.print.PrintItemType;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.Response;
import com.teltalio.payplugin.PayManager;
import com.teltalio.payplugin.task.CustomerAsyncTask;
import com.teltalio.payplugin.ui.BaseUiListener;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.BaseViewListener;
import com.teltalio.payplugin.ui.BaseViewSubListener;
import com.teltalio.payplugin.ui.SwipeBaseUI;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 账户充值
 */
public class AccountRecharge extends SwipeBaseUI {

    private final String TAG = "AccountRechargeActivity";
    /**
     * Slip built by getPrintContent on its first call and returned unchanged afterwards; nothing
     * in this class clears it.
     */
    private PrintTask mPrintTask;
    private String PIN;
    private String pid;
    private String pName;
    /**
     * Latest server reply, written by the recharge and reversal tasks and read by payEnd,
     * onDealCompelete and reverse; it is null until the first reply arrives.
     */
    protected Response response;
    /**
     * true 为正在冲正，不允许重复冲正操作
     * false 允许冲正操作
     */
    private boolean isReverse = false;

    /**
     * Builds the success view for an order; completing or cancelling it leaves via doBack, and its
     * errors surface as a message.
     */
    private BaseView getPaySucess(AccountRechargeOrder order) {
        BaseView paySucess = new PaySucess(mContext);
        paySucess.setBaseViewListener(new BaseViewListener() {

            @Override
            public void onError(Object o) {
                showErrorMsg(o.toString());
            }

            @Override
            public void onCompelete(Object o) {
                doBack();
            }

            @Override
            public void onCancel(Object o) {
                doBack();
            }
        });
        // The header title sits outside this view's content, so the lookup starts at the content
        // view's parent and finds the title by tag.
        TextView mTvTitle = (TextView) ((View) getContentView().getParent()).findViewWithTag("tvHeaderCenter");
        mTvTitle.setText("付款成功");
        ((PaySucess) paySucess).setOrder(order);
        paySucess.init();
        return paySucess;
    }

    /**
     * Builds the failure view; complete and cancel both leave via doBack. With code E1 and message
     * timeout the text reads 错误码:E1, a line break, then 失败消息:timeout, and a null argument prints
     * as null.
     */
    private BaseView getPayError(String errorCode, String errorMsg) {
        BaseView payError = new PayError(mContext);
        payError.setBaseViewListener(new BaseViewListener() {

            @Override
            public void onError(Object o) {
                showErrorMsg(o.toString());
            }

            @Override
            public void onCompelete(Object o) {
                doBack();
            }

            @Override
            public void onCancel(Object o) {
                doBack();
            }
        });
        ((PayError) payError).setBaseViewSubListener(new BaseViewSubListener() {
            @Override
            public void onReDo() {
                onReSwipCard();
            }
        });

        ((PayError) payError).setErrorMsg("错误码:" + errorCode + ",\n失败消息:"
                + errorMsg);
        payError.init();
        return payError;

    }

    public AccountRecharge(Context context, ViewGroup parent, BaseUiListener baseUiListener) {
        super(context, parent, baseUiListener);
    }

    public AccountRecharge(Context context, String url, ViewGroup parent,
            BaseUiListener baseUiListener, String userAccount, String amount,String customerName, String deviceModel,
            String ksn,String dealName,String flowId) {
        super(context,url, parent, baseUiListener, userAccount, amount, customerName, deviceModel, ksn, dealName, flowId);
    
    }

    /**
     * Same setup as the constructor it delegates to, with the arguments in another order, plus the
     * product id sent with the recharge request and the product name.
     */
    public AccountRecharge(Context context, String url, ViewGroup parent,
            String userAccount, String customerName, String pName, String pid,String amount,
            String deviceModel, String ksn,String dealName,String flowId,BaseUiListener baseUiListener) {
        this(context,url,parent,baseUiListener,userAccount,amount,customerName,deviceModel,ksn,dealName,flowId);
        this.pid=pid;
        this.pName=pName;
    }


    private void doRecharge() {
        showProgress("正在交易,请勿拔掉设备和卡片...");
        // Clearing both fields makes each attempt start fresh: no stale reply can be read, and a
        // reversal flag left from an earlier attempt would otherwise make payEnd ignore this
        // reply.
        response = null;
        isReverse = false;
        new CustomerAsyncTask(mContext) {

            Response res = null;

            @Override
            public void doInBack() {
                // Reads the inherited request fields (url, userAccount, passwd, amount, flowId,
                // params) at the time the background step runs.
                try {
                    res = PayManager.getInstance(url)
                            .rechargeAcountByBankCard(mContext, userAccount, pid, passwd,
                                    amount, flowId, params);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception becomes a Response with flag 0 and the exception text, so
                    // payEnd always gets a reply and takes its failure path.
                    res = new Response();
                    res.flag = 0;
                    res.errorMsg = e.getMessage();
                }
            }

            @Override
            public void onPosExcute() {
                // The reply is published only here, after the background step has finished, so
                // payEnd reads a complete value.
                response = res;
                payEnd();
            }
        }.excute();

    }

    protected void payEnd() {
    	// Once a reversal has started, a late recharge reply is ignored so it cannot overwrite the
    	// reversal outcome with success.
    	if (isReverse) {
    		return;
    	}
        // flag 0 means the request failed; the progress dialog closes here because no card step
        // follows.
        if (response.flag == 0) {
            cancelProgress();
            doDealResponse(false, null);
        } else {
            // Any other flag is treated as accepted: data must be a JSONObject, which is parsed
            // into the order, also kept as the result, and its backICData is handed on for the
            // card step.
            result = order = new AccountRechargeOrder((JSONObject) response.data);
            doDealResponse(true, ((AccountRechargeOrder)order).BackICData);
        }
    }

    /**
     * Password entry is done, so the progress shown during input is closed and the recharge
     * request goes out.
     */
    @Override
    protected void onInputPasswdCompelete() {
        cancelProgress();
        doRecharge();
    }

    /**
     * The order of checks matters. A failed server reply shows the error view even when sucess is
     * true; otherwise a successful card step prints the slip; an accepted reply (flag 1) with a
     * failed card step is reversed. For example, flag 1 with sucess false leads to reverse(). With
     * no reply and sucess false, nothing happens.
     */
    @Override
    protected void onDealCompelete(boolean sucess) {
        cancelProgress();
        if (response != null && response.flag == 0) {
            removeView();
            addView(getPayError(response.errorCode, response.errorMsg));
        } else if (sucess) {
            onPrintUseDefault();
        } else if (response != null && response.flag == 1) {
            reverse();
        }
    }

    /**
     * Undoes an accepted recharge by its flowId and then shows the error view whatever the
     * reversal returns.
     */
    private void reverse() {
    	// The guard, together with the flag being set before the task starts, keeps two reversals
    	// from being sent for one attempt.
    	if (isReverse) {
    		return;
    	}
    	isReverse = true;
    	// Clears the result so the undone order is not reported.
    	result = null;
        showProgress("交易失败,正在冲正...");
        new CustomerAsyncTask(mContext) {

            Response res = null;

            @Override
            public void doInBack() {
                try {
                    // Reverses by the flowId from the recharge reply, so response must still hold
                    // that reply when this runs.
                    res = PayManager.getInstance(url).reverse(mContext,
                            userAccount, response.flowId);
                } catch (PayException e) {
                    // Only PayException is turned into a flag 0 reply here.
                    e.printStackTrace();
                    res = new Response();
                    res.flag = 0;
                    res.errorMsg = e.getMessage();
                }
            }

            @Override
            public void onPosExcute() {
                // The reversal reply replaces the recharge reply, and the error view shows its
                // code and message whether the reversal itself succeeded or not.
                response = res;
                cancelProgress();
                removeView();
                BaseView errorView = getPayError(res.errorCode, res.errorMsg);
                addView(errorView);
            }
        }.excute();
    }

    @Override
    protected void upladTicketSucess() {
        super.upladTicketSucess();
    }

    /**
     * Asks the server to move DepositMoney for DepositPID from the current order to the bound bank
     * card, then tells the user the outcome; order must already hold a parsed reply.
     */
    private void AutoDeposit(){
        new CustomerAsyncTask(mContext){
            Response res = null;
            @Override
            public void onPrepare() {
                setMessage("自动提现到用户绑定银行卡中");
                super.onPrepare();
            }
            
            @Override
            public void doInBack() {
                try {
                    res = PayManager.getInstance(url).AutoDeposit(mContext, userAccount,
                            ((AccountRechargeOrder)order).DepositPID, ((AccountRechargeOrder)order).DepositMoney);
                } catch (Exception e) {
                    // An exception becomes a flag 0 reply, which tells the user to withdraw by
                    // hand.
                    e.printStackTrace();
                    res = new Response();
                    res.flag = 0;
                    res.errorMsg = e.getMessage();
                }
            }
            
            @Override
            public void onPosExcute() {
                super.onPosExcute();
                // flag 0 means the transfer failed and the funds stay in the system account; any
                // other flag is reported as transferred.
                if(res.flag == 0){
                    showErrorMsg("自动D0转账失败，交易金额已划入系统账户。请手动提现。");
                }else{
                    showErrorMsg("该次交易的金额已经自动转入到绑定的银行卡中，请注意查询银行卡余额");
                }
            }
        }.excute();
    }

    /**
     * Two identical slips are built, the user copy and then the merchant copy, each closed by an
     * END item and differing only in the stub caption.
     */
    @Override
    protected PrintTask getPrintContent() {

        AccountRechargeOrder order = (AccountRechargeOrder) this.order;
        // Built only on the first call; later calls return this same task without reading order
        // again.
        if (mPrintTask == null) {
            PrintTask task = new PrintTask();
            List<PrintItem> items = new ArrayList<PrintItem>();
            task.setPrintItems(items);
            items.add(new PrintItem(PrintItemType.TITLE, "银联签购单"));
            items.add(new PrintItem("商户名称", order.PrintName));
            items.add(new PrintItem("商户编号", order.customerNumber));
            items.add(new PrintItem("终端编号", order.terminalNumber));
            items.add(new PrintItem("会员号", order.customerID));
            items.add(new PrintItem(PrintItemType.LINE));

            items.add(new PrintItem("银行卡号", StringUtil
                    .formatBankCardNumber4End(order.cardNumber)));
            items.add(new PrintItem("交易类型", order.dealType));
            items.add(new PrintItem("流水号", order.flowId));
            items.add(new PrintItem("收单机号", order.singleInstitution));
            items.add(new PrintItem("发卡机号", order.issueCardInstitution));
            items.add(new PrintItem("交易时间", order.createTime));

            // Member point lines appear only when the reply carried a non-empty JoinMemberID.
            if (!TextUtils.isEmpty(order.memberId)) {
                items.add(new PrintItem("使用现金积分", order.useCash));
                items.add(new PrintItem("获得现金积分", order.gainCash));
                items.add(new PrintItem("使用购物积分", order.useShop));
                items.add(new PrintItem("获得购物积分", order.gainShop));
            }

            items.add(new PrintItem("交易金额", order.money));

            items.add(new PrintItem("批次号", order.batchNumber));
            items.add(new PrintItem("授权号", order.grantNumber));
            items.add(new PrintItem("参考号", order.referenceNumber));
            // The signature area follows this caption, between two separator lines.
            items.add(new PrintItem(PrintItemType.TIP, "持卡人签名"));

            items.add(new PrintItem(PrintItemType.LINE));
            items.add(new PrintItem(PrintItemType.SIGNAREA));
            items.add(new PrintItem(PrintItemType.LINE));

            items.add(new PrintItem(PrintItemType.TIP,
                    "本人确认以上交易, 同意将其计入本卡账户。"));
            items.add(new PrintItem(PrintItemType.TIP,
                    "本人同意对商家账户进行充值, 用于支付本终端服务内容。"));
            items.add(new PrintItem(PrintItemType.TIP,
                    "-------------用户存根-----------"));
            items.add(new PrintItem(PrintItemType.END));

            // The second copy repeats the first field for field, so a change to one copy must be
            // made to both.
            items.add(new PrintItem(PrintItemType.TITLE, "银联签购单"));
            items.add(new PrintItem("商户名称", order.PrintName));
            items.add(new PrintItem("商户编号", order.customerNumber));
            items.add(new PrintItem("终端编号", order.terminalNumber));
            items.add(new PrintItem("会员号", order.customerID));
            items.add(new PrintItem(PrintItemType.LINE));

            items.add(new PrintItem("银行卡号", StringUtil
                    .formatBankCardNumber4End(order.cardNumber)));
            items.add(new PrintItem("交易类型", order.dealType));
            items.add(new PrintItem("流水号", order.flowId));
            items.add(new PrintItem("收单机号", order.singleInstitution));
            items.add(new PrintItem("发卡机号", order.issueCardInstitution));
            items.add(new PrintItem("交易时间", order.createTime));

            if (!TextUtils.isEmpty(order.memberId)) {
                items.add(new PrintItem("使用现金积分", order.useCash));
                items.add(new PrintItem("获得现金积分", order.gainCash));
                items.add(new PrintItem("使用购物积分", order.useShop));
                items.add(new PrintItem("获得购物积分", order.gainShop));
            }

            items.add(new PrintItem("交易金额", order.money));

            items.add(new PrintItem("批次号", order.batchNumber));
            items.add(new PrintItem("授权号", order.grantNumber));
            items.add(new PrintItem("参考号", order.referenceNumber));
            items.add(new PrintItem(PrintItemType.TIP, "持卡人签名"));

            items.add(new PrintItem(PrintItemType.LINE));
            items.add(new PrintItem(PrintItemType.SIGNAREA));
            items.add(new PrintItem(PrintItemType.LINE));

            items.add(new PrintItem(PrintItemType.TIP,
                    "本人确认以上交易, 同意将其计入本卡账户。"));
            items.add(new PrintItem(PrintItemType.TIP,
                    "本人同意对商家账户进行充值, 用于支付本终端服务内容。"));
            items.add(new PrintItem(PrintItemType.TIP,
                    "-------------商户存根-----------"));
            items.add(new PrintItem(PrintItemType.END));
            mPrintTask = task;
        }
        return mPrintTask;
    }


}
