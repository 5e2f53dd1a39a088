/*
 * Shows a face-to-face payment order fetched by its id, lets the user apply coupons chosen in
 * FixPayCouponsActivity, and submits the payment with a password. initView binds the views and
 * starts getData, whose task parses a FixpayOrder and hands it to putInfo. Picked coupons come
 * back through onActivityResult and drive putCouponsData, which draws the rows, and putMoneyInfo,
 * which computes the amount and the CouponIDs string. fixPayment later sends that string.
 * fixpayOrder, selectCoupons and CouponIDs are the state these steps share, and fixpayOrder stays
 * null until the fetch succeeds.
 */
package com.teltalio.union.fixpay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.Coupon;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.FixpayOrder;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.StringUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FixPayDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Puts the order id under the "orderId" extra, which initView reads back before it fetches the
     * order.
     */
    public static void launch(Context context, String orderId) {
        Intent intent = new Intent(context, FixPayDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private TextView tvOrderId;
    private TextView shopName;
    private TextView costPrice;
    private TextView money;
    private EditText etCode;
    private TextView pay;
    private CheckBox checkOffset;
    private Button addCoupon;
    /**
     * Shown only while checkOffset is checked.
     */
    private LinearLayout layoutCouponList; /*使用抵用券布局*/

    private String orderId;
    private FixpayOrder fixpayOrder; /*订单实体*/
    /**
     * Positions in this list match the child rows of llyCoupons, and each row's delete button
     * carries its index as a tag.
     */
    private List<Coupon> selectCoupons; /*已选优惠券*/

    private LinearLayout llyCoupons;
    private LinearLayout lyPassword; /*密码框*/

    @Override
    protected int getLayoutId() {
        return R.layout.fixpay_detail;
    }

    @Override
    protected void initView() {
        setTitle("当面付"); /*设置标题*/

        orderId = getIntent().getStringExtra("orderId");

        tvOrderId = (TextView) findViewById(R.id.fixpay_orderid);
        shopName = (TextView) findViewById(R.id.fixpay_shopname);
        costPrice = (TextView) findViewById(R.id.fixpay_costprice);
        money = (TextView) findViewById(R.id.fixpay_money);

        etCode = (EditText) findViewById(R.id.fixpay_code);
        pay = (TextView) findViewById(R.id.fixpay_pay);
        pay.setOnClickListener(this);
        checkOffset = (CheckBox) findViewById(R.id.fixpay_check_offset);
        checkOffset.setOnCheckedChangeListener(this);

        addCoupon = (Button) findViewById(R.id.fixpay_addcoupon);
        addCoupon.setOnClickListener(this);

        llyCoupons = (LinearLayout) findViewById(R.id.layout_coupons);

        layoutCouponList = (LinearLayout) findViewById(R.id.layout_coupon_list);
        lyPassword = (LinearLayout) findViewById(R.id.fixpay_password);

        // Called last, so every view is bound before the task's callbacks fill them.
        getData(orderId);
    }

    /**
     * Reuses existing rows by index, inflates rows only for positions past the current child
     * count, and trims leftovers. For example, 3 rows and 2 coupons rebind rows 0 and 1 and remove
     * row 2.
     */
    private void putCouponsData() {

        // 如果没有选择优惠券了，移除所有记录
        if (selectCoupons == null || selectCoupons.size() <= 0) {
            llyCoupons.setVisibility(View.GONE);
            llyCoupons.removeAllViews();
        } else {

            llyCoupons.setVisibility(View.VISIBLE);

            LayoutInflater layoutInflater = LayoutInflater
                    .from(FixPayDetailActivity.this);
            // 遍历新的记录生成View
            for (int i = 0; i < selectCoupons.size(); i++) {
                Coupon coupon = selectCoupons.get(i);

                // getChildAt returns null past the last child, which is what triggers inflating a
                // new row.
                View view = llyCoupons.getChildAt(i);
                if (view == null) {
                    ViewHolder holder = new ViewHolder();

                    if (layoutInflater == null) {
                        layoutInflater = LayoutInflater
                                .from(FixPayDetailActivity.this);
                    }
                    view = layoutInflater.inflate(
                            R.layout.fixpay_detail_listview_addcoupons_item,
                            null);

                    holder.tv_facevalue = (TextView) view
                            .findViewById(R.id.tv_facevalue);
                    holder.tv_value = (TextView) view
                            .findViewById(R.id.tv_value);
                    holder.tv_del = (TextView) view.findViewById(R.id.tv_del);

                    view.setTag(holder);

                    llyCoupons.addView(view);
                }

                // Works for both reused and newly inflated rows, since each row stores its holder
                // as its tag.
                ViewHolder holder = (ViewHolder) view.getTag();

                holder.tv_facevalue.setText(coupon.getFaceMoney());
                holder.tv_value.setText(coupon.getPrice());

                // Re-tagged on every pass because removing a coupon shifts the positions of later
                // rows.
                holder.tv_del.setTag(i);// 绑定下标，方便后面删除数据
                holder.tv_del.setOnClickListener(this);

            }

            // 去除多余没用的控件
            while (selectCoupons.size() < llyCoupons.getChildCount()) {
                llyCoupons.removeViewAt(llyCoupons.getChildCount() - 1);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in onClick.
        if (resultCode == RESULT_OK && requestCode == 0) {
            // Replaces the whole previous selection with the picker's list.
            selectCoupons = (List<Coupon>) data.getSerializableExtra("selectCoupons");

            putCouponsData();

            putMoneyInfo();

        }

    }

    /*计算抵扣金额*/
    private void putMoneyInfo() {

        // Nothing can be computed until getData has loaded the order.
        if (fixpayOrder == null) return;

        // The amounts are decimal strings, and a string that does not parse throws
        // NumberFormatException.
        double calResult = Double.parseDouble(fixpayOrder.getDueMoney());

        // Reset first so IDs from an earlier selection are not carried into the payment.
        CouponIDs = "";

        if(selectCoupons != null && selectCoupons.size()  > 0){

            double counponVaule = 0;
            for (int i = 0; i < selectCoupons.size(); i++) {
                Coupon coupon = selectCoupons.get(i);
                counponVaule += Double.parseDouble(coupon.getFaceMoney());
                CouponIDs += coupon.getID() + ",";
            }



            // Drops the trailing comma. IDs 7 and 9 give "7,9," and then "7,9".
            if (CouponIDs.length() != 0) {
                CouponIDs = CouponIDs.substring(0, CouponIDs.length() - 1);
            }

            // For example, a due amount of "50.00" with coupons of 10 and 20 gives 20.
            calResult = Double.parseDouble(fixpayOrder.getDueMoney()) - counponVaule;

            // Coupons worth more than the amount due give 0 rather than a negative figure.
            if (calResult <= 0)
                calResult = 0;
        }

        // Locale.US keeps a dot as the decimal separator, so 20 shows as "20.00".
        money.setText(String.format(Locale.US, "%.2f", calResult));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fixpay_pay) {
            fixPayment();
        } else if (id == R.id.fixpay_addcoupon) {// 添加优惠券
            Intent intent = new Intent(FixPayDetailActivity.this,
                    FixPayCouponsActivity.class);

            // Passes the current selection, which may be null, to the picker.
            intent.putExtra("selectCoupons", (Serializable) selectCoupons);

            // Reads fixpayOrder directly, so this relies on the order having loaded.
            intent.putExtra("CustomerID", fixpayOrder.getCustomerID());

            startActivityForResult(intent, 0);
        } else if (id == R.id.tv_del) {// 删除优惠券
            removeSelectCoupon(v);
        }
    }

    /**
     * 删除选中的优惠券
     *
     * @param v 删除按钮，其Tag为优惠券下标
     */
    private void removeSelectCoupon(View v) {

        int index = (int) v.getTag();

        // 移除数据并更新Layout
        selectCoupons.remove(index);
        // Removes the row at the same index so data and rows stay aligned. putCouponsData then
        // re-tags the rows that remain.
        llyCoupons.removeViewAt(index);

        // 处理金融计算与优惠券显示
        putMoneyInfo();
        putCouponsData();
    }

    /*定义CouponID*/
    private String CouponIDs = "";

    /**
     * fixpay
     */
    CustomerAsyncTask task;
    /**
     * Kept in a field so that the task's doInBack reads the password from the latest attempt.
     */
    String passwd;

    private void fixPayment() {

        passwd = etCode.getText().toString();
        if (!StringUtil.isPayPasswd(passwd)) {
            showToastMessage("请输入6位密码！");
            return;
        }

        // Built on the first attempt and kept. Later attempts call excute on the same object,
        // whose doInBack reads orderId, passwd and CouponIDs when it runs.
        if (task == null) {
            task = new CustomerAsyncTask(this) {

                Response res = null;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("正在支付...");
                }

                @Override
                public void doInBack() {

                    // CouponIDs is empty when no coupons are applied or checkOffset is unchecked.
                    res = getNewApi().getFixPayment(orderId, passwd, CouponIDs,
                            UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    // On failure the toast shows the server's message. Otherwise the screen
                    // closes.
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                    } else {
                        showToastMessage("支付成功!");
                        finish();
                    }
                }
            };
        }

        task.excute();

    }

    CustomerAsyncTask getTask;

    private void getData(final String oid) {

        // Created once and kept in the field, like the payment task.
        if (getTask == null) {
            getTask = new CustomerAsyncTask(this) {

                Response res = null;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("正在支付...");
                }

                @Override
                public void doInBack() {

                    res = getNewApi().getFixPayOrder(oid,
                            UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();

                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage("获取订单失败");
                        finish();
                    } else {

                        // Treats res.data as a JSONObject. A null result from the parser is
                        // reported as an error and the screen closes.
                        fixpayOrder = FixpayOrder.onParseResponse((JSONObject) res.data);

                        if (fixpayOrder == null) {
                            showToastMessage("获取订单信息错误");
                            finish();
                        } else {

                            putInfo();
                        }
                    }
                }
            };
        }

        getTask.excute();
    }

    /*设置显示数据*/
    private void putInfo() {
        tvOrderId.setText(fixpayOrder.getOrderID());
        shopName.setText(fixpayOrder.getCustomerName());
        costPrice.setText(fixpayOrder.getDueMoney());
        // Starts at the full amount due. Coupons lower it later through putMoneyInfo.
        money.setText(fixpayOrder.getDueMoney());

        // When the order already carries the paid status, the toast says so and the password,
        // offset and pay controls are hidden.
        if (fixpayOrder.getOrderStatue().equals(status)) {
            showToastMessage("订单已支付");
            checkOffset.setVisibility(View.GONE);/*设置抵扣券选择框不可见*/
            pay.setVisibility(View.GONE);/*设置支付按钮不可见*/
            lyPassword.setVisibility(View.GONE);/*输入密码布局不可见*/
        }

    }

    /**
     * The order status value that putInfo treats as already paid.
     */
    private final String status = "4";

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            layoutCouponList.setVisibility(View.VISIBLE);
            // Re-applies any coupons that are still held in selectCoupons.
            putMoneyInfo();

        } else {
            layoutCouponList.setVisibility(View.GONE);
            // Only the IDs and the shown amount are reset. selectCoupons is kept, so checking the
            // box again re-applies the same coupons.
            CouponIDs = "";
            money.setText(fixpayOrder.getDueMoney());
        }

    }

    /**
     * Stored as each coupon row's tag, so rows can be rebound without repeated findViewById calls.
     */
    class ViewHolder {
        RelativeLayout layout;
        TextView tv_facevalue;
        TextView tv_value;
        TextView tv_del;
    }

}
