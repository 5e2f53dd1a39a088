/*
 * Shows the member's bound bank card and lets them submit the card details for binding together
 * with an SMS code. Setup caches the views, adds the activity to ExitClient's shared list and
 * reads the registration object. Each onResume then fetches the card for the current member,
 * account and business area, parses it into the BankCard held in mBank, and copies its fields into
 * the form. Clicks toggle the function panel, build a one-entry JSON array from the form and mBank
 * when authorizing, and ask for an SMS code. Two helper dialogs and the MyCoun countdown timer
 * support these steps.
 */
package com.teltalio.union.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.enity.BindBankCardBean;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.permission.BaseFragmentRequestPermissionActivity;
import com.teltalio.union.util.ExitClient;
import com.teltalio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Choose_A_Bank_Card_infoActivity extends BaseFragmentRequestPermissionActivity {
    private static String TAG = "UpdateUserinfo";
    private TextView cash_card_zhuangtai;
    private ImageView header_right_iv;
    private TextView header_right_quxiao;
    private Button shouquan;
    private LinearLayout yinhangkahao;

    private LinearLayout zanbuxuyao;
    /**
     * Parsed from the card's status string on each successful load.
     */
    private int status;
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private List<BindBankCardBean> list_BindBankCardBean;
    private LinearLayout show_mianxika_gongneng;
    private Button jaiqi;
    private EditText branch;
    private TextView bankcardno;
    private TextView yinhang_names;
    private EditText name_yonghu;
    private EditText ID_number;
    private EditText Bank_card_number;
    private EditText Bank_branch;
    private EditText phone_number;
    private TextView cash_diqu;
    private TextView yinhang_name;
    private LinearLayout show2;
    private LinearLayout yinhang_addess;
    private TextView daoshujishi;
    private MyCoun myCoun;
    private EditText yanzhengma;
    private LinearLayout shezhes;
    private BindBankCardBean bindBankCardBean;

    public static void lanuch(Context context) {
        Intent mIntent = new Intent(context, Choose_A_Bank_Card_infoActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Puts the registration object under "MianXiQia_Register_InFO" and the receive string under
     * "receive"; this screen reads only the first.
     */
    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO, String receive) {
        Intent mIntent = new Intent(context, Choose_A_Bank_Card_infoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        mIntent.putExtras(bundle);
        mIntent.putExtra("receive", receive);
        context.startActivity(mIntent);
    }

    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO) {
        Intent mIntent = new Intent(context, Choose_A_Bank_Card_infoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        mIntent.putExtras(bundle);
        context.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_a_bank_card_info;
    }

    @Override
    protected void initView() {
        super.setTitle("银行卡");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Adds this activity to ExitClient's static list so that code holding that list can reach
        // it later.
        ExitClient.activityList.add(this);
        shouquan = (Button) findViewById(R.id.shouquan);
        jaiqi = ((Button) findViewById(R.id.jaiqi));
        bankcardno = (TextView) findViewById(R.id.bankcardno);
        yinhang_names = (TextView) findViewById(R.id.yinhang_names);
        // Both buttons, and the daoshujishi and shezhes views below, all go to onClick(View),
        // which branches on the view id.
        jaiqi.setOnClickListener(this);
        shouquan.setOnClickListener(this);
        // The caller must pass the registration object, since getBindBankCardFlag is called on it
        // below without a null check.
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        cash_diqu = (TextView) findViewById(R.id.cash_diqu);
        yinhang_name = (TextView) findViewById(R.id.yinhang_name);
        header_right_iv = (ImageView) findViewById(R.id.header_right_iv);
        show2 = (LinearLayout) findViewById(R.id.show2);
        yinhang_addess = (LinearLayout) findViewById(R.id.yinhang_addess);
        show_mianxika_gongneng = (LinearLayout) findViewById(R.id.show_mianxika_gongneng);
        yinhangkahao = (LinearLayout) findViewById(R.id.yinhangkahao);
        name_yonghu = (EditText) findViewById(R.id.name_yonghu);
        ID_number = (EditText) findViewById(R.id.ID_number);
        Bank_card_number = (EditText) findViewById(R.id.Bank_card_number);
        Bank_branch = (EditText) findViewById(R.id.Bank_branch);
        branch = (EditText) findViewById(R.id.branch);
        phone_number = (EditText) findViewById(R.id.phone_number);
        daoshujishi = (TextView) findViewById(R.id.daoshujishi);
        daoshujishi.setOnClickListener(this);
        shezhes = (LinearLayout) findViewById(R.id.shezhes);
        shezhes.setOnClickListener(this);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        list_BindBankCardBean = new ArrayList<>();
        // show2 becomes visible only when the bind flag equals "1"; otherwise it keeps the
        // visibility set in the layout.
        if (mianXiQia_Register_inFO.getBindBankCardFlag().equals("1"))
            show2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the form after returning from screens such as
        // My_Cash_Card_Activity. It also overwrites anything typed into the fields.
        getData();
    }

    private void getData() {
        UnionApplication.getCurrentUser().getUserAccount();
        getApi().getMBank(
                UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("");
                    }

                    @Override
                    public void onError(Object models) {
                        cancelProgress();
                        if (models != null) {
                            showToastMessage(models.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object models) {
                        cancelProgress();
                        ApiResponse response = (ApiResponse) models;
                        // A flag of 0 is a failed request. Otherwise data must be a JSONObject,
                        // and a null or empty object is also shown as an error and closes the
                        // screen.
                        if (response.flag == 0) {

                            showToastMessage(response.errorMessage);
                        } else {

                            JSONObject json = (JSONObject) response.data;
                            if (json != null && json.length() > 0) {
                                mBank = BankCard.onParseResponse((JSONObject) response.data);
                                // parseInt throws NumberFormatException if the status is not a
                                // plain integer string, for example "" or "1a".
                                status = Integer.parseInt(mBank.getStatus());
                                setInfo(status);
                            } else {
                                showToastMessage(response.errorMessage);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * Set only by a successful load. While it is null, setInfo leaves the screen and the authorize
     * click does nothing.
     */
    private BankCard mBank = null;

    @SuppressWarnings("deprecation")
    private void setInfo(int status) {
        if (mBank != null) {


            name_yonghu.setText(mBank.getCardHolder());
            ID_number.setText(mBank.getIDs());
            Bank_card_number.setText(mBank.getBankCard());
            // Branch and sub-branch are joined with no separator, while the branch field gets the
            // sub-branch alone.
            Bank_branch.setText(mBank.getFenHang() + mBank.getZhiHang());
            branch.setText(mBank.getZhiHang());
            phone_number.setText(mBank.getMobilePhone());
            // Shows the province and city with " - " between them, for example "A - B".
            cash_diqu.setText(mBank.getProvince() + " - " + mBank.getCity());
            yinhang_name.setText(mBank.getBankName());
            bankcardno.setText(StringUtil.formatBankCardNumber4End(mBank.getBankCard()) + "");
            yinhang_names.setText(mBank.getBankName());

        } else {
            doBack();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {

            doBack();
        } else if (id == R.id.jaiqi) {
            // Each tap flips the panel between GONE and VISIBLE and swaps the switch drawable to
            // match. The authorize branch below reads this visibility as the on/off state.
            if (show_mianxika_gongneng.getVisibility() == View.GONE) {
                show_mianxika_gongneng.setVisibility(View.VISIBLE);
                jaiqi.setBackgroundResource(R.drawable.huixiaka_huadong_kaiqi);
            } else {
                show_mianxika_gongneng.setVisibility(View.GONE);
                jaiqi.setBackgroundResource(R.drawable.huixiaka_huadong_guanbi);
            }
        } else if (id == R.id.shouquan) {
            // Binding is allowed only while the function panel is open; otherwise a toast asks the
            // user to bind the card.
            if (show_mianxika_gongneng.getVisibility() == View.GONE) {
                showToastMessage("请绑定汇通卡");
            } else if (mBank != null) {
                bindBankCardBean = new BindBankCardBean();
                bindBankCardBean.setBankCardNo(mBank.getBankCard());
                bindBankCardBean.setBusinessType("01");
                // The request body is an array holding one object. Name, ID number and phone come
                // from the editable fields, but the card number always comes from mBank, so edits
                // to Bank_card_number are not sent.
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("idCardName", name_yonghu.getText().toString() + "");
                    jsonObject.put("idCardNo", ID_number.getText().toString() + "");
                    jsonObject.put("mobilePhone", phone_number.getText().toString() + "");
                    jsonObject.put("bankCardNo", mBank.getBankCard());
                    jsonObject.put("businessType", "01");
                    jsonArray.put(jsonObject);
                    Log.i("aasd", "List<BindBankCardBean> fields=" + jsonObject.length());
                    Log.i("aasd", "List<BindBankCardBean> size=" + jsonArray.length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even when building the JSON threw, in which case the array is sent as it
                // stood, for example "[]".
                getRelated_Bank_Cards(jsonArray.toString(), yanzhengma.getText().toString());
            }
        } else if (id == R.id.daoshujishi) {
            // Sends the card number as typed in the form, unlike the authorize branch, which uses
            // mBank's number.
            Get_SMS_Verifier(Bank_card_number.getText().toString(), phone_number.getText().toString());
        }
    }

    private void Get_SMS_Verifier(String bankCardnumber, String phone_numbers) {
    }

    private void getGet_SMS_Verifier(String phone_numbers) {
    }

    private void getRelated_Bank_Cards(String bindBankList, String smsCode) {
    }

    /**
     * Builds a dialog from dialog_shouquamnshibai that shows the message s, with a call button, a
     * close area and a button for editing the bank card details.
     */
    private void dialog(String s) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_shouquamnshibai, null);
        final Dialog dialog_tishi = new AlertDialog.Builder(Choose_A_Bank_Card_infoActivity.this, R.style.dialogs).create();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; setting the window content afterwards replaces that layout.
        dialog_tishi.show();
        dialog_tishi.getWindow().setContentView(dialog);
        dialog_tishi.setCanceledOnTouchOutside(false);
        LinearLayout cancel_1 = (LinearLayout) dialog.findViewById(R.id.quxiao);
        cancel_1.setVisibility(View.VISIBLE);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        // Prefixing "" makes a null message display as "null".
        content.setText("" + s);
        TextView submit = (TextView) dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // ACTION_DIAL opens the dialer with the number from the mianxiqie_phone string
                // resource filled in; the user still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.mianxiqie_phone)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                dialog_tishi.dismiss();


            }
        });
        cancel.setText("修改银行卡信息");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Opens My_Cash_Card_Activity with the registration object and "1", then closes
                // this dialog.
                My_Cash_Card_Activity.lanuch(Choose_A_Bank_Card_infoActivity.this, mianXiQia_Register_inFO, "1");
                dialog_tishi.dismiss();


            }
        });
    }

    /**
     * Shows the diglog_payment_tishi notice. Outside touches are ignored, so it closes only
     * through its jixu button.
     */
    private void dialogtishi() {
        View dialog = LayoutInflater.from(this).inflate(R.layout.diglog_payment_tishi, null);
        final AlertDialog dialog_tishi = new AlertDialog.Builder(Choose_A_Bank_Card_infoActivity.this).create();
        dialog_tishi.show();
        dialog_tishi.getWindow().setContentView(dialog);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields inside the custom view bring up the soft
        // keyboard, which an AlertDialog otherwise blocks.
        dialog_tishi.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog_tishi.setCanceledOnTouchOutside(false);
        Button submit = (Button) dialog.findViewById(R.id.jixu);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog_tishi.dismiss();
            }
        });
    }

    @Override
    protected void doBack() {
        super.doBack();
    }

    @Override
    public void onClick(Dialog dialog, boolean isLeft, boolean withInput) {
        super.onClick(dialog, isLeft, withInput);
        dialog.dismiss();
        if (isLeft)
            goSetting();
    }

    /**
     * Counts down on the given TextView. Each tick shows the seconds left; at the end the text
     * returns to the send-code label and the view is enabled.
     */
    public class MyCoun extends CountDownTimer {
        TextView tv = null;

        public MyCoun(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public void onFinish() {

            Log.i("aasd", "111");
            tv.setText("发送验证码");
            tv.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The long is cast to int before dividing, so the remainder is dropped: 59,500 ms left
            // shows (59). Ticks arrive at the interval passed to the constructor.
            int count = (int) millisUntilFinished / 1000;
            tv.setText("获取动态码" + "(" + count + ")");
        }

    }
}
