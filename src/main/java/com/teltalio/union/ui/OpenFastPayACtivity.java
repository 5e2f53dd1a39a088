/*
 * Lets the user turn on quick payment for a member card handed over by launch. initView reads the
 * card from the intent extras, builds the holder-name, phone and code form in code inside the
 * cardInfo container, then fills in the card summary. Tapping the code label checks the phone,
 * starts a 60-second countdown on that label and sends an SMS request in the background. The
 * confirm button checks all three fields and submits the signing request. Both requests run
 * through CustomerAsyncTask objects that are created on first use and reused on later taps. The
 * static Success flag is reset to 0 on each initView and set to 1 only after a successful signing,
 * just before the screen goes back.
 */
package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.CountDownTimerUtils;
import com.teltalio.util.StringUtil;

public class OpenFastPayACtivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout boday;
    private ImageView logo;
    private TextView tvcardNum, tvCardName, bankName;
    private EditText holdCardUser, holdPhone, verificationCode;
    private TextView code;
    private MemberCard userCard;
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Being static, it outlives the activity instance; 0 means quick payment was not enabled
     * during this visit, 1 means the signing request came back without the FAIL flag.
     */
    public static int Success;

    /**
     * Passes the card as a Serializable under the key UserCard, the same key initView reads back.
     */
    public static void launch(Context context, MemberCard card) {
        Intent intent = new Intent(context, OpenFastPayACtivity.class);
        Bundle bundle = new Bundle();

        bundle.putSerializable("UserCard", card);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("开通快捷支付");
        // Null when the activity was started without the extra; initData then leaves the card
        // summary untouched.
        userCard = (MemberCard) getIntent().getSerializableExtra("UserCard");
        boday = (LinearLayout) findViewById(R.id.cardInfo);
        logo = (ImageView) findViewById(R.id.iv_logo);
        tvcardNum = (TextView) findViewById(R.id.cardNum);
        tvCardName = (TextView) findViewById(R.id.cardName);
        bankName = (TextView) findViewById(R.id.bankName);
        Success = 0;
        // The form must be built here, before any click can reach onClick or signCard, because
        // those read the EditText fields this call creates.
        openFastPayView();
        initData();
    }

    private void initData() {
        if (userCard == null)
            return;

        // Card type 0 gets the blue bank-card drawable; any other value gets the VIP logo.
        if (userCard.getCardType() == 0) {
            logo.setBackground(getResources().getDrawable(R.drawable.bankcard_blue));
        } else {
            logo.setBackground(getResources().getDrawable(R.drawable.bankcard_vip_logo));
        }
        // The bank type is boxed so it can be compared with CardType.BankCard through equals; a
        // match shows the bank-card label, anything else shows the prepaid-card label.
        String cardType = MemberCard.CardType.BankCard.equals(Integer.valueOf(userCard.getBankType())) ? "银行卡" : "预付费卡";

        tvCardName.setText(cardType);
        bankName.setText(userCard.getBankName());
        tvcardNum.setText(StringUtil.formatBankCardNumber4End(userCard.getBankNum()));
    }

    private void openFastPayView() {
        // Integer division runs first, so a 1080-pixel screen gives 1080 / 7 = 154, then 154 * 4 =
        // 616 pixels of width for the inputs that use it.
        int editWidth = UnionApplication.SCREEN_WIDTH / 7 * 4;
        //提示
        TextView tabTip = new TextView(this);
        LinearLayout.LayoutParams tabTipLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tabTipLP.setMargins(20, 0, 0, 10);
        tabTip.setLayoutParams(tabTipLP);
        tabTip.setText("请填写持卡人相关信息");
        tabTip.setTextColor(getResources().getColor(R.color.regist_tv1));
        tabTip.setTextSize(12);
        // Views are appended in call order, so this tip comes first and the form rows added at the
        // end of this method follow it.
        boday.addView(tabTip);

        //持卡人姓名
        LinearLayout holdNameLL = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        holdNameLL.setLayoutParams(lp);
        holdNameLL.setOrientation(LinearLayout.HORIZONTAL);
        holdNameLL.setBackgroundColor(getResources().getColor(R.color.white));
        holdNameLL.setPadding(45, 26, 0, 0);
        //账户名
        TextView holdName = new TextView(this);
        LinearLayout.LayoutParams holdNameTVLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        holdName.setLayoutParams(holdNameTVLP);
        holdName.setText("持卡人");
        holdName.setTextColor(getResources().getColor(R.color.cs_info_text));
        holdName.setTextSize(14);
        holdNameLL.addView(holdName);
        //账户名EditText
        holdCardUser = new EditText(this);
        LinearLayout.LayoutParams holdPhoneEDLP = new LinearLayout.LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
        holdPhoneEDLP.setMargins(20, 0, 0, 0);

        holdCardUser.setLayoutParams(lp);
        holdCardUser.setBackground(null);
        holdCardUser.setHint("请输入持卡人姓名");
        holdCardUser.setTextSize(14);
        holdCardUser.setTextColor(getResources().getColor(R.color.regist_tv1));
        holdNameLL.addView(holdCardUser);


        // One-pixel divider placed between the name row and the phone row.
        View line1 = new View(this);

        line1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        line1.setBackgroundColor(getResources().getColor(R.color.color_line));

        //银行预留手机号
        LinearLayout holdPhoneLL = new LinearLayout(this);
        LinearLayout.LayoutParams phnoneLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        holdPhoneLL.setLayoutParams(phnoneLP);
        holdPhoneLL.setOrientation(LinearLayout.HORIZONTAL);
        holdPhoneLL.setBackgroundColor(getResources().getColor(R.color.white));
        holdPhoneLL.setPadding(45, 26, 0, 26);
        //手机名
        TextView holdPhoneNameTV = new TextView(this);
        LinearLayout.LayoutParams holdPhoneTVlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        holdPhoneNameTV.setLayoutParams(holdPhoneTVlp);
        holdPhoneNameTV.setText("手机号");
        holdPhoneNameTV.setTextColor(getResources().getColor(R.color.cs_info_text));
        holdPhoneNameTV.setTextSize(14);
        holdPhoneLL.addView(holdPhoneNameTV);
        //手机号码
        holdPhone = new EditText(this);
        LinearLayout.LayoutParams holdCardUserEDlp = new LinearLayout.LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
        holdPhoneEDLP.setMargins(20, 0, 0, 0);
        holdPhone.setLayoutParams(holdCardUserEDlp);
        holdPhone.setBackground(null);
        holdPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        holdPhone.setHint("请输入银行预留手机号");
        holdPhone.setTextSize(14);
        holdPhone.setTextColor(getResources().getColor(R.color.regist_tv1));
        // The watcher only restyles the code label; it does not block or change what the user
        // types.
        holdPhone.addTextChangedListener(holdPhoneTextWatch);
        holdPhoneLL.addView(holdPhone);
        //验证码
        code = new TextView(this);
        LinearLayout.LayoutParams codelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        code.setLayoutParams(codelp);
        code.setText("获取验证码");
        code.setPadding(15, 15, 15, 15);
        code.setTextColor(getResources().getColor(R.color.grey));
        code.setBackground(getResources().getDrawable(R.drawable.add_usercard_none_click));
        code.setTextSize(14);
        code.setOnClickListener(this);
        holdPhoneLL.addView(code);

        View line2 = new View(this);

        line2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        line2.setBackgroundColor(getResources().getColor(R.color.color_line));

        //验证码ll
        LinearLayout verificationCodeLL = new LinearLayout(this);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        verificationCodeLL.setLayoutParams(lp2);
        verificationCodeLL.setOrientation(LinearLayout.HORIZONTAL);
        verificationCodeLL.setBackgroundColor(getResources().getColor(R.color.white));
        verificationCodeLL.setPadding(45, 26, 0, 26);
        //验证名
        TextView verificationCodeTV = new TextView(this);
        LinearLayout.LayoutParams verificationCodeLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        verificationCodeTV.setLayoutParams(verificationCodeLP);
        verificationCodeTV.setText("验证码");
        verificationCodeTV.setTextColor(getResources().getColor(R.color.cs_info_text));
        verificationCodeTV.setTextSize(14);
        verificationCodeLL.addView(verificationCodeTV);
        //验证码EditText
        verificationCode = new EditText(this);
        LinearLayout.LayoutParams verificationCodeEDLP = new LinearLayout.LayoutParams(editWidth, LayoutParams.WRAP_CONTENT);
        verificationCodeEDLP.setMargins(20, 0, 0, 0);
        verificationCode.setLayoutParams(verificationCodeEDLP);
        verificationCode.setBackground(null);
        verificationCode.setHint("请输入验证码");
        verificationCode.setTextSize(14);
        // Numeric keyboard only; signCard also requires exactly 6 characters.
        verificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        verificationCode.setTextColor(getResources().getColor(R.color.regist_tv1));
        verificationCodeLL.addView(verificationCode);

        //提交按钮
        Button btn = new Button(this);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp3.setMargins(40, 40, 40, 0);
        btn.setLayoutParams(lp3);
        btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        btn.setText("确定开通");
        btn.setTextColor(getResources().getColor(R.color.white));
        btn.setBackground(getResources().getDrawable(R.drawable.bg_btn_blue));
        btn.setOnClickListener(openFastClickListener);

        // Rows are added in the order name, divider, phone with code label, divider, verification
        // code, confirm button.
        boday.addView(holdNameLL);
        boday.addView(line1);
        boday.addView(holdPhoneLL);
        boday.addView(line2);
        boday.addView(verificationCodeLL);
        boday.addView(btn);
    }

    TextWatcher holdPhoneTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the label looks active only while the whole text passes
            // the phone check; clearing or shortening the number turns it grey again.
            if (isPhoneNumber(s.toString())) {
                code.setTextColor(getResources().getColor(R.color.usercard_light_blue));
                code.setBackground(getResources().getDrawable(R.drawable.add_usercard_onclick));
            } else {
                code.setTextColor(getResources().getColor(R.color.grey));
                code.setBackground(getResources().getDrawable(R.drawable.add_usercard_none_click));

            }
        }
    };

    /**
     * Empty text is rejected before StringUtil.isPhoneNumber is called, so that check only sees
     * non-empty input.
     */
    private boolean isPhoneNumber(String s) {
        if (StringUtil.isEmpty(s)) {
            return false;
        }
        if (!StringUtil.isPhoneNumber(s)) {
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_fast_pay;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == code) {
            // The label takes clicks even while it looks grey, so the number is checked again here
            // and nothing is sent when it is invalid.
            if (!isPhoneNumber(holdPhone.getText().toString())) {
                showToastMessage("请输入正确的手机号");
                return;
            }

            // Created once and reused; it is bound to the code label with a 60000 ms span and a
            // 1000 ms interval, giving 60 one-second steps.
            if (mCountDownTimerUtils == null)
                mCountDownTimerUtils = new CountDownTimerUtils(this, code, 60000L, 1000L);
            mCountDownTimerUtils.start();
            // The countdown starts before the SMS request is queued.
            sendSignCardSMS();
        }
    }

    /**
     * Fields rather than locals because the signing task is built once and reused; it reads these
     * when it runs, so each submit sends the values copied in by the latest signCard call.
     */
    String phoneNum = "";
    String cardHoldName = "";
    String verificationCodeNum = "";

    View.OnClickListener openFastClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            signCard();
        }
    };

    /**
     * Checks run in the order name, phone present, phone format, code present, code length, and
     * the first failure marks its field and stops. For example, a five-digit code such as 12345
     * stops at the length check and nothing is sent.
     */
    private void signCard() {
        phoneNum = holdPhone.getText().toString();
        cardHoldName = holdCardUser.getText().toString();
        verificationCodeNum = verificationCode.getText().toString();
        if (StringUtil.isEmpty(cardHoldName)) {
            editTextShowError("请输入持卡人姓名", holdCardUser);
            return;
        }
        if (StringUtil.isEmpty(phoneNum)) {
            editTextShowError("请输入预留手机号", holdPhone);
            return;
        }
        if (!StringUtil.isPhoneNumber(phoneNum)) {
            editTextShowError("请输入正确手机号", holdPhone);
            return;
        }
        if (StringUtil.isEmpty(verificationCodeNum)) {
            editTextShowError("请输入验证码", verificationCode);
            return;
        }
        if (verificationCodeNum.length() != 6) {
            editTextShowError("请输入正确的验证码", verificationCode);
            return;
        }

        // Built on the first submit only; later submits call excute on the same object.
        if (task == null) {
            task = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    // Runs in the background with the business-area account, member and area IDs
                    // held by UnionApplication, plus the card number and the values signCard
                    // copied into the fields.
                    res = getUnionApi().signCard(UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaMemberID(),
                            UnionApplication.getBusinessAreaID(),
                            userCard.getBankNum(),
                            phoneNum,
                            cardHoldName,
                            verificationCodeNum);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Any flag other than FAIL counts as success: Success becomes 1 and doBack
                    // leaves this screen.
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage("开通快捷支付失败");
                    } else {
                        showToastMessage("开通快捷支付成功");
                        Success = 1;
                        doBack();
                    }
                }
            };
        }
        task.excute();
    }

    CustomerAsyncTask task;
    CustomerAsyncTask sendSMSTask;

    private void sendSignCardSMS() {

        // Created on the first request and reused, just like the signing task.
        if (sendSMSTask == null) {
            sendSMSTask = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    // Reads the phone number straight from the input when the task runs, not from
                    // the phoneNum field, which only signCard fills.
                    res = getUnionApi().sendSignCardSMS(UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaMemberID(),
                            UnionApplication.getBusinessAreaID(),
                            userCard.getBankNum(),
                            holdPhone.getText().toString());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.FAIL) {
                        // On failure the message returned in the response is shown, not a fixed
                        // text.
                        showToastMessage(res.errorMessage);
                    } else {
                        showToastMessage("验证码已发送");
                    }
                }
            };
        }
        sendSMSTask.excute();
    }
}
