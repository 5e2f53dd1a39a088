/*
 * Shows a member's bound bank card, loads its holder details from the server into form fields, and
 * offers a bottom sheet to open quick pay, cancel it, or unbind the card. initView reads the
 * MemberCard extra, fills the header through putData, then getData fetches a BankCard whose fields
 * setInfo copies into the form. The header's right icon opens the sheet. Its unbind and
 * cancel-quick-pay entries first set the static UNBINDING flag and open a NormalDialog, and the
 * dialog's ok() callback reads that flag to choose between upBindCard and unSignCard. Signing, its
 * SMS request and cancelling each run through a CustomerAsyncTask that is built on first use and
 * reads the activity's fields when it runs.
 */
package com.teltalio.union.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.enity.MemberCard;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.CountDownTimerUtils;
import com.teltalio.union.view.NormalDialog;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * 会员银行卡快捷支付页面
 */
public class MembershipBanKCardFastPayActivity extends BaseFragmentActivity implements View.OnClickListener,NormalDialog.NormalDialogListener {
    private Context mContext;
    private ImageView logo;
    private TextView cardNum;
    private TextView bankName;
    private EditText holdPhone;
    private EditText holdCardUser;
    private EditText verificationCode;
    private TextView openFast;
    private TextView cancel_fastpay;
    /**
     * Card status parsed as an integer from the BankCard returned by getData, then passed to
     * setInfo.
     */
    int status;
    /**
     * Created on the first valid code request and reused afterwards, so later requests restart the
     * same timer.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private TextView code;
    private EditText name_yonghu, ID_number, Bank_card_number, Bank_branch, branch, phone_number;
    private TextView cash_diqu;
    private TextView yinhang_name, cancel, unbundling;
    private LinearLayout tixianka, zanbuxuyao;
    /**
     * Card passed in through the "UserCard" extra; null when the activity is started through the
     * no-argument launch.
     */
    private MemberCard userCard;
    private static String TAG = "activity_cash_card";
    private LinearLayout dianji_yinhangka, yinhang_addess, yinhangkahao;
    private static final int BANK_REQUESTCODE = 10;
    /**
     * Bottom sheet built once by showBootmDialog and reused, so its button visibility reflects the
     * card state at first display.
     */
    private Dialog bootmdialog;
    private LinearLayout openView;
    private LinearLayout holdCardView;
    /**
     * Static, so the value is shared by every instance of this activity; true routes ok() to
     * upBindCard, false routes it to unSignCard.
     */
    private static boolean UNBINDING = true;
    private NormalDialog normalDialog;
    private static final int OPEN_FAST = 2;
    private static final int OPENED = 1;
    private TextView header_right_quxiao;
    /**
     * Stays null until getData receives a non-empty response.
     */
    private BankCard mBank = null;
    /**
     * Bank ID copied from userCard in putData.
     */
    private String ID;

    /**
     * Stores the card as a Serializable under "UserCard", the key initView reads back.
     */
    public static void launch(Context ctx, MemberCard userCard) {
        Intent intent = new Intent(ctx, MembershipBanKCardFastPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("UserCard", userCard);
        intent.putExtras(bundle);
        ctx.startActivity(intent);
    }

    /**
     * Starts the page with no card, so userCard is null and putData leaves the header views
     * unfilled.
     */
    public static void launch(Context ctx) {
        Intent intent = new Intent(ctx, MembershipBanKCardFastPayActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void initView() {
        mContext = this;
        // Must run before putData, which reads userCard.
        userCard = (MemberCard) getIntent().getSerializableExtra("UserCard");
        setTitle("银行卡");
        setRight(R.drawable.mymember_setting);
        logo = (ImageView) findViewById(R.id.iv_logo);
        cardNum = (TextView) findViewById(R.id.cardNum);
        bankName = (TextView) findViewById(R.id.bankName);
        dianji_yinhangka = (LinearLayout) findViewById(R.id.dianji_yinhangka);
        dianji_yinhangka.setOnClickListener(this);
        yinhang_addess = (LinearLayout) findViewById(R.id.yinhang_addess);
        yinhang_addess.setOnClickListener(this);
        yinhangkahao = (LinearLayout) findViewById(R.id.yinhangkahao);
        yinhangkahao.setOnClickListener(this);
        cash_diqu = (TextView) findViewById(R.id.cash_diqu);
        yinhang_name = (TextView) findViewById(R.id.yinhang_name);
        name_yonghu = (EditText) findViewById(R.id.name_yonghu);
        StringUtil.setEditTextInhibitInputSpeChatNumber(name_yonghu);
        ID_number = (EditText) findViewById(R.id.ID_number);
        Bank_card_number = (EditText) findViewById(R.id.Bank_card_number);
        Bank_branch = (EditText) findViewById(R.id.Bank_branch);
        branch = (EditText) findViewById(R.id.branch);
        phone_number = (EditText) findViewById(R.id.phone_number);

        // The header is filled from the passed card right away, while the form fields wait for the
        // server response in getData.
        putData();
        getData();
    }

    /**
     * Returns early on a null card. Otherwise it stores the bank ID, picks the logo by bank name
     * and shows the name with the number after StringUtil formatting.
     */
    private void putData() {
        if (userCard == null) {
            return;
        }
        ID = userCard.getBankID();
        userCard.getIsAuth();
        setimag(logo, userCard.getBankName());
        String numLast4 = StringUtil.formatBankCardNumber4End(userCard.getBankNum());

        bankName.setText(userCard.getBankName());
        cardNum.setText(numLast4);
    }

    private void getData() {
        UnionApplication.getCurrentUser().getUserAccount();
        // The request is keyed by the member, business-area account and business-area IDs held in
        // UnionApplication.
        getApi().getMBank(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID(), new ApiListener() {
            @Override
            public void onStart() {
                showProgress("正在查询银行卡...");
            }

            @Override
            public void onError(Object error) {
                cancelProgress();
                if (error != null)
                    showToastMessage(error.toString());

            }

            @Override
            public void onCompelete(Object object) {
                cancelProgress();
                ApiResponse response = (ApiResponse) object;
                // A flag of 0 marks failure, and the server message is shown without closing the
                // page.
                if (response.flag == 0) {
                    showToastMessage(response.errorMessage);

                } else {
                    JSONObject res = (JSONObject) response.data;
                    // A successful response with a null or empty JSON body is treated as having no
                    // card: the message is shown and the page closes.
                    if (res != null && res.length() > 0) {
                        mBank = BankCard.onParseResponse((JSONObject) response.data);
                        // Integer.parseInt throws NumberFormatException if the status string is
                        // not numeric.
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
     * Copies the fetched card into the form fields. If mBank is null it leaves the page through
     * doBack instead.
     */
    private void setInfo(int status) {
        if (mBank != null) {
            name_yonghu.setText(mBank.getCardHolder());
            ID_number.setText(mBank.getIDs());
            Bank_card_number.setText(mBank.getBankCard());
            Bank_branch.setText(mBank.getFenHang());
            branch.setText(mBank.getZhiHang());
            phone_number.setText(mBank.getMobilePhone());
            // Region is shown as "province - city", for example "广东 - 深圳".
            cash_diqu.setText(mBank.getProvince() + " - " + mBank.getCity());
            yinhang_name.setText(mBank.getBankName());
        } else {
            doBack();
        }


    }

    /**
     * Each test asks whether the literal contains the given name, not the reverse, so a short name
     * matches any literal that includes it. The first match wins. For example "招商" matches "招商银行",
     * while "银行" already matches the first literal "中国银行". A null name throws from
     * String.contains, and a name matching no literal gets the zanwu drawable.
     */
    private void setimag(View view, String bank) {
        if ("中国银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.zhongguo);
        } else if ("北京银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.beijingyinhang);
        } else if ("光大银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.guanggayinhang);
        } else if ("广东发展银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.gangdongfazhan);
        } else if ("华夏银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.huaxinyinhang);
        } else if ("建设银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.jiansheyinghang);
        } else if ("交通银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.jiaotongyinhang);
        } else if ("民生银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.mingshengyinhang);
        } else if ("农业银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.nongyeyinhang);
        } else if ("上海浦东发展银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.pufayinghang);
        } else if ("上海银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.shanghaiyinhang);
        } else if ("深圳发展银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.shenzhenfazanyinhang);
        } else if ("兴业银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.xingyeyinghang);
        } else if ("邮政储蓄银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.youzheng);
        } else if ("招商银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.zhaoshang);
        } else if ("浙商银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.zheshang);
        } else if ("中国工商银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.gongshang);
        } else if ("中信银行".contains(bank)) {
            view.setBackgroundResource(R.drawable.zhoongxin);
        }else if ("信用社".contains(bank)) {
            view.setBackgroundResource(R.drawable.xinyingshe);
        } else {
            view.setBackgroundResource(R.drawable.zanwu);
        }
    }

    /**
     * Handles the bottom sheet's buttons. Each click ends by dismissing the sheet, whichever
     * branch ran.
     */
    View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fastPay:// 开通快捷支付
                    OpenFastPayACtivity.launch(MembershipBanKCardFastPayActivity.this, userCard);
                    break;
                case R.id.cancel_fastPay:// 取消快捷支付
                    // false makes the later ok() call cancel quick pay rather than unbind.
                    UNBINDING = false;
                    normalDialog = NormalDialog.getInstance("确定要取消快捷支付吗",
                            "确定", "取消");
                    normalDialog.setListener(MembershipBanKCardFastPayActivity.this);
                    normalDialog.show(MembershipBanKCardFastPayActivity.this.getSupportFragmentManager(),
                            "dialog");
                    break;
                case R.id.unbundling:// 解绑
                    // true makes the later ok() call unbind the card.
                    UNBINDING = true;
                    normalDialog = NormalDialog.getInstance("确定要解除银行卡绑定吗",
                            "确定", "取消");
                    normalDialog.setListener(MembershipBanKCardFastPayActivity.this);
                    normalDialog.show(MembershipBanKCardFastPayActivity.this.getSupportFragmentManager(),
                            "dialog");
                    break;
                case R.id.btn_cancel:
                    //取消
                    bootmdialog.dismiss();
                    break;
            }
            bootmdialog.dismiss();
        }
    };

    /**
     * Builds the sheet only on first call. getIsAuth is read each time, but only the first value
     * decides which rows are hidden, and userCard must be non-null.
     */
    private void showBootmDialog() {
        int flag = userCard.getIsAuth();
        if (bootmdialog == null) {
            bootmdialog = new Dialog(this, R.style.dialog);
            inflate = LayoutInflater.from(this).inflate(R.layout.bankcard_fastpay_dialog,
                    null);
            openFast = (TextView) inflate.findViewById(R.id.fastPay);
            unbundling = (TextView) inflate.findViewById(R.id.unbundling);
            cancel = (TextView) inflate.findViewById(R.id.btn_cancel);
            cancel_fastpay = (TextView) inflate.findViewById(R.id.cancel_fastPay);
            // 0 hides the cancel row, leaving open quick pay and unbind. -1 hides both quick-pay
            // rows, leaving only unbind. Any other value hides the open row.
            switch (flag) {
                default:
                    //已开通
                    openFast.setVisibility(View.GONE);
                    break;
                case 0:
                    // 未开通
                    cancel_fastpay.setVisibility(View.GONE);
                    break;
                case -1:
                    openFast.setVisibility(View.GONE);
                    cancel_fastpay.setVisibility(View.GONE);
                    break;
            }
            openFast.setOnClickListener(dialogListener);
            unbundling.setOnClickListener(dialogListener);
            cancel.setOnClickListener(dialogListener);
            cancel_fastpay.setOnClickListener(dialogListener);
            bootmdialog.setContentView(inflate);
            Window window = bootmdialog.getWindow();
            // Anchors the sheet to the bottom edge with no vertical offset.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = 0;
            window.setAttributes(lp);
        }
        bootmdialog.show();
        super.doRight();
    }


    /**
     * Root view of the sheet layout, assigned when the sheet is first built.
     */
    private View inflate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_bankcard_fast_pay;
    }

    /**
     * Routes header clicks: the left one closes the page and the right icon opens the bottom
     * sheet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                finish();
                break;
            case R.id.header_right_iv:
                showBootmDialog();
                break;
        }
        // A code request is refused until the phone passes isPhoneNumber. A valid one starts a
        // 60000 ms countdown ticking every 1000 ms, 60 ticks, and then sends the SMS.
        if (v == code) {
            if (!isPhoneNumber(holdPhone.getText().toString())) return;
            if (mCountDownTimerUtils == null)
                mCountDownTimerUtils = new CountDownTimerUtils(this, code, 60000L, 1000L);
            mCountDownTimerUtils.start();
            //获取验证码
            sendSignCardSMS();
        }
    }

    /**
     * Empty input is rejected before the format check, so StringUtil.isPhoneNumber only sees
     * non-empty text.
     */
    private boolean isPhoneNumber(String txtPhoneNumber) {
        if (StringUtil.isEmpty(txtPhoneNumber)) {
            return false;
        } else if (!StringUtil.isPhoneNumber(txtPhoneNumber)) {
            return false;
        }
        return true;
    }

    @Override
    public void ok() {
        if (UNBINDING) {
            upBindCard();
        } else {
            unSignCard();
        }
        normalDialog.dismiss();
    }

    @Override
    public void cancel() {
        normalDialog.dismiss();

    }

    TextWatcher holdPhoneTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Recolors the code button on every edit: light blue with the clickable background when
        // the text is a valid phone, grey otherwise.
        @Override
        public void afterTextChanged(Editable editable) {
            String s = editable.toString();
            if (isPhoneNumber(s)) {
                code.setTextColor(getResources().getColor(R.color.usercard_light_blue));
                code.setBackground(getResources().getDrawable(R.drawable.add_usercard_onclick));
            } else {
                code.setTextColor(getResources().getColor(R.color.grey));
                code.setBackground(getResources().getDrawable(R.drawable.add_usercard_none_click));
            }
        }
    };

    /**
     * Form values captured by signCard. They are fields so the cached sign task reads the latest
     * input on each run.
     */
    String phoneNum = "";
    String cardHoldName = "";
    String verificationCodeNum = "";
    /**
     * Each task is built once and reused for later attempts.
     */
    CustomerAsyncTask signCardTask;
    CustomerAsyncTask unSignCardTask;
    CustomerAsyncTask sendSMSTask;

    View.OnClickListener openFastClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            signCard();
        }
    };

    /**
     * Checks run in order and stop at the first failure, marking the offending field. The checks
     * are holder name, phone present, phone format, code present, and code length exactly 6, so
     * "12345" or "1234567" is rejected.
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

        if (signCardTask == null) {
            signCardTask = new CustomerAsyncTask(MembershipBanKCardFastPayActivity.this) {
                Response res;

                @Override
                public void doInBack() {
                    // Signs the card number from userCard with the entered phone, holder name and
                    // code.
                    res = getUnionApi().signCard(UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaMemberID(),UnionApplication.getBusinessAreaID(), userCard.getBankNum(), phoneNum, cardHoldName, verificationCodeNum);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // On failure the server message is shown and the page stays, so the user can
                    // retry.
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                    } else {
                        showToastMessage("开通快捷支付成功");
                        doBack();
                    }
                }
            };
        }
        signCardTask.excute();

    }

    /**
     * Sends only the card number with the business-area IDs; no phone or code is needed to cancel.
     */
    private void unSignCard() {
        if (unSignCardTask == null) {
            unSignCardTask = new CustomerAsyncTask(MembershipBanKCardFastPayActivity.this) {
                Response unres;

                @Override
                public void doInBack() {
                    unres = getUnionApi().UnSignCard(UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaMemberID(),UnionApplication.getBusinessAreaID(), userCard.getBankNum());

                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    // Failure shows a fixed message rather than the server's errorMessage.
                    if (unres.flag == Response.FLAG.FAIL) {
                        showToastMessage("取消快捷支付失败");
                    } else {
                        showToastMessage("取消快捷支付成功");
                        doBack();
                    }
                }
            };
        }
        unSignCardTask.excute();
    }


    /**
     * Reads the phone straight from holdPhone when the task runs, so a retry uses the current
     * text.
     */
    private void sendSignCardSMS() {
        if (sendSMSTask == null) {
            sendSMSTask = new CustomerAsyncTask(MembershipBanKCardFastPayActivity.this) {
                Response res;

                @Override
                public void doInBack() {
                    res = getUnionApi().sendSignCardSMS(UnionApplication.getBusinessAreaAccountID(),
                            UnionApplication.getBusinessAreaMemberID(),UnionApplication.getBusinessAreaID(),
                            userCard.getBankNum(), holdPhone.getText().toString());
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                    } else {
                        showToastMessage("验证码已发送");
                    }
                }
            };
        }
        sendSMSTask.excute();
    }


    /**
     * Calls removebankcard with the member's IDs and the card number. On success it shows a toast
     * and leaves through doBack, and on failure it stays with the server message.
     */
    private void upBindCard() {
        getApi().removebankcard(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),UnionApplication.getBusinessAreaID(), userCard.getBankNum(), new ApiListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Object error) {
                cancelProgress();
                if (error != null)
                    showToastMessage(error.toString());
            }

            @Override
            public void onCompelete(Object object) {
                cancelProgress();
                ApiResponse response = (ApiResponse) object;
                // As in getData, a flag of 0 marks failure.
                if (response.flag == 0) {
                    showToastMessage(response.errorMessage);
                } else {
                    showToastMessage("解绑成功");
                    doBack();
                }
            }
        });
    }
}
