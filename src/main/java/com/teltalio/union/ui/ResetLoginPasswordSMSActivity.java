package com.teltalio.union.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.CountDownTimerUtils;
import com.teltalio.util.StringUtil;

/**
 * 登录密码: extra type 为 true 时输入原密码修改 (modifyloginpasswd),
 * 否则向本人手机发送验证码后重置 (resetloginpassword)
 */
public class ResetLoginPasswordSMSActivity extends BaseActivity {
    private boolean type;
    private EditText oldPwdEt, codeEt, pwdEt, pwdAgainEt;
    private TextView sendTv;
    private CountDownTimerUtils mCountDown;
    private User user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_login_password_sms;
    }

    @Override
    protected void initView() {
        type = getIntent().getBooleanExtra("type", false);
        user = UnionApplication.getCurrentUser();
        oldPwdEt = (EditText) findViewById(R.id.reset_login_old_pwd);
        codeEt = (EditText) findViewById(R.id.reset_login_code);
        pwdEt = (EditText) findViewById(R.id.reset_login_pwd);
        pwdAgainEt = (EditText) findViewById(R.id.reset_login_pwd_again);
        sendTv = (TextView) findViewById(R.id.reset_login_send);
        sendTv.setOnClickListener(this);
        findViewById(R.id.reset_login_submit).setOnClickListener(this);
        TextView tipTv = (TextView) findViewById(R.id.reset_login_tip);
        if (type) {
            setTitle("修改登录密码");
            findViewById(R.id.reset_login_code_layout).setVisibility(View.GONE);
            tipTv.setText("请输入原登录密码和新登录密码");
        } else {
            setTitle("重置登录密码");
            oldPwdEt.setVisibility(View.GONE);
            tipTv.setText("验证码将发送至 " + (user == null ? "" : StringUtil.mobilePhoneAddSymbol(user.getMobilePhone())));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.reset_login_send) {
            sendSms();
        } else if (id == R.id.reset_login_submit) {
            String oldPwd = oldPwdEt.getText().toString();
            String code = codeEt.getText().toString().trim();
            String pwd = pwdEt.getText().toString();
            if (type && TextUtils.isEmpty(oldPwd)) {
                editTextShowError("请输入原登录密码", oldPwdEt);
                return;
            }
            if (!type && TextUtils.isEmpty(code)) {
                editTextShowError("请输入验证码", codeEt);
                return;
            }
            try {
                StringUtil.isUnionLoginPasswd(pwd);
            } catch (Exception e) {
                editTextShowError(e.getMessage(), pwdEt);
                return;
            }
            if (!pwd.equals(pwdAgainEt.getText().toString())) {
                editTextShowError("两次输入的密码不一致", pwdAgainEt);
                return;
            }
            submit(oldPwd, code, pwd);
        }
    }

    private void sendSms() {
        new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                res = getNewApi(false).getCode(UnionApplication.getUserAccount(), UnionApplication.getBusinessAreaID(), "",
                        FindPWDActivity.SMS_TYPE);
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                if (res.flag == Response.FLAG.SUCCESS) {
                    if (mCountDown == null) {
                        mCountDown = new CountDownTimerUtils(ResetLoginPasswordSMSActivity.this, sendTv, 60 * 1000, 1000);
                    }
                    mCountDown.start();
                } else {
                    showToastMessage(res.errorMessage);
                }
            }
        }.setMessage("正在获取验证码...").excute();
    }

    private void submit(final String oldPwd, final String code, final String pwd) {
        new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                if (type) {
                    res = getNewApi().modifyLoginPasswd(oldPwd, pwd, UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());
                } else {
                    res = getNewApi().resetloginpassword(ResetLoginPasswordSMSActivity.this, UnionApplication.getBusinessAreaID(),
                            code, pwd, UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID());
                }
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                if (res.flag == Response.FLAG.SUCCESS) {
                    showToastMessage(type ? "登录密码修改成功" : "登录密码重置成功");
                    finish();
                } else {
                    showToastMessage(res.errorMessage);
                }
            }
        }.setMessage("正在提交...").excute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }
}
