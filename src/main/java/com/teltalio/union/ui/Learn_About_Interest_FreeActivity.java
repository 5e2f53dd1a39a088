package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;

import com.teltalio.union.R;

/**
 * 了解汇通卡: 汇通卡的说明页
 */
public class Learn_About_Interest_FreeActivity extends BaseFragmentActivity {

    public static void lanuch(Context context) {
        context.startActivity(new Intent(context, Learn_About_Interest_FreeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_about_interest_free;
    }

    @Override
    protected void initView() {
        setTitle("了解汇通卡");
    }
}
