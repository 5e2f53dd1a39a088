/*
 * Runs a bind-card recharge as a sequence of screens. The swipe screen waits for the POS card
 * reader, and the PIN screen follows once card data arrives. The PIN is encrypted and the recharge
 * request runs in a background task. Then a success screen leads to a signature screen, or an
 * error screen goes back. Screens are swapped with removeView and addView from BaseUI, and the
 * reader callbacks assume currentView is still the swipe screen.
 */
package com.teltalio.payplugin.ui.bindcardrecharge;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltalio.deviceservice.PosService;
import com.teltalio.deviceservice.model.IssueResult;
import com.teltalio.deviceservice.model.SwipeCardResult;
import com.teltalio.pay.http.PayException;
import com.teltalio.pay.http.Response;
import com.teltalio.payplugin.PayManager;
import com.teltalio.payplugin.task.CustomerAsyncTask;
import com.teltalio.payplugin.ui.BaseUI;
import com.teltalio.payplugin.ui.BaseUiListener;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.BaseViewListener;
import com.teltalio.payplugin.ui.pay.InputPasswd;
import com.teltalio.payplugin.ui.sign.Sign;
import com.teltalio.payplugin.ui.swipe.SwipeCard;

import org.json.JSONObject;

/**
 * 绑卡充值
 */
public class BindCardRecharge extends BaseUI {
    
    private final String TAG = "AccountRechargeActivity";
    private String passwd;
    private String pid;
    private String userAccount;
    private String customerName;
    private String pName;
    
    private String amount;
    private String cardNumber;
    private String ksn;
    private String track2;
    private String PIN;
    private String track3;
    private Response response;
    private BindCardRechargeOrder order;
    
    /**
     * Set to true only when the reader hands over card data. The PIN screen refuses to continue
     * while it is false.
     */
    private boolean mDevicePlugin = false;

    public BindCardRecharge(Context context, ViewGroup rootView,
                            BaseUiListener listener){
        super(context, rootView, listener);
        
    }
    /**
     * 
     * @param context
     * @param rootView		
     * @param userAccount	用户名
     * @param customerName	持卡人姓名
     * @param pName			商品名
     * @param pid			商品id
     * @param amount		金额
     * @param listener		view监听器
     */
    public BindCardRecharge(Context context, ViewGroup rootView,
                            String userAccount, String customerName, String pName,String pid, String amount, BaseUiListener listener){
        this(context, rootView, listener);
        this.pid = pid;
        this.pName = pName;
        this.userAccount = userAccount;
        this.customerName = customerName;
        this.amount = amount;
        // The swipe screen is added before the reader starts, so the SwipeCard casts in
        // mReadListener find it as currentView.
        BaseView swipeCard = getSwipeCard();
        addView(swipeCard);
        // 从 POS 设备服务的刷卡器读卡, 金额单位为分
        PosService posService = new PosService(mContext);
        posService.setReadListener(mReadListener);
        // The amount string in yuan is converted to cents with rounding. For example, "12.34"
        // times 100 gives 1233.9999…, which rounds to 1234, whereas a plain int cast would give
        // 1233. A null or non-numeric amount throws here.
        posService.excute(PosService.TaskType.DEAL, (int) Math.round(Double.parseDouble(amount) * 100));
    }
    
    /**
     * Every message callback casts currentView to SwipeCard, so it is only valid while the swipe
     * screen is on top.
     */
    private PosService.ReadListener mReadListener = new PosService.ReadListener() {
        @Override
        public void onReading(String msg) {
            ((SwipeCard) currentView).setSwipeMessge(msg);
        }

        @Override
        public void onWaitSwipe() {
            ((SwipeCard) currentView).setSwipeMessge("请刷卡、插卡或者挥卡...");
        }

        @Override
        public void onRequestOnLine(SwipeCardResult result) {
            // Records that the reader supplied data, takes the card number and track 2 and 3 data
            // from the result, then moves on to PIN entry.
            mDevicePlugin = true;
            cardNumber = result.getInfo().getNo();
            track2 = result.getInfo().getT2();
            track3 = result.getInfo().getT3();
            swipeSucess();
        }

        @Override
        public void onCompelete(IssueResult result) {
        }

        @Override
        public void onError(String msg) {
            ((SwipeCard) currentView).setSwipeMessge(msg);
        }
    };

    private BaseView getSwipeCard(){
        SwipeCard swipeCard = new SwipeCard(mContext);
        swipeCard.setCustomerName(customerName);
        swipeCard.setAmount(amount);
        swipeCard.init();
        return swipeCard;
    }

    /**
     * Builds the PIN screen. Completion starts encryption and the recharge only after the reader
     * has delivered card data; cancel removes the screen.
     */
    private BaseView getInputPasswd(){
        InputPasswd inputPasswd = new InputPasswd(mContext);
        inputPasswd.setBaseViewListener(new BaseViewListener(){
            @Override
            public void onError(Object t){
                showErrorMsg(t.toString());
            }

            @Override
            public void onCompelete(Object t){
                if (mDevicePlugin) {
                    onInputpasswdEnd(t.toString());
                } else {
                    showErrorMsg("请插入刷卡器!");
                }
            }

            @Override
            public void onCancel(Object t){
                removeView();
            }
        });
        inputPasswd.setCustomerName(customerName);
        inputPasswd.setAmount(amount);
        inputPasswd.setCardNumber(cardNumber);
        inputPasswd.init();
        return inputPasswd;
    }

    //密码输入结束
    private void onInputpasswdEnd(String passwd){
        this.PIN = passwd;
        try {
            this.passwd = PayManager.onEncrptData(mContext, userAccount, passwd);
        } catch (PayException e) {
            e.printStackTrace();
            showErrorMsg("密码键盘加密失败，请重新签到");
            return;
        }
        doRecharge();
    }

    //交易
    private void doRecharge(){
        // The server call runs in doInBack, and any exception becomes a response with flag 0 and
        // the exception text. payEnd therefore always receives a response.
        com.teltalio.payplugin.task.CustomerAsyncTask task = new com.teltalio.payplugin.task.CustomerAsyncTask(
                mContext){
            Response res = null;

            @Override
            public void onPrepare(){
                setMessage("正在交易,请稍等...");
                super.onPrepare();
            }

            @Override
            public void doInBack(){
                try{
                    // Sends the account, product ID, ksn, encrypted password, track data and the
                    // original amount string.
                    res = PayManager.getInstance(null).rechargeAcountByBindCard(
                            BindCardRecharge.this.mContext, userAccount, pid, ksn, passwd, track2, track3, amount);
                }catch (Exception e){
                    e.printStackTrace();
                    res = new com.teltalio.pay.http.Response();
                    res.flag = 0;
                    res.errorMsg = e.getMessage();
                }

            }

            @Override
            public void onPosExcute(){
                super.onPosExcute();
                // Copies the result to the response field, which payEnd reads.
                response = res;
                payEnd();
            }
        };
        task.excute();
    }

    //交易结束
    private void payEnd(){
        // Dismisses the progress display and removes the PIN screen. A flag of 0 then shows the
        // error screen with the code and message. Any other flag parses the order, stores it in
        // result, shows the success screen and changes the header title.
        cancelProgress();
        removeView();
        if(response.flag == 0){
            BaseView view = getPayError(response.errorCode, response.errorMsg);
            addView(view);
        }else{
            
            // response.data must be a JSONObject; any other type throws ClassCastException here.
            result = order = new BindCardRechargeOrder((JSONObject)response.data);
            BaseView view = getPaySucess(order);
            addView(view);
            
            // The header TextView is looked up by the tag "tvHeaderCenter" in the parent of the
            // content view.
            TextView titleCenter = (TextView) ((View)getContentView().getParent()).findViewWithTag("tvHeaderCenter");
            titleCenter.setText("付款成功");
        }
    }
    
    /**
     * On the success screen, confirm opens the signature screen and cancel leaves the flow through
     * doBack.
     */
    private BaseView getPaySucess(BindCardRechargeOrder order){
        BaseView paySucess = new RechargeSucess(mContext);
        paySucess.setBaseViewListener(new BaseViewListener() {
			
			@Override
			public void onError(Object t) {
				showErrorMsg(t.toString());
			}
			
			@Override
			public void onCompelete(Object t) {
				BaseView view = getSignView();
				addView(view);
			}
			
			@Override
			public void onCancel(Object t) {
				doBack();
			}
		});
        ((RechargeSucess)paySucess).setOrder(order);
        paySucess.init();
        return paySucess;
    }

    /**
     * Both buttons on the error screen leave through doBack. The shown text puts the error code
     * and the failure message on two lines.
     */
    private BaseView getPayError(String errorCode, String errorMsg){
        BaseView payError = new RechargeError(mContext);
        payError.setBaseViewListener(new BaseViewListener(){
            @Override
            public void onError(Object t){
                showErrorMsg(t.toString());
            }

            @Override
            public void onCompelete(Object t){
                doBack();
            }

            @Override
            public void onCancel(Object t){
                doBack();
            }
        });
        ((RechargeError)payError).setErrorMsg("错误码:" + errorCode + ",\n失败消息:" + errorMsg);
        payError.init();
        return payError;
    }

    //刷卡成功
    private void swipeSucess(){
        ((SwipeCard) currentView).setSwipeMessge("刷卡成功");
        ((SwipeCard) currentView).putSucess(cardNumber, ksn);
        removeView();
        BaseView inputPasswd = getInputPasswd();
        addView(inputPasswd);
    }
    
    /**
     * The signature screen gets the user account, and both its outcomes end the flow with doBack.
     */
    private BaseView getSignView() {
		BaseView signView = new Sign(mContext);
		signView.setBaseViewListener(new BaseViewListener() {
			@Override
			public void onError(Object t) {
				showErrorMsg(t.toString());
			}
			@Override
			public void onCompelete(Object t) {
				doBack();
			}
			@Override
			public void onCancel(Object t) {
				doBack();
			}
		});
		((Sign)signView).setUserAccount(userAccount);
		signView.init();
		return signView;
	}
}
