/*
 * Shows why a recharge failed, using the plugin_pay_error layout. The caller sets the message
 * before init. The confirm button reports completion to the listener with an empty string.
 */
package com.teltalio.payplugin.ui.bindcardrecharge;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltalio.payplugin.R;
import com.teltalio.payplugin.ui.BaseView;

public class RechargeError extends BaseView implements View.OnClickListener {
    private String errorMsg;
    public RechargeError(Context context){
        super(context);
    }
    
    @Override
    public void init() {
        // init must run after setErrorMsg, because it copies the message into the error_reason
        // view once.
        getContentView().findViewById(R.id.confirm).setOnClickListener(this);
      //显示详细信息
        setContent(R.id.error_reason, errorMsg);
    }
    
    /**
     * A null message leaves the layout text unchanged.
     */
    private void setContent(int id , String content){
        if(content != null){
            TextView textView = (TextView)getContentView().findViewById(id);
            textView.setText(content);
        }
    }
    
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.plugin_pay_error;
    }

    @Override
    public void onClick(View v){
        if(mBaseViewListener!=null){
            mBaseViewListener.onCompelete("");
        }
        
    }
    
}
