/*
 * Shows a payment-password dialog inflated from the new_user_payment layout, where a
 * PayPwdEditText collects the code and passes it to the listener's ok when its onFinish callback
 * fires. The view is inflated once in init and reused across onCreateView calls. A click on the
 * lis1 view dismisses the dialog, while outside touches and the back key cannot.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;

public class NEWInputPasswordDialog extends DialogFragment {
    View view;
    PayPwdEditText payPwdEditText;
    LinearLayout lis1;
    private InputPayPasswdListener listener;

    public void setListener(InputPayPasswdListener listener){
        this.listener = listener;
    }
    private String pin = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

        // The view is built once; later calls detach it from its previous parent, because a View
        // may have only one parent.
        if (view == null) {
            init();
        } else
            ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    /**
     * Shows and hides the underlying Dialog directly instead of going through a fragment
     * transaction, so getDialog must already exist.
     */
    public void show(){
        getDialog().show();
    }

    @Override
    public void dismiss(){
        getDialog().dismiss();
    }

    private Context mContext;

    void init() {
        mContext = getActivity();
        view = LayoutInflater.from(mContext).inflate(R.layout.new_user_payment, null);
        lis1 = view.findViewById(R.id.lis1);
        lis1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        payPwdEditText = view.findViewById(R.id.ppe_pwd);
        // Configures the PIN field's background, six-position length and colours from resources
        // before any input arrives.
        payPwdEditText.initStyle(R.drawable.edit_num_bgs,6,0.33f,R.color.shopping_listview_tv
                ,R.color.shopping_listview_tv,20);
        // 设置输入完成后的监听
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // With no listener, the entered code is dropped and the dialog stays open.
                if(listener!=null){
                    listener.ok(str);
                }
            }
        });
    }

    public interface InputPayPasswdListener{
        public void ok(String payPasswd);
        public void cancel();
    }
}
