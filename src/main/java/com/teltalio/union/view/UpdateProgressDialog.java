/*
 * Dialog showing a numeric progress bar and a cancel text. onCreate inflates the layout and looks
 * up the views, so updateProgree works only once the dialog has been shown. Tapping cancel
 * dismisses the dialog and then reports to the UpdateCancelListener.
 */
package com.teltalio.union.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.util.NumberProgressBar;

public class UpdateProgressDialog extends Dialog implements View.OnClickListener{

    private UpdateCancelListener listener;
    private Context mContext;

    private NumberProgressBar numberProgressBar;
    private TextView cancelTxt;
    private String title;


    public UpdateProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_progress);
        // Touching outside cannot close the dialog; only the cancel text ends it.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView(){
        numberProgressBar = (NumberProgressBar)findViewById(R.id.number_bar);
        cancelTxt = (TextView)findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

    }

    public UpdateProgressDialog(Context context, int themeResId, UpdateCancelListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    public void updateProgree(int progree){
        numberProgressBar.setProgress(progree);
    }

    @Override
    public void onClick(View v) {
        // With the one-argument constructor the listener stays null, so the cancel text then does
        // nothing.
        if(v.getId() == R.id.cancel && listener != null){
            dismiss();
            listener.onCancel(this);
        }
    }

    public interface UpdateCancelListener{
        void onCancel(Dialog dialog);
    }
}
