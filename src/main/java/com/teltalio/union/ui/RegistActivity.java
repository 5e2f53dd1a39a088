/*
 * Runs the sign-up screen. It collects a phone number, an SMS code, a login password, a pay
 * password and an optional or required promoter account, and sends them to the server. The
 * get-code button runs an async task that asks the server to text a code. On success that task
 * sets the huoqu flag to 1 and starts a 60-second countdown on the button. The text watcher on the
 * phone field clears the flag again, and the submit path refuses to register while the flag is not
 * 1. A successful registration saves the returned user and opens MainActivity.
 */
package com.teltalio.union.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltalio.model.MemberSignInfo;
import com.teltalio.union.AgreementActivity;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.login.LoginActivity;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.CountDownTimerUtils;
import com.teltalio.util.FileServer;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * Screen built by BaseActivity, which supplies the layout id hook, initView, click dispatch and
 * the progress and toast helpers used below.
 */
public class RegistActivity extends BaseActivity {

    private EditText etUserAccount;
    private EditText etCode;
    private EditText etPasswd;
    private EditText etPasswdConfirm;
    private EditText etPayPasswd;
    private EditText etPayPasswdConfirm;
    private EditText etPromotionUserAccount;
    /**
     * Held as a field because the register task's background step reads it when it runs, not when
     * the task is built.
     */
    private String verfyCode;
    /**
     * Shared by getCode and doRegist: getCode sends it with the code request, while doRegist only
     * uses it for the required-promoter check.
     */
    private String promotionID;
    private Button btnGetCode;
    private Button btnSubmmit;
    private RelativeLayout fubuju;
    private TextView regist_Shop;

    private Boolean isScan = true;
    String BusinessAreaId = UnionApplication.getBusinessAreaID();

    /**
     * 计时器
     */
    private CountDownTimerUtils mCountDownTimerUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.regist;
    }

    @Override
    protected void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        etUserAccount = (EditText) findViewById(R.id.regist_userAccount);
        // Attached here so any edit of the phone number can clear the code flag; see mTextWatcher.
        etUserAccount.addTextChangedListener(mTextWatcher);
        etCode = (EditText) findViewById(R.id.regist_code);
        etPasswd = (EditText) findViewById(R.id.regist_passwd);
        etPasswdConfirm = (EditText) findViewById(R.id.regist_passwd_confirm);
        etPayPasswd = (EditText) findViewById(R.id.regist_paypasswd);
        etPayPasswdConfirm = (EditText) findViewById(R.id.regist_paypasswd_confirm);
        fubuju = (RelativeLayout) findViewById(R.id.fubuju);

        btnGetCode = (Button) findViewById(R.id.regist_getCode);
        btnSubmmit = (Button) findViewById(R.id.regist_submmit);

        btnGetCode.setOnClickListener(this);
        btnSubmmit.setOnClickListener(this);
        setTitle("注册");
        etPromotionUserAccount = (EditText) findViewById(R.id.regist_promotionUserAccount);

        //点击跳转同意协议
        SpannableString spannableString=new SpannableString("已同意星河优选服务协议");
        // The span covers indexes 5 to 11, the last six characters of the 11-character label, so
        // only that part opens AgreementActivity; the promoter field's current text goes along as
        // "promotionId".
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent Agreementintent=new Intent(RegistActivity.this, AgreementActivity.class);
                Agreementintent.putExtra("promotionId",etPromotionUserAccount.getText().toString().trim());
                startActivity(Agreementintent);
            }
        },5,11,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same 5 to 11 range as the click span, so the clickable words are also the coloured ones;
        // LinkMovementMethod below is what makes the span receive taps.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 5, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        regist_tv= (TextView) findViewById(R.id.regist_tv);
        regist_tv.setText(spannableString);
        regist_tv.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first; then the view id picks between requesting a code
        // and submitting.
        int id = v.getId();
        if (id == R.id.regist_getCode) {
            getCode();
        } else if (id == R.id.regist_submmit) {
            doRegist();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The listener is registered after super.onDestroy, and any exception while
            // registering is swallowed.
            fubuju.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    Rect rect = new Rect();
                    fubuju.getWindowVisibleDisplayFrame(rect);
                    // Gap between the root view height and the bottom of the visible window frame;
                    // for example root 1920 and visible bottom 1100 give 820.
                    int delt = fubuju.getRootView().getHeight() - rect.bottom;

                    // A gap above 200 pixels only logs; otherwise the soft keyboard is asked to
                    // hide from the decor view's window.
                    if (delt > 200) {
                        Log.i("aasd", "2");
                    }
                    else {
                        Log.i("aasd", "1");
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 注册操作
     */
    private void doRegist() {
        // Checks run in field order and stop at the first failure, which marks that field with an
        // error; nothing is sent until every check passes.
        String userAccount = etUserAccount.getText().toString().trim();
        if (TextUtils.isEmpty(userAccount)) {
            editTextShowError("手机号码不能为空!", etUserAccount);
            return;
        } else if (!StringUtil.isPhoneNumber(userAccount)) {
            editTextShowError("请输入正确的手机号码!", etUserAccount);
            return;
        }
        // A non-empty code is not enough: registration also needs huoqu == 1, set only by a
        // successful code request for the current number.
        verfyCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(verfyCode))
        {
            editTextShowError("请输入验证码!", etCode);
            return;
        }
        else if (huoqu != 1)
        {
            showMsg("请先获取验证码！");
            return;
        }
        final String passwd = etPasswd.getText().toString().trim();
        try {
            // The return value is ignored; a bad password is signalled by an exception whose
            // message becomes the field error.
            StringUtil.isUnionLoginPasswd(passwd);
        } catch (Exception e) {
            editTextShowError(e.getMessage(), etPasswd);
            return;
        }

        String passwdConfirm = etPasswdConfirm.getText().toString().trim();
        try {
            StringUtil.isUnionLoginPasswd(passwdConfirm);
        } catch (Exception e) {
            editTextShowError(e.getMessage(), etPasswdConfirm);
            return;
        }
        if (!passwd.equals(passwdConfirm)) {
            editTextShowError("两次密码输入不一致!", etPasswdConfirm);
            return;
        }
        String payPasswd = etPayPasswd.getText().toString().trim();
        if (!StringUtil.isPayPasswd(payPasswd)) { // 它不抛异常, 只回 false
            editTextShowError("支付密码为6位数字", etPayPasswd);
            return;
        }
        String payPasswdConfirm = etPayPasswdConfirm.getText().toString().trim();
        if (!StringUtil.isPayPasswd(payPasswdConfirm)) {
            editTextShowError("支付密码为6位数字", etPayPasswdConfirm);
            return;
        }
        if (!payPasswd.equals(payPasswdConfirm)) {
            editTextShowError("两次密码输入不一致!", etPayPasswdConfirm);
            return;
        }
        final String promotionAccount = etPromotionUserAccount.getText().toString().trim();
        // When the area setting forcePromotion is "1", an empty promoter field blocks
        // registration; otherwise it may be empty. The trimmed text is what gets sent.
        if(UnionApplication.getBusinessAreaSetting().getForcePromotion().equals("1")){
            promotionID = etPromotionUserAccount.getText().toString();
            if (TextUtils.isEmpty(promotionID)) {
                this.editTextShowError("推广人号不能为空!", etPromotionUserAccount);
                return;
            }
        }

        final String userAccountFinal = userAccount;
        final String passwdFinal = passwd;
        final String payPwdFinal = payPasswd;
        final String promotionUserAccountFinal = promotionAccount;
        // The final copies are what the task's anonymous methods capture, while the SMS code is
        // read from the verfyCode field.
        regist(userAccountFinal, passwdFinal, payPwdFinal, promotionUserAccountFinal);

    }

    /**
     * 调用网络请求，进行注册操作
     *
     * @param userAccountFinal
     * @param passwdFinal
     * @param payPwdFinal
     * @param promotionUserAccountFinal
     */
    /**
     * 注册异步任务
     */
    private CustomerAsyncTask mRegistTask = null;

    private void regist(final String userAccountFinal, final String passwdFinal, final String payPwdFinal, final String promotionUserAccountFinal
    ) {
        { // 每次按这次输入的手机号和密码新建 (旧的任务留着第一次的参数)
            mRegistTask = new CustomerAsyncTask(this) {
                com.teltalio.model.response.Response res = null;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("正在提交注册信息,请稍后...");
                }

                @Override
                public void doInBack() {
                    // Runs off the UI thread, so it only stores the response in res; the UI work
                    // waits for onPosExcute.
                    res = getNewApi(false).regist(userAccountFinal, passwdFinal, payPwdFinal, verfyCode,
                            promotionUserAccountFinal, UnionApplication.getBusinessAreaID());

                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();

                    // res.errorMessage is shown on failure and the user stays on the form to
                    // correct it.
                    if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage.toString());
                    } else {
                        showToastMessage("注册成功");
                        // The success payload is taken as a JSONObject, parsed into a User and
                        // saved as the current user before the key handling below.
                        final JSONObject response = (JSONObject) res.data;
                        final User user = User.onParseResponse(response);
                        UnionApplication.onSaveCurrentUser(user, response);
                        // The sign key is stored only when the response has "BAInfo" and the
                        // parsed user has BAInfo; a "Key" object is saved under the BAInfo account
                        // ID.
                        JSONObject key = response.optJSONObject("BAInfo");
                        if (key != null) {
                            /**
                             * 注册返回Key  直接保存
                             */
                            if (user.getBAInfo() != null) {
                                JSONObject jokey = key.optJSONObject("Key");
                                if (jokey != null) {
                                    MemberSignInfo info = new MemberSignInfo(jokey);
                                    FileServer.getInstance(RegistActivity.this).saveMemberSignInfo(user.getBAInfo().getAccountID(), info);
                                } else {

                                    // With no "Key" in the response, a plain thread resets the API
                                    // and calls signIn for the account, because network calls must
                                    // not run on the UI thread.
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            resetApi();
                                            if (user != null && user.getBAInfo() != null)
                                            {
                                                getNewApi().signIn(user.getBAInfo().getAccountID());
                                            }
                                        }
                                    }).start();
                                }
                            }
                        }

                        // Reached on every success, whether or not a key was saved or signIn was
                        // started, so the thread may still be running when the screen closes.
                        toNext(false);
                    }
                }
            };
        }
        mRegistTask.excute();

    }

    /**
     * 关闭当前页面，跳转到登录页面或主页面
     */
    private void toNext(boolean providerLogin) {
        // finish() only marks the activity to close, so the startActivity call that follows still
        // opens the next screen from this context.
        finish();
        if (providerLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * 获取验证码，向服务器发送请求，并通过短信发送验证码
     */
    private CustomerAsyncTask mGetCodeTask = null;

    private void getCode() {
        if (TextUtils.isEmpty(etUserAccount.getText().toString().trim())) {
            editTextShowError("手机号码不能为空!", etUserAccount);
            return;
        }

        // Trimmed here, and the task reads this field during its background step, so each run
        // sends the value current at click time.
        promotionID = etPromotionUserAccount.getText().toString().trim();
        if (UnionApplication.getBusinessAreaSetting().getForcePromotion().equals("1")) {
            if (TextUtils.isEmpty(promotionID)) {
                this.editTextShowError("推广人号不能为空!", etPromotionUserAccount);
                return;
            }
        }
        // The task is built once and reused. Its doInBack re-reads the phone field and promotionID
        // on each run, so later requests still use the current input.
        if (mGetCodeTask == null) {
            mGetCodeTask = new CustomerAsyncTask(this) {
                com.teltalio.model.response.Response res;

                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showProgress("正在获取验证码,请稍后...");
                }

                @Override
                public void doInBack() {
                    String userAccount = etUserAccount.getText().toString().trim();
                    // The final "1" argument is passed to the code request as is.
                    res = getNewApi(false).getCode(userAccount, UnionApplication.getBusinessAreaID(), promotionID, "1");
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancelProgress();
                    if (res.flag == com.teltalio.model.response.Response.FLAG.FAIL) {
                        showToastMessage(res.errorMessage);
                    } else {
                        // Marks that a code was sent; doRegist checks this flag, and mTextWatcher
                        // clears it when the phone number gets shorter than 11 characters.
                        huoqu = 1;
                        showToastMessage("验证码已经发送到您的手机上，请注意查收");
                        // 设置按钮文字
                        if (mCountDownTimerUtils == null) {
                            // Built only on the first success, with 60000 ms total and 1000 ms
                            // ticks; later successes restart the same timer.
                            mCountDownTimerUtils = new CountDownTimerUtils(RegistActivity.this,
                                    btnGetCode, 60000, 1000, millisUntilFinished -> {
                                // The button stays disabled while the remaining time is not below
                                // zero; at 45000 ms left it shows "45秒", and at 0 or less it shows
                                // "重新获取".
                                btnGetCode.setEnabled(millisUntilFinished < 0);
                                if (millisUntilFinished > 0) {
                                    btnGetCode.setText((millisUntilFinished / 1000) + "秒");
                                } else {
                                    btnGetCode.setText("重新获取");
                                }
                            });
                        }
                        mCountDownTimerUtils.start();
                    }
                }
            };
        }
        mGetCodeTask.excute();
    }

    /**
     * 切割二维码,去掉其他参数，只获取推广码
     *
     * @param orgCode
     * @return
     */
    private String subString(String orgCode) {
        // Keeps only the text between "PromotionID=" and "&BusinessAreaID":
        // "a?PromotionID=123&BusinessAreaID=9" gives "123". If either marker is absent, the input
        // is returned unchanged.
        if (orgCode.contains("PromotionID=")&&orgCode.contains("&BusinessAreaID")) {
            String promotionId = orgCode.substring(orgCode.indexOf("PromotionID=") + "PromotionID=".length(), orgCode.indexOf("&BusinessAreaID"));
            return promotionId;
        }
        else {
            return orgCode;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with RESULT_OK. A non-empty "data" extra is reduced by
        // subString and written into the promoter field.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            String result = data.getStringExtra("data");
            if (!StringUtil.isEmpty(result)) {

                etPromotionUserAccount.setText(subString(result));
            }
        }
    }
    /**
     * Only afterTextChanged does anything. Deleting one digit from an 11-digit number drops the
     * length to 10 and clears huoqu. Typing it back does not set the flag again, so a new code
     * must be requested.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s,int start,int before,int count)
        {

        }

        public void beforeTextChanged(CharSequence s,int start,int count,int after)
        {

        }

        public void afterTextChanged(Editable s)
        {
            Log.i("aasd", "s="+s);
            if (s.toString().length() < 11){
                huoqu = 0;
            }
        }
    };

    /**
     * 0 means no code has been obtained for the current number and 1 means one has; no other value
     * is assigned.
     */
    private int huoqu = 0;
    private TextView regist_tv;

}
