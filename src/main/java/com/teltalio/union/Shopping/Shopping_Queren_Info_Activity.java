/*
 * Shows a confirmation screen with a three-column grid of six placeholder strings and a confirm
 * button that opens Fill_In_The_OrderActivity. onCreate registers the activity in ExitClient's
 * shopping list, sets the layout, then calls initView to wire the grid and the button. The
 * bitmap-cutting callbacks required by ImageUtils.NeedCutBitmapListener are left empty.
 */
package com.teltalio.union.Shopping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.adapder.Shopping_Leixing_Adapter;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class Shopping_Queren_Info_Activity extends FragmentActivity implements ImageUtils.NeedCutBitmapListener, View.OnClickListener {

    private String tag = "SelfBusinessCityActivity";
    private RecyclerView Hot_Commodities_GengDuo;
    private List<String> List;
    private Shopping_Leixing_Adapter adapter;
    private Button queding;


    /**
     * Starts this screen with no extras, so nothing from the caller changes what the grid shows.
     */
    public static void lanuch(Context context) {
        Intent intent = new Intent(context, Shopping_Queren_Info_Activity.class);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so each new instance is added to the static list again.
        ExitClient.activityListShopping.add(this);

        setContentView(R.layout.shopping_queren_info);
        initView();

    }

    private void initView() {
        List = new ArrayList<>();
        // Fills items "my love 0" to "my love 5"; with three columns this lays out as two rows of
        // three.
        for (int i = 0; i < 6; i++) {
            List.add("my love " + i);
        }
        Hot_Commodities_GengDuo = (RecyclerView) findViewById(R.id.Hot_Commodities_GengDuo);
        GridLayoutManager layoutManage = new GridLayoutManager(this, 3);
        Hot_Commodities_GengDuo.setLayoutManager(layoutManage);

        adapter = new Shopping_Leixing_Adapter(List);
        Hot_Commodities_GengDuo.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        queding = (Button) findViewById(R.id.queding);

        queding.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the confirm button is handled; any other view routed here falls through the
            // switch with no effect.
            case R.id.queding:
                Fill_In_The_OrderActivity.lanuch(this);

                break;

        }
    }


    @Override
    public void cutBitmap(View imgView, Bitmap newBmp, String path) {

    }

    @Override
    public void cutBitmapError(View imgView, int errcode) {

    }
}
