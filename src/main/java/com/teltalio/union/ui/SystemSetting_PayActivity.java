/*
 * Builds the pay-limit settings screen, registered in ExitClient.activityListShopping. Its only
 * row, payseh, opens SystemSetting_Pay_InfoActivity, and header_left goes back through doBack. Its
 * permission-dialog callback dismisses the dialog and opens system settings when asked.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class SystemSetting_PayActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo"; 
    /**
     * REORDER_TO_FRONT reuses an instance already in the task instead of creating another.
     */
    public static void lanuch(Context context){
        Intent i = new Intent(context,SystemSetting_PayActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         context.startActivity(i);
     }


    private User user;


    @Override
    protected int getLayoutId() {
        return R.layout.systensetting_pay;
    }

    @Override
    protected void initView() {
        super.setTitle("支付限额设置");
        ExitClient.activityListShopping.add(this);
        user=UnionApplication.getCurrentUser();
        findViewById(R.id.payseh).setOnClickListener(this);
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
		} else if (id == R.id.payseh) {
                // Opens the pay-limit detail screen, which is also launched with REORDER_TO_FRONT.
                SystemSetting_Pay_InfoActivity.lanuch(this);
		}
		
	}


    
    @Override
    protected void doBack() {
        super.doBack();
    }

	/**
	 * The base class runs first; then the dialog is dismissed, and system settings open only when
	 * gotoSetting is true.
	 */
	@Override
	public void onClick(Dialog dialog, boolean gotoSetting, boolean isYes) {
		 super.onClick(dialog, gotoSetting, isYes);
	        dialog.dismiss();
	        if (gotoSetting) {
	            goSetting();
	        }
	}



}
