/*
 * Withdrawal screen: on start it reads the fee settings from the launching intent, shows the
 * withdrawable balance and settlement time, and asks the server for the member's bound bank card,
 * sending the user to the card-binding screen when none is bound. As the amount changes, an input
 * filter and a text watcher keep it to two decimals, enable the submit button only for amounts
 * within the balance, and recompute the fee preview from the rate fields. Submitting checks the
 * amount and pay-password setup, then queries the binding status. Only for status 1000 does it
 * open a password dialog, whose finished entry getData posts with the amount.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.Shopping.view.PayPwdEditText;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.enity.Free;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.enity.MianXiQia_Request;
import com.teltalio.union.enity.Product;
import com.teltalio.union.enity.ResponseDeposit;
import com.teltalio.union.enity.User;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.view.InputPasswordDialog;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.StringUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/*
 * 提现页面：查询绑定的银行卡，计算手续费并提交提现申请。
 */
public class ProfileExtractionActivity extends BaseFragmentActivity implements View.OnClickListener, InputPasswordDialog.InputPayPasswdListener {
    public static final int PAGE_INDEX_TIXIAN = 3;
    /**
     * Shared across instances; onResume shows any non-empty value formatted and then clears it, so
     * each value is applied only once.
     */
    public static String kahao = "";
    private TextView mbalance;
    private EditText tixian_size;
    private Button tixian_now;
    private LinearLayout buttixian;
    private TextView tixian_tocard;    //提现卡
    private TextView tv_time;

    public static void open(Context from, Product product) {
        Intent intent = new Intent(from, ProfileExtractionActivity.class);
        intent.putExtra("product", product);
        from.startActivity(intent);
    }

    /**
     * Starts this screen with the registration info under the same key that initView reads and the
     * binding hand-offs pass on.
     */
    public static void lanuch(Context from, MianXiQia_Register_InFO mianXiQia_Register_inFO) {
        Intent intent = new Intent(from, ProfileExtractionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    private User user;

    private MianXiQia_Register_InFO mianXiQia_Register_inFO;

    private ImageView header_right_iv;

    /**
     * Double copy of balance, used only for the balance label.
     */
    private double ab;

    /**
     * Withdrawable amount parsed from the Free extra; it is 0 when missing or unparsable and is
     * the upper bound checked by both the text watcher and the submit click.
     */
    private float balance;

    @Override
    protected void initView() {
        // Read first because the balance parse below and getDatashijian both depend on it; without
        // the extra the parse throws, balance becomes 0, and getDatashijian then closes the
        // screen.
        free = (Free) getIntent().getSerializableExtra("Free");
        user = UnionApplication.getCurrentUser();

        tixian_tocard = (TextView) findViewById(R.id.tixian_tocard);

        // Issued before the remaining views are bound; its callback only touches tixian_tocard,
        // which is already found above, or starts the binding screen.
        getBankCard();


        tv_time = (TextView) findViewById(R.id.tv_time);
        buttixian = (LinearLayout) findViewById(R.id.buttixian);
        buttixian.setOnClickListener(this);

        header_right_iv = (ImageView) findViewById(R.id.header_right_iv);
        header_right_iv.setVisibility(View.GONE);

        shuoming = (TextView) findViewById(R.id.shuoming);

        tv_time.setText(Html.fromHtml("<font color='#7c7c7c'><b>T+1 </b></font>到账"));
        tixian_now = (Button) findViewById(R.id.tixian_now);
        tixian_now.setOnClickListener(this);

        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");


        mbalance = (TextView) findViewById(R.id.mbalance);
        // Example: a DepositAbleMoney of "100.5" gives 100.5 and the label shows 100.50; any
        // exception, including a null free, falls back to 0.
        try {
            balance = Float.parseFloat(free.getDepositAbleMoney());
        } catch (Exception e) {
            e.printStackTrace();
            balance = 0;
        }
        ab = balance;

        String balancetext = "可转出余额 <font color='#7c7c7c'><b>" + doubleToString(ab) + "</b></font> 元";
        mbalance.setText(Html.fromHtml(balancetext.toString()));

        tixian_size = (EditText) findViewById(R.id.tixian_size_edit);
        // The length filter trims extra decimals as they are typed, and the watcher then updates
        // the button and fee text for the resulting value.
        tixian_size.addTextChangedListener(mTextWatchers);

        tixian_size.setFilters(new InputFilter[]{lengthfilter});
        // Empty result object that getData fills with fallback values when the withdraw response
        // carries no data.
        result = new ResponseDeposit();

        setTitle("提现");
        // Stays disabled until the watcher sees a non-empty amount that does not exceed balance.
        tixian_now.setEnabled(false);
        // Must run after shuoming and tv_time are bound, since it writes both; it also loads the
        // rate fields that the watcher reads.
        getDatashijian();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_extraction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the pending card number formatted by StringUtil.formatBankCardNumber4End, then
        // resets kahao so later resumes keep the current text.
        if (kahao.length() > 0) {
            tixian_tocard.setText(StringUtil.formatBankCardNumber4End(kahao));
            kahao = "";
        }
    }

    //通过卡查询历史记录是否有绑定的卡号
    private void getBankCard() {
        // The callback sets isBind and bankNum, then in every completed case calls setBankInfo,
        // which either shows the card or opens the binding screen.
        ApiListener mListener = new ApiListener() {
            @Override
            public void onStart() {
                showProgress("正在查询银行卡...");
            }

            @Override
            public void onError(Object error) {
                cancelProgress();
                if (error != null) {
                    showToastMessage(error.toString());
                }
            }

            @Override
            public void onCompelete(Object response) {
                cancelProgress();
                ApiResponse mApiResponse = (ApiResponse) response;

                // Flag 0 means no bound card: the server message is shown and setBankInfo will
                // open the binding screen.
                if (mApiResponse.flag == 0) {
                    showToastMessage(mApiResponse.errorMessage);
                    isBind = false;
                } else {
                    isBind = true;
                    JSONObject bankObject = (JSONObject) mApiResponse.data;
                    // A success flag with empty data closes the screen, yet setBankInfo still runs
                    // afterwards with isBind true.
                    if (bankObject != null && bankObject.length() > 0) {
                        BankCard mBankCard = BankCard.onParseResponse((JSONObject) mApiResponse.data);
                        // bankNum keeps only the formatted form, which is also what getData's
                        // fallback result stores.
                        bankNum = mBankCard.getBankCard();
                        bankNum = StringUtil.formatBankCardNumber4End(bankNum);
                    } else {
                        showToastMessage("获取银行卡错误");
                        finish();
                    }
                }
                setBankInfo();
            }
        };

        UnionApplication.getCurrentUser().getUserAccount();
        String mid = UnionApplication.getCurrentUser().getMemberID();
        getApi().getMBank(
                mid,
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), mListener);
    }

    private void setBankInfo() {
        // With no bound card, opens My_Cash_Card_Activity for a result with request code 0 and
        // passes the registration info along; any result other than RESULT_OK closes this screen
        // in onActivityResult.
        if (isBind) {
            tixian_tocard.setText(bankNum);
        } else {
            Intent it = new Intent(ProfileExtractionActivity.this, My_Cash_Card_Activity.class);
            it.putExtra("ID", "0");
            it.putExtra("receive", "1");
            Bundle bundle = new Bundle();
            bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
            it.putExtras(bundle);
            startActivityForResult(it, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checked for every request code, so leaving the binding screen without RESULT_OK leaves
        // the withdrawal screen too.
        if (RESULT_OK != resultCode) {
            doBack();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tixian_now: {
                // An empty or non-numeric amount leaves 0 here and hits the zero-amount message.
                float amount = 0;
                try {
                    amount = Float.parseFloat(tixian_size.getText().toString());
                } catch (Exception e) {
                }
                if (amount <= 0) {
                    showToastMessage("提现金额不能为0!");
                } else if (amount > balance) {
                    showToastMessage("提现金额超过余额!");
                } else {
                    // Users without a pay password are offered the password-setup screen instead;
                    // otherwise the binding status is checked before any password is asked for.
                    if (UnionApplication.getCurrentUser().getBAInfo().getNoPayPwd()) {
                        confirm("还未设置支付密码，去设置?", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 跳转到设置支付密码界面
                                Intent intent = new Intent(ProfileExtractionActivity.this, PawPasswordSMSActivity.class);
                                startActivity(intent);
                            }
                        }

                        );
                    } else {
                        querybanklinenumber();

                    }
                }
            }
            break;

            case R.id.buttixian: {

                try {
                    // Fills the field with the whole balance at two decimals, e.g. 100.5 becomes
                    // "100.50"; the watcher then recomputes the fee and button state.
                    tixian_size.setText(doubleToString(new Double("" + balance).doubleValue()));
                } catch (Exception e) {
                }

            }
            break;
        }
        // Every click, handled here or not, is also passed on to BaseFragmentActivity.
        super.onClick(v);
    }

    // 格式化成2位小数
    public static String doubleToString(double value) {
        // DecimalFormat rounds half-even and always prints two decimals, e.g. 3 gives "3.00" and
        // 12.5 gives "12.50".
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }

    //通过卡查询绑卡结果
    private void querybanklinenumber() {
        String mid = UnionApplication.getMemberID();
        // Each outcome is chosen from the Status parsed out of the raw response text.
        ApiListener listener = new ApiListener() {
            @Override
            public void onStart() {
                showProgress("");
            }

            @Override
            public void onError(Object error) {
                cancelProgress();
                if (error != null) {
                    showToastMessage(error.toString());
                }
            }

            @Override
            public void onCompelete(Object response) {

                cancelProgress();
                Log.i("aasd", "o=" + response.toString());
                try {
                    // If Status comes back null the string switch throws, and the catch below
                    // reports it as a network problem, like any parse error.
                    Status = MianXiQia_Request.getStatus(response.toString());
                    FailInfo = MianXiQia_Request.getFailInfo(response.toString());
                    switch (Status) {
                        case "1000":
                            //已绑定，输入支付密码
                            dialog();
                            break;
                        case "1001":
                            //还在审批中
                            dialogtishis();
                            break;
                        case "1002":
                            //失败
                            dialogtishi();
                            break;
                        // An empty status does nothing, and any other unlisted code is ignored as
                        // well.
                        case "":
                            break;
                    }
                } catch (Exception e) {
                    showToastMessage("对不起，请检查网络！");
                }

            }
        };
        getApi().querybindcard(mid, UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID(), listener);
    }

    /**
     * Dialog for a failed binding: continue opens the binding screen and closes this one, leave
     * only dismisses.
     */
    private void dialogtishi() {
        LayoutInflater inflater = LayoutInflater.from(ProfileExtractionActivity.this);
        View view = inflater.inflate(R.layout.diglog_card_tishi, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        Button jixu, likai;

        jixu = (Button) view.findViewById(R.id.jixu);
        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到绑卡页面
                My_Cash_Card_Activity.lanuch(ProfileExtractionActivity.this, mianXiQia_Register_inFO, "1");
                finish();
                dialog.dismiss();
            }
        });
        likai = (Button) view.findViewById(R.id.likai);
        likai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reuses the failed-binding layout for the pending-review case: the message and first button
     * are relabelled and the leave button is hidden, so only the confirm button remains.
     */
    private void dialogtishis() {
        LayoutInflater inflater = LayoutInflater.from(ProfileExtractionActivity.this);
        View view = inflater.inflate(R.layout.diglog_card_tishi, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        Button jixu, likai;

        jixu = (Button) view.findViewById(R.id.jixu);

        TextView textView = (TextView) view.findViewById(R.id.neirong);
        textView.setText("您绑定的银行卡正在审核中请耐心等待！");
        jixu.setText("确定");

        jixu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        likai = (Button) view.findViewById(R.id.likai);
        likai.setVisibility(View.GONE);
        likai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();

            }
        });
    }

    //保留2位小数
    public static double formatDouble1(double d) {
        // Rounds to two places, e.g. 0.125 times 100 is 12.5, Math.round makes 13, result 0.13.
        return (double) Math.round(d * 100) / 100;
    }

    private String Status, FailInfo = "";

    private String bankNum;
    /**
     * Defaults to true, so only a flag-0 card query sends the user to binding.
     */
    private boolean isBind = true;
    private Free free;
    private ResponseDeposit result = null;

    private String money;
    /**
     * Loaded once by getDatashijian and read on every text change; RT stays null if that method
     * returns early, and the watcher then clears the field.
     */
    private double f, r;
    private String RT;

    /**
     * Posts the withdrawal with the password hashed by EncrptUtil.getMd5String and upper-cased,
     * and the amount exactly as typed in the field.
     */
    private void getData(String psd) {
        money = tixian_size.getText().toString();   //提现金额
        String params = "Passwd=" + EncrptUtil.getMd5String(psd).toUpperCase() + "&Money=" + money;
        ApiListener listener = new ApiListener() {
            @Override
            public void onStart() {
                showProgress("正在提交申请...");
            }

            @Override
            public void onError(Object error) {
                cancelProgress();
                if (error != null) {
                    showToastMessage(error.toString());
                }
            }

            @Override
            public void onCompelete(Object response) {
                cancelProgress();
                ApiResponse mApiResponse = (ApiResponse) response;
                if (mApiResponse != null) {
                    JSONObject resultObject = (JSONObject) mApiResponse.data;
                    // Only a non-empty data object opens the detail screen and closes this one;
                    // otherwise result gets the card, a zero fee and the typed amount, but no
                    // screen is opened.
                    if (resultObject != null && resultObject.length() > 0) {
                        result = ResponseDeposit.onParseResponse((JSONObject) mApiResponse.data);
                        ProfileExtractionInfoActivity.open(ProfileExtractionActivity.this, result);
                        doBack();
                    } else {
                        result.setCardNumber(bankNum);
                        result.setFee("0.00");
                        result.setMoney(money);
                        result.setOrderID("");
                        result.setPaymentDate("");
                    }

                    // Both branches show the server's errorMessage, whatever happened above.
                    if (mApiResponse.flag == 0) {
                        showToastMessage(mApiResponse.errorMessage);
                    } else {
                        try {
                            showToastMessage(mApiResponse.errorMessage);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        };
        getApi().getWithdraw(
                UnionApplication.getCurrentUser().getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(),
                params,
                listener);
    }

    private TextView shuoming;
    private double shouxufei;
    private double MaxFree;

    private void getDatashijian() {      //设置到账时间和手续费说明

        // Without fee settings the rates and quota cannot be read, so the screen closes
        // immediately.
        if (free == null) {
            showToastMessage("功能还未开放");
            finish();
            return;

        }

        String time = free.getSettleTime();

        try {
            // Settle time is parsed as yyyy-MM-dd HH:mm:ss and shown as month-day only; any parse
            // failure shows the manual-review text instead.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            SimpleDateFormat st = new SimpleDateFormat("MM-dd");
            time = st.format(date);
            time = "到账时间：<font color='#1F99E5'><b>" + time + "</b></font>";
            tv_time.setText(Html.fromHtml(time.toString()));
        } catch (Exception e) {
            tv_time.setText(Html.fromHtml("到账时间：" + "<font color='#1F99E5'><b> 人工审核</b></font>"));
        }

        f = free.getRateInfo().getF();         //F 对应的是固定金额的收费
        RT = free.getRateInfo().getRT() + ""; //RT 对应的是收费方式
        r = free.getRateInfo().getR();        //R 对应的是按百分比收费对应的费率
        String er = free.getMinFree();
        // An empty MinFree counts as 0, and the watcher checks for that value when picking its fee
        // line.
        MaxFree = Double.parseDouble(TextUtils.isEmpty(er) ? "0" : er);
        if (MaxFree == 0) {
            MaxFree = 0.00;
        }
        String f = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + MaxFree + "元</b></font>";
        shuoming.setText(Html.fromHtml(f.toString()));

    }

    /**
     * Limits the part after the decimal point to two digits. Example: dest "12.34" splits into
     * "12" and "34", so num is 2+1-2 = 1; a digit typed at index 5, after the dot, is cut to
     * source.subSequence(0, 0) and rejected. With "12.3", num is 0 and one more digit is allowed.
     */
    InputFilter lengthfilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // 删除等特殊字符，直接返回
            if ("".equals(source.toString())) {
                return null;
            }
            String dtext = dest.toString();
            // A trailing dot, as in "12.", yields one piece, so nothing is trimmed yet; edits
            // before the dot are never trimmed.
            String[] str = dtext.split("\\.");
            if (str.length > 1) {
                int num = str[1].length() + 1 - 2;
                if (num > 0 && dstart > dtext.indexOf(".")) {
                    return source.subSequence(start, Math.max(start, end - num));
                }
            }

            return null;
        }
    };

    @Override
    public void ok(String passwd) {
        dialog.dismiss();
        getData(passwd);
    }

    @Override
    public void cancel() {
        dialog.dismiss();
    }

    private TextWatcher mTextWatchers = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable editable) {

            String tixian = tixian_size.getText().toString();
            // A lone "." is left as it is, without touching the button or the fee text.
            if (tixian.startsWith(".", 0) && tixian_size.getText().toString().length() <= 1) {
                return;
            }
            if (tixian_size.getText().toString().startsWith(".", 0) && tixian_size.getText().toString().length() > 1) {
                // Turns ".5" into "0.5"; setText re-enters this watcher, which handles "0.5"
                // normally before this call goes on.
                tixian_size.setText("0" + editable);
                tixian_size.setSelection(tixian_size.getText().length());
            }

            Float f1 = 0.0f;
            Float f2 = 0.0f;
            // If parsing fails both stay 0, so the comparison below does not disable the button
            // for that input.
            try {
                f1 = Float.valueOf(tixian_size
                        .getText().toString());
                f2 = balance;
            } catch (Exception e) {
            }
            // Amounts over the balance disable the button; otherwise it is enabled exactly when
            // the field is not empty.
            if (f1 > f2) {
                tixian_now.setEnabled(false);
                tixian_now.setBackgroundColor(getResources().getColor(R.color.status_view));
            } else if (editable.length() > 0) {
                tixian_now.setEnabled(editable.length() > 0);
                tixian_now.setBackgroundColor(getResources().getColor(R.color.theme_color));
            } else {
                tixian_now.setEnabled(editable.length() > 0);
                tixian_now.setBackgroundColor(getResources().getColor(R.color.status_view));
            }

            if (!TextUtils.isEmpty(tixian_size.getText().toString())) {

                double shu = Double.parseDouble(tixian_size.getText().toString());
                // RT is null only when getDatashijian did not load the rates, and the field is
                // then cleared.
                if (RT == null) {
                    tixian_size.setText("");
                    return;
                }
                // Example: amount 200 with r 0.001 gives 0.2 in mode 1; in mode 3 with C of 5,
                // 10000 × 0.001 = 10 is capped to 5. An unlisted mode keeps the previous
                // shouxufei.
                switch (RT) {
                    case "1"://按百分比收费
                        shouxufei = shu * r;
                        break;
                    case "2"://固定金额的收费
                        shouxufei = f;
                        break;
                    case "3"://按百分比收费，不超过上限 C
                        if (free != null && (shu * r) > Double.valueOf(free.getRateInfo().getC())) {
                            shouxufei = Double.valueOf(free.getRateInfo().getC());  //手续费上限 C
                        } else {
                            shouxufei = shu * r;     //手续费费率
                        }

                        break;

                }


                String fun;
                // The computed fee appears when the amount is below the quota or the quota is 0;
                // otherwise the line shows a fee of 0.00. Both lines show the amount through
                // doubleToString.
                if (MaxFree > shu || MaxFree == 0) {
                    fun = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + MaxFree + "元</b></font>\n " +
                            " <font color='#C1C1C8'><b>本次提现金额为</b></font> <font color='#1F99E5'><b>" + doubleToString(new Double(editable.toString())) + "元</b></font> <font color='#C1C1C8'><b>,预计提现手续费:</b></font> <font color='#1F99E5'><b>" + ProfileExtractionActivity.formatDouble1(shouxufei) + "元</b></font>";
                } else {
                    fun = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + MaxFree + "元</b></font>\n " +
                            " <font color='#C1C1C8'><b>本次提现金额为</b></font> <font color='#1F99E5'><b>" + doubleToString(new Double(editable.toString())) + "元</b></font> <font color='#C1C1C8'><b>,提现手续费:</b></font> <font color='#1F99E5'><b>" + 0.00 + "元</b></font>";
                }
                shuoming.setText(Html.fromHtml(fun.toString()));
            } else {
                // An empty field reverts to the quota-only line that getDatashijian first shows.
                String fun = "<font color='#C1C1C8'><b>当前免于手续费提现额度为</b></font> <font color='#1F99E5'><b>" + MaxFree + "元</b></font>";
                shuoming.setText(Html.fromHtml(fun.toString()));
            }

        }
    };

    /**
     * Password dialog opened for binding status 1000: finishing the entry dismisses it and calls
     * getData, while the close icon only dismisses.
     */
    private void dialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.new_user_payment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the password field in the custom content bring up
        // the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);

        ImageView imageView = (ImageView) view.findViewById(R.id.lis1);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        payPwdEditText = (PayPwdEditText) view.findViewById(R.id.ppe_pwd);
        payPwdEditText.initStyle(R.drawable.edit_num_bgs, 6, 0.33f, R.color.usercard_light_hei, R.color.usercard_light_hei, 35);
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String psd) {
                dialog.dismiss();
                getData(psd);
            }
        });

    }

    private PayPwdEditText payPwdEditText;
    /**
     * Used by ok and cancel; the dialog built in dialog() is a separate local instance.
     */
    private InputPasswordDialog dialog;

}
