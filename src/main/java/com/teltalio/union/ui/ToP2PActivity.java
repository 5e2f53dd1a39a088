/*
 * Shows the main_activity_demo layout titled "购物" and calls doLeft as soon as setup ends.
 */
package com.teltalio.union.ui;

import com.teltalio.union.R;

public class ToP2PActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_demo;
    }

    @Override
    protected void initView() {
        setTitle("购物");
        doLeft();
    }

}
