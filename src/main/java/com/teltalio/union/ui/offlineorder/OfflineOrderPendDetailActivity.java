/*
 * Shows one offline order's details, fetched by order ID, and lets a pending order be approved or
 * cancelled. lanuch starts it for a result with request code 0 and the Order as the DATA extra.
 * initView reads that extra and queries the detail at once, and putInfo writes the reply into the
 * views. The approve and cancel buttons sit in a bar shown only for status 2. Either button sends
 * a new state through doPend, and a successful change sets RESULT_OK and closes the screen.
 */
package com.teltalio.union.ui.offlineorder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teltalio.model.Order;
import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.union.util.GsonUtil;
import com.teltalio.util.ImageUtils;

public class OfflineOrderPendDetailActivity extends BaseActivity{
    public static void lanuch(Activity activity, Order order) {
        Intent intent = new Intent(activity, OfflineOrderPendDetailActivity.class);
        intent.putExtra("DATA", order);
        activity.startActivityForResult(intent, 0);
    }

    @BindView(R.id.InputMoney)
    TextView InputMoneyTv;
    @BindView(R.id.order_detail_customerName)
    TextView customerTv;
    @BindView(R.id.order_detail_phoneNumber)
    TextView phoneNumberTv;
    @BindView(R.id.order_detail_orderFee)
    TextView feeTv;
    @BindView(R.id.mCredit)
    TextView mCreditTv;
    @BindView(R.id.cCredit)
    TextView cCreditTv;
    @BindView(R.id.order_detail_orderStatus)
    TextView statusTv;
    @BindView(R.id.order_detail_orderTime)
    TextView orderTimeTv;
    @BindView(R.id.tickedImg)
    ImageView tickedImg;
    @BindView(R.id.tickedTv)
    TextView tickedTv;
    @BindView(R.id.bottomLLy)
    View bottomLLy;

    private Order mOrder;

    @Override
    protected void initView() {
        setTitle("订单详情");
        // mOrder must be present, since both background calls read its order ID.
        mOrder = (Order) getIntent().getSerializableExtra("DATA");
        getData();
    }

    private CustomerAsyncTask mTask;

    // 获取订单详情
    public void getData() {
        // The task is built once; calling getData again re-executes the same task.
        if (mTask == null)
            mTask = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    res = getNewApi().queryOfflineMakeOrderDetail(
                            UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID(),
                            mOrder.getOrderID()
                    );
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        // The response data is turned into text and parsed into OrderDetail; a
                        // null parse result leaves the views untouched.
                        OrderDetail data = GsonUtil
                                .fromJson(res.data.toString(), OrderDetail.class);
                        putInfo(data);
                    } else {
                        showToastMessage(res.errorMessage);
                    }
                }
            }.setMessage("正在查询...");
        mTask.excute();
    }

    private void putInfo(OrderDetail data) {
        if (data == null) {
            return;
        }
        InputMoneyTv.setText(data.Amount);
        customerTv.setText(data.Customer == null ? "" : data.Customer.CustomerName);
        phoneNumberTv.setText(data.Member != null ? data.Member.MobilePhone : "");
        feeTv.setText(data.Fee);
        mCreditTv.setText(data.ReturnSoloCredot);
        cCreditTv.setText(data.ReturnCustomerSoloCredot);
        // The action bar is hidden first and shown again only for a pending order, so approved or
        // rejected orders offer no actions.
        bottomLLy.setVisibility(View.GONE);
        //4审核通过 2待审核 其余为已驳回
        if (data.Status == 4) {
            statusTv.setText("已通过");
        }else if (data.Status==2){
            statusTv.setText("待审核");
            bottomLLy.setVisibility(View.VISIBLE);
        }else {
            // Any status other than 4 or 2, including the 3 that cancel sends, is shown as
            // rejected.
            statusTv.setText("已驳回");
        }
        orderTimeTv.setText(data.OrderTime);
        // Without a ticket URL the text placeholder replaces the image; otherwise the image loads
        // from the URL, with detail_fen passed for both fallback drawables.
        if (TextUtils.isEmpty(data.SignUrl)) {
            tickedImg.setVisibility(View.GONE);
            tickedTv.setVisibility(View.VISIBLE);
        } else {
            tickedImg.setVisibility(View.VISIBLE);
            tickedTv.setVisibility(View.GONE);
            ImageUtils.getInstace(this).display(tickedImg, data.SignUrl, R.drawable.detail_fen, R.drawable.detail_fen);
        }
    }

    @OnClick({R.id.cancel, R.id.ok})
    void onViewClick(View view) {
        // Cancel sends state 3, and any other bound button, here ok, sends 4, the approved value
        // that putInfo recognises.
        if (view.getId() == R.id.cancel) {
            doPend(3);
        }else {
            doPend(4);
        }
    }

    private CustomerAsyncTask mPendTask = null;
    private int mPendState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_orderdetail;
    }

    private void doPend(int finalState) {
        // Stored in a field because the task is created once and reads mPendState when it runs, so
        // a later click sends its own state.
        mPendState = finalState;
        if (mPendTask == null)
            mPendTask = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    res = getNewApi().pendOfflineMakeOrder(
                            UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaID(),
                            mOrder.getOrderID(),
                            mPendState,
                            ""
                    );
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        // RESULT_OK is set and the screen closed only after the user dismisses the
                        // success alert.
                        alert("操作成功", v->{
                            setResult(RESULT_OK);
                            finish();
                        });
                    } else {
                        showToastMessage(res.errorMessage);
                    }
                }
            }.setMessage("正在提交...");
        mPendTask.excute();
    }
    /**
     * Fields are filled from the detail JSON by GsonUtil in getData. Amounts and credits arrive as
     * text and are shown as they are, while Status is an int matched in putInfo.
     */
    public static class OrderDetail {
        public String SignUrl;
        public String OrderName;
        public String Fee;
        public int Status;
        public OrderMember Member;
        public OrderCustomer Customer;
        public String OrderTime;
        public String ReturnSoloCredot;
        public String ReturnCustomerSoloCredot;
        public String Amount;
        public String OrderID;
    }

    public static class OrderMember {
        public String MobilePhone;
    }

    public static class OrderCustomer {
        public String MobilePhone;
        public String CustomerName;
    }
}
