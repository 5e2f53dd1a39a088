/*
 * Builds a loading dialog through createDialog, with a transparent window and a message line whose
 * text setMessage changes. Back press cancels it, outside taps don't. Each call to createDialog
 * stores its newest instance in a static field.
 */
package com.teltalio.union;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

public class AnimationDelog extends Dialog {

    /**
     * Replaced on every createDialog call, so it holds only the most recent dialog.
     */
    private static AnimationDelog customProgressDialog = null;
    /**
     * 加载框提示语
     */
    private TextView tvMessage;
    private Context context = null;

    /**
     * Dialogs built with either constructor have no tvMessage; only createDialog looks it up.
     */
    public AnimationDelog(Context context) {
        super(context);
        this.context = context;
    }

    public AnimationDelog(Context context, int theme) {
        super(context,theme);
    }

    public static AnimationDelog createDialog(Context context) {
        customProgressDialog = new AnimationDelog(context,R.style.dialogaddress);
        customProgressDialog.setContentView(R.layout.activity_animation_delog);
        customProgressDialog.tvMessage = customProgressDialog.findViewById(R.id.id_tv_loadingmsg);
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setCancelable(true);
        customProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return customProgressDialog;
    }

    /**
     * 设置加载框提示语
     * 
     * @param msg
     */
    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }
}
