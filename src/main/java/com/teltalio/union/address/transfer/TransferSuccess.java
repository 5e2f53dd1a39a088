/*
 * Shows the result of a member transfer. open() passes a JSON string as the "TransferSuccess"
 * extra, initView() binds the views, and init() parses that string into a TransferMeessage to fill
 * in the recipient line and the remaining balance. Both the "known" button and the back key clear
 * the "MemberTransfer" process controller before finishing, so leaving this screen ends the whole
 * transfer flow.
 */
package com.teltalio.union.address.transfer;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.enity.TransferMeessage;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * 会员转账成功页面
 */
public class TransferSuccess extends BaseActivity implements View.OnClickListener {
    private TextView transfer_info, accountmoney,known;
    private TransferMeessage transferMeessage;
    /**
     * Callers pass the raw response text, which is parsed only when the screen starts.
     */
    public static void open(Context context,String data)
    {
        Intent intent=new Intent(context, TransferSuccess.class);
        intent.putExtra("TransferSuccess",data);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        transfer_info = (TextView) findViewById(R.id.transfer_info);
        known=(TextView)findViewById(R.id.known);
        known.setOnClickListener(this);
        accountmoney = (TextView) findViewById(R.id.accountMoney);
        init();
    }

    /**
     * Leaves the labels untouched when the extra is missing or empty, or when parsing throws,
     * because transferMeessage then stays null.
     */
    private void init() {
        String data=  getIntent().getStringExtra("TransferSuccess");
        if ( StringUtil.isEmpty(data)){
            return;
        }
        try {
            JSONObject jsonObject =new JSONObject(data);
            transferMeessage = new TransferMeessage(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (transferMeessage == null) {
            return;
        }
        // Builds "<memberID> (<phone masked by mobilePhoneAddSymbol4>) 转账 ¥<order money>" from the
        // parsed member and order.
        transfer_info.setText(transferMeessage.getMemberInfo().getMemberID()+" ("
                + StringUtil.mobilePhoneAddSymbol4(transferMeessage.getMemberInfo().getMobilePhone()) + ") 转账 ¥"
                + transferMeessage.getOrder().getMoney());
        accountmoney.setText("当前余额 ¥" +transferMeessage.getCredit()+"");
    }

    protected int getLayoutId() {
        return R.layout.activity_transfer_success;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.known:
                ProcessController.clearController("MemberTransfer");
                finish();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matches any action other than ACTION_UP, so the back press is handled and consumed on
        // key down, and the transfer flow is cleared exactly as the known button does.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() != KeyEvent.ACTION_UP) {
            ProcessController.clearController("MemberTransfer");
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
