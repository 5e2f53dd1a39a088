/*
 * A tab container for the promotion screens. The "收益" tab hosts PromotionProfitActivity, and the
 * "总数" tab hosts PromotionMemberActivity. The header's back image closes the container.
 */
package com.teltalio.union.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.teltalio.union.R;
import com.teltalio.union.address.promotion.PromotionMemberActivity;
import com.teltalio.union.address.promotion.PromotionProfitActivity;
import com.teltalio.union.enity.User;

public class Promotin_ClassificationActivity extends TabActivity {
    private User user;
    private ImageView header_left;

    public static void lanuch(Context context) {
        Intent intent = new Intent(context,Promotin_ClassificationActivity.class);
        // If an instance already exists in the task, it is brought to the front instead of a new
        // one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.promotin_classificationactivity);
        TabHost tabHost = getTabHost();
        // The first tab added, profit, is the one shown on opening.
        tabHost.addTab(tabHost.newTabSpec("record").setIndicator("收益").setContent(new Intent(this, PromotionProfitActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("contact").setIndicator("总数").setContent(new Intent(this,PromotionMemberActivity.class)));
        header_left=(ImageView) findViewById(R.id.header_left);
        header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Promotin_ClassificationActivity.this.finish();
            }
        });

    }

}
