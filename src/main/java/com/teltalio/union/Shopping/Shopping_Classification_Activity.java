/*
 * Category screen that shows one list of nine generated labels twice: as a three-column grid in
 * classification_enirong and as a vertical list in classification_fenlei, each through its own
 * adapter. Only the header's back button is handled among view clicks. The dialog callback
 * dismisses the dialog after passing the result to the base class, and calls goSetting when the
 * first flag is true.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Classification_Adapter;
import com.teltalio.union.Shopping.adapder.Shopping_Classification_NeiRong_Adapter;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

import java.util.ArrayList;
import java.util.List;

public class Shopping_Classification_Activity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";

    private Shopping_Classification_NeiRong_Adapter shopping_classification_neiRong_adapter;
    private Shopping_Classification_Adapter shopping_classification_adapter;
    private RecyclerView Hot_Commodities_GengDuo;
    private RecyclerView classification_fenlei;
    private List<String> mList;
    private User user;

    /**
     * Uses FLAG_ACTIVITY_REORDER_TO_FRONT, so an instance already in the task is brought forward
     * instead of a second one being started.
     */
    public static void lanuch(Context c) {
        Intent intent = new Intent(c, Shopping_Classification_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        c.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.setTitle("分类");
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        // Nine entries, "my love 0" to "my love 8", are built once here, and both adapters are
        // handed this same list.
        mList = new ArrayList<String>();
        for (int i = 0; i < 9; i++) {
            mList.add("my love " + i);
        }

        Hot_Commodities_GengDuo = (RecyclerView) findViewById(R.id.classification_enirong);
        shopping_classification_neiRong_adapter = new Shopping_Classification_NeiRong_Adapter(mList, this);
        // With three columns, the nine entries fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        Hot_Commodities_GengDuo.setLayoutManager(gridLayoutManager);
        Hot_Commodities_GengDuo.setAdapter(shopping_classification_neiRong_adapter);
        shopping_classification_neiRong_adapter.notifyDataSetChanged();

        classification_fenlei = (RecyclerView) findViewById(R.id.classification_fenlei);
        shopping_classification_adapter = new Shopping_Classification_Adapter(mList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        classification_fenlei.setLayoutManager(layoutManager1);
        classification_fenlei.setAdapter(shopping_classification_adapter);
        shopping_classification_adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clicks on any view other than the header's back button do nothing here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.header_left) {
            doBack();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_classification_activity;
    }

    @Override
    protected void doBack() {
        super.doBack();
    }


    /**
     * The base class sees the result first; then the dialog is always dismissed.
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
