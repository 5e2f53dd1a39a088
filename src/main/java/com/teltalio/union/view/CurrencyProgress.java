/*
 * Progress dialog with an optional message, created, configured and shown in a single call to
 * show.
 */
package com.teltalio.union.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltalio.union.R;

public class CurrencyProgress extends  Dialog {

    public CurrencyProgress(Context context, int themeResId) {
        super(context,themeResId);
    }


    /**
     * Returns the shown dialog so the caller can dismiss it; a null or empty message hides the
     * message view, and cancelable decides whether back closes it.
     */
    public static CurrencyProgress show(Context context, CharSequence message, boolean cancelable) {
        CurrencyProgress dialog = new CurrencyProgress(context, R.style.Currency_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_currency);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(cancelable);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The attributes are edited and then reapplied with setAttributes, so the centering and
        // the light 0.2 dim take effect together.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
