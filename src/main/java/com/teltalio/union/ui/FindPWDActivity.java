package com.teltalio.union.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.model.response.Response;
import com.teltalio.pay.http.UnionApi;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.util.CountDownTimerUtils;
import com.teltalio.util.StringUtil;

import org.json.JSONObject;

/**
 * 找回登录密码: 手机号获取短信验证码, 校验验证码 (checkvercode, 返回该手机号的会员) 后重置登录密码 (resetloginpassword)
 */
public class FindPWDActivity extends BaseActivity {
    /** 短信种类: 找回登录密码 */
    public static final String SMS_TYPE = "3";

    private EditText phoneEt, codeEt, pwdEt, pwdAgainEt;
    private TextView sendTv;
    private CountDownTimerUtils mCountDown;
    private CustomerAsyncTask mSmsTask = null;
    private CustomerAsyncTask mResetTask = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    protected void initView() {
        setTitle("找回密码");
        phoneEt = (EditText) findViewById(R.id.find_pwd_phone);
        codeEt = (EditText) findViewById(R.id.find_pwd_code);
        pwdEt = (EditText) findViewById(R.id.find_pwd_pwd);
        pwdAgainEt = (EditText) findViewById(R.id.find_pwd_pwd_again);
        sendTv = (TextView) findViewById(R.id.find_pwd_send);
        sendTv.setOnClickListener(this);
        findViewById(R.id.find_pwd_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.find_pwd_send) {
            String phone = phoneEt.getText().toString().trim();
            if (!StringUtil.isPhoneNumber(phone)) {
                editTextShowError("请输入正确的手机号", phoneEt);
                return;
            }
            sendSms(phone);
        } else if (id == R.id.find_pwd_submit) {
            String code = codeEt.getText().toString().trim();
            String pwd = pwdEt.getText().toString();
            if (!StringUtil.isPhoneNumber(phoneEt.getText().toString().trim())) {
                editTextShowError("请输入正确的手机号", phoneEt);
                return;
            }
            if (TextUtils.isEmpty(code)) {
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
            resetPassword(phoneEt.getText().toString().trim(), code, pwd);
        }
    }

    private void sendSms(final String phone) {
        mSmsTask = new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                res = getNewApi(false).getCode(phone, UnionApplication.getBusinessAreaID(), "", SMS_TYPE);
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                if (res.flag == Response.FLAG.SUCCESS) {
                    showToastMessage("验证码已发送");
                    if (mCountDown == null) {
                        mCountDown = new CountDownTimerUtils(FindPWDActivity.this, sendTv, 60 * 1000, 1000);
                    }
                    mCountDown.start();
                } else {
                    showToastMessage(res.errorMessage);
                }
            }
        }.setMessage("正在获取验证码...");
        mSmsTask.excute();
    }

    private void resetPassword(final String phone, final String code, final String pwd) {
        mResetTask = new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                UnionApi api = getNewApi(false);
                String businessAreaID = UnionApplication.getBusinessAreaID();
                res = api.checkvercode(businessAreaID, code, SMS_TYPE, "", "");
                if (res.flag != Response.FLAG.SUCCESS) {
                    return;
                }
                JSONObject member = res.data instanceof JSONObject ? (JSONObject) res.data : new JSONObject();
                if (!phone.equals(member.optString("UserAccount"))) {// 验证码不是发给这个手机号的
                    res.flag = Response.FLAG.FAIL;
                    res.errorMessage = "验证码错误或已过期";
                    return;
                }
                res = api.resetloginpassword(FindPWDActivity.this, businessAreaID, code, pwd,
                        member.optString("MemberID"), member.optString("AccountID"));
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                if (res.flag == Response.FLAG.SUCCESS) {
                    showToastMessage("密码已重置, 请用新密码登录");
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
