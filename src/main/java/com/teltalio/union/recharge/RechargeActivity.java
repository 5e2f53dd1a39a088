/*
 * Activity that only supplies the recharge-details layout; initView and the static open method
 * have empty bodies.
 */
package com.teltalio.union.recharge;

import com.teltalio.union.R;
import com.teltalio.union.enity.Product;
import com.teltalio.union.ui.BaseActivity;

import java.util.List;

public class RechargeActivity extends BaseActivity {
    public static void open(RechargeInputMoneyActivity currentActivity, Product customer, List<Object> models) {
    }
    @Override
    protected int getLayoutId() {
        return R.layout.rechargedetails_activity;
    }

    @Override
    protected void initView() {

    }

}
