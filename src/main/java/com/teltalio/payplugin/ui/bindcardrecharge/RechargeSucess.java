/*
 * Success screen built from the plugin_pay_sucess layout. It holds the order passed in by the
 * caller. In init it wires only the confirm button, which reports completion to the listener with
 * an empty string, leading to the signature step in BindCardRecharge.
 */
package com.teltalio.payplugin.ui.bindcardrecharge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;

public class RechargeSucess extends BaseView implements View.OnClickListener {
    private BindCardRechargeOrder order;
    
    public RechargeSucess(Context context) {
        super(context);
    }
    
    @Override
    public void init() {
        getContentView().findViewById(R.id.confirm).setOnClickListener(this);
    }
    
    /**
     * Appends the value to whatever text the TextView already has, so a second call for the same
     * id repeats it. A null value changes nothing.
     */
    private void setContent(int id, String content) {
        if(content != null){
            TextView textView = (TextView)getContentView().findViewById(id);
            String preText = textView.getText().toString();
            textView.setText(preText + content);
        }
    }
    
    public void setOrder(BindCardRechargeOrder order){
        this.order = order;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_pay_sucess;
    }

    @Override
    public void onClick(View v){
        if(mBaseViewListener!=null){
            mBaseViewListener.onCompelete("");
        }
        
    }
    
    
}
