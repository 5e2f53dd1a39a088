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
 * 通过短信验证码设置(重置)支付密码
 */
public class PawPasswordSMSActivity extends BaseActivity {
    private TextView sendTv;
    private EditText codeEt, pwdEt, pwdAgainEt;
    private CountDownTimerUtils mCountDown;
    private CustomerAsyncTask mSmsTask = null;
    private CustomerAsyncTask mResetTask = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paw_password_sms;
    }

    @Override
    protected void initView() {
        setTitle("设置支付密码");
        User user = UnionApplication.getCurrentUser();
        if (user != null) {
            ((TextView) findViewById(R.id.paw_sms_phone)).setText("验证码将发送至 " + StringUtil.mobilePhoneAddSymbol(user.getMobilePhone()));
        }
        sendTv = (TextView) findViewById(R.id.paw_sms_send);
        codeEt = (EditText) findViewById(R.id.paw_sms_code);
        pwdEt = (EditText) findViewById(R.id.paw_sms_pwd);
        pwdAgainEt = (EditText) findViewById(R.id.paw_sms_pwd_again);
        sendTv.setOnClickListener(this);
        findViewById(R.id.paw_sms_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.paw_sms_send) {
            sendSms();
        } else if (id == R.id.paw_sms_submit) {
            String code = codeEt.getText().toString();
            String pwd = pwdEt.getText().toString();
            if (TextUtils.isEmpty(code)) {
                editTextShowError("请输入验证码", codeEt);
            } else if (!pwd.matches("\\d{6}")) {
                editTextShowError("支付密码为6位数字", pwdEt);
            } else if (!pwd.equals(pwdAgainEt.getText().toString())) {
                editTextShowError("两次输入的密码不一致", pwdAgainEt);
            } else {
                resetPayPassword(code, pwd);
            }
        }
    }

    private void sendSms() {
        if (mSmsTask == null) {
            mSmsTask = new CustomerAsyncTask(this) {
                Response res;

                @Override
                public void doInBack() {
                    res = getUnionApi().getVerifCode(UnionApplication.getBusinessAreaID(), UnionApplication.getMemberID(),
                            UnionApplication.getBusinessAreaAccountID(), "");
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    if (res.flag == Response.FLAG.SUCCESS) {
                        if (mCountDown == null) {
                            mCountDown = new CountDownTimerUtils(PawPasswordSMSActivity.this, sendTv, 60 * 1000, 1000);
                        }
                        mCountDown.start();
                    } else {
                        showToastMessage(res.errorMessage);
                    }
                }
            }.setMessage("正在获取验证码...");
        }
        mSmsTask.excute();
    }

    private void resetPayPassword(final String code, final String pwd) {
        mResetTask = new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                res = getUnionApi().resetPayPasswd(PawPasswordSMSActivity.this, UnionApplication.getBusinessAreaID(), code, pwd,
                        UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID());
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                if (res.flag == Response.FLAG.SUCCESS) {
                    UnionApplication.getCurrentUser().getBAInfo().setNoPayPwd(false);
                    showToastMessage("支付密码设置成功");
                    finish();
                } else {
                    showToastMessage(res.errorMessage);
                }
            }
        }.setMessage("正在提交...");
        mResetTask.excute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }
}
