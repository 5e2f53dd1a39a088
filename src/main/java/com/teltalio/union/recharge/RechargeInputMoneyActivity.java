/*
 * Screen where the user types a wallet top-up amount and confirms it. A TextWatcher trims the text
 * to two decimals, turns a lone "." into "0.", and stops leading zeros. It enables the confirm
 * button only when the text parses to a positive number. onClick rejects empty or oversized input,
 * then ok() validates again and starts SelectPayTypeActivity with the amount and the "credit"
 * extra before closing this screen.
 */
package com.teltalio.union.recharge;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.pay.SelectPayTypeActivity;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.StringUtil;

/**
 * 支付详情页面
 */
public class RechargeInputMoneyActivity extends BaseActivity {

    /**
     * 充值详情页
     */
    public final static String INTO_TYPE = "RechargeInputMoneyActivity";
    private EditText tvPayMoney;//充值金额
    //确认
    private Button confirm;
    //交易金额
    private String money;
    /**
     * Taken from the launching intent and passed through to SelectPayTypeActivity; it stays null
     * when the extra is absent.
     */
    private String credit;
    //限制小数点后最多两位
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // An empty source is a deletion, which is always allowed.
            if ("".equals(source.toString())) {
                return null;
            }
            String[] parts = dest.toString().split("\\.");
            if (parts.length > 1) {
                int diff = parts[1].length() + 1 - 2;
                if (diff > 0 && dstart > dest.toString().indexOf(".")) {
                    return source.subSequence(start, Math.max(start, end - diff));
                }
            }
            return null;
        }
    };
    private  String pay = "";



    @Override
    protected int getLayoutId() {
        return R.layout.rechargeinput_activity;
    }

    @Override
    protected void initView() {
        setTitle("钱包充值");
        try {
            credit = getIntent().getStringExtra("credit");

        }catch (Exception e){

        }
        tvPayMoney = (EditText) findViewById(R.id.pay_money);
        confirm = (Button) findViewById(R.id.confirm);

        confirm.setOnClickListener(this);
        tvPayMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("aasd", "s1=" + s);
                if (s.toString().contains(".")) {
                    // Example "1.234": length 5 minus 1 minus dot index 1 gives 3 > 2, so the text
                    // is cut to subSequence(0, 4) = "1.23". setText runs the watcher again, and
                    // that nested pass finds nothing to trim. The cursor is moved to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 2 + 1);
                        tvPayMoney.setText(s);
                        tvPayMoney.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor goes after it, at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    tvPayMoney.setText(s);
                    tvPayMoney.setSelection(2);
                }
                // "05" is reset to "0" because its second character is not a dot, while "0.5" is
                // kept. The return skips the rest of this pass, since setText has already started
                // a new one.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        tvPayMoney.setText(s.subSequence(0, 1));
                        tvPayMoney.setSelection(1);
                        return;
                    }
                }
                // The parsed value is discarded and a parse failure is ignored; the button state
                // is decided in afterTextChanged.
                try {
                    Double.valueOf(s.toString());
                } catch (Exception e) {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("aasd", "s2=" + s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i("aasd", "s3=" + s);
                try {
                    // A positive value enables confirm, and "0" or a negative value disables it.
                    // Empty or unparseable text such as "" or "-" throws, so the button keeps
                    // whatever state it had before.
                    if (Double.valueOf(s.toString()) > 0) {
                        confirm.setEnabled(true);
                    }else{
                        confirm.setEnabled(false);
                    }

                } catch (Exception e) {

                }

            }
        });
        tvPayMoney.setHintTextColor(getResources().getColor(R.color.grey));


    }


    @Override
    public void onClick(View v) {
        // Base-class click handling runs first, for every view id.
        super.onClick(v);
        //判断是否输入数字
        if (v.getId() == R.id.confirm) {
            try {
                String paymoney = tvPayMoney.getText().toString();
                // Empty input shows a toast. A value above 10000000 returns with no message. Text
                // that Double.valueOf cannot parse is caught below and shows the "enter a correct
                // amount" toast.
                if (TextUtils.isEmpty(paymoney)) {
                    showToastMessage("充值金额不能为空！");
                    return;
                } else if (Double.valueOf(paymoney) > 10000000) {
                    return;
                }
            ok();
            } catch (Exception e) {
                showToastMessage("请输入正确金额！");
                return;
            }

        }

    }


    private void reset() {
        tvPayMoney.setText("");
    }

    /**
     * 充值
     */
    public void ok() {
        // Repeats the checks on the current text. The upper limit here uses >=, so exactly
        // 10000000 passes onClick but stops at the "amount too large" toast below.
        money = tvPayMoney.getText().toString();
        if (StringUtil.isEmpty(money)) {
            showToastMessage("付款金额不能为空");
            return;
        }
        double d = 0;
        try{
            d = Double.parseDouble(money);
        }catch(Exception e){
            showToastMessage("输入金额有误,请重新输入!");
            return;
        }
        if(d <= 0){
            showToastMessage("充值金额必须大于0");
            return;

        }

        if(d >= 10000000){
            showToastMessage("输入的金额过大");
            return;
        }

        if (!TextUtils.isEmpty(pay)) {
            money = pay;
        }
        // The amount is sent as d joined to an empty string, so input "12.5" gives "12.5" and "12"
        // gives "12.0".
        SelectPayTypeActivity.lanuch(this, d + "", INTO_TYPE,"",credit);
        // Closing this activity removes it from the back stack, so going back from the payment
        // screen does not return here.
        finish();

    }
}
