/*
 * Dialog fragment for editing a name. getInstance builds it with a prefill and a listener, and
 * records it in the static instance field. The view is inflated once and reused, and init prefills
 * the text with the cursor at its end. Cancel dismisses and reports cancellation. The other button
 * passes the trimmed text to the listener without dismissing, then clears the static instance.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;
import com.teltalio.util.StringUtil;

/**
 * 修改姓名
 */
public class UpdateUserNameDialog extends DialogFragment implements View.OnClickListener{

    private View contentView;
    private EditText et;
    private TextView cancel,ok;
    private UpdateUserNameListener listener;
    private Context mContext;
    private String nameHint = "";

    /**
     * Set by getInstance and cleared only by the confirm path, so it still refers to the dialog
     * after a cancel.
     */
    public static UpdateUserNameDialog instance;

    public UpdateUserNameDialog(){
    }

    public static UpdateUserNameDialog getInstance(String nameHint, UpdateUserNameListener listener){
        instance = new UpdateUserNameDialog();
        instance.setListener(listener);
        instance.nameHint = nameHint;
        return instance;
    }

    public void setListener(UpdateUserNameListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
        // Uses a transparent window background, and neither back nor an outside touch can close
        // the dialog, so the user must pick a button.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        if(contentView == null) {
            contentView = inflater.inflate(R.layout.update_username, container, false);
            init();
        }else{
            ((ViewGroup)contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    public View getContentView(){
        return contentView;
    }

    void init(){
        et = (EditText)contentView.findViewById(R.id.update_name);
        StringUtil.setEditTextInhibitInputSpeChat(et);
        if(!StringUtil.isEmpty(nameHint)){
            et.setText(nameHint);
            Editable etable = et.getText();
            // Places the cursor after the prefilled text.
            Selection.setSelection(etable, etable.length());
        }
        cancel = (TextView)contentView.findViewById(R.id.cancel);
        ok = (TextView)contentView.findViewById(R.id.ok);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    public interface UpdateUserNameListener{
        void updateUserNameOk(String username);
        void updateUserNameCancel();
    }

    @Override
    public void onClick(View v) {
        // Any view other than cancel counts as confirm.
        if(v == cancel){
            dismiss();
            if(listener != null){
                listener.updateUserNameCancel();
            }
        }else{
            if(listener != null){
                String name = et.getText().toString().trim();
                listener.updateUserNameOk(name);
            }
            instance = null;
        }
    }
}
