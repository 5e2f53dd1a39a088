package com.teltalio.union.ui;

import android.view.View;
import android.widget.EditText;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.util.EncrptUtil;
import com.teltalio.util.StringUtil;

/**
 * 修改免息卡支付密码 (freefeecard modifypassword)
 */
public class PawPassword_MianXiQieActivity extends BaseFragmentActivity {
    private EditText pwdEt, againEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paw_password_mian_xi_qie;
    }

    @Override
    protected void initView() {
        setTitle("修改免息卡支付密码");
        pwdEt = (EditText) findViewById(R.id.paw_mianxiqie_pwd);
        againEt = (EditText) findViewById(R.id.paw_mianxiqie_pwd_again);
        findViewById(R.id.paw_mianxiqie_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.paw_mianxiqie_submit) {
            String pwd = pwdEt.getText().toString();
            if (!StringUtil.isPayPasswd(pwd)) {
                editTextShowError("支付密码为6位数字", pwdEt);
            } else if (!pwd.equals(againEt.getText().toString())) {
                editTextShowError("两次输入的密码不一致", againEt);
            } else {
                modifyPassword(EncrptUtil.getMd5String(pwd));
            }
        }
    }

    private void modifyPassword(String password) {
        getApi().getxiugaifumima(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
                password, new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("正在提交...");
                    }

                    @Override
                    public void onCompelete(Object obj) {
                        cancelProgress();
                        ApiResponse response = (ApiResponse) obj;
                        if (response.flag == 0) {
                            showToastMessage(response.errorMessage);
                        } else {
                            showToastMessage("免息卡支付密码修改成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(Object obj) {
                        cancelProgress();
                        showToastMessage(String.valueOf(obj));
                    }
                });
    }
}
