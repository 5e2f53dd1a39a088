/*
 * Presents the payment method screen. The start button opens a dialog with a password entry view,
 * and the close icon opens a dialog that asks whether to leave. When the password view reports
 * that entry is finished, the dialog closes and the payment results screen opens. In the leave
 * dialog, one button finishes this activity and the other only closes the dialog so the user can
 * continue.
 */
package com.teltalio.union.Shopping;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;

public class Shopping_Payment_Method_Activity extends BaseFragmentRequestPermissionActivity {

    private static String TAG = "UpdateUserinfo";
    private User user;
    private Button start;
    private PayPwdEditText payPwdEditText;
    private ImageView guanbi;


    public static void lanuch(Context context) {
        Intent intent = new Intent(context,
                Shopping_Payment_Method_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Registers the screen in ExitClient's shared shopping list and reads the current user
        // from the application.
        ExitClient.activityListShopping.add(this);
        user = UnionApplication.getCurrentUser();
        start = (Button) findViewById(R.id.start);
        start.setOnClickListener(this);
        guanbi = (ImageView) findViewById(R.id.guanbi);
        guanbi.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The handled ids are the back header, the start button and the close icon.
        if (id == R.id.header_left) {
            doBack();
        } else if (id == R.id.start) {
            dialog();
        } else if (id == R.id.guanbi) {
            dialogtishi();
        }
    }

    private void dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.new_user_payment, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before the custom view is set on its window, so the custom view
        // replaces the default AlertDialog content.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM on its window by default; clearing it lets the
        // soft keyboard appear for the password entry in the custom layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);// 失去焦点不能退出
        ImageView lis1 = (ImageView) view.findViewById(R.id.lis1);
        lis1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The field is looked up inside the newly inflated dialog layout, so it points to a new
        // view each time the dialog opens.
        payPwdEditText = (PayPwdEditText) view.findViewById(R.id.ppe_pwd);
        payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color
                .usercard_light_hei, R.color.usercard_light_hei, 35);
        // When entry is complete, the dialog is dismissed first and the payment results screen is
        // started after that.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                dialog.dismiss();
                payPwdEditText.getPwdText().toString();
                Shopping_Payment_Results_Activity.lanuch(Shopping_Payment_Method_Activity.this);
            }
        });
    }

    /**
     * Leave confirmation: litao dismisses the dialog and finishes this activity, while jixu only
     * dismisses the dialog.
     */
    private void dialogtishi() {
        View view = LayoutInflater.from(this).inflate(R.layout.new_payment_tishi, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);// 失去焦点不能退出
        Button litao = (Button) view.findViewById(R.id.litao);

        Button jixu = (Button) view.findViewById(R.id.jixu);
        litao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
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
        return R.layout.shopping_payment_method;
    }
}
