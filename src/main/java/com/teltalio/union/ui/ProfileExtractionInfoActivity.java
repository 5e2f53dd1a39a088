/*
 * Shows the details of one withdrawal order, handed over as a serialized ResponseDeposit. open()
 * puts the deposit into the intent under "response", and initView() reads it back and fills the
 * amount, payout account, fee, payment date and order ID views. The payout account line depends on
 * the withdrawal type code. The tijiao button only closes the screen.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.enity.ResponseDeposit;
import com.teltalio.util.StringUtil;

public class ProfileExtractionInfoActivity extends BaseActivity implements View.OnClickListener {
    private ResponseDeposit response;
    private TextView exinfo_size;
    private TextView exinfo_bankno;
    private TextView exinfo_charge;
    private TextView exinfo_time;
    private TextView exinfo_orderid;
    private Button   tijiao;
    private TextView exinfo_ok;

    /**
     * The "response" key must match the getSerializableExtra call in initView, and the deposit
     * must be Serializable to travel in the intent.
     */
    public static void open(Context context,ResponseDeposit responseDeposit) {
        Intent intent = new Intent(context,ProfileExtractionInfoActivity.class);
        intent.putExtra("response",responseDeposit);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.profile_new_extraction_info;
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        // The screen expects to be started through open(); without the extra, response is null and
        // the first getter call below throws a NullPointerException.
        response = (ResponseDeposit) getIntent().getSerializableExtra("response");
        exinfo_size = (TextView) findViewById(R.id.exinfo_size);
        exinfo_bankno = (TextView) findViewById(R.id.exinfo_bankno);
        exinfo_charge = (TextView) findViewById(R.id.exinfo_charge);
        exinfo_time = (TextView) findViewById(R.id.exinfo_time);
        exinfo_orderid = (TextView) findViewById(R.id.exinfo_orderid);
        tijiao = (Button) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(this);
        exinfo_ok = (TextView) findViewById(R.id.exinfo_ok);
        exinfo_size.setText(response.getMoney()+"元");
        // Type "1" shows the card number through StringUtil.formatBankCardNumber, "2" the name
        // tagged Alipay (支付宝), and "3" the name tagged WeChat (微信); any other code leaves the
        // field at its layout text.
        if (response.getWithdrawalType().equals("1")){
            String cardNumber = response.getCardNumber();
            exinfo_bankno.setText(StringUtil.formatBankCardNumber(cardNumber));
        }else if (response.getWithdrawalType().equals("2")){
            exinfo_bankno.setText(response.getName()+"(支付宝)");
        }else if (response.getWithdrawalType().equals("3")){
            exinfo_bankno.setText(response.getName()+"(微信)");
        }
        String fee = response.getFee();
        exinfo_charge.setText(fee+" 元");
        exinfo_time.setText(response.getPaymentDate());
        exinfo_orderid.setText(response.getOrderID());
        exinfo_ok.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles its shared ids first, then tijiao closes the screen.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tijiao:
                finish();
                break;
            default:
                break;
        }
    }
}
