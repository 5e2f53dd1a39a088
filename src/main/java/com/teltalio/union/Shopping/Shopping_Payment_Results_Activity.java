/*
 * Shows the payment result screen, with a three-column grid of items and a done button in the
 * header. The grid receives a fixed list of six strings built in initView. The done button calls
 * ExitClient.exitClienShopping; ExitClient also holds the shopping activity list that each
 * shopping screen here adds itself to.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_lingshi_Adapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.List;

public class Shopping_Payment_Results_Activity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private RecyclerView shopping_lingshi;

    private List<String> List;
    private Shopping_lingshi_Adapter shopping_lingshi_adapter;
    private TextView totalincome,thismonthincome,head_address_add;
    private Button start;

    public static void lanuch(Context context) {
        Intent intent = new Intent(context,
                Shopping_Payment_Results_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.setTitle("支付结果");
        ExitClient.activityListShopping.add(this);

        head_address_add = findViewById(R.id.head_address_add);
        // The header's right-hand text view becomes visible and is relabelled as the done button;
        // the anonymous listener set further down replaces the activity listener set here, so
        // clicks on it go only to ExitClient.
        head_address_add.setVisibility(View.VISIBLE);
        head_address_add.setText("完成");
        head_address_add.setTextSize(16);
        head_address_add.setOnClickListener(this);
        user = UnionApplication.getCurrentUser();

        List = new ArrayList<>();
        // Six entries, each labelled with its index from 0 to 5, are what the grid adapter
        // receives.
        for (int i = 0; i < 6; i++) {
            List.add("my love " + i);
        }

        shopping_lingshi = (RecyclerView) findViewById(R.id.Hot_Commodities_GengDuo);
        // With three columns, the six entries form two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        shopping_lingshi.setLayoutManager(layoutManager);
        shopping_lingshi_adapter = new Shopping_lingshi_Adapter(List);
        shopping_lingshi.setAdapter(shopping_lingshi_adapter);
        shopping_lingshi_adapter.notifyDataSetChanged();
        head_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to ExitClient.exitClienShopping; each shopping screen shown here added
                // itself to ExitClient.activityListShopping during setup.
                ExitClient.exitClienShopping();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back header is handled here; the done button has its own listener.
        if (v.getId() == R.id.header_left) {
            doBack();
        }
    }


    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean btnOk, boolean needFinish) {
        super.onClick(dialog, btnOk, needFinish);
        dialog.dismiss();
        if (btnOk) {
            goSetting();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_payment_results_activity;
    }
}
