/*
 * Screen shown while a card is swiped: it displays the customer name and amount, a status message,
 * and after success the card number and POS serial number. setAmount and setCustomerName must be
 * called before init, because init copies their values into the text views only once; later calls
 * just change the fields. setSwipeMessge and putSucess write straight to the views, so they also
 * depend on init having run.
 */
package com.teltalio.payplugin.ui.swipe;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;
import com.teltalio.payplugin.ui.SwipeBaseUI;
import com.teltalio.util.LogUtil;
import com.teltalio.util.StringUtil;

public class SwipeCard extends BaseView  implements View.OnClickListener {
    private TextView tvCardNo;
    private TextView tvSiwpeMessage;
    private TextView tvCustomerName;
    private TextView tvDealMoney;
    private TextView tvPosSN;
    private String customerName;
    private String amount;
    private SwipeBaseUI mBaseUI;


    public SwipeCard(Context context) {
        super(context);
    }

    public void setBaseUI(SwipeBaseUI baseUI) {
        this.mBaseUI = baseUI;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCustomerName(String name) {
        this.customerName = name;
    }

    public void init() {
        tvCardNo = (TextView) getContentView().findViewById(R.id.swipcard_carnumber);
        tvSiwpeMessage = (TextView) getContentView().findViewById(R.id.swipcard_state_msg);
        tvCustomerName = (TextView) getContentView().findViewById(R.id.swipcard_username);
        tvDealMoney = (TextView) getContentView().findViewById(R.id.swipcard_transaction);
        tvPosSN = (TextView) getContentView().findViewById(R.id.swipcard_card_num);
        tvCustomerName.setText(customerName);
        tvDealMoney.setText(amount);

        // The amount row is hidden for an empty amount or exactly "0"; a string such as "0.00"
        // does not equal "0" and leaves the row visible.
        if (StringUtil.isEmpty(amount) || amount.equals("0")) {
            getContentView().findViewById(R.id.swipecard_transaction_layout).setVisibility(View.GONE);
        } else {
            getContentView().findViewById(R.id.swipecard_transaction_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        LogUtil.log("SwipeCard ","onDestory...................");
    }

    public void setSwipeImage(int resId) {
    }

    public void setSwipeMessge(String msg) {
        // An empty message is ignored, so the previous status text stays on screen.
        if (StringUtil.isEmpty(msg)) return;
        tvSiwpeMessage.setText(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_swipcard;
    }

    public void putSucess(String cardNo, String posSn) {
        // A null argument leaves that view's earlier text untouched, so the card number and serial
        // number can be filled independently.
        if (cardNo != null) {
            tvCardNo.setText(cardNo);
        }
        if (posSn != null) {
            tvPosSN.setText(posSn);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
