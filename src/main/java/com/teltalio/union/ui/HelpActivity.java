package com.teltalio.union.ui;

import com.teltalio.union.R;

/**
 * 帮助中心: 常见问题说明
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        setTitle("帮助中心");
    }
}
