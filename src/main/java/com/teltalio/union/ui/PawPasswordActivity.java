package com.teltalio.union.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.User;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.util.StringUtil;

/**
 * 修改支付密码 (modifypaypasswd); 还没有支付密码或忘记时转到短信设置 (PawPasswordSMSActivity)
 */
public class PawPasswordActivity extends BaseActivity {
    private EditText oldEt, newEt, againEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paw_password;
    }

    @Override
    protected void initView() {
        setTitle("修改支付密码");
        oldEt = (EditText) findViewById(R.id.paw_password_old);
        newEt = (EditText) findViewById(R.id.paw_password_new);
        againEt = (EditText) findViewById(R.id.paw_password_again);
        findViewById(R.id.paw_password_submit).setOnClickListener(this);
        findViewById(R.id.paw_password_forget).setOnClickListener(this);
        User user = UnionApplication.getCurrentUser();
        if (user != null && user.getBAInfo() != null && user.getBAInfo().getNoPayPwd()) {
            // 还没有支付密码
            startActivity(new Intent(this, PawPasswordSMSActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.paw_password_forget) {
            startActivity(new Intent(this, PawPasswordSMSActivity.class));
            finish();
        } else if (id == R.id.paw_password_submit) {
            String oldPwd = oldEt.getText().toString();
            String pwd = newEt.getText().toString();
            if (!StringUtil.isPayPasswd(oldPwd)) {
                editTextShowError("请输入6位数字原支付密码", oldEt);
            } else if (!StringUtil.isPayPasswd(pwd)) {
                editTextShowError("支付密码为6位数字", newEt);
            } else if (!pwd.equals(againEt.getText().toString())) {
                editTextShowError("两次输入的密码不一致", againEt);
            } else {
                modifyPayPassword(oldPwd, pwd);
            }
        }
    }

    private void modifyPayPassword(final String oldPwd, final String pwd) {
        new CustomerAsyncTask(this) {
            Response res;

            @Override
            public void doInBack() {
                res = getNewApi().modifyPayPasswd(oldPwd, pwd, UnionApplication.getMemberID(),
                        UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaID());
            }

            @Override
            public void onPosExcute() {
                super.onPosExcute();
                if (res.flag == Response.FLAG.SUCCESS) {
                    showToastMessage("支付密码修改成功");
                    finish();
                } else {
                    showToastMessage(res.errorMessage);
                }
            }
        }.setMessage("正在提交...").excute();
    }
}
