/*
 * Shows an invoice-information screen whose two check boxes switch which of the geren and gongsi
 * layouts is visible. initView adds the screen to ExitClient.activityListShopping and attaches one
 * listener to each box. The only view click the activity handles itself is header_left, which goes
 * back. The dialog callback dismisses the dialog and calls goSetting only on confirm.
 */
package com.teltalio.union.Shopping;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class Invoice_Activity  extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";
    private User user;
    private CheckBox boy_id,girl_id;
    private LinearLayout geren,gongsi;
    private RadioGroup radioGroup_sex_id;
    public static void  lanuch(Context context){
        Intent i = new Intent(context, Invoice_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }
    @Override
    protected void initView() {
        super.setTitle("发票信息");
        user = UnionApplication.getCurrentUser();
        ExitClient.activityListShopping.add(this);
        boy_id=findViewById(R.id.boy_id);
        girl_id=findViewById(R.id.girl_id);
        radioGroup_sex_id=findViewById(R.id.radioGroup_sex_id);
        geren=findViewById(R.id.geren);
        gongsi=findViewById(R.id.gongsi);
        // Each listener acts on every click, whether the click checks or unchecks the box, so the
        // box tapped last decides which layout shows. boy_id shows geren and hides gongsi, and
        // girl_id does the reverse.
        boy_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                geren.setVisibility(View.VISIBLE);
                gongsi.setVisibility(View.GONE);
            }
        });
        girl_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                geren.setVisibility(View.GONE);
                gongsi.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                doBack();
                break;
        }
    }


    @Override
    protected void doBack() {
        super.doBack();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.invoice_activity;
    }

    /**
     * super.onClick runs before the dismiss, and the cancel flag is used only by the base class.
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
