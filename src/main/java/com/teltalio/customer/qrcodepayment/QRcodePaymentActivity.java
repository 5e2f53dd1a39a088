package com.teltalio.customer.qrcodepayment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.ui.registercustomer.model.ApplyCustomerInfo;
import com.teltalio.union.ui.registercustomer.model.QueryCustomerResponse;
import com.teltalio.util.BMapUtil;
import com.teltalio.util.QRCUtil;

import java.io.File;

/**
 * 商家收款二维码: 二维码内容为商家编号, 可保存到存储卡
 */
public class QRcodePaymentActivity extends BaseActivity {

    private Bitmap qrBitmap;
    private ApplyCustomerInfo info;

    public static void open(Context context, QueryCustomerResponse queryCustomerResponse) {
        Intent intent = new Intent(context, QRcodePaymentActivity.class);
        intent.putExtra("QueryCustomerResponse", queryCustomerResponse);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_payment;
    }

    @Override
    protected void initView() {
        setTitle("收款二维码");
        QueryCustomerResponse response = (QueryCustomerResponse) getIntent().getSerializableExtra("QueryCustomerResponse");
        info = response == null ? null : response.Info;
        if (info == null) {
            showToastMessage("未查询到商家信息");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.qrcode_payment_name)).setText(info.CustomerName);
        int w = UnionApplication.SCREEN_WIDTH * 3 / 5;
        qrBitmap = QRCUtil.CreateQRCCode(info.CustomerID, w, w);
        QRCUtil.rectRoundBitmap(this, qrBitmap, (ImageView) findViewById(R.id.qrcode_payment_qr), 10);
        findViewById(R.id.qrcode_payment_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.qrcode_payment_save) {
            String path = new File(Environment.getExternalStorageDirectory(), "qrcode_payment_" + info.CustomerID + ".png").getAbsolutePath();
            if (BMapUtil.saveAsFile(qrBitmap, path)) {
                showToastMessage("二维码已保存到 " + path);
            } else {
                showToastMessage("保存失败");
            }
        }
    }
}
