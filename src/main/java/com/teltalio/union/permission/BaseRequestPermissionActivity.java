/*
 * Base activity for plain screens that turns a permission check result into a CommomDialog and, on
 * confirm, sends the user to the app's settings page. It mirrors the fragment variant but handles
 * the dialog's close callback itself.
 */
package com.teltalio.union.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.teltalio.union.R;
import com.teltalio.union.view.CommomDialog;

public class BaseRequestPermissionActivity extends PermissionController implements CommomDialog.OnCloseListener {
    CommomDialog commomDialog;
    private Context context;
    public int tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void onCheckResult(int inTag, String msg) {
        this.tag = inTag;
        String s = RequestPermissionProcess.getInstance(BaseRequestPermissionActivity.this).getDialogHintContext(msg);
        showPermissionDialog(s);
    }

    /**
     * The dialog is dismissed on either button; settings open only on confirm and only from API
     * 23, where permissions can be granted at run time.
     */
    @Override
    public void onClick(Dialog dialog, boolean confirm, boolean closeFamily) {
        dialog.dismiss();
        if (confirm) {
            if (Build.VERSION.SDK_INT >= 23){
                goSetting();
            }
        }
    }

    public void showPermissionDialog(String msg) {
        commomDialog = new CommomDialog(context, R.style.dialog, msg, this);
        commomDialog.show();
    }

    protected void goNotification() {
        if (Build.VERSION.SDK_INT >= 1) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (Build.VERSION.SDK_INT >= 21) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    public void goSetting() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            // NEW_TASK is added here, unlike in the fragment variant.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

}
