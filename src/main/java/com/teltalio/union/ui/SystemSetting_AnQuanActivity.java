/*
 * Builds the account settings and security screen. Its rows open login-password reset,
 * pay-password, a separate password screen and the pay-limit settings. The pay-password and
 * login-password rows first check UnionApplication.isLogin() and otherwise send the user to login.
 * The separate-password row is hidden or shown in initView from the MianXIQue string resource and
 * the register info passed in the intent. The activity adds itself to two ExitClient lists and
 * handles the permission-dialog callback of its base class.
 */
package com.teltalio.union.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.EncrptUtil;

public class SystemSetting_AnQuanActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
     * one. This intent carries no MianXiQia_Register_InFO extra, so initView then hides the
     * separate-password row.
     */
    public static void lanuch(Context context) {
        Intent i = new Intent(context, SystemSetting_AnQuanActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(i);
    }

    private User user;
    private TextView systemsetting_version;
    private TextView systemsetting_mianxiqiu_password;
    private TextView pay_password;
    private TextView shezhi;
    private PayPwdEditText payPwdEditText;
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;


    @Override
    protected int getLayoutId() {
        return R.layout.systensetting_anquan;
    }

    @Override
    protected void initView() {
        super.setTitle("账户设置与安全");
        ExitClient.activityListShopping.add(this);
        ExitClient.activityListPaw.add(this);
        user=UnionApplication.getCurrentUser();
        findViewById(R.id.systemsetting_password).setOnClickListener(this);
        findViewById(R.id.systemsetting_mianxiqiu_password).setOnClickListener(this);
        findViewById(R.id.shezhi).setOnClickListener(this);
        pay_password = (TextView) findViewById(R.id.pay_password);
        pay_password.setOnClickListener(this);
        mianXiQia_Register_inFO= (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");

        systemsetting_mianxiqiu_password = (TextView) findViewById(R.id.systemsetting_mianxiqiu_password);
        try {
            // The row is hidden when setPasswordFlag is "0". If the register info or its flag is
            // null, the resulting exception is caught below and hides the row as well.
            if (getString(R.string.MianXIQue)=="0"||mianXiQia_Register_inFO.getSetPasswordFlag().equals("0"))
                systemsetting_mianxiqiu_password.setVisibility(View.GONE);

        } catch (Exception e) {
            systemsetting_mianxiqiu_password.setVisibility(View.GONE);

        }
        // A resource value of "0" hides the row whatever the register info holds.
        if (getString(R.string.MianXIQue).equals("0")) {
            systemsetting_mianxiqiu_password.setVisibility(View.GONE);
        }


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
        } else if (id == R.id.pay_password) {
                if (!UnionApplication.isLogin()) {
                   gotoLogin();
                } else {
                    startActivity(new Intent(this,PawPasswordActivity.class));
                }
        } else if (id == R.id.systemsetting_password) {
                if (!UnionApplication.isLogin()) {
                    gotoLogin();
                } else {
                    Intent intent=new Intent(this, ResetLoginPasswordSMSActivity.class);
                    // Opens the SMS reset screen with type true.
                    intent.putExtra("type",true);
                    startActivity(intent);
                }
        } else if (id == R.id.systemsetting_mianxiqiu_password) {
                // Unlike the two rows above, this one opens without a login check.
                startActivity(new Intent(this, PawPassword_MianXiQieActivity.class));
        } else if (id == R.id.shezhi) {
                SystemSetting_PayActivity.lanuch(this);
        }

    }

    /**
     * Builds the same six-cell password dialog as the settings screen. The entered code is
     * MD5-hashed before it reaches getCash_Withdrawals.
     */
    private void dialog() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") final View textEntryView = inflater.inflate(R.layout.new_user_payment, null);
        @SuppressLint("ResourceType") final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        dialog.getWindow().setContentView(textEntryView);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);

        ImageView l1 = (ImageView) textEntryView.findViewById(R.id.lis1);
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        payPwdEditText = (PayPwdEditText) textEntryView.findViewById(R.id.ppe_pwd);
        payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                dialog.dismiss();
                String ma = payPwdEditText.getPwdText().toString();
                getCash_Withdrawals(EncrptUtil.getMd5String(ma));
            }


        });

    }

    /**
     * Finishes the main activity and this screen and opens login. Unlike the settings screen's
     * version, it adds no "tag" extra.
     */
    private void gotoLogin() {
        UnionApplication.mainActivity.finish();
        Intent  intent=new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void getCash_Withdrawals(String md5String) {


    }


    @Override
    protected void doBack() {
        super.doBack();
    }

    /**
     * The base class handles the permission dialog first. This override then dismisses it and
     * opens system settings only when gotoSetting is true; isYes is only passed up.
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
