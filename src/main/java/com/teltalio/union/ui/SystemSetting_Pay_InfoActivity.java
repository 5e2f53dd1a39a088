/*
 * Builds the pay-limit detail screen, titled with a header right button labelled "完成". Both
 * doRight and a click on header_right_tv finish the screen, and header_left goes back through
 * doBack. The activity joins ExitClient.activityListShopping and shares the permission-dialog
 * handling of the sibling settings screens.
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

public class SystemSetting_Pay_InfoActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo"; 
    public static void lanuch(Context context){
        Intent i = new Intent(context,SystemSetting_Pay_InfoActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         context.startActivity(i);
     }


    private User user;

    /**
     * The base header's right action closes this screen without saving anything here.
     */
    @Override
    protected void doRight() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.systensetting_pay_info;
    }

    @Override
    protected void initView() {
        super.setTitle("支付限额");
        setRight("完成",0);
        ExitClient.activityListShopping.add(this);
        // Routes the right header text through this activity's onClick, where it finishes the
        // screen.
        findViewById(R.id.header_right_tv).setOnClickListener(this);
        user=UnionApplication.getCurrentUser();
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
		} else if (id == R.id.header_right_tv) {
                finish();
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
