/*
 * Shows an order-filling screen. initView adds the screen to ExitClient.activityListShopping,
 * routes taps on the start button and the fapiao row to this activity's click handler, and fills
 * the Hot_Commodities_GengDuo list with a fixed list of strings. A tap on start opens the
 * payment-method screen, a tap on fapiao opens the invoice screen, and header_left goes back. The
 * dialog callback dismisses the dialog and calls goSetting only when the dialog was confirmed.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Fill_in_the_order_Adapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.List;

public class Fill_In_The_OrderActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";
    private User user;
    //热销商品更多
    private RecyclerView Hot_Commodities_GengDuo;
    private Shopping_Fill_in_the_order_Adapter adapter;
    private List<String> mList;
    private Button start;//立即支付
    private LinearLayout fapiao;

    /**
     * REORDER_TO_FRONT brings an instance of this screen that is already running to the top of its
     * task, instead of stacking a second copy.
     */
    public static void lanuch(Context context) {
        Intent i = new Intent(context, Fill_In_The_OrderActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }

    @Override
    protected void initView() {
        super.setTitle("填写订单");
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        start = findViewById(R.id.start);
        start.setOnClickListener(this);
        fapiao = findViewById(R.id.fapiao);
        fapiao.setOnClickListener(this);
        // The list ends up with five entries in this order: "0", "my love 0", "my love 1", "my
        // love 2", "1". How each entry is drawn is up to the adapter.
        mList = new ArrayList<String>();
        mList.add("0");
        for (int i = 0; i < 3; i++) {
            mList.add("my love " + i);
        }
        mList.add("1");
        Hot_Commodities_GengDuo = findViewById(R.id.Hot_Commodities_GengDuo);
        adapter = new Shopping_Fill_in_the_order_Adapter(mList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        Hot_Commodities_GengDuo.setLayoutManager(manager);
        Hot_Commodities_GengDuo.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through and nothing happens.
        switch (v.getId()) {
            case R.id.header_left:
                doBack();
                break;
            case R.id.start:
                Shopping_Payment_Method_Activity.lanuch(this);
                break;
            case R.id.fapiao:
                Invoice_Activity.lanuch(this);
                break;
        }
    }


    @Override
    protected void doBack() {
        super.doBack();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fill_in_the_order_activity;
    }

    /**
     * The base handler runs first and is the only code that sees the cancel flag. The dialog is
     * dismissed in every case.
     */
    @Override
    public void onClick(Dialog dialog, boolean confirm, boolean cancel) {
        super.onClick(dialog, confirm, cancel);
        dialog.dismiss();
        if (confirm) {
            goSetting();
        }
    }

}
