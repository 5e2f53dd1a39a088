package com.teltalio.union.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.payplugin.view.KeyBoard;
import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;

/**
 * Shows a bottom-anchored, full-width dialog for entering a payment password. The label above the
 * field depends on the type set by setShowData. Completed input from PayPwdEditText is forwarded
 * to intputFinsh, while the back key and the doleft image both report cancel. setShowData must be
 * called before the first onCreateView, because the label is only set when the view is first
 * built.
 */
public class MallInputPWDailogBottome extends DialogFragment implements View.OnClickListener,PayPwdEditText.OnTextFinishListener,PayPwdEditText.BackListener
        {
	private View contentView;
	private KeyBoard mKeyBorad = null;
	private BottomInputPayPasswdListener listener;
	/**
	 * Stays 0 unless setShowData changes it. Any value other than the three TRANS_TYPE constants
	 * hides the label.
	 */
	private int type  =0;
	private static int TRANS_TYPE = 1;
	private static int TRANS_TYPE_ACCOUNT = 2;
	private static int TRANS_TYPE_MIANXIQIS = 3;
	private String info;
	PayPwdEditText payPwdEditText;

	public void setListener(BottomInputPayPasswdListener listener){
	    this.listener=listener;
	}

	public void setShowData(int type,String info){
		this.type = type;
		this.info = info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		Window window = getDialog().getWindow();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // The back key is consumed and turned into listener.cancel() only when a listener exists.
        // Otherwise it falls through, and the dialog still stays open because it is not
        // cancelable.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog,
                                 int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (listener != null) {
                        listener.cancel();
                        return true;
                    }
                }
                return false;
            }
        });



	    // The view is inflated and configured once. Later calls detach the cached view from its
	    // old parent, because a view can have only one parent.
	    if(contentView==null){
	    	contentView =inflater.inflate(R.layout.input_password_bottom, (ViewGroup)window.findViewById(android.R.id.content), false);
			TextView tv = (TextView)contentView.findViewById(R.id.transType);
			if(type == TRANS_TYPE){
				// The card-number label is the only one that includes the info string passed to
				// setShowData.
				tv.setText("会员卡号:"+info);
			}else if(type == TRANS_TYPE_ACCOUNT){
				tv.setText("账户余额支付");
			}else if(type == TRANS_TYPE_MIANXIQIS){
				tv.setText("汇通卡额度支付");
			}else{
				tv.setVisibility(View.GONE);
			}
			((ImageView)contentView.findViewById(R.id.doleft)).setOnClickListener(this);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window layout goes full width with wrapped height, and together with BOTTOM gravity
            // the dialog sits along the bottom edge of the screen.
            window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			window.setGravity(Gravity.BOTTOM);

           payPwdEditText=(PayPwdEditText)contentView.findViewById(R.id.ppe_pwd);
			payPwdEditText.initStyle(R.drawable.edit_num_bgs,6,0.33f,R.color.regist_tv1,R.color.black,40);
			payPwdEditText.setOnTextFinishListener(this);
			payPwdEditText.setBackListener(this);
          // ADJUST_RESIZE lets the window resize when the soft keyboard appears, so the
          // bottom-anchored field stays visible.
          window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }else{
	    	   ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

		return contentView;
	}

	@Override
	public void onClick(View v) {
		if(listener != null)
			listener.cancel();

	}

        @Override
        public void onFinish(String value) {
				// Called by PayPwdEditText once entry is complete; the entered value goes straight
				// to the listener.
				listener.intputFinsh(value);
        }

        @Override
        public void back() {
                // The edit field's back callback closes the dialog directly, without notifying the
                // listener.
                dismiss();
        }

		public interface  BottomInputPayPasswdListener{
		public void ok(String pwd);
		public void cancel();
		     public void intputFinsh(String pwd);
	}

}
