/*
 * Dialog for exchanging credit: it shows the current user's credit balance, optional ratio and
 * assets texts, and a field for the amount. Cancel dismisses it. Submit hands the dialog and the
 * raw input text to the OnCloseListener without dismissing or checking the input, so the listener
 * decides what follows.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.util.StringUtil;

public class ExchangeDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private TextView ratioTxt, assetsTxt, submitTxt, cancelTxt;

    private EditText inputCredit;

    private String ratio;

    private String assets;

    private OnCloseListener listener;

    private TextView credit_blanace;
    /**
     * Leaves ratio, assets and listener null, so the ratio and assets views keep their layout text
     * and submit does nothing.
     */
    public ExchangeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public ExchangeDialog(Context context, int theme, String assets, String ratio, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.assets = assets;
        this.ratio = ratio;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set before initView because its findViewById calls need the inflated layout.
        setContentView(R.layout.dialog_exchange);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        ratioTxt = (TextView) findViewById(R.id.ratio);
        assetsTxt = (TextView) findViewById(R.id.assets_number);
        credit_blanace = (TextView) findViewById(R.id.credit_blanace);
        submitTxt = (TextView) findViewById(R.id.submit);
        inputCredit = (EditText) findViewById(R.id.inputCredit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        credit_blanace.setText(UnionApplication.getCurrentUser().getBAInfo().getCredit());
        // A null or empty ratio or assets leaves the layout's default text in place.
        if(!StringUtil.isEmpty(ratio)){
            ratioTxt.setText(ratio);
        }
        if(!StringUtil.isEmpty(assets)){
            assetsTxt.setText(assets);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.submit:
                // Submit does not dismiss; the listener receives the dialog so it can close it
                // when done.
                if (listener != null) {
                    listener.confirm(this, inputCredit.getText().toString());
                }
                break;
        }
    }

    public interface OnCloseListener {
        void confirm(Dialog dialog, String str);
    }
}
