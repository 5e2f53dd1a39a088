/*
 * Base activity for fragment screens that shows a permission hint dialog, opens system or app
 * settings, and hides the soft keyboard on touches outside the focused text field. onCheckResult
 * records the tag and shows a CommomDialog whose close callback comes back to this class.
 * dispatchTouchEvent checks each press before passing the event on, so the keyboard logic never
 * swallows touches.
 */
package com.teltalio.union.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.teltalio.union.R;
import com.teltalio.union.view.CommomDialog;

public class BaseFragmentRequestPermissionActivity extends FragmentPermissionController implements CommomDialog.OnCloseListener {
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
        // Stored in the public tag field, where it can still be read after the dialog closes.
        this.tag = inTag;
        // RequestPermissionProcess turns the raw message into the dialog text before display.
        String s = RequestPermissionProcess.getInstance(BaseFragmentRequestPermissionActivity.this).getDialogHintContext(msg);
        showPermissionDialog(s);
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
        // From API 9, the app's own details screen is opened by package URI; older systems are
        // sent to the settings app's InstalledAppDetails with the package name as an extra.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }
    /**
     * Does nothing here: unlike BaseRequestPermissionActivity, it neither dismisses the dialog nor
     * opens settings on confirm.
     */
    @Override
    public void onClick(Dialog dialog, boolean confirm, boolean closeFamily) {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always forwarded, so a press that hides the keyboard still reaches its
        // target.
        return super.dispatchTouchEvent(ev);
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            // 获得当前得到焦点的View的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The bounds are strict, so a press exactly on an edge counts as outside. For example,
            // a 300x80 field at (100, 200) keeps the keyboard for a press at (150, 240) and hides
            // it for one at (50, 240).
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 隐藏软件盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
