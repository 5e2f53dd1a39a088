/*
 * Collects the recipient's phone number for a member transfer. A TextWatcher keeps the next button
 * enabled only for a valid number that is not the current user's, and pressing the button runs
 * queryMember in the background. On success this activity is registered with the "MemberTransfer"
 * process controller and MemberTransferActivity is started with the returned member data and the
 * number. Otherwise a not-found message is shown.
 */
package com.teltalio.union.address.transfer;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teltalio.model.response.Response;
import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.control.ProcessController;
import com.teltalio.union.request.CustomerAsyncTask;
import com.teltalio.union.ui.BaseActivity;
import com.teltalio.util.StringUtil;

public class VerificationPhone extends BaseActivity implements View.OnClickListener {

    private EditText et_mobilePhone;
    private Button next;
    private String mobilePhone;

    @Override
    protected void initView() {
        setCenter("会员转账");
        et_mobilePhone=(EditText)findViewById(R.id.mobilePhone);
        next = (Button) findViewById(R.id.transfer_next);
        // Starts disabled; only the watcher below turns it on.
        next.setEnabled(false);
        et_mobilePhone.addTextChangedListener(mobilePhoneWatcher);
        next.setOnClickListener(this);
    }

    TextWatcher mobilePhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString();
            String mobilePhone= (UnionApplication.getCurrentUser()).getMobilePhone();
            // Enabled only when StringUtil accepts the text as a phone number and it differs from
            // the logged-in user's own number.
            if(StringUtil.isPhoneNumber(phone)&&!mobilePhone.equals(phone)){
                next.setEnabled(true);
            }else{
                next.setEnabled(false);
                // The self-transfer warning appears only at exactly 11 characters, and the
                // wrong-number warning only beyond 11. Shorter invalid input just keeps the button
                // disabled with no message.
                if (s.length()==11&&mobilePhone.equals(phone))
                {
                    showMsg("会员不能向自己转账");
                }else if (s.length()>11){
                    showMsg("手机号错误，请您核对后重新输入");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.transfer_next:
                //判断账号的合法性
                this.mobilePhone= et_mobilePhone.getText().toString();
                queryMemberInfo();
                break;
        }
    }

    CustomerAsyncTask task;
    private void queryMemberInfo(){
        // The task is built once and reused by every later press, and each run picks up the
        // current mobilePhone field.
        if (task==null)
        {
            task=new CustomerAsyncTask(this)
            {
                Response res;
                @Override
                public void onPrepare() {
                    super.onPrepare();
                    showCurrencyProgress("正在加载");
                }

                @Override
                public void doInBack() {
                    res=getUnionApi().queryMember(UnionApplication.getBusinessAreaAccountID(), UnionApplication.getBusinessAreaMemberID(), UnionApplication.getBusinessAreaID(),mobilePhone);
                }

                @Override
                public void onPosExcute() {
                    super.onPosExcute();
                    cancleCurrencyProgress();
                    // Cleared whatever the outcome, which also reruns the watcher on the empty
                    // text.
                    et_mobilePhone.setText("");//把上次的输入清空
                    if (res.flag == Response.FLAG.SUCCESS) {
                        // Adds this screen to the "MemberTransfer" controller's cache, the same
                        // controller TransferSuccess clears when the flow ends.
                        ProcessController.getController("MemberTransfer").addCache(VerificationPhone.this);
                        //转到转账界面并且将会员信息传递过去
                        String data=res.data.toString();
                        Intent intent=new Intent(VerificationPhone.this, MemberTransferActivity.class);
                        intent.putExtra("MemberTransferInfo",data);
                        intent.putExtra("MobilePhone",mobilePhone);
                        startActivity(intent);
                    } else {
                        showMsg("找不到该会员");
                    }
                }
            };
        }
        task.excute();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verification_phone;
    }
}
