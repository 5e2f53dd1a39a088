/*
 * Shows one saved card and lets the user unbind it, open quick pay on it, or cancel quick pay. A
 * card passed in through the Intent fills the card panel. The header's right icon opens a bottom
 * sheet whose options depend on the card's auth state. Opening quick pay replaces the card panel
 * with a form built in code: the phone field enables a code button that starts a countdown and
 * requests an SMS, and submit checks the form before the sign request. Unbinding and cancelling
 * both go through one confirm dialog, and the UNBINDING flag picks which request ok() sends.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.CountDownTimerUtils;
import com.teltalio.union.view.NormalDialog;
import com.teltalio.util.StringUtil;

/**
 * Acts as click listener for the header and the code button, and as listener for the confirm
 * dialog's ok and cancel.
 */
public class BanKCardFastPayActivity extends BaseFragmentActivity implements View.OnClickListener,
        NormalDialog.NormalDialogListener{
    private Context mContext;
    private LinearLayout viewGroup;

    private ImageView logo;
    private TextView cardName;
    private TextView cardNum;
    private TextView bankName;

    /**
     * Modes for openFastPayView: OPEN_FAST builds the full form with code row and submit button,
     * and OPENED builds only the read-only holder and phone rows.
     */
    private static final int OPENED = 1;
    private static final int OPEN_FAST = 2;

    /**
     * Bank ID of the shown card, set in putData and sent by upBindCard to delete the card.
     */
    private String ID;

    private LinearLayout openView;
    private LinearLayout holdCardView;

    private EditText holdCardUser;
    private EditText holdPhone;
    private TextView code;
    private EditText verificationCode;

    /**
     * Bottom sheet, built on first use and then reused, so its option visibility is fixed by the
     * auth state at that time.
     */
    private Dialog bootmdialog;
    private View inflate;
    private TextView openFast;
    private TextView unbundling;
    private TextView cancel_fastpay;
    private TextView cancel;
    /**
     * Card read from the Intent extra "UserCard"; its bank number is sent with every quick-pay
     * request.
     */
    private MemberCard userCard;

    //标识是否是解绑操作
    private static boolean UNBINDING = true;

    /**
     * Confirm dialog shared by unbinding and cancelling quick pay; ok() and cancel() dismiss it.
     */
    private NormalDialog normalDialog;

    @Override
    protected void initView() {
        this.mContext = this;

        // The key must match the one used in launch, or the card is null and putData leaves the
        // panel empty.
        userCard = (MemberCard) getIntent().getSerializableExtra("UserCard");

        setTitle(getResources().getString(R.string.mymember_info_title));
        setRight(R.drawable.mymember_setting);

        viewGroup = (LinearLayout) findViewById(R.id.cardInfo);

        logo = (ImageView) findViewById(R.id.iv_logo);
        cardName = (TextView) findViewById(R.id.cardName);
        cardNum = (TextView) findViewById(R.id.cardNum);
        bankName = (TextView) findViewById(R.id.bankName);

        putData();
    }

    /**
     * Card type 0 gets the blue logo and the label "bank card". Any other type gets the VIP logo
     * and "member card". The number goes through StringUtil before display.
     */
    private void putData() {
        // Without a card, nothing is filled and ID stays null.
        if(userCard == null) return;
        ID = userCard.getBankID();
        userCard.getIsAuth();
        if(userCard.getCardType() == 0){

            logo.setBackground(getResources().getDrawable(R.drawable.bankcard_blue));
        }else {

            logo.setBackground(getResources().getDrawable(R.drawable.bankcard_vip_logo));
        }
        String bankCardNum = StringUtil.formatBankCardNumber4End(userCard.getBankNum());
        if(userCard.getCardType() == 0){

            cardName.setText("银行卡");
        }else {

            cardName.setText("会员卡");
        }
        bankName.setText(userCard.getBankName());
        cardNum.setText(bankCardNum);
    }

    /**
     * Entry point: wraps the card as a Serializable under "UserCard", the key initView reads back.
     */
    public static void launch(Context context, MemberCard userCard){
        Intent intent = new Intent(context,BanKCardFastPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserCard",userCard);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Auth state picks the options: -1 hides both quick-pay options, leaving unbind and cancel; 0
     * hides cancel quick pay, so it can be opened; any other value hides open quick pay, so it can
     * only be cancelled.
     */
    private void showBootmDialog() {
        int isAuth = userCard.getIsAuth();
        // Views and listeners are set up only on the first call; later calls just show the same
        // dialog.
        if(bootmdialog == null) {
            bootmdialog = new Dialog(this, R.style.dialog);
            inflate = LayoutInflater.from(this).inflate(R.layout.bankcard_fastpay_dialog,null);
            openFast = (TextView) inflate.findViewById(R.id.fastPay);
            unbundling = (TextView) inflate.findViewById(R.id.unbundling);
            cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
            cancel_fastpay = (TextView) inflate.findViewById(R.id.cancel_fastPay);

            switch (isAuth) {
                case -1:
                    cancel_fastpay.setVisibility(View.GONE);
                    openFast.setVisibility(View.GONE);
                    break;
                case 0:
                    cancel_fastpay.setVisibility(View.GONE);
                    break;
                default:
                    openFast.setVisibility(View.GONE);
                    break;
            }

            openFast.setOnClickListener(dialogListener);
            unbundling.setOnClickListener(dialogListener);
            cancel.setOnClickListener(dialogListener);
            cancel_fastpay.setOnClickListener(dialogListener);
            bootmdialog.setContentView(inflate);
            // Pins the dialog to the bottom edge with no vertical offset, so it acts as a bottom
            // sheet.
            Window window = bootmdialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y=0;
            window.setAttributes(params);
        }

        bootmdialog.show();
        super.doRight();
    }

    /**
     * Handles the bottom sheet's options. Unbind and cancel quick pay set UNBINDING first, because
     * ok() reads it once the user confirms.
     */
    View.OnClickListener dialogListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fastPay:
                    openFastPayView(OPEN_FAST);
                    break;
                case R.id.unbundling:
                    UNBINDING = true;
                    normalDialog = NormalDialog.getInstance("确定要解除银行卡绑定吗","确定","取消");
                    normalDialog.setListener(BanKCardFastPayActivity.this);
                    normalDialog.show(getSupportFragmentManager(),"dialog");
                    break;
                case R.id.btn_cancel:
                    bootmdialog.dismiss();
                    break;
                case R.id.cancel_fastPay:
                    UNBINDING = false;
                    normalDialog = NormalDialog.getInstance("确定要取消快捷支付吗","确定","取消");
                    normalDialog.setListener(BanKCardFastPayActivity.this);
                    normalDialog.show(getSupportFragmentManager(),"dialog");

                    break;
            }
            // Runs after every option, so the sheet closes whichever option was picked. The cancel
            // branch has already dismissed it.
            bootmdialog.dismiss();
        }
    };

    /**
     * Header clicks are matched by ID. The code button is a view built in openFastPayView and is
     * matched by reference, so before that form exists code is null and the check never matches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_right_iv:
                showBootmDialog();
                break;
            case R.id.header_left:
                finish();
                break;
        }

        if(v == code){

            // A wrong or empty phone number makes the tap do nothing, so no countdown starts and
            // no SMS is sent.
            if(!isPhoneNumber(holdPhone.getText().toString())){
                return;
            }

            // The timer is made once with a 60 000 ms span and 1 000 ms ticks and bound to the
            // code view, so later taps restart the same timer.
            if(mCountDownTimerUtils == null){

                mCountDownTimerUtils = new CountDownTimerUtils(this, code, 60000L, 1000L);
            }

            mCountDownTimerUtils.start();

            sendSignCardSMS();
        }
    }

    /**
     * Countdown for the code button, built lazily on its first valid tap.
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    /**
     * Clears the card panel and builds the form in code. Field widths are five ninths of the
     * screen width with integer division: a width of 1080 gives 1080/9 = 120, times 5 = 600 px,
     * and a width of 1000 gives 111 × 5 = 555 px.
     */
    private void openFastPayView(int status){
        viewGroup.removeAllViews();
        setTitle("开通快捷支付");
        int screen = UnionApplication.SCREEN_WIDTH/9*5;

        openView = new LinearLayout(this);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        openView.setOrientation(LinearLayout.VERTICAL);
        openView.setLayoutParams(layout);

        //信息提示
        TextView info = new TextView(this);

        LinearLayout.LayoutParams info_layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        info_layout.setMargins(20,0,0,10);
        info.setLayoutParams(info_layout);

        // The hint reads "please fill in holder details" when opening and just "holder details"
        // when showing an opened card.
        if(status == OPEN_FAST) {
            info.setText("请填写持卡人相关信息");
        }else if(status == OPENED){
            info.setText("持卡人相关信息");
        }
        info.setTextColor(getResources().getColor(R.color.regist_tv1));
        info.setTextSize(12);

        openView.addView(info);

        //持卡人
        LinearLayout holdCardView = new LinearLayout(this);
        LinearLayout.LayoutParams hold_1_layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holdCardView.setLayoutParams(hold_1_layout);
        holdCardView.setOrientation(LinearLayout.HORIZONTAL);
        holdCardView.setBackgroundColor(getResources().getColor(R.color.white));
        holdCardView.setPadding(45,26,0,0);

        TextView holdTV = new TextView(this);
        LinearLayout.LayoutParams holdTV_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holdTV.setLayoutParams(holdTV_lp);
        holdTV.setText("持卡人");
        holdTV.setTextColor(getResources().getColor(R.color.cs_info_text));
        holdTV.setTextSize(14);

        // Assigns the field so signCard can read the holder's name.
        holdCardUser = new EditText(this);
        LinearLayout.LayoutParams holdEdit_lp_a = new LinearLayout.LayoutParams(
                screen,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holdEdit_lp_a.setMargins(20,0,0,0);

        holdCardUser.setLayoutParams(hold_1_layout);
        holdCardUser.setBackground(null);
        holdCardUser.setHint("请输入持卡人姓名");
        holdCardUser.setMaxLines(1);
        holdCardUser.setTextSize(14);

        holdCardUser.setTextColor(getResources().getColor(R.color.regist_tv1));

        holdCardView.addView(holdTV);
        holdCardView.addView(holdCardUser);

        View line_1 = new View(this);
        LinearLayout.LayoutParams line_1_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        line_1.setLayoutParams(line_1_lp);
        line_1.setBackgroundColor(getResources().getColor(R.color.color_line));

        LinearLayout holdCardView_2 = new LinearLayout(this);
        LinearLayout.LayoutParams holdCardView_2_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holdCardView_2.setLayoutParams(holdCardView_2_lp);
        holdCardView_2.setOrientation(LinearLayout.HORIZONTAL);
        holdCardView_2.setBackgroundColor(getResources().getColor(R.color.white));
        holdCardView_2.setPadding(45,26,0,26);

        TextView PhoneNum = new TextView(this);
        LinearLayout.LayoutParams PhoneNum_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        PhoneNum.setLayoutParams(PhoneNum_lp);
        PhoneNum.setText("手机号");
        PhoneNum.setTextColor(getResources().getColor(R.color.cs_info_text));
        PhoneNum.setTextSize(14);
        holdCardView_2.addView(PhoneNum);

        // Phone keypad input. The watcher below recolours the code button on every change.
        holdPhone = new EditText(this);
        LinearLayout.LayoutParams holdPhone_lp_a = new LinearLayout.LayoutParams(
                screen,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holdPhone_lp_a.setMargins(20,0,0,0);
        holdPhone.setLayoutParams(holdPhone_lp_a);
        holdPhone.setBackground(null);
        holdPhone.setHint("请输入银行预留手机号");
        holdPhone.setMaxLines(1);
        holdPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        holdPhone.setTextSize(14);

        holdPhone.setTextColor(getResources().getColor(R.color.regist_tv1));

        holdPhone.addTextChangedListener(holdPhoneTextWatch);
        holdCardView_2.addView(holdPhone);

        // Starts grey with the disabled background until the watcher sees a valid number. The
        // click still reaches onClick, which checks the number again.
        code = new TextView(this);
        LinearLayout.LayoutParams code_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        code.setLayoutParams(code_lp);
        code.setText("获取验证码");
        code.setPadding(15,15,15,15);
        code.setTextColor(getResources().getColor(R.color.grey));
        code.setBackground(getResources().getDrawable(R.drawable.add_usercard_none_click));
        code.setTextSize(14);
        code.setOnClickListener(this);

        View line_2 = new View(this);
        LinearLayout.LayoutParams line_2_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        line_2.setLayoutParams(line_2_lp);
        line_2.setBackgroundColor(getResources().getColor(R.color.color_line));

        //验证码
        LinearLayout holdCardView_3 = new LinearLayout(this);
        LinearLayout.LayoutParams holdCardView_3_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        holdCardView_3.setLayoutParams(holdCardView_3_lp);
        holdCardView_3.setOrientation(LinearLayout.HORIZONTAL);
        holdCardView_3.setBackgroundColor(getResources().getColor(R.color.white));
        holdCardView_3.setPadding(45,26,0,26);

        TextView codeTV = new TextView(this);
        LinearLayout.LayoutParams codeTV_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        codeTV.setLayoutParams(codeTV_lp);
        codeTV.setText("验证码");
        codeTV.setTextColor(getResources().getColor(R.color.cs_info_text));
        codeTV.setTextSize(14);

        // The ems limit only bounds the field's width, not the text length. signCard enforces the
        // six-character rule.
        verificationCode = new EditText(this);
        LinearLayout.LayoutParams codeEdit_lp_a = new LinearLayout.LayoutParams(
                screen,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        codeEdit_lp_a.setMargins(20,0,0,0);
        verificationCode.setLayoutParams(codeEdit_lp_a);
        verificationCode.setBackground(null);
        verificationCode.setHint("请输入验证码");
        verificationCode.setMaxEms(6);
        verificationCode.setTextSize(14);
        verificationCode.setTextColor(getResources().getColor(R.color.regist_tv1));

        holdCardView_3.addView(codeTV);
        holdCardView_3.addView(verificationCode);

        Button sure = new Button(this);
        LinearLayout.LayoutParams sure_lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        sure_lp.setMargins(40,40,40,40);
        sure.setLayoutParams(sure_lp);
        sure.setGravity(Gravity.CENTER_HORIZONTAL);
        sure.setText("确定开通");
        sure.setTextColor(getResources().getColor(R.color.white));
        sure.setBackground(getResources().getDrawable(R.drawable.bg_btn_blue));
        sure.setOnClickListener(openFastClickListener);

        // Rows are stacked holder, divider, phone. Only OPEN_FAST adds the code button to the
        // phone row and then the code row and submit button, so OPENED shows no way to submit.
        openView.addView(holdCardView);
        openView.addView(line_1);
        openView.addView(holdCardView_2);
        if(status == OPEN_FAST){
            holdCardView_2.addView(code);
            openView.addView(line_2);
            openView.addView(holdCardView_3);
            openView.addView(sure);
        }

        viewGroup.addView(openView);
    }

    /**
     * Only afterTextChanged acts: it shows the code button as active or inactive by whether the
     * text passes isPhoneNumber.
     */
    TextWatcher holdPhoneTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if(isPhoneNumber(s.toString())){

                code.setTextColor(getResources().getColor(R.color.usercard_light_blue));
                code.setBackground(getResources().getDrawable(R.drawable.add_usercard_onclick));
            }else {
                code.setTextColor(getResources().getColor(R.color.grey));
                code.setBackground(getResources().getDrawable(R.drawable.add_usercard_none_click));
            }
        }
    };

    /**
     * Returns false for an empty string before the format check in StringUtil, so both must pass.
     */
    private boolean isPhoneNumber(String number) {
        if(StringUtil.isEmpty(number)){

            return false;
        }

        if(!StringUtil.isPhoneNumber(number)){

            return false;
        }

        return true;
    }

    /**
     * Submit button of the open form; all checks happen in signCard.
     */
    View.OnClickListener openFastClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //开通快捷支付
            signCard();
        }
    };

    /**
     * Each task is created once and then re-run, so each anonymous body reads its inputs from
     * fields when it runs, not when it was built.
     */
    CustomerAsyncTask sendSMSTask;
    CustomerAsyncTask signCardTask;
    CustomerAsyncTask unSignCardTask;

    /**
     * Form values copied by signCard just before its task runs, so a reused task sends the latest
     * input.
     */
    String phoneNum = "";
    String cardHoldName = "";
    String verificationCodeNum = "";

    /**
     * UNBINDING true deletes the card and false cancels quick pay. The dialog closes either way.
     */
    @Override
    public void ok() {
        if(UNBINDING){
            upBindCard();
        }else {
            unSignCard();
        }
        normalDialog.dismiss();
    }

    @Override
    public void cancel() {
        normalDialog.dismiss();
    }

    /**
     * Checks in order: holder name, phone present, phone format, code present, code length. The
     * first failure marks its field through editTextShowError and stops. For example, a five-digit
     * code "12345" passes the empty check but fails length 6.
     */
    private void signCard() {

        phoneNum = holdPhone.getText().toString();
        cardHoldName = holdCardUser.getText().toString();
        verificationCodeNum = verificationCode.getText().toString();

        if(StringUtil.isEmpty(cardHoldName)){
            editTextShowError("请输入持卡人姓名",holdCardUser);
            return;
        }

        if(StringUtil.isEmpty(phoneNum)){
            editTextShowError("请输入预留手机号",holdPhone);
            return;
        }else {

            if(!StringUtil.isPhoneNumber(phoneNum)){

                editTextShowError("请输入正确手机号",holdPhone);
                return;
            }
        }

        if(StringUtil.isEmpty(verificationCodeNum)){
            editTextShowError("请输入验证码",verificationCode);
            return;
        }else if(verificationCodeNum.length() != 6){
            editTextShowError("请输入正确的验证码",verificationCode);
            return;
        }

        // On success the server flag is not FAIL: the user sees a success toast and doBack runs.
        // On failure the server's error message is shown and the screen stays.
        if(signCardTask == null){
            signCardTask = new CustomerAsyncTask(this) {
                Response res;
                @Override
                public void doInBack() {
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
                    if(res.flag == Response.FLAG.FAIL){
                        showToastMessage(res.errorMessage);
                        return;
                    }
                    showToastMessage("开通快捷支付成功");
                    doBack();
                }
            };
        }
        signCardTask.excute();
    }

    /**
     * Cancels quick pay for this card's bank number. Unlike signCard, any failure shows a fixed
     * message, not the server's text.
     */
    private void unSignCard() {

        if(unSignCardTask == null){
            unSignCardTask = new CustomerAsyncTask(this) {
                Response unres;
                @Override
                public void doInBack() {
                    unres = getUnionApi().UnSignCard(UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaMemberID(),
                            UnionApplication.getBusinessAreaID(),
                            userCard.getBankNum());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if(unres.flag == Response.FLAG.FAIL){
                        showToastMessage("取消快捷支付失败");
                        return;
                    }

                    showToastMessage("取消快捷支付成功");
                    doBack();
                }
            };
        }
        unSignCardTask.excute();
    }

    /**
     * Requests the SMS code for the card number and the phone text as it is when the task runs.
     * onClick has already started the countdown, so a failed send still leaves the button counting
     * down.
     */
    private void sendSignCardSMS() {
        if(sendSMSTask == null){
            sendSMSTask = new CustomerAsyncTask(this) {
                Response res;
                @Override
                public void doInBack() {

                    res = getUnionApi().sendSignCardSMS(UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaMemberID(),
                            UnionApplication.getBusinessAreaID(),
                            userCard.getBankNum(),
                            holdPhone.getText().toString()
                    );
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if(res.flag == Response.FLAG.FAIL){
                        showToastMessage(res.errorMessage);
                        return;
                    }
                    showToastMessage("验证码已发送");
                }
            };
        }
        sendSMSTask.excute();
    }

    /**
     * Deletes the card by the ID set in putData through the callback API, not a CustomerAsyncTask.
     * A flag of 0 means failure and shows the server message; any other flag shows success and
     * goes back.
     */
    private void upBindCard(){
        getApi().delBankCard(UnionApplication.getMemberID(),
                UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(),
                ID,
                new ApiListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Object o) {
                        // Errors hide the progress indicator and show text only for a non-null
                        // error object.
                        cancelProgress();
                        if(o != null){
                            showToastMessage(o.toString());
                        }
                    }

                    @Override
                    public void onCompelete(Object o) {
                        cancelProgress();

                        ApiResponse res = (ApiResponse) o;
                        if(res.flag == 0){
                            showToastMessage(res.errorMessage);
                        }else {
                            showToastMessage("解绑成功");
                            doBack();
                        }
                    }
                });
    }

    /**
     * Layout holding the cardInfo container and the logo and text views found in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bankcard_fast_pay;
    }

}
