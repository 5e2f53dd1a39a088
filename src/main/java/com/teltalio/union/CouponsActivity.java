/*
 * Shows the shop coupon from the "data" extra and buys it after the user enters a pay password.
 * bt_ok opens MallInputPasswordDialog, whose ok callback sends the coupon ID and password through
 * BuyCouponBean. The bean is built with an anonymous listener, not this activity, whose own
 * BeanListener methods are empty. That listener closes the dialog and opens BuySuccessActivity on
 * completion, or shows the error message as a toast. payTypeClick forwards the dialog's chosen pay
 * type to SelectPayTypeActivity instead.
 */
package com.teltalio.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.teltalio.bean.BeanListener;
import com.teltalio.bean.union.BuyCouponBean;
import com.teltalio.model.Coupon;
import com.teltalio.union.Shopping.pay.SelectPayTypeActivity;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.view.MallInputPasswordDialog;

public class CouponsActivity extends FragmentActivity implements View.OnClickListener, BeanListener, MallInputPasswordDialog.InputPayPasswdListener {
    TextView title, price, money, bt_ok, name;
    Coupon coupon;
    String mCustomerName;
    BuyCouponBean buyCouponBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "data" extra leaves coupon null, and the setText calls below throw
        // NullPointerException.
        coupon = (Coupon) getIntent().getSerializableExtra("data");
        mCustomerName = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_coupons);
        title = (TextView) findViewById(R.id.title);
        title.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        money = (TextView) findViewById(R.id.money);
        money.setText(coupon.getFaceMoney());
        price = (TextView) findViewById(R.id.price);
        // A price of "9.9" shows as 仅需9.9元.
        price.setText("仅需" + coupon.getPrice() + "元");
        name=(TextView)findViewById(R.id.name);
        // A missing "name" extra concatenates as "null", giving null商铺代金券.
        name.setText(mCustomerName+"商铺代金券");

        buyCouponBean = new BuyCouponBean(this, new BeanListener() {
            @Override
            public void onStart(String taskName) {

            }

            @Override
            public void onCompelete(String taskName, Object result) {
                // A purchase only starts from ok(), which the dialog calls, so the dialog field is
                // set by the time this runs.
                dialog.dismiss();
                //此处载入购买完成页面
                Intent intent = new Intent(CouponsActivity.this, BuySuccessActivity.class);
                startActivity(intent);
                // Finishing removes the purchase screen, so back from the success page skips it.
                CouponsActivity.this.finish();
            }

            @Override
            public void onError(String taskName, String errorCode, String message) {
                // The password dialog stays open on error, so the user can try again.
                Toast.makeText(CouponsActivity.this,message,Toast.LENGTH_LONG).show();
            }
        }, UnionApplication.getBusinessAreaAccountID(), UnionApplication.baseUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title view works as a back button.
            case R.id.title:
                finish();
                break;
            case R.id.bt_ok:
                showInputPwdDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Created on first use and reused; each show replaces its arguments with the current coupon's
     * values.
     */
    private MallInputPasswordDialog dialog;

    private void showInputPwdDialog() {
        if (dialog == null) {
            dialog = new MallInputPasswordDialog();
            dialog.setListener(this);
        }
        Bundle arg = new Bundle();
        // The coupon ID travels under the "orderId" key, with the price as "payMoney".
        arg.putString("orderId", coupon.getCouponID());
        arg.putString("payMoney", coupon.getPrice());
        dialog.setArguments(arg);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onStart(String taskName) {

    }

    @Override
    public void onCompelete(String taskName, Object result) {

    }

    @Override
    public void onError(String taskName, String errorCode, String errorMsg) {

    }

    @Override
    public void ok(String password) {
        // Sends the entered password with the coupon ID and the member, account and area IDs from
        // UnionApplication.
        buyCouponBean.BuyCoupon(coupon.getCouponID(), password, "0", UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID());
    }

    @Override
    public void cancel() {
        dialog.dismiss();
    }

    @Override
    public void payTypeClick(String type, String amt) {
        // Passes on the dialog's chosen pay type and amount, with 0 and "" for the remaining
        // parameters.
        SelectPayTypeActivity.lanuch(CouponsActivity.this, type, amt, 0, "");
    }
}
