/*
 * Builds, entirely in code, a payment-password dialog that shows a masked account, order number,
 * amount and payment method above a row of six PIN cells and cancel/pay buttons. init lays the
 * rows out in one RelativeLayout chained by the numeric ids 1 to 9, sizing everything from
 * UnionApplication.SCREEN_WIDTH. A zero-width EditText receives the digits, and its watcher feeds
 * showInput, which fills cells with dots and enables the pay button only at six digits. Button
 * clicks, the payment-method row and the back key are passed to the InputPayPasswdListener, and no
 * code here dismisses the dialog itself.
 */
package com.teltalio.union.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;

import java.util.Timer;
import java.util.TimerTask;

public class MallInputPasswordDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Hidden field that actually receives the typed digits; the cells in inputs only mirror its
     * text.
     */
    private EditText et;
    private RelativeLayout contentView;
    /**
     * May be null; every callback site checks it before use.
     */
    private InputPayPasswdListener listener;
    /**
     * Fixes both the number of cells built and the length at which the pay button becomes enabled.
     */
    private final int PASSWORD_Length=6;

    private Button btnCancel, btnOk;
    /**
     * Row of cells and divider views built by getInputViews; showInput walks its children.
     */
    private ViewGroup inputs;
    /**
     * Last accepted input, never longer than six characters; used to roll back over-long text and
     * handed to ok.
     */
    private String pin = "";
    TextView tvPayType;
    /**
     * Set from the arguments in init or by setContent, and passed back through payTypeClick.
     */
    private String orderId = "";
    private String payMoney="";

    /**
     * With no listener, the back key is not consumed, but the dialog is non-cancelable, so it
     * stays open and the buttons do nothing.
     */
    public void setListener(InputPayPasswdListener listener){
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only contentView's own drawable is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Neither an outside touch nor the back key closes the dialog; closing is left to the
        // listener.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed and reported as a cancel only when a listener exists; other
                // keys keep their default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
                    listener.cancel();
                    return true;
                }
                return false;
            }
        });
        // The view tree is built once and reused; on a later call it is detached from its old
        // parent first, because a View can have only one parent and adding it again would throw.
        if (contentView == null) {
            init();
        } else
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    private Context mContext;

    void init() {
        // Arguments are read only on the first build; when there is no bundle, the empty-string
        // defaults stay.
        Bundle bundle = getArguments();
        String userAccount = "";
        if(bundle!=null){
            userAccount = bundle.getString("userAccount");
            orderId = bundle.getString("orderId");
            payMoney = bundle.getString("payMoney");
        }
        mContext = getActivity();
        contentView = new RelativeLayout(mContext);
        contentView.setBackgroundResource(R.drawable.bg_mall_inputpasswd);
        // Example: with a screen width of 1080, viewWidth is 1080 - 108 = 972 and tvWidth is 972 -
        // 97 = 875.
        int viewWidth = UnionApplication.SCREEN_WIDTH - UnionApplication.SCREEN_WIDTH / 10;
        int buttonMarginCount = 10;

        int tvWidth =viewWidth-viewWidth/buttonMarginCount;
        //输入框
        inputs = getInputViews(tvWidth);
        // The input row is as tall as one cell is wide (875 / 6 = 145 in the example), and this
        // height drives the spacing below.
        int tvInputHeight = inputs.getLayoutParams().height;

        //title
        TextView tvTitle = new TextView(mContext);
        tvTitle.setText("支付密码");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.rgb(131, 131, 131));
        tvTitle.setTextSize(16);
        Paint.FontMetrics textMetrics = tvTitle.getPaint().getFontMetrics();
        // Line height taken from the font's ascent and descent, plus 10 px of padding.
        int textHeight = (int) (Math.abs(textMetrics.ascent) + Math.abs(textMetrics.descent)) + 10;
        Drawable icon = getResources().getDrawable(R.drawable.app_logo);
        // The logo is scaled to one line tall and twice that wide, sitting left of the title text.
        icon.setBounds(0, 0, textHeight * 2, textHeight);
        tvTitle.setCompoundDrawablePadding(textHeight/5);
        tvTitle.setCompoundDrawables(icon, null, null, null);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, textHeight);
        titleParams.setMargins(0, 10, 0, 0);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvTitle.setLayoutParams(titleParams);
        // Ids 1 to 9 let the BELOW and ALIGN_LEFT rules chain the rows top to bottom; changing an
        // id means updating every rule that refers to it.
        tvTitle.setId(1);
        contentView.addView(tvTitle);

        tvUserAccount = new TextView(mContext);
        tvUserAccount.setGravity(Gravity.CENTER);
        tvUserAccount.setTextColor(Color.rgb(45, 45, 46));
        tvUserAccount.setTextSize(10);
        tvUserAccount.setGravity(Gravity.CENTER);
        // Only the last four characters are kept behind seven asterisks, e.g. "13812345678"
        // becomes "*******5678"; a null account or one of four characters or fewer leaves the text
        // empty.
        if(userAccount!=null && userAccount.length()>4){
            tvUserAccount.setText("*******"+userAccount.subSequence(userAccount.length()-4,userAccount.length()));
        }
        Paint.FontMetrics textMetricsTmp = tvUserAccount.getPaint().getFontMetrics();
        int textHeightTmp = (int) (Math.abs(textMetricsTmp.ascent) + Math.abs(textMetricsTmp.descent)) + 10;
        RelativeLayout.LayoutParams userAccountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, textHeightTmp);
        userAccountParams.addRule(RelativeLayout.BELOW, 1);
        tvUserAccount.setLayoutParams(userAccountParams);
        tvUserAccount.setId(2);
        contentView.addView(tvUserAccount);

        // viewHeight adds up each following row's height and vertical margins to size contentView
        // at the end of init.
        int viewHeight=0;
        viewHeight= viewHeight+userAccountParams.height+userAccountParams.topMargin+userAccountParams.bottomMargin;

        //订单号
        TextView tvOrderType = new TextView(mContext);
        tvOrderType.setText("订单编号: "+orderId);
        tvOrderType.setTextColor(Color.rgb(45, 45, 46));
        tvOrderType.setGravity(Gravity.CENTER_VERTICAL);
        tvOrderType.setTextSize(14);
        Paint.FontMetrics textMetricsType = tvOrderType.getPaint().getFontMetrics();
        // Vertical gaps come from the cell height: 145 / 3 = 48 before the input row and buttons,
        // and 48 / 2 = 24 between text rows.
        int inputSpace=tvInputHeight/3;
        int space=inputSpace/2;
        int textHeightType = (int) (Math.abs(textMetricsType.ascent) + Math.abs(textMetricsType.descent)) + 10;
        RelativeLayout.LayoutParams orderTypeParams = new RelativeLayout.LayoutParams(tvWidth, textHeightType);
        // The left inset of viewWidth / 20 is inherited by the lower rows, which ALIGN_LEFT to
        // this chain.
        orderTypeParams.setMargins(viewWidth/20,space,0,0);
        orderTypeParams.addRule(RelativeLayout.BELOW, 2);
        tvOrderType.setLayoutParams(orderTypeParams);
        tvOrderType.setId(3);
        contentView.addView(tvOrderType);
        tvOrderNo=tvOrderType;
        viewHeight= viewHeight+orderTypeParams.height+orderTypeParams.topMargin+orderTypeParams.bottomMargin;

        //小黑线
        View xian_tv = new View(mContext);
        RelativeLayout.LayoutParams xian_tvParams = new RelativeLayout.LayoutParams(tvWidth, 2);
        xian_tvParams.addRule(RelativeLayout.BELOW, 3);
        xian_tvParams.addRule(RelativeLayout.ALIGN_LEFT, 3);
        xian_tvParams.setMargins(0,space,0,0);
        xian_tv.setLayoutParams(xian_tvParams);
        xian_tv.setBackgroundColor(Color.rgb(131, 131, 131));
        xian_tv.setId(4);
        viewHeight+=xian_tvParams.height+xian_tvParams.topMargin+xian_tvParams.bottomMargin;
        contentView.addView(xian_tv);

        //支付金额
        TextView tvPayMoney= new TextView(mContext);
        tvPayMoney.setText(payMoney+" 元");
        RelativeLayout.LayoutParams payMoneyParams = new RelativeLayout.LayoutParams(viewWidth, textHeightType);
        payMoneyParams.setMargins(0,space,0,0);
        payMoneyParams.addRule(RelativeLayout.ALIGN_LEFT, 4);
        payMoneyParams.addRule(RelativeLayout.BELOW, 4);
        tvPayMoney.setLayoutParams(payMoneyParams);
        tvPayMoney.setGravity(Gravity.CENTER_VERTICAL);
        tvPayMoney.setTextColor(Color.rgb(45, 45, 46));
        tvPayMoney.setTextSize(14);
        tvPayMoney.setId(5);
        contentView.addView(tvPayMoney);
        viewHeight= viewHeight+payMoneyParams.height+payMoneyParams.topMargin+payMoneyParams.bottomMargin;

        this.tvPayMoney=tvPayMoney;
        //小黑线
        View xian_tv2 = new View(mContext);
        RelativeLayout.LayoutParams xian_tv2Params = new RelativeLayout.LayoutParams(tvWidth, 1);
        xian_tv2Params.setMargins(0,space,0,0);
        xian_tv2Params.addRule(RelativeLayout.ALIGN_LEFT, 5);
        xian_tv2Params.addRule(RelativeLayout.BELOW, 5);
        xian_tv2.setLayoutParams(xian_tv2Params);
        xian_tv2.setId(6);
        xian_tv2.setBackgroundColor(Color.rgb(131, 131, 131));
        viewHeight+=2;
        contentView.addView(xian_tv2);

        // 支付方式
        tvPayType = new TextView(mContext);
        tvPayType.setText("账户余额付款");
        RelativeLayout.LayoutParams paytypeParams = new RelativeLayout.LayoutParams(tvWidth, textHeightType);
        paytypeParams.setMargins(0,space,0,0);
        paytypeParams.addRule(RelativeLayout.ALIGN_LEFT, 6);
        paytypeParams.addRule(RelativeLayout.BELOW, 6);
        tvPayType.setGravity(Gravity.CENTER_VERTICAL);
        tvPayType.setLayoutParams(paytypeParams);
        tvPayType.setTextColor(Color.rgb(45, 45, 46));
        tvPayType.setTextSize(14);
        tvPayType.setId(7);
        Drawable d= getResources().getDrawable(R.drawable.arrow_right);
        tvPayType.setCompoundDrawablesWithIntrinsicBounds(null, null,d,null);
        contentView.addView(tvPayType);
        // This row is the only view other than the two buttons that hands clicks to this.onClick,
        // so it reaches the payTypeClick branch.
        tvPayType.setOnClickListener(this);
        viewHeight= viewHeight+paytypeParams.height+paytypeParams.bottomMargin+paytypeParams.topMargin;

        //输入框放置
        RelativeLayout.LayoutParams inputsParams = (RelativeLayout.LayoutParams) inputs.getLayoutParams();
        inputsParams.setMargins(0,inputSpace,0,0);
        inputsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        inputsParams.addRule(RelativeLayout.BELOW, 7);
        inputs.setId(8);
        contentView.addView(inputs);
        viewHeight+=(inputsParams.height+inputsParams.topMargin+inputsParams.bottomMargin);

        //<editor-fold desc="提交取消按钮">
        ViewGroup buttons = getButtons(tvWidth,tvInputHeight/4*3);
        RelativeLayout.LayoutParams buttnsParams = (RelativeLayout.LayoutParams) buttons.getLayoutParams();
        buttnsParams.setMargins(0, inputSpace, 0, 0);
        buttnsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttnsParams.addRule(RelativeLayout.BELOW, 8);
        buttons.setId(9);
        contentView.addView(buttons);
        //</editor-fold>
        viewHeight+=(buttnsParams.height+buttnsParams.bottomMargin+buttnsParams.topMargin);


        et = new EditText(mContext);
        // Zero width keeps the field out of sight while it still takes focus and keyboard input,
        // which the cells display.
        RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(0, space);
        etParams.addRule(RelativeLayout.BELOW, 9);
        et.setLayoutParams(etParams);;
        et.setBackgroundColor(Color.RED);
        contentView.addView(et);
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole text on each change; showInput may call setText, which runs this
                // watcher once more with the restored pin.
                String text = et.getText().toString();
                showInput(text);
            }
        });

        // The keyboard is requested as soon as the view is built, so typing can start without a
        // tap.
        showKeyBorad(et);
        viewHeight+=(etParams.height+etParams.bottomMargin+etParams.topMargin);
        // Final size: the full viewWidth and the accumulated height.
        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(viewWidth, viewHeight);
        contentView.setLayoutParams(contentParams);
    }

    /**
     * Valid only after init has created tvPayType.
     */
    public void setPayType_tv(String payType_tv){
        tvPayType.setText(payType_tv);
    }

    /**
     * 输入密码的切换
     */
    private void showInput(String input) {
        // Text longer than six characters is replaced by the previous pin; that setText re-enters
        // the watcher with at most six characters, which then takes the normal path.
        if (input.length() > PASSWORD_Length) {
            et.setText(pin);
            return;
        }

        pin = input;
        int len = pin.length();
        int count = inputs.getChildCount();
        // Children alternate between a cell TextView and a plain divider View, and instanceof
        // skips the dividers. Example: pin "123" puts a dot in the first three cells and clears
        // the last three.
        for (int i = 0; i < count; i++) {
            View v =  inputs.getChildAt(i);
            if (v instanceof TextView) {
                if (len > 0) {
                    ((TextView) v).setText("●");
                    len--;
                } else
                    ((TextView) v).setText("");
            }
        }
        // Pay is enabled only at exactly six digits; deleting any digit disables it again.
        if(pin.length()==PASSWORD_Length) {
            btnOk.setEnabled(true);
        } else {
            btnOk.setEnabled(false);
        }
    }


    /**
     * viewWidth here is the row width (init passes tvWidth). Each of the six square cells is
     * viewWidth / 6 wide and is followed by a 1 px divider, and the row is one cell tall. Tapping
     * the row reopens the keyboard for the hidden field, which cannot be tapped itself.
     */
    private ViewGroup getInputViews(int viewWidth){
        int lineCount = PASSWORD_Length;
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        int tvWidth =viewWidth/lineCount;
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(viewWidth, tvWidth);
        ll.setBackgroundResource(R.drawable.bg_inputpwd_line);
        ll.setLayoutParams(llParams);

        for(int i=0;i<lineCount;i++) {
            TextView tv = new TextView(mContext);
            tv.setTextSize(14);
            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            tv.setSingleLine();
            tv.setCursorVisible(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tvWidth,tvWidth);
            tv.setLayoutParams(lp);
            ll.addView(tv);
            View v = new View(mContext);
            LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(1,tvWidth);
            v.setLayoutParams(lpLine);
            v.setBackgroundColor(Color.parseColor("#CDCDCD"));
            ll.addView(v);
        }

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBorad(et);
            }
        });
        return ll;
    }

    /**
     * The width is split into 11 equal units: cancel takes 5, the pay button's left margin 1, and
     * pay 5. Example: 875 / 11 = 79 gives 395, 79 and 395. Pay starts disabled until showInput
     * sees six digits.
     */
    private ViewGroup getButtons(int lvwidth,int lvheight) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                lvwidth, lvheight);
        ll.setLayoutParams(llParams);

        int count = (10+1);
        int btnWidth = lvwidth/count;
        btnCancel = new Button(mContext);
        btnCancel.setGravity(Gravity.CENTER);
        btnCancel.setBackgroundResource(R.drawable.btn_mall_pat_cancel);
        btnCancel.setText(getResurceString(R.string.cancel));
        btnCancel.setPadding(0, 0, 0, 0);
        btnCancel.setTextColor(Color.BLACK);
        btnCancel.setTextSize(16);
        LinearLayout.LayoutParams lpCancel = new LinearLayout.LayoutParams(btnWidth*5, lvheight);
        btnCancel.setLayoutParams(lpCancel);
        btnCancel.setOnClickListener(this);

        ll.addView(btnCancel);

        btnOk = new Button(mContext);
        btnOk.setGravity(Gravity.CENTER);
        btnOk.setBackgroundResource(R.drawable.btn_mall_pat_ok);
        btnOk.setText("付款");
        btnOk.setPadding(0, 0, 0, 0);
        btnOk.setTextColor(Color.WHITE);
        btnOk.setTextSize(16);
        btnOk.setEnabled(false);
        LinearLayout.LayoutParams lpOk = new LinearLayout.LayoutParams(btnWidth*5, lvheight);
        lpOk.setMargins(btnWidth, 0, 0, 0);
        btnOk.setLayoutParams(lpOk);
        btnOk.setOnClickListener(this);

        ll.addView(btnOk);

        return ll;

    }

    @Override
    public void onClick(View v) {
        // Cancel and pay are matched by view; any other view reaching here is the payment-method
        // row.
        if (v.equals(btnCancel)) {
            if(listener!=null)
                listener.cancel();
        } else if (v.equals(btnOk)) {
            // Hands over the six-digit pin; the button is enabled only at that length.
            if(listener!=null)
                listener.ok(pin);
        }
        else {
            // Reports the stored order id and amount, which reflect the latest setContent call if
            // there was one.
            if(listener!=null)
                listener.payTypeClick(orderId,payMoney);
        }
    }

    /**
     * Focuses the field and sets a numeric input type so the keyboard offers digits, then asks
     * InputMethodManager to show the soft keyboard 90 ms later from a Timer task, after the
     * current setup code has returned. Each call creates a new Timer.
     */
    private void showKeyBorad(final EditText editText){
        editText.requestFocus();
        editText.requestFocusFromTouch();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new Timer().schedule(new TimerTask(){
            public void run(){
                InputMethodManager inputManager = (InputMethodManager)
                        editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        },90);
    }

    private String getResurceString(int resId){
        return mContext.getResources().getString(resId);
    }
    private TextView tvUserAccount;
    private TextView tvOrderNo;
    private TextView tvPayMoney;

    /**
     * Must follow init, since it writes to the views created there. It also updates the fields
     * that payTypeClick reports. userAccount must be non-null with at least four characters, or
     * subSequence throws.
     */
    public void setContent(String userAccount,String orderId,String money){
        this.orderId = orderId;
        this.payMoney = money;
        tvOrderNo.setText("订单编号: "+orderId);
        tvPayMoney.setText(money+" 元");
        tvUserAccount.setText("*******"+userAccount.subSequence(userAccount.length()-4,userAccount.length()));
    }

    /**
     * ok receives the six-digit pin, cancel comes from the cancel button or the back key, and
     * payTypeClick comes from the payment-method row.
     */
    public interface InputPayPasswdListener{
        public void ok(String payPasswd);
        public void cancel();
        public void payTypeClick(String orderCode,String payMoney);
    }
}
