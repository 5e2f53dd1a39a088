/*
 * Shows the shipping details of the ConfirmGoods object passed as the "confirmGoods" serializable
 * extra: carrier, tracking number, ship date and order status. Each line is a fixed Chinese label
 * followed by the getter's value.
 */
package com.teltalio.union;

import android.view.View;
import android.widget.TextView;

import com.teltalio.model.mall.ConfirmGoods;
import com.teltalio.union.ui.BaseActivity;

public class ConfirmGoodsActivity extends BaseActivity{
    ConfirmGoods confirmGoods;
    TextView name;
    TextView nubs;
    TextView time;
    TextView statutext;
    @Override
    protected void initView() {
        setTitle("物流详情");
        // The extra must be present; without it confirmGoods is null and the setText calls below
        // throw NullPointerException.
        confirmGoods =(ConfirmGoods) getIntent().getSerializableExtra("confirmGoods");
        name=(TextView)findViewById(R.id.name);
        nubs=(TextView)findViewById(R.id.nubs);
        time=(TextView)findViewById(R.id.time);
        statutext=(TextView)findViewById(R.id.statutext);
        name.setText("快递公司:"+confirmGoods.getExpressCompany());
        nubs.setText("物流单号:"+confirmGoods.getExpressNo());
        time.setText("发货日期:"+confirmGoods.getOutTime());
        statutext.setText("订单状态:"+confirmGoods.getStatuText());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_goods;
    }
}
