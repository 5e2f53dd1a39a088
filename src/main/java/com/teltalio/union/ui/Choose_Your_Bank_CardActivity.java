package com.teltalio.union.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltalio.union.R;
import com.teltalio.union.application.UnionApplication;
import com.teltalio.union.enity.BankCard;
import com.teltalio.union.enity.MianXiQia_Register_InFO;
import com.teltalio.union.http.ApiListener;
import com.teltalio.union.http.ApiResponse;
import com.teltalio.union.util.CountDownTimerUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 汇通卡绑定银行卡: 带出会员已绑定的储蓄卡，短信验证后关联(bindbankcard)
 */
public class Choose_Your_Bank_CardActivity extends BaseFragmentActivity {
    private MianXiQia_Register_InFO mianXiQia_Register_inFO;
    private String receive;
    private EditText nameEt, idsEt, cardEt, phoneEt, codeEt;
    private TextView sendTv;
    private CountDownTimerUtils mCountDown;

    public static void lanuch(Context context, MianXiQia_Register_InFO mianXiQia_Register_inFO, String receive) {
        Intent intent = new Intent(context, Choose_Your_Bank_CardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MianXiQia_Register_InFO", mianXiQia_Register_inFO);
        intent.putExtras(bundle);
        intent.putExtra("receive", receive);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_your_bank_card;
    }

    @Override
    protected void initView() {
        setTitle("绑定银行卡");
        mianXiQia_Register_inFO = (MianXiQia_Register_InFO) getIntent().getSerializableExtra("MianXiQia_Register_InFO");
        receive = getIntent().getStringExtra("receive");
        nameEt = (EditText) findViewById(R.id.name_yonghu);
        idsEt = (EditText) findViewById(R.id.ID_number);
        cardEt = (EditText) findViewById(R.id.Bank_card_number);
        phoneEt = (EditText) findViewById(R.id.phone_number);
        codeEt = (EditText) findViewById(R.id.yanzhengma);
        sendTv = (TextView) findViewById(R.id.daoshujishi);
        sendTv.setOnClickListener(this);
        findViewById(R.id.shouquan).setOnClickListener(this);
        getBankCard();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.daoshujishi) {
            sendSms();
        } else if (id == R.id.shouquan) {
            bindBankCard();
        }
    }

    /** 查询会员已绑定的银行卡，带出持卡人信息 */
    private void getBankCard() {
        getApi().getMBank(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(),
                UnionApplication.getBusinessAreaID(), new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("");
                    }

                    @Override
                    public void onError(Object obj) {
                        cancelProgress();
                        if (obj != null) showToastMessage(obj.toString());
                    }

                    @Override
                    public void onCompelete(Object obj) {
                        cancelProgress();
                        ApiResponse response = (ApiResponse) obj;
                        if (response.flag == 1 && response.data instanceof JSONObject
                                && ((JSONObject) response.data).length() > 0) {
                            BankCard bank = BankCard.onParseResponse((JSONObject) response.data);
                            nameEt.setText(bank.getCardHolder());
                            idsEt.setText(bank.getIDs());
                            cardEt.setText(bank.getBankCard());
                            phoneEt.setText(bank.getMobilePhone());
                            ((TextView) findViewById(R.id.yinhang_name)).setText(bank.getBankName());
                        }
                    }
                });
    }

    private void sendSms() {
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            editTextShowError("请输入预留手机号", phoneEt);
            return;
        }
        getApi().getGet_SMS_Verifier(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
                phone, new ApiListener() {
                    @Override
                    public void onStart() {
                        showProgress("获取验证码...");
                    }

                    @Override
                    public void onError(Object obj) {
                        cancelProgress();
                        if (obj != null) showToastMessage(obj.toString());
                    }

                    @Override
                    public void onCompelete(Object obj) {
                        cancelProgress();
                        ApiResponse response = (ApiResponse) obj;
                        if (response.flag == 1) {
                            if (mCountDown == null) {
                                mCountDown = new CountDownTimerUtils(Choose_Your_Bank_CardActivity.this, sendTv, 60 * 1000, 1000);
                            }
                            mCountDown.start();
                        } else {
                            showToastMessage(response.errorMessage);
                        }
                    }
                });
    }

    private void bindBankCard() {
        if (TextUtils.isEmpty(nameEt.getText()) || TextUtils.isEmpty(idsEt.getText())
                || TextUtils.isEmpty(cardEt.getText()) || TextUtils.isEmpty(phoneEt.getText())) {
            showToastMessage("请填写完整的银行卡信息");
            return;
        }
        if (TextUtils.isEmpty(codeEt.getText())) {
            editTextShowError("请输入验证码", codeEt);
            return;
        }
        JSONArray bindBankList = new JSONArray();
        try {
            JSONObject card = new JSONObject();
            card.put("idCardName", nameEt.getText().toString());
            card.put("idCardNo", idsEt.getText().toString());
            card.put("mobilePhone", phoneEt.getText().toString());
            card.put("bankCardNo", cardEt.getText().toString());
            card.put("businessType", "01");
            bindBankList.put(card);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getApi().getRelated_Bank_Cards(UnionApplication.getMemberID(), UnionApplication.getBusinessAreaAccountID(), "",
                bindBankList.toString(), codeEt.getText().toString(), new ReplyListener("正在绑定中...") {
                    @Override
                    protected void onSuccess(ApiResponse response) {
                        showToastMessage("绑定成功");
                        // 继续开通汇通卡的下一步: 设置支付密码 / 等待审核
                        if (!"1".equals(receive) && mianXiQia_Register_inFO != null) {
                            if ("0".equals(mianXiQia_Register_inFO.getSetPasswordFlag())) {
                                Payment_PasswordActivity.lanuch(Choose_Your_Bank_CardActivity.this, mianXiQia_Register_inFO);
                            } else {
                                Pending_AuditActivity.lanuch(Choose_Your_Bank_CardActivity.this, mianXiQia_Register_inFO, "1");
                            }
                        }
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }
}
