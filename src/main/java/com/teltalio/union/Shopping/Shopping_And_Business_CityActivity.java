/*
 * Home screen of the shopping and business-area section: it shows Store_Mall_Home_Page_Fragment in
 * the fragments container and routes the header buttons to the back action, the payment-method
 * screen and the invoice screen. initView also adds the activity to
 * ExitClient.activityListShopping and reads the current user.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.fragment.Store_Mall_Home_Page_Fragment;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

/**
 * 商超商圈主页
 */
public class Shopping_And_Business_CityActivity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private ImageView header_left;
    private TextView shangqing, xiangqing;
    private User user;

    private Store_Mall_Home_Page_Fragment store_mall_home_page_fragment;

    /**
     * Uses FLAG_ACTIVITY_REORDER_TO_FRONT, so an instance already in the task is brought forward
     * instead of a second one being created.
     */
    public static void lanuch(Context c) {
        Intent intent = new Intent(c, Shopping_And_Business_CityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        c.startActivity(intent);
    }

    @Override
    protected void initView() {
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        header_left=(ImageView)findViewById(R.id.header_left);
        shangqing=(TextView)findViewById(R.id.shangqing);
        xiangqing=(TextView)findViewById(R.id.xiangqing);
        header_left.setOnClickListener(this);
        shangqing.setOnClickListener(this);
        xiangqing.setOnClickListener(this);
        store_mall_home_page_fragment = new  Store_Mall_Home_Page_Fragment();
        changeFragment(store_mall_home_page_fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            doBack();
        } else if (id == R.id.shangqing) {
            Shopping_Payment_Method_Activity.lanuch(this);
        } else if (id == R.id.xiangqing) {
            Invoice_Activity.lanuch(this);
        }
    }

    /**
     * Replaces whatever fills R.id.fragments with the given fragment, using a fade; commit
     * schedules the change on the main thread rather than applying it at once.
     */
    void changeFragment(Fragment fragment) {
        FragmentManager fmanager = getFragmentManager();
        FragmentTransaction transaction = fmanager.beginTransaction();

        transaction.replace(R.id.fragments, fragment);
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shop_and_business_city_activity;
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * Passes the dialog result to the base class, always dismisses the dialog, and calls goSetting
     * only when the first flag is true.
     */
    @Override
    public void onClick(Dialog dialog, boolean b, boolean b1) {
        super.onClick(dialog, b, b1);
        dialog.dismiss();
        if (b) {
            goSetting();
        }
    }
}
