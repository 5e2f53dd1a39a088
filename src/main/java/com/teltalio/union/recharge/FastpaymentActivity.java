/*
 * Top-up screen that reads a Customer from the launching intent's "customer" extra, keeps its ID,
 * and looks up the amount field. money is copied once during initView, so it holds whatever text
 * the field had then, not later edits. The static open method has an empty body.
 */
package com.teltalio.union.recharge;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.model.Customer;
import com.teltalio.union.R;
import com.teltalio.union.enity.Product;
import com.teltalio.union.ui.BaseActivity;

import java.util.List;

public class FastpaymentActivity extends BaseActivity {

    private Customer customer;
    private String customerID;
    private EditText etMoney;
    private String money;
    public static void open(RechargeInputMoneyActivity currentActivity, Product customer, List<Object> models) {
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fastpayment;
    }

    @Override
    protected void initView() {
        setTitle("账户充值");
        // If the extra is missing this is null and the next line throws NullPointerException.
        customer= (Customer) getIntent().getSerializableExtra("customer");
        customerID = customer.getCustomerId();
        etMoney = (EditText)findViewById(R.id.money);
        money = etMoney.getText().toString();
        etMoney.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action to the default handling.
                return false;
            }
        });


    }
}
